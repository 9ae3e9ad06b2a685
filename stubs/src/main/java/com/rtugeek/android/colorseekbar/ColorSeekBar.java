// Stand-in for ColorSeekBar of com.github.rtugeek:colorseekbar (not served by Maven Central):
// a seek bar over a colour range with an optional alpha bar; only what the app calls.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour bar runs from black through the hues to white over positions 0 to maxPosition; the
 * alpha bar below it runs from transparent to opaque. A touch on a bar moves its thumb there, and
 * the thumb shows the colour of that position.
 */
public class ColorSeekBar extends View {

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float barHeight = 2;
    private float thumbHeight = 20;
    private int maxPosition = 100;
    private int position;
    private int alpha = 255;
    private boolean showAlphaBar;
    private boolean touchingAlphaBar;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        requestLayout();
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        requestLayout();
    }

    /**
     * Moves the colour thumb to the position whose colour is nearest to the given one, and the
     * alpha thumb to its alpha.
     */
    public void setColor(int color) {
        int best = Integer.MAX_VALUE;
        for (int p = 0; p <= maxPosition; p++) {
            int c = colorAt(p);
            int dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color), db = Color.blue(c) - Color.blue(color);
            if (dr * dr + dg * dg + db * db < best) {
                best = dr * dr + dg * dg + db * db;
                position = p;
            }
        }
        alpha = Color.alpha(color);
        invalidate();
    }

    private int colorAt(int p) {
        float f = (float) p / Math.max(1, maxPosition) * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.argb(alpha, Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) ((showAlphaBar ? 2 : 1) * thumbHeight * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = thumbHeight * density;
        float left = getPaddingLeft() + row / 2, right = getWidth() - getPaddingRight() - row / 2;
        int color = colorAt(position);
        drawBar(canvas, left, right, getPaddingTop() + row / 2, COLORS, (float) position / Math.max(1, maxPosition), color | 0xFF000000);
        if (showAlphaBar) {
            drawBar(canvas, left, right, getPaddingTop() + row * 3 / 2, new int[]{color & 0xFFFFFF, color | 0xFF000000}, alpha / 255f, color);
        }
    }

    private void drawBar(Canvas canvas, float left, float right, float y, int[] colors, float fraction, int thumbColor) {
        float half = barHeight * density / 2;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, y - half, right, y + half, barPaint);
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(left + (right - left) * fraction, y, thumbHeight * density / 2, thumbPaint);
    }

    /**
     * A touch moves a thumb and redraws, but nothing is told of the change, unlike the library's
     * ColorSeekBar, which reports each change to the listener set with setOnColorChangeListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = thumbHeight * density;
        float left = getPaddingLeft() + row / 2, width = getWidth() - getPaddingRight() - row / 2 - left;
        if (width <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchingAlphaBar = showAlphaBar && event.getY() > getPaddingTop() + row;
        }
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - left) / width));
        if (touchingAlphaBar) {
            alpha = Math.round(fraction * 255);
        } else {
            position = Math.round(fraction * maxPosition);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }
}
