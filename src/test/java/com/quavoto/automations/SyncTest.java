/*
 * Tests the background syncing done by MyserviceDataUploadToServer and PageReloadService, using
 * DashboardTest's sign-in, dashboard and backend helpers. The first test starts the upload service
 * twice and waits for a local switch value to reach the backend. It then empties the local room
 * table and steps the main looper to show that the backend's states are pulled back at the
 * 80-second mark with no new Volley threads, and that nothing is pulled once the service is
 * destroyed. The second test pauses the dashboard and runs the reload service it starts.
 * emptyTheLocalTable clears the room table and resets the home after each test.
 */
package com.quavoto.automations;

import static com.quavoto.automations.DashboardTest.backendSwitch;
import static com.quavoto.automations.DashboardTest.dashboard;
import static com.quavoto.automations.DashboardTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.other.MyserviceDataUploadToServer;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * One helper over the application's database, used by both tests and by the cleanup.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** An upload timer left running by a failed test: with this test's local table empty, its later ticks send nothing. */
    @After
    public void emptyTheLocalTable() throws Exception {
        db.getWritableDatabase().delete(DatabaseHelper.ROOM_TABLE, null, null);
        DashboardTest.resetHome();
    }

    @Test
    public void localStatesArePostedAndTheBackendsArePulledEvery80Seconds() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        // The P2/m1 switch is set to 70 locally; the upload is expected to carry it to the
        // backend's switch 6.
        db.updateswitchData("1", "P2", "m1", "70");

        // Two starts with IDs 1 and 2; the dispatcher count compared below shows that the second
        // start added no request queue.
        ServiceController<MyserviceDataUploadToServer> service = Robolectric.buildService(MyserviceDataUploadToServer.class).create().startCommand(0, 1);
        // The dashboard starts it again each time it opens.
        service.startCommand(0, 2);

        // backendSwitch throws checked exceptions, which the wait condition cannot, so they are
        // rethrown unchecked.
        AppHost.waitFor(() -> {
            try {
                return backendSwitch("6").getString("switch_val").equals("70");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Volley thread count after the first upload, to compare with the count after the pull.
        long dispatchers = volleyDispatchers();
        // With the local table emptied the uploads send nothing, and the pull fills it again.
        db.getWritableDatabase().delete(DatabaseHelper.ROOM_TABLE, null, null);
        home.backend.switched("P2", "m1", "30");
        // After 79 seconds of looper time and a short real sleep for network threads the pull has
        // not fired, so the emptied table stays empty. One more second reaches the 80-second tick,
        // and the table refills with 12 rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(79));
        Thread.sleep(500);
        assertEquals(0, db.getalldata("1").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.waitFor(() -> db.getalldata("1").size() == 12);
        // The second switch from getallswitch("2", "1") must now hold the backend's new value, 30.
        assertEquals("30", db.getallswitch("2", "1").get(1).getSwitch_val());
        // The uploads and the pull share one request queue and its threads.
        assertEquals(dispatchers, volleyDispatchers());

        // Once destroyed, the service pulls no more.
        service.destroy();
        db.getWritableDatabase().delete(DatabaseHelper.ROOM_TABLE, null, null);
        // A full 80 seconds, a sleep and an idle would cover a tick, so an empty table shows that
        // the timer stopped with the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getalldata("1").size());
    }

    private static long volleyDispatchers() {
        // Counts every live thread in the JVM that is a Volley NetworkDispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void aScreenGoingToTheBackgroundPullsTheBackendsStates() throws Exception {
        StandIns home = signIn("parent");
        ActivityController<DashBoardActivity> dashboard = dashboard();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the recorded service starts, so the next one read is the one caused by the pause.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the dashboard started on opening
        }
        // The backend changes after the dashboard has loaded, so the local value can only follow
        // through a later pull.
        home.backend.switched("P2", "sw2", "1");

        dashboard.pause();

        Intent reload = shadowOf(app).getNextStartedService();
        assertEquals(PageReloadService.class.getName(), reload.getComponent().getClassName());
        // Robolectric only records the start, so the test builds and starts the service itself
        // with the recorded intent.
        Robolectric.buildService(PageReloadService.class, reload).create().startCommand(0, 1);
        AppHost.waitFor(() -> db.getallswitch("2", "1").get(2).getSwitch_val().equals("1"));
        dashboard.resume();
        // Resuming the dashboard stops the reload service again.
        assertTrue(shadowOf(app).getNextStoppedService().getComponent().getClassName().equals(PageReloadService.class.getName()));
    }
}
