/*
 * Builds analytics event names by putting the app name in front of fixed suffixes. Most methods
 * reuse one shared StringBuffer that holds only the app name: they append a suffix, copy the
 * result out, then delete back to the app-name length so the buffer is ready for the next call.
 * The banner methods instead join appName directly. interstitialPlaceEndEvent also reads the
 * placement state set through setState and updates MediationManager's last-interstitial time.
 */
package os.sdk.ad.med.analytics;

import java.util.Date;

import os.sdk.ad.med.adapter.placement.AdPlacement;
import os.sdk.ad.med.mediation.MediationManager;

public class EventNames {

    /**
     * Prefix used by the banner methods, which see this default until setAppName replaces it.
     */
    private static String appName = "appName";
    /**
     * Null until setAppName is called, so every buffer-based method needs setAppName to have run
     * first.
     */
    private static StringBuffer buffer;
    /**
     * Placement code compared with AdPlacement values in interstitialPlaceEndEvent. It is 0 until
     * setState is called.
     */
    private static int state = 0;


    /**
     * Replaces both the prefix and the buffer, so later names from either style use the new app
     * name.
     */
    public static void setAppName(String name) {
        appName = name;
        buffer = new StringBuffer(appName);
    }

    //app_start
    public static String appStartEvent() {
        // With app name "game", this returns "game_app_start", and the delete leaves the buffer as
        // "game" again.
        String result = buffer.append("_app_start").toString();
        // The delete starts at appName.length(), so appName and buffer must keep the same prefix.
        // setAppName is the only place that sets them, and it sets both together.
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //app_leave
    public static String appLeaveEvent() {
        String result = buffer.append("_app_leave").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //app_resume
    public static String appResumeEvent() {
        String result = buffer.append("_app_resume").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //ad_show
    public static String adShowEvent() {
        String result = buffer.append("_ad_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String interstitialShowEvent() {
        // Sent next to the generic show event for every display in AdManager.trackAdDisplayed.
        String result = buffer.append("_Interstitia_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //video_show
    public static String videoShowEvent() {
        String result = buffer.append("_video_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //ad_click
    public static String adClickEvent() {
        String result = buffer.append("_ad_click").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //ad_banner_show
    public static String adBannerShowEvent() {
        String result = buffer.append("_ad_banner_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //_user
    public static String userEvent() {
        // Sent on each user-timer tick, together with userParams.
        String result = buffer.append("_user").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //_app_live
    public static String appLiveEvent() {
        // Paired with a map that holds the live count.
        String result = buffer.append("_app_live").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //_ad_request
    public static String adRequestEvent() {
        String result = buffer.append("_ad_request").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //_ad_fill
    public static String adFillEvent() {
        String result = buffer.append("_ad_fill").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //adTriggerShowEvent
    public static String adTriggerShowEvent() {
        String result = buffer.append("_ad_trigger_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    //videoTriggerShowEvent
    public static String videoTriggerShowEvent() {
        String result = buffer.append("_video_trigger_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }


    public static String interstitialTriggerShowEvent() {
        String result = buffer.append("_Interstitia_trigger_show").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowFacebookEvent() {
        // The per-source show names use two-letter codes that match the banner codes below.
        // AnalyticsManager.trackAdShowBySource chooses which of these to call.
        String result = buffer.append("_ad_show_fb").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowAdMobEvent() {
        String result = buffer.append("_ad_show_am").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowUnityEvent() {
        String result = buffer.append("_ad_show_un").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowAppLovinEvent() {
        String result = buffer.append("_ad_show_al").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowIronSourceEvent() {
        String result = buffer.append("_ad_show_is").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowChartboostEvent() {
        String result = buffer.append("_ad_show_cb").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowMintegralEvent() {
        String result = buffer.append("_ad_show_mb").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowVungleEvent() {
        String result = buffer.append("_ad_show_vg").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adShowAdColonyEvent() {
        String result = buffer.append("_ad_show_ac").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String interstitialPlaceStartEvent() {
        String result = buffer.append("_interstitial_place_start").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String interstitialPlaceResumeEvent() {
        String result = buffer.append("_interstitial_place_resume").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String interstitialPlaceEndEvent() {
        String result;
        // State 1 (Resume) reuses the resume name and leaves the time alone. Any other state,
        // including the default 0, stamps lastInterstitialTime and returns the game-end name.
        if (state == AdPlacement.Resume.getValue()) {
            result = buffer.append("_interstitial_place_resume").toString();
        } else {
            // This runs as a side effect of asking for a name, so calling the method only to read
            // the name still updates the time.
            MediationManager.lastInterstitialTime = new Date();
            result = buffer.append("_interstitial_place_gameend").toString();
        }
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String videoRewardEvent() {
        String result = buffer.append("_video_reward").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    /**
     * Sent once from AnalyticsManager.init, with install "1" on first install and "0" otherwise.
     */
    public static String facebookInstallEvent() {
        String result = buffer.append("_fb_install").toString();
        buffer.delete(appName.length(), buffer.length());
        return result;
    }

    public static String adBannerLoadEvent() {
        // Joins appName directly, so it works before setAppName and then gives
        // "appName_ad_banner_load".
        return appName + "_ad_banner_load";
    }

    public static String adBannerClickEvent() {
        return appName + "_ad_banner_click";
    }

    /**
     * Uses exact names for most sources and a case-insensitive substring test for facebook,
     * mintegral and adcolony. AdMob is tested before AppLovin and IronSource, unlike
     * trackAdShowBySource, which tests them in a different order. Unmatched sources get "".
     */
    public static String adBannerLoadEventFor(String adSource) {
        if ("Unity Ads".equals(adSource)) {
            return appName + "_ad_banner_load_un";
        } else if (adSource.toLowerCase().indexOf("facebook") != -1) {
            return appName + "_ad_banner_load_fb";
        } else if ("Google AdMob".equals(adSource)) {
            return appName + "_ad_banner_load_am";
        } else if ("AppLovin".equals(adSource)) {
            return appName + "_ad_banner_load_al";
        } else if ("IronSource".equals(adSource)) {
            return appName + "_ad_banner_load_is";
        } else if ("Chartboost".equals(adSource)) {
            return appName + "_ad_banner_load_cb";
        } else if (adSource.toLowerCase().indexOf("mintegral") != -1) {
            return appName + "_ad_banner_load_mb";
        } else if ("Vungle".equals(adSource)) {
            return appName + "_ad_banner_load_vg";
        } else if (adSource.toLowerCase().indexOf("adcolony") != -1) {
            return appName + "_ad_banner_load_ac";
        } else {
            return "";
        }
    }

    /**
     * Uses the same matching as adBannerLoadEventFor with the click suffix, so "Vungle" gives
     * appName + "_ad_banner_click_vg".
     */
    public static String adBannerClickEventFor(String adSource) {
        if ("Unity Ads".equals(adSource)) {
            return appName + "_ad_banner_click_un";
        } else if (adSource.toLowerCase().indexOf("facebook") != -1) {
            return appName + "_ad_banner_click_fb";
        } else if ("Google AdMob".equals(adSource)) {
            return appName + "_ad_banner_click_am";
        } else if ("AppLovin".equals(adSource)) {
            return appName + "_ad_banner_click_al";
        } else if ("IronSource".equals(adSource)) {
            return appName + "_ad_banner_click_is";
        } else if ("Chartboost".equals(adSource)) {
            return appName + "_ad_banner_click_cb";
        } else if (adSource.toLowerCase().indexOf("mintegral") != -1) {
            return appName + "_ad_banner_click_mb";
        } else if ("Vungle".equals(adSource)) {
            return appName + "_ad_banner_click_vg";
        } else if (adSource.toLowerCase().indexOf("adcolony") != -1) {
            return appName + "_ad_banner_click_ac";
        } else {
            return "";
        }
    }

    /**
     * Uses the same matching again for show names. For example, "AdColony Rewarded" lower-cases to
     * contain "adcolony" and returns appName + "_ad_banner_show_ac".
     */
    public static String adBannerShowEventFor(String adSource) {
        if ("Unity Ads".equals(adSource)) {
            return appName + "_ad_banner_show_un";
        } else if (adSource.toLowerCase().indexOf("facebook") != -1) {
            return appName + "_ad_banner_show_fb";
        } else if ("Google AdMob".equals(adSource)) {
            return appName + "_ad_banner_show_am";
        } else if ("AppLovin".equals(adSource)) {
            return appName + "_ad_banner_show_al";
        } else if ("IronSource".equals(adSource)) {
            return appName + "_ad_banner_show_is";
        } else if ("Chartboost".equals(adSource)) {
            return appName + "_ad_banner_show_cb";
        } else if (adSource.toLowerCase().indexOf("mintegral") != -1) {
            return appName + "_ad_banner_show_mb";
        } else if ("Vungle".equals(adSource)) {
            return appName + "_ad_banner_show_vg";
        } else if (adSource.toLowerCase().indexOf("adcolony") != -1) {
            return appName + "_ad_banner_show_ac";
        } else {
            return "";
        }
    }

    /**
     * Read only by interstitialPlaceEndEvent. Pass an AdPlacement value such as
     * AdPlacement.Resume.getValue().
     */
    public static void setState(int state) {
        EventNames.state = state;
    }
}
