/*
 * Loads interstitial and rewarded ads through the waterfall answered by BackendStandIn and checks
 * the load callbacks along with the line-item, ad-unit and waterfall events the backend records.
 * Extra settings passed to SdkRule.start add ad units, line items and limits to the backend's
 * settings for a single test. Separate tests cover loads made before initialization, repeated
 * loads on one ad, unknown or mismatched ad units, HTTP failures, empty or slow bidding tokens,
 * and consent.
 */
package com.unity3d.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.mediationadapter.privacy.ConsentLaw;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitial and rewarded loads through the waterfall of the backend stand-in, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {
    @Rule
    public final SdkRule sdk = new SdkRule();

    @Test
    public void interstitialAndRewardedLoadTheirLineItems() throws Exception {
        // start returns the rule, so initialize chains on it and waits for "init complete" before
        // any load is made.
        sdk.start().initialize();
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("interstitial"));
        new RewardedAd(sdk.activity, "Rewarded_Android").load(sdk.rewardedLoad("rewarded"));
        assertEquals("interstitial loaded", sdk.await("interstitial"));
        assertEquals("rewarded loaded", sdk.await("rewarded"));
        // The interstitial unit's bidding line item is both requested and received while a token
        // is present.
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_REQUESTED lineItem=unity-interstitial-bid");
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_RECEIVED lineItem=unity-interstitial-bid");
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_RECEIVED lineItem=unity-rewarded");
    }

    @Test
    public void loadBeforeInitializationRunsOnceInitialized() throws Exception {
        sdk.start();
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("early"));
        // Nothing is heard right after load, so without initialization the load is held rather
        // than failed.
        assertTrue(sdk.heard.isEmpty());
        // initialize accepts a null listener, and the held load still runs.
        MediationSdk.initialize(sdk.activity, "game-1", null);
        assertEquals("early loaded", sdk.await("early"));
        // The load ran after the adapters were initialized: its request carries their token.
        sdk.awaitBackend("waterfall adUnit=Interstitial_Android", "UNITY:token=game-1-token-");
    }

    @Test
    public void unknownAdUnitWrongFormatAndHttpErrorFailTheLoad() throws Exception {
        sdk.start().initialize();
        new InterstitialAd(sdk.activity, "Unknown_Android").load(sdk.interstitialLoad("unknown"));
        // A rewarded ad unit loaded as an interstitial gets a format error from the backend, which
        // is reported as NETWORK_ERROR.
        new InterstitialAd(sdk.activity, "Rewarded_Android").load(sdk.interstitialLoad("format"));
        assertTrue(sdk.await("unknown").matches("unknown failed NETWORK_ERROR .*Ad Unit was not found.*"));
        assertTrue(sdk.await("format").matches("format failed NETWORK_ERROR .*incorrect format.*"));

        // Hosts can change after initialization, so the next load's configuration request goes to
        // the server that answers 500.
        sdk.host(ConfigKey.INSTANTIATION, sdk.failingUrl());
        new RewardedAd(sdk.activity, "Rewarded_Android").load(sdk.rewardedLoad("http"));
        assertTrue(sdk.await("http").matches("http failed NETWORK_ERROR .*connectivity.*status code 500.*"));
        // The failed configuration request is still reported as an ad-unit event, because the
        // tracking host remains the backend.
        sdk.awaitBackend("AD_UNIT_ACTION_CONFIGURATION_REQUEST_FAILED adUnit=Rewarded_Android");
    }

    @Test
    public void noFillWhenEveryLineItemFails() throws Exception {
        // Line items without a placement fail to load at the ad network.
        sdk.start("adunit.NoFill_Android.format=AD_UNIT_FORMAT_INTERSTITIAL", "adunit.NoFill_Android.lineitems=empty-1,empty-2",
                "lineitem.empty-1.network=UNITY", "lineitem.empty-2.network=UNITY").initialize();
        // NoFill_Android exists only through the settings above; each of its line items is tried
        // in turn and reported as AD_REQUEST_FAILED, and then the whole waterfall is reported as
        // failed.
        new InterstitialAd(sdk.activity, "NoFill_Android").load(sdk.interstitialLoad("nofill"));
        assertTrue(sdk.await("nofill").startsWith("nofill failed NO_FILL"));
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_REQUEST_FAILED lineItem=empty-1");
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_REQUEST_FAILED lineItem=empty-2");
        sdk.awaitBackend("WATERFALL_ACTION_AD_REQUEST_FAILED adUnit=NoFill_Android");
    }

    @Test
    public void loadStateAndLimitChecks() throws Exception {
        // Lowering the attempt limit to 2 makes the third load of the unknown unit below go over
        // it.
        sdk.start("sdk.maximumLoadAttemptsPerAdUnitIdCount=2").initialize();
        InterstitialAd ad = new InterstitialAd(sdk.activity, "Interstitial_Android");
        // The cast selects the listener overload; a null listener throws at once instead of being
        // reported through a callback.
        assertThrows(IllegalArgumentException.class, () -> ad.load((IInterstitialAdLoadListener) null));
        assertThrows(IllegalArgumentException.class,
                () -> new RewardedAd(sdk.activity, "Rewarded_Android").load((IRewardedAdLoadListener) null));

        ad.load(sdk.interstitialLoad("first"));
        // Loading again while the first load is in flight fails fast with AD_UNIT_LOADING and
        // leaves the first load running.
        ad.load(sdk.interstitialLoad("second"));
        assertTrue(sdk.await("second").startsWith("second failed AD_UNIT_LOADING"));
        assertEquals("first loaded", sdk.await("first"));
        // Once loaded, the same ad may load again.
        ad.load(sdk.interstitialLoad("again"));
        assertEquals("again loaded", sdk.await("again"));

        // The backend allows two loads per ad unit in the window.
        InterstitialAd unknown = new InterstitialAd(sdk.activity, "Unknown_Android");
        // Each load is awaited before the next, so the attempts are counted in order: 0 and 1
        // reach the backend and fail as unknown, and 2 is refused as over the limit of 2.
        for (int i = 0; i < 3; i++) {
            unknown.load(sdk.interstitialLoad("unknown " + i));
            sdk.await("unknown " + i);
        }
        assertTrue(sdk.await("unknown 1").startsWith("unknown 1 failed NETWORK_ERROR"));
        assertTrue(sdk.await("unknown 2").startsWith("unknown 2 failed TOO_MANY_LOAD_REQUESTS"));
    }

    @Test
    public void headerBiddingTokenGivenEmptyAndTimedOut() throws Exception {
        // A limit of five leaves room for the three loads of Interstitial_Android in this test.
        sdk.start("sdk.maximumLoadAttemptsPerAdUnitIdCount=5").initialize();
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("token"));
        assertEquals("token loaded", sdk.await("token"));
        sdk.awaitBackend("waterfall adUnit=Interstitial_Android", "UNITY:token=game-1-token-");
        // Fetching the token is itself reported as a diagnostic event.
        sdk.awaitBackend("diagnostic EVENT_TYPE_GET_HB_TOKEN_SUCCESS");
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_RECEIVED lineItem=unity-interstitial-bid");

        // Without a token the waterfall leaves out the bidding line item.
        UnityAds.emptyTokens = true;
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("empty"));
        assertEquals("empty loaded", sdk.await("empty"));
        sdk.awaitBackend("EVENT_TYPE_GET_HB_TOKEN_FAILED", "ERROR_TYPE=HEADER_BIDDING_TOKEN_ERROR_NO_TOKEN");
        // The trailing " ->" stops this from matching unity-interstitial-bid, whose id begins with
        // the same text.
        sdk.awaitBackend("LINE_ITEM_ACTION_AD_RECEIVED lineItem=unity-interstitial ->");

        UnityAds.emptyTokens = false;
        // A one-second token delay is reported as an ad-network timeout, yet the load still
        // succeeds without the token.
        UnityAds.tokenDelayMillis = 1000;
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("late"));
        assertEquals("late loaded", sdk.await("late"));
        sdk.awaitBackend("EVENT_TYPE_GET_HB_TOKEN_FAILED", "ERROR_TYPE=HEADER_BIDDING_TOKEN_ERROR_AD_NETWORK_TIMED_OUT");
        // Two waterfall requests went out without a token: the empty-token load and the timed-out
        // one.
        assertEquals(2, sdk.backend.received.stream()
                .filter(line -> line.contains("waterfall adUnit=Interstitial_Android") && !line.contains("token=")).count());
    }

    @Test
    public void consentGivenGoesWithTheRequests() throws Exception {
        // Consent is recorded before the SDK starts, so it is already set when the initialize
        // request is built.
        DataPrivacy.userGaveConsent(ConsentLaw.GDPR, sdk.activity);
        sdk.start().initialize();
        sdk.awaitBackend("initialize app=game-1 gdpr=PERMISSION_STATUS_GIVEN");
        new InterstitialAd(sdk.activity, "Interstitial_Android").load(sdk.interstitialLoad("given"));
        sdk.await("given");
        // The same consent status also goes with the later waterfall request.
        sdk.awaitBackend("waterfall adUnit=Interstitial_Android gdpr=PERMISSION_STATUS_GIVEN");
    }
}
