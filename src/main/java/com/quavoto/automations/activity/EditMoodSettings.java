/*
 * Lets the user edit a saved mood. onCreate clears this user's rows in the local mood table, reads
 * the mood id and name from the launching intent, and fetches the mood's rooms and switches from
 * the server. Each room becomes a Parent holding Child switches for the expandable list, and each
 * switch is also inserted into the local table. Saving reads rows back from that table, packs them
 * into a JSON array and posts them with the name and ids. When the post returns status "1" the
 * table is cleared again and the mood list opens. PageReloadService runs while the screen is
 * paused.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.EditMoodViewAdapter;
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

/**
 * Edit Mood Settings Screen
 *
 */
public class EditMoodSettings extends AppCompatActivity {
  private EditMoodViewAdapter adapter;
  /**
   * Rooms shown in the expandable list, filled by switchformood before the adapter is created.
   */
  private ArrayList<Parent> groupList = new ArrayList<Parent>();
  private ArrayList<Parent> catlist = new ArrayList<Parent>();
  private ExpandableListView expandableListView;
  private EditText etmoodname;
  private TextView tvsave;
  private String mUserid, mUsertopic, allmooddata, moodid, moodname;
  private Singleton singleton;
  private LinearLayout mLnMenu;
  private DrawerLayout mDrawerLayout;
  /**
   * Local store for the switch states of the mood being edited, keyed by user id; cleared on
   * create, on back and after a successful save.
   */
  private DatabaseHelper databaseHelper = new DatabaseHelper(this);
  private ArrayList<Modesetget> arrmodedata = new ArrayList<Modesetget>();

  @Override
  protected void onPause() {
    // Starts PageReloadService when the screen leaves the foreground; onResume stops it again, so
    // on this screen it runs from a pause until the next resume.
    startService(new Intent(EditMoodSettings.this, PageReloadService.class));
    super.onPause();
  }

  @Override
  protected void onResume() {
    stopService(new Intent(EditMoodSettings.this, PageReloadService.class));
    super.onResume();
  }




  @Override
  public void onBackPressed() {
    // Drops this user's mood rows before leaving, so the next edit does not start with rows left
    // over from this one.
    databaseHelper.deletemoodtable(mUserid);
    finish();
    startActivity(new Intent(EditMoodSettings.this, DashBoardActivity.class));
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }


  /**
   * Method that initializes all the UI elements.
   *
   * @param savedInstanceState
   */

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_editmood_settings);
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

    // Empties the table first, so the rows that switchformood inserts are the only ones
    // sendmooddata later reads for this user.
    databaseHelper.deletemoodtable(mUserid);

    Bundle extras = getIntent().getExtras();
    // Without extras, moodid and moodname stay null: the name field shows empty text and the
    // request URL carries "null" as the mood id.
    if (extras != null) {
      moodid = extras.getString("MOODID");
      moodname = extras.getString("MOODNAME");
    }
    etmoodname.setText(moodname);
    switchformood(mUserid, moodid);
    tvsave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The name is trimmed, so a name of only spaces counts as blank and blocks the save with a
        // toast.
        String mname = etmoodname.getText().toString().trim();
        if (mname.equals("")) {
          Toast.makeText(EditMoodSettings.this, "Please enter mood name", Toast.LENGTH_SHORT).show();
        } else {
          sendmooddata(mname);
        }
      }
    });

    mLnMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mDrawerLayout.openDrawer(Gravity.LEFT);
      }
    });
  }

  /**
   * Method that sends the edited mood data for update.
   *
   * @param mname instance of mname
   */
  private void sendmooddata(String mname) {
    ArrayList<Modesetget> allmodedata = new ArrayList<Modesetget>();
    // The empty list created above is replaced by the query result. If it has no rows, nothing is
    // sent and no message appears.
    allmodedata = databaseHelper.getallmodedata(mUserid, "0");
    if (allmodedata.size() > 0) {
      JSONArray listData = new JSONArray();
      for (int i = 0; i < allmodedata.size(); i++) {
        JSONObject mylistitems = new JSONObject();
        // A failing put skips only that item; the loop goes on with the rest.
        try {
          mylistitems.put("switch_id", allmodedata.get(i).getSwitchid());
          mylistitems.put("switch_val", allmodedata.get(i).getSwitchval());
          mylistitems.put("room_id", allmodedata.get(i).getRoomid());
          mylistitems.put("panel_serial", allmodedata.get(i).getPanelid());
          listData.put(mylistitems);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // For two switches this gives a string like
      // [{"switch_id":..,"switch_val":..,"room_id":..,"panel_serial":..},{...}], sent as the
      // "data" parameter.
      allmooddata = listData.toString();
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("data", allmooddata);
      params.put("user_id", mUserid);
      params.put("mood_name", mname);
      params.put("mood_id", moodid);
      usermoodupdate(params);
    }
  }

  /**
   * Method that list of switch for mood.
   *
   * @param userid instance of user id
   * @param mood   instance of mood id
   */
  private void switchformood(String userid, String mood) {
    // User and mood ids are appended to the query as they are, with no encoding.
    String url = QuavotoAutomationUrl.sEditMoodswitch + "user_id=" + userid + "&mood_id=" + mood;
    new GetDataParser(EditMoodSettings.this, url, true, new GetDataParser.OnGetResponseListner() {
      @Override
      public void onGetResponse(JSONObject output) {
        try {
          // A null response leaves the list empty and the table unfilled, with no message.
          if (output != null) {

            String status = output.getString("status");
            String msg = output.getString("msg");
            // Only status "1" builds the list; any other status is ignored.
            if (status.equals("1")) {
              JSONArray jsonarray = output.getJSONArray("details");
              for (int i = 0; i < jsonarray.length(); i++) {
                Parent parent = new Parent();
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                String userid = jsonObject.getString("user_id");
                String roomid = jsonObject.getString("room_id");
                String roomname = jsonObject.getString("room_name");
                String rc_id = jsonObject.getString("rc_id");

                parent.setUserId(userid);
                parent.setRoomId(roomid);
                parent.setRoomName(roomname);
                parent.setRc_id(rc_id);
                catlist.add(parent);
                ArrayList<Child> listchild = new ArrayList<Child>();
                JSONArray jsonarraychild = jsonObject.getJSONArray("room_details");
                for (int j = 0; j < jsonarraychild.length(); j++) {
                  JSONObject jsonObjectchild = jsonarraychild.getJSONObject(j);
                  String panel_id = jsonObjectchild.getString("panel_serial");
                  String switch_id = jsonObjectchild.getString("switch_id");
                  String switch_name = jsonObjectchild.getString("switch_name");
                  String element_id = jsonObjectchild.getString("element_id");
                  String element_name = jsonObjectchild.getString("nick_name");
                  String switch_val = jsonObjectchild.getString("switch_val");
                  Child child = new Child();
                  child.setPanel_id(panel_id);
                  child.setSwitch_id(switch_id);
                  child.setSwitch_name(switch_name);
                  child.setElement_id(element_id);
                  child.setElement_name(element_name);
                  child.setSwitch_val(switch_val);
                  listchild.add(child);
                  // Stores each switch with its room id as it is parsed, so the table holds the
                  // server's state before any edit and sendmooddata can rebuild the payload from
                  // it.
                  databaseHelper.insertmoodData(mUserid, mUsertopic, panel_id, switch_id, element_id, switch_val, roomid, switch_name);
                }
                parent.setItems(listchild);
                groupList.add(parent);
              }
              // The adapter is set only after every room has parsed. A JSONException in any room
              // stops here, so nothing is shown, but rows already inserted stay in the table.
              adapter = new EditMoodViewAdapter(EditMoodSettings.this, groupList);
              expandableListView.setAdapter(adapter);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Method that update the mood.
   *
   * @param params instance of object
   */
  private void usermoodupdate(HashMap<String, String> params) {
    new PostDataParser(EditMoodSettings.this, QuavotoAutomationUrl.sMoodUpdate, params, true, new PostDataParser.OnGetResponseListner() {
      public String success, status_msg, userid;
      public int totalprice = 0;
      public String priceval;

      @Override
      public void onGetResponse(JSONObject object) {

        try {
          if (object != null) {
            success = object.getString("status");
            status_msg = object.getString("msg");
            // On success the table is cleared, this screen finishes and the mood list opens. Any
            // other status shows the server's msg in a toast and leaves the edit open.
            if (success.equals("1")) {
              databaseHelper.deletemoodtable(mUserid);
              finish();
              startActivity(new Intent(EditMoodSettings.this, ShowAllMood.class));
              overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
              Toast.makeText(EditMoodSettings.this, "" + status_msg, Toast.LENGTH_SHORT).show();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }
}
