/*
 * Robolectric test of the path from the photo editor to the crop screen and on to MagicActivity.
 * It opens the editor, waits for loading to finish and taps next. It then checks that the frame
 * was saved as temp.png at the main frame's size before the crop screen was started with that
 * path. Finally it starts CropActivity with the same intent, taps done and checks the cropped
 * picture that MagicActivity receives.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lantatro.camera.editor.makeup.Activity.CropActivity;
import com.lantatro.camera.editor.makeup.Activity.MagicActivity;
import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;

import org.junit.Test;

import java.io.File;

public class CropTest extends OnDevice {

    @Test
    public void nextSavesTheFrameAndCropOpensMagicWithTheCroppedPhoto() throws Exception {
        Edit_photo edit = openEditor();
        View photo = edit.findViewById(R.id.img_main);
        // The photo view's size is taken before loading ends, so the later checks show that
        // finishing the work does not resize it.
        int width = photo.getWidth(), height = photo.getHeight();
        assertAtBottomWithAdBarHidden(edit, R.id.bottom_bar);
        // once the photo's and the stickers' work is done, the screen is alone in the content view: no spinner left
        ViewGroup content = edit.findViewById(android.R.id.content);
        waitFor(() -> content.getChildCount() == 1);
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());

        edit.findViewById(R.id.img_next).performClick();
        // A one-element array lets the waitFor lambda store the intent, because a lambda may only
        // capture effectively final locals.
        Intent[] crop = new Intent[1];
        waitFor(() -> (crop[0] = nextStarted(edit)) != null);

        File frame = new File(photoDir(), "temp.png");
        assertEquals(CropActivity.class.getName(), crop[0].getComponent().getClassName());
        assertEquals(frame.getPath(), crop[0].getStringExtra("image_uri"));
        View mainFrame = edit.findViewById(R.id.layout_main_frame);
        Bitmap saved = BitmapFactory.decodeFile(frame.getPath());
        // The saved file must match the main frame's laid-out size exactly, and its centre is
        // expected to be blue.
        assertEquals(mainFrame.getWidth(), saved.getWidth());
        assertEquals(mainFrame.getHeight(), saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        CropActivity cropActivity = start(CropActivity.class, crop[0]);
        cropActivity.findViewById(R.id.btn_done).performClick();
        Intent magic = nextStarted(cropActivity);
        assertEquals(MagicActivity.class.getName(), magic.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(magic.getStringExtra("image_uri"));
        // the frame starts on the middle 80% of the photo
        assertEquals(saved.getWidth() * 0.8, cropped.getWidth(), 1.5);
        assertEquals(saved.getHeight() * 0.8, cropped.getHeight(), 1.5);
        // The cropped picture's top-left pixel is expected to be blue as well.
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }
}
