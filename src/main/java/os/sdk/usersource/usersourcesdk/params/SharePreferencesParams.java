/*
 * Preference keys for the cached buy-channel JSON map and two stored boolean flags.
 */
package os.sdk.usersource.usersourcesdk.params;

public class SharePreferencesParams extends BaseParams {
    public static final String BuyChannelMap = "BuyChannelMap";
    public static final String SP_IS_SAFECHANNEL="sp_is_safechannel";
    public static final String SP_IS_APPSFLYERRETURN="sp_Is_AppsFlyerReturn";
}
