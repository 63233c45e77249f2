/*
 * Immutable x and y screen coordinates, fixed at construction.
 */
package com.unity3d.mediation.utilities;

public final class ScreenPoint {

  public final int screenX;
  public final int screenY;

  public ScreenPoint(int screenX, int screenY) {
    this.screenX = screenX;
    this.screenY = screenY;
  }
}
