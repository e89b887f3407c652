package os.sdk.ad.med.listener;

/**
 * Reward video availability, as answered to the game when it asks for a video.
 */
public interface AdListener {

    /**
     * Called at once when the listener is set, with whether a video is loaded.
     */
    void isReady(boolean ready);

    /**
     * Called when a video finishes loading after the listener was set.
     */
    void rewardVideoReady();
}
