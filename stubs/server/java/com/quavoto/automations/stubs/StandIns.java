/*
 * Starts, for the tests and the start command, what the app runs beside on 127.0.0.1, each on a
 * free port: a real MQTT broker (Moquette, in this JVM, telemetry and persistence off), the
 * backend stand-in (BackendStandIn) and the panels stand-in (PanelsStandIn). While they run, the
 * JVM's http.proxyHost/http.proxyPort point the app's backend URLs at the backend stand-in; the
 * app's broker setting is to be pointed at brokerUrl().
 */
package com.quavoto.automations.stubs;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.util.Properties;

public class StandIns {

    public static final String HOME_FILE = "stubs/server/home.json";

    public final BackendStandIn backend;
    public final PanelsStandIn panels;
    private final Server broker;

    private StandIns(Server broker, BackendStandIn backend, PanelsStandIn panels) {
        this.broker = broker;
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
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        BackendStandIn backend = new BackendStandIn(homeFile, 0);
        StandIns standIns = new StandIns(broker, backend, new PanelsStandIn("tcp://127.0.0.1:" + broker.getPort(), backend));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return standIns;
    }

    public String brokerUrl() {
        return "tcp://127.0.0.1:" + broker.getPort();
    }

    public int backendPort() {
        return backend.port();
    }

    public void stop() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        panels.stop();
        backend.stop();
        broker.stopServer();
    }
}
