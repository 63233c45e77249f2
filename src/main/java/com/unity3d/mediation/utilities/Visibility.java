/*
 * The three view visibility states recorded by the layout tracker.
 */
package com.unity3d.mediation.utilities;

public enum Visibility {
  GONE, VISIBLE, INVISIBLE;
}
