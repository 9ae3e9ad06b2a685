package com.quavoto.automations.model;

/**
 * One day row of the irrigation schedule. selected is a primitive, so it defaults to false.
 */
public class Schedularmodel {
    private String dayname;
    private String fromtime;
    private String totime;
    private boolean selected;

    public String getDayname() {
        return dayname;
    }

    public void setDayname(String dayname) {
        this.dayname = dayname;
    }

    public String getFromtime() {
        return fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
