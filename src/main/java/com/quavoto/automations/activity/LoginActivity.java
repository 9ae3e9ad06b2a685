/*
 * Signs a user in and connects the app to the user's MQTT topic. onCreate picks the broker URL
 * from saved preferences based on the stored connect status and fills the broker field. The login
 * click validates input, creates the MQTT client, saves the broker URLs and posts the credentials.
 * A successful response stores the user's id, email, topic and type in the Singleton and in
 * preferences, syncs the user's rooms into the local database, and swaps the login view for the
 * subscribe view. The subscribe click relies on that order: it uses the client created at login to
 * swap the old topic subscription for the new one, then opens the dashboard.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Menuoptionmodel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.other.PahoMqttClient;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.parser.PostDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.quavoto.automations.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvLogin, mTvForgotPassword;
    private LinearLayout mLnLogin, mLLLoginView, mLLSubscribeView;
    private EditText mEtUserEmail;
    private EditText mEtPassword;
    /**
     * Created with the activity as context; it is first used inside response callbacks.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private Singleton singleton;
    private PahoMqttClient pahoMqttClient;
    private MqttAndroidClient client;
    private TextView mTvTopicName, mTvSubScribe, mTvbrokerurl;
    /**
     * Read in onCreate before any login, so it holds the topic of the previous session and not the
     * one a new login returns.
     */
    private String previoustopic;
    private EditText mEtBrokerUrl;


    @Override
    protected void onPause() {
        // The reload service runs only while this screen is in the background and is stopped again
        // in onResume.
        startService(new Intent(this, PageReloadService.class));
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(this, PageReloadService.class));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.unregisterResources();
            client.close();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Starts the splash screen and then sends the task home, so the app moves to the
        // background instead of returning to login.
        Intent i = new Intent(this, SplashScreen.class);
        startActivity(i);

        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        //instance of all components
        mTvLogin = findViewById(R.id.tv_login);
        mLnLogin = findViewById(R.id.lnlogin);
        mEtUserEmail = findViewById(R.id.etuserid);
        mEtPassword = findViewById(R.id.etpassword);
        mTvForgotPassword = findViewById(R.id.tv_forgotpassword);
        mLLLoginView = findViewById(R.id.lllogin);
        mLLSubscribeView = findViewById(R.id.llsubscribe);
        mTvSubScribe = findViewById(R.id.tv_subscribe);
        //user enter broker Url
        mEtBrokerUrl = findViewById(R.id.etbrokerurl);
        mTvTopicName = findViewById(R.id.tvtopic);
        mTvbrokerurl = findViewById(R.id.tvbrokerurl);
        //Click Listener
        mTvLogin.setOnClickListener(this);
        mTvSubScribe.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        singleton = Singleton.getInstance();
        previoustopic = singleton.getUsertopic();
        pahoMqttClient = new PahoMqttClient();
        // Status "Globalconnect" loads the saved global broker URL and "Globaldisconnect" the
        // saved local one; any other value leaves Constants.MQTT_BROKER_URL as it was.
        SharedPreferences connect = getSharedPreferences("CONNECTDISCONNECTSTATUS", MODE_PRIVATE);
        String strconnect = connect.getString("STATUS", "");
        if (strconnect.equals("Globalconnect")) {
            SharedPreferences loadbrokerurl = getSharedPreferences("GLOBALIP", MODE_PRIVATE);
            Constants.MQTT_BROKER_URL = loadbrokerurl.getString("saveBrokerGlobalIP", "");

        } else if (strconnect.equals("Globaldisconnect")) {

            SharedPreferences loadbrokerurl = getSharedPreferences("LOCALIP", MODE_PRIVATE);
            Constants.MQTT_BROKER_URL = loadbrokerurl.getString("saveBrokerLocalIP", "");

        }
        // With no saved status the field shows a fixed default URL; otherwise it shows the URL
        // chosen above, which may be empty if nothing was saved.
        if (strconnect.equals("")) {
            mEtBrokerUrl.setText("tcp://192.168.1.109:1883");
        } else {
            mEtBrokerUrl.setText(Constants.MQTT_BROKER_URL);
        }

    }


    @Override
    //Onclick to click enventlistener
    public void onClick(View view) {
        //onclick on mTvLogin
        if (view == mTvLogin) {
            String useremail = mEtUserEmail.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            // The typed URL is written to the shared constant before validation, so it replaces
            // the stored value even when login is refused.
            Constants.MQTT_BROKER_URL = mEtBrokerUrl.getText().toString().trim();
            //check email
            if (useremail.equals("")) {
                Snackbar.make(mLnLogin, "Please enter your email .", Snackbar.LENGTH_LONG).show();
            } else if (!(Util.isValidEmail(useremail))) {
                Snackbar.make(mLnLogin, "Please enter valid email address.", Snackbar.LENGTH_LONG).show();
            } else if (password.equals("")) {
                Snackbar.make(mLnLogin, "Please enter password", Snackbar.LENGTH_LONG).show();
            } else if (Constants.MQTT_BROKER_URL.equals("")) {
                Snackbar.make(mLnLogin, "Please enter Broker Url", Snackbar.LENGTH_LONG).show();
            } else {
                //client connection
                client = pahoMqttClient.getMqttClient(LoginActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
                saveBrokerLocalIP("saveBrokerLocalIP", Constants.MQTT_BROKER_URL);
                // The typed URL is stored as the local broker address, while the global slot gets
                // whatever AppData.GLOBALIP holds.
                saveBrokerGlobalIP("saveBrokerGlobalIP", AppData.GLOBALIP);
                //save user id , email name
                userlogin(useremail, password);
            }
        }
        //forgot view onclick
        else if (view == mTvForgotPassword) {
            finish();
            Intent intent = new Intent(LoginActivity.this, ForgotPassword.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        //subscribe
        else if (view == mTvSubScribe) {
            String topic = mTvTopicName.getText().toString().trim();
            String brokerurl = mEtBrokerUrl.getText().toString().trim();
            // An empty topic or broker URL does nothing and shows no message.
            if (topic.isEmpty()) {

            } else if (brokerurl.isEmpty()) {

            } else {
                // Subscriptions use the topic with "s" appended. After a previous topic "home1"
                // and a new topic "home2", this unsubscribes "home1s" and subscribes "home2s".
                topic = topic + "s";
                try {
                    if (previoustopic != null) {
                        // unsubscribe previous topic
                        pahoMqttClient.unSubscribe(client, previoustopic + "s");
                    }
                    pahoMqttClient.subscribe(client, topic, 1);
                    // The dashboard opens as soon as the subscribe call returns, without waiting
                    // for the broker to confirm.
                    finish();
                    Intent b = new Intent(LoginActivity.this, DashBoardActivity.class);
                    startActivity(b);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Fields missing from a successful response stay null and are still passed to savePreference.
     * The menu request starts from inside this callback, so it runs only after a login with status
     * "1".
     */
    public void userlogin(final String useremail, final String password) {

        // The credentials go in a form body, so the password is not part of the URL.
        HashMap<String, String> form = new HashMap<>();
        form.put("email", encodeQueryValue(useremail));
        form.put("pass", encodeQueryValue(password));
        PostDataParser serverRequest = new PostDataParser(LoginActivity.this, QuavotoAutomationUrl.sUserLogin, form, true, mTvLogin,
                new PostDataParser.OnGetResponseListner() {
                    @Override
                    public void onGetResponse(JSONObject object) {
                        // parse status and msg of the response jSonObject
                        String userid = null, username = null, usertopic = null, useremail = null, status = null, msg = null, user_type = null;
                        // A null response, for example after a failed request, leaves the screen
                        // unchanged; any parse error is only logged.
                        if (object != null) {
                            try {
                                status = object.getString("status");
                                msg = object.getString("msg");
                                if (status.equals("1")) {
                                    //get info of login user
                                    if (object.has("user_id")) {
                                        userid = object.getString("user_id");
                                        singleton.setId(object.getString("user_id"));
                                    }

                                    if (object.has("user_name")) {
                                        username = object.getString("user_name");
                                    }

                                    if (object.has("user_email")) {
                                        useremail = object.getString("user_email");
                                        singleton.setUseremail(object.getString("user_email"));
                                    }

                                    if (object.has("topic")) {
                                        usertopic = object.getString("topic");
                                        singleton.setUsertopic(object.getString("topic"));
                                        // The topic is shown in the subscribe view, which the
                                        // subscribe click reads back.
                                        mTvTopicName.setText(usertopic);
                                    }
                                    if (object.has("user_type")) {
                                        user_type = object.getString("user_type");
                                        singleton.setUser_type(object.getString("user_type"));

                                    }
                                    //save userid, useremail, topic and user_type into Shared Preference
                                    savePreference("userid", userid);
                                    savePreference("useremail", useremail);
                                    savePreference("topic", usertopic);
                                    savePreference("user_type", user_type);

                                    //menu option server request api all menu options
                                    usermenu(userid);
                                    mTvbrokerurl.setText(Constants.MQTT_BROKER_URL);
                                    //status  and msg
                                    Snackbar.make(mLnLogin, msg, Snackbar.LENGTH_LONG).show();
                                    mLLLoginView.setVisibility(View.GONE);
                                    mLLSubscribeView.setVisibility(View.VISIBLE);
                                    //if status not equals one simply shoe msg status
                                } else {
                                    Snackbar.make(mLnLogin, msg, Snackbar.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

    }

    static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user id is appended to the URL without encoding.
     */
    public void usermenu(final String userId) {
        //menu option the perameter are userid
        GetDataParser serverRequest = new GetDataParser(LoginActivity.this, QuavotoAutomationUrl.sUserMenu +
                "user_id=" + userId,
                false, new GetDataParser.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject object) {
                // parse status and msg of the response jSonObject
                if (object != null) {
                    try {
                        // The shared menu list is replaced as soon as a response arrives, so a
                        // status other than "1" leaves it empty.
                        AppData.arrmenuoption = new ArrayList<Menuoptionmodel>();
                        String status = object.getString("status");
                        String msg = object.getString("msg");
                        if (status.equals("1")) {
                            // jsonArry value get detail of jsonObject
                            JSONArray jsonArray = object.getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //all option name on set model
                                Menuoptionmodel menuoptionmodel = new Menuoptionmodel();
                                // Each key is required; a missing one throws and stops the loop,
                                // keeping the rooms already added.
                                String rc_id = jsonObject.getString("rc_id");
                                String room_id = jsonObject.getString("room_id");
                                String room_name = jsonObject.getString("room_name");
                                String img = jsonObject.getString("img");


                                menuoptionmodel.setRc_id(jsonObject.getString("rc_id"));
                                menuoptionmodel.setRoom_id(jsonObject.getString("room_id"));
                                menuoptionmodel.setRoom_name(jsonObject.getString("room_name"));
                                menuoptionmodel.setImg(jsonObject.getString("img"));

                                AppData.arrmenuoption.add(menuoptionmodel);
                                //check database to exist usre record

                                boolean checkmenurecord = databaseHelper.checkIfMenuRecordExist(userId, room_id);
                                if (checkmenurecord) {
                                    databaseHelper.updatemenu(userId, room_id, rc_id, room_name, img);
                                } else {
                                    databaseHelper.insertmenu(userId, room_id, rc_id, room_name, img);
                                }
                                // Written once per room; an empty details array never writes it.
                                savePreference("DATALOADTOLOCALSERVER", "0");
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //saving data into shared preference
    void savePreference(String key, String value) {
        // Values go to the "USER" file; apply() writes to disk in the background, so the call does
        // not wait for the write.
        SharedPreferences myPrefs = this.getSharedPreferences("USER",
                MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    //saving data into shared preference
    void saveBrokerLocalIP(String key, String value) {
        // Holds the local broker URL that onCreate reads back under the "Globaldisconnect" status.
        SharedPreferences myPrefs = this.getSharedPreferences("LOCALIP",
                MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    //saving data into shared preference
    void saveBrokerGlobalIP(String key, String value) {
        // Holds the global broker URL that onCreate reads back under the "Globalconnect" status.
        SharedPreferences myPrefs = this.getSharedPreferences("GLOBALIP",
                MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    //saving data into shared preference
    void saveBrokerUrl(String key, String value) {
        // Writes to a separate "BROKERURL" file, which onCreate does not read.
        SharedPreferences myPrefs = this.getSharedPreferences("BROKERURL",
                MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

}
