/*
 * Lists the signed-in user's moods from the server, applies a chosen mood to the panels, and
 * deletes moods. onCreate reads the user id and MQTT topic from Singleton, opens the MQTT client
 * and loads the mood list; every later request uses that id. Applying a mood runs through
 * displaynood, which fetches the mood's switch states, stores each one in the local database, and
 * then hands the list to set(), which publishes the states one at a time. Deleting a mood
 * re-fetches the list, and the add and back buttons replace this screen instead of stacking on it.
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
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.MoodListAdapter;
import com.quavoto.automations.model.MyMoodSetGet;
import com.quavoto.automations.model.ShowMoodSetGet;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.other.PahoMqttClient;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAllMood extends AppCompatActivity {

    private LinearLayout llmoodadd;
    private RecyclerView rcvallmood;
    private LinearLayout mLnMenu;
    private DrawerLayout mDrawerLayout;

    /**
     * Creates the MQTT client in onCreate; the same client is used for every publish in set() and
     * is released in onDestroy.
     */
    private PahoMqttClient pahoMqttClient = new PahoMqttClient();
    private MqttAndroidClient client;
    private Singleton singleton;
    /**
     * Both values are read once in onCreate, so later changes to Singleton are not seen by this
     * screen's requests or publishes.
     */
    private String mUserid, mUsertopic;

    private MoodListAdapter moodlistadapter;
    private ArrayList<MyMoodSetGet> mymooddata;

    /**
     * Replaced with a new list on each apply response; set() takes its own reference, so a later
     * replacement does not change a publish run that is already going.
     */
    private ArrayList<ShowMoodSetGet> arrshowmoodsetget;
    final int delay = 1000;
    private int i = 0;
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);

    @Override
    protected void onPause() {
        // Starts PageReloadService whenever this screen leaves the foreground, and onResume stops
        // it again when the screen returns.
        startService(new Intent(ShowAllMood.this, PageReloadService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(ShowAllMood.this, PageReloadService.class));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the dashboard starts, so it does not stay in the back
        // stack beneath it.
        finish();
        startActivity(new Intent(ShowAllMood.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client may be null if getMqttClient returned null or onCreate never reached it.
        // Resources are unregistered before close so the client drops its link to this activity as
        // it goes.
        if (client != null) {
            client.unregisterResources();
            client.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_mood);

        llmoodadd = findViewById(R.id.llmoodadd);
        rcvallmood = findViewById(R.id.rcvallmood);
        mLnMenu = findViewById(R.id.ln_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        singleton = Singleton.getInstance();
        mUserid = singleton.getId();
        mUsertopic = singleton.getUsertopic();

        LinearLayoutManager mlinearlayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvallmood.setLayoutManager(mlinearlayoutmanager);
        rcvallmood.setHasFixedSize(true);

        // The client is created before the first fetch, so it is ready when a mood is applied and
        // set() publishes through it.
        client = pahoMqttClient.getMqttClient(ShowAllMood.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);

        llmoodadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is closed rather than kept under MoodSettings, so leaving that
                // screen does not come back to this instance.
                finish();
                startActivity(new Intent(ShowAllMood.this, MoodSettings.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        mLnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Loads the list once at creation; after a delete it is loaded again from mooddelete.
        mymooddetails();
    }


    /**
     * Fetches the user's moods and, on status "1", turns each entry of "details" into a
     * MyMoodSetGet holding only its id and name, then shows them through MoodListAdapter.
     */
    private void mymooddetails() {
        new GetDataParser(ShowAllMood.this, QuavotoAutomationUrl.sMoodDetails + "user_id=" + mUserid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                mymooddata = new ArrayList<MyMoodSetGet>();
                // A null response does nothing: no adapter and no toast.
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        String msg = response.getString("msg");
                        MyMoodSetGet getmymooddata;

                        if (status.equals("1")) {
                            JSONArray jsonArray = response.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                getmymooddata = new MyMoodSetGet();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String mood_id = jsonObject.getString("mood_id");
                                String mood_name = jsonObject.getString("mood_name");

                                getmymooddata.setMood_id(mood_id);
                                getmymooddata.setMood_name(mood_name);
                                mymooddata.add(getmymooddata);
                            }

                            // An adapter is set only when at least one mood came back.
                            if (mymooddata.size() > 0) {
                                moodlistadapter = new MoodListAdapter(ShowAllMood.this, mymooddata);
                                rcvallmood.setAdapter(moodlistadapter);
                            }

                        } else {
                            Toast.makeText(ShowAllMood.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Fetches the switch states stored for one mood. Each entry is saved to the local database and
     * kept for publishing, and set() then sends the kept entries to the panels.
     */
    public void displaynood(String mInmoodid) {
        new GetDataParser(ShowAllMood.this, QuavotoAutomationUrl.sApplyMood + "user_id=" + mUserid + "&mood_id=" + mInmoodid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                arrshowmoodsetget = new ArrayList<ShowMoodSetGet>();
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        String msg = response.getString("msg");
                        ShowMoodSetGet getshowmooddata;
                        moodlistadapter.notifyDataSetChanged();

                        if (status.equals("1")) {
                            JSONArray jsonArray = response.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry has its own try, so a malformed entry is skipped and
                                // the rest are still saved and published.
                                try {
                                    getshowmooddata = new ShowMoodSetGet();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String switch_name = jsonObject.getString("switch_name");
                                    String switch_val = jsonObject.getString("switch_val");
                                    String panel_serial = jsonObject.getString("panel_serial");
                                    String switch_id = jsonObject.getString("switch_id");

                                    getshowmooddata.setSwitchname(switch_name);
                                    getshowmooddata.setSwitchvalue(switch_val);
                                    getshowmooddata.setPanelserial(panel_serial);

                                    arrshowmoodsetget.add(getshowmooddata);

                                    // switch_id is used only for this database update and is not
                                    // kept in the publish list.
                                    databaseHelper.updateroomdataaspermood(singleton.getId(), panel_serial, switch_id, switch_val);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // set() reads index 0 at once, so it runs only when at least one entry
                            // was parsed.
                            if (arrshowmoodsetget.size() > 0) {
                                set();
                            }

                        } else {
                            Toast.makeText(ShowAllMood.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Publishes the mood's switch commands one after another, 500 ms apart. Each run keeps its own
    // list and position, so a mood applied meanwhile does not disturb it.
    private void set() {
        final Handler handler = new Handler();
        final ArrayList<ShowMoodSetGet> arrshowmoodsetget = this.arrshowmoodsetget;
        handler.post(new Runnable() {
            private int i = 0;

            @Override
            public void run() {
                try {
                    // A switch named "x1" with a nonzero value gets an extra "1" message first.
                    // For panel "P7" with value "3", this sends "P7*x1*1" and then "P7*x1*3"; with
                    // value "0", only "P7*x1*0" is sent.
                    if (arrshowmoodsetget.get(i).getSwitchname().equals("x1") && !(arrshowmoodsetget.get(i).getSwitchvalue().equals("0"))) {
                        pahoMqttClient.publishMessage(client, arrshowmoodsetget.get(i).getPanelserial() + "*" + arrshowmoodsetget.get(i).getSwitchname() + "*" + "1", 1, mUsertopic);
                    }

                    pahoMqttClient.publishMessage(client, arrshowmoodsetget.get(i).getPanelserial() + "*" + arrshowmoodsetget.get(i).getSwitchname() + "*" + arrshowmoodsetget.get(i).getSwitchvalue(), 1, mUsertopic);

                } catch (MqttException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The next entry is scheduled only while entries remain. With three entries,
                // messages go out at about 0, 500 and 1000 ms, and then the chain stops.
                i = i + 1;
                if (i < arrshowmoodsetget.size()) {
                    handler.postDelayed(this, 500);
                }

                if (i == arrshowmoodsetget.size()) {
                    i= 0;
                }


            }
        });

    }


    /**
     * Asks the server to delete one mood for the current user. On success the list is fetched
     * again and a fixed confirmation is shown; otherwise the server's message is shown.
     */
    public void mooddelete(String strmoodid) {
        new GetDataParser(ShowAllMood.this, QuavotoAutomationUrl.sDeleteMood + "user_id=" + mUserid + "&mood_id=" + strmoodid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        String msg = response.getString("msg");

                        if (status.equals("1")) {
                            moodlistadapter.notifyDataSetChanged();
                            mymooddetails();

                            Toast.makeText(ShowAllMood.this, "Mood Deleted Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShowAllMood.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
