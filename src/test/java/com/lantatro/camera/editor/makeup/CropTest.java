package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lantatro.camera.editor.makeup.Activity.CropActivity;
import com.lantatro.camera.editor.makeup.Activity.MagicActivity;
import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class CropTest extends OnDevice {

    @Test
    public void nextSavesTheFrameAndCropOpensMagicWithTheCroppedPhoto() throws Exception {
        Edit_photo edit = openEditor();
        View photo = edit.findViewById(R.id.img_main);
        int width = photo.getWidth(), height = photo.getHeight();
        // past the first ad check: no ad has loaded, so the ad bar is hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, edit.findViewById(R.id.adLayout).getVisibility());
        // once the photo's and the stickers' work is done, the screen is alone in the content view: no spinner left
        ViewGroup content = edit.findViewById(android.R.id.content);
        waitFor(() -> content.getChildCount() == 1);
        View bar = edit.findViewById(R.id.bottom_bar);
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());

        edit.findViewById(R.id.img_next).performClick();
        Intent[] crop = new Intent[1];
        waitFor(() -> (crop[0] = nextStarted(edit)) != null);

        File frame = new File(photoDir(), "temp.png");
        assertEquals(CropActivity.class.getName(), crop[0].getComponent().getClassName());
        assertEquals(frame.getPath(), crop[0].getStringExtra("image_uri"));
        View mainFrame = edit.findViewById(R.id.layout_main_frame);
        Bitmap saved = BitmapFactory.decodeFile(frame.getPath());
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
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }
}
