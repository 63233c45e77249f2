/*
 * Bridges adapter initialization results to one of two roles chosen by action. With action 0 the
 * subject is a UnityAdsAdapter whose init state is updated before the AdapterInitCallback is told.
 * With any other action the subject is a BannerHolder: success attaches a UnityBannerListener and
 * loads the banner, and failure fails the held LoadCallback.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.AdapterInitListener;
import com.unity3d.mediation.unityadsadapter.BannerHolder;
import com.unity3d.mediation.unityadsadapter.unity.UnityBannerAd;
import com.unity3d.mediation.unityadsadapter.unity.UnityBannerListener;
import com.unity3d.mediation.waterfallservice.LoadCallback;
import com.unity3d.services.banners.BannerView;

import java.util.concurrent.atomic.AtomicReference;

public final class AdapterCallback implements AdapterInitListener {

    /**
     * 0 selects the adapter-init role; every other value selects the banner-load role.
     */
    public final int action;

    // Adapter for action 0, banner holder otherwise
    public final Object subject;

    // Init callback for action 0, load callback holder otherwise
    public final Object listener;

    public AdapterCallback(int action, Object subject, Object listener) {
        this.action = action;
        this.subject = subject;
        this.listener = listener;
    }

    @Override
    public final void onInitSucceeded() {
        switch (action){
            case 0:
                AtomicReference initState = ((UnityAdsAdapter) subject).state;
                InitState expected;
                // Moves to INITIALIZED only while the state is still INITIALIZING
                do {
                    // If another thread already moved the state elsewhere, such as to FAILED, the
                    // loop ends without overwriting it, and the init callback is notified
                    // regardless.
                    expected = InitState.INITIALIZING;
                } while (!initState.compareAndSet(expected, InitState.INITIALIZED) && initState.get() == expected);
                ((AdapterInitCallback) listener).onInitSucceeded();
                break;
            default:
                UnityBannerAd bannerAd = ((BannerHolder) subject).bannerAd;
                com.google.firebase.database.android.MultiRoleHolder loadCallbackHolder = (com.google.firebase.database.android.MultiRoleHolder) listener;
                BannerView adView = bannerAd.bannerView;
                // The listener is attached before load() is called so the load's outcome reaches
                // the held load callback.
                adView.setListener(new UnityBannerListener(bannerAd, loadCallbackHolder));

                // load then show
                adView.load();
                break;
        }
    }

    @Override
    public final void onInitFailed(int cause, String errorMessage) {
        switch (action){
            // Failure sets FAILED unconditionally, whatever the current state.
            case 0:
                ((UnityAdsAdapter) subject).state.set(InitState.FAILED);
                ((AdapterInitCallback) listener).onInitFailed(cause, errorMessage);
                break;
            default:
                // Cause 1 reads UNKNOWN, 2 ADAPTER_AD_NETWORK_ERROR, 3 ADAPTER_PARAM_FAILURE and
                // any other the text null; e.g. cause 2 with message timeout gives 'UnityAds
                // experienced a load error: ADAPTER_AD_NETWORK_ERROR : timeout'.
                com.google.firebase.database.android.MultiRoleHolder loadCallbackHolder = (com.google.firebase.database.android.MultiRoleHolder) listener;
                ((LoadCallback) loadCallbackHolder.primary).fail(
                        7,
                        "UnityAds experienced a load error: " + (cause != 1
                                ? cause != 2 ? cause != 3 ? "null" : "ADAPTER_PARAM_FAILURE" : "ADAPTER_AD_NETWORK_ERROR"
                                : "UNKNOWN") + " : " + errorMessage);
                break;
        }
    }
}
