/*
 * Pairs a switch name with its status as two plain Strings, both null until set; AppData keeps a
 * shared list of these.
 */
package com.quavoto.automations.model;

public class Switchstatus {
    private String switchname;
    private String switchstatus;

    //constructor
    public Switchstatus() {

    }

    public String getSwitchname() {
        return switchname;
    }

    public void setSwitchname(String switchname) {
        this.switchname = switchname;
    }

    public String getSwitchstatus() {
        return switchstatus;
    }

    public void setSwitchstatus(String switchstatus) {
        this.switchstatus = switchstatus;
    }
}
