// Stand-in for a zoom/pan touch library's listener: pinch to zoom and drag to pan the touched ImageView.
package com.b.a;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class b implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final Matrix start = new Matrix();
    private float startX;
    private float startY;
    private float startDistance;
    private float midX;
    private float midY;
    private boolean zooming;

    public b(Activity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Take over the picture where the view's own scale type placed it.
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                start.set(matrix);
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                if (startDistance > 10f) {
                    start.set(matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(start);
                if (zooming && event.getPointerCount() > 1) {
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, midX, midY);
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dropping to one finger ends the pinch; a new drag starts from here.
                zooming = false;
                start.set(matrix);
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                break;
            default:
                break;
        }
        imageView.setImageMatrix(matrix);
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
