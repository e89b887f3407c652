// Stand-in for the AppsFlyer SDK (attribution service), whose servers cannot be reached here.
package com.appsflyer;

import java.util.Map;

/**
 * Receives the install's conversion data, or the reason it could not be had.
 */
public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
