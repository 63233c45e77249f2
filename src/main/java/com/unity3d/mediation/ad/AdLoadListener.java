package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.LoadError;

/** Listens to the status of the load. */
public interface AdLoadListener {

  /** Called when the ad has loaded. */
  void onLoaded();

  /**
   * Called when the ad failed to load.
   *
   * @param loadError the type of an error.
   * @param errorMessage the error message.
   */
  void onError(LoadError loadError, String errorMessage);
}
