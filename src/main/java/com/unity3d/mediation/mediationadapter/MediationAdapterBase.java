/*
 * Empty abstract base with no members or behavior of its own.
 */
package com.unity3d.mediation.mediationadapter;

public abstract class MediationAdapterBase {}
