package com.mintegral.msdk.videocommon.download;

/**
 * Stand-in for the Mintegral SDK's template download cache (ad SDK internals): a template url maps
 * to the local file it is downloaded to.
 */
public class j {
    private static final j instance = new j();
    private static final String TEMPLATE_DIR = "file:///android_asset/mtg_templates/";

    public static j a() {
        return instance;
    }

    public String a(String url) {
        return TEMPLATE_DIR + url.substring(url.lastIndexOf('/') + 1);
    }
}
