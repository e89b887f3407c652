/*
 * Runs one preload task directly and checks three effects: a log line under the resource manager's
 * test tag, one recorded preload call on the manager, and the web view loading the local template
 * path. The recorded call carries the values the task captured plus the manager's own unit id
 * last.
 */
package com.mintegral.msdk.reward.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TemplatePreloadTest {

    @Test
    public void runLogsAndHandsCapturedValuesToManager() {
        c_2 manager = new c_2("unit_d");
        WindVaneWebView webView = new WindVaneWebView(RuntimeEnvironment.getApplication());
        CampaignEx campaign = new CampaignEx(new CampaignEx.c("https://cdn.example.com/tpl/reward_v3.zip"));
        List<CampaignEx> campaigns = Collections.singletonList(campaign);
        com.mintegral.msdk.videocommon.e.c_2 listener = new com.mintegral.msdk.videocommon.e.c_2();
        String path = "file:///android_asset/mtg_templates/reward_v3.zip";

        // run() is called directly, not posted to a looper, so every effect is visible when it
        // returns.
        new c_2$3(manager, webView, campaign, campaigns, "mode_2", listener, "unit_1").run();

        assertEquals("\u5f00\u59cb\u9884\u52a0\u8f7d\u64ad\u653e\u6a21\u677f 55",
                ShadowLog.getLogsForTag("RewardCampaignsResourceManager_test").get(0).msg);
        assertEquals(1, manager.preloads.size());
        // assertArrayEquals compares position by position. The array must list the web view, the
        // campaign's template URL, then the captured campaign, list, local asset path, mode,
        // listener and unit, with the manager's id last.
        assertArrayEquals(new Object[]{webView, "https://cdn.example.com/tpl/reward_v3.zip", 0, campaign,
                campaigns, path, "mode_2", listener, "unit_1", "unit_d"}, manager.preloads.get(0));
        assertEquals(path, shadowOf(webView).getLastLoadedUrl());
    }
}
