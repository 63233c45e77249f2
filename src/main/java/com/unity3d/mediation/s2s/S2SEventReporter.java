package com.unity3d.mediation.s2s;

import com.google.firebase.database.android.MultiRoleHolder;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.sessions.ObjectHolder;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.tracking.TrackingHttpClient;

import kotlin.Unit;

/**
 * Sends the server-to-server reward callback. All five collaborators are final and set once by the
 * constructor.
 */
public final class S2SEventReporter implements S2SReporter {
  public final MultiRoleHolder appInfo;

  public final MultiFunctionHolder hostNames;

  public final ObjectHolder sessionManager;

  public final TrackingHttpClient httpClient;

  public final RetryManager retryManager;

  public S2SEventReporter(
      MultiRoleHolder appInfo,
      MultiFunctionHolder hostNames,
      ObjectHolder sessionManager,
      TrackingHttpClient httpClient,
      RetryManager retryManager) {
    this.appInfo = appInfo;
    this.hostNames = hostNames;
    this.sessionManager = sessionManager;
    this.httpClient = httpClient;
    this.retryManager = retryManager;
  }

  /**
   * Sends the server-to-server reward callback as JSON to the S2S host's /api/v1/s2s; skipped when
   * no S2S host is configured.
   */
  public void sendRewardCallback(String adUnitId, String lineItemId, String instanceId, String userId,
      String customData, com.unity3d.mediation.IReward reward) {
    String host = (String) ((java.util.Map) hostNames.value).get(com.unity3d.mediation.ConfigKey.S2S);
    if (host == null || host.isEmpty()) {
      return;
    }
    try {
      org.json.JSONObject body = new org.json.JSONObject()
          .put("app_id", appInfo.getGameId())
          .put("installation_id", ((com.google.firebase.iid.PersistenceStore) appInfo.secondary).primary)
          .put("session_id", ((com.google.firebase.iid.PersistenceStore) sessionManager.value).secondary)
          .put("ad_unit_id", adUnitId)
          .put("line_item_id", lineItemId)
          .put("instance_id", instanceId)
          .put("user_id", userId)
          .put("custom_data", customData)
          .put("reward_type", reward.getType())
          .put("reward_amount", reward.getAmount());
      byte[] bytes = body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
      String url = host + "/api/v1/s2s";
      // Mode 2: a failed send is retried with backoff; the callback hears the success or the final
      // failure.
      retryManager.send(callback -> {
        httpClient.sendAsync(bytes, url, callback);
        return Unit.INSTANCE;
      }, "s2s reward - " + url, new com.unity3d.mediation.reporting.ReportCallback(2), 2);
    } catch (org.json.JSONException e) {
      MultiFunctionHolder.logError("Failed to build the s2s callback event: ", e);
    }
  }
}
