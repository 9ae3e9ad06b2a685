package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.quavoto.automations.activity.DemoActivity;
import com.quavoto.automations.activity.SensorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The sensor screen and the demo screen, each started directly. */
@RunWith(RobolectricTestRunner.class)
public class SensorDemoTest {

    @Test
    public void sensorScreenOpensWithItsEmptyListAndTheMenuOpensTheDrawer() throws Exception {
        AppHost.start();
        SensorActivity activity = Robolectric.buildActivity(SensorActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ExpandableListView sensors = activity.findViewById(R.id.exp_sensor);
        assertEquals(0, sensors.getCount());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity.findViewById(R.id.ln_menu).performClick();
        settle(drawer);

        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric draws no frames: step the drawer's slide as drawing would, after it has run. */
    static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void demoScreenShowsTheSwitchRow() {
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lllightpanel).getVisibility());
        assertTrue(activity.findViewById(R.id.dmlightseekbar).isShown());
    }
}
