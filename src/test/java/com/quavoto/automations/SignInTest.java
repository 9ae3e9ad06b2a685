/*
 * Tests the login, password recovery and logout screens against the backend and MQTT broker that
 * AppHost.start brings up. setUp gives each test a fresh Constants.CLIENT_ID, so the broker checks
 * see only this test's client. The login and recover helpers build a screen, type into its fields
 * and click its button. They return the activity at once, so a test waits for any server reply
 * itself. nextScreen reads the next activity Robolectric recorded as started. Assertions check the
 * visible views and the "USER" shared preferences, where the session is stored.
 */
package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.ForgotPassword;
import com.quavoto.automations.activity.LoginActivity;
import com.quavoto.automations.activity.SplashScreen;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;
import com.quavoto.automations.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-in jobs: login and subscribe, password recovery, logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The handle from AppHost.start, used for the broker URL and to ask what the backend and
     * broker received.
     */
    private StandIns standIns;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standIns = AppHost.start();
        context = RuntimeEnvironment.getApplication();
        // connected and subscribed look clients up by this ID, so a per-run value keeps an earlier
        // test's client from matching.
        Constants.CLIENT_ID = "signin" + System.nanoTime();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The three fields are typed after setup and before the click, so each run of the form's
     * checks sees exactly these values.
     */
    private LoginActivity login(String email, String password, String brokerUrl) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etuserid, email);
        type(login, R.id.etpassword, password);
        type(login, R.id.etbrokerurl, brokerUrl);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    private String nextScreen(Activity activity) {
        // Each call takes one intent off Robolectric's list of started activities, so repeated
        // calls walk through them in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginChecksEachFieldInTurn() {
        String broker = standIns.brokerUrl();
        // Each call leaves exactly one field wrong, so the message asserted names the check that
        // rejected it.
        assertTrue(AppHost.shows(login("", "parent123", broker), "Please enter your email ."));
        assertTrue(AppHost.shows(login("parent@home", "parent123", broker), "Please enter valid email address."));
        assertTrue(AppHost.shows(login("parent@home.example", "", broker), "Please enter password"));
        assertTrue(AppHost.shows(login("parent@home.example", "parent123", ""), "Please enter Broker Url"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsTheLoginForm() throws Exception {
        LoginActivity login = login("parent@home.example", "wrong", standIns.brokerUrl());
        AppHost.waitFor(() -> AppHost.shows(login, "Invalid email or password"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lllogin).getVisibility());
        // An empty userid preference shows that the refused login stored no session.
        assertEquals("", context.getSharedPreferences("USER", 0).getString("userid", ""));
    }

    @Test
    public void loginSavesTheSessionAndSubscribeOpensTheDashboard() throws Exception {
        LoginActivity login = login("parent@home.example", "parent123", standIns.brokerUrl());
        // Waiting for the subscribe panel to show is how the test knows the login reply has been
        // handled.
        AppHost.waitFor(() -> login.findViewById(R.id.llsubscribe).getVisibility() == View.VISIBLE);
        // The password must not appear in what the backend recorded for the login request.
        assertFalse("password in the URL", String.valueOf(standIns.backend.query("login")).contains("parent123"));
        SharedPreferences user = context.getSharedPreferences("USER", 0);
        assertEquals("1", user.getString("userid", ""));
        assertEquals("qhome1", user.getString("topic", ""));
        assertEquals("parent", user.getString("user_type", ""));
        assertEquals("qhome1", ((TextView) login.findViewById(R.id.tvtopic)).getText().toString());
        assertEquals(standIns.brokerUrl(), ((TextView) login.findViewById(R.id.tvbrokerurl)).getText().toString());
        // The menu for user 1 is stored after the reply arrives, so the test polls until three
        // rooms are in the local database.
        AppHost.waitFor(() -> new DatabaseHelper(context).getallmenu("1").size() == 3);

        // Subscribe is clicked only once the app's MQTT client is connected under this test's ID;
        // the broker must then see a subscription to the topic with an "s" appended.
        AppHost.waitFor(() -> standIns.connected(Constants.CLIENT_ID));
        login.findViewById(R.id.tv_subscribe).performClick();
        assertEquals(DashBoardActivity.class.getName(), nextScreen(login));
        AppHost.waitFor(() -> standIns.subscribed(Constants.CLIENT_ID, "qhome1s"));
    }

    private ForgotPassword recover(String email) {
        ForgotPassword recover = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(recover, R.id.etuserid, email);
        recover.findViewById(R.id.tv_recover).performClick();
        return recover;
    }

    @Test
    public void recoveryChecksTheEmailAndStaysForAnUnknownOne() throws Exception {
        // The first two cases are caught on the screen. The third address passes them, and the
        // server answers that it is not registered. The screen then stays open and starts nothing.
        assertTrue(AppHost.shows(recover(""), "Please enter your email ."));
        assertTrue(AppHost.shows(recover("parent"), "Please enter valid email address."));

        ForgotPassword recover = recover("stranger%off@home.example");
        AppHost.waitFor(() -> AppHost.shows(recover, "Email is not registered"));
        assertFalse(recover.isFinishing());
        assertNull(shadowOf(recover).getNextStartedActivity());
    }

    @Test
    public void recoveryOfAKnownEmailReturnsToLoginWithTheServersMessage() throws Exception {
        ForgotPassword recover = recover("parent@home.example");
        // Only a registered address finishes the screen; the toast carries the server's own text,
        // so only that it is non-empty is checked.
        AppHost.waitFor(recover::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextScreen(recover));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void logoutCancelKeepsTheSessionAndOkEndsItAndTheNextSignInLastsARelaunch() throws Exception {
        AppHost.signIn("parent", Constants.CLIENT_ID);
        SharedPreferences user = context.getSharedPreferences("USER", 0);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The test clicks the first child of the logout menu layout.
        View logout = ((ViewGroup) dashboard.findViewById(R.id.menulogout)).getChildAt(0);

        logout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancel closes the dialog and leaves the userid preference as it was.
        assertFalse(dialog.isShowing());
        assertEquals("1", user.getString("userid", ""));

        logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("", user.getString("userid", ""));
        // Earlier started intents are skipped one at a time until the login activity's start is
        // reached.
        String next = shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
        while (!next.equals(LoginActivity.class.getName())) { // the dashboard starts its services first
            next = nextScreen(dashboard);
        }

        // Signing in again from the login screen leaves a whole session for the next launch.
        LoginActivity login = login("parent@home.example", "parent123", standIns.brokerUrl());
        // This second sign-in goes through the whole login and subscribe path, not the shortcut
        // used at the start of the test.
        AppHost.waitFor(() -> login.findViewById(R.id.llsubscribe).getVisibility() == View.VISIBLE);
        AppHost.waitFor(() -> standIns.connected(Constants.CLIENT_ID));
        login.findViewById(R.id.tv_subscribe).performClick();
        assertEquals(DashBoardActivity.class.getName(), nextScreen(login));
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        // Building the dashboard runs its first data load; DATALOADTOLOCALSERVER reaching "1"
        // marks that load as finished.
        AppHost.waitFor(() -> user.getString("DATALOADTOLOCALSERVER", "").equals("1"));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Ten seconds of looper time lets the splash screen's delay pass; with a whole session
        // stored it opens the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(DashBoardActivity.class.getName(), nextScreen(splash));
    }
}
