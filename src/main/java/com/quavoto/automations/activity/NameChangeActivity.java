/*
 * Renames one switch from a small window sized to the screen width. The switch and panel ids come
 * from Singleton. The current name, calling page, element id and room id arrive as intent extras.
 * Confirming first updates the name in the local database, then sends it to the server. On status
 * "1" the screen named by PAGENAME is reopened in edit mode.
 */
package com.quavoto.automations.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import org.json.JSONObject;

public class NameChangeActivity extends Activity implements View.OnClickListener {

    private EditText mEtSwitchname;
    private TextView mTvok, mTvCancel;
    private String SWITCHNAME;
    private String PAGENAME;
    private String topicname;
    private String switchid;
    private String panelid;
    private String mUserid;
    private String switchname;
    private Singleton singleton;
    private String roomid;
    private String ELEMENTID;
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_change);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = -20;
        // Height is chosen by exact pixel width. For example, a 1080-pixel screen gets height 570,
        // while a width not listed, such as 1200, falls through to 800.
        if (width == 480) {
            params.height = 470;
        } else if (width == 768 || width == 720) {
            params.height = 470;
        } else if (width == 1080) {
            params.height = 570;
        } else if (width == 1440) {
            params.height = 850;
        } else {
            params.height = 800;
        }
        // The window is always 100 pixels narrower than the screen, shifted slightly left and up
        // by the x and y offsets.
        params.width = width - 100;
        params.y = -10;

        this.getWindow().setAttributes(params);
        mEtSwitchname = findViewById(R.id.etswitchname);
        mTvok = findViewById(R.id.tvok);
        mTvCancel = findViewById(R.id.tvcancel);
        // Without extras these fields stay null.
        if (getIntent().getExtras() != null) {
            SWITCHNAME = getIntent().getExtras().getString("SWITCHNAME");
            PAGENAME = getIntent().getExtras().getString("PAGENAME");
            ELEMENTID = getIntent().getExtras().getString("ELEMENTID");
            roomid = getIntent().getExtras().getString("ROOMID");
        }
        singleton = Singleton.getInstance();
        // Only the display name and routing details come from the intent; which switch is renamed
        // is decided by the Singleton's current switch and panel.
        topicname = singleton.getTopic();
        switchid = singleton.getSwitchid();
        panelid = singleton.getSwitchpanelid();
        mUserid = singleton.getId();
        mEtSwitchname.setText(SWITCHNAME);
        // Puts the cursor after the prefilled name so typing appends to it.
        mEtSwitchname.setSelection(mEtSwitchname.getText().length());
        mTvCancel.setOnClickListener(this);
        mTvok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvok) {
            switchname = mEtSwitchname.getText().toString().trim();
            if (switchname.equals("")) {
                Toast.makeText(this, "Enter switch name", Toast.LENGTH_SHORT).show();
            } else {
                // The local name changes before the server is asked. It is not changed back if the
                // request fails or returns another status.
                databaseHelper.updateswitchName(mUserid, panelid, switchid, switchname, roomid);
                switchnameupdate(mUserid);
            }
        } else if (v == mTvCancel) {
            finish();
        }
    }

    public void switchnameupdate(final String mUserid) {
        // Only the new name is encoded with LoginActivity.encodeQueryValue. The user, panel and
        // switch ids are concatenated as they are.
        new GetDataParser(this, QuavotoAutomationUrl.sUpdateSwitchName + "user_id=" + mUserid + "&&panel_serial=" + panelid + "&switch_id=" + switchid + "&nick_name=" + LoginActivity.encodeQueryValue(switchname), false, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        String msg = response.getString("msg");
                        if (status.equals("1")) {
                            // The caller is matched by substring. If PAGENAME matches neither
                            // page, the window stays open after a successful rename.
                            if (PAGENAME.contains("BedRoomActivity")) {
                                finish();
                                Intent intent = new Intent(NameChangeActivity.this, BedRoomActivity.class);
                                intent.putExtra("EDITVIEWMODE", "EDIT");
                                // The bedroom screen is reopened with the room name and id held in
                                // AppData, not the ROOMID extra this activity received.
                                intent.putExtra("ROOMNAME", AppData.ROOMNAME);
                                intent.putExtra("ROOMID", AppData.ROOMID);
                                startActivity(intent);
                            } else if (PAGENAME.contains("LightFanAcActivity")) {
                                finish();
                                Intent intent = new Intent(NameChangeActivity.this, LightFanAcActivity.class);
                                intent.putExtra("EDITVIEWMODE", "EDIT");
                                // The element id is the one passed in by the caller, together with
                                // the option name from AppData.
                                intent.putExtra("ELEMENTID", ELEMENTID);
                                intent.putExtra("OPTIONNAME", AppData.OPTIONNAME);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
