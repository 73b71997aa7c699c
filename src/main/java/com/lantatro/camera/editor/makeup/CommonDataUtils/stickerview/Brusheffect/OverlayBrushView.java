package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The layer over the photo that the magic brush draws on: a finger stamps the chosen brush's
 * image along its path. Each stroke keeps its own stamp, so undo() takes back the last stroke
 * and clearBrush() all of them.
 */
public class OverlayBrushView extends View {

    // While true, the view takes no touches and lets them through to the views below.
    public static boolean drawingLocked = true;

    /**
     * A stroke keeps the stamp that was chosen when it began.
     */
    private static class Stroke {
        Bitmap stamp;
        ArrayList<PointF> points = new ArrayList<PointF>();
    }

    private Bitmap stamp;
    private ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    private float stampSize;
    private RectF stampRect = new RectF();

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 36 dp in pixels. Each stamp is drawn this size, and stamps sit this far apart.
        stampSize = 36 * getResources().getDisplayMetrics().density;
    }

    public void setBrushResFoundMap(Bitmap stamp) {
        // With a null stamp the view takes no touches.
        this.stamp = stamp;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearBrush() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingLocked || stamp == null) {
            // Refusing the DOWN means the rest of that gesture goes to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke();
            // Later brush changes leave this stroke as it is.
            stroke.stamp = stamp;
            stroke.points.add(new PointF(x, y));
            strokes.add(stroke);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // stamps go one stamp size apart along the path
            ArrayList<PointF> points = strokes.get(strokes.size() - 1).points;
            // Measured from the last stamp placed, not the last finger position, so leftover
            // distance carries over. With stamps 36 apart and an 80 move, stamps go at 36 and 72,
            // and the other 8 count toward the next move. A zero move adds nothing, so the
            // division never sees 0.
            PointF last = points.get(points.size() - 1);
            float distance = (float) Math.hypot(x - last.x, y - last.y);
            for (float d = stampSize; d <= distance; d += stampSize) {
                points.add(new PointF(last.x + (x - last.x) * d / distance, last.y + (y - last.y) * d / distance));
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            for (PointF point : stroke.points) {
                // Each stamp is centred on its point and scaled into a stampSize square.
                stampRect.set(point.x - stampSize / 2, point.y - stampSize / 2,
                        point.x + stampSize / 2, point.y + stampSize / 2);
                canvas.drawBitmap(stroke.stamp, null, stampRect, null);
            }
        }
    }
}
