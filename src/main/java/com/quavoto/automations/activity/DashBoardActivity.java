/*
 * Runs the home dashboard: it picks a local or global MQTT broker from saved preferences, starts
 * the background messaging and upload services, and fills a room list plus on/total counters for
 * each device type. On create, a saved flag decides whether rooms and switches are read straight
 * from the local database through networkerorrespose or are first downloaded by userroomelement,
 * which writes each switch into the database and then computes the same counters. The connection
 * switch saves the new mode, swaps the broker URL held in Constants and builds a new client, then
 * asks for confirmation before subscribing. Most tiles open LightFanAcActivity filtered by element
 * id, and PageReloadService runs only while this screen is paused.
 */
package com.quavoto.automations.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.DashboardRoomShowAdapter;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.MqttMessageService;
import com.quavoto.automations.other.MyserviceDataUploadToServer;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.other.PahoMqttClient;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.quavoto.automations.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONObject;

//This Activity show the dashboard and its Elements
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the last exit hint so a second back press can tell whether that hint is still on
     * screen.
     */
    private Toast toast;
    private Singleton singleton;

    /**
     * Assigned in onCreate, so it points at the most recently created dashboard until another one
     * replaces it.
     */
    public static DashBoardActivity instance;
    private PahoMqttClient pahoMqttClient;
    /**
     * The client for the broker chosen by the current connection mode; it is replaced each time
     * the mode switch changes, and onDestroy releases whichever one is held last.
     */
    private MqttAndroidClient client;
    private SwitchCompat switchconnectdisconnect;
    private String onoffstatus;
    /**
     * Built at field initialisation with this activity as its context, so it is ready before
     * onCreate runs.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private TextView mTvLightCount, mTvFanCount, mTvSmartPlugCount, mTvAcClimateCount, mTvCurtainCount;
    private LinearLayout mLnMenu;
    private DashboardRoomShowAdapter dashboardroomshowadapter;
    private String TAG = "DashBoardActivity";
    private RecyclerView rcvroom;
    private TextView tvstatus;
    private LinearLayout mLLAcsetup, mLLFansetup, mLLlightsetup, mLLSmartPlug, mLLCurtain, mLLDoor, mLLIntroduor, llgeyser;
    private DrawerLayout mDrawerLayout;

    private String MQTT_BROKER_URL;

    private ArrayList<String> arrallroom = new ArrayList<>();
    private String mUserid, mUsertopic;

    @Override
    protected void onPause() {
        // The reload service is started whenever the dashboard leaves the foreground and stopped
        // again in onResume, so it only runs while the dashboard is paused or hidden.
        startService(new Intent(this, PageReloadService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(this, PageReloadService.class));
        super.onResume();
    }

    // This method is used to back button exit the app
    @Override
    public void onBackPressed() {
        // A second press counts as an exit only while the earlier hint is still visible; once the
        // short toast has faded, the press just shows a new hint.
        if (toast != null && toast.getView().isShown()) {
            AppExit();
            return;
        } else {
            toast = Toast.makeText(DashBoardActivity.this, "Touch again to exit", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            // Unregistering before close detaches the client's receivers from this activity so
            // they do not outlive it.
            client.unregisterResources();
            client.close();
        }
    }

    // This method is used to user exit the app
    private void AppExit() {
        // The dashboard finishes and the splash screen is queued, then the home intent in a new
        // task moves the app to the background, so the splash screen is what the user sees on
        // returning.
        this.finish();
        startActivity(new Intent(this, SplashScreen.class));

        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        instance = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        mLnMenu = findViewById(R.id.ln_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        mLLlightsetup = findViewById(R.id.lllightsetup);
        mLLFansetup = findViewById(R.id.llfansetup);
        mLLAcsetup = findViewById(R.id.llacsetup);
        mLLIntroduor = findViewById(R.id.llIntroduor);
        tvstatus = findViewById(R.id.tvstatus);

        mTvLightCount = findViewById(R.id.lightcountval);
        mTvFanCount = findViewById(R.id.tvfancount);
        mTvAcClimateCount = findViewById(R.id.tvaccount);
        mTvSmartPlugCount = findViewById(R.id.tvsmartplug);

        switchconnectdisconnect = findViewById(R.id.switchconnectdisconnect);

        rcvroom = findViewById(R.id.rcvroom);
        mLLSmartPlug = findViewById(R.id.llsmartplug);
        mLLCurtain = findViewById(R.id.llcurtain);
        mLLDoor = findViewById(R.id.lldoor);
        mTvCurtainCount = findViewById(R.id.tvcurtaincount);

        llgeyser = findViewById(R.id.llgeyser);

        //Create a new LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Rooms are listed vertically; nested scrolling is off so the list scrolls together with
        // its enclosing layout instead of on its own.
        rcvroom.setLayoutManager(linearLayoutManager);
        rcvroom.setHasFixedSize(true);
        rcvroom.setNestedScrollingEnabled(false);

        singleton = Singleton.getInstance();
        // The user id and topic come from the shared Singleton and must already be set before this
        // screen opens, because every database query and the server request below use them.
        mUserid = singleton.getId();
        mUsertopic = singleton.getUsertopic();
        mLnMenu.setOnClickListener(this);
        mLLlightsetup.setOnClickListener(this);
        mLLFansetup.setOnClickListener(this);
        mLLAcsetup.setOnClickListener(this);
        mLLSmartPlug.setOnClickListener(this);
        mLLCurtain.setOnClickListener(this);
        mLLDoor.setOnClickListener(this);
        llgeyser.setOnClickListener(this);
        pahoMqttClient = new PahoMqttClient();
        Util.addRippleEffect(mLnMenu);

        /*
        *
        * This 2 service one for Mqtt Message the other one for Sending data to server from local db
        * service--->MqttMessageService,MyserviceDataUploadToServer
        * service file Location --->other>MqttMessageService,MyserviceDataUploadToServer
        * */
        startService(new Intent(this, MqttMessageService.class));
        startService(new Intent(this, MyserviceDataUploadToServer.class));


        // Only the exact values "ON" and "OFF" change the intruder tile; any other value leaves
        // the background defined in the layout.
        if (AppData.introduoralerm.equals("ON")) {
            mLLIntroduor.setBackgroundResource(R.drawable.dashboardintroduoractiverectshape);
        } else if (AppData.introduoralerm.equals("OFF")) {
            mLLIntroduor.setBackgroundResource(R.drawable.dashboardrectshape);
        }

        SharedPreferences preferences = getSharedPreferences("CONNECTDISCONNECTSTATUS", MODE_PRIVATE);
        // The mode is stored as "Globalconnect" or "Globaldisconnect"; a missing value reads as
        // empty and takes the local branch, which then writes "Globaldisconnect" so later reads
        // find an explicit value.
        onoffstatus = preferences.getString("STATUS", "");
        if (onoffstatus.equals("Globalconnect")) {
            savePreferenceCONNECTDISCONNECTSTATUS("STATUS", "Globalconnect");
            tvstatus.setText("Global");
            switchconnectdisconnect.setChecked(true);
            SharedPreferences sp = getSharedPreferences("GLOBALIP", MODE_PRIVATE);
            // The broker URL is written to the static Constants field, so other code reading it
            // gets this mode's address; if no global address was ever saved it becomes the empty
            // string.
            Constants.MQTT_BROKER_URL = sp.getString("saveBrokerGlobalIP", "");
            client = pahoMqttClient.getMqttClient(DashBoardActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
        } else {
            savePreferenceCONNECTDISCONNECTSTATUS("STATUS", "Globaldisconnect");
            tvstatus.setText("Local");
            switchconnectdisconnect.setChecked(false);
            SharedPreferences sp = getSharedPreferences("LOCALIP", MODE_PRIVATE);
            Constants.MQTT_BROKER_URL = sp.getString("saveBrokerLocalIP", "");
            client = pahoMqttClient.getMqttClient(DashBoardActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
        }
        // The listener is attached only after setChecked has applied the saved state, so restoring
        // the switch at startup does not fire it and does not show the confirmation dialog.
        switchconnectdisconnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means global: the mode is saved first, then the matching saved broker
                // address replaces the URL in Constants and a new client is built for it before
                // the dialog appears.
                if (b) {
                    savePreferenceCONNECTDISCONNECTSTATUS("STATUS", "Globalconnect");
                    tvstatus.setText("Global");

                    SharedPreferences sp = getSharedPreferences("GLOBALIP", MODE_PRIVATE);
                    Constants.MQTT_BROKER_URL = sp.getString("saveBrokerGlobalIP", "");
                    client = pahoMqttClient.getMqttClient(DashBoardActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
                    // The dialog only confirms the subscription; the mode, label and client have
                    // already changed, and pressing cancel keeps those changes without
                    // subscribing.
                    switchstatuschangealert();
                } else {
                    savePreferenceCONNECTDISCONNECTSTATUS("STATUS", "Globaldisconnect");
                    tvstatus.setText("Local");

                    SharedPreferences sp = getSharedPreferences("LOCALIP", MODE_PRIVATE);
                    Constants.MQTT_BROKER_URL = sp.getString("saveBrokerLocalIP", "");
                    client = pahoMqttClient.getMqttClient(DashBoardActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
                    switchstatuschangealert();
                }
            }
        });


        /*
       *
       * Here updatedataavailorno is 1 means that data is already stored in the local db
       * otherwise the data has to be loaded from the central server
       * */
        SharedPreferences preferencesupview = getSharedPreferences("USER", MODE_PRIVATE);
        // A value of "1" is written by userroomelement after a successful download; any other
        // value, including the empty default on first run, triggers a fresh fetch from the server.
        String updatedataavailorno = preferencesupview.getString("DATALOADTOLOCALSERVER", "");
        if (updatedataavailorno.equals("1")) {
            networkerorrespose();
        } else {
            /*
            *
            * otherwise user room element fetch from central server using API sUserDetails
            *
            * */
            userroomelement(mUserid);
        }
    }

    /*
     *
     * this method loads the rooms and element counts from the local db
     * its call from OnCreate Method
     *
     * */
    public void networkerorrespose() {
        // The menu list is loaded for the user into the shared AppData list that the room adapter
        // displays; when it comes back empty, neither the adapter nor any counter is set.
        AppData.arrmenuoption = databaseHelper.getallmenu(singleton.getId());
        if (AppData.arrmenuoption.size() > 0) {
            dashboardroomshowadapter = new DashboardRoomShowAdapter(DashBoardActivity.this, AppData.arrmenuoption);
            rcvroom.setAdapter(dashboardroomshowadapter);

            // Each counter reads "on/total" for one element id, for example 3 of 5 lights on gives
            // "3/5"; the ids match the tiles in onClick: 1 light, 2 fan, 3 smart plug, 7 curtain
            // and 10 AC.
            int lightallcount = databaseHelper.allelementcount(mUserid, "1");
            int lightoncount = databaseHelper.elementoncount(mUserid, "1");
            String allcount = lightoncount + "/" + lightallcount;
            mTvLightCount.setText(allcount + "");

            int fanallcount = databaseHelper.allelementcount(mUserid, "2");
            int fanoncount = databaseHelper.elementoncount(mUserid, "2");
            String fanallcount1 = fanoncount + "/" + fanallcount;
            mTvFanCount.setText(fanallcount1 + "");

            int smartplugallcount = databaseHelper.allelementcount(mUserid, "3");
            int smartplugoncount = databaseHelper.elementoncount(mUserid, "3");
            String smartplugcount = smartplugoncount + "/" + smartplugallcount;
            mTvSmartPlugCount.setText(smartplugcount + "");

            // AC climate and curtain use their own count queries instead of the general ones used
            // for lights, fans and plugs.
            int aclightallcount = databaseHelper.allacelementcount(mUserid, "10");
            int aclightoncount = databaseHelper.acelementoncount(mUserid, "10");
            String allaccount = aclightoncount + "/" + aclightallcount;
            mTvAcClimateCount.setText(allaccount + "");

            int curtainallcount = databaseHelper.allelementcount(mUserid, "7");
            int curtainoncount = databaseHelper.curtainelementoncount(mUserid, "7");
            String allcurtaincount = curtainoncount + "/" + curtainallcount;
            mTvCurtainCount.setText(allcurtaincount + "");
        }
    }

    // This method is used for click listener
    @Override
    public void onClick(View v) {

        // Each tile opens the same list screen in view mode; only the title text and the element
        // id that filters it differ.
        if (v == mLnMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else if (v == mLLFansetup) {
            Intent intent = new Intent(this, LightFanAcActivity.class);
            intent.putExtra("OPTIONNAME", "All Fan Show");
            intent.putExtra("ELEMENTID", "2");
            intent.putExtra("EDITVIEWMODE", "VIEW");
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (v == mLLlightsetup) {
            Intent intent = new Intent(this, LightFanAcActivity.class);
            intent.putExtra("OPTIONNAME", "All Light Show");
            intent.putExtra("ELEMENTID", "1");
            intent.putExtra("EDITVIEWMODE", "VIEW");
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == mLLAcsetup) {
            Intent intent = new Intent(this, LightFanAcActivity.class);
            intent.putExtra("OPTIONNAME", "All AC-Climate Show");
            intent.putExtra("ELEMENTID", "10");
            intent.putExtra("EDITVIEWMODE", "VIEW");
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == mLLSmartPlug) {
            Intent intent = new Intent(this, LightFanAcActivity.class);
            intent.putExtra("OPTIONNAME", "All SmartPlug Show");
            intent.putExtra("ELEMENTID", "3");
            intent.putExtra("EDITVIEWMODE", "VIEW");
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == mLLCurtain) {
            Intent intent = new Intent(this, LightFanAcActivity.class);
            intent.putExtra("OPTIONNAME", "All Curtain Show");
            intent.putExtra("ELEMENTID", "7");
            intent.putExtra("EDITVIEWMODE", "VIEW");
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == mLLDoor) {
            Intent intent = new Intent(this, LightFanAcActivity.class);
            intent.putExtra("OPTIONNAME", "All Door Show");
            intent.putExtra("ELEMENTID", "4");
            intent.putExtra("EDITVIEWMODE", "VIEW");
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (v == llgeyser) {

        }
    }


    /*********************API_USER_DETAIL*********************/
    /*
    *
    * This method fetches the user's rooms and elements from the central server,
    * stores them in the local db and updates the dashboard counts
    *
    * */

    public void userroomelement(String userid) {

        // The user id is appended as a query parameter to the user-details URL; the listener
        // receives the parsed JSON object, or null, in which case nothing happens.
        new GetDataParser(this, QuavotoAutomationUrl.sUserDetails + "user_id=" + userid, true, new GetDataParser.OnGetResponseListner() {

            // These fields belong to the anonymous listener and keep the last parsed values across
            // loop turns, so panelid stays set for every switch parsed under that panel key.
            String panelid = "", switchid = "", elementid = "", switchname = "", switchval = "", element_name = "", user_id, room_id, topic, room_name = "", rc_id = "", img;

            @Override
            public void onGetResponse(JSONObject object) {

                if (object != null) {
                    try {
                        // The shared room-element list is reset to empty on every response with a
                        // body, before its status is checked.
                        AppData.arrroomelement = new ArrayList<>();
                        String status = object.getString("status");
                        String msg = object.getString("msg");
                        // Only status "1" is handled; any other status shows a toast and leaves
                        // both the database and the load flag untouched.
                        if (status.equals("1")) {

                            // The subscription goes to the user topic with "s" appended at QoS 1,
                            // using the client for the current connection mode, before any rows
                            // are written.
                            pahoMqttClient.subscribe(client, singleton.getUsertopic() + "s", 1);
                            JSONArray detailsarr = object.getJSONArray("details");
                            for (int i = 0; i < detailsarr.length(); i++) {
                                JSONObject detailsobj = detailsarr.getJSONObject(i);
                                room_id = detailsobj.getString("room_id");
                                room_name = detailsobj.getString("room_name");
                                rc_id = detailsobj.getString("rc_id");
                                img = detailsobj.getString("img");
                                // A room's panel value is only walked when it is a JSON object
                                // keyed by panel id whose values are arrays of switches; any other
                                // shape for either level is skipped silently.
                                Object panel = detailsobj.get("panel");
                                if (panel instanceof JSONObject) {
                                    JSONObject panelobj = detailsobj.getJSONObject("panel");
                                    Iterator<String> iterator = panelobj.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        panelid = key;
                                        Object panelarr = panelobj.get(key);
                                        if (panelarr instanceof JSONArray) {
                                            JSONArray panelarr1 = panelobj.getJSONArray(key);
                                            for (int j = 0; j < panelarr1.length(); j++) {
                                                JSONObject panelobj1 = panelarr1.getJSONObject(j);
                                                switchid = panelobj1.getString("switch_id");
                                                switchname = panelobj1.getString("switch_name");
                                                elementid = panelobj1.getString("element_id");
                                                element_name = panelobj1.getString("nick_name");
                                                switchval = panelobj1.getString("switch_val");

                                                // Rows are matched on user, panel and switch: a
                                                // match only refreshes element id, value and
                                                // nickname, while a new row also stores the topic,
                                                // switch name and room details.
                                                boolean rowexist = databaseHelper.checkIfRecordExist(mUserid, panelid, switchid);
                                                if (rowexist) {
                                                    databaseHelper.updatedashboarddata(mUserid, panelid, switchid, elementid, switchval, element_name);
                                                } else {
                                                    databaseHelper.insertData(mUserid, mUsertopic, panelid, switchid, switchname, elementid, switchval, room_id, element_name, room_name, rc_id);
                                                }
                                            }


                                        }
                                    }
                                }
                            }

                            // The flag is set only after every room has been parsed, so if any
                            // expected key is missing the exception jumps to the catch, rows
                            // written so far stay and the next launch fetches again.
                            savePreference("DATALOADTOLOCALSERVER", "1");
                            // The adapter is built from the menu list already held in AppData;
                            // this method does not reload that list from the database.
                            dashboardroomshowadapter = new DashboardRoomShowAdapter(DashBoardActivity.this, AppData.arrmenuoption);
                            rcvroom.setAdapter(dashboardroomshowadapter);

                            // The counters are recomputed from the database after the upsert loop,
                            // in the same "on/total" format as networkerorrespose.
                            int lightallcount = databaseHelper.allelementcount(mUserid, "1");
                            int lightoncount = databaseHelper.elementoncount(mUserid, "1");
                            String allcount = lightoncount + "/" + lightallcount;
                            mTvLightCount.setText(allcount + "");

                            int fanallcount = databaseHelper.allelementcount(mUserid, "2");
                            int fanoncount = databaseHelper.elementoncount(mUserid, "2");
                            String fanallcount1 = fanoncount + "/" + fanallcount;
                            mTvFanCount.setText(fanallcount1 + "");

                            int smartplugallcount = databaseHelper.allelementcount(mUserid, "3");
                            int smartplugoncount = databaseHelper.elementoncount(mUserid, "3");
                            String smartplugcount = smartplugoncount + "/" + smartplugallcount;
                            mTvSmartPlugCount.setText(smartplugcount + "");

                            // The AC on-count uses the AC-specific query, as networkerorrespose does.
                            int aclightallcount = databaseHelper.allelementcount(mUserid, "10");
                            int aclightoncount = databaseHelper.acelementoncount(mUserid, "10");
                            String allaccount = aclightoncount + "/" + aclightallcount;
                            mTvAcClimateCount.setText(allaccount + "");

                            int curtainallcount = databaseHelper.allelementcount(mUserid, "7");
                            int curtainoncount = databaseHelper.curtainelementoncount(mUserid, "7");
                            String allcurtaincount = curtainoncount + "/" + curtainallcount;
                            mTvCurtainCount.setText(allcurtaincount + "");
                        } else {
                            Toast.makeText(DashBoardActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    //Save Data preference
    void savePreference(String key, String value) {
        // Writes into the "USER" preferences that onCreate reads for the load flag; apply updates
        // the in-memory value at once and saves to disk in the background.
        SharedPreferences e = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = e.edit();
        editor.putString(key, value);
        editor.apply();
    }


    void savePreferenceCONNECTDISCONNECTSTATUS(String key, String value) {
        // Keeps the connection mode in its own preferences file under the "STATUS" key that
        // onCreate reads back.
        SharedPreferences e = getSharedPreferences("CONNECTDISCONNECTSTATUS", MODE_PRIVATE);
        SharedPreferences.Editor editor = e.edit();
        editor.putString(key, value);
        editor.apply();
    }

    //Confirmation dialog shown after the connection mode switch changes
    public void switchstatuschangealert() {
        // Reuses the logout layout and only replaces its message text; the dialog cannot be
        // dismissed from outside, so the user must tap OK or cancel.
        final Dialog dialog = new Dialog(DashBoardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logout);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        TextView mTvMsg = dialog.findViewById(R.id.tvmsg);

        mTvMsg.setText("Are you sure ?");
        dialog.setCancelable(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Subscribes to the user topic plus "s" at QoS 1 on the client just built for
                    // the new mode; if subscribe throws, dismiss is skipped and the dialog stays
                    // open.
                    pahoMqttClient.subscribe(client, singleton.getUsertopic() + "s", 1);
                    dialog.dismiss();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

}
