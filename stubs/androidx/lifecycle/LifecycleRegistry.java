// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, an AAR): holds a lifecycle state and moves every observer to it.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, State> states = new LinkedHashMap<>();
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** A new observer is brought up to the current state at once. */
    @Override
    public synchronized void addObserver(LifecycleObserver observer) {
        if (!observers.containsKey(observer)) {
            observers.put(observer, Lifecycling.lifecycleEventObserver(observer));
            states.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
            sync();
        }
    }

    @Override
    public synchronized void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
        states.remove(observer);
    }

    @Override
    public synchronized State getCurrentState() {
        return state;
    }

    /**
     * Unlike the library's registry, this one never checks for the main thread.
     */
    public synchronized void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        sync();
    }

    private void sync() {
        // Falling states reach observers oldest first here; the library sends down events newest
        // first.
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            State current = states.get(observer);
            while (current != null && current != state) {
                Event event = current.compareTo(state) < 0 ? Event.upFrom(current) : Event.downFrom(current);
                current = event.getTargetState();
                states.put(observer, current);
                observers.get(observer).onStateChanged(owner, event);
            }
        }
    }
}
