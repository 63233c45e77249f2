/*
 * Global-layout callback that copies a view's on-screen location, measured width and height, and
 * visibility into the atomic fields of its LayoutTracker. It runs once per layout pass for as long
 * as it stays registered.
 */
package com.unity3d.mediation.utilities;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Updates the tracker's position, size and visibility every time
 * the layout of its view changes.
 */
public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
  public final LayoutTracker tracker;

  public LayoutWatcher(LayoutTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public final void onGlobalLayout() {
    final AtomicReference<Visibility> visibilityRef = tracker.visibility;
    final AtomicInteger heightRef = tracker.height;
    final AtomicInteger widthRef = tracker.width;
    final AtomicReference<ScreenPoint> positionRef = tracker.position;
    final View view = tracker.view;
    // Location and size are only read for an attached view; a detached view gets a null position,
    // zero size and GONE.
    if (view.isAttachedToWindow()) {
      // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
      int[] coords = new int[2];
      view.getLocationOnScreen(coords);

      positionRef.set(new ScreenPoint(coords[0], coords[1]));
      // Measured sizes come from the view's last measure pass.
      widthRef.set(view.getMeasuredWidth());
      heightRef.set(view.getMeasuredHeight());

      switch (view.getVisibility()) {
        case View.INVISIBLE:
          visibilityRef.set(Visibility.INVISIBLE);
          break;
        case View.VISIBLE:
          visibilityRef.set(Visibility.VISIBLE);
          break;
        // Any value other than VISIBLE or INVISIBLE is recorded as GONE.
        case View.GONE:
        default:
          visibilityRef.set(Visibility.GONE);
          break;
      }
    } else {
      positionRef.set(null);
      widthRef.set(0);
      heightRef.set(0);
      visibilityRef.set(Visibility.GONE);
    }
  }
}
