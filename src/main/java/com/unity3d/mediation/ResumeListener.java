/*
 * Wraps one DelayedTask so the lifecycle tracker can pause and resume it.
 */
package com.unity3d.mediation;

public final class ResumeListener {

  public final DelayedTask delayedTask;

  public ResumeListener(DelayedTask delayedTask) {
    this.delayedTask = delayedTask;
    }
  }
