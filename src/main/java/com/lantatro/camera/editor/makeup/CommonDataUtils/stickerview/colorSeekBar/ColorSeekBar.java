/*
 * Draws a rounded bar filled with a gradient through COLORS and a ring thumb placed
 * colorBarPosition percent along it. On touch down or move, the x position is turned into 0..100
 * and passed to setColorBarPosition. That method clamps, redraws and reports the position, the
 * fixed alpha 255, and the colour from getColor. getColor blends linearly in RGB between
 * neighbouring COLORS, so the reported colour follows the evenly spaced gradient.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of colours, cool blue through white to warm orange, with a thumb the user
 * drags. The listener is told the thumb's position (0..100) and the colour under it.
 */
public class ColorSeekBar extends View {

    public interface ColorChangeListener {
        void onColorChange(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {0xFF3F7FFF, 0xFFFFFFFF, 0xFFFF8C1A};
    // There is no alpha bar: the colour is always opaque.
    private static final int ALPHA_BAR_POSITION = 255;

    private ColorChangeListener onColorChangeListener;
    /**
     * The start value 50 puts the thumb on the middle colour, white.
     */
    private int colorBarPosition = 50;
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF barRect = new RectF();
    private float thumbRadius;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(ColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setColorBarPosition(int position) {
        // Touches past either end of the bar give values below 0 or above 100, so they are clamped
        // here.
        colorBarPosition = Math.max(0, Math.min(100, position));
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChange(colorBarPosition, ALPHA_BAR_POSITION, getColor());
        }
    }

    // the colour at the thumb, blended between the two nearest bar colours
    private int getColor() {
        // Worked example: position 75 gives at = 1.5, i = 1, f = 0.5, halfway from white to
        // orange, which is rgb(255, 197, 140).
        float at = colorBarPosition / 100f * (COLORS.length - 1);
        // At position 100 the value at is 2; the min keeps i at 1 so that i + 1 stays in range,
        // and f = 1 gives exactly the last colour.
        int i = Math.min((int) at, COLORS.length - 2);
        float f = at - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is whatever the parent allows; the height wraps to three thumb radii.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is inset by 1.5 radii on each side so the thumb circle is not clipped at either
        // end; it is one radius tall and vertically centred.
        barRect.set(thumbRadius * 1.5f, h / 2f - thumbRadius / 2, w - thumbRadius * 1.5f, h / 2f + thumbRadius / 2);
        // Null positions spread the colours evenly, matching the equal steps used in getColor.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(barRect, thumbRadius / 2, thumbRadius / 2, barPaint);
        float x = barRect.left + barRect.width() * colorBarPosition / 100f;
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: with the bar running from x = 15 to 315, a touch at 165 gives 50.
            setColorBarPosition(Math.round((event.getX() - barRect.left) / barRect.width() * 100));
        }
        // Returning true for every action keeps the move events coming after the down.
        return true;
    }
}
