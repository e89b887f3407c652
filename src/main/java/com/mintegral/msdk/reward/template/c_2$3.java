package com.mintegral.msdk.reward.template;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.download.j;

import java.util.List;

/**
 * Holds the values captured when the task was created; all fields are final, so run() always sees
 * those values even if the caller's state changes later.
 */
final class c_2$3 implements Runnable {
	final c_2 val$g;
	final WindVaneWebView val$a;
	final CampaignEx val$b;
	final List val$c;
	final String val$d;
	final com.mintegral.msdk.videocommon.e.c_2 val$e;
	final String val$f;

	c_2$3(c_2 manager, WindVaneWebView webView, CampaignEx campaign, List campaigns, String templateMode, com.mintegral.msdk.videocommon.e.c_2 listener, String unitId) {
		super();
		this.val$g = manager;
		this.val$a = webView;
		this.val$b = campaign;
		this.val$c = campaigns;
		this.val$d = templateMode;
		this.val$e = listener;
		this.val$f = unitId;
	}

	// Preloads the playback template into the web view.
	@Override
	public final void run() {
		g.a("RewardCampaignsResourceManager_test", "\u5f00\u59cb\u9884\u52a0\u8f7d\u64ad\u653e\u6a21\u677f 55");
		// getRewardTemplateMode() must not return null for this campaign, or run() throws. Its d()
		// value is passed both directly and as the lookup key for j.a().a(...).
		c_2.access$2500(this.val$g, this.val$a, this.val$b.getRewardTemplateMode().d(), 0, this.val$b, this.val$c, j.a()
				.a(this.val$b.getRewardTemplateMode().d()), this.val$d, this.val$e, this.val$f, this.val$g.d);
	}
}
