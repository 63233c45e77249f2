/*
 * Runs the ad flow as a chain of SDK callbacks. onCreate records consent, subscribes to
 * impressions and starts initialization; successful initialization leads to the interstitial, then
 * the rewarded ad, then the banner. Each step starts the next one whether it succeeded or failed,
 * so one failing ad never stalls the chain. The run ends by setting done: on initialization
 * failure, on banner load failure, or after the banner's first refresh. ExampleApp polls done and
 * then counts the views left in layout.
 */
package com.unity3d.mediation.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import com.unity3d.mediation.BannerAdView;
import com.unity3d.mediation.BannerAdViewSize;
import com.unity3d.mediation.IBannerAdViewListener;
import com.unity3d.mediation.mediationadapter.privacy.ConsentLaw;
import com.unity3d.mediation.DataPrivacy;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.IReward;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.ImpressionEventPublisher;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.MediationSdk;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.RewardedAdShowOptions;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

/**
 * The app's part: consent, initialization, an interstitial and a rewarded ad loaded and shown, then a banner placed,
 * loaded and refreshed once.
 */
public class ExampleActivity extends Activity {
    /**
     * Set true by whichever callback ends the flow. ExampleApp's loop polls it, and volatile makes
     * that write visible if the loop reads it on a different thread from the writer.
     */
    public volatile boolean done;
    /**
     * Package-private so ExampleApp can count its child views after the run; the banner is the
     * only view this code adds.
     */
    FrameLayout layout;
    private BannerAdView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new FrameLayout(this);
        setContentView(layout);
        // Consent is recorded before initialize is called, so it precedes every SDK request this
        // flow makes.
        DataPrivacy.userGaveConsent(ConsentLaw.GDPR, this);
        // The impression data can be null; the guard then prints "null" in place of its JSON.
        ImpressionEventPublisher.subscribe((adUnitId, data) ->
                print("impression " + adUnitId + " " + (data == null ? null : data.getJsonRepresentation())));
        // Only onInitializationComplete starts the ad chain; a failure sets done at once, so no ad
        // is requested.
        MediationSdk.initialize(this, "example-game-id", new IInitializationListener() {
            @Override
            public void onInitializationComplete() {
                print("onInitializationComplete");
                loadInterstitial();
            }

            @Override
            public void onInitializationFailed(SdkInitializationError error, String message) {
                print("onInitializationFailed " + error + " " + message);
                done = true;
            }
        });
    }

    /**
     * A normal close, a show failure and a load failure all call loadRewarded, so the chain moves
     * on in every outcome; shown and clicked only log.
     */
    private void loadInterstitial() {
        new InterstitialAd(this, "Interstitial_Android").load(new IInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoaded(InterstitialAd ad) {
                print("onInterstitialLoaded");
                ad.show(new IInterstitialAdShowListener() {
                    @Override
                    public void onInterstitialShowed(InterstitialAd ad) {
                        print("onInterstitialShowed");
                    }

                    @Override
                    public void onInterstitialClicked(InterstitialAd ad) {
                        print("onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialClosed(InterstitialAd ad) {
                        print("onInterstitialClosed");
                        loadRewarded();
                    }

                    @Override
                    public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message) {
                        print("onInterstitialFailedShow " + error + " " + message);
                        loadRewarded();
                    }
                });
            }

            @Override
            public void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String message) {
                print("onInterstitialFailedLoad " + error + " " + message);
                loadRewarded();
            }
        });
    }

    /**
     * Mirrors loadInterstitial: close, show failure and load failure each continue with
     * loadBanner. The show options attach a user id and custom data to this showing, and
     * onUserRewarded logs the reward's type and amount.
     */
    private void loadRewarded() {
        new RewardedAd(this, "Rewarded_Android").load(new IRewardedAdLoadListener() {
            @Override
            public void onRewardedLoaded(RewardedAd ad) {
                print("onRewardedLoaded");
                ad.show(new IRewardedAdShowListener() {
                    @Override
                    public void onRewardedShowed(RewardedAd ad) {
                        print("onRewardedShowed");
                    }

                    @Override
                    public void onRewardedClicked(RewardedAd ad) {
                        print("onRewardedClicked");
                    }

                    @Override
                    public void onRewardedClosed(RewardedAd ad) {
                        print("onRewardedClosed");
                        loadBanner();
                    }

                    @Override
                    public void onRewardedFailedShow(RewardedAd ad, ShowError error, String message) {
                        print("onRewardedFailedShow " + error + " " + message);
                        loadBanner();
                    }

                    @Override
                    public void onUserRewarded(RewardedAd ad, IReward reward) {
                        print("onUserRewarded " + reward.getType() + " " + reward.getAmount());
                    }
                }, new RewardedAdShowOptions().setUserId("example-user").setCustomData("example-data"));
            }

            @Override
            public void onRewardedFailedLoad(RewardedAd ad, LoadError error, String message) {
                print("onRewardedFailedLoad " + error + " " + message);
                loadBanner();
            }
        });
    }

    private void loadBanner() {
        // A 320 by 50 banner, whose refresh is what ends the whole flow.
        banner = new BannerAdView(this, "Banner_Android", new BannerAdViewSize(320, 50));
        // A 2000 ms interval means the refresh comes due after 2 seconds of looper time; at
        // ExampleApp's 20 ms steps that is about 100 steps.
        banner.refreshIntervalMillis = 2000;
        banner.setListener(new IBannerAdViewListener() {
            @Override
            public void onBannerAdViewLoaded(BannerAdView view) {
                print("onBannerAdViewLoaded");
            }

            @Override
            public void onBannerAdViewRefreshed(BannerAdView view, LoadError error, String message) {
                // A null error marks a successful refresh, so only the event name is printed. The
                // banner is then destroyed and done set, so the run stops after its first refresh.
                print("onBannerAdViewRefreshed " + (error == null ? "" : error + " " + message));
                view.destroy();
                done = true;
            }

            @Override
            public void onBannerAdViewFailedLoad(BannerAdView view, LoadError error, String message) {
                print("onBannerAdViewFailedLoad " + error + " " + message);
                // A failed load ends the run without destroying the banner, so it stays in layout.
                done = true;
            }

            @Override
            public void onBannerAdViewClicked(BannerAdView view) {
                print("onBannerAdViewClicked");
            }
        });
        // The view is attached to the layout before load is called.
        layout.addView(banner);
        banner.load();
    }

    /**
     * Static, so ExampleApp prints its result line with the same "[example]" prefix.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }
}
