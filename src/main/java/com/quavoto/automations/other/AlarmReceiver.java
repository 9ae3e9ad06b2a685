/*
 * Receives a broadcast and only shows a short fixed toast; neither the intent nor the MID field is
 * read.
 */
package com.quavoto.automations.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {

    private int MID = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"call broadcastreceiver",Toast.LENGTH_SHORT).show();
    }
}
