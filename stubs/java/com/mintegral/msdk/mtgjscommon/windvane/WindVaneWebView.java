package com.mintegral.msdk.mtgjscommon.windvane;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the Mintegral SDK's web view (ad SDK internals): a plain WebView.
 */
public class WindVaneWebView extends WebView {
    public WindVaneWebView(Context context) {
        super(context);
    }
}
