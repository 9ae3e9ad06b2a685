// Stand-in for the ColorPickerView of com.github.skydoves:colorpickerpreference (not served by
// Maven Central): a hue/saturation field that picks the colour under the user's touch.
package com.skydoves.colorpickerpreference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue runs from left to right and saturation from top (white) to bottom (full colour), at full
 * brightness. A touch selects the colour under it and refreshes the flag view.
 */
public class ColorPickerView extends View {

    private final Paint huePaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;
    private float saturation;
    private FlagView flagView;

    public ColorPickerView(Context context) {
        super(context);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        refresh();
    }

    public void setFlagView(FlagView flagView) {
        this.flagView = flagView;
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new LinearGradient(0, 0, w, 0, new int[]{Color.RED, Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP));
        whitePaint.setShader(new LinearGradient(0, 0, 0, h, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    /**
     * Paints two gradients over the whole view and a stroked circle as the selector, where the
     * library's ColorPickerView shows its palette image and selector drawable.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
        canvas.drawCircle(hue / 360f * getWidth(), saturation * getHeight(), 8 * getResources().getDisplayMetrics().density, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        hue = Math.max(0f, Math.min(359.9f, event.getX() / getWidth() * 360f));
        saturation = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        getParent().requestDisallowInterceptTouchEvent(true);
        refresh();
        return true;
    }

    private void refresh() {
        invalidate();
        if (flagView != null) {
            flagView.onRefresh(new ColorEnvelope(getColor()));
        }
    }
}
