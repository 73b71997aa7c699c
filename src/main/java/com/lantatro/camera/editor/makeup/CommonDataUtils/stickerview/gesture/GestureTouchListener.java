package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales and rotates it with two. Every event is also
 * passed to the callback first.
 */
public class GestureTouchListener implements View.OnTouchListener {

    private StickerTouchCallback callback;
    private float lastX, lastY, lastDistance, lastAngle;
    // set when the fingers change, so the next move only records where they are
    private boolean rebase;

    public GestureTouchListener(StickerTouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The callback gets the untouched event, in the view's own coordinates, before the view is
        // moved.
        callback.onTouch(view, event);
        // The view moves under the fingers, so the points are taken in the parent's coordinates.
        MotionEvent ev = MotionEvent.obtain(event);
        // The copy is moved into parent coordinates and must be recycled. The original event stays
        // in the caller's coordinates.
        ev.transform(view.getMatrix());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2) {
                    float distance = distance(ev);
                    float angle = angle(ev);
                    // The first two-finger move has no distance to compare with, so it only
                    // records one.
                    if (!rebase && lastDistance > 0) {
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        view.setRotation(view.getRotation() + angle - lastAngle);
                    }
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // After a finger goes up, pointer 0 may be a different finger. Skipping one
                    // move stops the view jumping to it.
                    if (!rebase) {
                        view.setTranslationX(view.getTranslationX() + ev.getX() - lastX);
                        view.setTranslationY(view.getTranslationY() + ev.getY() - lastY);
                    }
                }
                rebase = false;
                break;
        }
        // These are updated on every event, so a DOWN sets the starting point for the first drag.
        lastX = ev.getX();
        lastY = ev.getY();
        ev.recycle();
        return true;
    }

    private static float distance(MotionEvent ev) {
        // Pointers 0 and 1 only; a third finger is ignored.
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
