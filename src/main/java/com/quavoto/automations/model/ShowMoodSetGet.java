/*
 * Mutable holder for three Strings: a panel serial, a switch name and a switch value. Each is null
 * until its setter is called, and the getters return them as stored with no parsing.
 */
package com.quavoto.automations.model;

public class ShowMoodSetGet {

    private String panelserial;
    private String switchname;
    private String switchvalue;

    //constructor
    public ShowMoodSetGet(){

    }

    public String getPanelserial() {
        return panelserial;
    }

    public void setPanelserial(String panelserial) {
        this.panelserial = panelserial;
    }

    public String getSwitchname() {
        return switchname;
    }

    public void setSwitchname(String switchname) {
        this.switchname = switchname;
    }

    public String getSwitchvalue() {
        return switchvalue;
    }

    public void setSwitchvalue(String switchvalue) {
        this.switchvalue = switchvalue;
    }
}
