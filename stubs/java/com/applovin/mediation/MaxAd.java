// Stand-in for the AppLovin SDK (ad service): the ad passed to listener callbacks.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
