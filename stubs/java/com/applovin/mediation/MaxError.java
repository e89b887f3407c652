// Stand-in for the AppLovin SDK (ad service): why a load failed.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
