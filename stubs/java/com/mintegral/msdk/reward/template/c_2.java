package com.mintegral.msdk.reward.template;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mintegral SDK's reward template manager (ad SDK internals): keeps each template
 * preload that a task hands it and loads the template into the task's web view.
 */
public class c_2 {
    public String d;
    public final List<Object[]> preloads = new ArrayList<>();

    public c_2(String d) {
        this.d = d;
    }

    public static void access$2500(c_2 manager, WindVaneWebView webView, String templateUrl, int retry, CampaignEx campaign,
                                   List campaigns, String templatePath, String templateMode,
                                   com.mintegral.msdk.videocommon.e.c_2 listener, String unitId, String d) {
        g.a("RewardCampaignsResourceManager", "preload " + templateUrl + " from " + templatePath + " for " + unitId);
        manager.preloads.add(new Object[]{webView, templateUrl, retry, campaign, campaigns, templatePath, templateMode, listener, unitId, d});
        webView.loadUrl(templatePath);
    }
}
