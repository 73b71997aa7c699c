/*
 * Launches the app's launcher activity under Robolectric as a manual check rather than an
 * assertion. It saves a picture of the first screen to target/screen.png and prints the activity's
 * simple name followed by each visible non-empty text. External storage is marked mounted before
 * launch. The main looper is run for two seconds of clock time before the decor view is drawn and
 * walked, so posted and delayed work gets to run first.
 */
package com.lantatro.camera.editor.makeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app in its host as a phone would: `./run` (not part of the normal test run). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is resolved by name from the launch intent's component, so the run
        // follows whatever the package declares as its launcher; setup takes the activity through
        // create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName());
        printTexts(root);
    }

    /**
     * Walks depth first in child order. Visibility is checked on each TextView alone, not on its
     * parents.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
