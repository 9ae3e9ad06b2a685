/*
 * Shows the switches of one panel as a list and keeps their on/off state in step with a local
 * database and an MQTT broker. onCreate reads the panel id and mode from the intent, mirrors them
 * into AppData, loads the panel's switches for the current user and binds them to an adapter that
 * shares this activity's MQTT client. setswitchbuttonstate is the entry point for a new switch
 * value: it updates the shared list and the database, then rebuilds the adapter from the database.
 * The master-off button reloads the switches and publishes an off message for each one in turn.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.UserRoomElementAdapter;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.other.PahoMqttClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

public class LightFanAcActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTvOptionName;
    private String mOptionName, mElementID, mMode, mUserid;
    private LinearLayout mLnMenu,llmasteroff;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rcvoption;
    /**
     * Created with the activity as context, so it can be used from onCreate on but not across
     * activities.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private UserRoomElementAdapter roomelementadapter;
    private String mTopic;
    private Singleton singleton;
    RoomElementModel model;
    private MqttAndroidClient client;
    private PahoMqttClient pahoMqttClient;
    /**
     * Set in onCreate so other classes can reach the live activity, for example to call
     * setswitchbuttonstate.
     */
    public static LightFanAcActivity instance;
    private BedRoomActivity bedroomactivity;
    /**
     * Index of the next switch that masteroff will publish; it is kept across handler callbacks
     * and reset to 0 after the last one.
     */
    private int i =0;

    @Override
    protected void onPause() {
        // The reload service runs only while this screen is not in the foreground; onResume stops
        // it again.
        startService(new Intent(this, PageReloadService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(this, PageReloadService.class));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(this, DashBoardActivity.class);
        startActivity(i);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            // Unregistering before close releases the client's service binding so the destroyed
            // activity is not leaked.
            client.unregisterResources();
            client.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_fan_ac);

        pahoMqttClient = new PahoMqttClient();
        instance = this;

        // Clears the bedroom screen's static handle once this screen has replaced it.
        bedroomactivity = BedRoomActivity.instance;
        if (bedroomactivity != null){
            BedRoomActivity.instance = null;
        }
        // Clears the shared panel values first so no stale panel from an earlier screen survives
        // when the intent carries no extras.
        AppData.OPTIONNAME = "";
        AppData.ELEMENTID = "";
        AppData.EDITVIEWMODE = "";

        mTvOptionName = findViewById(R.id.tvpanelname);
        mLnMenu = findViewById(R.id.ln_menu);
        rcvoption = findViewById(R.id.rcvoption);
        llmasteroff = findViewById(R.id.llmasteroff);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        rcvoption.setHasFixedSize(true);

        llmasteroff.setOnClickListener(this);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rcvoption.setLayoutManager(mLayoutManager);


        mLnMenu.setOnClickListener(this);
        singleton = Singleton.getInstance();
        mUserid = singleton.getId();
        mTopic = singleton.getUsertopic();
        client = pahoMqttClient.getMqttClient(LightFanAcActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
        if (getIntent().getExtras() != null) {
            mOptionName = getIntent().getExtras().getString("OPTIONNAME");
            mElementID = getIntent().getExtras().getString("ELEMENTID");
            mMode = getIntent().getExtras().getString("EDITVIEWMODE");

            AppData.OPTIONNAME = mOptionName;
            AppData.ELEMENTID = mElementID;
            AppData.EDITVIEWMODE = mMode;
        }

        mTvOptionName.setText(mOptionName);


        // Both modes load the same list; an empty result leaves the RecyclerView with no adapter.
        if (mMode.equals("VIEW")) {
            AppData.arrroomelement = databaseHelper.getalllightswitch(mElementID, mUserid);
            if (AppData.arrroomelement.size() > 0) {
                roomelementadapter = new UserRoomElementAdapter(LightFanAcActivity.this,
                        AppData.arrroomelement, client);
                rcvoption.setAdapter(roomelementadapter);
            }
        } else if (mMode.equals("EDIT")) {
            AppData.arrroomelement = databaseHelper.getalllightswitch(mElementID, mUserid);
            if (AppData.arrroomelement.size() > 0) {
                roomelementadapter = new UserRoomElementAdapter(LightFanAcActivity.this,
                        AppData.arrroomelement, client);
                rcvoption.setAdapter(roomelementadapter);
            }

        }


    }

    @Override
    public void onClick(View view) {
        if (view == mLnMenu) {

            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else if (view == llmasteroff){
            // Re-read from the database at click time, so master-off acts on the stored switches
            // rather than on the adapter's list.
            AppData.arrroomelementallswitchoff = new ArrayList<>();
            AppData.arrroomelementallswitchoff = databaseHelper.getalllightswitch(mElementID, mUserid);
            if (AppData.arrroomelementallswitchoff.size() >0){
                masteroff();
            }


        }
    }

    /**
     * Values "0", "R0G0B0" and "R000G000B000" count as off and anything else as on, so "R255G0B0"
     * sets the flag to true. The matching row must share both switch name and panel id. The
     * database is updated even when no row matches, and a failure there is only logged. The list
     * and adapter are then rebuilt from the database for this screen's panel, which may differ
     * from the elementid passed in.
     */
    public void setswitchbuttonstate(String key, String value, String elementid) {
        try {
            for (int i = 0; i < AppData.arrroomelement.size(); i++) {
                model = AppData.arrroomelement.get(i);
                if ((AppData.arrroomelement.get(i).getSwitch_name().equals(key)) && (elementid.equals(AppData.arrroomelement.get(i).getPanel_id()))) {
                    if (value.equals("0") || value.equals("R0G0B0") || value.equals("R000G000B000")) {
                        model.setFlag(false);
                        AppData.arrroomelement.set(i, model);

                    } else if (!value.equals("0")) {
                        model.setFlag(true);
                        AppData.arrroomelement.set(i, model);
                    }
                }
            }
            databaseHelper.updateswitchData(singleton.getId(), elementid, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppData.arrroomelement = databaseHelper.getalllightswitch(mElementID, mUserid);
        roomelementadapter = new UserRoomElementAdapter(LightFanAcActivity.this, AppData.arrroomelement, client);
        rcvoption.setAdapter(roomelementadapter);
    }

    private void masteroff() {
        // The handler runs on the main thread, so each publish happens there one message at a
        // time.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                try {
                    // Payload format is panelId*switchName*0, sent with QoS 1 to the user's topic.
                    pahoMqttClient.publishMessage(client, AppData.arrroomelementallswitchoff.get(i).getPanel_id() +"*"+ AppData.arrroomelementallswitchoff.get(i).getSwitch_name()+ "*" + "0", 1
                            , singleton.getUsertopic());
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                i++;
                // Spaces the messages 500 ms apart. With three switches they go out at about 0,
                // 500 and 1000 ms, after which i reaches 3 and is reset.
                if (i < AppData.arrroomelementallswitchoff.size()) {
                    handler.postDelayed(this, 500);
                }
                if (i == AppData.arrroomelementallswitchoff.size()) {
                    i = 0;

                }
            }
        };

        handler.post(r);
    }

}
