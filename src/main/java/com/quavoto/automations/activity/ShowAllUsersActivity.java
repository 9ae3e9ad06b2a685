/*
 * Lists the sub-users belonging to the signed-in user and deletes them. onCreate reads the user id
 * from Singleton and loads the list from the server into ViewUserListAdapter. userDelete removes
 * one user by id and then reloads the screen by restarting it. The menu button opens the drawer,
 * and the add button replaces this screen with AddUserActivity.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.ViewUserListAdapter;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.model.UserViewSetGet;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAllUsersActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rcvshowallusers;
    private LinearLayout mLLAddSubUser;
    private LinearLayout mLnMenu;
    private DrawerLayout mDrawerLayout;
    private Singleton singleton;
    /**
     * Both values come from Singleton once in onCreate. Only mUserid is used in requests.
     */
    private String mUserid, mUsertopic;
    private ViewUserListAdapter viewuserlistadapter;
    private ArrayList<UserViewSetGet> mysubuserlist;

    @Override
    protected void onPause() {
        // Starts PageReloadService while this screen is in the background; onResume stops it.
        startService(new Intent(ShowAllUsersActivity.this, PageReloadService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(ShowAllUsersActivity.this, PageReloadService.class));
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishing first keeps this screen out of the back stack behind the dashboard.
        finish();
        startActivity(new Intent(ShowAllUsersActivity.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_users);

        mLLAddSubUser = findViewById(R.id.lluseradd);
        rcvshowallusers = findViewById(R.id.rcvshowusers);
        mLnMenu = findViewById(R.id.ln_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        singleton = Singleton.getInstance();
        mUserid = singleton.getId();
        mUsertopic = singleton.getUsertopic();

        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvshowallusers.setLayoutManager(manager);
        rcvshowallusers.setHasFixedSize(true);

        // Both views share this activity's onClick, which tells them apart by comparing identity.
        mLLAddSubUser.setOnClickListener(this);
        mLnMenu.setOnClickListener(this);

        myuserdetails();
    }

    @Override
    public void onClick(View v) {
        if (v == mLnMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else if (v == mLLAddSubUser) {
            // This screen is closed rather than kept beneath AddUserActivity.
            finish();
            startActivity(new Intent(ShowAllUsersActivity.this, AddUserActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Fetches the sub-users for mUserid and, on status "1", maps each entry of "details" to a
     * UserViewSetGet with its id, parent id, name, email and phone.
     */
    private void myuserdetails() {
        new GetDataParser(ShowAllUsersActivity.this, QuavotoAutomationUrl.sViewUser + "user_id=" + mUserid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                // A new list is built on each response, so earlier results never pile up.
                mysubuserlist = new ArrayList<UserViewSetGet>();
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        String msg = response.getString("msg");

                        UserViewSetGet getusereditdetail;
                        if (status.equals("1")) {
                            JSONArray jsonArray = response.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                getusereditdetail = new UserViewSetGet();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String user_id = jsonObject.getString("user_id");
                                String parent_id = jsonObject.getString("parent_id");
                                String name = jsonObject.getString("name");
                                String email = jsonObject.getString("email");
                                String phone = jsonObject.getString("phone");

                                getusereditdetail.setUser_id(user_id);
                                getusereditdetail.setParent_id(parent_id);
                                getusereditdetail.setName(name);
                                getusereditdetail.setEmail(email);
                                getusereditdetail.setPhone(phone);

                                mysubuserlist.add(getusereditdetail);
                            }

                            // The adapter is attached only when the list is non-empty.
                            if (mysubuserlist.size() > 0) {
                                viewuserlistadapter = new ViewUserListAdapter(ShowAllUsersActivity.this, mysubuserlist);
                                viewuserlistadapter.notifyDataSetChanged();
                                rcvshowallusers.setAdapter(viewuserlistadapter);
                            }

                        } else {
                            Toast.makeText(ShowAllUsersActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A missing key in any entry abandons the whole response.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The user_id parameter here is the id of the user being deleted, not mUserid.
     */
    public void userDelete(String striuserid) {
        new GetDataParser(ShowAllUsersActivity.this, QuavotoAutomationUrl.sUserDelete + "user_id=" + striuserid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        String msg = response.getString("msg");

                        if (status.equals("1")) {
                            // The list is refreshed by closing this activity and starting it again
                            // with the same intent, which runs onCreate and the fetch anew.
                            finish();
                            startActivity(getIntent());

                            Toast.makeText(ShowAllUsersActivity.this, "User Deleted Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // The server's message is shown as it is when the delete is refused.
                            Toast.makeText(ShowAllUsersActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
