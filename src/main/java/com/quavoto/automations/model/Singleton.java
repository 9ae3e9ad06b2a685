/*
 * Every screen reaches the same object through getInstance, so a value one screen sets is what the
 * next one reads. The class does no checking, and any getter returns null for a field not yet set.
 */
package com.quavoto.automations.model;

/**
 * The one shared holder of the signed-in user (id, email, topic, client id, user type) and of
 * the room, panel, switch and topic last picked on a screen. Values live until overwritten or
 * the process ends.
 */
public class Singleton {
    /**
     * Null until the first getInstance call creates the one object.
     */
    private static Singleton instance;

    private String id;
    private String useremail;
    private String usertopic;
    private String client_id;
    private String user_type;
    private String room_id;
    private String switchid;
    private String switchpanelid;
    private String topic;

    /**
     * Private, so getInstance is the only way to reach the holder.
     */
    private Singleton() {

    }

    /**
     * Synchronized so that two threads calling first at the same moment cannot each create an
     * instance and hold different values; every later call gets the object made here.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUsertopic() {
        return usertopic;
    }

    public void setUsertopic(String usertopic) {
        this.usertopic = usertopic;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSwitchid() {
        return switchid;
    }

    public void setSwitchid(String switchid) {
        this.switchid = switchid;
    }

    public String getSwitchpanelid() {
        return switchpanelid;
    }

    public void setSwitchpanelid(String switchpanelid) {
        this.switchpanelid = switchpanelid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
