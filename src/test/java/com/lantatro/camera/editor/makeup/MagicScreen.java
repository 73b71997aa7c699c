package com.lantatro.camera.editor.makeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.Activity.MagicActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;

import java.io.File;
import java.time.Duration;

/** MagicActivity opened as CropActivity opens it, on a one-colour photo the test writes. */
public abstract class MagicScreen extends OnDevice {
    protected MagicActivity magic;
    protected ImageView picture;

    protected void open(int color) throws Exception {
        open(color, color);
    }

    /** Opened on an 80 x 60 photo whose left half is one colour and right half another. */
    protected void open(int left, int right) throws Exception {
        // The photo goes in as a plain file path under "image_uri", the same extra Edit_photo
        // receives.
        File photo = writePicture(new File(Environment.getExternalStorageDirectory(), "in/photo.png"), left, right, 80, 60);
        magic = start(MagicActivity.class, new Intent(app, MagicActivity.class).putExtra("image_uri", photo.getPath()));
        picture = magic.findViewById(R.id.img_main_background);
        // The photo loads off the main thread. Pixel (0, 0) lies in the left half, so it must show
        // left once the photo is in.
        waitFor(() -> bitmap().getPixel(0, 0) == left);
        settle();
    }

    protected static void settle() {
        // Moves the main looper clock 600 ms, so tasks posted with delays up to that run, not only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    protected Bitmap bitmap() {
        // Works only while the view holds a BitmapDrawable. Any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    /** The effects panel opened; returns its filter buttons once the list holds them. */
    protected ViewGroup effects() {
        tap(magic, R.id.img_effect);
        RecyclerView list = magic.findViewById(R.id.effects_layout);
        waitFor(() -> list.getChildCount() > 0);
        // The filter buttons are the children of the first row's first child.
        return (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    /** The colour the picture shows in its middle, with the view's colour filter applied. */
    protected int shown() {
        Bitmap shot = CommonUtils.getImageViewBitmap(picture);
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }
}
