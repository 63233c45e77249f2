/*
 * Builds protobuf tracking events for SDK initialization, ad units, waterfalls and line items, and
 * queues each one for upload. Every send method reads the app id, app version, installation id,
 * optional fid and SDK version from the injected holders. It then stamps a random event id and a
 * timestamp and derives the endpoint from the tracking host in hostNames. Finally it pairs an
 * EventSendAction, which serializes and posts the event, with a callback that reports HTTP errors
 * and failures to eventLogger. Both go to the retry manager with a log message of the form "TYPE -
 * url".
 */
package com.unity3d.mediation.tracking;

import com.google.firebase.crashlytics.internal.model.MediationUtils;
import com.google.firebase.database.android.MultiRoleHolder;
import com.google.firebase.database.core.utilities.MultiFunctionHolder;
import com.google.firebase.iid.PersistenceStore;
import com.google.firebase.sessions.ObjectHolder;
import com.unity3d.mediation.ConfigKey;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.MediationAdapter;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;
import com.unity3d.mediation.tracking.v2.proto.AdUnitEventType;
import com.unity3d.mediation.tracking.v2.proto.AppEventType;
import com.unity3d.mediation.tracking.v2.proto.LineItemEventType;
import com.unity3d.mediation.tracking.v2.proto.Platform;
import com.unity3d.mediation.tracking.v2.proto.TrackingUsageType;
import com.unity3d.mediation.tracking.v2.proto.WaterfallEventType;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Main class for tracking module, builds app, ad unit, waterfall and line item events and sends them
 * through the retry manager
 */
public final class EventTracker implements Tracker {
    /**
     * Its value must be a LinkedHashMap keyed by ConfigKey, and getTrackingUrl reads the TRACKING
     * entry again on every send.
     */
    public final MultiFunctionHolder hostNames;
    /**
     * Its value is cast to PersistenceStore, whose secondary field supplies the installation id
     * for every event.
     */
    public final ObjectHolder installations;
    public final TrackingHttpClient httpClient;
    public final DiagnosticEventReporter eventLogger;
    public final DeviceInfo deviceInfo;
    /**
     * Supplies the game id, the app version through tertiary, and the fid through its secondary
     * PersistenceStore; the fid may be null.
     */
    public final MultiRoleHolder appInfo;
    public final RetryManager retryManager;

    public EventTracker(MultiFunctionHolder hostNames,
                        ObjectHolder installer,
                        TrackingHttpClient httpClient,
                        DiagnosticEventReporter eventLogger,
                        DeviceInfo deviceInfo,
                        MultiRoleHolder appInfo,
                        RetryManager retryManager
                        ) {
        this.hostNames = hostNames;
        this.installations = installer;
        this.httpClient = httpClient;
        this.eventLogger = eventLogger;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.retryManager = retryManager;
    }

    /**
     * Gives a null adapter the name "UNKNOWN" rather than failing; otherwise returns the adapter's
     * own name().
     */
    public static String adapterName(MediationAdapter mediationAdapter) {
        if (mediationAdapter == null) {
            return "UNKNOWN";
        }
        return mediationAdapter.name();
    }

    /**
     * Posts an initialization event to /api/v1/initializationevent; its callback uses kind 1, the
     * app path, and is keyed by the app id.
     */
    public final void sendInitializationEvent(AppEventType eventType) {
        String applicationId = appInfo.getGameId();
        String fid = (String) ((PersistenceStore) appInfo.secondary).primary;
        String trackingUrl = this.getTrackingUrl();
        // With no tracking host configured, getTrackingUrl returns "" and this yields the relative
        // "/api/v1/initializationevent". That string is not empty, so sendAsync hands it to
        // OkHttp, whose URL parsing rejects it, and the callback's onFailure reports the error.
        String url = trackingUrl.concat("/api/v1/initializationevent");

        TrackingEvents.InitializationEvent.Builder eventBuilder = TrackingEvents.InitializationEvent.newBuilder();
        eventBuilder.setAppId(applicationId);
        eventBuilder.setAppVersion((String) appInfo.tertiary);
        eventBuilder.setPlatform(Platform.PLATFORM_ANDROID);
        eventBuilder.setEventType(eventType);
        eventBuilder.setEventId(UUID.randomUUID().toString());
        eventBuilder.setTimestamp(MediationUtils.timestamp());
        eventBuilder.setInstallationId((String) ((PersistenceStore) installations.value).secondary);
        eventBuilder.setSdkVersion(deviceInfo.getMediationSdkVersion());
        // Generated protobuf setters reject null, so fid is set only when present and otherwise
        // stays at the proto default.
        if(fid != null){
            eventBuilder.setFid(fid);
        }
        // Kind 1 makes EventSendAction cast the builder to InitializationEvent.Builder, so the
        // kind and the builder type must change together.
        EventSendAction sendAction = new EventSendAction(this, eventBuilder, url, 1);
        String message = eventType.name() + " - " + url;
        EventCallback callback = new EventCallback(this, applicationId, eventType, url, 1);
        retryManager.send(sendAction, message, callback, 1);
    }

    /**
     * Posts a waterfall event; config must be a SdkConfigHolder because it is cast directly, and
     * its configuration supplies the config id, instance id, waterfall id and A/B variant id.
     */
    public final void sendWaterfallEvent(WaterfallEventType eventType,
                             ConfigHolder config,
                             String adUnitId,
                             String networkName,
                             int retryCount)
    {
        String applicationId = appInfo.getGameId();
        String fid = (String) ((PersistenceStore) appInfo.secondary).primary;
        String trackingUrl = this.getTrackingUrl();
        String url = trackingUrl.concat("/api/v1/waterfallevent");
        SdkConfigHolder configHolder = (SdkConfigHolder) config;
        // Despite the local name, this is the configuration's instance id; it fills the instanceId
        // field and becomes the callback's eventName.
        String gameId = configHolder.configuration.getInstanceId();
        TrackingEvents.WaterfallEvent.Builder eventBuilder = TrackingEvents.WaterfallEvent.newBuilder();
        eventBuilder.setPlatform(Platform.PLATFORM_ANDROID);
        eventBuilder.setTimestamp(MediationUtils.timestamp());
        eventBuilder.setEventId(UUID.randomUUID().toString());
        eventBuilder.setInstallationId((String) ((PersistenceStore) installations.value).secondary);
        eventBuilder.setAppId(applicationId);
        eventBuilder.setAppVersion((String) appInfo.tertiary);
        eventBuilder.setAdUnitId(adUnitId);
        eventBuilder.setEventType(eventType);
        eventBuilder.setMedConfigId(configHolder.configuration.getSourceVersions().getMedConfigId());
        eventBuilder.setInstanceId(gameId);
        eventBuilder.setWaterfallId(configHolder.configuration.getAdUnit().getWaterfall().getWaterfallId());
        eventBuilder.setSdkVersion(deviceInfo.getMediationSdkVersion());
        eventBuilder.setNetworkName(networkName);
        eventBuilder.setAbVariantId(configHolder.configuration.getAdUnit().getWaterfall().getAbVariantId());
        eventBuilder.setRetryCount(retryCount);
        if(fid != null){
            eventBuilder.setFid(fid);
        }
        EventSendAction sendAction = new EventSendAction(this, eventBuilder, url, 0);
        String message = eventType.name() + " - " + url;
        WaterfallEventCallback callback =
                new WaterfallEventCallback(this, gameId, adUnitId, eventType, config, url);
        retryManager.send(sendAction, message, callback, 1);
    }

    /**
     * Posts an ad unit event with adapterName copied verbatim; kind 2 selects AdUnitEvent.Builder
     * in EventSendAction, and callback kind 0 logs and reports by adUnitId.
     */
    public final void sendAdUnitEvent(String adUnitId, AdUnitEventType eventType, String adapterName){
        String applicationId = appInfo.getGameId();
        String fid = (String) ((PersistenceStore) appInfo.secondary).primary;
        String trackingUrl = this.getTrackingUrl();
        String url = trackingUrl.concat("/api/v1/adunitevent");

        TrackingEvents.AdUnitEvent.Builder eventBuilder = TrackingEvents.AdUnitEvent.newBuilder();
        eventBuilder.setAppId(applicationId);
        eventBuilder.setAppVersion((String) appInfo.tertiary);
        eventBuilder.setPlatform(Platform.PLATFORM_ANDROID);
        eventBuilder.setAdUnitId(adUnitId);
        eventBuilder.setEventType(eventType);
        eventBuilder.setEventId(UUID.randomUUID().toString());
        eventBuilder.setTimestamp(MediationUtils.timestamp());
        eventBuilder.setInstallationId((String) ((PersistenceStore) installations.value).secondary);
        eventBuilder.setSdkVersion(deviceInfo.getMediationSdkVersion());
        eventBuilder.setAdapterName(adapterName);
        if(fid != null){
            eventBuilder.setFid(fid);
        }
        EventSendAction sendAction = new EventSendAction(this, eventBuilder, url, 2);
        String message = eventType.name() + " - " + url;
        EventCallback callback = new EventCallback(this, adUnitId, eventType, url, 0);
        retryManager.send(sendAction, message, callback, 1);
    }

    /**
     * Posts a line item event; like sendWaterfallEvent it needs a SdkConfigHolder, and it also
     * records the line item, ad network, network game id and usage type.
     */
    public final void sendLineItemEvent(String lineItemId,
                           String adNetworkId,
                           LineItemEventType eventType,
                           ConfigHolder config,
                           String adUnitId,
                           String networkGameId,
                           Enums.UsageType usageType,
                           int retryCount) {
        String applicationId = appInfo.getGameId();
        String fid = (String) ((PersistenceStore) appInfo.secondary).primary;
        String trackingUrl = this.getTrackingUrl();
        String url = trackingUrl.concat("/api/v1/lineitemevent");
        SdkConfigHolder configHolder = (SdkConfigHolder) config;
        String gameId = configHolder.configuration.getInstanceId();
        // maps the configuration usage type onto the tracking usage type
        int ordinal = usageType.ordinal();
        // For example, ordinal 1 gives USAGE_TYPE_TRADITIONAL, ordinal 2 gives
        // USAGE_TYPE_HEADER_BIDDER, and ordinal 0 or any ordinal above 2 gives USAGE_TYPE_UNKNOWN;
        // reordering Enums.UsageType changes this mapping with no error.
        TrackingUsageType trackingUsageType = ordinal != 1
                ? ordinal != 2 ? TrackingUsageType.USAGE_TYPE_UNKNOWN : TrackingUsageType.USAGE_TYPE_HEADER_BIDDER
                : TrackingUsageType.USAGE_TYPE_TRADITIONAL;
        TrackingEvents.LineItemEvent.Builder eventBuilder = TrackingEvents.LineItemEvent.newBuilder();
        eventBuilder.setPlatform(Platform.PLATFORM_ANDROID);
        eventBuilder.setTimestamp(MediationUtils.timestamp());
        eventBuilder.setEventId(UUID.randomUUID().toString());
        eventBuilder.setInstallationId((String) ((PersistenceStore) installations.value).secondary);
        eventBuilder.setAppId(applicationId);
        eventBuilder.setAppVersion((String) appInfo.tertiary);
        eventBuilder.setAdUnitId(adUnitId);
        eventBuilder.setLineItemId(lineItemId);
        eventBuilder.setAdNetworkId(adNetworkId);
        eventBuilder.setEventType(eventType);
        eventBuilder.setMedConfigId(configHolder.configuration.getSourceVersions().getMedConfigId());
        eventBuilder.setInstanceId(gameId);
        eventBuilder.setWaterfallId(configHolder.configuration.getAdUnit().getWaterfall().getWaterfallId());
        eventBuilder.setSdkVersion(deviceInfo.getMediationSdkVersion());
        eventBuilder.setNetworkGameId(networkGameId);
        eventBuilder.setUsageType(trackingUsageType);
        eventBuilder.setAbVariantId(configHolder.configuration.getAdUnit().getWaterfall().getAbVariantId());
        eventBuilder.setRetryCount(retryCount);
        if(fid != null){
            eventBuilder.setFid(fid);
        }
        // Kind 3 falls into EventSendAction's default branch, which casts the builder to
        // LineItemEvent.Builder.
        EventSendAction sendAction = new EventSendAction(this, eventBuilder, url, 3);
        String message = eventType.name() + " - " + url;
        LineItemEventCallback callback =
                new LineItemEventCallback(this, gameId, adUnitId, adNetworkId, eventType, config, url);
        retryManager.send(sendAction, message, callback, 1);
    }


    /**
     * Returns the TRACKING host from the hostNames map, or "" when it is absent, so the send
     * methods never concatenate onto null.
     */
    public final String getTrackingUrl(){
        String trackingUrl = (String) ((LinkedHashMap) this.hostNames.value).get(ConfigKey.TRACKING);
        if (trackingUrl == null) {
            trackingUrl = "";
        }
        return trackingUrl;
    }

    /**
     * Records a transport failure with status code 0, because no HTTP response exists, and uses
     * the exception's toString as the message; every caller shown passes the endpoint URL as
     * routeType.
     */
    public static void reportFailure(EventTracker eventLogger,
                                      String ownerId,
                                      String gameId,
                                      String routeType,
                                      Exception exception) {
        eventLogger.eventLogger.reportTrackingHttpError(
                0, ownerId, gameId, routeType, exception.toString());
    }
}
