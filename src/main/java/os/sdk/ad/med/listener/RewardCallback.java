package os.sdk.ad.med.listener;

/**
 * Reward video outcome for the game.
 */
public interface RewardCallback {

    /**
     * Reward and close are reported as separate calls, so grant only on rewardVideoReward.
     */
    void rewardVideoReward();

    void rewardVideoClose();
}
