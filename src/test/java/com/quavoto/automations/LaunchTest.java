/*
 * Tests the splash screen's routing and its permission request. Without a saved session it fetches
 * a client id and opens login after a delay. A saved session opens the dashboard only when rooms
 * are cached locally. A denied permission shows a message and opens nothing. setUp starts AppHost
 * and empties the static Constants.CLIENT_ID, so each test sees the fetch begin from empty.
 * nextScreen advances the looper by the given seconds and reports which activity the splash
 * started, or null.
 */
package com.quavoto.automations;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.LoginActivity;
import com.quavoto.automations.activity.SplashScreen;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        // CLIENT_ID is static and outlives a test, so it is emptied to make waiting for the fetch
        // meaningful.
        Constants.CLIENT_ID = "";
    }

    private String nextScreen(SplashScreen splash, int seconds) {
        // The looper clock adds up across calls, so two calls of 5 s reach the same point as one
        // of 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // the permission request
            next = shadowOf(splash).getNextStartedActivity();
        }
        // null means the splash started no activity in that time.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void saveSession() {
        AppHost.signIn("parent", "c1");
        // This flag, with the sign-in, is what the splash treats as a saved session.
        context.getSharedPreferences("USER", 0).edit().putString("DATALOADTOLOCALSERVER", "1").commit();
    }

    @Test
    public void launchWithoutSessionFetchesClientIdAndOpensLoginAfterTheDelay() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The fetch runs off the main thread, so the test polls until the id is filled in.
        AppHost.waitFor(() -> !Constants.CLIENT_ID.isEmpty());
        assertEquals(Constants.CLIENT_ID, context.getSharedPreferences("USER", 0).getString("clientid", ""));

        // Login opens within 5 s of looper time.
        assertEquals(LoginActivity.class.getName(), nextScreen(splash, 5));

        // Back during the delay leaves the app: nothing opens afterwards.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        // Back is pressed during the delay, and then the activity is taken down to destroyed.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Even after 10 s of looper time nothing is started.
        assertNull(nextScreen(left.get(), 10));
    }

    @Test
    public void savedSessionWithCachedRoomsOpensTheDashboardAndWithoutThemLogin() {
        saveSession();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A session alone is not enough: with no cached rooms the splash goes to login.
        assertEquals(LoginActivity.class.getName(), nextScreen(splash, 10));

        // One cached room is enough to change the route.
        new DatabaseHelper(context).insertmenu("1", "1", "1", "Bedroom", "");
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The dashboard is not started within the first 5 s but is started by the 10th, so its
        // delay is longer than login's.
        assertNull(nextScreen(splash, 5));
        assertEquals(DashBoardActivity.class.getName(), nextScreen(splash, 5));
    }

    @Test
    public void launchAsksForItsPermissionsAndARefusalShowsItsMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The permissions asked for are the ones recorded in the last request.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE}, asked);

        // Request code 200 with the third permission, storage, denied gives the gallery message.
        splash.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppHost.shows(splash, "Permission Denied, You cannot access gallery."));
        // After a refusal the splash opens no screen.
        assertNull(nextScreen(splash, 10));

        // With the first permission, contacts, denied, the contacts message shows instead.
        splash.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.shows(splash, "Permission Denied, You cannot access Contacts."));
        assertFalse(AppHost.shows(splash, "Permission Granted, Now you can access gallery, Contacts"));
    }
}
