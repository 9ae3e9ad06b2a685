/*
 * Tests the sub-user screens: the users list, adding a user and a child's permissions.
 * signInParent sets the session singleton to parent user 1 directly, with no login. Helpers reach
 * the backend over plain HTTP through call, so a test can add, delete or look up users and read
 * permission lists as another device would. It then checks that the screens reflect the change.
 * Rows in the RecyclerView and ExpandableListView are found by laying the list out very tall and
 * searching its child views for text. The Contacts provider supplies one device contact for the
 * add screen to read.
 */
package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quavoto.automations.activity.AddUserActivity;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.LoginActivity;
import com.quavoto.automations.activity.ShowAllUsersActivity;
import com.quavoto.automations.activity.UsersPermissionsActivity;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.url.QuavotoAutomationUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Sub-users: the users list, adding a user, and a child's permissions, signed in as the parent. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /**
     * Screens built afterwards act for user 1 as a parent, with topic qhome1, without going
     * through a login.
     */
    @Before
    public void signInParent() throws Exception {
        AppHost.start();
        Singleton session = Singleton.getInstance();
        session.setId("1");
        session.setUseremail("parent@home.example");
        session.setUsertopic("qhome1");
        session.setUser_type("parent");
        // A fixed MQTT client ID for every test in this class.
        Constants.CLIENT_ID = "qatest";
        // Emptied so that, after a login in a test, any entry in the menu list must come from that
        // login.
        AppData.arrmenuoption = new ArrayList<>();
    }

    @Test
    public void usersListShowsSubUsersAndOpensPermissionsAndAddScreen() throws Exception {
        ShowAllUsersActivity list = Robolectric.buildActivity(ShowAllUsersActivity.class).setup().get();

        // The existing child's row opens UsersPermissionsActivity with that child's id, 2, as
        // CHILDUSERID.
        View row = userRow(list, "Ravi Child");
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(UsersPermissionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("CHILDUSERID"));

        list.findViewById(R.id.lluseradd).performClick();
        assertEquals(AddUserActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksAndOnlyOkDeletesAndReloadsTheList() throws Exception {
        // The user is made just for this test, so the delete cannot remove the child the other
        // tests rely on.
        String email = addUser("Temp User", "temp123");
        ShowAllUsersActivity list = Robolectric.buildActivity(ShowAllUsersActivity.class).setup().get();

        deleteFromMenu(userRow(list, "Temp User"));
        // The popup's delete item opens a confirm dialog; cancel closes it and leaves the list
        // screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());

        deleteFromMenu(userRow(list, "Temp User"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After OK the screen finishes and starts itself again; the test replays that intent to
        // build the reloaded list.
        AppHost.waitFor(list::isFinishing);
        Intent reload = shadowOf(list).getNextStartedActivity();
        ShowAllUsersActivity reloaded = Robolectric.buildActivity(ShowAllUsersActivity.class, reload).setup().get();
        userRow(reloaded, "Ravi Child");
        assertNull(findRow(reloaded.findViewById(R.id.rcvshowusers), "Temp User"));
        // The deleted address must also be gone from the backend's user list for parent 1.
        assertFalse(call(QuavotoAutomationUrl.sViewUser + "user_id=1").toString().contains(email));
    }

    @Test
    public void validFormAddsTheUserAndOpensTheListWithIt() throws Exception {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();

        // A unique address per run, since the server refuses an address it already holds.
        fill(add, "Neha Guest", "9876512345", "neha" + System.nanoTime() + "@home.example", "guest123", "guest123");
        add.findViewById(R.id.tvadduser).performClick();

        AppHost.waitFor(add::isFinishing);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(ShowAllUsersActivity.class.getName(), next.getComponent().getClassName());
        userRow(Robolectric.buildActivity(ShowAllUsersActivity.class, next).setup().get(), "Neha Guest");
    }

    @Test
    public void eachFieldCheckShowsItsOwnMessageInOrderAndTheServerRefusesAKnownEmail() throws Exception {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        // Each case fills the fields before it correctly and breaks only the next one, so one
        // click gives exactly one message. A lone space counts as an empty phone number. "guest"
        // has 5 characters, one short of the six required, while "guest123" has 8.
        String[][] cases = {
                {"", "", "", "", "", "Please enter username ."},
                {"Neha", " ", "", "", "", "Please enter phone no ."},
                {"Neha", "call me", "", "", "", "Please enter valid phone no."},
                {"Neha", "9876512345", "", "", "", "Please enter your email ."},
                {"Neha", "9876512345", "neha@", "", "", "Please enter valid email address."},
                {"Neha", "9876512345", "neha@home.example", "guest", "", "You must have 6 characters in your password"},
                {"Neha", "9876512345", "neha@home.example", "guest123", "guest", "You must have 6 characters in your confirm password"},
                {"Neha", "9876512345", "neha@home.example", "guest123", "guest124", "Password and confirm password not same"},
        };
        for (String[] c : cases) {
            // The same screen is reused, so every field is overwritten each round and nothing
            // carries over.
            fill(add, c[0], c[1], c[2], c[3], c[4]);
            add.findViewById(R.id.tvadduser).performClick();
            assertTrue(c[5], AppHost.shows(add, c[5]));
        }

        // Every local check passes here, so the refusal comes from the server for an address
        // already registered, and the screen stays open.
        fill(add, "Ravi Again", "9876512345", "child@home.example", "guest123", "guest123");
        add.findViewById(R.id.tvadduser).performClick();
        AppHost.waitFor(() -> AppHost.shows(add, "Email already registered"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void openingTheAddScreenReadsTheDevicesContacts() {
        // The provider is registered under the contacts authority before the activity is built,
        // because the add screen reads contacts as it opens and logs them under the tag "All
        // Contact".
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildActivity(AddUserActivity.class).setup();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("All Contact")) {
            logged.add(item.msg);
        }
        // Log messages are matched whole, so the "Name: " and "Phone Number: " prefixes are part
        // of the check.
        assertTrue(logged.toString(), logged.contains("Name: Meera Contact"));
        assertTrue(logged.toString(), logged.contains("Phone Number: 9876500011"));
    }

    @Test
    public void savedPermissionsAreWhatTheChildSeesAfterSigningIn() throws Exception {
        // A fresh child, so only this test sets its permissions.
        String email = addUser("Kid Tester", "kid1234");
        String childId = userIdOf(email);
        UsersPermissionsActivity permissions = openPermissions(childId);
        ExpandableListView rooms = permissions.findViewById(R.id.exp_list);

        // Only the fan box is checked before saving, so the fan is the one switch sent to the
        // backend.
        checkBox(rooms, "Ceiling Fan", R.id.chkfan).performClick();
        permissions.findViewById(R.id.tvsave).performClick();

        AppHost.waitFor(permissions::isFinishing);
        assertEquals(ShowAllUsersActivity.class.getName(),
                shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
        // A successful save empties the local copy of the child's permission rows.
        assertTrue(new DatabaseHelper(permissions).getalluserpermissiondata(childId).isEmpty());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etuserid)).setText(email);
        ((EditText) login.findViewById(R.id.etpassword)).setText("kid1234");
        ((EditText) login.findViewById(R.id.etbrokerurl)).setText(AppData.GLOBALIP);
        login.findViewById(R.id.tv_login).performClick();
        // signInParent emptied the menu list, so any entry means the child's login reply has
        // arrived; only the Bedroom room is expected.
        AppHost.waitFor(() -> AppData.arrmenuoption.size() > 0);
        assertEquals(1, AppData.arrmenuoption.size());
        assertEquals("Bedroom", AppData.arrmenuoption.get(0).getRoom_name());
        login.findViewById(R.id.tv_subscribe).performClick();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView fans = dashboard.findViewById(R.id.tvfancount);
        AppHost.waitFor(() -> ((RecyclerView) dashboard.findViewById(R.id.rcvroom)).getAdapter() != null);
        // The counts are read once the room list's adapter is set; with only the fan allowed, the
        // fan count reads 0/1 and the light count 0/0.
        assertEquals("0/1", fans.getText().toString());
        assertEquals("0/0", ((TextView) dashboard.findViewById(R.id.lightcountval)).getText().toString());
    }

    @Test
    public void theChildsSwitchesAreCopiedLocallyAndEachCheckBoxTogglesItsRow() throws Exception {
        UsersPermissionsActivity permissions = openPermissions("2");
        ExpandableListView rooms = permissions.findViewById(R.id.exp_list);
        DatabaseHelper db = new DatabaseHelper(permissions);
        // Opening the screen copies child 2's twelve switches into the local permission table.
        assertEquals(12, db.getalluserpermissiondata("2").size());
        assertTrue(checkBox(rooms, "Bed Light", R.id.chklight).isChecked());
        assertFalse(checkBox(rooms, "AC", R.id.chkclimate).isChecked());

        // The three arrays line up by index: the check box id, the row's switch name and its
        // switch id in the local table.
        int[] boxes = {R.id.chklight, R.id.chkfan, R.id.chkclimate, R.id.chkrgb, R.id.chkdimmer, R.id.chksmartplug,
                R.id.chkcurtain, R.id.chkdoor};
        String[] names = {"Bed Light", "Ceiling Fan", "AC", "Mood Strip", "Dimmer", "TV Plug", "Curtain", "Main Door"};
        String[] ids = {"1", "2", "3", "4", "6", "7", "8", "9"};
        for (int i = 0; i < names.length; i++) {
            // Each click flips the stored value, "0" to "1" or back, and the second click restores
            // it, so the loop leaves the table as it found it.
            String before = db.getuserpermmissionswitchval(ids[i]);
            checkBox(rooms, names[i], boxes[i]).performClick();
            assertEquals(names[i], before.equals("0") ? "1" : "0", db.getuserpermmissionswitchval(ids[i]));
            checkBox(rooms, names[i], boxes[i]).performClick();
            assertEquals(names[i], before, db.getuserpermmissionswitchval(ids[i]));
        }
    }

    @Test
    public void backDropsUnsavedChanges() throws Exception {
        UsersPermissionsActivity permissions = openPermissions("2");
        checkBox(permissions.findViewById(R.id.exp_list), "AC", R.id.chkclimate).performClick();

        // Back clears the local copy and returns to the list without sending anything, so the
        // backend's switch 3 for child 2 stays "0".
        permissions.onBackPressed();

        assertTrue(new DatabaseHelper(permissions).getalluserpermissiondata("2").isEmpty());
        assertEquals(ShowAllUsersActivity.class.getName(),
                shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", switchValue(call(QuavotoAutomationUrl.sUserPermissionList + "user_id=2"), "3"));
    }

    @Test
    public void saveWithNothingToSendOrRefusedStaysAndSaysWhy() throws Exception {
        // The server answers "User not found" for id 999 while the screen loads. With no local
        // rows, save refuses on the device with its own toast.
        UsersPermissionsActivity unknown = Robolectric.buildActivity(UsersPermissionsActivity.class,
                new Intent().putExtra("CHILDUSERID", "999")).setup().get();
        AppHost.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.tvsave).performClick();
        assertEquals("you have not set any permission", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());

        // The child is deleted on the backend after its permissions were loaded. The toast reset
        // makes the wait see only the save's reply, and the twelve local rows stay for another
        // try.
        String childId = userIdOf(addUser("Gone Soon", "gone123"));
        UsersPermissionsActivity permissions = openPermissions(childId);
        call(QuavotoAutomationUrl.sUserDelete + "user_id=" + childId);
        ShadowToast.reset();
        permissions.findViewById(R.id.tvsave).performClick();
        AppHost.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(permissions.isFinishing());
        assertEquals(12, new DatabaseHelper(permissions).getalluserpermissiondata(childId).size());
    }

    // helpers

    /** Adds a child of the parent through the backend, as another device would; returns its email. */
    private static String addUser(String name, String pass) throws Exception {
        // nanoTime keeps the address unique. The name's spaces become plus signs for the query
        // string, and user_id=1 makes parent 1 the new user's owner.
        String email = "u" + System.nanoTime() + "@home.example";
        call(QuavotoAutomationUrl.sAddUser + "name=" + name.replace(' ', '+') + "&mob=9876500000&email=" + email
                + "&pass=" + pass + "&user_id=1");
        return email;
    }

    private static String userIdOf(String email) throws Exception {
        // Searches parent 1's users on the backend; an AssertionError carrying the address fails
        // the test when it is absent.
        JSONArray users = call(QuavotoAutomationUrl.sViewUser + "user_id=1").getJSONArray("details");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("email").equals(email)) {
                return users.getJSONObject(i).getString("user_id");
            }
        }
        throw new AssertionError(email);
    }

    private static JSONObject call(String url) throws Exception {
        // A plain GET whose whole body is read and parsed as one UTF-8 JSON object.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Searches every room's room_details for the switch id and returns null when no room holds it.
     */
    private static String switchValue(JSONObject permissions, String switchId) throws Exception {
        JSONArray rooms = permissions.getJSONArray("details");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray switches = rooms.getJSONObject(i).getJSONArray("room_details");
            for (int j = 0; j < switches.length(); j++) {
                if (switches.getJSONObject(j).getString("switch_id").equals(switchId)) {
                    return switches.getJSONObject(j).getString("switch_val");
                }
            }
        }
        return null;
    }

    /** Waits for the list of users and returns the row showing the name. */
    private static View userRow(Activity activity, String name) throws Exception {
        RecyclerView users = activity.findViewById(R.id.rcvshowusers);
        // The adapter is set once the backend's user list arrives, so rows are searched only after
        // that.
        AppHost.waitFor(() -> users.getAdapter() != null);
        View row = findRow(users, name);
        assertNotNull(name, row);
        return row;
    }

    /** Lays the list out tall enough to hold every row, then finds the row showing the text. */
    private static View findRow(ViewGroup list, String text) {
        // Only rows that exist as child views can be found, so the list is laid out first; null
        // means no row shows the text.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void layOut(ViewGroup list) {
        // Exact specs fix the size at 1080 by 10000 whatever the list asks for, so it makes child
        // views for as many rows as fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
    }

    private static void deleteFromMenu(View row) {
        // The row's menu button opens a popup, and the test calls the popup's item listener with
        // the delete item, as picking it would.
        row.findViewById(R.id.llmoodeditdelete).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
    }

    /** Opens the child's permissions and taps every room open. */
    private static UsersPermissionsActivity openPermissions(String childId) throws Exception {
        UsersPermissionsActivity permissions = Robolectric.buildActivity(UsersPermissionsActivity.class,
                new Intent().putExtra("CHILDUSERID", childId)).setup().get();
        ExpandableListView rooms = permissions.findViewById(R.id.exp_list);
        AppHost.waitFor(() -> rooms.getExpandableListAdapter() != null);
        // Groups are opened from last to first, with a fresh layout each time. Opening a later
        // group adds rows only below it, so getChildAt(group) still holds that group's header.
        for (int group = rooms.getExpandableListAdapter().getGroupCount() - 1; group >= 0; group--) {
            layOut(rooms);
            rooms.performItemClick(rooms.getChildAt(group), group, group);
        }
        return permissions;
    }

    private static CheckBox checkBox(ExpandableListView rooms, String nickName, int box) {
        // The row is found by the switch's name, and the requested box is taken from it; the test
        // fails with the name if no row shows it.
        View row = findRow(rooms, nickName);
        assertNotNull(nickName, row);
        return row.findViewById(box);
    }

    private static void fill(Activity add, String name, String phone, String email, String pass, String confirm) {
        ((EditText) add.findViewById(R.id.etusername)).setText(name);
        ((EditText) add.findViewById(R.id.etphoneno)).setText(phone);
        ((EditText) add.findViewById(R.id.etemail)).setText(email);
        ((EditText) add.findViewById(R.id.etpassword)).setText(pass);
        ((EditText) add.findViewById(R.id.etconfirmpassword)).setText(confirm);
    }

    /** The device's contacts: one contact with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A phone query gets one number; every other URI gets the single contact, with its
            // has-phone column set to 1.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"9876500011"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contacts.addRow(new Object[]{"7", "Meera Contact", 1});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
