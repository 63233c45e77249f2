package com.google.firebase.sessions;

import com.google.firebase.iid.PersistenceStore;
import com.unity3d.mediation.tracking.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Shared implementation whose slot a_3 means what the constructor gives it: the session store (the
 * PersistenceStore(12), whose secondary is the session id), or the ResponseCallback an okhttp call
 * reports to.
 */
public final class v0 implements Callback {
    public final Object a_3;

    public v0(PersistenceStore persistenceStore) {
        this.a_3 = persistenceStore;
    }

    public v0(ResponseCallback responseCallback) {
        this.a_3 = responseCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((ResponseCallback) a_3).onFailure(e);
    }

    /** The callback closes the response. */
    @Override
    public void onResponse(Call call, Response response) {
        ((ResponseCallback) a_3).onResponse(response);
    }
}
