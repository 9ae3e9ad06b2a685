// Stand-in for the ColorListener of com.github.skydoves:colorpickerpreference (not served by
// Maven Central): only what the app calls.
package com.skydoves.colorpickerpreference;

/**
 * Receives the colour confirmed in a ColorPickerDialog.
 */
public interface ColorListener {

    void onColorSelected(ColorEnvelope colorEnvelope);
}
