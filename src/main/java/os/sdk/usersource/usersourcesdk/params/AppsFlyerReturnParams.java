/*
 * Constants for AppsFlyer attribution handling: integer organic-status codes, the af_status key,
 * the organic status strings, conversion-data keys, media source names, and the preferences file
 * name. UnityApplication sends the integer codes to analytics, and SharePreferencesProxy stores
 * them.
 */
package os.sdk.usersource.usersourcesdk.params;

public class AppsFlyerReturnParams {
    /**
     * 是否为自然用户
     */
    public final static int INT_AF_STATUS_TAKE_NULL = -1;
    /**
     * 是自然用户
     */
    public final static int INT_AF_STATUS_ORGANIC = 0;
    /**
     * 不是自然用户
     */
    public final static int INT_AF_STATUS_NON_ORGANIC = 1;

    /**
     * This is the key under which SharePreferencesProxy stores the integer status code, and the
     * key of the attribute in UnityApplication's channel event.
     */
    public final static String STR_AF_STATUS = "af_status";
    /**
     * 是自然用户
     */
    public final static String STR_AF_STATUS_ORGANIC = "Organic";
    /**
     * 不是自然用户
     */
    public final static String STR_AF_STATUS_NON_ORGANIC = "Non-organic";
    public final static String IS_FB = "is_fb";

    public final static String MEDIA_SOURCE = "media_source";
    public final static String ADSET = "adset";
    public final static String BYTEDANCE = "bytedance";
    public final static String UNITY = "unity";
    public final static String VUNGLE = "vungle";
    public final static String FACEBOOK = "Facebook";
    public final static String IRONSOURCE = "ironsource";
    public final static String APPLOVIN = "applovin";
    public final static String ADCOLONY = "adcolony";

    /**
     * Name of the private SharedPreferences file that SharePreferencesProxy opens.
     */
    public final static String SP_FILENAME = "af_sp";

}
