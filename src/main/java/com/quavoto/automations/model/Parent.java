/*
 * Groups a room's switches for an expandable list: the room's id, name and rc_id identify the
 * group, and items holds its Child switches.
 */
package com.quavoto.automations.model;

import java.util.ArrayList;

/**
 * One room group of an expandable list; its items are the room's switches.
 */
public class Parent {
    private String userId;
    private String roomId;
    private String roomName;
    private String rc_id;
    private ArrayList<Child> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public ArrayList<Child> getItems() {
        return items;
    }

    /**
     * Stores the given list itself, so later changes to that list show in the group.
     */
    public void setItems(ArrayList<Child> items) {
        this.items = items;
    }
}
