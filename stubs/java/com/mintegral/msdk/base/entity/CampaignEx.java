package com.mintegral.msdk.base.entity;

/**
 * Stand-in for the Mintegral SDK's campaign (ad SDK internals): only its reward template mode.
 */
public class CampaignEx {
    private final c rewardTemplateMode;

    public CampaignEx(c rewardTemplateMode) {
        this.rewardTemplateMode = rewardTemplateMode;
    }

    public c getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    /** The reward template mode: d() is the template's url. */
    public static class c {
        private final String url;

        public c(String url) {
            this.url = url;
        }

        public String d() {
            return url;
        }
    }
}
