/*
 * Robolectric tests of the navigation drawer that the dashboard, room and category screens share.
 * Each test signs in through DashboardTest's helpers and opens the drawer with openDrawer. It then
 * checks which entries show for a parent or a child user, and which activity a room row or the
 * home entry starts. openDrawer advances the main looper in 50 ms slices and draws the window
 * after each slice, so the drawer slides, and it fails the test unless the drawer ends open.
 */
package com.quavoto.automations;

import static com.quavoto.automations.DashboardTest.dashboard;
import static com.quavoto.automations.DashboardTest.row;
import static com.quavoto.automations.DashboardTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quavoto.automations.activity.BedRoomActivity;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.LightFanAcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Taps ln_menu and lets the drawer slide in: it moves as the display draws frames (the host's part). */
    private static void openDrawer(Activity screen) {
        screen.findViewById(R.id.ln_menu).performClick();
        // Thirty slices of 50 ms give the slide 1.5 s of looper time.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The draw pass is what moves the drawer along, so a 1x1 bitmap is enough because no
            // pixels are checked.
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        // Every screen passed in must hold a DrawerLayout with id drawer_layout, or the cast and
        // lookup fail.
        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void drawerListsTheCachedRoomsAndARoomOrHomeOpensItsScreen() throws Exception {
        // A parent user is the case in which the mood and user entries must show.
        signIn("parent");
        DashBoardActivity dashboard = dashboard().get();

        openDrawer(dashboard);

        RecyclerView rooms = dashboard.findViewById(R.id.rcvmenu);
        // The test expects one row per room cached at sign-in, three in all.
        assertEquals(3, rooms.getChildCount());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ln_moodsettings).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.adduser).getVisibility());
        // A ripple layout hands its click listener to its child.
        ((ViewGroup) row(rooms, R.id.tvroomname, "Kitchen")).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        Intent room = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BedRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("3", room.getStringExtra("ROOMID"));
        assertEquals("Kitchen", room.getStringExtra("ROOMNAME"));
        assertEquals("VIEW", room.getStringExtra("EDITVIEWMODE"));
        ((ViewGroup) dashboard.findViewById(R.id.menuripplehome)).getChildAt(0).performClick();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // The room and category screens open the same drawer from their ln_menu.
        openDrawer(Robolectric.buildActivity(BedRoomActivity.class, room).setup().get());
        // These are the extras the category screen reads when it is built.
        Intent lights = new Intent().putExtra("OPTIONNAME", "All Light Show").putExtra("ELEMENTID", "1").putExtra("EDITVIEWMODE", "VIEW");
        openDrawer(Robolectric.buildActivity(LightFanAcActivity.class, lights).setup().get());
    }

    @Test
    public void moodsAndUsersShowOnlyForAParentUser() throws Exception {
        // A child user must not see the mood and user entries.
        signIn("child");
        DashBoardActivity dashboard = dashboard().get();

        openDrawer(dashboard);

        // GONE rather than INVISIBLE, so the entries take no space in the drawer.
        assertEquals(View.GONE, dashboard.findViewById(R.id.ln_moodsettings).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.adduser).getVisibility());
    }
}
