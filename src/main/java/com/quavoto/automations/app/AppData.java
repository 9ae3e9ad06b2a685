/*
 * Holds app-wide values as public static fields that screens read and write directly, so every
 * change is seen everywhere in the process.
 */
package com.quavoto.automations.app;

import com.quavoto.automations.model.Menuoptionmodel;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.model.Switchstatus;

import java.util.ArrayList;

public class AppData {

    /**
     * Default connection URI string; it is a non-final static, so code can replace it at runtime.
     */
    public static String GLOBALIP = "tcp://203.0.113.10:1883";
    public static ArrayList<Menuoptionmodel> arrmenuoption = new ArrayList<>();
    public static String ROOMID = "";
    public static String OPTIONNAME = "";
    public static String actemp = "";
    public static ArrayList<Switchstatus> arrswitchstatus = new ArrayList<>();
    /**
     * Unlike the other lists this one has no initializer, so it is null until some code assigns
     * it.
     */
    public static ArrayList<RoomElementModel> arrroomelement;
    public static String ROOMNAME = "";
    public static boolean gasvalstop;
    public static ArrayList<RoomElementModel> arrroomelementallswitchoff = new ArrayList<>();
    public static String topic="";
    public static String userid="";
    public static String moodval="";
    public static String RCID="";
    public static String introduoralerm="";
    public static String EDITVIEWMODE="";
    public static String ELEMENTID="";
}
