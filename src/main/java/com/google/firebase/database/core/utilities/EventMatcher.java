package com.google.firebase.database.core.utilities;

import com.google.android.gms.measurement.internal.d0;

/**
 * Functional interface for matching objects.
 */
public interface EventMatcher {
  /**
   * Interface fields are implicitly static and final, so every user shares this one instance.
   */
  d0 FALSE = new d0(28);

  /**
   * Called with an object. Should return true if the object matches whatever criteria the
   * implementation is looking for.
   *
   * @param object The object being called with.
   */
  boolean matches(Object object);
}
