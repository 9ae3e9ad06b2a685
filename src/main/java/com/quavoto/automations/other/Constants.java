/*
 * Shared MQTT connection settings and topic names, plus a mutable field holding the latest
 * received message text.
 */
package com.quavoto.automations.other;

public class Constants {


    public static String MQTT_BROKER_URL = "tcp://192.168.1.109:1883";
    public static String CLIENT_ID = "";
    public static final String PUBLISH_TOPIC = "mqtt";
    public static final String SUBSCRIBE_TOPIC = "mqtt5";
    public static String msg= "";
}
