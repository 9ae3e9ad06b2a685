package com.quavoto.automations.other;

import android.content.Intent;

/**
 * Started by each screen when it goes to the background and stopped when it comes back. Each
 * start pulls the user's current switch states from the server into the local table, through
 * the upload service's own fetch.
 */
public class PageReloadService extends MyserviceDataUploadToServer {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchallelementcurrentstate();
        return START_NOT_STICKY;
    }
}
