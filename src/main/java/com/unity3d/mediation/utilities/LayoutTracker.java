/*
 * Holds the latest screen position, measured size and visibility of one view in atomic fields. A
 * LayoutWatcher registered on the view's tree observer overwrites these fields after each global
 * layout. startTracking registers a fresh watcher, and stopTracking unregisters it and restores
 * the defaults.
 */
package com.unity3d.mediation.utilities;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks the on-screen position, measured size and visibility of a view.
 */
public final class LayoutTracker {

  /**
   * Starts at (0, 0) and is reset to it, but the watcher stores null while the view is detached,
   * so readers must handle null.
   */
  public final AtomicReference<ScreenPoint> position;
  public final AtomicInteger width = new AtomicInteger(0);
  public final AtomicInteger height = new AtomicInteger(0);
  public final AtomicReference<Visibility> visibility;
  public final View view;

  public LayoutWatcher listener;

  public LayoutTracker(View view) {
    this.view = view;
    this.position = new AtomicReference<>(new ScreenPoint(0, 0));
    this.visibility = new AtomicReference<>(Visibility.GONE);
  }

  public final void startTracking() {
    // Removing the previous watcher first keeps repeated startTracking calls from leaving
    // duplicate listeners on the observer.
    if (this.listener != null) {
      this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this.listener);
    }

    this.listener = new LayoutWatcher(this);
    this.view.getViewTreeObserver().addOnGlobalLayoutListener(this.listener);
  }

  public final void stopTracking() {
    // Calling stopTracking while not tracking does nothing, so the defaults are only restored
    // after a start.
    if (this.listener != null) {
      this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this.listener);

      this.position.set(new ScreenPoint(0, 0));
      this.width.set(0);
      this.height.set(0);
      this.visibility.set(Visibility.GONE);

      this.listener = null;
    }
  }
}
