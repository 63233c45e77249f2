package com.unity3d.mediation.unityadsadapter;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.ad.ShowOptions;

/** A loaded ad that can be shown once. */
public interface MediationAd {
    void show(Activity activity, ShowOptions showOptions);
}
