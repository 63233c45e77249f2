/*
 * Holds a fixed pair of integer resource ids in a shared static array.
 */
package com.unity3d.mediation;

public abstract class ResourceIds {

    public static final int[] ids = {2130903079, 2130903108};
}
