// Stand-in for the AppLovin SDK (ad service): banner ad events.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
