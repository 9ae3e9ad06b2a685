// Stand-in for the ColorEnvelope of com.github.skydoves:colorpickerpreference (not served by
// Maven Central): only what the app calls.
package com.skydoves.colorpickerpreference;

/**
 * One picked colour, as a colour int and as hex text.
 */
public class ColorEnvelope {

    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * The red, green and blue bytes as six upper-case hex digits, e.g. "FF8040".
     */
    public String getColorHtml() {
        return String.format("%06X", color & 0xFFFFFF);
    }
}
