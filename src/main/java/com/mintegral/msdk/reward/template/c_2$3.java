/*
 * Captures a manager, web view, campaign, campaign list, template mode, listener and unit id, then
 * on run logs a tag and forwards all of them to a static accessor on c_2, adding values taken from
 * the campaign's reward template mode.
 */
package com.mintegral.msdk.reward.template;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.download.j;

import java.util.List;

final class c_2$3 implements Runnable {
	/**
	 * Set once in the constructor and passed unchanged by run; none are null-checked here.
	 */
	final c_2 manager;
	final WindVaneWebView webView;
	final CampaignEx campaign;
	final List campaigns;
	final String templateMode;
	final com.mintegral.msdk.videocommon.e.c_2 listener;
	final String unitId;

	c_2$3(c_2 manager, WindVaneWebView webView, CampaignEx campaign, List campaigns, String templateMode, com.mintegral.msdk.videocommon.e.c_2 listener, String unitId) {
		this.manager = manager;
		this.webView = webView;
		this.campaign = campaign;
		this.campaigns = campaigns;
		this.templateMode = templateMode;
		this.listener = listener;
		this.unitId = unitId;
	}

	// Preloads the playback template into the web view.
	@Override
	public final void run() {
		g.a("RewardCampaignsResourceManager_test", "\u5f00\u59cb\u9884\u52a0\u8f7d\u64ad\u653e\u6a21\u677f 55");
		// The reward template mode's d() value is passed directly and also used as the key for the
		// j singleton's lookup. A null campaign or template mode throws NullPointerException.
		c_2.access$2500(this.manager, this.webView, this.campaign.getRewardTemplateMode().d(), 0, this.campaign, this.campaigns, j.a()
				.a(this.campaign.getRewardTemplateMode().d()), this.templateMode, this.listener, this.unitId, this.manager.d);
	}
}
