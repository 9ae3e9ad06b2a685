// Stand-in for the ColorPickerDialog of com.github.skydoves:colorpickerpreference (not served by
// Maven Central): an AlertDialog holding a ColorPickerView and a flag view; only what the app calls.
package com.skydoves.colorpickerpreference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

/**
 * The dialog is an android.app.AlertDialog made by the Builder below.
 */
public class ColorPickerDialog {

    /**
     * Builds an AlertDialog whose view is a colour field with the flag view below it. The
     * positive button hands the picked colour to a ColorListener; with a preference name the
     * colour is kept and shown again the next time a picker with that name opens.
     */
    public static class Builder extends AlertDialog.Builder {

        private final ColorPickerView colorPickerView;
        private final LinearLayout layout;
        private String preferenceName;

        public Builder(Context context, int theme) {
            super(context, theme);
            colorPickerView = new ColorPickerView(getContext());
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            int height = (int) (200 * getContext().getResources().getDisplayMetrics().density);
            layout.addView(colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            setView(layout);
        }

        public ColorPickerView getColorPickerView() {
            return colorPickerView;
        }

        public Builder setFlagView(FlagView flagView) {
            layout.addView(flagView);
            colorPickerView.setFlagView(flagView);
            return this;
        }

        public Builder setPreferenceName(String preferenceName) {
            this.preferenceName = preferenceName;
            SharedPreferences preferences = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            if (preferences.contains("color")) {
                colorPickerView.setColor(preferences.getInt("color", 0));
            }
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final ColorListener colorListener) {
            setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    int color = colorPickerView.getColor();
                    if (preferenceName != null) {
                        getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putInt("color", color).apply();
                    }
                    colorListener.onColorSelected(new ColorEnvelope(color));
                }
            });
            return this;
        }
    }
}
