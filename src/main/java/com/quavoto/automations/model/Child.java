package com.quavoto.automations.model;

/**
 * One switch inside a room group of an expandable list: a room element with its element name.
 */
public class Child extends RoomElementModel {
    private String element_name;

    public String getElement_name() {
        return element_name;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }
}
