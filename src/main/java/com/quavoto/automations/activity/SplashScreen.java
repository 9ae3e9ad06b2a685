/*
 * Startup screen that makes sure the contacts and storage permissions are granted, then sends the
 * user to the login or the dashboard screen based on saved preferences. onCreate calls
 * mainfunction directly when all three permissions are held; otherwise it requests them, and
 * onRequestPermissionsResult calls mainfunction once all three are granted. mainfunction loads the
 * broker URL and session values from the "USER", "LOCALIP" and "GLOBALIP" preference files. It
 * either fetches a client id and opens login after 5 seconds, or fills the shared session objects
 * and lets networkerrorpageload choose the dashboard or login after 10 seconds. Both delays are
 * posted on the single handler, which onDestroy clears.
 */
package com.quavoto.automations.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.quavoto.automations.R;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Menuoptionmodel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;

public class SplashScreen extends AppCompatActivity {

    /**
     * Base delay in seconds: multiplied by 1000 it gives the 5000 ms wait before login, and
     * multiplied by 2000 it gives the 10000 ms wait before the dashboard check.
     */
    int secondsDelayed = 5;
    private LinearLayout mLLMain;
    /**
     * onRequestPermissionsResult only reacts to this code, so every request in this class must
     * pass it.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Created at field initialisation with this activity as context; networkerrorpageload and
     * usermenu both read and write menu rows through it.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    /**
     * Session holder filled in mainfunction from saved preferences, for later screens to read.
     */
    private Singleton singleton;
    /** Posts the delayed routing, so that leaving this screen can cancel it. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mLLMain = findViewById(R.id.llmain);
        singleton = Singleton.getInstance();

        // Routing waits for the permission result when any permission is missing, so mainfunction
        // runs here only on an already granted launch.
        if (!checkPermission()) {
            requestPermission();
        } else {
            mainfunction();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen (back) drops the pending routing, so it opens no screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Chooses the route from saved state. Missing login data sends the user to login after
     * fetching a fresh client id. Complete data with the load flag "1" restores the session and
     * defers the choice to networkerrorpageload.
     */
    public void mainfunction() {
        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences sp1 = getSharedPreferences("LOCALIP", MODE_PRIVATE);
        SharedPreferences sp2 = getSharedPreferences("GLOBALIP", MODE_PRIVATE);

        String saveuserid = sp.getString("userid", "");
        String saveloaddata = sp.getString("DATALOADTOLOCALSERVER", "");
        String saveuseremail = sp.getString("useremail", "");
        String savetopic = sp.getString("topic", "");
        String saveusertype = sp.getString("user_type", "");
        String saveclientid = sp.getString("clientid", "");

        String savelocal = sp1.getString("saveBrokerLocalIP", "");
        String saveglobal = sp2.getString("saveBrokerGlobalIP", "");

        // The global address is assigned after the local one, so when both are saved the global
        // one wins. With only a local address saved, the local one is used; with neither, the
        // existing Constants value stays.
        if (!savelocal.equals("")) {
            Constants.MQTT_BROKER_URL = savelocal;
        }
        if (!saveglobal.equals("")) {
            Constants.MQTT_BROKER_URL = saveglobal;
        }
        // Any empty user id, email, topic or client id, or a load flag other than exactly "1",
        // takes the login path; user_type is not part of this check.
        if (saveuserid.equals("") || saveuseremail.equals("") || savetopic.equals("") || saveclientid.equals("")
                || !saveloaddata.equals("1"))
        {
            // The client id request runs alongside the timer; login opens after 5000 ms whether or
            // not the response has arrived by then.
            clientid();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Finishing before starting the next screen keeps the splash out of the back
                    // stack, so back from login does not return here.
                    finish();
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }, secondsDelayed * 1000);
        } else {
            // From here every required value is non-empty, so the session is rebuilt from
            // preferences without a network call.
            AppData.userid = saveuserid;
            singleton.setId(saveuserid);
            singleton.setUseremail(saveuseremail);
            singleton.setUsertopic(savetopic);
            singleton.setClient_id(saveclientid);
            singleton.setUser_type(saveusertype);
            Constants.CLIENT_ID = saveclientid;
            if(saveloaddata.equals("1")) {
                networkerrorpageload(saveuserid);
            }
        }
    }

    /**
     * After 10000 ms, loads the menu rows stored locally for this user. If at least one row exists
     * the dashboard opens, otherwise login opens, so the dashboard needs no network while a cached
     * menu exists.
     */
    public void networkerrorpageload(final String userid) {
        handler.postDelayed(new Runnable() {
            public void run() {

                AppData.arrmenuoption = new ArrayList<>();
                AppData.arrmenuoption = databaseHelper.getallmenu(userid);
                if(AppData.arrmenuoption.size()>0) {
                    finish();
                    Intent intent = new Intent(SplashScreen.this, DashBoardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else{
                    finish();
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }, secondsDelayed * 2000);
    }

    /**
     * Asks the server for a client id without the progress flag used by usermenu. On status "1" it
     * sets Constants.CLIENT_ID and saves it under "clientid" in the "USER" file, which is the key
     * mainfunction checks on the next launch. Any other status, a null response or a parse error
     * leaves both untouched.
     */
    public void clientid()
    {
        GetDataParser getDataParser = new GetDataParser(SplashScreen.this, QuavotoAutomationUrl.sClientId, false, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                try {
                    if (response != null) {
                        String status_msg;
                        String success = response.getString("status");
                        // "msg" is read before the status is checked, so a response without "msg"
                        // throws into the catch and the client id is not saved even when status is
                        // "1".
                        status_msg = response.getString("msg");
                        if (success.equals("1")) {
                            Constants.CLIENT_ID = response.getString("client_id");
                            savePreference("clientid",Constants.CLIENT_ID);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the user's room menu from the server, rebuilds AppData.arrmenuoption and mirrors
     * each room into the local menu table, then opens the dashboard on status "1" or login
     * otherwise. A null response opens nothing. An exception partway through the loop leaves the
     * list and table partly filled and opens no screen.
     */
    public void usermenu(final String userid)
    {
        GetDataParser getDataParser = new GetDataParser(SplashScreen.this, QuavotoAutomationUrl.sUserMenu+"user_id="+userid, true, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject response) {
                try {
                    if (response != null) {
                        // The list is replaced before the status is checked, so a status other
                        // than "1" leaves it empty.
                        AppData.arrmenuoption = new ArrayList<>();
                        String status_msg;
                        String success = response.getString("status");
                        status_msg = response.getString("msg");
                        if (success.equals("1")) {
                            JSONArray jsonArray = response.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Menuoptionmodel menuoptionmodel = new Menuoptionmodel();
                                String rc_id = jsonObject.getString("rc_id");
                                String room_id = jsonObject.getString("room_id");
                                String room_name = jsonObject.getString("room_name");
                                String img = jsonObject.getString("img");
                                menuoptionmodel.setRc_id(jsonObject.getString("rc_id"));
                                menuoptionmodel.setRoom_id(jsonObject.getString("room_id"));
                                menuoptionmodel.setRoom_name(jsonObject.getString("room_name"));
                                menuoptionmodel.setImg(jsonObject.getString("img"));
                                AppData.arrmenuoption.add(menuoptionmodel);

                                // The check chooses between update and insert for each (userid,
                                // room_id) pair, so a room already stored is rewritten with the
                                // new name, rc_id and image rather than stored a second time.
                                Boolean checkmenurecord = databaseHelper.checkIfMenuRecordExist(userid, room_id);
                                if (checkmenurecord == true) {
                                    databaseHelper.updatemenu(userid, room_id, rc_id, room_name, img);
                                } else {
                                    databaseHelper.insertmenu(userid, room_id, rc_id, room_name, img);
                                }
                            }
                            finish();
                            Intent intent = new Intent(SplashScreen.this, DashBoardActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            finish();
                            Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes into the same "USER" file that mainfunction reads; apply saves to disk
     * asynchronously, while later reads in this process already see the new value.
     */
    void savePreference(String prefKey, String prefValue) {
        SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(prefKey, prefValue);
        editor.apply();
    }

    /**
     * Returns true only when all three permissions are granted; one missing permission sends
     * onCreate down the request path.
     */
    private boolean checkPermission() {
        int readContactsResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        int writeContactsResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_CONTACTS);
        int storageResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        return readContactsResult == PackageManager.PERMISSION_GRANTED && writeContactsResult == PackageManager.PERMISSION_GRANTED && storageResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was interrupted, and the screen is left
                // as it is.
                if (grantResults.length > 0) {
                    // The indexes follow the request order: 0 is READ_CONTACTS, 1 is
                    // WRITE_CONTACTS, 2 is READ_EXTERNAL_STORAGE.
                    boolean readContactsGranted = grantResults[0]== PackageManager.PERMISSION_GRANTED;
                    boolean writeContactsGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean storageGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (readContactsGranted && writeContactsGranted && storageGranted) {
                        Snackbar.make(mLLMain, "Permission Granted, Now you can access gallery, Contacts", Snackbar.LENGTH_LONG).show();
                        mainfunction();
                    } else {
                        // Only one message is shown, checked in this order. For example, with both
                        // storage and read contacts denied, only the gallery message appears.
                        if (!storageGranted) {
                            Snackbar.make(mLLMain, "Permission Denied, You cannot access gallery.", Snackbar.LENGTH_LONG).show();
                        } else if (!readContactsGranted) {
                            Snackbar.make(mLLMain, "Permission Denied, You cannot access Contacts.", Snackbar.LENGTH_LONG).show();
                        } else if (!writeContactsGranted) {
                            Snackbar.make(mLLMain, "Permission Denied, You cannot access Contacts.", Snackbar.LENGTH_LONG).show();
                        }

                        // shouldShowRequestPermissionRationale exists only from API 23, hence the
                        // version guard.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The rationale is offered when any permission may still be asked for.
                            // If every denied permission is set to "don't ask again", all three
                            // calls return false, no dialog appears, and the splash stays without
                            // routing.
                            if (shouldShowRequestPermissionRationale(READ_CONTACTS) || shouldShowRequestPermissionRationale(WRITE_CONTACTS) || shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Pressing OK re-requests all three permissions, and the result
                                // comes back into this method with the same request code.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog and leaves the splash waiting with
     * nothing scheduled.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SplashScreen.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
