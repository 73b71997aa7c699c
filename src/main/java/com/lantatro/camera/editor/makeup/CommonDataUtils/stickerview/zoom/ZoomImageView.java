package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.zoom;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch to zoom and drag to pan on an ImageView. Unzoomed, the image shows with the fitted scale
 * type; while zoomed, the view draws through a matrix: the fitted matrix followed by the zoom.
 */
public class ZoomImageView implements View.OnTouchListener {

    private ImageView imageView;
    private ImageView.ScaleType scaleType;
    private Matrix baseMatrix = new Matrix();
    private Matrix zoomMatrix = new Matrix();
    private boolean zoomed = false;
    private boolean rebase;
    private float lastX, lastY, lastDistance;

    public ZoomImageView(ImageView imageView) {
        this.imageView = imageView;
        // The scale type set at construction is kept as the fitted one, shown whenever not zoomed.
        this.scaleType = imageView.getScaleType();
        // The zoom takes over the view's touch listener.
        imageView.setOnTouchListener(this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // The new fitted type takes effect at once unless zoomed. While zoomed it is used after
        // the next reset.
        update();
    }

    // Forgets the zoom; update() then shows the image at its fitted scale again.
    public void resetScale() {
        // This does not touch the view by itself; call update() to show the change.
        zoomMatrix.reset();
        zoomed = false;
    }

    // Shows the image as the zoom state says: fitted, or through the fitted and zoom matrices.
    public void update() {
        if (zoomed) {
            Matrix matrix = new Matrix(baseMatrix);
            // The zoom is applied after the fitted matrix, so its pivots and pans are in view
            // coordinates.
            matrix.postConcat(zoomMatrix);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        } else {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // With no drawable the touches are not taken, so nothing is zoomed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(), y = event.getY();
                if (event.getPointerCount() >= 2) {
                    // With two fingers, panning follows the midpoint instead of pointer 0.
                    x = (event.getX(0) + event.getX(1)) / 2;
                    y = (event.getY(0) + event.getY(1)) / 2;
                    float distance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    if (!rebase && lastDistance > 0) {
                        if (!zoomed) {
                            // the matrix the view fits the image with, taken while it still fits
                            baseMatrix.set(imageView.getImageMatrix());
                            zoomed = true;
                        }
                        zoomMatrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
                    }
                    lastDistance = distance;
                }
                // Unzoomed, one finger does nothing, so the fitted image never pans.
                if (zoomed && !rebase) {
                    zoomMatrix.postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                rebase = false;
                float[] values = new float[9];
                zoomMatrix.getValues(values);
                // Only scale and translate are ever posted, so MSCALE_X is the zoom factor.
                // Example: pinching to 0.9 of fitted snaps back.
                if (values[Matrix.MSCALE_X] < 1) {
                    // zoomed out below the fitted size: back to fitted
                    resetScale();
                }
                update();
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
