/*
 * Shows the room details row layout as a full screen, with no data bound and no listeners set.
 */
package com.quavoto.automations.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavoto.automations.R;

public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_room_details_row);
    }
}
