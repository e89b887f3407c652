/*
 * Integer ids for two billing timers: the wait for a payment system response and the payment
 * service timeout.
 */
package os.sdk.playpay.billingmodule.constant;

public class AlarmIdConstant {

    /**
     * 支付系统响应超时定时器
     */
    public static final int BILLING_SERVICE_PENDING = 1001;

    /**
     * 支付服务超时
     */
    public static final int BILLING_SERVICE_TIMEOUT = 1002;
}
