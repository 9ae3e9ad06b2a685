/*
 * Renders each room element as one row of a list and turns taps on that row into MQTT messages.
 * onBindViewHolder chooses which device panel to show from the element id, paints the on/off,
 * curtain, lock, gas and air-quality state from the element's switch value and flag, and then
 * attaches click, seek and colour handlers. Each handler builds a "panel*switch*value" string and
 * passes it to PahoMqttClient.publishMessage, together with the client given to the constructor
 * and the topic text held in the row. The last picked colour is stored in the "CLRVALUE" shared
 * preferences so the RGB off button can send it again. Many handlers write the panel id and switch
 * id into the shared Singleton before they publish.
 */
package com.quavoto.automations.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.NameChangeActivity;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.CustomFlag;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PahoMqttClient;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorListener;
import com.skydoves.colorpickerpreference.ColorPickerDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Keeps the element list, the MQTT client and a set of fields that every row shares. RED, GREEN,
 * BLUE, rval, gval, bval, model and databaseHelper are overwritten by whichever row was bound or
 * tapped last. They hold no per-row state, so per-row data must come from the list or from the
 * holder's views.
 */
public class UserRoomElementAdapter extends RecyclerView.Adapter<UserRoomElementAdapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, without
     * copying it. Handlers look up arrroomelement.get(position) when the tap happens, so the list
     * has to stay in line with the rows on screen for a tap to reach the intended element.
     */
    ArrayList<RoomElementModel> arrroomelement = new ArrayList<>();
    private String msg;
    private RoomElementModel model;
    int flag = 0;
    /**
     * Every publish in this class goes through this client, which the constructor receives. The
     * adapter never connects it and never checks its state.
     */
    private MqttAndroidClient client;
    int rgbflag = 0;
    /**
     * Three-digit channel strings for the last RGB message built. The ivrgb handler sets all three
     * to "000". The colour dialog sets them from the picked colour and may replace them with 255
     * each.
     */
    private String RED, GREEN, BLUE;
    /**
     * A single PahoMqttClient instance serves every row. Each call passes the client, the message
     * and the topic explicitly, so this object holds no per-row data.
     */
    private PahoMqttClient pahoMqttClient = new PahoMqttClient();
    private AlertDialog alertDialog;
    private int mPickedColor = 0xFFFFFFFF;
    private DatabaseHelper databaseHelper;
    private Singleton singleton;
    private String status;
    private String roomtemp;
    /**
     * Zero-padded channel strings made when a stored "R..G..B.." value is parsed, either while
     * binding a row or when the RGB off icon is tapped. Because they are fields, the last row
     * parsed overwrites them.
     */
    private String rval;
    private String gval;
    private String bval;
    private String actemp;
    private static final String TAG = "ColorSeekBar";

    /**
     * Stores the caller's list, context and client by reference. It fetches the Singleton once,
     * and the adapter later reads the user topic and user type from it and writes the room, panel
     * and switch ids into it.
     */
    public UserRoomElementAdapter(Context context, ArrayList<RoomElementModel> arrroomelement, MqttAndroidClient client) {
        this.arrroomelement = arrroomelement;
        this.context = context;
        this.client = client;
        singleton = Singleton.getInstance();

    }

    /**
     * Inflates user_room_details_row for every view type. That one layout contains the panels for
     * all device kinds, and the bind step hides every panel except one.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_room_details_row, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Runs each time a row appears, including when a recycled holder is reused for another
     * element. Any visibility, text or background that a branch below leaves unset can therefore
     * still show the state of an earlier row. The order is: parse colour, temperature and dimmer
     * values; pick a panel by element id; paint state; then attach fresh listeners that capture
     * this position.
     */
    @Override
    public void onBindViewHolder(final UserRoomElementAdapter.ViewHolder holder, final int position) {

        // Parses the value whenever it contains R, G and B but not "RT", whatever the element id
        // is. The parsed colour is applied as a tint on mIvRgb.
        if (!arrroomelement.get(position).getSwitch_val().contains("RT") && arrroomelement.get(position).getSwitch_val().contains("R") &&
                arrroomelement.get(position).getSwitch_val().contains("G") && arrroomelement.get(position).getSwitch_val().contains("B")) {


            // Trace for "R255G128B0": splitting on "B" gives "R255G128" and "0"; splitting that on
            // "G" gives "R255" and "128"; splitting on "R" gives "" and "255". If the value does
            // not split into these pieces, an exception is thrown and caught here, and a reused
            // holder keeps its previous tint.
            try {
                String[] dif = arrroomelement.get(position).getSwitch_val().split("B");
                String after = dif[0];
                String balue = dif[1];
                dif = after.split("G");
                after = dif[0];
                String gs = dif[1];
                dif = after.split("R");
                String rv = dif[0];
                String rvalue = dif[1];

                // A piece shorter than three characters is parsed and zero-padded, so "0" becomes
                // "000" and "7" becomes "007". A longer piece is kept as written and is only
                // parsed when the colour is built below.
                if (balue.length() < 3) {
                    bval = String.format("%03d", Integer.parseInt(balue));
                } else {
                    bval = balue;
                }
                if (gs.length() < 3) {
                    gval = String.format("%03d", Integer.parseInt(gs));
                } else {
                    gval = gs;
                }
                if (rvalue.length() < 3) {
                    rval = String.format("%03d", Integer.parseInt(rvalue));
                } else {
                    rval = rvalue;
                }


                // The padded strings are parsed back to ints for Color.rgb. For the trace above,
                // the tint is rgb(255, 128, 0).
                int color = Color.rgb(Integer.parseInt(rval), Integer.parseInt(gval), Integer.parseInt(bval));
                holder.mIvRgb.setColorFilter(color);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // For a switch named "x1" (any letter case), any value other than "0" or "1" is treated as
        // a temperature and written into mTvAcTemp. The plus and minus buttons later parse that
        // same text. A value of "0" or "1" leaves the text as it was.
        if (arrroomelement.get(position).getSwitch_name().equalsIgnoreCase("x1") && !arrroomelement.get(position).getSwitch_val().equals("0") && !arrroomelement.get(position).getSwitch_val().equals("1")) {
            holder.mTvAcTemp.setText(arrroomelement.get(position).getSwitch_val());
        }


        // For a switch named "m1", the value must be an integer string. It is parsed with no try
        // block, so other text throws during binding. Setting the progress here does not publish,
        // because only releasing the thumb sends a message.
        if (arrroomelement.get(position).getSwitch_name().equalsIgnoreCase("m1")) {
            holder.dmlightseekbar.setProgress(Integer.parseInt(arrroomelement.get(position).getSwitch_val()));
        }

        // After the last row is bound, the Singleton holds that row's room id. This step also
        // creates a new DatabaseHelper on each bind for the switch handlers to use. Just below,
        // the room temperature field and the Singleton's user topic are copied into the row's text
        // views, and most handlers read the publish topic back from mTvTopicName.
        model = arrroomelement.get(position);
        singleton.setRoom_id(arrroomelement.get(position).getRoom_id());
        databaseHelper = new DatabaseHelper(context);
        //set room temperature to textview
        holder.roomtemp.setText(roomtemp);
        //set topic name
        holder.mTvTopicName.setText(singleton.getUsertopic());

        // The element ids are compared exactly: "1" light, "2" fan, "3" smart plug, "4" door, "9"
        // dimmer, "10" climate, "11" RGB, "7" curtain, "12" gas, "13" air quality. Any other id
        // hides every panel. Each branch sets all eleven panel layouts, so a reused holder never
        // shows two panels at once.
        if (arrroomelement.get(position).getElement_id().equals("1")) {
            holder.lllightpanel.setVisibility(View.VISIBLE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            // These four text views are where the light handlers read their data. The switch name
            // goes into the message, and the panel id and switch id go into the Singleton.
            holder.tvlightswitchname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.mTvSwitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.panelid.setText(arrroomelement.get(position).getPanel_id());
            holder.lightswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("2")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.VISIBLE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.tvfan_switchname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.fanswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.fanpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.fanswitchid.setText(arrroomelement.get(position).getSwitch_id());
            flag = 1;
        } else if (arrroomelement.get(position).getElement_id().equals("3")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.VISIBLE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            // A smart plug row fills the ac* views. The smart plug and AC icon handlers read these
            // same views, so any rename on one side has to be made on the other as well.
            holder.tvacswitchname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.acswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.acpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.acswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("4")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.VISIBLE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.tvdoorname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.doorswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.doorpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.doorswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("9")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.VISIBLE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.tvdimmerlightname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.dmswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.dmlightpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.dmlightswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("10")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.VISIBLE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.tvclimateac.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.climateswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.climatepanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.climateswitchid.setText(arrroomelement.get(position).getSwitch_id());

        } else if (arrroomelement.get(position).getElement_id().equals("11")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.VISIBLE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.tvrgbswitchname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.rgbswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.rgbpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.rgbswitchid.setText(arrroomelement.get(position).getSwitch_id());

        } else if (arrroomelement.get(position).getElement_id().equals("7")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.VISIBLE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.tvcartoonswitchname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.curtainswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.curtainpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.curtainswitchid.setText(arrroomelement.get(position).getSwitch_id());
            // For curtains, "11" means open, "12" pause and "13" close. These checks set only the
            // backgrounds. The curtain block after this chain repaints the backgrounds and text
            // colours of all three buttons again.
            if (!arrroomelement.get(position).getSwitch_val().equals("") && arrroomelement.get(position).getSwitch_val().equals("11")) {

                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);

            }
            if (!arrroomelement.get(position).getSwitch_val().equals("") && arrroomelement.get(position).getSwitch_val().equals("12")) {
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);

            }
            if (!arrroomelement.get(position).getSwitch_val().equals("") && arrroomelement.get(position).getSwitch_val().equals("13")) {


                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);

            }
        } else if (arrroomelement.get(position).getElement_id().equals("12")) {
            // The gas branch fills in only the labels. The gauge, the zone text and the stop
            // button are set further down from the numeric reading.
            holder.llgasval.setVisibility(View.VISIBLE);
            holder.llairquality.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.gasvalelementname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.gasvalswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.gasvalpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.gasvalswitchid.setText(arrroomelement.get(position).getSwitch_id());

        } else if (arrroomelement.get(position).getElement_id().equals("13")) {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.VISIBLE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
            holder.aqelementname.setText(arrroomelement.get(position).getELEMENTNAME());
            holder.aqswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.aqpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.aqswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else {
            holder.llgasval.setVisibility(View.GONE);
            holder.llairquality.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llsmartplug.setVisibility(View.GONE);
            holder.lldoor.setVisibility(View.GONE);
        }

        // The check uses contains, not equals, so the ids "10" to "13" also pass the first test.
        // For those rows the light icons sit inside a hidden panel. The on icon needs the flag to
        // be true and the value to be exactly "1"; every other case shows the off icon.
        if (arrroomelement.get(position).getElement_id().contains("1") && arrroomelement.get(position).getFlag() && arrroomelement.get(position).getSwitch_val().equals("1")) {
            holder.ivlight.setVisibility(View.VISIBLE);
            holder.ivlightoff.setVisibility(View.GONE);
        } else {

            holder.ivlight.setVisibility(View.GONE);
            holder.ivlightoff.setVisibility(View.VISIBLE);
        }


        // Any value except "0" counts as on. Speed values from "1" to "5" therefore all show the
        // fan on icon, provided the flag is true.
        if (arrroomelement.get(position).getElement_id().contains("2") && arrroomelement.get(position).getFlag() && !arrroomelement.get(position).getSwitch_val().equals("0")) {
            holder.ivfan.setVisibility(View.VISIBLE);
            holder.ivfanoff.setVisibility(View.GONE);
        } else {

            holder.ivfan.setVisibility(View.GONE);
            holder.ivfanoff.setVisibility(View.VISIBLE);
        }


        // A smart plug shows on for any value except "0" when the flag is true. Otherwise the off
        // icon is shown.
        if (arrroomelement.get(position).getElement_id().contains("3") && arrroomelement.get(position).getFlag() && !arrroomelement.get(position).getSwitch_val().equals("0")) {
            holder.ivsmartplug.setVisibility(View.VISIBLE);
            holder.ivsmartplugoff.setVisibility(View.GONE);
        } else {

            holder.ivsmartplug.setVisibility(View.GONE);
            holder.ivsmartplugoff.setVisibility(View.VISIBLE);
        }
        // A value of "1" highlights lock and anything else highlights unlock. The else branch runs
        // for rows that are not doors too, so both buttons always get a definite background and
        // text colour even in a hidden panel.
        if (arrroomelement.get(position).getElement_id().contains("4") && arrroomelement.get(position).getSwitch_val().equals("1")) {


            holder.tvlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            holder.tvunlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvlock.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            holder.tvunlock.setTextColor(context.getResources().getColor(R.color.white));
        } else {

            holder.tvunlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            holder.tvlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvunlock.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            holder.tvlock.setTextColor(context.getResources().getColor(R.color.white));
        }

        //curtain on off
        if (arrroomelement.get(position).getElement_id().contains("7") && arrroomelement.get(position).getSwitch_val().equals("11")) {

            holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);

            holder.tvopen.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            holder.tvpause.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvclose.setTextColor(context.getResources().getColor(R.color.white));
        } else if (arrroomelement.get(position).getElement_id().contains("7") && arrroomelement.get(position).getSwitch_val().equals("13")) {

            holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);

            holder.tvopen.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvpause.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvclose.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
        } else if (arrroomelement.get(position).getElement_id().contains("7") && arrroomelement.get(position).getSwitch_val().equals("12")) {

            holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);

            holder.tvopen.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvpause.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            holder.tvclose.setTextColor(context.getResources().getColor(R.color.white));
        } else {

            holder.tvopen.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvpause.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvclose.setTextColor(context.getResources().getColor(R.color.white));


            holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
        }

        //dimmer light set
        if (arrroomelement.get(position).getElement_id().contains("9") && arrroomelement.get(position).getFlag() && !arrroomelement.get(position).getSwitch_val().equals("0")) {
            holder.ivdimmer.setVisibility(View.VISIBLE);
            holder.ivdimmeroff.setVisibility(View.GONE);
        } else {

            holder.ivdimmer.setVisibility(View.GONE);
            holder.ivdimmeroff.setVisibility(View.VISIBLE);
        }


        //ac climate control
        if (arrroomelement.get(position).getElement_id().contains("10") && arrroomelement.get(position).getFlag() && !arrroomelement.get(position).getSwitch_val().equals("0")) {
            holder.ivacclimate.setVisibility(View.VISIBLE);
            holder.ivacclimateoff.setVisibility(View.GONE);
        } else {

            holder.ivacclimate.setVisibility(View.GONE);
            holder.ivacclimateoff.setVisibility(View.VISIBLE);
        }


        //rgb light control
        if (arrroomelement.get(position).getElement_id().contains("11") && arrroomelement.get(position).getFlag() && !arrroomelement.get(position).getSwitch_val().equals("R0G0B0") && !arrroomelement.get(position).getSwitch_val().equals("0")) {
            holder.ivrgb.setVisibility(View.VISIBLE);
            holder.ivrgboff.setVisibility(View.GONE);
        } else {

            holder.ivrgboff.setVisibility(View.VISIBLE);
            holder.ivrgb.setVisibility(View.GONE);
        }


        //gas value
        if (arrroomelement.get(position).getElement_id().contains("12") && arrroomelement.get(position).getFlag()) {
            // Gas readings from 0 to 10000 show the green gauge, with the drawable level equal to
            // the reading. Readings above 10000 show the red gauge and the stop button. A reading
            // below 0 matches neither branch, so a recycled holder keeps whatever gauge it showed
            // before. The value must be an integer string, because parseInt throws otherwise and
            // is not caught here.
            int data = Integer.parseInt(arrroomelement.get(position).getSwitch_val());
            if (data >= 0 && data <= 10000) {
                holder.ivgreen.setVisibility(View.VISIBLE);
                holder.ivred.setVisibility(View.GONE);
                // setLevel takes values from 0 to 10000, so the reading is used directly. For
                // example, a reading of 2500 gives a quarter of the full level.
                holder.ivgreen.getBackground().setLevel(data);
                holder.tvzone.setText("Green Zone");
                holder.ivgasvalstop.setVisibility(View.GONE);
            } else if (data > 10000) {
                holder.ivgreen.setVisibility(View.GONE);
                holder.ivred.setVisibility(View.VISIBLE);
                holder.ivred.getBackground().setLevel(data);
                holder.tvzone.setText("Red Zone");
                holder.ivgasvalstop.setVisibility(View.VISIBLE);
            }

        }

        //air quality
        if (arrroomelement.get(position).getElement_id().contains("13") && arrroomelement.get(position).getFlag()) {
            // The value is read as a percentage and must be numeric, because a parse failure here
            // is not caught. For 30.4, applpolution is 30 and nopolution is round(69.6) = 70.
            // Multiplying by 100 maps these onto the 0 to 10000 level range, giving 3000 and 7000.
            float polution = Float.parseFloat(arrroomelement.get(position).getSwitch_val());
            int applpolution = Math.round(polution);

            int nopolution = Math.round(100 - polution);
            holder.ivnopolution.getBackground().setLevel(nopolution * 100);
            holder.ivpolution.getBackground().setLevel(applpolution * 100);


        }

        // Tapping the RGB on icon publishes black, "R000G000B000". It changes no icon here; the
        // icons follow the value the next time the row is bound.
        holder.ivrgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                RED = "000";
                GREEN = "000";
                BLUE = "000";

                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*" + "R" + RED + "G" + GREEN + "B" + BLUE, 1, holder.mTvTopicName.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        // Tapping the RGB off icon sends the stored colour again, reading the same file and key
        // that saveColorPreference writes. There is one key for the whole app, so every RGB row
        // sends the same last colour. When nothing is stored yet, it opens the picker instead.
        holder.ivrgboff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sh = context.getSharedPreferences("CLRVALUE", Context.MODE_PRIVATE);
                String clrvalue = sh.getString("COLORVALUE", "");


                if (!clrvalue.equals("")) {
                    // The split matches the one used during binding. Here only MQTT errors are
                    // caught, so the stored text must have R, G and B pieces. The dialog always
                    // saves the form "R255G128B000", which splits cleanly and keeps its
                    // three-digit pieces.
                    String[] dif = clrvalue.split("B");
                    String after = dif[0];
                    String balue = dif[1];
                    dif = after.split("G");
                    after = dif[0];
                    String gs = dif[1];
                    dif = after.split("R");
                    String rv = dif[0];
                    String rvalue = dif[1];


                    if (balue.length() < 3) {
                        bval = String.format("%03d", Integer.parseInt(balue));
                    } else {
                        bval = balue;
                    }
                    if (gs.length() < 3) {
                        gval = String.format("%03d", Integer.parseInt(gs));
                    } else {
                        gval = gs;
                    }
                    if (rvalue.length() < 3) {
                        rval = String.format("%03d", Integer.parseInt(rvalue));
                    } else {
                        rval = rvalue;
                    }

                    // The message has the form "panel*switch*R255G128B000" and uses the topic held
                    // in this row.
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*" + "R" + rval + "G" + gval + "B" + bval, 1, holder.mTvTopicName.getText().toString());
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                } else if (clrvalue.equals("")) {
                    colorpickerdialog(position);
                }
            }
        });


        // The plus button parses the displayed temperature and increments it only from 18 to 30,
        // so 31 is the highest value it can reach. The value is published even when it did not
        // change: at 31 the button sends "31" again. Empty or non-numeric text makes parseInt
        // throw inside the click.
        holder.mFlPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int actemp = Integer.parseInt(holder.mTvAcTemp.getText().toString());
                if (actemp >= 18 && actemp <= 30) {
                    actemp++;
                    holder.mTvAcTemp.setText(actemp + "");
                }


                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*" + actemp, 1, holder.mTvTopicName.getText() + "");
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // The minus button decrements only from 19 to 31, so 18 is the floor. At 18 a tap
        // publishes "18" again without changing the text.
        holder.mFlMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int actemp = Integer.parseInt(holder.mTvAcTemp.getText().toString());
                if (actemp > 18 && actemp <= 31) {
                    actemp--;
                    holder.mTvAcTemp.setText(actemp + "");
                }

                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*" + actemp, 1, holder.mTvTopicName.getText() + "");
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the light on icon swaps the icons at once, without waiting for the device. It
        // records the topic, panel id and switch id in the Singleton. It publishes "0" only if the
        // switch name text is not empty. The panel id in the message comes from the list, and the
        // switch name comes from the row's text view.
        holder.ivlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                holder.ivlightoff.setVisibility(View.VISIBLE);
                holder.ivlight.setVisibility(View.GONE);
                databaseHelper.getswitchval(holder.lightswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.panelid.getText().toString());
                singleton.setSwitchid(holder.lightswitchid.getText().toString());
                String switchnamestr = holder.mTvSwitchname.getText().toString();

                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "0", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The reverse of the light on handler: it shows the on icon and publishes "1" for the same
        // switch.
        holder.ivlightoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.ivlightoff.setVisibility(View.GONE);
                holder.ivlight.setVisibility(View.VISIBLE);
                databaseHelper.getswitchval(holder.lightswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.panelid.getText().toString());
                singleton.setSwitchid(holder.lightswitchid.getText().toString());
                String switchnamestr = holder.mTvSwitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "1", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The fan on and off icons follow the light pattern using the fan views, publishing "0" or
        // "1". Fan speed is sent separately by the number buttons.
        holder.ivfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivfan.setVisibility(View.GONE);
                holder.ivfanoff.setVisibility(View.VISIBLE);
                databaseHelper.getswitchval(holder.fanswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.fanpanelid.getText().toString());
                singleton.setSwitchid(holder.fanswitchid.getText().toString());
                String switchnamestr = holder.fanswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "0", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.ivfanoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivfan.setVisibility(View.VISIBLE);
                holder.ivfanoff.setVisibility(View.GONE);
                databaseHelper.getswitchval(holder.fanswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.fanpanelid.getText().toString());
                singleton.setSwitchid(holder.fanswitchid.getText().toString());
                String switchnamestr = holder.fanswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "1", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // These handlers read the ac* views, which the smart plug branch fills during binding.
        // They toggle ivac and ivacoff, and publish "0" or "1".
        holder.ivac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivac.setVisibility(View.GONE);
                holder.ivacoff.setVisibility(View.VISIBLE);
                databaseHelper.getswitchval(holder.acswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                singleton.setSwitchid(holder.acswitchid.getText().toString());
                String switchnamestr = holder.acswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "0", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.ivacoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivac.setVisibility(View.VISIBLE);
                holder.ivacoff.setVisibility(View.GONE);
                databaseHelper.getswitchval(holder.acswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                singleton.setSwitchid(holder.acswitchid.getText().toString());
                String switchnamestr = holder.acswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "1", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The climate control on and off icons use the climate views and publish "0" or "1". The
        // temperature itself goes through the plus and minus buttons.
        holder.ivacclimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivacclimate.setVisibility(View.GONE);
                holder.ivacclimateoff.setVisibility(View.VISIBLE);
                databaseHelper.getswitchval(holder.climateswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.climatepanelid.getText().toString());
                singleton.setSwitchid(holder.climateswitchid.getText().toString());
                String switchnamestr = holder.climateswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "0", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.ivacclimateoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivacclimate.setVisibility(View.VISIBLE);
                holder.ivacclimateoff.setVisibility(View.GONE);
                databaseHelper.getswitchval(holder.climateswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.climatepanelid.getText().toString());
                singleton.setSwitchid(holder.climateswitchid.getText().toString());
                String switchnamestr = holder.climateswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "1", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The dimmer on and off icons publish "0" or "1" on the same switch name that the seek bar
        // uses for brightness levels.
        holder.ivdimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivdimmer.setVisibility(View.GONE);
                holder.ivdimmeroff.setVisibility(View.VISIBLE);
                databaseHelper.getswitchval(holder.dmlightswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.dmlightpanelid.getText().toString());
                singleton.setSwitchid(holder.dmlightswitchid.getText().toString());
                String switchnamestr = holder.dmswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "0", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.ivdimmeroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivdimmer.setVisibility(View.VISIBLE);
                holder.ivdimmeroff.setVisibility(View.GONE);
                databaseHelper.getswitchval(holder.dmlightswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.dmlightpanelid.getText().toString());
                singleton.setSwitchid(holder.dmlightswitchid.getText().toString());
                String switchnamestr = holder.dmswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "1", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The smart plug handlers read the ac* views filled by the element "3" branch, so their
        // panel id, switch id and switch name come from those views.
        holder.ivsmartplug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivsmartplug.setVisibility(View.GONE);
                holder.ivsmartplugoff.setVisibility(View.VISIBLE);
                databaseHelper.getswitchval(holder.acswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                singleton.setSwitchid(holder.acswitchid.getText().toString());
                String switchnamestr = holder.acswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "0", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.ivsmartplugoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivsmartplug.setVisibility(View.VISIBLE);
                holder.ivsmartplugoff.setVisibility(View.GONE);
                databaseHelper.getswitchval(holder.acswitchid.getText().toString());
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                singleton.setSwitchid(holder.acswitchid.getText().toString());
                String switchnamestr = holder.acswitchname.getText().toString();
                if (!switchnamestr.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + switchnamestr + "*" + "1", 1, holder.mTvTopicName.getText() + "");
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Open highlights its button, stores the curtain's panel and switch ids in the Singleton,
        // and publishes "11". The switch name comes from the list element, not from the
        // curtainswitchname view.
        holder.tvopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);

                holder.tvopen.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                holder.tvpause.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvclose.setTextColor(context.getResources().getColor(R.color.white));
                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());
                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*11", 1, holder.mTvTopicName.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        // Close follows the same steps as open but publishes "13", the value that the bind step
        // shows as closed.
        holder.tvclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);

                holder.tvopen.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvpause.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvclose.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));

                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());
                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*13", 1, holder.mTvTopicName.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Pause follows the same steps and publishes "12".
        holder.tvpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);

                holder.tvpause.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                holder.tvopen.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvclose.setTextColor(context.getResources().getColor(R.color.white));
                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());
                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*12", 1, holder.mTvTopicName.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the tinted RGB image always opens the picker. The off icon, by contrast, first
        // tries to send the stored colour again.
        holder.mIvRgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpickerdialog(position);
            }
        });

        // Renaming is offered only when the user type is "parent"; for other types this bind
        // attaches no label listener. A tap stores the panel and switch ids in the Singleton, then
        // opens NameChangeActivity with the trimmed label, the context's toString() text, the
        // element id and the room id.
        if (singleton.getUser_type().equals("parent")) {

            holder.tvlightswitchname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    singleton.setSwitchpanelid(holder.panelid.getText().toString());
                    singleton.setSwitchid(holder.lightswitchid.getText().toString());

                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvlightswitchname.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());

                    context.startActivity(i);
                }
            });
        }

        // Attaches the same rename flow to the dimmer label, using the dimmer's panel and switch
        // ids.
        if (singleton.getUser_type().equals("parent")) {
            holder.tvdimmerlightname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    singleton.setSwitchpanelid(holder.dmlightpanelid.getText().toString());
                    singleton.setSwitchid(holder.dmlightswitchid.getText().toString());
                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvdimmerlightname.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                    context.startActivity(i);
                }
            });

        }
        // Attaches the same rename flow to the fan label, using the fan's panel and switch ids.
        if (singleton.getUser_type().equals("parent")) {

            holder.tvfan_switchname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    singleton.setSwitchpanelid(holder.fanpanelid.getText().toString());
                    singleton.setSwitchid(holder.fanswitchid.getText().toString());
                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvfan_switchname.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                    context.startActivity(i);
                }
            });
        }
        // Attaches the same rename flow to the smart plug label. It uses the ac* ids that the
        // element "3" branch fills in.
        if (singleton.getUser_type().equals("parent")) {

            holder.tvacswitchname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                    singleton.setSwitchid(holder.acswitchid.getText().toString());
                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvacswitchname.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                    context.startActivity(i);
                }
            });
        }
        // Attaches the same rename flow to the climate control label.
        if (singleton.getUser_type().equals("parent")) {

            holder.tvclimateac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    singleton.setSwitchpanelid(holder.climatepanelid.getText().toString());
                    singleton.setSwitchid(holder.climateswitchid.getText().toString());
                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvclimateac.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                    context.startActivity(i);
                }
            });
        }


        // Attaches the same rename flow to the RGB label.
        if (singleton.getUser_type().equals("parent")) {

            holder.tvrgbswitchname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    singleton.setSwitchpanelid(holder.rgbpanelid.getText().toString());
                    singleton.setSwitchid(holder.rgbswitchid.getText().toString());
                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvrgbswitchname.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                    context.startActivity(i);
                }
            });

        }
        // Attaches the same rename flow to the curtain label, using the curtain's panel and switch
        // ids.
        if (singleton.getUser_type().equals("parent")) {

            holder.tvcartoonswitchname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                    singleton.setSwitchid(holder.curtainswitchid.getText().toString());
                    Intent i = new Intent(context, NameChangeActivity.class);
                    i.putExtra("SWITCHNAME", holder.tvcartoonswitchname.getText().toString().trim());
                    String screenName = context.toString();
                    i.putExtra("PAGENAME", screenName);
                    i.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                    i.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                    context.startActivity(i);
                }
            });

        }

        // The five numbered buttons form a single-choice highlight. Tapping one activates it,
        // resets the other four and publishes its fan speed, "1" to "5".
        holder.tvone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvone.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                holder.tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvthree.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfour.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfive.setTextColor(context.getResources().getColor(R.color.white));
                // The highlight exists only in the views. The bind step never sets these buttons
                // from the switch value, so a reused holder shows whichever button was tapped
                // last.
                publishValue(position, "1", holder);
            }
        });
        holder.tvtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvone.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvtwo.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                holder.tvthree.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfour.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfive.setTextColor(context.getResources().getColor(R.color.white));
                publishValue(position, "2", holder);

            }
        });

        holder.tvthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvone.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvthree.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                holder.tvfour.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfive.setTextColor(context.getResources().getColor(R.color.white));
                publishValue(position, "3", holder);


            }
        });

        holder.tvfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvone.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvthree.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfour.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                holder.tvfive.setTextColor(context.getResources().getColor(R.color.white));
                publishValue(position, "4", holder);

            }
        });

        holder.tvfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvone.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvthree.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfour.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvfive.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                publishValue(position, "5", holder);

            }
        });

        // Lock publishes "1" and unlock "0", the values the door row is shown from.
        holder.tvlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lock and unlock only publish and do not repaint. The highlight changes the next
                // time the row is bound with the new value.
                publishValue(position, "1", holder);
            }
        });
        holder.tvunlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishValue(position, "0", holder);
            }
        });

        // The stop button only sets the static AppData.gasvalstop flag to true. It publishes
        // nothing, and nothing in this class sets the flag back.
        holder.ivgasvalstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppData.gasvalstop = true;
            }
        });

        // A new listener is created on each bind. It records every progress change and publishes
        // only when the thumb is released, so one drag sends a single message with the final
        // level.
        holder.dmlightseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (progressChangedValue == 0) {
                    progressChangedValue = 0;
                }

                try {
                    // Sends "panel*switch*level" with the dimmer's switch name from the row's
                    // view; a level of 60 ends in "*60".
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + holder.dmswitchname.getText().toString() + "*" + progressChangedValue, 1, holder.mTvTopicName.getText() + "");
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new picker dialog on each call. Its positive button converts the chosen colour to
     * three-digit channels, saves them and publishes them. The alertDialog field keeps only the
     * most recently created dialog.
     */
    private void colorpickerdialog(final int position) {
        final ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Choose Your Color");
        builder.setPreferenceName("MyColorPickerDialog");
        builder.setFlagView(new CustomFlag(context, R.layout.layout_flag));
        builder.setPositiveButton(context.getString(R.string.setcolor), new ColorListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope) {

                builder.getColorPickerView();
                envelope.getColor();

                // The HTML colour string is read as hexadecimal, and the masks below keep only the
                // low 24 bits as RGB. For "FF8000": intColor = 0xFF8000, red = 255, green = 128,
                // blue = 0, which is sent as "255", "128", "000".
                int intColor = (int) Long.parseLong(String.valueOf(envelope.getColorHtml()), 16);

                int red = (intColor >> 16) & 0xFF; // bitwise right shift at that point of the number stored in intColor
                int green = (intColor >> 8) & 0xFF;
                int blue = (intColor >> 0) & 0xFF;

                RED = String.format("%03d", red);
                GREEN = String.format("%03d", green);
                BLUE = String.format("%03d", blue);


                // Only a pick of exactly 230, 230, 230 is changed, and it is saved and sent as
                // 255, 255, 255. Every other colour is passed through unchanged.
                if (RED.equals("230") && GREEN.equals("230") && BLUE.equals("230")) {
                    RED = "255";
                    GREEN = "255";
                    BLUE = "255";
                }

                // The colour is saved before publishing, so the RGB off button can send it again
                // even if this publish throws. The stored text has the form "R255G128B000".
                saveColorPreference("COLORVALUE", "R" + RED + "G" + GREEN + "B" + BLUE);

                try {
                    // Unlike the other handlers, this one takes the topic directly from the
                    // Singleton rather than from the row's text view. The bind step fills that
                    // text view from the same getter.
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*" + "R" + RED + "G" + GREEN + "B" + BLUE, 1, singleton.getUsertopic());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }


        });

        // Showing a dialog needs a window token, so the context given to the constructor has to be
        // an Activity for this call to succeed.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Publishes "panel*switch*value" for the element at the given position to the row's topic.
     */
    private void publishValue(int position, String value, ViewHolder holder) {
        // Used by the fan speed buttons and the lock buttons. Errors are printed and swallowed, so
        // the caller gets no sign that the publish failed.
        try {
            pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPanel_id() + "*" + arrroomelement.get(position).getSwitch_name() + "*" + value, 1, holder.mTvTopicName.getText().toString());
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is the size of the shared list, so the bind step sees every index from 0 to size
     * minus 1.
     */
    @Override
    public int getItemCount() {
        return arrroomelement.size();
    }

    /**
     * Writes to the same "CLRVALUE" file that the RGB off handler reads. apply() updates the
     * in-memory preferences at once and writes to disk in the background, so an immediate read
     * already sees the new value.
     */
    void saveColorPreference(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("CLRVALUE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Looks up every view once, when a row is inflated. Because one layout serves every device
     * kind, each holder carries the views for all panels. mLLDimmer and lldimmer are looked up
     * from the same id, R.id.lldimmer.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View ivdevider;
        private ImageView ivnopolution, ivgasvalstop;
        private TextView gasvalpanelid;
        private TextView gasvalswitchname;
        private TextView gasvalswitchid;
        private TextView aqpanelid;
        private TextView aqswitchname;
        private TextView aqswitchid;
        private ImageView ivpolution;
        private TextView gasvalelementname;
        private TextView aqelementname;
        private ImageView ivred;
        private ImageView ivgreen;
        private TextView tvzone;
        private SeekBar dmlightseekbar;
        private ImageView ivlight, ivlightoff, ivdimmer, ivdimmeroff, ivfan, ivfanoff, ivac, ivacoff, ivacclimate, ivacclimateoff, ivcurtain, ivsmartplug, ivsmartplugoff, ivrgb, ivrgboff, ivdoor;
        private LinearLayout lllight, lldimmer, llfan, llac, llacclimate, llCurtain, llsmartplugview, llrgbview, lldoorview;
        TextView doorpanelid, doorswitchname, doorswitchid, tvdoorname, tvunlock, tvlock, tvone, tvtwo, tvthree, tvfour, tvfive;
        LinearLayout lllightpanel;
        LinearLayout rl;
        LinearLayout llfanpanel;
        /**
         * mTvTopicName holds the topic that most handlers publish to. mTvSwitchname holds the
         * light's switch name that goes into its messages.
         */
        TextView mTvTopicName, mTvSwitchname;
        TextView acswitchname, fanswitchname, panelid;
        /**
         * These id text views also act as per-row storage. The bind step writes the ids into them,
         * and the handlers read them back to fill the Singleton.
         */
        TextView lightswitchid, fanswitchid, fanpanelid, acpanelid, acswitchid;
        LinearLayout mLLDimmer, mLLAcpanel, lllightdemerpanel;
        TextView dmlightpanelid, dmswitchname, dmlightswitchid;
        TextView mTvAcTemp;

        /**
         * The plus and minus frames change and publish the temperature shown in mTvAcTemp.
         */
        FrameLayout mFlPlus, mFlMinus;

        LinearLayout llacclimatepanel;
        TextView climatepanelid, climateswitchname, climateswitchid, roomtemp, rgbpanelid, rgbswitchname, rgbswitchid;
        LinearLayout llrgbpanel;
        ImageView mIvRgb;

        LinearLayout llcurtain;
        TextView curtainpanelid, curtainswitchname, curtainswitchid, tvopen, tvclose, tvpause;
        TextView tvlightswitchname, tvdimmerlightname, tvfan_switchname, tvacswitchname, tvclimateac, tvrgbswitchname, tvcartoonswitchname;
        LinearLayout lldoor, llsmartplug;
        private LinearLayout llgasval, llairquality;

        /**
         * Each lookup expects its id to exist in user_room_details_row. findViewById returns null
         * for an id that the inflated view does not contain, and the bind step calls methods on
         * every panel view without checking for null.
         */
        public ViewHolder(View view) {
            super(view);
            ivnopolution = view.findViewById(R.id.ivnopolution);
            gasvalpanelid = view.findViewById(R.id.gasvalpanelid);
            gasvalswitchname = view.findViewById(R.id.gasvalswitchname);
            gasvalswitchid = view.findViewById(R.id.gasvalswitchid);
            aqpanelid = view.findViewById(R.id.aqpanelid);
            aqswitchname = view.findViewById(R.id.aqswitchname);
            aqswitchid = view.findViewById(R.id.aqswitchid);
            ivpolution = view.findViewById(R.id.ivpolution);
            gasvalelementname = view.findViewById(R.id.gasvalelementname);
            aqelementname = view.findViewById(R.id.aqelementname);
            ivred = view.findViewById(R.id.ivred);
            ivgreen = view.findViewById(R.id.ivgreen);
            tvzone = view.findViewById(R.id.tvzone);
            dmlightseekbar = view.findViewById(R.id.dmlightseekbar);

            ivlight = view.findViewById(R.id.ivlight);
            ivlightoff = view.findViewById(R.id.ivlightoff);
            ivdimmer = view.findViewById(R.id.ivdimmer);
            ivdimmeroff = view.findViewById(R.id.ivdimmeroff);
            ivfan = view.findViewById(R.id.ivfan);
            ivfanoff = view.findViewById(R.id.ivfanoff);
            ivac = view.findViewById(R.id.ivac);
            ivacoff = view.findViewById(R.id.ivacoff);
            ivacclimate = view.findViewById(R.id.ivacclimate);
            ivacclimateoff = view.findViewById(R.id.ivacclimateoff);
            ivcurtain = view.findViewById(R.id.ivcurtain);
            ivsmartplug = view.findViewById(R.id.ivsmartplug);
            ivsmartplugoff = view.findViewById(R.id.ivsmartplugoff);
            ivrgb = view.findViewById(R.id.ivrgb);
            ivrgboff = view.findViewById(R.id.ivrgboff);
            ivdoor = view.findViewById(R.id.ivdoor);

            lllight = view.findViewById(R.id.lllight);
            lldimmer = view.findViewById(R.id.lldimmer);
            llfan = view.findViewById(R.id.llfan);
            llac = view.findViewById(R.id.llac);
            llacclimate = view.findViewById(R.id.llacclimate);
            llCurtain = view.findViewById(R.id.llCurtain);
            llsmartplugview = view.findViewById(R.id.llsmartplugview);
            llrgbview = view.findViewById(R.id.llrgbview);
            lldoorview = view.findViewById(R.id.lldoorview);
            doorpanelid = view.findViewById(R.id.doorpanelid);
            doorswitchname = view.findViewById(R.id.doorswitchname);
            doorswitchid = view.findViewById(R.id.doorswitchid);
            tvdoorname = view.findViewById(R.id.tvdoorname);
            tvunlock = view.findViewById(R.id.tvunlock);
            tvlock = view.findViewById(R.id.tvlock);
            tvone = view.findViewById(R.id.tvone);
            tvtwo = view.findViewById(R.id.tvtwo);
            tvthree = view.findViewById(R.id.tvthree);
            tvfour = view.findViewById(R.id.tvfour);
            tvfive = view.findViewById(R.id.tvfive);


            lllightpanel = view.findViewById(R.id.lllightpanel);
            rl = view.findViewById(R.id.rl);
            llfanpanel = view.findViewById(R.id.llfanpanel);


            // The topic and light switch name views use the ids topicname and switchname, which do
            // not match the field names.
            mTvTopicName = view.findViewById(R.id.topicname);
            mTvSwitchname = view.findViewById(R.id.switchname);

            acswitchname = view.findViewById(R.id.acswitchname);
            fanswitchname = view.findViewById(R.id.fanswitchname);
            panelid = view.findViewById(R.id.panelid);
            lightswitchid = view.findViewById(R.id.lightswitchid);

            fanswitchid = view.findViewById(R.id.fanswitchid);
            fanpanelid = view.findViewById(R.id.fanpanelid);
            acpanelid = view.findViewById(R.id.acpanelid);
            acswitchid = view.findViewById(R.id.acswitchid);

            // This lookup uses the same id as lldimmer above, so both fields refer to one layout.
            mLLDimmer = view.findViewById(R.id.lldimmer);
            mLLAcpanel = view.findViewById(R.id.llacpanel);
            lllightdemerpanel = view.findViewById(R.id.lllightdemerpanel);
            dmlightpanelid = view.findViewById(R.id.dmlightpanelid);
            dmswitchname = view.findViewById(R.id.dmswitchname);
            dmlightswitchid = view.findViewById(R.id.dmlightswitchid);

            // actemp is the text that the "x1" bind step writes and that the plus and minus
            // handlers parse.
            mTvAcTemp = view.findViewById(R.id.actemp);
            mFlPlus = view.findViewById(R.id.flplus);
            mFlMinus = view.findViewById(R.id.flminus);


            llacclimatepanel = view.findViewById(R.id.llacclimatepanel);
            climatepanelid = view.findViewById(R.id.climatepanelid);
            climateswitchname = view.findViewById(R.id.climateswitchname);
            climateswitchid = view.findViewById(R.id.climateswitchid);
            roomtemp = view.findViewById(R.id.roomtemp);

            rgbpanelid = view.findViewById(R.id.rgbpanelid);
            rgbswitchname = view.findViewById(R.id.rgbswitchname);
            rgbswitchid = view.findViewById(R.id.rgbswitchid);
            llrgbpanel = view.findViewById(R.id.llrgbpanel);
            // iv_rgb is the image tinted from the parsed colour during binding; tapping it opens
            // the picker.
            mIvRgb = view.findViewById(R.id.iv_rgb);

            llcurtain = view.findViewById(R.id.llcurtain);
            curtainpanelid = view.findViewById(R.id.curtainpanelid);
            curtainswitchname = view.findViewById(R.id.curtainswitchname);
            curtainswitchid = view.findViewById(R.id.curtainswitchid);
            tvopen = view.findViewById(R.id.tvopen);
            tvclose = view.findViewById(R.id.tvclose);
            tvpause = view.findViewById(R.id.tvpause);

            tvlightswitchname = view.findViewById(R.id.tvlightswitchname);
            tvdimmerlightname = view.findViewById(R.id.tvdimmerlightname);
            tvfan_switchname = view.findViewById(R.id.tvfan_switchname);
            tvacswitchname = view.findViewById(R.id.tvacswitchname);
            tvclimateac = view.findViewById(R.id.tvclimateac);
            tvrgbswitchname = view.findViewById(R.id.tvrgbswitchname);
            tvcartoonswitchname = view.findViewById(R.id.tvcartoonswitchname);

            lldoor = view.findViewById(R.id.lldoor);
            llsmartplug = view.findViewById(R.id.llsmartplug);

            llgasval = view.findViewById(R.id.llgasval);
            llairquality = view.findViewById(R.id.llairquality);

            // ivgasvalstop is shown only for gas readings above 10000. Tapping it sets the static
            // stop flag.
            ivgasvalstop = view.findViewById(R.id.ivgasvalstop);

        }


    }
}
