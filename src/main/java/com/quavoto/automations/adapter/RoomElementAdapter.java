/*
 * Binds each room element to one of seven control panels in one shared row layout, chosen by the
 * element id string, and turns user actions on those panels into MQTT publishes. onBindViewHolder
 * writes the element's topic, switch name, panel id and switch id into hidden text views of the
 * panel, and the listeners read them back later to build each payload, which always starts with
 * the element's PANELNO. Switch, curtain and long-click handlers also write the topic, panel id
 * and switch id into the Singleton before acting. The dimmer level is also stored through
 * DatabaseHelper, and the RGB color lives in the SharedPreferences file "CLRVALUE", which every
 * row shares.
 */
package com.quavoto.automations.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.NameChangeActivity;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.CustomFlag;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PahoMqttClient;
import com.quavoto.automations.ripple_effect.MaterialRippleLayout;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorListener;
import com.skydoves.colorpickerpreference.ColorPickerDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * One view type serves every element. Each row inflates all panels, and the bind decides which one
 * is visible, so the holder always carries every panel's views whatever the element is.
 */
public class RoomElementAdapter extends RecyclerView.Adapter<RoomElementAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so the
     * caller's later changes show here. Handlers index it with the position captured at bind time,
     * so if the list changes without a rebind, a handler acts on whatever element now sits at that
     * index.
     */
    ArrayList<RoomElementModel> arrroomelement = new ArrayList<>();
    /**
     * A new helper is made on every bind. The dimmer release handler reads this field when it
     * fires, so it uses whichever instance the latest bind created.
     */
    DatabaseHelper databaseHelper;
    /**
     * flag is set to 1 whenever a row with element id "2" is bound and is not reset in this class,
     * so after the first such bind it stays 1.
     */
    int flag = 0, rgbflag = 0;
    /**
     * Overwritten on every bind, so it holds the element bound last, not the one the user touches.
     */
    private RoomElementModel model;
    private Singleton singleton;
    /**
     * Created once in the constructor. Every publish in this adapter goes through this client and
     * pahoMqttClient.
     */
    private MqttAndroidClient client;
    private PahoMqttClient pahoMqttClient = new PahoMqttClient();
    private String msg;
    private String status;
    /**
     * Both temperature strings are fixed when the adapter is built. The plus and minus handlers
     * change only the on-screen text, not these fields, so a rebind shows the constructor value
     * again.
     */
    private String roomtemp;
    private String actemp;

    /**
     * The room and AC temperature strings are shown unchanged on every row; plus and minus step
     * from the AC temperature.
     */
    public RoomElementAdapter(Context context, ArrayList<RoomElementModel> arrroomelement, String msg, String status, String actemp, String roomtemp) {
        this.arrroomelement = arrroomelement;
        this.context = context;
        this.msg = msg;
        this.status = status;
        this.roomtemp = roomtemp;
        this.actemp = actemp;
        // Each adapter instance requests its own client with the same broker URL and client id
        // constants, before any row is bound.
        client = pahoMqttClient.getMqttClient(context, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
    }

    private static final String TAG = "ColorSeekBar";
    /**
     * Starts as white and is replaced on bind when a color preference is stored. With no stored
     * value it keeps whatever an earlier bind loaded.
     */
    private int mPickedColor = Color.WHITE;
    Context context;
    /**
     * Holds the most recently created color dialog; each click on an RGB icon replaces it.
     */
    private AlertDialog alertDialog;

    @Override
    public RoomElementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to the parent here, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allpanelshowhide, parent, false);
        return new RoomElementAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoomElementAdapter.ViewHolder holder, final int position) {
        // The color is read again on every bind, so a color picked on one row tints every RGB icon
        // at its next bind. It is saved as the decimal text of an int, so parseInt reverses it,
        // and a leading minus from a negative ARGB int parses too.
        SharedPreferences prefs = context.getSharedPreferences("CLRVALUE", context.MODE_PRIVATE);
        String restoredText = prefs.getString("COLORVALUE", "");
        if (!restoredText.equals("")) {
            mPickedColor = Integer.parseInt(restoredText);
        }
        holder.mIvRgb.setColorFilter(mPickedColor);
        singleton = Singleton.getInstance();
        model = arrroomelement.get(position);
        // Bind order follows scrolling, so the Singleton ends up with the room id of the last
        // bound row, not necessarily the visible or touched one.
        singleton.setRoom_id(arrroomelement.get(position).getRoom_id());
        databaseHelper = new DatabaseHelper(context);
        // The same two strings go on every row, whatever its element.
        holder.roomtemp.setText(roomtemp);
        holder.mTvAcTemp.setText(actemp);
        // The color bar is set to the same fixed size, color and range on every bind, and no
        // listener is attached to it here.
        holder.mColorSeekBar.setBarHeight(5f);
        holder.mColorSeekBar.setColor(16777215);
        holder.mColorSeekBar.setMaxPosition(100);
        holder.mColorSeekBar.setShowAlphaBar(true);
        holder.mColorSeekBar.setThumbHeight(30f);

        // Ids are compared as exact strings. Each branch makes one panel visible and hides the
        // other six explicitly, because a recycled holder may still show the panel of its previous
        // element: "1" shows lllightpanel, "2" llfanpanel, "3" mLLAcpanel, "9" lllightdemerpanel,
        // "10" llacclimatepanel, "11" llrgbpanel and "7" llcurtain.
        if (arrroomelement.get(position).getElement_id().equals("1")) {
            holder.lllightpanel.setVisibility(View.VISIBLE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            // The hidden text views act as this row's store. The listeners below read the topic,
            // switch name, panel id and switch id back from them, so they must be filled before
            // any handler runs.
            holder.tvlightswitchname.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.mTvTopicName.setText(arrroomelement.get(position).getTopic());
            holder.mTvSwitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.lightpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.lightswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("2")) {
            holder.llfanpanel.setVisibility(View.VISIBLE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.tvfan_switchname.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.fantopicname.setText(arrroomelement.get(position).getTopic());
            holder.fanswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.fanpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.fanswitchid.setText(arrroomelement.get(position).getSwitch_id());
            // Only the "2" branch touches flag.
            flag = 1;
        } else if (arrroomelement.get(position).getElement_id().equals("3")) {
            holder.mLLAcpanel.setVisibility(View.VISIBLE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.tvacswitchname.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.actopicname.setText(arrroomelement.get(position).getTopic());
            holder.acswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.acpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.acswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("9")) {
            holder.lllightdemerpanel.setVisibility(View.VISIBLE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.tvdimmerlightname.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.dmlighttopicname.setText(arrroomelement.get(position).getTopic());
            holder.dmswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.dmlightpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.dmlightswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("10")) {
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.VISIBLE);
            // climatetopicname is filled only on "10" rows, yet mFlPlus and mFlMinus always
            // publish to it, so on other rows those handlers use whatever text the view already
            // holds.
            holder.climatetopicname.setText(arrroomelement.get(position).getTopic());
            holder.tvclimateac.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.climateswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.climatepanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.climateswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("11")) {
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.VISIBLE);
            // The color dialog publishes to rgbtopicname, so the RGB topic comes from this
            // assignment.
            holder.rgbtopicname.setText(arrroomelement.get(position).getTopic());
            holder.tvrgbswitchname.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.rgbswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.rgbpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.rgbswitchid.setText(arrroomelement.get(position).getSwitch_id());
        } else if (arrroomelement.get(position).getElement_id().equals("7")) {
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.VISIBLE);
            // The three curtain buttons publish to the topic set here, and the Singleton gets the
            // panel and switch ids set on the next lines.
            holder.curtaintopicname.setText(arrroomelement.get(position).getTopic());
            holder.tvcartoonswitchname.setText(arrroomelement.get(position).getROOMSWITCHNAME());
            holder.curtainswitchname.setText(arrroomelement.get(position).getSwitch_name());
            holder.curtainpanelid.setText(arrroomelement.get(position).getPanel_id());
            holder.curtainswitchid.setText(arrroomelement.get(position).getSwitch_id());

            // Only the button matching the stored status is given the active background. The
            // recognised statuses are "Curtain Open", "Curtain Stop" and "Curtain Close". A
            // recycled holder starts with none.
            holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            if (!arrroomelement.get(position).getCurtainstatus().equals("")) {
                if (arrroomelement.get(position).getCurtainstatus().equals("Curtain Open")) {
                    holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                }
            }
            if (!arrroomelement.get(position).getCurtainstatus().equals("")) {
                if (arrroomelement.get(position).getCurtainstatus().equals("Curtain Stop")) {
                    holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                }
            }
            if (!arrroomelement.get(position).getCurtainstatus().equals("")) {
                if (arrroomelement.get(position).getCurtainstatus().equals("Curtain Close")) {
                    holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                }
            }
        } else {
            // Any other id, for example "4", hides all seven panels, so the row shows none of
            // them.
            holder.lllightdemerpanel.setVisibility(View.GONE);
            holder.mLLAcpanel.setVisibility(View.GONE);
            holder.llfanpanel.setVisibility(View.GONE);
            holder.lllightpanel.setVisibility(View.GONE);
            holder.llacclimatepanel.setVisibility(View.GONE);
            holder.llrgbpanel.setVisibility(View.GONE);
            holder.llcurtain.setVisibility(View.GONE);
        }

        // The dimmer level is restored only when the switch name contains "dm", and then
        // switch_val must parse as an int, or NumberFormatException leaves the bind. Otherwise a
        // recycled holder keeps its previous progress. The previous bind's seekbar listener is
        // still attached at this point, but its onProgressChanged only records the value and
        // publishes nothing.
        if (arrroomelement.get(position).getSwitch_name().contains("dm")) {
            holder.dmlightseekbar.setProgress(Integer.parseInt(arrroomelement.get(position).getSwitch_val()));
        }
        // A recycled holder's switches still carry the previous bind's listeners, which would
        // publish this row's state as a command; they are attached again below.
        holder.dw4light.setOnCheckedChangeListener(null);
        holder.dw4ac.setOnCheckedChangeListener(null);
        holder.dw4fan.setOnCheckedChangeListener(null);
        holder.dcclimate.setOnCheckedChangeListener(null);
        // The element id is tested with contains, not equals, so "10" and "11" also pass the "1"
        // test. A "10" row with flag true and switch_val "1" therefore checks both dw4light, which
        // is hidden there, and dcclimate. Each switch is on only when the flag is true and the
        // value is exactly "1".
        if (arrroomelement.get(position).getElement_id().contains("1") && arrroomelement.get(position).getFlag() && arrroomelement.get(position).getSwitch_val().equals("1")) {
            holder.dw4light.setChecked(true);
        } else {
            holder.dw4light.setChecked(false);
        }
        if (arrroomelement.get(position).getElement_id().contains("3") && arrroomelement.get(position).getFlag() && arrroomelement.get(position).getSwitch_val().equals("1")) {
            holder.dw4ac.setChecked(true);
        } else {
            holder.dw4ac.setChecked(false);
        }
        if (arrroomelement.get(position).getElement_id().contains("2") && arrroomelement.get(position).getFlag() && arrroomelement.get(position).getSwitch_val().equals("1")) {
            holder.dw4fan.setChecked(true);
        } else {
            holder.dw4fan.setChecked(false);
        }
        if (arrroomelement.get(position).getElement_id().contains("10") && arrroomelement.get(position).getFlag() && arrroomelement.get(position).getSwitch_val().equals("1")) {
            holder.dcclimate.setChecked(true);
        } else {
            holder.dcclimate.setChecked(false);
        }
        // Plus handler: it reads the temperature shown, not the actemp field, so repeated taps
        // build on each other.
        holder.mFlPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is not an integer throws NumberFormatException, which this handler
                // does not catch. For example, 24 becomes 25 and "dx25" is sent after the panel
                // number; 30 becomes 31; 31 is left as it is but is still published.
                int progress = Integer.parseInt(holder.mTvAcTemp.getText().toString());

                if (progress >= 18 && progress <= 30) {
                    progress += 1;
                    holder.mTvAcTemp.setText("" + progress);
                }
                try {
                    // The payload is sent whether or not the range allowed a change. A failed
                    // publish is only printed, and the text already shows the new value.
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + "dx" + progress, 1, holder.climatetopicname.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.mFlMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is exclusive, so 18 is the floor: 19 becomes 18, and 18 stays 18
                // and is republished. Plus stops at 31, which minus lowers again.
                int progress = Integer.parseInt(holder.mTvAcTemp.getText().toString());
                if (progress > 18 && progress <= 31) {
                    progress -= 1;
                    holder.mTvAcTemp.setText("" + progress);
                }
                try {
                    // Same payload shape as the plus handler: the panel number, "dx", then the
                    // possibly lowered value, sent to the climate topic.
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + "dx" + progress, 1, holder.climatetopicname.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // A new listener replaces the previous one on each bind, so its captured position and
        // initial value belong to this bind.
        holder.dmlightseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // This value starts at the bar's bound level for each bind's listener, so a release
            // with no progress change sends that level.
            int progressChangedValue = holder.dmlightseekbar.getProgress();

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so values set through setProgress are recorded as well
                // as drags.
                progressChangedValue = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressChangedValue == 0) {
                    progressChangedValue = 0;
                }
                try {
                    // For example, releasing at 40 sends the panel number followed by "dm40" to
                    // this row's dimmer topic.
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + "dm" + progressChangedValue, 1, holder.dmlighttopicname.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The level is saved locally even if the publish threw, under this row's panel and
                // switch name.
                databaseHelper.updateswitchData(singleton.getId(), arrroomelement.get(position).getPanel_id(), holder.dmswitchname.getText().toString(), String.valueOf(progressChangedValue));
            }
        });

        // On toggle it records this panel's topic and ids in the Singleton, then sends the panel
        // number, the dimmer switch name and "1" or "0". With a name of "dm2", switching on sends
        // the panel number followed by "dm21".
        holder.dmlight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Integer switchno = (Integer) holder.dw4light.getTag();
                singleton.setTopic(holder.dmlighttopicname.getText().toString());
                singleton.setSwitchpanelid(holder.dmlightpanelid.getText().toString());
                singleton.setSwitchid(holder.dmlightswitchid.getText().toString());
                String onoff = "";
                if (isChecked) {
                    onoff = "1";
                } else {
                    onoff = "0";
                }
                String onoffswitchname = holder.dmswitchname.getText().toString();
                // An empty switch name skips the publish, but the Singleton fields above are
                // already overwritten.
                if (!onoffswitchname.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + onoffswitchname + onoff, 1, holder.dmlighttopicname.getText().toString());
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The listener is attached only after setChecked has restored the state, so restoring the
        // state publishes nothing. Each user toggle sends the panel number, the light switch name
        // and "1" or "0" to the light topic.
        holder.dw4light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer switchno = (Integer) holder.dw4light.getTag();
                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.lightpanelid.getText().toString());
                singleton.setSwitchid(holder.lightswitchid.getText().toString());
                String onoff = "";
                if (isChecked) {
                    onoff = "1";
                } else {
                    onoff = "0";
                }
                String onoffswitchname = holder.mTvSwitchname.getText().toString();
                if (!onoffswitchname.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + onoffswitchname + onoff, 1, holder.mTvTopicName.getText().toString());
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same pattern for the AC panel: it records the AC topic and ids, then publishes the AC
        // switch name with "1" or "0".
        holder.dw4ac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer switchno = (Integer) holder.dw4light.getTag();
                singleton.setTopic(holder.actopicname.getText().toString());
                singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                singleton.setSwitchid(holder.acswitchid.getText().toString());
                String onoff = "";
                if (isChecked) {
                    onoff = "1";
                } else {
                    onoff = "0";
                }
                String onoffswitchname = holder.acswitchname.getText().toString();
                if (!onoffswitchname.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + onoffswitchname + onoff, 1, holder.actopicname.getText().toString());
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same pattern for the fan panel, using the fan topic, ids and switch name.
        holder.dw4fan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                singleton.setTopic(holder.fantopicname.getText().toString());
                singleton.setSwitchpanelid(holder.fanpanelid.getText().toString());
                singleton.setSwitchid(holder.fanswitchid.getText().toString());
                String onoff = "";
                if (isChecked) {
                    onoff = "1";
                } else {
                    onoff = "0";
                }
                String onoffswitchname = holder.fanswitchname.getText().toString();
                if (!onoffswitchname.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + onoffswitchname + onoff, 1, holder.fantopicname.getText().toString());
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same pattern for the climate panel. The on/off payload goes to the same climate topic
        // that plus and minus use.
        holder.dcclimate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                singleton.setTopic(holder.climatetopicname.getText().toString());
                singleton.setSwitchpanelid(holder.climatepanelid.getText().toString());
                singleton.setSwitchid(holder.climateswitchid.getText().toString());
                String onoff = "";
                if (isChecked) {
                    onoff = "1";
                } else {
                    onoff = "0";
                }
                String onoffswitchname = holder.climateswitchname.getText().toString();
                if (!onoffswitchname.isEmpty()) {
                    try {
                        pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + onoffswitchname + onoff, 1, holder.climatetopicname.getText().toString());
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The pressed button is highlighted before the publish and stays highlighted if the
        // publish throws. The highlight is not written back to the element, so a rebind sets it
        // again from getCurtainstatus. Open sends "dc1" after the panel number.
        holder.tvopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                singleton.setTopic(holder.curtaintopicname.getText().toString());
                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());

                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO()+"dc1", 1, holder.curtaintopicname.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        // Close sends "dc3" after the panel number, to the same curtain topic.
        holder.tvclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                singleton.setTopic(holder.curtaintopicname.getText().toString());
                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());
                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO()+"dc3", 1, holder.curtaintopicname.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        // The middle button, the one the bind highlights for "Curtain Stop", sends "dc2", so the
        // codes go open 1, stop 2, close 3.
        holder.tvpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                holder.tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                singleton.setTopic(holder.curtaintopicname.getText().toString());
                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());

                try {
                    pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO()+"dc2", 1, holder.curtaintopicname.getText().toString());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        // A new color dialog is built on every click. Its confirm and off buttons both publish to
        // this row's RGB topic and update the one color preference shared by all rows.
        holder.mIvRgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder.setTitle("Choose Your Color");
                // The preference name is handed to the color picker library's builder.
                builder.setPreferenceName("MyColorPickerDialog");
                builder.setFlagView(new CustomFlag(context, R.layout.layout_flag));
                builder.setPositiveButton(context.getString(R.string.setcolor), new ColorListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope) {
                        builder.getColorPickerView();
                        // colors is the picked int, used for the tint and the saved value.
                        // intColor is parsed from the hex text; parseLong accepts eight hex digits
                        // beyond the int range, and the cast keeps the low 32 bits. The channels
                        // come from the low 24 bits, so "FF8000" gives RED "255", GREEN "128",
                        // BLUE "000", padded to three digits by %03d.
                        int colors = envelope.getColor();
                        int intColor = (int) Long.parseLong(String.valueOf(envelope.getColorHtml()), 16);
                        // Saved under the key that bind reads, so the next bind of any row tints
                        // its icon with this color.
                        saveColorPreference("COLORVALUE", "" + colors);
                        holder.mIvRgb.setColorFilter(colors);

                        RED = String.format("%03d", intColor >> 16 & 0xFF);
                        GREEN = String.format("%03d", intColor >> 8 & 0xFF);
                        BLUE = String.format("%03d", intColor >> 0 & 0xFF);

                        // A picked 230/230/230 grey is sent as full white
                        if (RED.equals("230") && GREEN.equals("230") && BLUE.equals("230")) {
                            RED = "255";
                            GREEN = "255";
                            BLUE = "255";
                        }

                        try {
                            // With the example above the payload is the panel number followed by
                            // "R255,G128,B000".
                            pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + "R" + RED + ",G" + GREEN + ",B" + BLUE, 1, holder.rgbtopicname.getText().toString());
                        } catch (MqttException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The off button sends all channels as "000", so the payload ends in
                // "R000,G000,B000". It saves and applies a fixed tint value and dismisses the
                // dialog itself.
                builder.setNegativeButton(context.getString(R.string.off), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RED = "000";
                        GREEN = "000";
                        BLUE = "000";
                        saveColorPreference("COLORVALUE", "16777216");
                        holder.mIvRgb.setColorFilter(16777216);
                        try {
                            pahoMqttClient.publishMessage(client, arrroomelement.get(position).getPANELNO() + "R" + RED + ",G" + GREEN + ",B" + BLUE, 1, holder.rgbtopicname.getText().toString());
                        } catch (MqttException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                });
                // The dialog is created only now, after both buttons are set, and replaces the
                // alertDialog field.
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // A long press on the light title records the light topic and ids, then opens
        // NameChangeActivity with the trimmed title, the element id and the room id. Returning
        // true consumes the long press.
        holder.tvlightswitchname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                singleton.setTopic(holder.mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(holder.lightpanelid.getText().toString());
                singleton.setSwitchid(holder.lightswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvlightswitchname.getText().toString().trim());
                // PAGENAME carries the string form of the adapter's Context, not a fixed page
                // name.
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The dimmer title does the same with the dimmer topic, ids and title text.
        holder.tvdimmerlightname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                singleton.setTopic(holder.dmlighttopicname.getText().toString());
                singleton.setSwitchpanelid(holder.dmlightpanelid.getText().toString());
                singleton.setSwitchid(holder.dmlightswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvdimmerlightname.getText().toString().trim());
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The fan title does the same with the fan topic, ids and title text.
        holder.tvfan_switchname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                singleton.setTopic(holder.fantopicname.getText().toString());
                singleton.setSwitchpanelid(holder.fanpanelid.getText().toString());
                singleton.setSwitchid(holder.fanswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvfan_switchname.getText().toString().trim());
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The AC title does the same with the AC topic, ids and title text.
        holder.tvacswitchname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                singleton.setTopic(holder.actopicname.getText().toString());
                singleton.setSwitchpanelid(holder.acpanelid.getText().toString());
                singleton.setSwitchid(holder.acswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvacswitchname.getText().toString().trim());
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The climate title does the same with the climate topic, ids and title text.
        holder.tvclimateac.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                singleton.setTopic(holder.climatetopicname.getText().toString());
                singleton.setSwitchpanelid(holder.climatepanelid.getText().toString());
                singleton.setSwitchid(holder.climateswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvclimateac.getText().toString().trim());
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The RGB title does the same with the RGB topic, ids and title text.
        holder.tvrgbswitchname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                singleton.setTopic(holder.rgbtopicname.getText().toString());
                singleton.setSwitchpanelid(holder.rgbpanelid.getText().toString());
                singleton.setSwitchid(holder.rgbswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvrgbswitchname.getText().toString().trim());
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The curtain title does the same with the curtain topic, ids and title text.
        holder.tvcartoonswitchname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                singleton.setTopic(holder.curtaintopicname.getText().toString());
                singleton.setSwitchpanelid(holder.curtainpanelid.getText().toString());
                singleton.setSwitchid(holder.curtainswitchid.getText().toString());
                Intent intent = new Intent(context, NameChangeActivity.class);
                intent.putExtra("SWITCHNAME", holder.tvcartoonswitchname.getText().toString().trim());
                intent.putExtra("PAGENAME", context.toString());
                intent.putExtra("ELEMENTID", arrroomelement.get(position).getElement_id());
                intent.putExtra("ROOMID", arrroomelement.get(position).getRoom_id());
                context.startActivity(intent);
                return true;
            }
        });

        // The five round buttons act only as a visual single choice: each highlights itself and
        // resets the other four, with no publish and no stored value. A bind never resets them, so
        // a recycled holder keeps the previous row's choice.
        holder.tvone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
            }
        });

        holder.tvtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
            }
        });
        holder.tvthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
            }
        });
        holder.tvfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshape);
            }
        });
        holder.tvfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                holder.tvfive.setBackgroundResource(R.drawable.yellowcircleshapeactive);
            }
        });
    }

    /**
     * Holds every view of all seven panels, because they share one layout. The hidden text views
     * double as the per-row data the listeners read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The roomtemp view here has the same name as the adapter's roomtemp string; inside
         * onBindViewHolder, holder.roomtemp is the view.
         */
        TextView tvone, tvtwo, tvthree, tvfour, tvfive, mTvTopicName, mTvSwitchname, actopicname, acswitchname, fantopicname, fanswitchname, lightpanelid, lightswitchid, fanswitchid, acpanelid, acswitchid, fanpanelid, dmlighttopicname, dmlightpanelid, dmlightswitchid, dmswitchname, climatetopicname, climatepanelid, climateswitchid, climateswitchname, roomtemp, rgbpanelid, rgbswitchid, rgbswitchname, curtainpanelid, curtainswitchid, curtainswitchname, tvclose, tvpause, tvopen, tvlightswitchname, tvdimmerlightname, tvfan_switchname, tvacswitchname, tvclimateac, tvrgbswitchname, tvcartoonswitchname, rgbtopicname, curtaintopicname;
        TextView mTvAcTemp;
        LinearLayout lllightpanel, rl, llfanpanel, llcurtain;
        SwitchCompat dw4fan, dw4light, dw4ac;
        SwitchCompat dmlight, dcclimate;
        View ivdevider;
        MaterialRippleLayout mFlPlus, mFlMinus;
        LinearLayout lllightdemerpanel;
        LinearLayout mLLDimmer;
        LinearLayout mLLAcpanel;
        LinearLayout llacclimatepanel;
        LinearLayout llrgbpanel;
        ColorSeekBar mColorSeekBar;
        ImageView mIvRgb;
        SeekBar dmlightseekbar;

        /**
         * Each lookup runs once per holder, not per bind. An id missing from the inflated layout
         * leaves its field null.
         */
        public ViewHolder(View view) {
            super(view);
            tvone = view.findViewById(R.id.tvone);
            tvtwo = view.findViewById(R.id.tvtwo);
            tvthree = view.findViewById(R.id.tvthree);
            tvfour = view.findViewById(R.id.tvfour);
            tvfive = view.findViewById(R.id.tvfive);
            lllightpanel = view.findViewById(R.id.lllightpanel);
            rl = view.findViewById(R.id.rl);
            llfanpanel = view.findViewById(R.id.llfanpanel);
            dw4fan = view.findViewById(R.id.dw4fan);
            dw4light = view.findViewById(R.id.dw4light);
            dw4ac = view.findViewById(R.id.dw4ac);
            ivdevider = view.findViewById(R.id.ivdevider);
            mTvTopicName = view.findViewById(R.id.topicname);
            mTvSwitchname = view.findViewById(R.id.switchname);
            actopicname = view.findViewById(R.id.actopicname);
            acswitchname = view.findViewById(R.id.acswitchname);
            fantopicname = view.findViewById(R.id.fantopicname);
            fanswitchname = view.findViewById(R.id.fanswitchname);
            lightpanelid = view.findViewById(R.id.lightpanelid);
            lightswitchid = view.findViewById(R.id.lightswitchid);
            fanswitchid = view.findViewById(R.id.fanswitchid);
            fanpanelid = view.findViewById(R.id.fanpanelid);
            acpanelid = view.findViewById(R.id.acpanelid);
            acswitchid = view.findViewById(R.id.acswitchid);
            mLLDimmer = view.findViewById(R.id.lldimmer);
            mLLAcpanel = view.findViewById(R.id.llacpanel);
            lllightdemerpanel = view.findViewById(R.id.lllightdemerpanel);
            dmlight = view.findViewById(R.id.dmlight);
            dmlightseekbar = view.findViewById(R.id.dmlightseekbar);
            dmlighttopicname = view.findViewById(R.id.dmlighttopicname);
            dmlightpanelid = view.findViewById(R.id.dmlightpanelid);
            dmswitchname = view.findViewById(R.id.dmswitchname);
            dmlightswitchid = view.findViewById(R.id.dmlightswitchid);
            mTvAcTemp = view.findViewById(R.id.actemp);
            mFlPlus = view.findViewById(R.id.mrlPlus);
            mFlMinus = view.findViewById(R.id.mrlminus);
            llacclimatepanel = view.findViewById(R.id.llacclimatepanel);
            climatetopicname = view.findViewById(R.id.climatetopicname);
            climatepanelid = view.findViewById(R.id.climatepanelid);
            climateswitchname = view.findViewById(R.id.climateswitchname);
            climateswitchid = view.findViewById(R.id.climateswitchid);
            roomtemp = view.findViewById(R.id.roomtemp);
            dcclimate = view.findViewById(R.id.dcclimate);
            rgbtopicname = view.findViewById(R.id.rgbtopicname);
            rgbpanelid = view.findViewById(R.id.rgbpanelid);
            rgbswitchname = view.findViewById(R.id.rgbswitchname);
            rgbswitchid = view.findViewById(R.id.rgbswitchid);
            llrgbpanel = view.findViewById(R.id.llrgbpanel);
            mColorSeekBar = view.findViewById(R.id.colorSlider);
            mIvRgb = view.findViewById(R.id.iv_rgb);
            llcurtain = view.findViewById(R.id.llcurtain);
            curtaintopicname = view.findViewById(R.id.curtaintopicname);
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
        }
    }

    /**
     * The count is the size of the shared list at the moment it is asked, so changes to the
     * caller's list need a notify call to be shown.
     */
    @Override
    public int getItemCount() {
        return arrroomelement.size();
    }

    /**
     * Writes to the same "CLRVALUE" file that bind reads. apply updates the in-memory values at
     * once and writes to disk in the background, so a bind right after a pick already sees the new
     * color.
     */
    void saveColorPreference(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CLRVALUE", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * These channel strings are adapter fields, overwritten by every dialog of every row just
     * before its publish.
     */
    String BLUE, GREEN, RED;

    /**
     * Display.getSize fills the point with the default display's width and height in pixels.
     */
    private Point getScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * getIdentifier returns 0 when the platform has no "status_bar_height" dimension, and the
     * method then returns 0. Otherwise it returns that size in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
