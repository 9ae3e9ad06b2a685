package com.quavoto.automations;

import static com.quavoto.automations.DashboardTest.dashboard;
import static com.quavoto.automations.DashboardTest.liveState;
import static com.quavoto.automations.DashboardTest.row;
import static com.quavoto.automations.DashboardTest.signIn;
import static com.quavoto.automations.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.quavoto.automations.activity.BedRoomActivity;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.LightFanAcActivity;
import com.quavoto.automations.stubs.StandIns;
import com.skydoves.colorpickerpreference.ColorPickerView;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /** Opens a room screen with the extras a room card gives it. */
    static BedRoomActivity room(String roomId, String roomName) {
        // RCID is fixed at "1" and only the room id and name change, and "VIEW" opens the screen
        // in view mode.
        Intent intent = new Intent().putExtra("RCID", "1").putExtra("ROOMNAME", roomName).putExtra("ROOMID", roomId)
                .putExtra("EDITVIEWMODE", "VIEW");
        return Robolectric.buildActivity(BedRoomActivity.class, intent).setup().get();
    }

    /** Opens a category screen with the extras a dashboard tile gives it. */
    static LightFanAcActivity category(String elementId) {
        // OPTIONNAME is always "All Show". ELEMENTID selects the category whose switches are
        // listed.
        Intent intent = new Intent().putExtra("OPTIONNAME", "All Show").putExtra("ELEMENTID", elementId).putExtra("EDITVIEWMODE", "VIEW");
        return Robolectric.buildActivity(LightFanAcActivity.class, intent).setup().get();
    }

    /** The commands published on the user's topic, as the panels receive them. */
    private static List<String> commands(StandIns home) throws Exception {
        // Paho calls messageArrived on its own thread while the test thread reads the list, so the
        // list is synchronized.
        List<String> commands = Collections.synchronizedList(new ArrayList<>());
        // MQTT brokers drop an existing client that connects again with the same id, so nanoTime
        // makes this listener's id unique.
        MqttAsyncClient panel = new MqttAsyncClient(home.brokerUrl(), "listener" + System.nanoTime(), new MemoryPersistence());
        panel.setCallback(new MqttCallback() {
            // Only arriving payloads matter here, because this client never publishes.
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                commands.add(new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        // Connect and subscribe are waited on, so commands published right after this helper
        // returns are not missed. The subscription uses QoS 1.
        panel.connect().waitForCompletion();
        panel.subscribe("qhome1", 1).waitForCompletion();
        return commands;
    }

    @After
    public void putTheHomeBack() throws Exception {
        DashboardTest.resetHome();
    }

    @Test
    public void switchTappedOnTheRoomScreenComesBackFromThePanelThereAndOnTheDashboardCounts() throws Exception {
        signIn("parent");
        DashBoardActivity dashboard = dashboard().get();
        liveState();
        // The first number counts lights that are on and the second counts all lights. It drops
        // from 1/3 to 0/3 once the Bedroom light is turned off.
        assertEquals("1/3", text(dashboard.getWindow().getDecorView(), R.id.lightcountval));
        RecyclerView rooms = dashboard.findViewById(R.id.rcvroom);
        // The room cards appear only after the list loads, so all three are awaited before one is
        // looked up by name.
        AppHost.waitFor(() -> rooms.getChildCount() == 3);
        row(rooms, R.id.tvroomname, "Bedroom").performClick();
        BedRoomActivity bedroom = Robolectric.buildActivity(BedRoomActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView switches = bedroom.findViewById(R.id.rcvpanel);
        // The current adapter is kept so that a rebuilt list can be told apart from the old one.
        RecyclerView.Adapter<?> shown = switches.getAdapter();
        assertEquals(View.VISIBLE, switches.getChildAt(0).findViewById(R.id.ivlight).getVisibility());

        switches.getChildAt(0).findViewById(R.id.ivlight).performClick();

        // The panel's answer on topic + "s" rebuilds the list from the database.
        AppHost.waitFor(() -> switches.getAdapter() != shown && switches.getChildCount() == 4);
        assertEquals(View.VISIBLE, switches.getChildAt(0).findViewById(R.id.ivlightoff).getVisibility());
        assertEquals(View.GONE, switches.getChildAt(0).findViewById(R.id.ivlight).getVisibility());
        // Going back starts the dashboard again as a new screen, and the test builds that screen
        // from the started intent.
        bedroom.onBackPressed();
        DashBoardActivity again = Robolectric.buildActivity(DashBoardActivity.class, shadowOf(bedroom).getNextStartedActivity()).setup().get();
        assertEquals("0/3", text(again.getWindow().getDecorView(), R.id.lightcountval));
        RecyclerView cards = again.findViewById(R.id.rcvroom);
        AppHost.waitFor(() -> cards.getChildCount() == 3);
        // The Bedroom card counts its own single light, which is now off.
        assertEquals("0/1", text(row(cards, R.id.tvroomname, "Bedroom"), R.id.lightcount));
    }

    @Test
    public void eachKindShowsItsStateAndItsControlsPublishPanelSwitchValue() throws Exception {
        StandIns home = signIn("parent");
        // The backend is preset with value 24 for P1 x1 and 40 for P2 m1, so the room screens open
        // showing that temperature and that dimmer level.
        home.backend.switched("P1", "x1", "24");
        home.backend.switched("P2", "m1", "40");
        dashboard();
        // The listener subscribes before any tap, so the first command is not missed.
        List<String> commands = commands(home);
        RecyclerView bedroom = room("1", "Bedroom").findViewById(R.id.rcvpanel);
        View fan = bedroom.getChildAt(1);
        View climate = bedroom.getChildAt(2);
        View rgb = bedroom.getChildAt(3);
        assertEquals(View.VISIBLE, fan.findViewById(R.id.ivfanoff).getVisibility());
        assertEquals(View.VISIBLE, climate.findViewById(R.id.ivacclimate).getVisibility());
        assertEquals("24", text(climate, R.id.actemp));
        assertEquals(View.VISIBLE, rgb.findViewById(R.id.ivrgboff).getVisibility());

        // Each tap publishes one command: the fan gives sw2*1 and then sw2*3, the plus and minus
        // buttons give x1*25 and x1*24 from 24, and ivacclimate gives x1*0.
        fan.findViewById(R.id.ivfanoff).performClick();
        fan.findViewById(R.id.tvthree).performClick();
        climate.findViewById(R.id.flplus).performClick();
        climate.findViewById(R.id.flminus).performClick();
        climate.findViewById(R.id.ivacclimate).performClick();
        rgb.findViewById(R.id.iv_rgb).performClick();
        // The main looper is idled so that the color dialog is shown before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View field = find(picker.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // A touch at the left of the field's bottom edge picks full red.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, field.getHeight(), 0));
        // OK publishes the picked color, R255G000B000. The two taps after it publish R000G000B000
        // and then R255G000B000 again.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rgb.findViewById(R.id.ivrgb).performClick();
        rgb.findViewById(R.id.ivrgboff).performClick();

        RecyclerView hall = room("2", "Hall").findViewById(R.id.rcvpanel);
        SeekBar dimmer = hall.getChildAt(1).findViewById(R.id.dmlightseekbar);
        assertEquals(40, dimmer.getProgress());
        assertEquals(View.VISIBLE, hall.getChildAt(2).findViewById(R.id.ivsmartplugoff).getVisibility());
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself, and m1*60 is published.
        dimmer.setProgress(60);
        shadowOf(dimmer).getOnSeekBarChangeListener().onStopTrackingTouch(dimmer);
        hall.getChildAt(2).findViewById(R.id.ivsmartplugoff).performClick();
        // The three taps on this row publish sw3 with 11, 12 and 13, and the two taps on the next
        // row publish sw4 with 1 and 0.
        hall.getChildAt(3).findViewById(R.id.tvopen).performClick();
        hall.getChildAt(3).findViewById(R.id.tvpause).performClick();
        hall.getChildAt(3).findViewById(R.id.tvclose).performClick();
        hall.getChildAt(4).findViewById(R.id.tvlock).performClick();
        hall.getChildAt(4).findViewById(R.id.tvunlock).performClick();

        List<String> expected = Arrays.asList("P1*sw2*1", "P1*sw2*3", "P1*x1*25", "P1*x1*24", "P1*x1*0",
                "P1*rgb1*R255G000B000", "P1*rgb1*R000G000B000", "P1*rgb1*R255G000B000",
                "P2*m1*60", "P2*sw2*1", "P2*sw3*11", "P2*sw3*12", "P2*sw3*13", "P2*sw4*1", "P2*sw4*0");
        // The test waits for at least the expected number of commands, and the equality check then
        // catches any extra command or a wrong order.
        AppHost.waitFor(() -> commands.size() >= expected.size());
        assertEquals(expected, commands);
    }

    /**
     * A depth-first search that returns the first ColorPickerView under the given view, or null
     * when there is none.
     */
    private static View find(View view) {
        if (view instanceof ColorPickerView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void masterOffSendsOffToEverySwitchShownHalfASecondApart() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        List<String> commands = commands(home);
        BedRoomActivity bedroom = room("1", "Bedroom");

        bedroom.findViewById(R.id.llmasteroff).performClick();

        // The first off command goes out at once, and the other three are queued on the main
        // looper 500 ms apart.
        AppHost.waitFor(() -> commands.size() == 1);
        // On each pass, 300 ms of real time first shows that nothing more is sent while the looper
        // clock stands still. Advancing the clock by 500 ms then releases exactly one command, so
        // the count goes 1, 2, 3, 4.
        for (int sent = 2; sent <= 4; sent++) {
            Thread.sleep(300);
            assertEquals(sent - 1, commands.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The lambda needs an effectively final copy of the loop counter.
            int expected = sent;
            AppHost.waitFor(() -> commands.size() == expected);
        }
        // The commands follow the row order, and the rgb switch is turned off with R000G000B000.
        assertEquals(Arrays.asList("P1*sw1*0", "P1*sw2*0", "P1*x1*0", "P1*rgb1*R000G000B000"), commands);
        // The list is cleared so the category check counts only its own commands.
        commands.clear();

        category("1").findViewById(R.id.llmasteroff).performClick();
        // Three commands spaced 500 ms apart go out at 0, 500 and 1000 ms, so advancing the clock
        // by one second releases all three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AppHost.waitFor(() -> commands.size() == 3);
        assertEquals(Arrays.asList("P1*sw1*0", "P2*sw1*0", "P3*sw1*0"), commands);
    }
}
