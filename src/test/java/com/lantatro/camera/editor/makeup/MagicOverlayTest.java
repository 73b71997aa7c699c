/*
 * Robolectric tests of MagicActivity's overlay tools, built on MagicScreen's open, tap and settle
 * helpers and OnDevice's start, draw and waitFor. Each test except the one on text style opens the
 * editor on a one-colour photo, drives it with taps and synthetic touch strokes, then checks
 * pixels of freshly rendered views. The brush paints, undoes, clears and stops; an emoji travels
 * from StickerActivity through StikerEdit onto the canvas; styled text from TextActivity returns
 * as a sticker; the remove and lock buttons change stickers and gestures. Child activities are
 * started by hand from the intents MagicActivity launched, and their results are fed back.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatro.camera.editor.makeup.Activity.StickerActivity;
import com.lantatro.camera.editor.makeup.Activity.StikerEdit;
import com.lantatro.camera.editor.makeup.Activity.TextActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.view.StickerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class MagicOverlayTest extends MagicScreen {
    private static void touch(View view, int action, float x, float y) {
        // Down and event times and meta state are all 0, and dispatchTouchEvent sends the event
        // through the view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A drag from x = 40 to x = 120 at height y, made of one down, one move and one up. It paints
     * on the brush overlay, and on the picture it should shift the view by 120 - 40 = 80 when
     * dragging is on.
     */
    private static void stroke(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 40, y);
        touch(view, MotionEvent.ACTION_MOVE, 120, y);
        touch(view, MotionEvent.ACTION_UP, 120, y);
    }

    private static int alphaAt(View view, int x, int y) {
        // Renders the view again on each call, so the value reflects every action so far. 0 means
        // nothing is painted at that point.
        return Color.alpha(draw(view).getPixel(x, y));
    }

    /**
     * Looks for any fully opaque pixel close to the colour.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // The summed RGB distance must be under 12. For 0xFFF44336 (244, 67, 54), the
                // pixel (240, 70, 56) scores 4 + 3 + 2 = 9 and matches. A half-transparent pixel
                // never counts, whatever its colour.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 12 && Color.alpha(p) == 255) {
                    return true;
                }
            }
        }
        return false;
    }

    private ViewGroup canvas() {
        // The container that stickers are added to as child views.
        return magic.findViewById(R.id.canvasView);
    }

    @Test
    public void aChosenBrushDrawsUndoRemovesTheLastStrokeDeleteClearsDoneHides() throws Exception {
        open(Color.GRAY);
        tap(magic, R.id.img_magic_brush);
        assertEquals(View.VISIBLE, magic.findViewById(R.id.ll_bursh).getVisibility());
        RecyclerView brushes = magic.findViewById(R.id.brush_effects_layout);
        // The brush list fills in after the tap, so the test waits for its first child.
        waitFor(() -> brushes.getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) brushes.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        settle();
        View overlay = magic.findViewById(R.id.brushoverlay);
        stroke(overlay, 40);
        stroke(overlay, 180);
        Bitmap stamp = BitmapFactory.decodeStream(magic.getAssets().open("brushthumb/b3.png"));
        Bitmap drawn = draw(overlay);
        // Points on each of the two strokes must hold exactly the stamp's centre pixel colour.
        assertEquals(stamp.getPixel(24, 24), drawn.getPixel(112, 40));
        assertEquals(stamp.getPixel(24, 24), drawn.getPixel(40, 180));
        // Undo removes only the later stroke: its start turns transparent while the first stroke
        // stays.
        tap(magic, R.id.layMagicBrushUndo);
        assertEquals(0, alphaAt(overlay, 40, 180));
        assertTrue(alphaAt(overlay, 40, 40) > 0);
        tap(magic, R.id.layMagicBrushDelete);
        assertEquals(0, alphaAt(overlay, 40, 40));
        // Done hides the brush panel and brings back the bottom menu. After that, a stroke on the
        // overlay paints nothing.
        tap(magic, R.id.layMagicBrushDone);
        assertEquals(View.GONE, magic.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(View.VISIBLE, magic.findViewById(R.id.bottom_menu).getVisibility());
        stroke(overlay, 40);
        assertEquals(0, alphaAt(overlay, 40, 40));
    }

    @Test
    public void anEmojiPickedInStickerActivityLandsOnTheCanvas() throws Exception {
        open(Color.GRAY);
        tap(magic, R.id.img_emoji);
        // The emoji button launches StickerActivity for result with request code 333. Robolectric
        // records the launch without running it, so the test starts the activity itself.
        ShadowActivity.IntentForResult forResult = shadowOf(magic).getNextStartedActivityForResult();
        assertEquals(333, forResult.requestCode);
        StickerActivity stickers = start(StickerActivity.class, forResult.intent);
        ImageView first = stickers.findViewById(R.id.image01);
        // Thumbnails load asynchronously, and each cell's tag holds the asset file name once it is
        // set.
        waitFor(() -> first.getTag() != null);
        String[] places = stickers.getAssets().list("emoji/places");
        assertEquals(places[0], first.getTag());
        tap(stickers, R.id.frm_next);
        // One step forward moves the first cell on by 12 files in the same folder.
        assertEquals(places[12], first.getTag());
        tap(stickers, R.id.frm_next);
        // A second step moves on to the objects folder, whose first cell shows objects_1.png.
        waitFor(() -> "objects_1.png".equals(first.getTag()));
        first.performClick();
        Intent edit = nextStarted(stickers);
        assertEquals("assets://emoji/objects/objects_1.png", edit.getStringExtra("sticker_path"));
        assertTrue(stickers.isFinishing());
        StikerEdit editor = start(StikerEdit.class, edit);
        ImageView sticker = editor.findViewById(R.id.img_stiker);
        waitFor(() -> sticker.getDrawable() != null);
        tap(editor, R.id.btn_ok);
        // The sticker reaches MagicActivity's canvas after OK, not within the tap's own settle, so
        // the test polls for it.
        waitFor(() -> canvas().getChildCount() == 1);
        assertTrue(canvas().getChildAt(0) instanceof StickerView);
        Bitmap emoji = BitmapFactory.decodeStream(magic.getAssets().open("emoji/objects/objects_1.png"));
        Bitmap onCanvas = draw(canvas());
        // The canvas centre must show the emoji's centre pixel, which places the sticker in the
        // middle of the canvas.
        assertEquals(emoji.getPixel(32, 32), onCanvas.getPixel(onCanvas.getWidth() / 2, onCanvas.getHeight() / 2));
    }

    @Test
    public void styledTextFromTextActivityComesBackAsASticker() throws Exception {
        open(Color.GRAY);
        // The text button launches TextActivity for result with request code 444.
        tap(magic, R.id.img_textplus);
        ShadowActivity.IntentForResult forResult = shadowOf(magic).getNextStartedActivityForResult();
        assertEquals(444, forResult.requestCode);
        TextActivity text = start(TextActivity.class, forResult.intent);
        // This button opens an alert with an EditText. Its positive button takes "Hi" as the text.
        tap(text, R.id.inputKet);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Hi");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tap(text, R.id.btn_font);
        ((Gallery) text.findViewById(R.id.fontGallery)).performItemClick(null, 1, 1);
        // Picks shadow colour 14 and sets the shadow radius, shadow offset and a third seek bar to
        // 20, 75 and 60.
        tap(text, R.id.btn_textStyle);
        ((Gallery) text.findViewById(R.id.shadowcolorGallery)).performItemClick(null, 14, 14);
        ((SeekBar) text.findViewById(R.id.shadowRadiosSeekBar)).setProgress(20);
        ((SeekBar) text.findViewById(R.id.shadwoXYSeekBar)).setProgress(75);
        ((SeekBar) text.findViewById(R.id.seekBar)).setProgress(60);
        // Picks colour 1, then colour 6 under the multi-colour option, then ticks the checkbox.
        tap(text, R.id.btn_textColor);
        Gallery colors = text.findViewById(R.id.colorGallery);
        colors.performItemClick(null, 1, 1);
        tap(text, R.id.btn_multiColor);
        colors.performItemClick(null, 6, 6);
        tap(text, R.id.colorCheckBox);
        tap(text, R.id.btn_ok);
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // OK saves the styled text as a picture. Its path comes back as "text_path", and somewhere
        // in it the picture shows 0xFFF44336 at full opacity.
        assertTrue(shows(BitmapFactory.decodeFile(result.getStringExtra("text_path")), 0xFFF44336));
        // Hands TextActivity's result to MagicActivity under the intent it launched. The returned
        // picture then appears as the canvas's only child.
        shadowOf(magic).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        settle();
        assertEquals(1, canvas().getChildCount());
        assertTrue(shows(draw(canvas()), 0xFFF44336));
    }

    @Test
    @Config(shadows = PhotoViewerTest.AnsweringScanner.class)
    public void normalAfterBoldIsPlainAndDoneSavesTheTextWhichTheGalleryKeeps() {
        // Started directly, with no MagicActivity waiting for a result.
        TextActivity text = start(TextActivity.class, new Intent(app, TextActivity.class));
        TextView shown = text.findViewById(R.id.textView);
        tap(text, R.id.btn_normal_bold_font);
        // In the dialog, item 1 makes the preview bold and item 0 makes it plain again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Typeface.BOLD, shown.getTypeface().getStyle());
        tap(text, R.id.btn_normal_bold_font);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Typeface.NORMAL, shown.getTypeface().getStyle());

        // Done returns RESULT_OK with a "text_path" file that exists, and no URI is deleted
        // through the content resolver.
        tap(text, R.id.btn_done);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(new File(shadowOf(text).getResultIntent().getStringExtra("text_path")).exists());
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().isEmpty());
    }

    @Test
    public void removeClearsStickersAndRestoresTheOriginalLockTogglesGestures() throws Exception {
        open(Color.BLACK);
        // Applies the fourth filter from the effects panel, then waits until the middle of the
        // photo no longer reads as black.
        effects().getChildAt(3).performClick();
        waitFor(() -> shown() != Color.BLACK);
        File sticker = writePicture(new File(Environment.getExternalStorageDirectory(), "in/sticker.png"), Color.RED, 20, 20);
        // The broadcast with a "sticker_path" extra puts the red 20 x 20 picture onto the canvas
        // as a sticker.
        app.sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", sticker.getPath()));
        settle();
        assertEquals(1, canvas().getChildCount());
        // Removing stickers both empties the canvas and brings back the unfiltered black photo.
        tap(magic, R.id.img_emojiremove);
        assertEquals(0, canvas().getChildCount());
        assertEquals(Color.BLACK, shown());

        // At first, dragging the picture leaves it in place.
        stroke(picture, 100);
        assertEquals(0, picture.getTranslationX(), 0);
        // After one lock tap, the same drag shifts the picture 80 px, within 1 px.
        tap(magic, R.id.img_lock);
        stroke(picture, 100);
        assertEquals(80, picture.getTranslationX(), 1);
        // A second tap turns dragging off again: the next stroke leaves the picture where it was,
        // not at 160.
        tap(magic, R.id.img_lock);
        stroke(picture, 100);
        assertEquals(80, picture.getTranslationX(), 1);
    }
}
