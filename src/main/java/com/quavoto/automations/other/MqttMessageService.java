/*
 * Background service that obtains an MQTT client in onCreate and sends every arrived message to
 * setMessageNotification. That method posts a notification that opens the splash screen and keeps
 * the service in the foreground. It parses panel*switch*status messages to store the switch state
 * and refresh an open room screen, and plays an alarm for gas readings and intruder-alarm
 * messages. The latest text is shared through Constants.msg, and the parsed fields sit in instance
 * fields so updateswitchstatus can read them after parsing.
 */
package com.quavoto.automations.other;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.BedRoomActivity;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.LightFanAcActivity;
import com.quavoto.automations.activity.SensorActivity;
import com.quavoto.automations.activity.SplashScreen;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Singleton;

import java.util.StringTokenizer;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttMessageService extends Service {

    private static final String TAG = "MqttMessageService";
    private MqttAndroidClient mqttAndroidClient;
    private PahoMqttClient pahoMqttClient;
    private Boolean flag = false;
    private Singleton singleton;
    private DatabaseHelper databaseHelper;
    /**
     * The last parsed panel id, switch name and status, overwritten by each parsable message and
     * read by updateswitchstatus.
     */
    private String panelid;
    private String switchname;
    private String status;
    private BedRoomActivity bedroomactivity;
    private LightFanAcActivity lightfanactivity;
    private SensorActivity sensoractivity;
    private String newtopic;
    private int count;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        pahoMqttClient = new PahoMqttClient();
        // Broker URL and client id are read from Constants only here, so later changes to those
        // static fields do not reach this client.
        mqttAndroidClient = pahoMqttClient.getMqttClient(getApplicationContext(), Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
        singleton = Singleton.getInstance();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        mp = MediaPlayer.create(MqttMessageService.this,R.raw.firealam);

        // The callback is set on the client built just above, so every message from it goes
        // through setMessageNotification.
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean b, String s) {

            }

            @Override
            public void connectionLost(Throwable throwable) {
                System.out.println("Connection lost");
                Log.d("hash key", "Connection lost");
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                Log.d("Received", "Message received");
                // The payload bytes are decoded with the platform default charset.
                setMessageNotification(topic, new String(mqttMessage.getPayload()));

            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

            }
        });
    }

    /**
     * Field initialisers run at construction, before onCreate, so this null does not overwrite the
     * player created there.
     */
    MediaPlayer mp = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mp != null) {
            mp.release();
        }
        mqttAndroidClient.unregisterResources();
    }

    /**
     * Shows a notification for an incoming message, updates the switch state
     * and starts the alarm sound for gas and intruder alerts.
     *
     * @param topic
     * @param msg
     */

    private void setMessageNotification(@NonNull String topic, @NonNull String msg) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.appicon)
                .setContentTitle("Quavoto Notification")
                .setContentText("You have a notification. Click to view");

        // Markup is stripped, entities are decoded and surrounding whitespace is trimmed; the
        // shared static field is overwritten on every message.
        Constants.msg = Html.fromHtml(msg).toString().trim();

        // Drops the last character of the topic, e.g. "mqtt5" becomes "mqtt"; an empty topic would
        // throw here.
        newtopic = topic.substring(0, topic.length() - 1);

        Intent insertIntent = new Intent(this, SplashScreen.class);
        // Building a parent stack means leaving the splash screen returns to the dashboard.
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(DashBoardActivity.class);
        stackBuilder.addNextIntent(insertIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        //onClick of notification bar it will go to desired activity
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Both calls use id 100, so each message replaces the one notification instead of adding
        // another.
        mNotifyMgr.notify(100, mBuilder.build());
        startForeground(100, mBuilder.build());

        // A null reference means there is no screen of that kind to refresh.
        bedroomactivity = BedRoomActivity.instance;
        lightfanactivity = LightFanAcActivity.instance;
        sensoractivity = SensorActivity.instance;

        StringTokenizer switchTokens = null;
        if (Constants.msg!=null && Constants.msg.length() > 0 && !Constants.msg.equals("") && Constants.msg.contains("*")) {
            switchTokens = new StringTokenizer(Constants.msg, "*");
        }
        // StringTokenizer skips empty tokens, so "P1**1" yields two tokens and is ignored.
        // "P1*S2*1" gives panelid "P1", switchname "S2" and status "1"; tokens beyond the third
        // are ignored.
        if (switchTokens != null && switchTokens.countTokens() >= 3) {
            panelid = switchTokens.nextToken();
            switchname = switchTokens.nextToken();
            status = switchTokens.nextToken();

            // Statuses containing "RT" change neither the database nor any screen.
            if(!status.contains("RT")) {
                // The database is updated in every branch, but only one screen is refreshed, and
                // the bedroom screen takes precedence over the light/fan screen.
                if (bedroomactivity != null) {
                    updateswitchstatus();

                    bedroomactivity.setswitchbuttonstate(switchname, status, panelid);
                } else if (lightfanactivity != null) {
                    updateswitchstatus();

                    lightfanactivity.setswitchbuttonstate(switchname, status, panelid);
                } else {
                    updateswitchstatus();
                }
            }
        }

        try {

            if (Constants.msg.contains("gv1") && !Constants.msg.equals("")) {

                if (Constants.msg.contains("*")) {

                    // With fewer than three tokens nextToken throws NoSuchElementException, which
                    // the catch below absorbs.
                    StringTokenizer st = new StringTokenizer(Constants.msg, "*");
                    panelid = st.nextToken();
                    switchname = st.nextToken();
                    status = st.nextToken();
                }


                Uri notification1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                RingtoneManager.getRingtone(this, notification1 == null
                        ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : notification1);

                // A non-numeric status throws NumberFormatException, so no sound plays.
                int gassstatus = Integer.parseInt(status);
                // Example: 10000 passes this check but not the inner one, so it stays silent;
                // 10001 starts the shared player unless AppData.gasvalstop is true.
                if (gassstatus >= 10000 && AppData.gasvalstop == false) {
                    if (gassstatus > 10000) {
                        mp.start();
                    }
                }


            }

        } catch (Exception e) {
            // Failures are only printed, so the intruder check below still runs.
            e.printStackTrace();
        }

        try {
            if (Constants.msg.contains("IA") && !Constants.msg.equals("")) {
                String[] datasplit = null;
                datasplit = Constants.msg.split(">");
                Uri notification1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                RingtoneManager.getRingtone(this, notification1 == null
                        ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : notification1);
                // "IA0" is tested first, so a message containing both "IA0" and "IA1" sets the
                // state to OFF without sound.
                if(Constants.msg.contains("IA0")) {
                    AppData.introduoralerm = "OFF";
                }else if(Constants.msg.contains("IA1")) {
                    // Each alarm gets its own player, released when playback finishes, so the
                    // shared gas player is untouched.
                    MediaPlayer alarmPlayer = MediaPlayer.create(MqttMessageService.this,R.raw.firealam);
                    alarmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    alarmPlayer.start();

                    // The alarm state is kept in AppData as "ON" or "OFF".
                    AppData.introduoralerm = "ON";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void updateswitchstatus() {

        // Writes whatever the last parse left in the fields, keyed by the singleton's id.
        databaseHelper.updateswitchData(singleton.getId(), panelid, switchname, status);
    }
}
