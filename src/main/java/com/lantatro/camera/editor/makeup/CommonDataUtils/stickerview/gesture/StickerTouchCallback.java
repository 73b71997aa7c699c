package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event that a GestureTouchListener handles.
 */
public interface StickerTouchCallback {

    /**
     * Called for every event before the view is changed.
     */
    void onTouch(View view, MotionEvent event);
}
