package com.quavoto.automations.ripple_effect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ripple layout the app's layouts name. The ripple itself is the material-ripple library's
 * (com.balysv:material-ripple); like it, this layout holds exactly one child and hands its click
 * listener on to that child.
 */
public class MaterialRippleLayout extends com.balysv.materialripple.MaterialRippleLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
