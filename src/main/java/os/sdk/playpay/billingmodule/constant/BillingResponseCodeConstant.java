package os.sdk.playpay.billingmodule.constant;

/**
 * Codes used alongside billing library responses, with their debug messages.
 */
public class BillingResponseCodeConstant {

    /**
     * No network available
     */
    public static final int BILLING_NONETWORKAVAILABLE_RESPONSECODE = 10;

    /**
     * Debug Message when no network is available
     */
    public static final String BILLING_NONETWORKAVAILABLE_DEBUGMESSAGE = "There is no network at present, listen to the network, reconnect to the server when there is a network";

    /**
     * Received by the server and the commodity has been consumed
     */
    public static final int BILLING_SERVICE_CONSUMPTIONSTATE_RESPONSECODE = 9;

    /**
     * Debug Message when the commodity has been consumed
     */
    public static final String BILLING_SERVICE_CONSUMPTIONSTATE_DEBUGMESSAGE = "Current commodities have been consumed successfully.";

    /**
     * Service Timeout
     */
    public static final int BILLING_SERVICE_TIMEOUT_RESPONSECODE = 11;

    /**
     * Debug Message when the service times out
     */
    public static final String BILLING_SERVICE_TIMEOUT_DEBUGMESSAGE = "Service TimeOut";

}
