/*
 * Carries the state that made an ad operation invalid, along with its message.
 */
package com.unity3d.mediation.ad

import com.unity3d.mediation.AdState

internal data class IllegalAdStateException(val state: AdState, val msg: String) : IllegalStateException(msg)
