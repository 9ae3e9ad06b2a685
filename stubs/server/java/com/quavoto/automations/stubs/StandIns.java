/*
 * Starts, for the tests and the start command, what the app runs beside on 127.0.0.1, each on a
 * free port: a real MQTT broker (Moquette, in this JVM, telemetry and persistence off), the
 * backend stand-in (BackendStandIn) and the panels stand-in (PanelsStandIn). While they run, the
 * JVM's https.proxyHost/https.proxyPort point the app's backend URLs at the backend stand-in's
 * HTTPS front, whose certificate the JVM's HTTPS connections trust; the app's broker setting is to
 * be pointed at brokerUrl().
 */
package com.quavoto.automations.stubs;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

public class StandIns {

    public static final String HOME_FILE = "stubs/server/home.json";

    public final BackendStandIn backend;
    public final PanelsStandIn panels;
    private final Server broker;
    /** "client id topic filter" of every subscription made on the broker. */
    private final Set<String> subscribed;

    private StandIns(Server broker, Set<String> subscribed, BackendStandIn backend, PanelsStandIn panels) {
        this.broker = broker;
        this.subscribed = subscribed;
        this.backend = backend;
        this.panels = panels;
    }

    public static StandIns start() throws Exception {
        return start(HOME_FILE);
    }

    /** Starts the broker, the backend with the home in homeFile, then the panels. */
    public static StandIns start(String homeFile) throws Exception {
        Properties config = new Properties();
        config.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        config.setProperty(IConfig.PORT_PROPERTY_NAME, "0");
        config.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        config.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        config.setProperty(IConfig.DATA_PATH_PROPERTY_NAME, "target/moquette/");
        // A loaded machine may take longer than the default 10 s between a client's packets.
        config.setProperty(BrokerConstants.NETTY_CHANNEL_TIMEOUT_SECONDS_PROPERTY_NAME, "60");
        Set<String> subscribed = ConcurrentHashMap.newKeySet();
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getClientID() + " " + message.getTopicFilter());
            }
        }));
        BackendStandIn backend = new BackendStandIn(homeFile, 0);
        StandIns standIns = new StandIns(broker, subscribed, backend, new PanelsStandIn("tcp://127.0.0.1:" + broker.getPort(), backend));
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.https.context().getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.https.proxyPort()));
        return standIns;
    }

    public String brokerUrl() {
        return "tcp://127.0.0.1:" + broker.getPort();
    }

    /** Whether a client with this id is connected to the broker. */
    public boolean connected(String clientId) {
        return broker.listConnectedClients().stream().anyMatch(client -> client.getClientID().equals(clientId));
    }

    /** Whether the client with this id has subscribed to this topic on the broker. */
    public boolean subscribed(String clientId, String topic) {
        return subscribed.contains(clientId + " " + topic);
    }

    public int backendPort() {
        return backend.port();
    }

    public void stop() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        panels.stop();
        backend.stop();
        broker.stopServer();
    }
}
