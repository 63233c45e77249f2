package com.unity3d.mediation.waterfallservice;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WaterfallAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdapter;

/** Gives the loadable adapter of one ad format for an ad network. */
public interface WaterfallAdapterFactory {
    WaterfallAdapter getAdapter(MediationAdapter adapter);

    Class getFactoryName();
}
