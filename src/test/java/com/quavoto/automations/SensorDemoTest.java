/*
 * Drives the sensor and demo activities under Robolectric and checks what their views show. The
 * sensor test signs in and loads the dashboard through DashboardTest's static helpers, which fills
 * the local room table the sensor list is read from. It then builds the Kitchen group's two child
 * rows from the list adapter and changes a stored gas value through DatabaseHelper. It also
 * rebuilds rows with a row of the other kind passed in for reuse. Last, it opens the drawer from
 * the menu and uses settle to finish the slide. The demo test only checks that the light panel and
 * its seek bar are shown.
 */
package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.quavoto.automations.activity.DemoActivity;
import com.quavoto.automations.activity.SensorActivity;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.other.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The sensor screen and the demo screen, each started directly. */
@RunWith(RobolectricTestRunner.class)
public class SensorDemoTest {

    @Test
    public void sensorScreenListsEachRoomsGasAndAirQualityReadingsAndTheMenuOpensTheDrawer() throws Exception {
        // The sensor list reads the local tables, so the sign-in and the dashboard load have to
        // run before the activity is built.
        DashboardTest.signIn("parent");
        DashboardTest.dashboard(); // the first load keeps each switch's value in the room table
        SensorActivity activity = Robolectric.buildActivity(SensorActivity.class).setup().get();
        ExpandableListView sensors = activity.findViewById(R.id.exp_sensor);
        // The adapter fills after setup, so the test polls until three room groups are listed;
        // index 2 is then expected to be Kitchen.
        AppHost.waitFor(() -> sensors.getCount() == 3);
        ExpandableListAdapter list = sensors.getExpandableListAdapter();
        assertEquals("Kitchen", ((Parent) list.getGroup(2)).getRoomName());
        assertEquals(2, list.getChildrenCount(2));
        // A null convertView makes the adapter inflate a fresh gas row, where the green indicator
        // is shown and the red one hidden.
        View gas = list.getChildView(2, 0, false, null, sensors);
        assertEquals(View.VISIBLE, gas.findViewById(R.id.ivgreen).getVisibility());
        assertEquals(View.GONE, gas.findViewById(R.id.ivred).getVisibility());
        // The background level is asserted exactly, so any change in how the adapter sets drawable
        // levels shows here.
        assertEquals(120, gas.findViewById(R.id.ivgreen).getBackground().getLevel());
        View air = list.getChildView(2, 1, false, null, sensors);
        assertEquals(View.VISIBLE, air.findViewById(R.id.llairquality).getVisibility());
        assertEquals(4500, air.findViewById(R.id.ivpolution).getBackground().getLevel());
        assertEquals(5500, air.findViewById(R.id.ivnopolution).getBackground().getLevel());

        // The adapter reads the table again each time a row is built, so the new value flips the
        // indicator to red without reloading the activity.
        new DatabaseHelper(activity).updateswitchData("1", "P3", "gv1", "12000");
        gas = list.getChildView(2, 0, false, null, sensors);
        assertEquals(View.GONE, gas.findViewById(R.id.ivgreen).getVisibility());
        assertEquals(View.VISIBLE, gas.findViewById(R.id.ivred).getVisibility());

        // Rows are reused as the list scrolls: each shows only its own panel and reading.
        air = list.getChildView(2, 1, false, gas, sensors);
        // The gas row from above is handed back for reuse, so the air row built from it must hide
        // the gas panel it showed before.
        assertEquals(View.GONE, air.findViewById(R.id.llgasval).getVisibility());
        assertEquals(View.VISIBLE, air.findViewById(R.id.llairquality).getVisibility());
        // Storing 0 and reusing the air row for the gas child checks the reverse direction, with
        // the green indicator back.
        new DatabaseHelper(activity).updateswitchData("1", "P3", "gv1", "0");
        gas = list.getChildView(2, 0, false, air, sensors);
        assertEquals(View.GONE, gas.findViewById(R.id.llairquality).getVisibility());
        assertEquals(View.VISIBLE, gas.findViewById(R.id.ivgreen).getVisibility());
        assertEquals(View.GONE, gas.findViewById(R.id.ivred).getVisibility());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.ln_menu).performClick();
        // The click only starts the slide; the drawer reports open only after settle has stepped
        // it.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric draws no frames: step the drawer's slide as drawing would, after it has run. */
    static void settle(DrawerLayout drawer) {
        // One second of looper time runs the posted animation work, computeScroll applies the step
        // a drawn frame would, and the last idle runs whatever that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void demoScreenShowsTheSwitchRow() {
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lllightpanel).getVisibility());
        // isShown also needs every ancestor to be visible, so this checks more than the seek bar's
        // own flag.
        assertTrue(activity.findViewById(R.id.dmlightseekbar).isShown());
    }
}
