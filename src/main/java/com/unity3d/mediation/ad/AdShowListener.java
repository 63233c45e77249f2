package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.ShowError;

/** Listens for a failed show. */
public interface AdShowListener {
    void onShowFailed(ShowError showError, String message);
}
