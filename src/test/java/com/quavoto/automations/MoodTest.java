/*
 * Tests the mood screens against the backend and broker that AppHost.start runs: the ShowAllMood
 * list (apply, edit, delete, add), creating a mood in MoodSettings, and changing one in
 * EditMoodSettings. Each test signs in as the parent. listen subscribes extra MQTT clients, which
 * closeListeners disconnects afterwards. backend, saveMood, moodNames, moodId and moodSwitches
 * call the HTTP endpoints directly to set up moods and to check what was saved. staged reads the
 * rows a mood screen stages in the local database. The other helpers find list rows and drive
 * touches. The 4000dp height keeps every expanded row laid out, because child() reads only
 * attached views.
 */
package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.EditMoodSettings;
import com.quavoto.automations.activity.MoodSettings;
import com.quavoto.automations.activity.ShowAllMood;
import com.quavoto.automations.model.Modesetget;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.stubs.StandIns;
import com.skydoves.colorpickerpreference.ColorPickerView;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Moods: the list (apply, edit, delete, add), creating a mood and editing one, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MoodTest {

    private StandIns standIns;
    private DatabaseHelper db;
    /**
     * Clients made by listen, closed after each test.
     */
    private final List<MqttAsyncClient> listeners = new ArrayList<>();

    /** The parent signed in the way LoginActivity leaves it. */
    @Before
    public void signIn() throws Exception {
        standIns = AppHost.start();
        AppHost.signIn("parent", "moodtest");
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeListeners() throws Exception {
        for (MqttAsyncClient client : listeners) {
            // Waits for the disconnect to finish before closing the client.
            client.disconnect().waitForCompletion();
            client.close();
        }
    }

    @Test
    public void tappingAMoodPublishesItsSwitches500MsApartAndSelectsTheRow() throws Exception {
        // The switch table as the app fills it from get_user_details.
        Robolectric.buildService(PageReloadService.class).create().startCommand(0, 1);
        // The load runs off the main thread, so the test waits until user 1 has all 12 switches.
        AppHost.waitFor(() -> db.getalldata("1").size() == 12);
        // Another user's row for a switch of the mood, as a second sign-in on this device leaves it.
        db.insertData("2", "qhome1", "P1", "4", "rgb1", "11", "R0G0B0", "1", "Mood Strip", "Bedroom", "1");
        List<String> commands = listen("qhome1");
        // "qhome1s" is where the confirmations of the commands on "qhome1" arrive.
        List<String> confirmed = listen("qhome1s");
        ShowAllMood screen = Robolectric.buildActivity(ShowAllMood.class).setup().get();
        View row = moodRow(screen, "Evening");

        row.performClick();
        AppHost.waitFor(() -> commands.size() == 1);
        // After 200 ms of real time there is still one command, so the next one waits on the
        // looper's clock, not on a thread.
        idleFor(200);
        assertEquals(1, commands.size());
        // Each 500 ms of looper time sends one more switch, so Evening's three commands go out at
        // 0, 500 and 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> commands.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> confirmed.size() == 3);

        assertEquals(List.of("P1*sw1*1", "P1*rgb1*R255G120B0", "P2*m1*60"), commands);
        assertEquals(commands, confirmed);
        Map<String, String> local = new HashMap<>();
        for (RoomElementModel sw : db.getalldata("1")) {
            local.put(sw.getSwitch_id(), sw.getSwitch_val());
        }
        // The local table takes the mood's values: the RGB value on switch 4 and the level 60 on
        // switch 6.
        assertEquals("R255G120B0", local.get("4"));
        assertEquals("60", local.get("6"));
        assertEquals("R0G0B0", db.getalldata("2").get(0).getSwitch_val());
        row = moodRow(screen, "Evening");
        RadioGroup radios = row.findViewById(R.id.radio_group);
        // The row holds one radio button, which is checked after the apply.
        assertEquals(1, radios.getChildCount());
        assertTrue(((RadioButton) radios.getChildAt(0)).isChecked());
        assertEquals(R.drawable.ic_mood_face_yellow, shadowOf(((ImageView) row.findViewById(R.id.ivmoodimage)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void applyingAnAcTemperatureSwitchesTheAcOnFirstAlsoWhileAnotherMoodIsGoingOut() throws Exception {
        saveMood("Cool", "[{\"switch_id\":\"3\",\"switch_val\":\"22\"}]");
        List<String> commands = listen("qhome1");
        ShowAllMood screen = Robolectric.buildActivity(ShowAllMood.class).setup().get();

        moodRow(screen, "Cool").performClick();
        AppHost.waitFor(() -> commands.size() == 2);
        // The AC is switched on with "1" before its temperature is sent.
        assertEquals(List.of("P1*x1*1", "P1*x1*22"), commands);

        // Cool applied between Evening's first and second command: both moods go out whole.
        commands.clear();
        moodRow(screen, "Evening").performClick();
        AppHost.waitFor(() -> commands.size() == 1);
        moodRow(screen, "Cool").performClick();
        AppHost.waitFor(() -> commands.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> commands.size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> commands.size() == 5);
        // Cool's pair goes out at once between Evening's first and second commands, and Evening
        // still finishes its 500 ms steps.
        assertEquals(List.of("P1*sw1*1", "P1*x1*1", "P1*x1*22", "P1*rgb1*R255G120B0", "P2*m1*60"), commands);
    }

    @Test
    public void theRowMenuOpensTheEditScreenAndTheAddRowTheCreateScreen() throws Exception {
        ShowAllMood screen = Robolectric.buildActivity(ShowAllMood.class).setup().get();

        rowMenu(screen, "Evening", R.id.edit);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditMoodSettings.class.getName(), edit.getComponent().getClassName());
        assertEquals("Evening", edit.getStringExtra("MOODNAME"));
        // Evening is mood id 1 on the backend.
        assertEquals("1", edit.getStringExtra("MOODID"));

        screen.findViewById(R.id.llmoodadd).performClick();
        assertEquals(MoodSettings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksAndOnlyOkDeletesAndReloadsTheList() throws Exception {
        saveMood("Spare", "[{\"switch_id\":\"5\",\"switch_val\":\"1\"}]");
        ShowAllMood screen = Robolectric.buildActivity(ShowAllMood.class).setup().get();

        rowMenu(screen, "Spare", R.id.delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog, and the backend still has the mood.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(moodNames().contains("Spare"));

        rowMenu(screen, "Spare", R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppHost.waitFor(() -> "Mood Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads from the backend after the delete, so the test waits for the row to go
        // while Evening stays.
        AppHost.waitFor(() -> !rowNames(screen).contains("Spare") && rowNames(screen).contains("Evening"));
        assertFalse(moodNames().contains("Spare"));
    }

    @Test
    public void createStagesEverySwitchAndSavesTheOnesNotOff() throws Exception {
        MoodSettings screen = Robolectric.buildActivity(MoodSettings.class).setup().get();
        ExpandableListView list = expandedList(screen);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Opening the screen stages a row for each of the 12 switches.
        assertEquals(12, staged().size());

        child(list, 0, 0).findViewById(R.id.ivlight).performClick();          // bed light off
        child(list, 0, 1).findViewById(R.id.tvthree).performClick();          // fan speed 3
        child(list, 0, 2).findViewById(R.id.flplus).performClick();           // AC 24 -> 25
        child(list, 0, 3).findViewById(R.id.iv_rgb).performClick();           // colour: pure red
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Real time lets the dialog lay out, so the colour field has a size to touch.
        idleFor(50);
        ColorPickerView field = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // The touch at the field's left edge and bottom gives the red that the saved
        // "R255G000B000" and the RED filter below expect.
        touch(field, MotionEvent.ACTION_DOWN, 0, field.getHeight());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        child(list, 1, 0).findViewById(R.id.ivlightoff).performClick();       // hall light on
        SeekBar dimmer = child(list, 1, 1).findViewById(R.id.dmlightseekbar);
        // Drags to 30% of the track, so the level is above zero.
        drag(dimmer, 0.3f);
        // Rows drawn again (back in view) show what is staged, and a touch that moves the dimmer
        // nowhere keeps its level.
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        View fan = rows.getChildView(0, 1, false, null, list);
        assertEquals(R.drawable.yellowcircleshapeactive, shadowOf(fan.findViewById(R.id.tvthree).getBackground()).getCreatedFromResId());
        assertEquals("25", ((TextView) rows.getChildView(0, 2, false, null, list).findViewById(R.id.actemp)).getText().toString());
        ImageView swatch = rows.getChildView(0, 3, false, null, list).findViewById(R.id.iv_rgb);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), swatch.getColorFilter());
        SeekBar redrawn = rows.getChildView(1, 1, false, null, list).findViewById(R.id.dmlightseekbar);
        // Starting and stopping a touch with no move must leave the staged level unchanged.
        shadowOf(redrawn).getOnSeekBarChangeListener().onStartTrackingTouch(redrawn);
        shadowOf(redrawn).getOnSeekBarChangeListener().onStopTrackingTouch(redrawn);
        child(list, 1, 3).findViewById(R.id.tvopen).performClick();           // curtain open
        ((EditText) screen.findViewById(R.id.etmoodname)).setText("Night");
        screen.findViewById(R.id.tvsave).performClick();

        AppHost.waitFor(screen::isFinishing);
        assertEquals(ShowAllMood.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Saving clears the staged rows.
        assertTrue(staged().isEmpty());
        Map<String, String> saved = moodSwitches(moodId("Night"));
        // Switch 1 was turned off, so the mood does not include it.
        assertNull(saved.get("1"));
        assertEquals("3", saved.get("2"));
        assertEquals("25", saved.get("3"));
        // The created mood stores each colour channel as three digits.
        assertEquals("R255G000B000", saved.get("4"));
        assertEquals("1", saved.get("5"));
        assertEquals(String.valueOf(dimmer.getProgress()), saved.get("6"));
        assertTrue(dimmer.getProgress() > 0);
        // Opening the curtain stages "11" for switch 8.
        assertEquals("11", saved.get("8"));
        ShowAllMood moods = Robolectric.buildActivity(ShowAllMood.class).setup().get();
        // moodRow fails the test by timing out unless the list shows the new mood.
        moodRow(moods, "Night");
    }

    @Test
    public void createKeepsTheAcIn18To31NeedsANameAndBackDropsWhatWasStaged() throws Exception {
        MoodSettings screen = Robolectric.buildActivity(MoodSettings.class).setup().get();
        ExpandableListView list = expandedList(screen);
        View ac = child(list, 0, 2);
        // The row starts at the AC's current temperature, which an earlier mood may have set.
        for (int press = 0; press < 14; press++) {
            // Presses beyond 31 are held at 31.
            ac.findViewById(R.id.flplus).performClick();
        }
        assertEquals("31", staged().get("3"));
        // Fourteen presses down from 31 would reach 17, so the last press is held at the lower
        // bound of 18.
        for (int press = 0; press < 14; press++) {
            ac.findViewById(R.id.flminus).performClick();
        }
        assertEquals("18", staged().get("3"));
        assertEquals("18", ((TextView) ac.findViewById(R.id.actemp)).getText().toString());
        // Turning the hall light on stages "1" for switch 5, which must survive the failed save
        // below.
        child(list, 1, 0).findViewById(R.id.ivlightoff).performClick();

        ((EditText) screen.findViewById(R.id.etmoodname)).setText("   ");
        screen.findViewById(R.id.tvsave).performClick();
        assertEquals("Please enter mood name", ShadowToast.getTextOfLatestToast());
        assertEquals("1", staged().get("5"));

        screen.onBackPressed();
        // Back drops the staged rows and goes to the dashboard.
        assertTrue(staged().isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(DashBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editShowsTheMoodAndSavesTheChange() throws Exception {
        String id = saveMood("Reading", "[{\"switch_id\":\"3\",\"switch_val\":\"22\"},{\"switch_id\":\"5\",\"switch_val\":\"1\"},"
                + "{\"switch_id\":\"6\",\"switch_val\":\"30\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMoodSettings.class)
                .putExtra("MOODID", id).putExtra("MOODNAME", "Reading");
        EditMoodSettings screen = Robolectric.buildActivity(EditMoodSettings.class, intent).setup().get();
        ExpandableListView list = expandedList(screen);
        EditText name = screen.findViewById(R.id.etmoodname);
        assertEquals("Reading", name.getText().toString());
        // Only rooms holding a switch of the mood are listed, two for Reading.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        TextView temperature = child(list, 0, 0).findViewById(R.id.actemp);
        assertEquals("22", temperature.getText().toString());
        assertEquals(30, ((SeekBar) child(list, 1, 1).findViewById(R.id.dmlightseekbar)).getProgress());

        child(list, 0, 0).findViewById(R.id.flminus).performClick();          // AC 22 -> 21
        child(list, 1, 0).findViewById(R.id.ivlight).performClick();          // hall light off
        name.setText("Reading late");
        screen.findViewById(R.id.tvsave).performClick();

        AppHost.waitFor(screen::isFinishing);
        assertEquals(ShowAllMood.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Turning the hall light off drops switch 5, while the other values stay or take the
        // change.
        assertEquals(Map.of("3", "21", "6", "30"), moodSwitches(id));
        ShowAllMood moods = Robolectric.buildActivity(ShowAllMood.class).setup().get();
        moodRow(moods, "Reading late");
    }

    // --- helpers ---

    private static void idleFor(long millis) throws InterruptedException {
        // Runs real time, idling the main looper every 20 ms, so work that other threads post to
        // it runs. ShadowLooper.idleFor would only move the fake clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Collects what is published on a topic of the stand-in broker. */
    private List<String> listen(String topic) throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // nanoTime keeps client ids from clashing between listeners.
        MqttAsyncClient client = new MqttAsyncClient(standIns.brokerUrl(), "moodtest-" + topic + System.nanoTime(), new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {
            }

            public void messageArrived(String t, MqttMessage message) {
                received.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        client.connect().waitForCompletion();
        // The subscribe finishes before the list is returned, so later publishes are caught.
        client.subscribe(topic, 1).waitForCompletion();
        listeners.add(client);
        return received;
    }

    /** Asks the backend stand-in directly (what the home holds, or a mood set up for a test). */
    private JSONObject backend(String endpointAndQuery) {
        try {
            // NO_PROXY sends the request straight to the local port.
            URL url = new URL("http://127.0.0.1:" + standIns.backendPort() + "/automation-backend/apiv1/" + endpointAndQuery);
            try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Checked failures become unchecked, so callers need no throws clause for them.
            throw new IllegalStateException(e);
        }
    }

    private String saveMood(String name, String data) throws Exception {
        // Only the JSON data is URL-encoded, and the name is sent as given.
        return backend("save_mood?user_id=1&mood_name=" + name + "&data=" + URLEncoder.encode(data, "UTF-8")).getString("mood_id");
    }

    private List<String> moodNames() {
        List<String> names = new ArrayList<>();
        // A missing details array gives an empty list.
        JSONArray moods = backend("get_moods?user_id=1").optJSONArray("details");
        for (int i = 0; moods != null && i < moods.length(); i++) {
            names.add(moods.optJSONObject(i).optString("mood_name"));
        }
        return names;
    }

    private String moodId(String name) throws Exception {
        JSONArray moods = backend("get_moods?user_id=1").getJSONArray("details");
        for (int i = 0; i < moods.length(); i++) {
            if (moods.getJSONObject(i).getString("mood_name").equals(name)) {
                return moods.getJSONObject(i).getString("mood_id");
            }
        }
        throw new AssertionError("no mood " + name);
    }

    private Map<String, String> moodSwitches(String moodId) throws Exception {
        Map<String, String> switches = new HashMap<>();
        // The details hold one entry per room, and each entry's room_details lists its switches.
        JSONArray rooms = backend("get_particular_mood?user_id=1&mood_id=" + moodId).getJSONArray("details");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray room = rooms.getJSONObject(i).getJSONArray("room_details");
            for (int j = 0; j < room.length(); j++) {
                switches.put(room.getJSONObject(j).getString("switch_id"), room.getJSONObject(j).getString("switch_val"));
            }
        }
        return switches;
    }

    /** The parent's staged mood rows, by switch id. */
    private Map<String, String> staged() {
        Map<String, String> rows = new HashMap<>();
        // Staged rows of user "1"; the empty second argument is passed as the screens' rows are
        // read.
        for (Modesetget row : db.getallmodedata("1", "")) {
            rows.put(row.getSwitchid(), row.getSwitchval());
        }
        return rows;
    }

    private static List<String> rowNames(ShowAllMood screen) {
        // The short idle lets a pending reload reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = screen.findViewById(R.id.rcvallmood);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvmoodname)).getText().toString());
        }
        return names;
    }

    private static View moodRow(ShowAllMood screen, String name) throws InterruptedException {
        AppHost.waitFor(() -> rowNames(screen).contains(name));
        RecyclerView list = screen.findViewById(R.id.rcvallmood);
        // A row's index among the attached children is its position in the names read just before.
        return list.getChildAt(rowNames(screen).indexOf(name));
    }

    private static void rowMenu(ShowAllMood screen, String name, int item) throws InterruptedException {
        moodRow(screen, name).findViewById(R.id.llmoodeditdelete).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the chosen item, and no popup is shown.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The screen's room list once loaded, with its first two rooms open. */
    private static ExpandableListView expandedList(Context screen) throws InterruptedException {
        ExpandableListView list = ((android.app.Activity) screen).findViewById(R.id.exp_list);
        // The adapter is set only after the rooms load, so the test waits for it.
        AppHost.waitFor(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);                                                  // Bedroom
        list.expandGroup(1);                                                  // Hall
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list;
    }

    private static View child(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The flat position minus the first visible one gives the child index, which exists only
        // for rows that are laid out.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /**
     * Depth-first search that returns the first view of the type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the event is not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the bar's thumb from its start to the given fraction of its track and lets go. */
    private static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        // With a width of 400 and padding of 16 on each side, a fraction of 0.3 gives x = 16 + 0.3
        // * 368 = 126.4.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }
}
