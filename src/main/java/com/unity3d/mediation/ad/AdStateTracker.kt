/*
 * Tracks the lifecycle state of one ad unit and guards two transitions against concurrent callers.
 * load moves UNLOADED to LOADING and show moves LOADED to SHOWING, each with an atomic
 * compare-and-set. If the starting state is anything else, the method logs a warning and throws
 * IllegalAdStateException carrying the state it found. Every other transition goes through
 * setState, which writes without any check.
 */
package com.unity3d.mediation.ad

import com.google.firebase.database.core.utilities.MultiFunctionHolder
import com.unity3d.mediation.AdState
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

internal class AdStateTracker(
    val adUnitId: String
) {
    /**
     * Starts UNLOADED; the atomic swap means two concurrent load calls cannot both see UNLOADED,
     * because only one compareAndSet succeeds.
     */
    private val state = AtomicReference(AdState.UNLOADED)

    fun getState(): AdState = state.get()

    /**
     * Overwrites whatever state is current, bypassing the checks in load and show.
     */
    fun setState(state: AdState) {
        this.state.set(state)
    }

    fun load() {
        val expectedState = AdState.UNLOADED
        val newState = AdState.LOADING
        // Retry the swap while the state still reads UNLOADED; any other state is an error.
        do {
            // Enum constants are singletons, so the reference comparison matches by value. If
            // threads A and B both call load, A's swap wins, B's swap fails and B then reads
            // LOADING, so B leaves the loop and throws.
            if (state.compareAndSet(expectedState, newState)) return
        } while (state.get() == expectedState)

        // The state is read again, so the message reflects the state at this moment, which may
        // differ from the read that ended the loop.
        val currentState = state.get()
        val errorMessage = when (currentState) {
            AdState.LOADING -> "You cannot call load on a currently loading ad. " +
                "AdUnit with adUnitId: $adUnitId is currently being loaded."
            AdState.LOADED -> "AdUnit with adUnitId: $adUnitId" + " has already loaded."
            AdState.SHOWING -> "You cannot call load on a currently showing ad. " +
                "AdUnit with adUnitId: $adUnitId is currently showing."
            else -> "AdUnit with adUnitId: $adUnitId" + " cannot be loaded"
        }

        MultiFunctionHolder.logWarning(errorMessage)
        throw IllegalAdStateException(Objects.requireNonNull(currentState), errorMessage)
    }

    fun show() {
        val expectedState = AdState.LOADED
        val newState = AdState.SHOWING
        // Retry the swap while the state still reads LOADED; any other state is an error.
        do {
            if (state.compareAndSet(expectedState, newState)) return
        } while (state.get() == expectedState)

        // Reached only when the state is not LOADED; for example, a second show after a successful
        // one finds SHOWING and gets the "already showing" message.
        val currentState = state.get()
        val errorMessage = when (currentState) {
            AdState.SHOWING -> "Ad with adUnitId: $adUnitId" +
                " is already showing. You cannot call show on it again."
            AdState.UNLOADED -> "Must load AdUnit before showing. Ad with adUnitId: $adUnitId is " +
                "currently not loaded."
            AdState.LOADING -> "Cannot show a loading ad unit. Ad with adUnitId: $adUnitId is " +
                "currently loading."
            else -> "Ad with adUnitId: $adUnitId" + " cannot be shown"
        }
        MultiFunctionHolder.logWarning(errorMessage)
        throw IllegalAdStateException(Objects.requireNonNull(currentState), errorMessage)
    }
}
