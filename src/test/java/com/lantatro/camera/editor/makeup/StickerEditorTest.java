/*
 * Covers adding stickers in the photo editor and the sticker editing screen itself. Stickers reach
 * the editor through category lists or the emoji dialog. Each path ends in StikerEdit, whose OK
 * writes temp.png in the photo directory, after which the editor's canvasView holds one
 * StickerView. Other tests check the save prompt on back and that colour taps before the sticker
 * loads leave the screen running. They also check how colour, default and opacity change the shown
 * and saved pixels, and the static tint and alpha helpers directly.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lantatro.camera.editor.makeup.Activity.StickerList;
import com.lantatro.camera.editor.makeup.Activity.StikerEdit;
import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.view.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class StickerEditorTest extends OnDevice {

    /** The editor once its photo shows and its stickers are unzipped. */
    private Edit_photo editPhoto() throws Exception {
        Edit_photo edit = openEditor();
        File zip = new File(AdTestDevices.storagePath + "sticker.zip");
        // Ready means a known extracted file exists and sticker.zip has been removed from the
        // storage path.
        waitFor(() -> new File(AdTestDevices.storagePath + "sticker/kid/kid_2.png").exists() && !zip.exists());
        return edit;
    }

    /** StikerEdit started with the intent given; OK pressed once its sticker shows. Returns the saved file. */
    private File pressOk(Intent intent) {
        StikerEdit stikerEdit = start(StikerEdit.class, intent);
        // StikerEdit writes its working copy to .TEMP/img.png; waiting for that file ensures the
        // sticker has loaded before OK is pressed.
        File temp = new File(Environment.getExternalStorageDirectory(), ".TEMP/img.png");
        waitFor(temp::exists);
        stikerEdit.findViewById(R.id.btn_ok).performClick();
        waitFor(stikerEdit::isFinishing);
        // Returns the expected file without waiting for it; callers check whether it exists.
        return new File(photoDir(), "temp.png");
    }

    private static ViewGroup canvas(Edit_photo edit) {
        return edit.findViewById(R.id.canvasView);
    }

    @Test
    public void stickerByCategoryLandsOnTheCanvas() throws Exception {
        Edit_photo edit = editPhoto();
        edit.findViewById(R.id.img_kids).performClick();
        // The kids button passes its category name straight on, while the men button opens
        // StickerList with folder paths in its c extras.
        assertEquals("kid", nextStarted(edit).getStringExtra("sticker_type"));
        edit.findViewById(R.id.img_men).performClick();
        Intent list = nextStarted(edit);
        assertEquals(StickerList.class.getName(), list.getComponent().getClassName());
        assertEquals("sticker/men/hair_style/", list.getStringExtra("c1"));
        assertEquals("NO/NO/NO", list.getStringExtra("c20"));

        StickerList stickerList = start(StickerList.class, list);
        GridView grid = stickerList.findViewById(R.id.grid_stickers);
        String first = AdTestDevices.storagePath + "sticker/men/hair_style/hair_style_1.png";
        // The unzipped hair_style folder holds two images, and each item is a full path.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(first, grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent stickerEdit = nextStarted(stickerList);
        assertEquals(first, stickerEdit.getStringExtra("sticker_path"));

        File saved = pressOk(stickerEdit);
        assertTrue(saved.exists());
        // Pressing OK in StikerEdit also finishes the StickerList that launched it.
        assertTrue(stickerList.isFinishing());
        waitFor(() -> canvas(edit).getChildCount() == 1);
        assertTrue(canvas(edit).getChildAt(0) instanceof StickerView);
    }

    @Test
    public void emojiLandsOnTheCanvas() throws Exception {
        Edit_photo edit = editPhoto();
        edit.findViewById(R.id.img_celebrity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup emojis = dialog.findViewById(R.id.recyclerViewEmojie);
        // The first imageview found in the RecyclerView is the first emoji; its path points into
        // the app's assets.
        emojis.findViewById(R.id.imageview).performClick();
        Intent intent = nextStarted(edit);
        assertEquals(StikerEdit.class.getName(), intent.getComponent().getClassName());
        assertEquals("/android_asset/emoji1/emoji1_1.png", intent.getStringExtra("sticker_path"));
        // Choosing an emoji dismisses the dialog.
        assertFalse(dialog.isShowing());

        pressOk(intent);
        waitFor(() -> canvas(edit).getChildCount() == 1);
        assertTrue(canvas(edit).getChildAt(0) instanceof StickerView);
    }

    @Test
    public void backAfterAChangeAsksToSave() throws Exception {
        Edit_photo edit = editPhoto();
        edit.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button keeps the editor open; the negative button at the second prompt
        // finishes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());

        edit.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aColourOrTheOpacityBarBeforeTheStickerHasLoadedLeavesTheScreenWorking() {
        // none.png names an asset that is not in the emoji1 folder, so the sticker never loads;
        // the colour, default and opacity controls must still leave img_default_r visible and the
        // activity running.
        StikerEdit stikerEdit = start(StikerEdit.class,
                new Intent(app, StikerEdit.class).putExtra("sticker_path", "/android_asset/emoji1/none.png"));
        stikerEdit.findViewById(R.id.c1).performClick();
        stikerEdit.findViewById(R.id.img_default).performClick();
        ((SeekBar) stikerEdit.findViewById(R.id.seekbar_color)).setProgress(128);
        assertEquals(View.VISIBLE, stikerEdit.findViewById(R.id.img_default_r).getVisibility());
        assertFalse(stikerEdit.isFinishing());
    }

    @Test
    public void stickerColoursAndOpacity() throws Exception {
        StikerEdit stikerEdit = start(StikerEdit.class,
                new Intent(app, StikerEdit.class).putExtra("sticker_path", "/android_asset/emoji1/emoji1_1.png"));
        waitFor(new File(Environment.getExternalStorageDirectory(), ".TEMP/img.png")::exists);
        ImageView sticker = stikerEdit.findViewById(R.id.img_stiker);
        // 0xffec407a is the centre of emoji1_1 as shown. Colour c6 turns it to 0xff8d5524 while
        // the transparent corner stays 0, so the tint follows the sticker's shape.
        assertEquals(0xffec407a, middle(sticker));

        stikerEdit.findViewById(R.id.c6).performClick();
        assertEquals(0xff8d5524, middle(sticker));
        assertEquals(0, ((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(0, 0));
        stikerEdit.findViewById(R.id.img_default).performClick();
        assertEquals(0xffec407a, middle(sticker));
        SeekBar opacity = stikerEdit.findViewById(R.id.seekbar_color);
        opacity.setProgress(128);
        // Progress maps straight to alpha: 128 gives alpha 128, within 1.
        assertEquals(128, Color.alpha(middle(sticker)), 1);

        stikerEdit.findViewById(R.id.img_color_pk).performClick();
        // Accepting the colour picker as it opens gives white here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.WHITE, middle(sticker));
        // This later opacity of 64, not the earlier 128, must carry into the saved file.
        opacity.setProgress(64);

        stikerEdit.findViewById(R.id.btn_ok).performClick();
        waitFor(stikerEdit::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(new File(photoDir(), "temp.png").getPath());
        // The saved width equals the ImageView's width, not the asset's size.
        assertEquals(sticker.getWidth(), saved.getWidth());
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(64, Color.alpha(pixel), 1);
        // White at alpha 64 decodes with red and blue still near 255, so the colour channels are
        // not scaled down by the alpha.
        assertEquals(255, Color.red(pixel), 2);
        assertEquals(255, Color.blue(pixel), 2);
    }

    @Test
    public void tintKeepsEachPixelsAlphaAndOpacityMultipliesIt() {
        Bitmap src = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, 0xff000000);
        // The third pixel is left at 0, fully transparent.
        src.setPixel(1, 0, 0x80000000);
        Bitmap tinted = StikerEdit.applyColorTint(src, 0xff00ff00);
        // The tint replaces the colour and keeps each pixel's alpha. Opaque black becomes
        // 0xff00ff00, the half-alpha pixel keeps alpha 0x80 with full green, and the transparent
        // pixel stays 0.
        assertEquals(0xff00ff00, tinted.getPixel(0, 0));
        assertEquals(0x80, Color.alpha(tinted.getPixel(1, 0)), 1);
        assertEquals(255, Color.green(tinted.getPixel(1, 0)), 2);
        assertEquals(0, tinted.getPixel(2, 0));
        // A tint with alpha 0 leaves the pixel unchanged. Alpha 0x80 blends halfway, giving green
        // 128 while the alpha stays 255.
        assertEquals(0xff000000, StikerEdit.applyColorTint(src, 0x0000ff00).getPixel(0, 0));
        int half = StikerEdit.applyColorTint(src, 0x8000ff00).getPixel(0, 0);
        assertEquals(255, Color.alpha(half));
        assertEquals(128, Color.green(half), 2);

        // Called on a StikerEdit made with new, not started. It multiplies the alphas: 255×128/255
        // gives 128, 128×128/255 gives about 64, and 0 stays 0.
        Bitmap faded = new StikerEdit().setBitmapAlpha(src, 128);
        assertEquals(128, Color.alpha(faded.getPixel(0, 0)), 1);
        assertEquals(64, Color.alpha(faded.getPixel(1, 0)), 1);
        assertEquals(0, faded.getPixel(2, 0));
    }

    private static int middle(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre in the bitmap's own coordinates, which may differ from the view's size.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
