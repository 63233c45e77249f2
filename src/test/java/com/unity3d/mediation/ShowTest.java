/*
 * Shows loaded interstitial and rewarded ads and checks several results: the order of show
 * callbacks and impression events in SdkRule's heard list, the impression JSON, the reward, the
 * server-to-server request, and the line-item events the backend records. heard is cleared between
 * load and show, so only lines from the show are compared. The error cases cover showing before
 * load, showing twice, showing without a listener, showing after another unit used up a shared
 * placement, and an adapter whose show throws.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitial and rewarded shows through the ad network stand-in: callbacks, impressions, rewards and errors. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    @Rule
    public final SdkRule sdk = new SdkRule();

    private InterstitialAd loadedInterstitial(String name) {
        InterstitialAd ad = new InterstitialAd(sdk.activity, "Interstitial_Android");
        ad.load(sdk.interstitialLoad(name));
        assertEquals(name + " loaded", sdk.await(name));
        return ad;
    }

    @Test
    public void interstitialShowsPublishesImpressionAndLoadsAgainAfterClose() throws Exception {
        sdk.start().initialize();
        ImpressionEventPublisher.subscribe(sdk.impressions);
        InterstitialAd ad = loadedInterstitial("load");
        sdk.heard.clear();
        ad.show(sdk.interstitialShow("show"));
        sdk.await("show closed");
        assertEquals(List.of("show showed", "impression", "show closed"),
                sdk.heard.stream().map(s -> s.startsWith("impression") ? "impression" : s).toList());
        // Index 1 is the impression line, and cutting off its prefix and ad unit id leaves just
        // the JSON data.
        JSONObject impression = new JSONObject(sdk.heard.get(1).substring("impression Interstitial_Android ".length()));
        assertEquals("unity-interstitial-bid", impression.getString("line_item_id"));
        // The revenue is in micros, so 2500000 is 2.5 per impression.
        assertEquals(2500000, impression.getLong("publisher_revenue_per_impression_in_micros"));
        sdk.awaitBackend("LINE_ITEM_ACTION_IMPRESSION lineItem=unity-interstitial-bid");
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_SHOWN lineItem=unity-interstitial-bid");
        sdk.awaitBackend("LINE_ITEM_ACTION_COMPLETE lineItem=unity-interstitial-bid");

        // After the ad closes, the same ad can load again.
        ad.load(sdk.interstitialLoad("reload"));
        assertEquals("reload loaded", sdk.await("reload"));
    }

    @Test
    public void rewardedShowRewardsUserAndCallsBackTheServer() throws Exception {
        // These extra backend settings turn impression reporting off and give the rewarded line
        // item its reward type and amount.
        sdk.start("impressionReporting=false", "lineitem.unity-rewarded.params=placementId=Rewarded_Android,rewardType=coins,rewardAmount=5")
                .initialize();
        ImpressionEventPublisher.subscribe(sdk.impressions);
        RewardedAd ad = new RewardedAd(sdk.activity, "Rewarded_Android");
        ad.load(sdk.rewardedLoad("load"));
        assertEquals("load loaded", sdk.await("load"));
        sdk.heard.clear();
        // The user id and custom data given here come back in the server-to-server request body
        // checked below.
        ad.show(sdk.rewardedShow("show"), new RewardedAdShowOptions().setUserId("user-7").setCustomData("data-7"));
        sdk.await("show closed");
        // With impression reporting off, subscribers hear the impression without data.
        assertEquals(List.of("show showed", "impression Rewarded_Android null", "show rewarded coins 5", "show closed"), sdk.heard);
        // The reward is also posted to the S2S host, and each expected JSON field is checked as
        // text in the recorded line.
        String s2s = sdk.awaitBackend("POST /api/v1/s2s");
        for (String field : new String[] {"\"app_id\":\"game-1\"", "\"ad_unit_id\":\"Rewarded_Android\"", "\"line_item_id\":\"unity-rewarded\"",
                "\"user_id\":\"user-7\"", "\"custom_data\":\"data-7\"", "\"reward_type\":\"coins\"", "\"reward_amount\":\"5\""}) {
            assertTrue(s2s, s2s.contains(field));
        }
    }

    @Test
    public void showBeforeLoadWhileShowingWithoutListenerAndFailedAtTheNetwork() throws Exception {
        sdk.start().initialize();
        InterstitialAd unloaded = new InterstitialAd(sdk.activity, "Interstitial_Android");
        // Showing an ad that was never loaded fails through the listener rather than throwing.
        unloaded.show(sdk.interstitialShow("unloaded"));
        assertTrue(sdk.await("unloaded").startsWith("unloaded failed AD_NOT_LOADED"));

        InterstitialAd ad = loadedInterstitial("load");
        // Null listeners throw at once for both formats, even for a rewarded ad that has never
        // been loaded.
        assertThrows(IllegalArgumentException.class, () -> ad.show(null));
        RewardedAd rewarded = new RewardedAd(sdk.activity, "Rewarded_Android");
        assertThrows(IllegalArgumentException.class, () -> rewarded.show((IRewardedAdShowListener) null, new RewardedAdShowOptions()));

        // The other unit loaded the same placement, which the first show then uses up at the ad network.
        InterstitialAd sharing = loadedInterstitial("sharing");
        // The second show happens while the first is still running, so it fails with
        // AD_NOT_LOADED, and a load made during the show fails with AD_UNIT_SHOWING.
        ad.show(sdk.interstitialShow("show"));
        ad.show(sdk.interstitialShow("again"));
        ad.load(sdk.interstitialLoad("reload"));
        assertTrue(sdk.await("again").startsWith("again failed AD_NOT_LOADED"));
        assertTrue(sdk.await("reload").startsWith("reload failed AD_UNIT_SHOWING"));
        // Waiting for the close ensures the first show is over before the sharing unit shows.
        sdk.await("show closed");

        // The sharing unit still counts as loaded, but its placement has been used up, so the
        // adapter reports ADAPTER_SHOW_ERROR_AD_NOT_READY.
        sharing.show(sdk.interstitialShow("network"));
        assertTrue(sdk.await("network").startsWith("network failed AD_NETWORK_ERROR"));
        sdk.awaitBackend("EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW_FAILED", "ERROR_TYPE=ADAPTER_SHOW_ERROR_AD_NOT_READY");
        // A show that failed at the network leaves the unit able to load again.
        sharing.load(sdk.interstitialLoad("after failure"));
        assertEquals("after failure loaded", sdk.await("after failure"));

        // An adapter ad whose show throws is a failed show, after which the unit may load again.
        sharing.mediationAdRef.set((activity, options) -> {
            throw new IllegalStateException("adapter down");
        });
        sharing.show(sdk.interstitialShow("throwing"));
        assertTrue(sdk.await("throwing").startsWith("throwing failed AD_NETWORK_ERROR"));
        // The throw sets the tracked state back to UNLOADED.
        assertEquals(AdState.UNLOADED, sharing.adStateTracker.getState());
    }
}
