/*
 * Lists the switches of one room, read from the local DatabaseHelper, in a RecyclerView and drives
 * them over MQTT. onCreate clears the AppData room fields, copies the room id, name and mode from
 * the intent extras, opens an MQTT client through PahoMqttClient, and loads the list according to
 * the mode. The activity keeps itself in a public static field, so setswitchbuttonstate can be
 * reached from outside to record a switch's new state and rebuild the list from the database.
 * Master off publishes an off message for each switch of the room, one every 500 ms.
 * PageReloadService runs only while this screen is paused.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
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

public class BedRoomActivity extends AppCompatActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLnMainView, mLnMenu;
    private RecyclerView rcvpanel;
    private String mRoomName, mRoomId, mRCId, mMode,panelid, mUserid,mtopic;
    private TextView mTvRoomName;
    private UserRoomElementAdapter roomelementadapter;
    RoomElementModel model;
    private SwitchCompat switchdw4;
    private LightFanAcActivity lightfanactivity;
    private LinearLayout llmasteroff;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static BedRoomActivity instance;
    private Singleton singleton;
    /**
     * Position in arrroomelementallswitchoff shared across masteroff runs. It is reset to 0 only
     * when a run reaches the end of the list.
     */
    private int i=0;

    private MqttAndroidClient client;
    private PahoMqttClient pahoMqttClient;
    /**
     * Built during field initialisation with this activity as its context.
     */
    DatabaseHelper databaseHelper=new DatabaseHelper(this);
  @Override
  protected void onPause() {
    Intent intent = new Intent(this, PageReloadService.class);
    startService(intent);
    super.onPause();
 }

 @Override
 protected void onResume() {
    Intent intent = new Intent(this, PageReloadService.class);
    stopService(intent);
    super.onResume();
 }
    @Override
    public void onBackPressed() {
        finish();
        Intent intent=new Intent(BedRoomActivity.this,DashBoardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is unregistered and closed only if onCreate created it.
        if (client != null) {

            client.unregisterResources();
            client.close();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bed_room);

        pahoMqttClient = new PahoMqttClient();

        // Cleared first so that, when no extras arrive, these fields stay empty instead of keeping
        // the previous room's values.
        AppData.RCID = "";
        AppData.ROOMID ="";
        AppData.ROOMNAME = "";
        AppData.EDITVIEWMODE = "";
        instance = this;
        lightfanactivity = LightFanAcActivity.instance;
        // Drops the static reference held by LightFanAcActivity when one exists.
        if (lightfanactivity != null) {
            LightFanAcActivity.instance = null;
        }

        mLnMainView = findViewById(R.id.lnmainview);
        rcvpanel = findViewById(R.id.rcvpanel);
        mLnMenu = findViewById(R.id.ln_menu);
        mTvRoomName = findViewById(R.id.tvroomname);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        llmasteroff=findViewById(R.id.llmasteroff);

        mLnMenu.setOnClickListener(this);
        llmasteroff.setOnClickListener(this);

        rcvpanel.setHasFixedSize(true);
        LinearLayoutManager recylerViewLayoutManagerseller = new LinearLayoutManager(BedRoomActivity.this);
        rcvpanel.setLayoutManager(recylerViewLayoutManagerseller);
        rcvpanel.setNestedScrollingEnabled(false);

        singleton=Singleton.getInstance();
        mUserid=singleton.getId();
        mtopic=singleton.getUsertopic();
        // Created before any list is loaded, because every adapter built here receives this
        // client.
        client = pahoMqttClient.getMqttClient(BedRoomActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);

        if (getIntent().getExtras() != null) {
            mRCId = getIntent().getExtras().getString("RCID");
            mRoomName = getIntent().getExtras().getString("ROOMNAME");
            mRoomId = getIntent().getExtras().getString("ROOMID");
            mMode = getIntent().getExtras().getString("EDITVIEWMODE");

            AppData.RCID = mRCId;
            AppData.ROOMNAME = mRoomName;
            AppData.ROOMID =mRoomId;
            AppData.EDITVIEWMODE = mMode;
        }
        mTvRoomName.setText(mRoomName);

        // VIEW mode loads switches by the room id from the intent, while EDIT mode uses the
        // Singleton's room id, for its reloads and master off too. Any other mode leaves the list
        // without an adapter.
        if (mMode.equals("VIEW")) {
            userroomelement(mUserid,mRoomId);
        }
        else if (mMode.equals("EDIT")) {
            mRoomId = singleton.getRoom_id();
            AppData.arrroomelement=new ArrayList<>();
            AppData.arrroomelement=databaseHelper.getallswitch(singleton.getRoom_id(),mUserid);
            // An adapter is set only for a non-empty list, so a room without switches leaves the
            // RecyclerView empty.
            if (AppData.arrroomelement.size()>0){
                roomelementadapter=new UserRoomElementAdapter(BedRoomActivity.this,AppData.arrroomelement, client);
                rcvpanel.setAdapter(roomelementadapter);
            }
        }
    }
    private void userroomelement(String mUserid,String mRoomId){
        AppData.arrroomelement=new ArrayList<>();
        AppData.arrroomelement=databaseHelper.getallswitch(mRoomId,mUserid);
        if (AppData.arrroomelement.size()>0){
            roomelementadapter=new UserRoomElementAdapter(BedRoomActivity.this,AppData.arrroomelement, client);
            rcvpanel.setAdapter(roomelementadapter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mLnMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
        else if (view==llmasteroff){
            // The switch list is read fresh from the database using mRoomId, which in EDIT mode
            // holds the Singleton's room id.
            AppData.arrroomelementallswitchoff=new ArrayList<>();
            AppData.arrroomelementallswitchoff=databaseHelper.getallswitch(mRoomId,mUserid);
            if (AppData.arrroomelementallswitchoff.size()>0){
                masteroff();
            }
        }
    }
    /**
     * Matches elements by both switch name and panel id. The states "0", "R0G0B0" and
     * "R000G000B000" clear the flag, and any other state such as "R255G000B000" sets it. The state
     * is then written to the database under the Singleton's id, and the list is rebuilt from the
     * database.
     */
    public void setswitchbuttonstate(String switchname,String switchstate,String panelidd){

            try {
                for (int i = 0; i < AppData.arrroomelement.size(); i++) {

                    model=AppData.arrroomelement.get(i);
                        if (AppData.arrroomelement.get(i).getSwitch_name().equals(switchname)
                                && panelidd.equals(AppData.arrroomelement.get(i).getPanel_id())) {

                            if (switchstate.equals("0") || switchstate.equals("R0G0B0") ||
                                    switchstate.equals("R000G000B000")) {
                                model.setFlag(false);
                                AppData.arrroomelement.set(i,model);

                            } else if (!switchstate.equals("0")) {
                                model.setFlag(true);
                                AppData.arrroomelement.set(i,model);
                        }
                    }
                }
                // Runs even when no element matched the name and panel.
                databaseHelper.updateswitchData(singleton.getId(),panelidd,switchname,switchstate);
            } catch (Exception e) {
               e.printStackTrace();
            }
        // Outside the try, so the list is reloaded and rebound even after an exception.
        AppData.arrroomelement=databaseHelper.getallswitch(mRoomId,mUserid);
            roomelementadapter=new UserRoomElementAdapter(BedRoomActivity.this,AppData.arrroomelement, client);
        rcvpanel.setAdapter(roomelementadapter);
    }
    private void masteroff(){
        // The Handler posts to the looper of the thread calling masteroff, and the runnable
        // reposts itself until the list is done.
        final Handler handler = new Handler();
        handler.post(new Runnable(){
            @Override
            public void run(){
                try {
                    // Messages take the form panel*switch*value and are published with QoS 1 to
                    // the user topic. "rgb1" gets "R000G000B000" and every other switch gets "0",
                    // so panel "P1" with switch "sw2" sends "P1*sw2*0".
                    if (AppData.arrroomelementallswitchoff.get(i).getSwitch_name().equalsIgnoreCase("rgb1")) {
                        pahoMqttClient.publishMessage(client, AppData.arrroomelementallswitchoff.get(i).getPanel_id()+"*"+
                                AppData.arrroomelementallswitchoff.get(i).getSwitch_name()+"*R000G000B000", 1, singleton.getUsertopic());
                    }else {
                        pahoMqttClient.publishMessage(client, AppData.arrroomelementallswitchoff.get(i).getPanel_id()+"*"+
                                AppData.arrroomelementallswitchoff.get(i).getSwitch_name()+"*0", 1, singleton.getUsertopic());
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Advances even when publishing throws, so a failed switch is passed over rather
                // than retried.
                i++;
                // With 3 switches, messages go out at 0, 500 and 1000 ms. After the third one i
                // equals 3, so nothing is reposted and i returns to 0.
                if (i < AppData.arrroomelementallswitchoff.size()) {
                    handler.postDelayed(this, 500);
                }

                //detect the last elements of the array
                if(i == AppData.arrroomelementallswitchoff.size()) {
                    i = 0;
                    //do nothing (stop the loop)
                }
            }
        });
    }
}
