/*
 * String event names for AppsFlyer tracking of in-app payments. There is one event each for the
 * client payment, the server response and goods delivery. Integer outcome codes 1 to 4 qualify the
 * server response event. Two further strings serve as preference keys.
 */
package os.sdk.playpay.billingmodule.constant;

public class AppsFlyerTrackEventConstant {

    /**
     * 客户端支付时
     */
    public static final String IAP_PAYMENT_RECEIVE = "_iap_payment_receive";

    /**
     * 服务器响应时
     */
    public static final String IAP_SERVER_RESPONSE = "_iap_server_response";

    /**
     * 服务器响应成功
     */
    public static final int IAP_SERVER_RESPONSE_SUCCESS = 1;

    /**
     * 服务器因无网络而无法响应
     */
    public static final int IAP_SERVER_RESPONSE_NO_NETWORK = 2;

    /**
     * 服务器响应失败
     */
    public static final int IAP_SERVER_RESPONSE_FAIL = 3;

    /**
     * 服务器超时
     */
    public static final int IAP_SERVER_RESPONSE_TIMEOUT = 4;

    /**
     * 发放时
     */
    public static final String IAP_GOOD_SEND = "_iap_good_send";

    /**
     * These two keys carry no leading underscore, unlike the event names above.
     */
    public static final String SP_PURCHASES_DATA = "purchasesData";

    public static final String SP_IS_SERVER_CONNECTION = "isServerConnection";
}
