/*
 * Starts MqttMessageService whenever this receiver gets any broadcast; the received intent's
 * contents are ignored.
 */
package com.quavoto.automations.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MqttMessageService.class));
    }
}
