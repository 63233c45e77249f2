package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdLoadListener;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;

/**
 * A light-weight {@link IInitializationListener} wrapper for forwarding initialization callbacks to
 * the ad unit {@link AdLoadListener} using the current {@link BaseAdUnit}.
 */
public final class InitializationForwarder implements IInitializationListener {

    /**
     * This listener is queued with the SDK initializer. On success it starts a fresh load with the
     * held listener. On failure only errorMessage is forwarded, under SDK_NOT_INITIALIZED.
     */
    public final BaseAdUnit initializer;
    public final AdLoadListener adLoadListener;

    public InitializationForwarder(BaseAdUnit initializer, AdLoadListener adLoadListener) {
        this.initializer = initializer;
        this.adLoadListener = adLoadListener;
    }

    @Override
    public final void onInitializationComplete() {
        // forward to the ad load task
        initializer.load(adLoadListener);
    }

    @Override
    public final void onInitializationFailed(
            SdkInitializationError error,
            String errorMessage) {
        // forward to ad load listener
        adLoadListener.onError(LoadError.SDK_NOT_INITIALIZED, errorMessage);
    }
}
