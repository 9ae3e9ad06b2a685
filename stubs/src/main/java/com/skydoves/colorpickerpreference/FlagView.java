// Stand-in for the FlagView of com.github.skydoves:colorpickerpreference (not served by
// Maven Central): only what the app calls.
package com.skydoves.colorpickerpreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view made from a layout that shows the colour the picker currently points at.
 */
public abstract class FlagView extends FrameLayout {

    public FlagView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public abstract void onRefresh(ColorEnvelope colorEnvelope);
}
