/*
 * Plain data holder for the order details carried in ServerOrderEntity's data field. Every field
 * has a getter and setter with no checks or conversion. The int fields read as 0 until set, so an
 * unset state cannot be told apart from a real 0.
 */
package os.sdk.playpay.billingmodule.entity;

public class ServerCreateAndVerifyEnitiy {
    private int acknowledgementState;
    private int consumptionState;
    private String developerPayload;
    private String kind;
    private String orderId;
    private int purchaseState;
    /**
     * Boxed Long, unlike the other numeric fields, so it stays null when no time was set. Callers
     * must check for null before unboxing.
     */
    private Long purchaseTimeMillis;
    private int purchaseType;

    public int getAcknowledgementState() {
        return acknowledgementState;
    }

    public int getConsumptionState() {
        return consumptionState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getKind() {
        return kind;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * Returns null when the time was never set.
     */
    public Long getPurchaseTimeMillis() {
        return purchaseTimeMillis;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setAcknowledgementState(int acknowledgementState) {
        this.acknowledgementState = acknowledgementState;
    }

    public void setConsumptionState(int consumptionState) {
        this.consumptionState = consumptionState;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTimeMillis(Long purchaseTimeMillis) {
        this.purchaseTimeMillis = purchaseTimeMillis;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }
}
