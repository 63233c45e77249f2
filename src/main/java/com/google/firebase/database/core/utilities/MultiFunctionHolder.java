/*
 * Holds one mutable value and implements many unrelated callback interfaces, and each method casts
 * value to the type it needs, so a holder must be built with the value that suits its role. The
 * int type picks the behaviour where one method serves several roles, in get and in the int-only
 * constructor. The static log helpers share one lazily built holder whose value is a
 * java.util.logging Logger.
 */
package com.google.firebase.database.core.utilities;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.core.Path;
import com.google.firebase.sessions.i0;
import com.google.firebase.sessions.r0;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.ConfigKey;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import kotlinx.coroutines.ThrowHelper;
import kotlinx.coroutines.CancellableContinuation;

/** Shared implementation whose behaviour is selected by {@code type}; {@code value} holds its state. */
public final class MultiFunctionHolder
    implements EntryCollector,
        org.chromium.net.c,
        OnCompleteListener,
        com.google.firebase.sessions.dagger.internal.b,
        Continuation,
        com.google.firebase.functions.dagger.internal.b,
        com.unity3d.mediation.waterfallservice.WaterfallAdapterFactory,
        com.unity3d.mediation.mediationadapter.MediationAdapterBridge {

  /**
   * Chooses the branch in the int constructor and in get: types 7 and 8 fill value, types 1 and 3
   * pick get's product, and the shared logger holder uses 6.
   */
  public final int type;
  /**
   * Role-specific state, cast on each use: a ParcelFileDescriptor for d, an ArrayList for
   * addEntry, a CancellableContinuation for onComplete, and a Logger for the log helpers.
   */
  public Object value;

  public static final int DEFAULT_TYPE = 0;

  public MultiFunctionHolder(Object value, int type){
    this.type = type;
    this.value = value;
  }

  public MultiFunctionHolder(int type){
    this.type = type;

    // Only types 7 and 8 set value here; any other type leaves it null until it is assigned, as
    // getInstance does after building type 6.
    switch (type){
      case 7:
          value = new LinkedHashMap<>();

          Map<ConfigKey, String> map = (Map<ConfigKey, String>) value;
          map.put(ConfigKey.INSTANTIATION, "https://mediation-instantiation.unityads.unity3d.com");
          map.put(ConfigKey.TRACKING, "https://mediation-tracking.unityads.unity3d.com");
          map.put(ConfigKey.DIAGNOSTICS, "https://mediation-tracking.unityads.unity3d.com");
          map.put(ConfigKey.S2S, "");

          break;
      case 8:
          value = com.unity3d.mediation.unityadsadapter.unity.UnityAdsSdkWrapper.INSTANCE;
          break;
    }
  }

  public static MultiFunctionHolder instance;

  /**
   * Builds the shared holder on the first call and returns that same holder afterwards; every log
   * helper goes through it.
   */
  public static MultiFunctionHolder getInstance() {
    if (instance == null) {
      MultiFunctionHolder holder = new MultiFunctionHolder(6);
      holder.value = Logger.getLogger("com.unity3d.mediation.logger");
      instance = holder;
    }

    return instance;
  }

  public static void logDebug(String message) {
    ((Logger) getInstance().value).fine(message);
  }

  public static void logInfo(String message) {
    ((Logger) getInstance().value).info(message);
  }

  /**
   * A null message becomes empty, and an exception's full stack trace is appended before the text
   * is logged at SEVERE level.
   */
  public static void logError(String message, Exception exception) {
    if (message == null) {
      message = "";
    }

    if (exception != null) {
      StringBuilder sb = new StringBuilder(message);
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);

      exception.printStackTrace(pw);
      // Flushing first makes sure the whole trace is in the StringWriter before it is read.
      pw.flush();
      sb.append(sw.toString());
      message = sb.toString();
    }

    ((Logger) getInstance().value).severe(message);
  }

  public static void logWarning(String message) {
    ((Logger) getInstance().value).warning(message);
  }

  /**
   * The channel reads through an auto-closing stream, so closing that stream also closes the held
   * descriptor.
   */
  @Override
  public FileChannel d() throws IOException {
    ParcelFileDescriptor fd = (ParcelFileDescriptor) value;
    if (fd.getStatSize() != -1) {
      return new ParcelFileDescriptor.AutoCloseInputStream(fd).getChannel();
    }

    // A size of -1 means the descriptor is not a regular file. The descriptor is closed before the
    // "Not a file" helper throws IllegalArgumentException, so no channel is returned.
    fd.close();
    com.google.firebase.functions.FunctionsThrowHelper.throwIllegalArgument(fd, "Not a file: ");
    return null;
  }

  @Override
  public Object get() {
    // Type 1 wraps a field of the held object, type 3 wraps what the held provider supplies, and
    // every other type, including 0, builds from a Context field.
    switch (type){
      case 1:
        return new com.google.firebase.functions.g(
                (com.google.firebase.functions.h) ((androidx.work.impl.utils.f) value).b);
      case 3:
        return new i0((r0) ((javax.inject.Provider) value).get());
      default:
        return new com.google.firebase.sessions.settings.a(
                (Context) ((com.google.android.play.integrity.internal.h) value).a_3);
    }
  }

  @Override
  public com.google.android.datatransport.runtime.scheduling.jobscheduling.WaterfallAdapter
          getAdapter(com.unity3d.mediation.mediationadapter.MediationAdapter adapter) {
    // Each call looks up the interstitial adapter for the given network and wraps it, together
    // with this holder and the constant 9, in a new WaterfallAdapter.
    com.unity3d.mediation.mediationadapter.ad.interstitial.a mediationAdapter =
            MediationAdaptersManager.INSTANCE.getInterstitialAdAdapterForAdNetwork(adapter);
    return new com.google.android.datatransport.runtime.scheduling.jobscheduling.WaterfallAdapter(
            9,
            this,
            mediationAdapter);
  }

  /**
   * Appends the path and old value as an immutable entry to the held ArrayList in call order;
   * context is ignored.
   */
  @Override
  public Object addEntry(Path path, Object oldValue, Object context) {
    ((ArrayList) value).add(new AbstractMap.SimpleImmutableEntry(path, oldValue));

    return null;
  }

  @Override
  public void onComplete(Task task) {
    // A cancelled task cancels the continuation, and a failed task resumes with its exception wrapped.
    // Otherwise the task's result is passed on.
    CancellableContinuation cont = (CancellableContinuation) value;
    Exception exception = task.getException();
    if (exception == null) {
      if (task.isCanceled()) {
        cont.cancel(null);
      } else {
        cont.resumeWith(task.getResult());
      }
    } else {
      cont.resumeWith(kotlin.ResultKt.createFailure(exception));
    }
  }

  @Override
  public Class getFactoryName() {
    return com.unity3d.mediation.mediationadapter.ad.interstitial.a.class;
  }

  @Override
  public Object then(Task task) throws Exception {
    // getResult rethrows an IOException failure directly. The keys are then checked in order:
    // registration_id, then unregistered, and otherwise error decides which IOException is thrown.
    Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
    if (bundle != null) {
      String token = bundle.getString("registration_id");
      if (token != null) {
        return token;
      }
      String err = bundle.getString("unregistered");
      if (err != null) {
        return err;
      }
      String err2 = bundle.getString("error");
      // The value RST is reported as INSTANCE_ID_RESET rather than as itself.
      if ("RST".equals(err2)) {
        ThrowHelper.throwIo("INSTANCE_ID_RESET");
      } else if (err2 != null) {
        ThrowHelper.throwIo(err2);
      } else {
        // When no known key is present, the whole bundle is logged as a warning with a stack trace
        // and then reported as SERVICE_NOT_AVAILABLE.
        String response = String.valueOf(bundle);
        int length = response.length();
        // The extra 21 is the length of "Unexpected response: ", so the builder never has to grow.
        StringBuilder sb = new StringBuilder(length + 21);
        sb.append("Unexpected response: ").append(response);
        Log.w("FirebaseInstanceId", sb.toString(), new Throwable());
        ThrowHelper.throwIo("SERVICE_NOT_AVAILABLE");
      }
    } else {
      // A null result bundle is also reported as SERVICE_NOT_AVAILABLE.
      ThrowHelper.throwIo("SERVICE_NOT_AVAILABLE");
    }
    return null;
  }
}
