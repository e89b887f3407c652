// Stand-in for the AppLovin SDK (ad service): the reward passed to onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
}
