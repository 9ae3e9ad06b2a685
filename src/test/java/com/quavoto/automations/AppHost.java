package com.quavoto.automations;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.stubs.StandIns;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part that Android and the home would play, for the tests and the start command: the
 * stand-ins and the broker on 127.0.0.1 (started once per sandbox), the broker settings pointed at
 * them, the permissions SplashScreen asks for, and Paho's MqttService bound.
 */
public final class AppHost {

    private static StandIns standIns;

    private AppHost() {
    }

    /** Starts the stand-ins if needed, points the broker settings at them and binds MqttService. */
    public static StandIns start() throws Exception {
        if (standIns == null) {
            standIns = StandIns.start();
        }
        AppData.GLOBALIP = standIns.brokerUrl();
        Constants.MQTT_BROKER_URL = standIns.brokerUrl();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE);
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        return standIns;
    }

    /**
     * Leaves user 1 signed in as LoginActivity does: the "USER" preferences, the shared Singleton
     * and the client id.
     */
    public static void signIn(String userType, String clientId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().putString("userid", "1")
                .putString("useremail", "parent@home.example").putString("topic", "qhome1")
                .putString("user_type", userType).putString("clientid", clientId).commit();
        Singleton singleton = Singleton.getInstance();
        singleton.setId("1");
        singleton.setUseremail("parent@home.example");
        singleton.setUsertopic("qhome1");
        singleton.setUser_type(userType);
        singleton.setClient_id(clientId);
        Constants.CLIENT_ID = clientId;
    }

    /** Whether a view under the root shows this text, as a snackbar's message does once shown. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Lets the main looper run until the condition holds (network and broker answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
