package com.quavoto.automations.other;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.FlagView;

/**
 * Custom flag-view that shows the selected color as a code text
 * and as the background of the flag layout.
 */

public class CustomFlag extends FlagView {

    private TextView textView;
    private View view;

    public CustomFlag(Context context, int layout){
        super(context, layout);

        textView = findViewById(R.id.flag_color_code);
        view = findViewById(R.id.flag_color_layout);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        textView.setText("#" + colorEnvelope.getColorHtml());
        view.setBackgroundColor(colorEnvelope.getColor());
    }




}
