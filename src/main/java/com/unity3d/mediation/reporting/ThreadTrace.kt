package com.unity3d.mediation.reporting

/**
 * A data class to hold Thread related data.
 */
internal data class ThreadTrace(
    val threadName: String,
    val priority: Int,
    val state: String,
    val isAlive: Boolean,
    val isDemon: Boolean,
    val interrupted: Boolean,
    val trace: List<String>
)
