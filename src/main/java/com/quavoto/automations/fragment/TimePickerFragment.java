package com.quavoto.automations.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quavoto.automations.R;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * This must be a TextView. onTimeSet casts it and writes the formatted time into it. It is null
     * in a picker that the system rebuilt.
     */
    private View mView;

    public TimePickerFragment(View v) {
        mView = v;
    }

    /**
     * Used by the system to rebuild the picker after the screen is recreated. The field it wrote to
     * is gone then, so a time set on the rebuilt picker is not written anywhere.
     */
    public TimePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current time as the default values for the time picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create and return a new instance of TimePickerDialog
        return new TimePickerDialog(getActivity(), R.style.CustomTimePickerDialogTheme, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay arrives as 0–23 whatever display mode the picker used.
        String meridiem = convert24To12System(hourOfDay, minute);
        TextView mTV = (TextView) mView;
        if (mTV != null) {
            mTV.setText(meridiem);
        }
    }

    /**
     * Takes hour 0–23 and gives "hh:mm AM/PM" with zero padding. For example, 0,5 gives "12:05
     * AM", 12,30 gives "12:30 PM" and 13,7 gives "01:07 PM".
     */
    public static String convert24To12System(int hour,int minute)
    {
        String meridiem = "";
        if (hour < 12)
        {
            if (hour == 0)
                hour =12;
            meridiem = "AM";
        } else
        {
            if (hour != 12)
                hour -= 12;
            meridiem = "PM";
        }
        String hourText = "" + hour;
        if (hourText.length() == 1)
        {
            hourText = "0" + hourText;
        }
        String minuteText = "" + minute;
        if (minuteText.length() == 1)
        {
            minuteText = "0" + minuteText;
        }
        return hourText + ":" + minuteText
                + " " + meridiem;
    }



}
