/*
 * Starts the LayoutTracker when the view is attached to a window and stops it when the view is
 * detached.
 */
package com.unity3d.mediation;

import android.view.View;

import com.unity3d.mediation.utilities.LayoutTracker;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final LayoutTracker callback;

    public ViewAttachListener(LayoutTracker callBack) {
        this.callback = callBack;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        callback.startTracking();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        callback.stopTracking();
    }
}
