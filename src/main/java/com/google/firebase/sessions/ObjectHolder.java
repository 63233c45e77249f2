package com.google.firebase.sessions;

import com.google.firebase.iid.PersistenceStore;
import com.unity3d.mediation.tracking.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Shared implementation whose slot value means what the constructor gives it: the session store
 * (the PersistenceStore(12), whose secondary is the session id), or the ResponseCallback an okhttp
 * call reports to.
 */
public final class ObjectHolder implements Callback {
    public final Object value;

    public ObjectHolder(PersistenceStore persistenceStore) {
        this.value = persistenceStore;
    }

    public ObjectHolder(ResponseCallback responseCallback) {
        this.value = responseCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((ResponseCallback) value).onFailure(e);
    }

    /** The callback closes the response. */
    @Override
    public void onResponse(Call call, Response response) {
        ((ResponseCallback) value).onResponse(response);
    }
}
