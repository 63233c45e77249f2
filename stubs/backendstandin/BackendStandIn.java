// Stand-in for the mediation backend (instantiation service, tracking, diagnostics and S2S hosts): a small
// HTTP server on 127.0.0.1 that answers the protobuf protocol from each request and the settings file beside it,
// and prints one line for every request it gets.
package backendstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvents;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStandIn {
    /** The settings file beside this class, relative to the project root. */
    public static final String SETTINGS = "stubs/backendstandin/backend.properties";

    private final Properties settings = new Properties();
    private final HttpServer server;
    /** One line per request received, as printed. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public BackendStandIn(File settingsFile) throws IOException {
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL of this server, to be used as every host name. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange);
        byte[] answer = new byte[0];
        int status = 200;
        String line;
        try {
            if (path.endsWith("/v1/initialize")) {
                Sdk.InitializationRequest request = Sdk.InitializationRequest.parseFrom(body);
                line = "initialize app=" + request.getAppId() + " gdpr=" + request.getPrivacyInformation().getLawConsent().getGdpr();
                answer = initialize().toByteArray();
            } else if (path.endsWith("/v1/waterfall")) {
                Sdk.ConfigurationRequest request = Sdk.ConfigurationRequest.parseFrom(body);
                StringBuilder tokens = new StringBuilder();
                for (Sdk.ConfigurationRequest.AdapterConfiguration config : request.getAdapterConfigsList()) {
                    tokens.append(' ').append(config.getAdnetworkName()).append(":token=").append(config.getToken());
                }
                line = "waterfall adUnit=" + request.getAdUnitId() + " gdpr=" + request.getPrivacyInformation().getLawConsent().getGdpr()
                        + " ifa=" + request.getPrivacyInformation().getIfa() + tokens;
                answer = waterfall(request).toByteArray();
            } else if (path.endsWith("/api/v2/diagnostic")) {
                DiagnosticEvents.DiagnosticsEvent event = DiagnosticEvents.DiagnosticsEvent.parseFrom(body);
                line = "diagnostic " + event.getEventType() + " " + event.getAttributesMap();
            } else if (path.endsWith("/api/v1/initializationevent")) {
                line = "tracking " + TrackingEvents.InitializationEvent.parseFrom(body).getEventType();
            } else if (path.endsWith("/api/v1/adunitevent")) {
                TrackingEvents.AdUnitEvent event = TrackingEvents.AdUnitEvent.parseFrom(body);
                line = "tracking " + event.getEventType() + " adUnit=" + event.getAdUnitId();
            } else if (path.endsWith("/api/v1/waterfallevent")) {
                TrackingEvents.WaterfallEvent event = TrackingEvents.WaterfallEvent.parseFrom(body);
                line = "tracking " + event.getEventType() + " adUnit=" + event.getAdUnitId();
            } else if (path.endsWith("/api/v1/lineitemevent")) {
                TrackingEvents.LineItemEvent event = TrackingEvents.LineItemEvent.parseFrom(body);
                line = "tracking " + event.getEventType() + " lineItem=" + event.getLineItemId();
            } else {
                line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.length > 0 ? " " + new String(body, "UTF-8") : "");
            }
        } catch (IOException e) {
            status = 400;
            line = "unreadable " + path + ": " + e.getMessage();
        }
        String printed = "[backend] " + line + " -> " + status;
        received.add(printed);
        System.out.println(printed);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private Sdk.InitializationResponse initialize() {
        String url = url();
        Sdk.InitializationResponse.Builder response = Sdk.InitializationResponse.newBuilder()
                .setHostNames(Sdk.HostNames.newBuilder()
                        .setWaterfallInstantiationHostname(url)
                        .setTrackingHostname(url)
                        .setDiagnosticEventHostname(url)
                        .setS2SHostname(url))
                .setSdkConfiguration(Sdk.InitializationResponse.SdkConfiguration.newBuilder()
                        .setHttpMaxNumRetries(number("sdk.httpMaxNumRetries"))
                        .setMaximumLoadAttemptsPerAdUnitIdCount(number("sdk.maximumLoadAttemptsPerAdUnitIdCount"))
                        .setMaximumLoadAttemptsTimeframeInMilliseconds(number("sdk.maximumLoadAttemptsTimeframeInMilliseconds"))
                        .setAnrMonitorEnabled(Boolean.parseBoolean(settings.getProperty("sdk.anrMonitorEnabled")))
                        .setAnrReportingEnabled(Boolean.parseBoolean(settings.getProperty("sdk.anrReportingEnabled"))));
        for (String adapter : list("adapters")) {
            String[] parts = adapter.split(":");
            response.addAdapterClasses(Sdk.InitializationResponse.AdapterClass.newBuilder()
                    .setAdnetworkName(Enums.AdNetworkName.valueOf(parts[0]))
                    .setUsageType(Enums.UsageType.valueOf(parts[1])));
        }
        return response.build();
    }

    /** The requested ad unit with its line items; an unknown ad unit id gets a response without an ad unit. */
    private Sdk.ConfigurationResponse waterfall(Sdk.ConfigurationRequest request) {
        Sdk.ConfigurationResponse.Builder response = Sdk.ConfigurationResponse.newBuilder()
                .setInstanceId(UUID.randomUUID().toString())
                .setSourceVersions(Sdk.ConfigurationResponse.SourceVersions.newBuilder().setMedConfigId(settings.getProperty("medConfigId", "")))
                .setIsoCountryCode(settings.getProperty("country", ""))
                .setEnableImpressionReporting(Boolean.parseBoolean(settings.getProperty("impressionReporting")));
        String adUnitId = request.getAdUnitId();
        String format = settings.getProperty("adunit." + adUnitId + ".format");
        if (format == null) {
            return response.build();
        }
        Sdk.ConfigurationResponse.Waterfall.Builder waterfall = Sdk.ConfigurationResponse.Waterfall.newBuilder()
                .setWaterfallId("waterfall-" + adUnitId);
        for (String id : list("adunit." + adUnitId + ".lineitems")) {
            String prefix = "lineitem." + id + ".";
            Enums.AdNetworkName network = Enums.AdNetworkName.valueOf(settings.getProperty(prefix + "network"));
            Enums.UsageType usage = Enums.UsageType.valueOf(settings.getProperty(prefix + "usage", "TRADITIONAL"));
            // A bidding line item takes part only when the request carries a token of its network.
            if (usage == Enums.UsageType.HEADER_BIDDER && !hasToken(request, network)) {
                continue;
            }
            Sdk.ConfigurationResponse.LineItem.Builder item = Sdk.ConfigurationResponse.LineItem.newBuilder()
                    .setLineItemId(id)
                    .setLineItemName(settings.getProperty(prefix + "name", id))
                    .setAdNetwork(network)
                    .setLineItemUsageType(usage)
                    .setPubRevPerImpressionInMicros(number(prefix + "revenueMicros"))
                    .setPubRevCurrency(settings.getProperty(prefix + "currency", "USD"))
                    .setPubRevAccuracy(Enums.PubRevAccuracy.PUB_REV_ACCURACY_ESTIMATED)
                    .setLineItemPriorityType(Enums.LineItemPriorityType.LINE_ITEM_PRIORITY_TYPE_STANDARD)
                    .setLoadTimeoutInMilliseconds(number(prefix + "timeoutMillis"));
            for (String param : list(prefix + "params")) {
                String[] pair = param.split("=", 2);
                item.putItemParameters(pair[0], pair[1]);
            }
            waterfall.addLineItems(item);
        }
        return response.setAdUnit(Sdk.ConfigurationResponse.AdUnit.newBuilder()
                .setAdUnitName(adUnitId)
                .setAdUnitFormat(Enums.AdUnitFormat.valueOf(format))
                .setWaterfall(waterfall)).build();
    }

    private static boolean hasToken(Sdk.ConfigurationRequest request, Enums.AdNetworkName network) {
        for (Sdk.ConfigurationRequest.AdapterConfiguration config : request.getAdapterConfigsList()) {
            if (config.getAdnetworkName() == network && !config.getToken().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private long number(String key) {
        return Long.parseLong(settings.getProperty(key, "0").trim());
    }

    private String[] list(String key) {
        String value = settings.getProperty(key, "").trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }
}
