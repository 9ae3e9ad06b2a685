// Stand-in for PieChart of com.github.PhilJay:MPAndroidChart (not served by Maven Central): the
// app only declares a field of this type and calls nothing on it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
