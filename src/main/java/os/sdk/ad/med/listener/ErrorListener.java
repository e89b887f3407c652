package os.sdk.ad.med.listener;

/**
 * Interstitial start and close for the game, so it can pause and resume around the ad.
 */
public interface ErrorListener {

    /**
     * Sent from AppLovinInterstitial.onAdDisplayed, once the ad is showing.
     */
    void onInterstitialAdStarted();

    void onInterstitialAdClosed();
}
