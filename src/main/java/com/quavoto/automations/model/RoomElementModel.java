/*
 * Mutable holder for one room element's data, filled field by field through setters after the
 * empty constructor. It keeps two sets of fields under different naming styles: upper-case ones
 * such as ROOMNAME and PANELNO, and lower-case ones such as room_id and panel_id. Nothing links
 * the two sets, so setting one field never changes its look-alike. A selection flag and a nullable
 * flag sit alongside the strings.
 */
package com.quavoto.automations.model;

public class RoomElementModel {

    private String ROOMNAME;
    private String PANELNO;
    private String ELEMENTNAME;
    private String ROOMSWITCHNAME;
    /**
     * A primitive, so it reads false until setIsSelected is called.
     */
    private boolean isSelected;
    private String curtainstatus;
    private String userid;
    private String room_id;
    /**
     * A boxed Boolean, so getFlag returns null until it is set, and unboxing that null into a
     * boolean throws NullPointerException.
     */
    private Boolean flag;
    /**
     * ROOMSWITCHNAME and switch_name are separate fields; each getter returns only what its own
     * setter stored.
     */
    private String switch_name;
    public String getELEMENTNAME() {
        return ELEMENTNAME;
    }

    public void setELEMENTNAME(String ELEMENTNAME) {
        this.ELEMENTNAME = ELEMENTNAME;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean bool) {
        this.isSelected = bool;
    }

    public String getPANELNO() {
        return PANELNO;
    }

    public void setPANELNO(String PANELNO) {
        this.PANELNO = PANELNO;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCurtainstatus() {
        return curtainstatus;
    }

    public void setCurtainstatus(String curtainstatus) {
        this.curtainstatus = curtainstatus;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getSwitch_name() {
        return switch_name;
    }

    public void setSwitch_name(String switch_name) {
        this.switch_name = switch_name;
    }

    /**
     * These five fields are declared mid-class but behave like the others: each is null until its
     * setter runs.
     */
    private String topic,panel_id,switch_id,element_id,switch_val;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPanel_id() {
        return panel_id;
    }

    public void setPanel_id(String panel_id) {
        this.panel_id = panel_id;
    }

    public String getSwitch_id() {
        return switch_id;
    }

    public void setSwitch_id(String switch_id) {
        this.switch_id = switch_id;
    }

    public String getElement_id() {
        return element_id;
    }

    public void setElement_id(String element_id) {
        this.element_id = element_id;
    }

    public String getSwitch_val() {
        return switch_val;
    }

    public void setSwitch_val(String switch_val) {
        this.switch_val = switch_val;
    }

    public String getROOMSWITCHNAME() {
        return ROOMSWITCHNAME;
    }

    public void setROOMSWITCHNAME(String ROOMSWITCHNAME) {
        this.ROOMSWITCHNAME = ROOMSWITCHNAME;
    }

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    //constructor
    public RoomElementModel() {

    }
}
