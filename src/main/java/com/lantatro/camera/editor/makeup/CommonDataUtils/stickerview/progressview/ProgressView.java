/*
 * Shows one indeterminate spinner by adding it, centred, to the activity's content FrameLayout,
 * and removes it on hide. Both run and hide check the spinner's parent, so repeated calls do
 * nothing.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.progressview;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Busy indicator: a spinner centred over the activity's content.
 */
public class ProgressView {

    private final Activity activity;
    private final ProgressBar spinner;

    public ProgressView(Activity activity) {
        this.activity = activity;
        spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
    }

    public void setColor(int color) {
        // SRC_IN keeps the drawable's shape and replaces its colour.
        spinner.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    // show the spinner over the screen
    public void run() {
        // Adding a view that already has a parent throws IllegalStateException, so a second run()
        // must skip this.
        if (spinner.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hide() {
        if (spinner.getParent() != null) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
        }
    }
}
