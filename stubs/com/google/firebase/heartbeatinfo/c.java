// Stand-in for Firebase's DefaultHeartBeatController: keeps what it is built from.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stores its arguments only, without the real controller's heartbeat registering and reporting.
 */
public final class c {
    public final Context context;
    public final String persistenceKey;
    public final Set consumers;
    public final Provider userAgentProvider;
    public final Executor executor;

    public c(Context context, String persistenceKey, Set consumers, Provider userAgentProvider, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.executor = executor;
    }
}
