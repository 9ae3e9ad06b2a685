package com.quavoto.automations.other;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Thin helper over Paho's Android client: builds and connects a client, and publishes,
 * subscribes and unsubscribes on a given one. Clients with the same broker URL and client id
 * share one connection inside Paho's MqttService.
 */
public class PahoMqttClient {

    /**
     * Creates a client for the broker URL and client id and starts connecting it. The connection
     * completes in the background; a failure to start is only logged. The session is not clean,
     * so the broker keeps the client's subscriptions for the saved client id across launches.
     */
    public MqttAndroidClient getMqttClient(Context context, String brokerUrl, String clientId) {
        MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(context, brokerUrl, clientId);
        try {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(false);
            mqttAndroidClient.connect(options);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return mqttAndroidClient;
    }

    public void publishMessage(MqttAndroidClient client, String msg, int qos, String topic)
            throws MqttException, UnsupportedEncodingException {
        MqttMessage message = new MqttMessage(msg.getBytes("UTF-8"));
        message.setQos(qos);
        client.publish(topic, message);
    }

    public void subscribe(MqttAndroidClient client, String topic, int qos) throws MqttException {
        client.subscribe(topic, qos);
    }

    public void unSubscribe(MqttAndroidClient client, String topic) throws MqttException {
        client.unsubscribe(topic);
    }
}
