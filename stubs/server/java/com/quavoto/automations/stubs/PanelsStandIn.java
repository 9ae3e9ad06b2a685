/*
 * Stand-in for the home's panels, the devices the app commands over MQTT. The panels are not
 * rebuilt: this plain stand-in, used only by the tests and the start command, listens on each
 * user's topic and answers each command "panel*switch*value" by publishing the same text on
 * topic + "s", which is how the app learns a switch's state. It also records that state in the
 * backend stand-in's home, so get_user_details reports it as the real backend would.
 */
package com.quavoto.automations.stubs;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

public class PanelsStandIn implements MqttCallback {

    private final MqttAsyncClient client;
    private final BackendStandIn backend;

    /** Connects to the broker and subscribes to every topic of the backend's users. */
    public PanelsStandIn(String brokerUrl, BackendStandIn backend) throws MqttException, JSONException {
        this.backend = backend;
        client = new MqttAsyncClient(brokerUrl, "panels", new MemoryPersistence());
        client.setCallback(this);
        client.connect().waitForCompletion();
        for (String topic : backend.topics()) {
            client.subscribe(topic, 1).waitForCompletion();
        }
    }

    /**
     * Publishes text on topic + "s" as a panel does, and records it in the home when it has the
     * form "panel*switch*value". Tests may call it for what a panel reports by itself (a sensor
     * reading, an alarm).
     */
    public void report(String topic, String text) throws MqttException, JSONException {
        String[] state = text.split("\\*");
        if (state.length == 3) {
            backend.switched(state[0], state[1], state[2]);
        }
        client.publish(topic + "s", text.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** A command "panel*switch*value" on a user's topic: the panel sets the switch and reports it. */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws MqttException, JSONException {
        String command = new String(message.getPayload(), StandardCharsets.UTF_8).trim();
        if (command.split("\\*").length == 3) {
            report(topic, command);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public void stop() throws MqttException {
        client.disconnect().waitForCompletion();
        client.close();
    }
}
