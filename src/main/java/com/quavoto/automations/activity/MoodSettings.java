/*
 * Loads every room and its switches for the current user from the server and shows them grouped by
 * room in an expandable list through MoodViewAdapter. While parsing, each switch is also written
 * to a local mood table for this user. Saving reads those rows back with getallmodedata, turns
 * them into a JSON array, and posts it with the typed mood name. The local table is cleared on
 * creation, on back, and after a successful save. A reload service is started whenever the screen
 * pauses and stopped when it resumes.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.MoodViewAdapter;
import com.quavoto.automations.model.Child;
import com.quavoto.automations.model.Modesetget;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.parser.PostDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodSettings extends AppCompatActivity {

    private ExpandableListView expandableListView;
    private ExpandableListAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLnMenu;
    /**
     * Rooms built from the server response, each holding its switches as children; this is the
     * list given to the adapter. It is only appended to, so it holds a single response's rooms
     * because the fetch runs once per creation.
     */
    private ArrayList<Parent> groupList = new ArrayList<>();
    private ArrayList<Parent> catlist = new ArrayList<>();
    private Singleton singleton;
    private String mUserid;
    private String mUsertopic;
    private EditText etmoodname;
    private TextView tvsave;
    /**
     * Serialized switch array from the most recent save attempt, sent as the posted data field.
     */
    private String allmooddata;
    /**
     * Local store of this user's mood switch rows: filled by the fetch and read back when saving.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private ArrayList<Modesetget> arrmodedata = new ArrayList<>();

    /**
     * The reload service runs only while this screen is out of the foreground: it starts here and
     * stops again in onResume.
     */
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
        // Drops this user's cached mood rows before leaving, the same cleanup done after a
        // successful save. It then opens the dashboard explicitly with a slide animation instead
        // of using the default back behaviour.
        databaseHelper.deletemoodtable(mUserid);
        finish();
        startActivity(new Intent(MoodSettings.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_settings);
        singleton = Singleton.getInstance();
        mUserid = singleton.getId();
        mUsertopic = singleton.getUsertopic();
        expandableListView = findViewById(R.id.exp_list);
        etmoodname = findViewById(R.id.etmoodname);
        tvsave = findViewById(R.id.tvsave);
        mLnMenu = findViewById(R.id.ln_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ViewGroup.LayoutParams layoutParams = expandableListView.getLayoutParams();
        expandableListView.setLayoutParams(layoutParams);
        expandableListView.requestLayout();
        // Clears rows left from an earlier visit before the fetch below inserts new ones, so a
        // save sends only the switches from this load.
        databaseHelper.deletemoodtable(mUserid);
        switchformood(mUserid);
        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modename = etmoodname.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces is rejected too.
                if (modename.equals("")) {
                    Toast.makeText(MoodSettings.this, "Please enter mood name", Toast.LENGTH_SHORT).show();
                } else {
                    sendmooddata(modename);
                }
            }
        });
        mLnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Builds the save payload from the local mood table rather than from groupList, then hands it
     * to usermooddata.
     */
    private void sendmooddata(String modename) {
        ArrayList<Modesetget> arrswitchid = new ArrayList<>();
        arrswitchid = databaseHelper.getallmodedata(mUserid, "0");
        // With no stored rows, nothing is posted and no message is shown.
        if (arrswitchid.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < arrswitchid.size(); i++) {
                JSONObject jsnobject = new JSONObject();
                // A JSONException on one row skips only that row, because jsonArray.put runs after
                // all four fields are set. For example, two stored switches give a two-element
                // array, each element holding switch_id, switch_val, room_id and panel_serial.
                try {
                    jsnobject.put("switch_id", arrswitchid.get(i).getSwitchid());
                    jsnobject.put("switch_val", arrswitchid.get(i).getSwitchval());
                    jsnobject.put("room_id", arrswitchid.get(i).getRoomid());
                    jsnobject.put("panel_serial", arrswitchid.get(i).getPanelid());
                    jsonArray.put(jsnobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            allmooddata = jsonArray.toString();
            HashMap<String, String> hashMap = new HashMap<>();
            // The server receives the whole switch array as one JSON string in the data field,
            // alongside user_id and mood_name.
            hashMap.put("data", allmooddata);
            hashMap.put("user_id", mUserid);
            hashMap.put("mood_name", modename);
            usermooddata(hashMap);
        }
    }

    private void switchformood(final String userid) {
        // Requests every room with its switches for this user. The list is built in the callback
        // once the response arrives.
        new GetDataParser(this, QuavotoAutomationUrl.sMoodAllSwitch + "user_id=" + userid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                if (response != null) {
                    try {
                        String sucess = response.getString("status");
                        String status = response.getString("msg");
                        // Only status "1" builds the list. Any other status leaves the list empty
                        // and shows no message.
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
                                // getString and getJSONArray throw when a key is missing, which
                                // ends the whole loop. Rooms parsed before that stay in groupList,
                                // but the adapter is never set.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("room_details");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    String moodPanelid = jsonObject1.getString("panel_serial");
                                    String moodSwitchid = jsonObject1.getString("switch_id");
                                    String moodSwitchname = jsonObject1.getString("switch_name");
                                    String moodElementid = jsonObject1.getString("element_id");
                                    String moodNickname = jsonObject1.getString("nick_name");
                                    String moodSwitchval = jsonObject1.getString("switch_val");
                                    Child child = new Child();
                                    child.setPanel_id(moodPanelid);
                                    child.setSwitch_id(moodSwitchid);
                                    child.setSwitch_name(moodSwitchname);
                                    child.setElement_id(moodElementid);
                                    child.setElement_name(moodNickname);
                                    child.setSwitch_val(moodSwitchval);
                                    arraychild.add(child);
                                    // Each switch is also cached locally with the user id and
                                    // topic. The stored name is switch_name, not nick_name.
                                    databaseHelper.insertmoodData(mUserid, mUsertopic, moodPanelid, moodSwitchid, moodElementid, moodSwitchval, moodRoomid, moodSwitchname);
                                }
                                parent.setItems(arraychild);
                                groupList.add(parent);
                            }
                            // The adapter is created once, after all rooms have been read.
                            adapter = new MoodViewAdapter(MoodSettings.this, groupList);
                            expandableListView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts the mood. On status "1" it clears the cached rows and replaces this screen with
     * ShowAllMood. On any other status it shows the server's msg as a toast.
     */
    private void usermooddata(HashMap<String, String> submit_data) {
        new PostDataParser(this, QuavotoAutomationUrl.sMoodSave, submit_data, true, new PostDataParser.OnGetResponseListner() {
            public int totalprice = 0;
            public String success;
            public String status_msg;
            public String userid;
            public String priceval;

            @Override
            public void onGetResponse(JSONObject mresponce) {
                if (mresponce != null) {
                    try {
                        success = mresponce.getString("status");
                        status_msg = mresponce.getString("msg");
                        if (success.equals("1")) {
                            databaseHelper.deletemoodtable(mUserid);
                            finish();
                            startActivity(new Intent(MoodSettings.this, ShowAllMood.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            Toast.makeText(MoodSettings.this, "" + status_msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
