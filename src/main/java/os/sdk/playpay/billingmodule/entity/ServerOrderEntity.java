/*
 * Envelope for a server reply: a status code, the order details and an error message.
 */
package os.sdk.playpay.billingmodule.entity;

public class ServerOrderEntity {

    private int code;
    /**
     * Null until setData is called, so check it before reading order fields.
     */
    private ServerCreateAndVerifyEnitiy data;
    private String errmsg;

    public int getCode() {
        return code;
    }

    public ServerCreateAndVerifyEnitiy getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ServerCreateAndVerifyEnitiy data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
