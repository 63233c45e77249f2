/*
 * Hands a banner waterfall one WaterfallAdapter per network it asks about. For UNITY the adapter
 * wraps a new BannerHolder built from this factory's activity and dp size; for any other network
 * the wrapped holder is null.
 */
package com.unity3d.mediation.unityadsadapter;

import android.app.Activity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WaterfallAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.waterfallservice.WaterfallAdapterFactory;

/** Gives the banner adapters of one banner view, which load banners of its size into its activity. */
public final class BannerAdapterFactory implements WaterfallAdapterFactory {
    public final Activity activity;
    public final int widthDp;
    /**
     * Width and height are in dp and passed unchanged to every holder.
     */
    public final int heightDp;

    public BannerAdapterFactory(Activity activity, int widthDp, int heightDp) {
        this.activity = activity;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public WaterfallAdapter getAdapter(MediationAdapter adapter) {
        // Each call builds a new holder, and each holder load makes its own banner view, so line
        // items don't share a view.
        return new WaterfallAdapter(11, this, adapter == MediationAdapter.UNITY ? new BannerHolder(activity, widthDp, heightDp) : null);
    }

    @Override
    public Class getFactoryName() {
        // Returns the holder's class, not this factory's.
        return BannerHolder.class;
    }
}
