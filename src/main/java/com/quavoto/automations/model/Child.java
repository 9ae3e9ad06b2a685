package com.quavoto.automations.model;

/**
 * One switch inside a room group of an expandable list.
 */
public class Child {
    private String panel_id;
    private String switch_id;
    private String switch_name;
    private String element_id;
    private String element_name;
    private String switch_val;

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

    public String getSwitch_name() {
        return switch_name;
    }

    public void setSwitch_name(String switch_name) {
        this.switch_name = switch_name;
    }

    public String getElement_id() {
        return element_id;
    }

    public void setElement_id(String element_id) {
        this.element_id = element_id;
    }

    public String getElement_name() {
        return element_name;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public void setSwitch_val(String switch_val) {
        this.switch_val = switch_val;
    }
}
