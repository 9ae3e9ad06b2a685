package com.quavoto.automations.model;

/**
 * One room of the user's menu, as the server's room list and the local menu table give it.
 * panel_id has no setter, so it stays null.
 */
public class Menuoptionmodel {
    private String room_id;
    private String rc_id;
    private String room_name;
    private String img;
    private String panel_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPanel_id() {
        return panel_id;
    }
}
