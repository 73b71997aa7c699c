package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device every test runs on: storage mounted and granted, as a user who allowed it. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnDevice {
    protected Application app;

    @Before
    public void setUpDevice() {
        // Storage is reported as mounted before any screen checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so no screen waits on a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible. The idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs only the tasks due now, without moving the clock as settle() does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's loaders work on their own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds. Each pass runs the looper and sleeps 20 ms so background
        // loaders can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs whatever was posted together with the state that made the condition
        // true.
        idle();
    }

    protected static File writePicture(File file, int color, int width, int height) throws Exception {
        return writePicture(file, color, color, width, height);
    }

    /** A picture whose left half is one colour and right half another. */
    protected static File writePicture(File file, int left, int right, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        // Limits the second fill to the right half. For width 80 that is x 40 to 79; an odd width
        // gives the right half the extra column.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        // If the folder cannot be made, the FileOutputStream below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The folder the app saves its pictures in. */
    protected static File photoDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "superhero_photo");
    }

    /** Edit_photo opened on a blue 300 x 200 photo, once it shows the photo. */
    protected Edit_photo openEditor() throws Exception {
        File photo = writePicture(new File(Environment.getExternalStorageDirectory(), "photo.png"), Color.BLUE, 300, 200);
        Edit_photo edit = start(Edit_photo.class, new Intent(app, Edit_photo.class).putExtra("image_uri", photo.getPath()));
        ImageView main = edit.findViewById(R.id.img_main);
        // Waits for any BitmapDrawable, not for a particular size.
        waitFor(() -> main.getDrawable() instanceof BitmapDrawable);
        return edit;
    }

    /** No network connected, neither mobile nor Wi-Fi. */
    protected void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both network types makes the device look offline to both mobile and Wi-Fi
        // checks.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Runs the looper past the first ad check: no ad has loaded, so the ad bar is hidden and the bar given sits at the bottom. */
    protected static void assertAtBottomWithAdBarHidden(Activity screen, int bar) {
        // Advances the clock 2 seconds, so the first ad check has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, screen.findViewById(R.id.adLayout).getVisibility());
        View view = screen.findViewById(bar);
        // The bar sits at the bottom when its bottom edge equals its parent's height.
        assertEquals(((View) view.getParent()).getHeight(), view.getBottom());
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes and returns the oldest started intent, or null if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Bitmap draw(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
