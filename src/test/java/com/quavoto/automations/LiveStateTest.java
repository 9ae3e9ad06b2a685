/*
 * Tests how MqttMessageService acts on reports published on the "qhome1" topic. It writes the
 * reported value into the local switch table and refreshes an open category or room screen. It
 * posts a notification. It sounds the alarm tone for a gas reading over 10000 or an intruder
 * report, and it marks the dashboard tile. Most tests sign in, build the dashboard, start the
 * service with DashboardTest.liveState, and publish through home.panels.report. Delivery runs on
 * other threads, so results are polled with AppHost.waitFor. putTheHomeBack resets the shared home
 * after each test.
 */
package com.quavoto.automations;

import static com.quavoto.automations.DashboardTest.dashboard;
import static com.quavoto.automations.DashboardTest.liveState;
import static com.quavoto.automations.DashboardTest.signIn;
import static com.quavoto.automations.RoomTest.category;
import static com.quavoto.automations.RoomTest.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.MqttMessageService;
import com.quavoto.automations.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveStateTest {

    /** The players made for the alarm tone, which Robolectric plays once it knows the tone. */
    private static List<MediaPlayer> alarmPlayers() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the firealam resource with a 1000 ms length, so shadow players made for it can
        // prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.firealam),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener records every player created after this call, so it must be set before the
        // service makes its player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    private static String value(String roomId, int row) {
        // Reads the value in row `row` of the given room's switch list from the local database.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getallswitch(roomId, "1").get(row).getSwitch_val();
    }

    @After
    public void putTheHomeBack() throws Exception {
        DashboardTest.resetHome();
    }

    @Test
    public void aReportUpdatesTheDatabaseAndTheOpenCategoryScreenAndPostsANotification() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        liveState();
        RecyclerView lights = category("1").findViewById(R.id.rcvoption);
        // The reference is kept so that the wait below can tell when the screen has set a new
        // adapter.
        RecyclerView.Adapter<?> shown = lights.getAdapter();
        // Before the report, row 1 shows the light-off icon.
        assertEquals(View.VISIBLE, lights.getChildAt(1).findViewById(R.id.ivlightoff).getVisibility());

        home.panels.report("qhome1", "P2*sw1*1");

        // The screen reloads by replacing its adapter, so the wait needs both a new adapter and
        // its three rows laid out.
        AppHost.waitFor(() -> lights.getAdapter() != shown && lights.getChildCount() == 3);
        assertEquals(View.VISIBLE, lights.getChildAt(1).findViewById(R.id.ivlight).getVisibility());
        // "P2*sw1*1" sets row 0 of room 2 to "1".
        assertEquals("1", value("2", 0));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void afterARelaunchTheServiceStillHearsThePanelsUnderTheSavedClientId() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        // loginClient is static, so it is cleared along with the disconnect.
        DashboardTest.loginClient.disconnect(); // the app's process ends
        DashboardTest.loginClient = null;
        // Waits until the broker no longer has a client under the saved id.
        AppHost.waitFor(() -> !home.connected(Constants.CLIENT_ID));

        // A second start keeps the saved CLIENT_ID, and the service connects under it again.
        AppHost.start();
        dashboard();
        liveState();
        AppHost.waitFor(() -> home.connected(Constants.CLIENT_ID));
        home.panels.report("qhome1", "P2*sw1*1");

        AppHost.waitFor(() -> value("2", 0).equals("1"));
    }

    @Test
    public void aGasReadingOver10000SoundsTheAlarmUnlessStopped() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        alarmPlayers();
        MqttMessageService service = liveState();
        // The tone player is the service's private field "mp", read by reflection.
        Field tone = MqttMessageService.class.getDeclaredField("mp");
        tone.setAccessible(true);
        MediaPlayer alarm = (MediaPlayer) tone.get(service);
        RecyclerView kitchen = room("3", "Kitchen").findViewById(R.id.rcvpanel);

        home.panels.report("qhome1", "P3*gv1*10000");
        AppHost.waitFor(() -> value("3", 1).equals("10000"));
        // A reading of exactly 10000 does not sound the alarm; only a reading above it does.
        assertFalse(alarm.isPlaying());
        home.panels.report("qhome1", "P3*gv1*12000");
        AppHost.waitFor(() -> value("3", 1).equals("12000"));
        assertTrue(alarm.isPlaying());
        // Pausing clears the playing state, so the check after the stop tap shows whether a later
        // reading restarts it.
        alarm.pause();

        AppHost.waitFor(() -> kitchen.getChildCount() == 3
                && kitchen.getChildAt(1).findViewById(R.id.ivgasvalstop).getVisibility() == View.VISIBLE);
        // The stop icon sets AppData.gasvalstop, and with it set a reading of 15000 plays no tone.
        kitchen.getChildAt(1).findViewById(R.id.ivgasvalstop).performClick();
        home.panels.report("qhome1", "P3*gv1*15000");
        AppHost.waitFor(() -> value("3", 1).equals("15000"));

        assertFalse(alarm.isPlaying());
        // The flag is static, so it is cleared for later tests.
        AppData.gasvalstop = false;
    }

    @Test
    public void anIntruderReportSoundsTheAlarmAndMarksTheDashboardTileUntilTheAllClear() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        List<MediaPlayer> players = alarmPlayers();
        liveState();

        home.panels.report("qhome1", "IA1");

        // The player is whichever one created after alarmPlayers starts playing.
        AppHost.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        MediaPlayer alarm = players.stream().filter(MediaPlayer::isPlaying).findFirst().get();
        assertEquals("ON", AppData.introduoralerm);
        // Once the tone has played through, its player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
        // The dashboard is built again so its tile shows the current AppData state.
        DashBoardActivity dashboard = dashboard().get();
        assertEquals(R.drawable.dashboardintroduoractiverectshape,
                shadowOf(dashboard.findViewById(R.id.llIntroduor).getBackground()).getCreatedFromResId());

        home.panels.report("qhome1", "IA0");

        // "IA0" sets AppData.introduoralerm back to "OFF", and a new dashboard then shows the
        // plain tile.
        AppHost.waitFor(() -> AppData.introduoralerm.equals("OFF"));
        dashboard = dashboard().get();
        assertEquals(R.drawable.dashboardrectshape,
                shadowOf(dashboard.findViewById(R.id.llIntroduor).getBackground()).getCreatedFromResId());
    }

    @Test
    public void restartServiceStartsTheLiveStateServiceWhenItsBroadcastArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The boot broadcast alone, with no sign-in, is enough for the app's receiver to start the
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(MqttMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
