/*
 * Drives touch on stickers and on the editor's main picture with synthetic MotionEvents. A sticker
 * is added by broadcasting ACTION_DASH with a 40×40 green PNG. The test locates it by scanning a
 * drawn copy of the view for green pixels, then drags it, pinches it to twice its size, and taps
 * it so a red handle appears; tapping the handle removes the sticker. A second test shows that
 * img_main follows a drag only after img_lock has been clicked once, and stops again after a
 * second click.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;

import org.junit.Test;

import java.io.File;

public class StickerGestureTest extends OnDevice {

    @Test
    public void stickerDragsScalesAndIsDeletedByItsHandle() throws Exception {
        Edit_photo edit = openEditor();
        File file = writePicture(new File(Environment.getExternalStorageDirectory(), "sticker.png"), Color.GREEN, 40, 40);
        app.sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", file.getPath()));
        ViewGroup canvas = edit.findViewById(R.id.canvasView);
        waitFor(() -> canvas.getChildCount() == 1 && canvas.getChildAt(0).getWidth() > 0);
        View sticker = canvas.getChildAt(0);
        // Deselecting before each drawing keeps selection decorations out of the green box.
        edit.deselectSticker();
        Rect start = bounds(draw(sticker), Color.GREEN);
        assertEquals(40, start.width(), 1);

        touch(sticker, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        // A move of (30, 20) between down and up must shift the green box by the same amount.
        touch(sticker, MotionEvent.ACTION_MOVE, start.centerX() + 30, start.centerY() + 20);
        touch(sticker, MotionEvent.ACTION_UP, start.centerX() + 30, start.centerY() + 20);
        edit.deselectSticker();
        Rect moved = bounds(draw(sticker), Color.GREEN);
        assertEquals(start.left + 30, moved.left, 1);
        assertEquals(start.top + 20, moved.top, 1);

        int x = moved.centerX(), y = moved.centerY();
        touch(sticker, MotionEvent.ACTION_DOWN, x - 10, y);
        // The second finger's down event carries pointer index 1 in the action's upper bits. The
        // fingers start 20 apart and move to 40 apart, so the scale doubles from 40 to 80.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x - 10, y, x + 10, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
        touch(sticker, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        touch(sticker, MotionEvent.ACTION_UP, x - 20, y);
        edit.deselectSticker();
        Rect scaled = bounds(draw(sticker), Color.GREEN);
        assertEquals(80, scaled.width(), 2);
        assertEquals(80, scaled.height(), 2);
        // A tap at the centre selects the sticker, drawing the red handle that the next bounds
        // call finds.
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_UP, x, y);

        Rect handle = bounds(draw(sticker), Color.RED);
        touch(sticker, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
        touch(sticker, MotionEvent.ACTION_UP, handle.centerX(), handle.centerY());
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void unlockLetsThePictureMove() throws Exception {
        Edit_photo edit = openEditor();
        View main = edit.findViewById(R.id.img_main);
        View lock = edit.findViewById(R.id.img_lock);
        drag(main);
        // Locked by default, so the drag leaves translation at 0. After one click, the drag's (25,
        // 15) offset is applied exactly, and a second click locks the picture again.
        assertEquals(0, main.getTranslationX(), 0);

        lock.performClick();
        drag(main);
        assertEquals(25, main.getTranslationX(), 0.5);
        assertEquals(15, main.getTranslationY(), 0.5);

        lock.performClick();
        drag(main);
        assertEquals(25, main.getTranslationX(), 0.5);
    }

    private static void drag(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 35, 25);
        touch(view, MotionEvent.ACTION_UP, 35, 25);
    }

    /** One event with a pointer at each (x, y) pair given. */
    private static void touch(View view, int action, float... xy) {
        // Values come in x, y pairs, and an odd trailing value is ignored; pointer ids run from 0
        // to count − 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time equals event time. Meta state, button state, device, edge flags, source and
        // flags are all 0, and precision is 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // idle runs any work posted by the event before the next one is sent.
        idle();
    }

    /** The box round the opaque pixels of the colour (within a small tolerance). */
    private static Rect bounds(Bitmap bitmap, int color) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The box starts inverted so the first match sets it; with no match it stays inverted,
        // with negative width.
        Rect box = new Rect(w, h, 0, 0);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], x = i % w, y = i / w, diff = 0;
            // Sums the absolute differences of blue, green and red, leaving alpha out. Against
            // green 0xff00ff00, the pixel 0xff05f805 scores 5 + 7 + 5 = 17, under 30, so it
            // matches if its alpha is above 200.
            for (int shift = 0; shift < 24; shift += 8) {
                diff += Math.abs((p >> shift & 0xff) - (color >> shift & 0xff));
            }
            if (diff < 30 && (p >>> 24) > 200) {
                // Right and bottom are exclusive, hence the + 1.
                box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x + 1), Math.max(box.bottom, y + 1));
            }
        }
        return box;
    }
}
