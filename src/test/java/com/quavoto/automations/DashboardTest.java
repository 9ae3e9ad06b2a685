package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavoto.automations.activity.BedRoomActivity;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.LightFanAcActivity;
import com.quavoto.automations.activity.SplashScreen;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.MqttMessageService;
import com.quavoto.automations.other.MyserviceDataUploadToServer;
import com.quavoto.automations.other.PahoMqttClient;
import com.quavoto.automations.stubs.StandIns;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Static, so it outlives one test and the next signIn can disconnect it before opening its
     * own.
     */
    static MqttAndroidClient loginClient;

    /**
     * Leaves the session as LoginActivity does for user 1 of the given type: preferences, shared
     * holders, the rooms cached, the first load still to come, and the login's client connected
     * and subscribed to topic + "s" under a fresh client id.
     */
    static StandIns signIn(String userType) throws Exception {
        StandIns home = AppHost.start();
        resetHome();
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime gives each test a client id the broker has not seen, so no session kept by an
        // earlier test's non-clean connect carries its subscriptions over.
        String clientId = "app" + System.nanoTime();
        AppHost.signIn(userType, clientId);
        // "0" marks the first load as still to come; the first test checks that the dashboard
        // turns it to "1".
        app.getSharedPreferences("USER", 0).edit().putString("DATALOADTOLOCALSERVER", "0").commit();
        app.getSharedPreferences("LOCALIP", 0).edit().putString("saveBrokerLocalIP", home.brokerUrl()).commit();
        app.getSharedPreferences("GLOBALIP", 0).edit().putString("saveBrokerGlobalIP", home.brokerUrl()).commit();
        // These AppData fields are static, so they are set here explicitly and a value left by an
        // earlier test does not carry into this one.
        AppData.gasvalstop = false;
        AppData.introduoralerm = "";
        DatabaseHelper db = new DatabaseHelper(app);
        // Three rooms for user 1; the Hall row's "2" and "5" are the ROOMID and RCID that the
        // room-card test expects.
        db.insertmenu("1", "1", "1", "Bedroom", "");
        db.insertmenu("1", "2", "5", "Hall", "");
        db.insertmenu("1", "3", "3", "Kitchen", "");
        AppData.arrmenuoption = db.getallmenu("1");
        if (loginClient != null) {
            // The previous test's connection goes, so that only this test's clients hear the panels.
            loginClient.disconnect();
        }
        // The connect started here finishes in the background, and waitFor idles the main looper
        // until Paho reports it done.
        MqttAndroidClient client = new PahoMqttClient().getMqttClient(app, home.brokerUrl(), clientId);
        loginClient = client;
        AppHost.waitFor(client::isConnected);
        // Waiting on the token makes sure the broker holds the subscription before any panel
        // reports.
        IMqttToken subscribed = client.subscribe("qhome1s", 1);
        AppHost.waitFor(subscribed::isComplete);
        return home;
    }

    /**
     * Puts every switch of the stand-ins' home back to its value and name in their data file, the
     * way the app uploads switch states (update_switch_status).
     */
    static void resetHome() throws Exception {
        // Each room's panel object maps a panel id to its array of switches.
        JSONArray rooms = new JSONObject(new String(Files.readAllBytes(Paths.get(StandIns.HOME_FILE)), StandardCharsets.UTF_8)).getJSONArray("rooms");
        JSONArray data = new JSONArray();
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject panels = rooms.getJSONObject(i).getJSONObject("panel");
            // keys returns an Iterator, so the method reference turns it into an Iterable for the
            // for-each.
            for (String panel : (Iterable<String>) panels::keys) {
                for (int j = 0; j < panels.getJSONArray(panel).length(); j++) {
                    // put adds panel_id to the switch object itself and returns it, so each upload
                    // entry is the file's switch plus its panel.
                    data.put(panels.getJSONArray(panel).getJSONObject(j).put("panel_id", panel));
                }
            }
        }
        // Posts synchronously with HttpURLConnection, so the reset is done before the method
        // returns; the app's parsers answer only once the main looper runs.
        HttpURLConnection post = (HttpURLConnection) new URL(QuavotoAutomationUrl.sDataSyncronysation).openConnection();
        post.setDoOutput(true);
        // The whole array goes as one form field and is URL-encoded here.
        post.getOutputStream().write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Reading the response waits for the backend to finish the update; the body itself is not
        // needed.
        post.getInputStream().close();
    }

    /** Leaves the home as the other tests expect it. */
    @After
    public void putTheHomeBack() throws Exception {
        // Runs after every test, so switch values a test changed at the backend do not reach the
        // next test.
        resetHome();
    }

    /** Opens the dashboard as the app does and waits for its counts. */
    static ActivityController<DashBoardActivity> dashboard() throws Exception {
        // setup drives the activity through create, start and resume and makes it visible.
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup();
        TextView lights = dashboard.get().findViewById(R.id.lightcountval);
        // The light count stays empty until the load answers, so any text there means the counts
        // have arrived.
        AppHost.waitFor(() -> lights.length() > 0);
        return dashboard;
    }

    /** The host's part for the live-state service the dashboard started: creates and starts it. */
    static MqttMessageService liveState() {
        Intent intent;
        // Robolectric only records started services, so the test creates this one itself.
        // getNextStartedService removes each intent it returns, so any intent skipped here is gone
        // for later checks.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(MqttMessageService.class.getName())) {
                return Robolectric.buildService(MqttMessageService.class, intent).create().startCommand(0, 1).get();
            }
        }
        // Reached when the recorded intents run out and none of them was the live-state service.
        throw new AssertionError("MqttMessageService not started");
    }

    /** The backend's record of a switch, read the way the app reads it (get_user_details). */
    static JSONObject backendSwitch(String switchId) throws Exception {
        // Asks the backend over HTTP for user 1, the signed-in user, instead of reading the app's
        // local database.
        try (InputStream in = new URL(QuavotoAutomationUrl.sUserDetails + "user_id=1").openStream()) {
            JSONArray rooms = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("details");
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject panels = rooms.getJSONObject(i).getJSONObject("panel");
                for (String panel : (Iterable<String>) panels::keys) {
                    JSONArray switches = panels.getJSONArray(panel);
                    for (int j = 0; j < switches.length(); j++) {
                        // Ids are compared as strings, and the first match across all rooms and
                        // panels is returned.
                        if (switches.getJSONObject(j).getString("switch_id").equals(switchId)) {
                            return switches.getJSONObject(j);
                        }
                    }
                }
            }
        }
        throw new AssertionError("no switch " + switchId);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The room card (or row) of a RecyclerView whose view with the given id shows the text. */
    static View row(RecyclerView list, int id, String text) {
        // Only the attached children are searched, so callers first wait until the RecyclerView
        // has laid out every row they expect.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Each count is "on/total" text, such as "1/3" for one of three lights on.
     */
    private static void assertCounts(DashBoardActivity dashboard, String lights, String fans, String plugs, String ac, String curtains) {
        assertEquals(lights, text(dashboard.getWindow().getDecorView(), R.id.lightcountval));
        assertEquals(fans, text(dashboard.getWindow().getDecorView(), R.id.tvfancount));
        assertEquals(plugs, text(dashboard.getWindow().getDecorView(), R.id.tvsmartplug));
        assertEquals(ac, text(dashboard.getWindow().getDecorView(), R.id.tvaccount));
        assertEquals(curtains, text(dashboard.getWindow().getDecorView(), R.id.tvcurtaincount));
    }

    @Test
    public void firstLoadFillsTheDatabaseFromTheBackendAndLaterLoadsReadTheDatabase() throws Exception {
        StandIns home = signIn("parent");
        // Both changes come before the first load, so they are part of what it reads from the
        // backend.
        home.backend.switched("P1", "x1", "24");
        home.backend.switched("P2", "sw3", "11");
        Application app = RuntimeEnvironment.getApplication();

        DashBoardActivity first = dashboard().get();

        // An AC reporting its temperature counts as on, on the first load as on later ones.
        assertCounts(first, "1/3", "0/1", "0/1", "1/1", "1/1");
        RecyclerView rooms = first.findViewById(R.id.rcvroom);
        // The room cards bind after the counts, so the test waits until all three cached rooms are
        // shown.
        AppHost.waitFor(() -> rooms.getChildCount() == 3);
        View bedroom = row(rooms, R.id.tvroomname, "Bedroom");
        assertEquals("1/1", text(bedroom, R.id.lightcount));
        assertEquals("0/1", text(bedroom, R.id.tvfancount));
        assertEquals("1/1", text(bedroom, R.id.acclimatecount));
        assertEquals("0/1", text(bedroom, R.id.tvrgbcount));
        View hall = row(rooms, R.id.tvroomname, "Hall");
        assertEquals("0/1", text(hall, R.id.lightcount));
        assertEquals("1/1", text(hall, R.id.tvcurtaincount));
        // The flag reads "1" once the first load has filled the database, and the next open then
        // reads the database.
        assertEquals("1", app.getSharedPreferences("USER", 0).getString("DATALOADTOLOCALSERVER", ""));
        List<String> started = new ArrayList<>();
        // Drains the recorded service starts; the live-state and upload services must both be
        // among them.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(MqttMessageService.class.getName()));
        assertTrue(started.contains(MyserviceDataUploadToServer.class.getName()));

        // This change reaches only the backend after the first load. The later light count stays
        // at 1/3, which shows that the later load reads the database and not the backend.
        home.backend.switched("P2", "sw1", "1");
        // A closed curtain's status, stored by topic and switch name, is what the later load counts.
        new DatabaseHelper(app).updatecurtainstatus("1", "qhome1", "12", "sw3");
        // Only the curtain count moves, from 1/1 to 0/1, through the local status written above.
        DashBoardActivity later = dashboard().get();

        assertCounts(later, "1/3", "0/1", "0/1", "1/1", "0/1");
    }

    @Test
    public void localGlobalSwitchSavesTheModePointsTheBrokerAndSubscribesOnOk() throws Exception {
        StandIns home = signIn("parent");
        Application app = RuntimeEnvironment.getApplication();
        // Local mode at a broker that does not answer, and a client id the login client never used.
        String local = "tcp://127.0.0.1:1";
        app.getSharedPreferences("LOCALIP", 0).edit().putString("saveBrokerLocalIP", local).commit();
        Constants.CLIENT_ID = "global" + System.nanoTime();
        DashBoardActivity dashboard = dashboard().get();
        assertEquals("Local", text(dashboard.getWindow().getDecorView(), R.id.tvstatus));

        dashboard.findViewById(R.id.switchconnectdisconnect).performClick();

        assertEquals("Globalconnect", app.getSharedPreferences("CONNECTDISCONNECTSTATUS", 0).getString("STATUS", ""));
        assertEquals("Global", text(dashboard.getWindow().getDecorView(), R.id.tvstatus));
        assertEquals(home.brokerUrl(), Constants.MQTT_BROKER_URL);
        // The switch also raises a confirmation dialog, and the subscription waits for its OK.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure ?", text(dialog.getWindow().getDecorView(), R.id.tvmsg));
        // The dashboard's client field is private, so reflection reads it; the test then waits for
        // the connection before OK subscribes through it.
        Field field = DashBoardActivity.class.getDeclaredField("client");
        field.setAccessible(true);
        MqttAndroidClient client = (MqttAndroidClient) field.get(dashboard);
        AppHost.waitFor(client::isConnected);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // Creates the live-state service that the dashboard asked to start, so that panel reports
        // have a listener.
        liveState();
        // A panel's report on topic + "s" now reaches the live-state service, sharing the connection.
        home.panels.report("qhome1", "P2*sw1*1");
        DatabaseHelper db = new DatabaseHelper(app);
        // The report goes from the broker through the service into the database, so the stored
        // value "1" shows that it arrived over the shared connection.
        AppHost.waitFor(() -> db.getallswitch("2", "1").get(0).getSwitch_val().equals("1"));

        // The second click goes back: the mode saved is Globaldisconnect, the status reads Local
        // and the broker URL returns to the local address saved earlier.
        dashboard.findViewById(R.id.switchconnectdisconnect).performClick();

        assertEquals("Globaldisconnect", app.getSharedPreferences("CONNECTDISCONNECTSTATUS", 0).getString("STATUS", ""));
        assertEquals("Local", text(dashboard.getWindow().getDecorView(), R.id.tvstatus));
        assertEquals(local, Constants.MQTT_BROKER_URL);
        // Cancel only closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Drops the dashboard's connection so that it hears no reports in later tests.
        client.disconnect();
    }

    @Test
    public void categoryTilesOpenTheCategoryScreenAndARoomCardOpensTheRoomScreen() throws Exception {
        signIn("parent");
        DashBoardActivity dashboard = dashboard().get();
        int[] tiles = {R.id.lllightsetup, R.id.llfansetup, R.id.llacsetup, R.id.llsmartplug, R.id.llcurtain, R.id.lldoor};
        // The ELEMENTID each tile must send, in tile order; for example the AC tile sends "10" and
        // the door tile "4".
        String[] elements = {"1", "2", "10", "3", "7", "4"};

        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent category = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(LightFanAcActivity.class.getName(), category.getComponent().getClassName());
            assertEquals(elements[i], category.getStringExtra("ELEMENTID"));
            assertEquals("VIEW", category.getStringExtra("EDITVIEWMODE"));
        }

        RecyclerView rooms = dashboard.findViewById(R.id.rcvroom);
        AppHost.waitFor(() -> rooms.getChildCount() == 3);
        // Hall's card must carry the room id, name and rc_id cached in signIn.
        row(rooms, R.id.tvroomname, "Hall").performClick();
        Intent room = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BedRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2", room.getStringExtra("ROOMID"));
        assertEquals("Hall", room.getStringExtra("ROOMNAME"));
        assertEquals("5", room.getStringExtra("RCID"));
        assertEquals("VIEW", room.getStringExtra("EDITVIEWMODE"));
        // Opening a room also finishes the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void secondBackPressWhileTheToastShowsExits() throws Exception {
        signIn("parent");
        DashBoardActivity dashboard = dashboard().get();

        // The host's part: on the app's target the platform gives a text toast its view and shows
        // that view in a window while the toast is up; Robolectric does neither.
        dashboard.onBackPressed();
        assertEquals("Touch again to exit", ShadowToast.getTextOfLatestToast());
        // The view is set but never added to a window, so the toast counts as off screen at the
        // next press.
        ShadowToast.getLatestToast().setView(new TextView(dashboard));
        // Once the toast is off screen, the next press shows it again instead of exiting.
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        ShadowToast.getLatestToast().setView(new TextView(dashboard));
        // This time the view is added to a window and the looper is idled, so the toast counts as
        // on screen for the third press.
        dashboard.getWindowManager().addView(ShadowToast.getLatestToast().getView(), new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();

        dashboard.onBackPressed();

        assertTrue(dashboard.isFinishing());
        // Exiting starts the home screen first and then SplashScreen, in that order among the
        // started intents.
        assertTrue(shadowOf(dashboard).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(SplashScreen.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
