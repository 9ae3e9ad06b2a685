/*
 * Carries one contact's name, number and email as three plain strings, each filled through its own
 * setter, with no check or formatting of the values.
 */
package com.quavoto.automations.model;

/**
 * One phone contact read from the device.
 */
public class ContactSetGet {
    private String contactname;
    private String contactnumber;
    private String contactemail;

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public void setContactnumber(String contactnumber) {
        this.contactnumber = contactnumber;
    }

    public void setContactemail(String contactemail) {
        this.contactemail = contactemail;
    }
}
