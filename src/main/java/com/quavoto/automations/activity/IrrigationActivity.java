/*
 * Irrigation screen with automatic, manual and scheduler modes. Tapping a mode's inactive label
 * makes it active and shows or hides the manual and scheduler panels. A fixed seven-row weekly
 * schedule is built from parallel arrays and shown through SchedularAdapter; a select-all box
 * rebuilds it. Save walks the adapter's static list. For each selected row whose day is today and
 * whose start or end hour is the current hour, it sets a daily repeating alarm that broadcasts to
 * AlarmReceiver. An MQTT client is opened on create and released on destroy.
 */
package com.quavoto.automations.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.adapter.SchedularAdapter;
import com.quavoto.automations.model.Schedularmodel;
import com.quavoto.automations.other.AlarmReceiver;
import com.quavoto.automations.other.Constants;
import com.quavoto.automations.other.PahoMqttClient;
import com.quavoto.automations.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.android.service.MqttAndroidClient;

/**
 * Irrigation Activity
 *
 */
public class IrrigationActivity extends AppCompatActivity implements View.OnClickListener {
  private PahoMqttClient pahoMqttClient = new PahoMqttClient();
  private MqttAndroidClient client;
  private CheckBox mChkSelectAll;
  private TextView mTvSave;
  private LinearLayout mLnMenu;
  private DrawerLayout mDrawerLayout;
  private TextView mTvActiveAutomatic, mTvDeactiveAutomatic;
  private TextView mTvActiveManual, mTvDeactiveManual;
  private TextView mTvActiveSchedular, mTvDeactiveSchedular;
  private LinearLayout mLLSchedular, mLLManual;
  private Animation slideUp, slideDown;
  private RecyclerView mRcyclerSchedulelist;
  /**
   * Parallel arrays read by the same index. getModel loops over fromtime's length, so totime and
   * dayslist need at least that many entries. Times are "hour.minute" with a 24-hour hour,
   * followed by a suffix that is dropped on save; for example "19.18 PM" gives hour 19, minute 18.
   */
  private String[] fromtime = {"19.18 PM", "07.00 AM", "08.00 AM", "09.00 AM", "10.00 AM", "11.00 AM", "12.00 PM"};
  private String[] totime = {"19.58 PM", "09.00 AM", "10.00 AM", "11.00 AM", "12.00 PM", "13.00 PM", "14.00 PM"};
  private String[] dayslist = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
  private ArrayList<Schedularmodel> SchedularArrayList;
  private SchedularAdapter customAdapter;

  /**
   * Method that initializes all the Ui elements and methods.
   *
   * @param savedInstanceState
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_irrigation);
    mRcyclerSchedulelist = findViewById(R.id.recycler);
    mChkSelectAll = findViewById(R.id.checkselectall);
    mTvSave = findViewById(R.id.tvsave);
    mLnMenu = findViewById(R.id.ln_menu);
    mDrawerLayout = findViewById(R.id.drawer_layout);
    mTvActiveAutomatic = findViewById(R.id.tvactiveautomatic);
    mTvDeactiveAutomatic = findViewById(R.id.tvdeactiveautomatic);
    mTvActiveManual = findViewById(R.id.tvactivemanual);
    mTvDeactiveManual = findViewById(R.id.tvdeactivemanual);
    mTvActiveSchedular = findViewById(R.id.tvactiveschedular);
    mTvDeactiveSchedular = findViewById(R.id.tvdeactiveschedular);
    mLLSchedular = findViewById(R.id.llschedular);
    mLLManual = findViewById(R.id.llmanual);

    mTvSave.setOnClickListener(this);
    mLnMenu.setOnClickListener(this);
    mTvActiveAutomatic.setOnClickListener(this);
    mTvDeactiveAutomatic.setOnClickListener(this);
    mTvActiveManual.setOnClickListener(this);
    mTvDeactiveManual.setOnClickListener(this);
    mTvActiveSchedular.setOnClickListener(this);
    mTvDeactiveSchedular.setOnClickListener(this);
    Util.addRippleEffect(mLnMenu);
    // Created here and released in onDestroy.
    client = pahoMqttClient.getMqttClient(IrrigationActivity.this, Constants.MQTT_BROKER_URL, Constants.CLIENT_ID);
    slideUp = AnimationUtils.loadAnimation(IrrigationActivity.this, R.anim.slide_up);
    slideDown = AnimationUtils.loadAnimation(IrrigationActivity.this, R.anim.slide_down);
    mRcyclerSchedulelist.setNestedScrollingEnabled(false);
    mRcyclerSchedulelist.setHasFixedSize(true);

    // The list starts with no row selected.
    SchedularArrayList = getModel(false);
    customAdapter = new SchedularAdapter(this, SchedularArrayList);
    mRcyclerSchedulelist.setAdapter(customAdapter);
    mRcyclerSchedulelist.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    mChkSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        // Either state rebuilds the whole list with every row set the same way and installs a new
        // adapter, so any single rows picked before are lost.
        if (ischecked) {
          SchedularArrayList = getModel(true);
          customAdapter = new SchedularAdapter(IrrigationActivity.this, SchedularArrayList);
          mRcyclerSchedulelist.setAdapter(customAdapter);
        } else {
          SchedularArrayList = getModel(false);
          customAdapter = new SchedularAdapter(IrrigationActivity.this, SchedularArrayList);
          mRcyclerSchedulelist.setAdapter(customAdapter);
        }
      }
    });
  }

  /**
   * Builds one model per fromtime entry, pairing it with totime and dayslist at the same index and
   * giving every row the same selected flag.
   */
  private ArrayList<Schedularmodel> getModel(boolean ischecked) {
    ArrayList<Schedularmodel> list = new ArrayList<>();
    for (int i = 0; i < fromtime.length; i++) {
      Schedularmodel semodel = new Schedularmodel();
      semodel.setSelected(ischecked);
      semodel.setFromtime(fromtime[i]);
      semodel.setDayname(dayslist[i]);
      semodel.setTotime(totime[i]);
      list.add(semodel);
    }
    return list;
  }

  /**
   * Method that helps to perform all the action which will invoked on click the ui elements .
   *
   * @param view instance of view class.
   */

  @Override
  public void onClick(View view) {
    if (view == mTvSave) {
      // Reads the adapter's static list rather than SchedularArrayList, so the saved selection is
      // whatever that list holds.
      for (int i = 0; i < SchedularAdapter.imageModelArrayList.size(); i++) {
        if (SchedularAdapter.imageModelArrayList.get(i).getSelected()) {
          // The first whitespace token drops the suffix, then the dot is escaped because split
          // takes a regex: "07.00 AM" gives "07.00", then ["07","00"].
          String fromTime = SchedularAdapter.imageModelArrayList.get(i).getFromtime().split("\\s+")[0];
          String toTime = SchedularAdapter.imageModelArrayList.get(i).getTotime().split("\\s+")[0];
          String[] strSplitFromTime = fromTime.split("\\.");
          String[] strSplitToTime = toTime.split("\\.");

          // "EEEE" gives the full day name in English, the language of the day names in dayslist,
          // which are matched case-insensitively.
          SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
          Date d = new Date();
          String dayOfTheWeek = dateFormat.format(d);

          // Only a row whose day name matches today's English day name is considered. Rows for
          // other days are skipped on this save.
          if (dayOfTheWeek.equalsIgnoreCase(SchedularAdapter.imageModelArrayList.get(i).getDayname())) {
            Calendar cal = Calendar.getInstance();
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            int hour;

            // The start hour is checked first, so if both start and end hour equal the current
            // hour, only the start alarm is set. On a Monday at 19:05, row 0 gives an alarm at
            // 19:18:00 today, repeating every day. If neither hour matches the current hour, no
            // alarm is set.
            if (currentHour == Integer.parseInt(strSplitFromTime[0])) {
              hour = Integer.parseInt(strSplitFromTime[0]);
              Calendar calendar = Calendar.getInstance();
              calendar.set(Calendar.HOUR_OF_DAY, hour);
              calendar.set(Calendar.MINUTE, Integer.parseInt(strSplitFromTime[1]));
              calendar.set(Calendar.SECOND, 00);
              Intent intent = new Intent(IrrigationActivity.this, AlarmReceiver.class);
              // Request code 0 with the same intent each time yields one shared PendingIntent, so
              // each setRepeating replaces the earlier alarm and only the last one set remains.
              PendingIntent pIntent = PendingIntent.getBroadcast(IrrigationActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
              AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
              // If the minute has already passed in this hour, for example saving at 19:30 for
              // 19:18, the trigger time is in the past and AlarmManager fires it right away.
              alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
            } else if (currentHour == Integer.parseInt(strSplitToTime[0])) {
              hour = Integer.parseInt(strSplitToTime[0]);
              Calendar calendar = Calendar.getInstance();
              calendar.set(Calendar.HOUR_OF_DAY, hour);
              calendar.set(Calendar.MINUTE, Integer.parseInt(strSplitToTime[1]));
              calendar.set(Calendar.SECOND, 00);
              Intent intent = new Intent(IrrigationActivity.this, AlarmReceiver.class);
              PendingIntent pIntent = PendingIntent.getBroadcast(IrrigationActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
              AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
              alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
            }

          }

        }
      }
    } else if (view == mLnMenu) {
      mDrawerLayout.openDrawer(Gravity.LEFT);
    } else if (view == mTvActiveAutomatic) {
    } else if (view == mTvDeactiveAutomatic) {
      mTvActiveAutomatic.setVisibility(View.VISIBLE);
      mTvDeactiveAutomatic.setVisibility(View.GONE);
      mTvActiveManual.setVisibility(View.GONE);
      mTvDeactiveManual.setVisibility(View.VISIBLE);
      mTvActiveSchedular.setVisibility(View.GONE);
      mTvDeactiveSchedular.setVisibility(View.VISIBLE);
      mLLSchedular.setVisibility(View.GONE);
      mLLManual.setVisibility(View.GONE);

    } else if (view == mTvActiveManual) {

    } else if (view == mTvDeactiveManual) {

      mTvActiveAutomatic.setVisibility(View.GONE);
      mTvDeactiveAutomatic.setVisibility(View.VISIBLE);
      mTvActiveManual.setVisibility(View.VISIBLE);
      mTvDeactiveManual.setVisibility(View.GONE);
      mTvActiveSchedular.setVisibility(View.GONE);
      mTvDeactiveSchedular.setVisibility(View.VISIBLE);
      mLLSchedular.startAnimation(slideDown);
      mLLSchedular.setVisibility(View.GONE);
      mLLManual.setVisibility(View.VISIBLE);
      mLLManual.startAnimation(slideUp);
    } else if (view == mTvActiveSchedular) {

    } else if (view == mTvDeactiveSchedular) {

      mTvActiveAutomatic.setVisibility(View.GONE);
      mTvDeactiveAutomatic.setVisibility(View.VISIBLE);
      mTvActiveManual.setVisibility(View.GONE);
      mTvDeactiveManual.setVisibility(View.VISIBLE);
      mTvActiveSchedular.setVisibility(View.VISIBLE);
      mTvDeactiveSchedular.setVisibility(View.GONE);
      mLLSchedular.setVisibility(View.VISIBLE);
      mLLManual.setVisibility(View.GONE);
      mLLSchedular.startAnimation(slideUp);
      mLLManual.startAnimation(slideDown);
    }
  }


  @Override
  public void onBackPressed() {
    // Back finishes this screen and opens the dashboard with a slide-back transition.
    finish();
    startActivity(new Intent(this, DashBoardActivity.class));
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the client's resources before closing it; the null check covers a failed
    // creation in onCreate.
    if (client != null) {
      client.unregisterResources();
      client.close();
    }
  }


}
