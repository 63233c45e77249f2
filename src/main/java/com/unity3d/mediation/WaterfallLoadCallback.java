package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.waterfallservice.LineItem;

/** Result of a waterfall: the first line item that filled, or the load error. */
public interface WaterfallLoadCallback {
    void onLoadFailed(LoadError loadError);

    void onLoadSucceeded(Object ad, LineItem lineItem);
}
