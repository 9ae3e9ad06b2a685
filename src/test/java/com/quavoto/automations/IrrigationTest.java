/*
 * Tests the irrigation screen: the seven day rows, select all, the time picker, the tab switching,
 * and the alarm that Save sets. openScreen starts AppHost and builds the activity before each
 * test, and the schedule tests first switch to the schedule tab with showSchedule. Save reads the
 * real JVM clock, so wallClock moves the default time zone until that clock shows a chosen weekday
 * and time. restoreTimeZone puts the zone and locale back after each test. irrigationAlarm picks
 * out of the shadow AlarmManager the alarm aimed at AlarmReceiver. The h1000dp height lets the
 * recycler lay out every row up to position 6, which row() needs.
 */
package com.quavoto.automations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavoto.automations.activity.IrrigationActivity;
import com.quavoto.automations.adapter.SchedularAdapter;
import com.quavoto.automations.other.AlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Irrigation screen: day rows, select all, the time picker, the tabs, and Save's alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IrrigationTest {

    /**
     * The controller is kept so that a test can recreate the activity.
     */
    private ActivityController<IrrigationActivity> controller;
    private IrrigationActivity activity;

    /**
     * These are read when the instance is built, before a test changes them, and JUnit builds one
     * instance per test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Before
    public void openScreen() throws Exception {
        // Built again for each test, so no test sees another's screen or ticks.
        AppHost.start();
        controller = Robolectric.buildActivity(IrrigationActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void saveSetsDailyAlarmAtTheFromTimeAndItsBroadcastReachesAlarmReceiver() throws Exception {
        // The day names on the screen are English whatever the device's language.
        Locale.setDefault(Locale.GERMANY);
        // Monday, 19:40 on the wall clock.
        wallClock(Calendar.MONDAY, 19, 40);
        showSchedule();
        // Only Monday's row is ticked.
        row(0).findViewById(R.id.checkday).performClick();

        activity.findViewById(R.id.tvsave).performClick();

        ScheduledAlarm alarm = irrigationAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Compared in whole seconds, because today() clears the seconds but keeps the current
        // milliseconds.
        assertEquals(today(19, 18) / 1000, alarm.triggerAtTime / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // fireAlarm sends the stored PendingIntent, and idling the looper lets AlarmReceiver run
        // and show its toast.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("call broadcastreceiver", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveFallsBackToTheToHourAndSetsNothingForUntickedRowsOrOtherDays() throws Exception {
        // The tab switch comes before wallClock here, and the result does not depend on that
        // order.
        showSchedule();
        // Tuesday's row runs 07.00 AM to 09.00 AM.
        wallClock(Calendar.TUESDAY, 9, 30);
        // No row is ticked yet, so Save must not set an alarm.
        activity.findViewById(R.id.tvsave).performClick();
        assertNull("unticked row", irrigationAlarm());

        // Select all ticks every row, Tuesday's included.
        activity.findViewById(R.id.checkselectall).performClick();
        // 10 is Wednesday's to hour and Friday's from hour, neither of them today.
        wallClock(Calendar.TUESDAY, 10, 30);
        activity.findViewById(R.id.tvsave).performClick();
        assertNull("other days' hours", irrigationAlarm());

        // At 9:30 the current hour is Tuesday's to hour, 9, so the alarm is set at 9:00 today.
        wallClock(Calendar.TUESDAY, 9, 30);
        activity.findViewById(R.id.tvsave).performClick();
        assertEquals(today(9, 0) / 1000, irrigationAlarm().triggerAtTime / 1000);
    }

    @Test
    public void selectAllTicksAndClearsEveryDayRow() {
        showSchedule();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // One row per weekday.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Monday", ((TextView) row(0).findViewById(R.id.tvdayname)).getText().toString());
        assertEquals("07.00 AM", ((TextView) row(1).findViewById(R.id.tvfromtime)).getText().toString());
        assertEquals("14.00 PM", ((TextView) row(6).findViewById(R.id.tvtotime)).getText().toString());
        // One row is ticked first, so select all starts from a mixed state rather than from none.
        row(2).findViewById(R.id.checkday).performClick();

        CheckBox selectAll = activity.findViewById(R.id.checkselectall);
        selectAll.performClick();
        assertRows(true);
        selectAll.performClick();
        assertRows(false);
    }

    @Test
    public void tappingATimeOpensThePickerAndWritesTheChosenTime() {
        showSchedule();
        TextView to = row(3).findViewById(R.id.tvtotime);
        // The tap opens a TimePickerDialog, and the idle lets it show.
        to.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(13, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The chosen 13:07 is written in 12-hour form with a colon, unlike the dotted texts the
        // rows start with, and the from time stays as it was.
        assertEquals("01:07 PM", to.getText().toString());
        assertEquals("09.00 AM", ((TextView) row(3).findViewById(R.id.tvfromtime)).getText().toString());

        // An open picker outlives the screen being recreated (a rotation), and setting it then is harmless.
        row(3).findViewById(R.id.tvfromtime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating builds a new activity instance, while the dialog opened on the old one stays
        // up.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Its positive button still runs and closes the dialog without throwing.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
    }

    @Test
    public void tabsSwitchThePanelsAndTheMenuOpensTheDrawer() {
        View schedule = activity.findViewById(R.id.llschedular);
        View manual = activity.findViewById(R.id.llmanual);
        // The automatic tab starts active.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvactiveautomatic).getVisibility());

        activity.findViewById(R.id.tvdeactivemanual).performClick();
        assertEquals(View.VISIBLE, manual.getVisibility());
        assertEquals(View.GONE, schedule.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvactivemanual).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvdeactiveautomatic).getVisibility());

        activity.findViewById(R.id.tvdeactiveschedular).performClick();
        assertEquals(View.VISIBLE, schedule.getVisibility());
        assertEquals(View.GONE, manual.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvdeactivemanual).getVisibility());

        // On the automatic tab both the schedule panel and the manual panel are hidden.
        activity.findViewById(R.id.tvdeactiveautomatic).performClick();
        assertEquals(View.GONE, schedule.getVisibility());
        assertEquals(View.GONE, manual.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvactiveautomatic).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvdeactiveschedular).getVisibility());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.ln_menu).performClick();
        // settle steps the drawer's slide until it stops, as openDrawer does in DrawerTest.
        SensorDemoTest.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    private void showSchedule() {
        activity.findViewById(R.id.tvdeactiveschedular).performClick();
        // The idle lets the recycler bind its rows after the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // pending layout must run first.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks that each row's checkbox and the adapter's static model list agree with the expected
     * state.
     */
    private void assertRows(boolean ticked) {
        for (int i = 0; i < 7; i++) {
            assertEquals(ticked, ((CheckBox) row(i).findViewById(R.id.checkday)).isChecked());
            assertEquals(ticked, SchedularAdapter.imageModelArrayList.get(i).getSelected());
        }
    }

    /**
     * Save reads the JVM's clock, which Robolectric does not fake: a default time zone that puts
     * the wall clock at the given weekday and time stands in for the user's clock.
     */
    private static void wallClock(int weekday, int hour, int minute) {
        // The zone is set to plain UTC first, so the Calendar below starts from UTC fields.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        // Setting the fields moves within the current week. From Wednesday 12:00 UTC, Monday 19:40
        // lies 40 h 20 min earlier, an offset of -145,200,000 ms. Any such offset is under a week,
        // so it fits the int cast below.
        cal.set(Calendar.DAY_OF_WEEK, weekday);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // The ID only keeps java.time's view of the default zone valid.
        TimeZone.setDefault(new SimpleTimeZone((int) (cal.getTimeInMillis() - now), "UTC"));
    }

    /**
     * Today's date at the given time in the shifted default zone, with the seconds cleared and the
     * milliseconds left as they are.
     */
    private static long today(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm Save set for AlarmReceiver, leaving aside Paho's keep-alive alarms. */
    private ScheduledAlarm irrigationAlarm() {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // An alarm with no PendingIntent (a listener alarm) is skipped, and a match is judged
            // by the target component.
            if (alarm.operation != null && new ComponentName(activity, AlarmReceiver.class).equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent())) {
                return alarm;
            }
        }
        // null means Save set no alarm for AlarmReceiver.
        return null;
    }
}
