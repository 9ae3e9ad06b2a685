/*
 * Screen where the logged-in user edits the switch permissions of another user, whose id arrives
 * in the "CHILDUSERID" extra. onCreate empties that user's rows in a local permission table, then
 * fetches the permission list from the server. The response becomes room groups with switch
 * children for the expandable list, and each switch is also inserted into the local table. Saving
 * reads those rows back, posts them as a JSON array with the user id, and on success clears the
 * table and returns to the user list, as the back button also does. PageReloadService runs only
 * while this screen is paused.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.UserPermmissionsAdapter;
import com.quavoto.automations.model.Child;
import com.quavoto.automations.model.Modesetget;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.model.UserPermissionSetGet;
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

public class UsersPermissionsActivity extends AppCompatActivity implements View.OnClickListener
{
    private UserPermmissionsAdapter adapter;
    /**
     * Room groups, each holding its switches, given to the adapter once the whole response is
     * parsed.
     */
    private ArrayList<Parent> groupList = new ArrayList<>();
    private ArrayList<Parent> catlist = new ArrayList<>();
    private Singleton singleton;
    private ExpandableListView expandableListView;
    private TextView tvsave;
    /**
     * mChildUserId is the user being edited, from the intent extra; userpermissiondata holds the
     * last JSON string built for saving.
     */
    private String mUsertopic, parentuserid, mChildUserId, userpermissiondata;
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private ArrayList<Modesetget> arrmodedata = new ArrayList<>();
    private LinearLayout mLnMenu;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onPause() {
        // Started on pause and stopped on resume, so the service runs only while this screen is
        // not in the foreground.
        startService(new Intent(UsersPermissionsActivity.this, PageReloadService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(UsersPermissionsActivity.this,PageReloadService.class));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Clears this user's staged rows, so edits not yet saved are discarded on the way back.
        databaseHelper.deleteuserpermmissiontable(mChildUserId);
        finish();
        Intent intent = new Intent(UsersPermissionsActivity.this, ShowAllUsersActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_permissions);
        mLnMenu = findViewById(R.id.ln_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Without extras mChildUserId stays null, and string concatenation then puts the text
        // "null" into the request URL.
        if (getIntent().getExtras() != null) {
            mChildUserId = getIntent().getExtras().getString("CHILDUSERID");
        }

        singleton = Singleton.getInstance();
        mUsertopic = singleton.getUsertopic();
        parentuserid = singleton.getId();

        expandableListView = findViewById(R.id.exp_list);
        tvsave = findViewById(R.id.tvsave);

        mLnMenu = findViewById(R.id.ln_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        ViewGroup.LayoutParams params = expandableListView.getLayoutParams();
        expandableListView.setLayoutParams(params);
        expandableListView.requestLayout();

        // Clears rows left from an earlier visit before the fetch inserts new ones, so the table
        // holds only this load's switches.
        databaseHelper.deleteuserpermmissiontable(mChildUserId);

        switchforuserpermission(parentuserid);

        tvsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                sendmooddata();
            }
        });

        mLnMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLnMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Sends every staged row for the user, changed or not, as one JSON array string under "data"
     * together with "user_id". Two rows give "[{...},{...}]", each object with switch_id,
     * switch_val, room_id, panel_serial and switch_name. With no rows, only a toast appears and
     * nothing is sent.
     */
    private void sendmooddata() {
        ArrayList<UserPermissionSetGet> arrpersmissedata = new ArrayList<>();
        arrpersmissedata = databaseHelper.getalluserpermissiondata(mChildUserId);
        if (arrpersmissedata.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < arrpersmissedata.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("switch_id", arrpersmissedata.get(i).getSwitchid());
                    jsonObject.put("switch_val", arrpersmissedata.get(i).getSwitchval());
                    jsonObject.put("room_id", arrpersmissedata.get(i).getRoomid());
                    jsonObject.put("panel_serial", arrpersmissedata.get(i).getPanelid());
                    jsonObject.put("switch_name", arrpersmissedata.get(i).getSwitchname());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userpermissiondata = jsonArray.toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("data",userpermissiondata);
            map.put("user_id",mChildUserId);
            usersavepermission(map);
        }
        else {
            Toast.makeText(this, "you have not set any permission", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the user's permissions. "details" is an array of rooms, and each room's
     * "room_details" array lists its switches with their current values.
     */
    private void switchforuserpermission(String userid)
    {
        GetDataParser getDataParser = new GetDataParser(UsersPermissionsActivity.this,
                QuavotoAutomationUrl.sUserPermissionList+"user_id="+mChildUserId, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                try {
                    if (response != null) {
                        String status_msg;
                        String success = response.getString("status");
                        status_msg = response.getString("msg");
                        if (success.equals("1")) {
                            JSONArray jsonArray = response.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String user_id = jsonObject.getString("user_id");
                                String roomid = jsonObject.getString("room_id");
                                String roomname = jsonObject.getString("room_name");
                                // The room's rc_id field is stored as the group's rc_id.
                                String roomimgurl = jsonObject.getString("rc_id");
                                Parent brand = new Parent();
                                brand.setUserId(user_id);
                                brand.setRoomId(roomid);
                                brand.setRoomName(roomname);
                                brand.setRc_id(roomimgurl);
                                catlist.add(brand);
                                ArrayList<Child> arr = new ArrayList<Child>();
                                JSONArray jsonArray1 = jsonObject.getJSONArray("room_details");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    String panel_id = jsonObject1.getString("panel_serial");
                                    String switch_id = jsonObject1.getString("switch_id");
                                    String switch_name = jsonObject1.getString("switch_name");
                                    String element_id = jsonObject1.getString("element_id");
                                    String element_name = jsonObject1.getString("nick_name");
                                    String switch_val = jsonObject1.getString("switch_val");
                                    Child subItem = new Child();
                                    subItem.setPanel_id(panel_id);
                                    subItem.setSwitch_id(switch_id);
                                    subItem.setSwitch_name(switch_name);
                                    subItem.setElement_id(element_id);
                                    subItem.setElement_name(element_name);
                                    subItem.setSwitch_val(switch_val);
                                    arr.add(subItem);
                                    // Every switch is staged locally with its server value; these
                                    // rows are what sendmooddata later reads, so a save with no
                                    // edits resends the server's own values.
                                    databaseHelper.insertuserpermissionData(mChildUserId, mUsertopic, panel_id, switch_id, element_id, switch_val,roomid,switch_name);
                                }
                                brand.setItems(arr);
                                groupList.add(brand);
                            }
                            // The adapter is set only after the whole loop. A JSONException
                            // partway through leaves the list empty, while rows already inserted
                            // stay in the table until the next clear.
                            adapter = new UserPermmissionsAdapter(UsersPermissionsActivity.this,groupList, mChildUserId);
                            expandableListView.setAdapter(adapter);
                        } else {
                            // Any status other than "1" shows the server's message and leaves the
                            // list empty.
                            Toast.makeText(UsersPermissionsActivity.this, status_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the permission map. Status "1" clears the staged rows and returns to the user list,
     * any other status shows the server message and keeps the screen, and a null response does
     * nothing.
     */
    private void usersavepermission(HashMap<String, String> hashMap)
    {
        PostDataParser postDataParser = new PostDataParser(UsersPermissionsActivity.this, QuavotoAutomationUrl.sSaveUserPermission, hashMap, true, new PostDataParser.OnGetResponseListner() {
            // Listener fields keep the status and message of the latest response.
            public String success, status_msg;
            @Override
            public void onGetResponse(JSONObject response) {
                try {
                    if (response != null) {
                        success = response.getString("status");
                        status_msg = response.getString("msg");
                        if (success.equals("1")) {
                            databaseHelper.deleteuserpermmissiontable(mChildUserId);
                            finish();
                            Intent intent = new Intent(UsersPermissionsActivity.this, ShowAllUsersActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            Toast.makeText(UsersPermissionsActivity.this, ""+status_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
