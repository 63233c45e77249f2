package com.unity3d.mediation.tracking;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.google.firebase.database.android.MultiRoleHolder;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.iid.PersistenceStore;
import com.google.firebase.sessions.ObjectHolder;
import com.unity3d.mediation.ConfigKey;
import com.unity3d.mediation.InitState;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdapterSummary;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents;
import com.unity3d.mediation.tracking.v2.proto.Platform;
import com.unity3d.mediation.tracking.v2.proto.TrackingEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Class for reporting Diagnostic Events. Every report is built into a diagnostics event and sent
 * through {@link #sendDiagnosticEvent(TrackingEventType, String, String, HashMap, HashMap)}.
 */
public final class DiagnosticEventReporter implements DiagnosticReporter {

  /**
   * Signatures already sent by reportAdapterNotFound. The list is only read and written inside
   * that synchronized method and is never cleared.
   */
  public final ArrayList<String> reportedErrors = new ArrayList<>();

  public final TrackingHttpClient httpClient;

  public final MultiFunctionHolder serverConfig;
  public final MultiRoleHolder appInfo;
  public final ObjectHolder sessionManager;
  public final DeviceInfo deviceInfo;

  /**
   * When false, sendDiagnosticEvent returns before building anything, so every report is dropped.
   */
  public boolean enabled = true;
  public final Platform platform = Platform.PLATFORM_ANDROID;

  public DiagnosticEventReporter(
      MultiFunctionHolder serverConfig,
      MultiRoleHolder appInfo,
      TrackingHttpClient httpClient,
      ObjectHolder sessionManager,
      DeviceInfo deviceInfo) {
    super();
    this.httpClient = httpClient;
    this.serverConfig = serverConfig;
    this.appInfo = appInfo;
    this.sessionManager = sessionManager;
    this.deviceInfo = deviceInfo;
  }

  /**
   * Maps by ordinal, so reordering the UsageType constants changes the strings. Ordinal 0 and
   * anything above 2 give USAGE_TYPE_UNKNOWN. A null usageType throws.
   */
  public static String usageTypeToString(Enums.UsageType usageType) {
    switch (usageType.ordinal()) {
      case 1:
        return "USAGE_TYPE_TRADITIONAL";
      case 2:
        return "USAGE_TYPE_HEADER_BIDDER";
      default:
        return "USAGE_TYPE_UNKNOWN";
    }
  }

  /**
   * A null adNetwork yields name "UNKNOWN" and the literal string "null" for both versions. That
   * literal is non-empty, so it survives the empty-value filter in sendDiagnosticEvent.
   */
  public static void addAdNetworkInfo(
      HashMap<String, String> attributes, MediationAdapter adNetwork) {
    AdapterSummary adNetworkInfo = null;
    if (adNetwork != null) {
      adNetworkInfo = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(adNetwork);
    }
    attributes.put("AD_NETWORK_NAME", adNetwork == null ? "UNKNOWN" : adNetwork.name());
    attributes.put("ADAPTER_VERSION", adNetworkInfo == null ? "null" : "1.1.0");
    attributes.put("AD_NETWORK_SDK_VERSION", adNetworkInfo == null ? "null" : "4.4.1");
  }

  /**
   * Each key gets the prefix with a trailing space, e.g. "id" becomes "ADAPTER_PARAMETER id". An
   * existing attribute with the same key is overwritten.
   */
  public static void addAdapterParameters(
      HashMap<String, String> attributes, HashMap<String, String> parameters) {
    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
      attributes.put("ADAPTER_PARAMETER " + parameter.getKey(), parameter.getValue());
    }
  }

  /**
   * Reports a diagnostic tracking event for an HTTP error of the instantiation service
   *
   * @param statusCode the HTTP status code for the error
   * @param organizationId the organization ID for when the error was reported
   * @param url the URL that generated the error
   */
  public void reportInstantiationHttpError(int statusCode, String organizationId, String url) {
    HashMap<String, Integer> metrics = new HashMap<>();
    metrics.put("STATUS_CODE", statusCode);

    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("URL", url);

    sendDiagnosticEvent(
        TrackingEventType.EVENT_TYPE_INSTANTIATION_SERVICE_HTTP_ERROR,
        organizationId,
        null,
        attributes,
        metrics);
  }

  /**
   * Reports a diagnostic tracking event for an HTTP error when making a tracking request
   *
   * @param statusCode the HTTP status code for the error
   * @param organizationId the organizationId for when the error was reported
   * @param impressionId the AD_IMPRESSION_ID for when the error was reported
   * @param url the URL that generated the error
   * @param errorMessage the error message for reporting why the HTTP request failed
   */
  public void reportTrackingHttpError(
      int statusCode,
      String organizationId,
      String impressionId,
      String url,
      String errorMessage) {
    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("URL", url);
    attributes.put("ERROR_MESSAGE", errorMessage);

    HashMap<String, Integer> metrics = new HashMap<>();
    metrics.put("STATUS_CODE", statusCode);

    sendDiagnosticEvent(
        TrackingEventType.EVENT_TYPE_TRACKING_SERVICE_HTTP_ERROR,
        organizationId,
        impressionId,
        attributes,
        metrics);
  }

  /**
   * Reports a diagnostic tracking event for when an ad unit is loaded
   *
   * @param adUnitFormat the type of the ad unit that was loaded
   * @param organizationId ORGANIZATION_ID
   * @param totalLoadCount the value reported as AD_UNIT_ID_TOTAL_LOAD_COUNT
   * @param unloadedLoadCount the value reported as AD_UNIT_ID_UNLOADED_LOAD_COUNT
   * @param trackingMaps common mediation {@link TrackingMaps} for a diagnostic tracking event
   */
  public void reportAdUnitLoad(
      AdUnitFormat adUnitFormat,
      String organizationId,
      int totalLoadCount,
      int unloadedLoadCount,
      TrackingMaps trackingMaps) {
    HashMap<String, String> attributes = new HashMap<>();
    HashMap<String, Integer> metrics = new HashMap<>();

    metrics.put("AD_UNIT_ID_TOTAL_LOAD_COUNT", totalLoadCount);
    metrics.put("AD_UNIT_ID_UNLOADED_LOAD_COUNT", unloadedLoadCount);
    // Tracking entries go in after the two counts, so an eventsByType key with the same name
    // replaces a count.
    if (trackingMaps != null) {
      attributes.putAll(trackingMaps.eventsById);
      metrics.putAll(trackingMaps.eventsByType);
    }

    TrackingEventType eventType;
    // Dispatches on ordinal: 1 is rewarded, 2 interstitial, 3 banner. Any other format returns
    // without sending. Screen info is added after the tracking maps, so screen keys win over
    // tracking entries.
    switch (adUnitFormat.ordinal()) {
      case 3:
        addScreenInfo(attributes, metrics);
        eventType = TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_LOAD;
        break;
      case 2:
        eventType = TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOAD;
        break;
      case 1:
        eventType = TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_LOAD;
        break;
      default:
        return;
    }

    sendDiagnosticEvent(eventType, organizationId, null, attributes, metrics);
  }

  public void reportAdUnitCreated(
      AdUnitFormat adUnitFormat,
      String adUnitId,
      TrackingMaps trackingMaps) {
    HashMap<String, String> attributes = new HashMap<>();
    HashMap<String, Integer> metrics = new HashMap<>();

    if (trackingMaps != null) {
      attributes.putAll(trackingMaps.eventsById);
      metrics.putAll(trackingMaps.eventsByType);
    }

    TrackingEventType eventType;
    switch (adUnitFormat.ordinal()) {
      case 3:
        addScreenInfo(attributes, metrics);
        eventType = TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_CREATED;
        break;
      case 2:
        eventType = TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_CREATED;
        break;
      case 1:
        eventType = TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_CREATED;
        break;
      default:
        return;
    }
    // The adUnitId is sent in the organization id slot of the event.
    sendDiagnosticEvent(eventType, adUnitId, null, attributes, metrics);
  }

  /**
   * Reports a diagnostic tracking event for when an ad unit failed to load
   *
   * @param adUnitFormat the format for the ad unit that failed to load
   * @param organizationId ORGANIZATION_ID
   * @param impressionId AD_IMPRESSION_ID
   * @param loadError LoadError
   * @param elapsedRealtime the time from which AD_UNIT_FAILED_TO_LOAD_TIME_MS is computed
   * @param trackingMaps common mediation {@link TrackingMaps} for a diagnostic tracking event
   */
  public void reportAdUnitLoadFailed(
      AdUnitFormat adUnitFormat,
      String organizationId,
      String impressionId,
      LoadError loadError,
      long elapsedRealtime,
      TrackingMaps trackingMaps) {

    HashMap<String, String> attributes = new HashMap<>();
    // A null loadError gives "LOAD_ERROR_null".
    attributes.put("ERROR_TYPE", "LOAD_ERROR_" + loadError);

    HashMap<String, Integer> metrics = new HashMap<>();
    // The cast narrows the long result to int; values beyond the int range wrap.
    metrics.put("AD_UNIT_FAILED_TO_LOAD_TIME_MS", (int) MediationUtils.elapsedSince(elapsedRealtime));
    if (trackingMaps != null) {
      attributes.putAll(trackingMaps.eventsById);
      metrics.putAll(trackingMaps.eventsByType);
    }

    TrackingEventType eventType;
    switch (adUnitFormat.ordinal()) {
      case 3:
        addScreenInfo(attributes, metrics);
        eventType = TrackingEventType.EVENT_TYPE_BANNER_ADUNIT_LOAD_FAILED;
        break;
      case 2:
        eventType = TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_LOAD_FAILED;
        break;
      case 1:
        eventType = TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_LOAD_FAILED;
        break;
      default:
        return;
    }

    sendDiagnosticEvent(eventType, organizationId, impressionId, attributes, metrics);
  }

  /**
   * Reports a diagnostic tracking event for when an ad unit is about to show
   *
   * @param adUnitFormat the format for the ad unit that was shown
   * @param organizationId ORGANIZATION_ID
   * @param impressionId the AD_IMPRESSION_ID for when the event was reported
   * @param adNetwork the AD_NETWORK for when the event was reported
   * @param time the time from which AD_UNIT_LOADED_TO_SHOW_TIME_MS is computed
   */
  public void reportAdUnitShow(
      AdUnitFormat adUnitFormat,
      String organizationId,
      String impressionId,
      MediationAdapter adNetwork,
      Enums.UsageType usageType,
      long time) {
    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("USAGE_TYPE", usageTypeToString(usageType));
    addAdNetworkInfo(attributes, adNetwork);

    HashMap<String, Integer> metrics = new HashMap<>();
    metrics.put("AD_UNIT_LOADED_TO_SHOW_TIME_MS", (int) MediationUtils.elapsedSince(time));

    TrackingEventType eventType;
    // Show events exist only for interstitial (2) and rewarded (1). Banners and other formats send
    // nothing.
    switch (adUnitFormat.ordinal()) {
      case 2:
        eventType = TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW;
        break;
      case 1:
        eventType = TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_SHOW;
        break;
      default:
        return;
    }

    sendDiagnosticEvent(eventType, organizationId, impressionId, attributes, metrics);
  }

  /**
   * Reports a diagnostic tracking event for when an ad unit failed to show
   *
   * @param adUnitFormat the format for the ad unit that was shown
   * @param organizationId ORGANIZATION_ID
   * @param impressionId AD_IMPRESSION_ID
   * @param lineItemId LINE_ITEM_ID
   * @param adNetwork the AD_NETWORK for when the error was reported
   * @param usageType ad unit usage type
   * @param errorType ad unit error type
   * @param errorMessage error message
   */
  public void reportAdUnitShowFailed(
      AdUnitFormat adUnitFormat,
      String organizationId,
      String impressionId,
      String lineItemId,
      MediationAdapter adNetwork,
      Enums.UsageType usageType,
      int errorType,
      String errorMessage) {
    // Error codes other than 1 and 2 produce "SHOW_ERROR_null".
    String errorTypeName = "null";
    switch (errorType) {
      case 1:
        errorTypeName = "AD_NOT_LOADED";
        break;
      case 2:
        errorTypeName = "ACTION_BLOCKED";
        break;
    }

    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("LINE_ITEM_ID", lineItemId);
    attributes.put("ERROR_TYPE", "SHOW_ERROR_" + errorTypeName);
    attributes.put("USAGE_TYPE", usageTypeToString(usageType));
    attributes.put("ERROR_MESSAGE", errorMessage);
    addAdNetworkInfo(attributes, adNetwork);

    TrackingEventType eventType;
    switch (adUnitFormat.ordinal()) {
      case 2:
        eventType = TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW_FAILED;
        break;
      case 1:
        eventType = TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_SHOW_FAILED;
        break;
      default:
        return;
    }

    sendDiagnosticEvent(eventType, organizationId, impressionId, attributes, null);
  }

  /**
   * Reports a diagnostic tracking event for when an adapter failed to show an ad unit
   *
   * @param adUnitFormat the format for the ad unit that was shown
   * @param organizationId the organizationId for when the error was reported
   * @param impressionId the AD_IMPRESSION_ID for when the error was reported
   * @param lineItemId the LINE_ITEM_ID of the ad that failed to show
   * @param adNetwork the AD_NETWORK for when the error was reported
   * @param usageType UNKNOWN, TRADITIONAL or HEADER_BIDDING
   * @param adapterErrorType the type of adapter error encountered
   * @param errorMessage the error message
   */
  public void reportAdapterShowFailed(
      AdUnitFormat adUnitFormat,
      String organizationId,
      String impressionId,
      String lineItemId,
      MediationAdapter adNetwork,
      Enums.UsageType usageType,
      AdapterShowError adapterErrorType,
      String errorMessage) {

    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("LINE_ITEM_ID", lineItemId);
    // A null adapterErrorType gives "ADAPTER_SHOW_ERROR_null".
    attributes.put("ERROR_TYPE", "ADAPTER_SHOW_ERROR_" + adapterErrorType);
    attributes.put("USAGE_TYPE", usageTypeToString(usageType));
    attributes.put("ERROR_MESSAGE", errorMessage);
    addAdNetworkInfo(attributes, adNetwork);

    TrackingEventType eventType;
    switch (adUnitFormat.ordinal()) {
      case 2:
        eventType = TrackingEventType.EVENT_TYPE_INTERSTITIAL_ADUNIT_SHOW_FAILED;
        break;
      case 1:
        eventType = TrackingEventType.EVENT_TYPE_REWARDED_ADUNIT_SHOW_FAILED;
        break;
      default:
        return;
    }

    sendDiagnosticEvent(eventType, organizationId, impressionId, attributes, null);
  }

  public final void sendDiagnosticEvent(
      TrackingEventType eventType,
      String organizationId,
      String impressionId,
      HashMap<String, String> attributes,
      HashMap<String, Integer> metrics) {

    // The enabled check comes first, so a disabled reporter does no building, lookup or network
    // work.
    if (!this.enabled) {
      return;
    }

    // A null impression id is replaced by the fixed all-zero UUID string, so the builder never
    // receives null here.
    impressionId = impressionId == null ? "00000000-0000-0000-0000-000000000000" : impressionId;

    DiagnosticEvents.DiagnosticsEvent.Builder builder = DiagnosticEvents.DiagnosticsEvent.newBuilder();
    builder.setPlatform(this.platform);
    builder.setSdkVersion(this.deviceInfo.getMediationSdkVersion());
    builder.setBuildInfo(this.deviceInfo.buildInfo().buildDeviceInfo());
    builder.setUnityPlayerAvailable(this.deviceInfo.getUnityPlayerAvailable());

    builder.setAppInfo(this.appInfo.getGameId());
    builder.setAppId((String) this.appInfo.tertiary);

    builder.setEventType(eventType);
    builder.setTimestamp(MediationUtils.timestamp());

    builder.setImpressionId(impressionId);
    // Each call draws a new random event id, so two identical reports remain distinct events.
    builder.setEventId(UUID.randomUUID().toString());
    builder.setSessionId((String) ((PersistenceStore) this.sessionManager.value).secondary);

    // Organization and user ids are optional: they are left unset when null rather than passed to
    // the builder.
    if (organizationId != null) {
      builder.setOrganizationId(organizationId);
    }

    String userId = (String) ((PersistenceStore) this.appInfo.secondary).primary;
    if (userId != null) {
      builder.setUserId(userId);
    }

    // Filtering mutates the caller's map in place. Removal goes through the iterator, because
    // removing from the map during the loop would throw ConcurrentModificationException.
    if (attributes != null) {
      for (Iterator<Map.Entry<String, String>> it = attributes.entrySet().iterator();
          it.hasNext(); ) {
        Map.Entry<String, String> pair = it.next();
        if (pair.getValue() == null || pair.getValue().isEmpty()) {
          // Attributes with null or empty values are not reported.
          it.remove();
        }
      }
      if (attributes.size() > 0) {
        builder.putAllAttributes(attributes);
      }
    }

    if (metrics != null && metrics.size() > 0) {
      builder.putAllMetrics(metrics);
    }

    // Build and send failures are caught and logged, so reporting never throws back into the ad
    // flow.
    try {
      DiagnosticEvents.DiagnosticsEvent diagnosticEvent =
          builder.build();
      // The path is appended to the configured DIAGNOSTICS base, e.g. "B" becomes
      // "B/api/v2/diagnostic". With no base set, only the bare path is sent.
      String diagnosticsUrl =
          (String) ((LinkedHashMap) this.serverConfig.value).get(ConfigKey.DIAGNOSTICS);
      this.httpClient.sendAsync(
          diagnosticEvent.toByteArray(),
          (diagnosticsUrl == null ? "" : diagnosticsUrl) + "/api/v2/diagnostic",
          new DiagnosticEventCallback(eventType));

    } catch (Exception e) {
      MultiFunctionHolder.logError("Send Diagnostic Event Exception: ", e);
    }
  }

  /**
   * Reports a diagnostic tracking event for when a loading adapter could not be found, once per
   * adapter interface and ad network
   *
   * @param adnObject the adapter interface that was not found
   * @param adNetwork the AdNetwork that was being loaded
   */
  public synchronized void reportAdapterNotFound(
      Class<?> adnObject,
      String organizationId,
      String impressionId,
      MediationAdapter adNetwork) {
    // The signature joins the two names with no separator, e.g. "Foo" and "BAR" give "FooBAR".
    // Unlike addAdNetworkInfo, this line throws if adNetwork is null.
    String errorSignature = adnObject.getSimpleName() + adNetwork.name();

    if (this.reportedErrors.contains(errorSignature)) {
      return;
    }

    // Recorded before sending, so a pair counts as reported even when the reporter is disabled or
    // the send fails. Because the method is synchronized, the check and the add are atomic, and
    // each pair is sent at most once per instance.
    this.reportedErrors.add(errorSignature);

    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("ADAPTER_INTERFACE", adnObject.getSimpleName());
    addAdNetworkInfo(attributes, adNetwork);

    sendDiagnosticEvent(
        TrackingEventType.EVENT_TYPE_FAILED_TO_FIND_ADAPTER,
        organizationId,
        impressionId,
        attributes,
        null);
  }

  /**
   * Reports a diagnostic tracking event for when getting a header bidding token failed
   *
   * @param organizationId the ORGANIZATION_ID for when the error was reported
   * @param adNetwork the AD_NETWORK for when the error was reported
   * @param adapterInitializationState the init state of the adapter
   * @param adapterError the header bidding token error type
   * @param errorMessage adapter error message
   * @param elapsedRealtime the time the token operation took in milliseconds
   */
  public void reportHeaderBiddingTokenError(
      String organizationId,
      MediationAdapter adNetwork,
      InitState adapterInitializationState,
      int adapterError,
      String errorMessage,
      long elapsedRealtime) {

    HashMap<String, String> attributes = new HashMap<>();
    addAdNetworkInfo(attributes, adNetwork);

    String errorTypeName;
    // Codes 1 to 6 have names; any other code becomes "HEADER_BIDDING_TOKEN_ERROR_null".
    switch (adapterError) {
      case 2:
        errorTypeName = "NO_TOKEN";
        break;
      case 3:
        errorTypeName = "AD_NETWORK_ERROR";
        break;
      case 4:
        errorTypeName = "AD_NETWORK_TIMED_OUT";
        break;
      case 5:
        errorTypeName = "AD_NETWORK_INITIALIZING";
        break;
      case 6:
        errorTypeName = "AD_NETWORK_FAILED_TO_INITIALIZE";
        break;
      case 1:
        errorTypeName = "UNKNOWN";
        break;
      default:
        errorTypeName = "null";
        break;
    }

    attributes.put("ERROR_TYPE", "HEADER_BIDDING_TOKEN_ERROR_" + errorTypeName);
    attributes.put("ERROR_MESSAGE", errorMessage);
    // adapterInitializationState must be non-null, because name() is called on it.
    attributes.put("ADAPTER_INITIALIZATION_STATE", adapterInitializationState.name());

    HashMap<String, Integer> metrics = new HashMap<>();
    // Unlike the other timings, elapsedRealtime is sent as given without going through
    // MediationUtils.elapsedSince. It is only narrowed to int.
    metrics.put("TOKEN_OPERATION_TIME_ELAPSED_IN_MILLISECONDS", (int) elapsedRealtime);

    sendDiagnosticEvent(
        TrackingEventType.EVENT_TYPE_GET_HB_TOKEN_FAILED,
        organizationId,
        null,
        attributes,
        metrics);
  }

  public void reportAdapterLoadFailed(
      String organizationId,
      AdUnitFormat adUnitFormat,
      String lineItemId,
      String impressionId,
      MediationAdapter adNetwork,
      int adapterError,
      String errorMessage,
      long elapsedRealtime,
      TrackingMaps trackingMaps) {

    HashMap<String, String> attributes = new HashMap<>();
    attributes.put(
        "ERROR_TYPE",
        "ADAPTER_LOAD_ERROR_".concat(com.google.android.gms.internal.play_billing.AdapterErrorNames.loadErrorName(adapterError)));

    attributes.put("ERROR_MESSAGE", errorMessage);
    attributes.put("LINE_ITEM_ID", lineItemId);
    addAdNetworkInfo(attributes, adNetwork);

    HashMap<String, Integer> metrics = new HashMap<>();
    metrics.put("ADAPTER_FAILED_TO_LOAD_TIME_MS", (int) MediationUtils.elapsedSince(elapsedRealtime));

    // Screen info goes in before the tracking maps here, so tracking entries overwrite screen
    // keys. In the ad-unit methods the order is reversed.
    if (adUnitFormat == AdUnitFormat.AD_UNIT_FORMAT_BANNER) {
      addScreenInfo(attributes, metrics);
    }

    if (trackingMaps != null) {
      attributes.putAll(trackingMaps.eventsById);
      metrics.putAll(trackingMaps.eventsByType);
    }

    this.sendDiagnosticEvent(
        TrackingEventType.EVENT_TYPE_ADAPTER_LOAD_FAILED,
        organizationId,
        impressionId,
        attributes,
        metrics);
  }

  public void addScreenInfo(HashMap<String, String> attributes, HashMap<String, Integer> metrics) {
    String orientation;
    // Android reports portrait as 1 and landscape as 2; these become internal codes 2 and 1.
    // Undefined (0) or any other value becomes 3. The second switch therefore only sees 1 to 3.
    int orientationInt = this.deviceInfo.context.getResources().getConfiguration().orientation;
    switch (orientationInt) {
      case 1:
        orientationInt = 2;
        break;
      case 2:
        orientationInt = 1;
        break;
      default:
        orientationInt = 3;
    }
    switch (orientationInt) {
      case 1:
        orientation = "LANDSCAPE";
        break;
      case 2:
        orientation = "PORTRAIT";
        break;
      case 3:
        orientation = "OTHER";
        break;
      default:
        throw null;
    }

    attributes.put("SCREEN_ORIENTATION", orientation);
    // Density is sent as text, e.g. 2.75f becomes "2.75".
    attributes.put("PX_CONVERSION_RATE", String.valueOf(this.deviceInfo.getDensity()));
    // Pixels divided by density give density-independent pixels, truncated: 1080 px at 2.75 gives
    // 392. A zero density reports raw pixels instead, because the float division would give
    // Infinity and the cast would clamp it to Integer.MAX_VALUE.
    metrics.put(
        "SCREEN_WIDTH",
        this.deviceInfo.getDensity() != 0.0f
            ? (int) (this.deviceInfo.getScreenWidth() / this.deviceInfo.getDensity())
            : this.deviceInfo.getScreenWidth());
    metrics.put(
        "SCREEN_HEIGHT",
        this.deviceInfo.getDensity() != 0.0f
            ? (int) (this.deviceInfo.getScreenHeight() / this.deviceInfo.getDensity())
            : this.deviceInfo.getScreenHeight());
  }
}
