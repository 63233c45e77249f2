// Stand-in for datatransport's SynchronizationGuard.CriticalSection: work run under the store's guard.
package com.google.android.datatransport.runtime.synchronization;

public interface b<T> {
    T c();
}
