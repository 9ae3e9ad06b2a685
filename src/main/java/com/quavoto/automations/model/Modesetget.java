/*
 * Mutable holder of eight String fields: ids for a switch, element, panel and room, a switch name
 * and value, a user id and a topic. Every field starts null, since the only constructor sets
 * nothing, and values are filled in one at a time through the setters. The getters return exactly
 * what was last set, with no checks or conversion.
 */
package com.quavoto.automations.model;

public class Modesetget {

    private String switchid;
    private String switchval;
    private String elementid;
    private String panelid;
    private String roomid;
    private String switchname;
    private String userid;
    private String topic;

    //constructor
    public Modesetget() {

    }
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }


    public String getPanelid() {
        return panelid;
    }

    public void setPanelid(String panelid) {
        this.panelid = panelid;
    }

    public String getSwitchid() {
        return switchid;
    }

    public void setSwitchid(String switchid) {
        this.switchid = switchid;
    }

    public String getSwitchval() {
        return switchval;
    }

    public void setSwitchval(String switchval) {
        this.switchval = switchval;
    }

    public String getElementid() {
        return elementid;
    }

    public void setElementid(String elementid) {
        this.elementid = elementid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getSwitchname() {
        return switchname;
    }

    public void setSwitchname(String switchname) {
        this.switchname = switchname;
    }
}
