/*
 * Shows sensor readings room by room in an expandable list through SensorViewAdapter. It fetches
 * the same all-switch listing the mood screen uses and keeps only the switches whose name is one
 * of two sensor codes. Unlike the mood screen, it writes nothing to the local database. A static
 * instance field points to the most recently created screen. A reload service runs while the
 * screen is paused.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.SensorViewAdapter;
import com.quavoto.automations.model.Child;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.quavoto.automations.util.Util;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and not cleared in this class, so it keeps referring to the last
     * created screen.
     */
    public static SensorActivity instance;
    private PieChart piechartairquality;
    private float dustvalue = 10.0f;
    private SensorViewAdapter adapter;
    private ExpandableListView expendablesensor;
    private ImageView mIvPolutionView, mIvClearView, mIvRedView, mIvgreenView;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLnMenu;
    private ArrayList<Parent> groupList = new ArrayList<>();
    private ArrayList<Parent> catlist = new ArrayList<>();
    private Singleton singleton;
    private String mUserid;
    private TextView mTvZone;
    private String mUsertopic;

    @Override
    protected void onPause() {
        // The reload service is started here and stopped in onResume, so it runs only while this
        // screen is in the background.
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
        // Back always goes to the dashboard with a slide animation instead of returning to
        // whatever screen came before.
        finish();
        startActivity(new Intent(SensorActivity.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor);
        instance = this;
        mLnMenu = findViewById(R.id.ln_menu);
        singleton = Singleton.getInstance();
        mUserid = singleton.getId();
        mUsertopic = singleton.getUsertopic();

        expendablesensor = findViewById(R.id.exp_sensor);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Adds a touch ripple to the menu button before it gets its click listener.
        Util.addRippleEffect(mLnMenu);
        mLnMenu.setOnClickListener(this);
        // Starts the fetch right away; the list stays empty until the response arrives.
        sensorview(mUserid);
    }

    @Override
    public void onClick(View v) {
        if (v == mLnMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);

        }
    }

    public void setsmooksenserchart(String gvalue) {
    }

    private void sensorview(String user_id) {
        // Uses the same URL as the mood screen; the filtering below is what turns it into a sensor
        // view.
        new GetDataParser(this, QuavotoAutomationUrl.sMoodAllSwitch + "user_id=" + user_id, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                if (response != null) {
                    try {
                        String sucess = response.getString("status");
                        String status = response.getString("msg");
                        // Only status "1" fills the list. Any other status leaves it empty without
                        // a message.
                        if (sucess.equals("1")) {
                            JSONArray jsonArray = response.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String moodUserid = jsonObject.getString("user_id");
                                String moodRoomid = jsonObject.getString("room_id");
                                String moodRoomname = jsonObject.getString("room_name");
                                String moodRcid = jsonObject.getString("rc_id");
                                Parent parent = new Parent();
                                parent.setUserId(moodUserid);
                                parent.setRoomId(moodRoomid);
                                parent.setRoomName(moodRoomname);
                                parent.setRc_id(moodRcid);
                                catlist.add(parent);
                                ArrayList<Child> arraychild = new ArrayList<Child>();
                                JSONArray jsonArray1 = jsonObject.getJSONArray("room_details");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    // Every field is read before the name check. A row missing any
                                    // of these keys ends parsing even if it would have been
                                    // filtered out, and groups read up to that point are never
                                    // shown.
                                    String moodPanelid = jsonObject1.getString("panel_serial");
                                    String moodSwitchid = jsonObject1.getString("switch_id");
                                    String moodSwitchname = jsonObject1.getString("switch_name");
                                    String moodElementid = jsonObject1.getString("element_id");
                                    String moodNickname = jsonObject1.getString("nick_name");
                                    String moodSwitchval = jsonObject1.getString("switch_val");
                                    // Only gas and air quality sensors are listed
                                    if (moodSwitchname.equals("gv1") || moodSwitchname.equals("aq1")) {
                                        Child child = new Child();
                                        child.setPanel_id(moodPanelid);
                                        child.setSwitch_id(moodSwitchid);
                                        child.setSwitch_name(moodSwitchname);
                                        child.setElement_id(moodElementid);
                                        child.setElement_name(moodNickname);
                                        child.setSwitch_val(moodSwitchval);
                                        arraychild.add(child);
                                    }
                                }
                                // A room with no matching sensor still gets a group, with an empty
                                // child list.
                                parent.setItems(arraychild);
                                groupList.add(parent);
                            }
                            // The adapter is built once, after every room has been processed.
                            adapter = new SensorViewAdapter(SensorActivity.this, groupList);
                            expendablesensor.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
