/*
 * Fixed integer codes for where an interstitial is shown; AdManager compares positions against
 * these values.
 */
package os.sdk.ad.med.adapter.placement;

public enum AdPlacement {
    SplashEnd(0), Resume(1), NextLevel(2);

    private int value;

    AdPlacement(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
