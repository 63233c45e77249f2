package com.unity3d.mediation.tracking;

/** Holds the waterfall configuration a load was made with. */
public interface ConfigHolder {
}
