/*
 * Robolectric tests of renaming a switch from a room screen or a category screen. The rename
 * helper taps a name, checks that the started intent targets NameChangeActivity and builds that
 * screen from it. The save helper types a name, taps OK, waits until the screen finishes and
 * returns the intent it started next. The tests then check the local database, the backend's
 * nick_name and the reopened screen, and one test checks that a blank name or a child user is
 * refused. DashboardTest.resetHome runs after each test, so a name saved in one test does not
 * carry into the next.
 */
package com.quavoto.automations;

import static com.quavoto.automations.DashboardTest.backendSwitch;
import static com.quavoto.automations.DashboardTest.dashboard;
import static com.quavoto.automations.DashboardTest.liveState;
import static com.quavoto.automations.DashboardTest.signIn;
import static com.quavoto.automations.DashboardTest.text;
import static com.quavoto.automations.RoomTest.category;
import static com.quavoto.automations.RoomTest.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quavoto.automations.activity.BedRoomActivity;
import com.quavoto.automations.activity.LightFanAcActivity;
import com.quavoto.automations.activity.NameChangeActivity;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenameTest {

    /** Taps a switch's name on a screen and opens the rename screen it asks for. */
    private static NameChangeActivity rename(Activity screen, View row, int nameId) {
        // Robolectric only records the intent a click starts and does not launch it, so the intent
        // is read from the shadow and its target class is checked before the screen is built by
        // hand.
        row.findViewById(nameId).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(NameChangeActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(NameChangeActivity.class, intent).setup().get();
    }

    /** Types the name, taps OK and waits for the screen it reopens. */
    private static Intent save(NameChangeActivity rename, String name) throws Exception {
        ((EditText) rename.findViewById(R.id.etswitchname)).setText(name);
        // The started intent is read only after waitFor sees isFinishing, because before that it
        // may not be recorded yet.
        rename.findViewById(R.id.tvok).performClick();
        AppHost.waitFor(rename::isFinishing);
        Intent reopened = shadowOf(rename).getNextStartedActivity();
        // room() and category() open screens with "VIEW", so "EDIT" here shows that saving reopens
        // the screen in edit mode.
        assertEquals("EDIT", reopened.getStringExtra("EDITVIEWMODE"));
        return reopened;
    }

    @After
    public void putTheHomeBack() throws Exception {
        DashboardTest.resetHome();
    }

    @Test
    public void aNameIsSavedLocallyAndOnTheBackendAndTheRoomScreenReopensWithIt() throws Exception {
        StandIns home = signIn("parent");
        dashboard();
        liveState();
        BedRoomActivity bedroom = room("1", "Bedroom");
        RecyclerView rows = bedroom.findViewById(R.id.rcvpanel);
        NameChangeActivity rename = rename(bedroom, rows.getChildAt(0), R.id.tvlightswitchname);
        // The rename field starts out holding the name shown on the tapped row.
        assertEquals(text(rows.getChildAt(0), R.id.tvlightswitchname), text(rename.getWindow().getDecorView(), R.id.etswitchname));

        Intent reopened = save(rename, "Reading Lamp");

        // The first entry getallswitch returns for these keys is the renamed row, so the new name
        // is stored locally.
        assertEquals("Reading Lamp", new DatabaseHelper(RuntimeEnvironment.getApplication()).getallswitch("1", "1").get(0).getELEMENTNAME());
        assertEquals("Reading Lamp", backendSwitch("1").getString("nick_name"));
        BedRoomActivity edit = Robolectric.buildActivity(BedRoomActivity.class, reopened).setup().get();
        RecyclerView editRows = edit.findViewById(R.id.rcvpanel);
        assertEquals("Reading Lamp", text(editRows.getChildAt(0), R.id.tvlightswitchname));
        // The reopened screen still follows the panels: a report rebuilds its list, all four rows.
        RecyclerView.Adapter<?> shown = editRows.getAdapter();
        // The report uses the panel*switch*value form, here panel P1, switch sw1, value 0, so the
        // light in the first row should show as off.
        home.panels.report("qhome1", "P1*sw1*0");
        // A new adapter means the list was rebuilt, and rows are read only once all four are laid
        // out again.
        AppHost.waitFor(() -> editRows.getAdapter() != shown);
        AppHost.waitFor(() -> editRows.getChildCount() == 4);
        assertEquals(View.VISIBLE, editRows.getChildAt(0).findViewById(R.id.ivlightoff).getVisibility());
    }

    @Test
    public void aNameChangedOnTheCategoryScreenReopensItInEditMode() throws Exception {
        signIn("parent");
        dashboard();
        LightFanAcActivity lights = category("1");
        RecyclerView rows = lights.findViewById(R.id.rcvoption);

        // The second row of category "1" is renamed, and that row is backend switch "5", as the
        // last check shows.
        Intent reopened = save(rename(lights, rows.getChildAt(1), R.id.tvlightswitchname), "Porch");

        assertEquals(LightFanAcActivity.class.getName(), reopened.getComponent().getClassName());
        // ELEMENTID carries the category id back, so the reopened screen shows the same category.
        assertEquals("1", reopened.getStringExtra("ELEMENTID"));
        LightFanAcActivity edit = Robolectric.buildActivity(LightFanAcActivity.class, reopened).setup().get();
        assertEquals("Porch", text(((RecyclerView) edit.findViewById(R.id.rcvoption)).getChildAt(1), R.id.tvlightswitchname));
        assertEquals("Porch", backendSwitch("5").getString("nick_name"));
    }

    @Test
    public void anEmptyNameShowsItsMessageAndAChildCannotRename() throws Exception {
        signIn("parent");
        dashboard();
        BedRoomActivity bedroom = room("1", "Bedroom");
        NameChangeActivity rename = rename(bedroom, ((RecyclerView) bedroom.findViewById(R.id.rcvpanel)).getChildAt(0), R.id.tvlightswitchname);
        ((EditText) rename.findViewById(R.id.etswitchname)).setText(" ");

        rename.findViewById(R.id.tvok).performClick();

        assertEquals("Enter switch name", ShadowToast.getTextOfLatestToast());
        // The screen stays open, so nothing was saved and nothing was reopened.
        assertFalse(rename.isFinishing());

        // The user type is changed on the shared Singleton, and the room screen is built after the
        // change so that it reads the new value.
        Singleton.getInstance().setUser_type("child");
        BedRoomActivity childRoom = room("1", "Bedroom");
        ((RecyclerView) childRoom.findViewById(R.id.rcvpanel)).getChildAt(0).findViewById(R.id.tvlightswitchname).performClick();
        // No started intent means the tap on the name did not open the rename screen for a child.
        assertNull(shadowOf(childRoom).getNextStartedActivity());
    }
}
