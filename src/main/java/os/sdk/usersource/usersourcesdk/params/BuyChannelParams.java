package os.sdk.usersource.usersourcesdk.params;

/**
 * The conversion-data fields kept for the cache replay, filled by Gson from the cached JSON.
 * SharePreferencesProxy reads every declared field by reflection as a String, so only String
 * instance fields may be declared here, each named as the conversion-data key it holds. Gson
 * turns a JSON boolean or number into its text, so is_fb sent as true reads as "true".
 */
public class BuyChannelParams {
    /**
     * Gson matches by name, so a renamed field stays null after a cache replay.
     */
    private String af_status;
    private String media_source;
    private String adset;
    private String is_fb;
}
