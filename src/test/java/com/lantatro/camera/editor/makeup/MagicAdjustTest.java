/*
 * Robolectric tests of the MagicActivity adjust panel, the filter list and the ColorFilterUtils
 * factories. Through the screen helpers, they open a picture of known colours, move seek bars or
 * tap filter items, and read the shown colour back. Separately, they pass single pixels through
 * each ColorFilter to check its maths. Colours are compared byte by byte with a tolerance of 4,
 * because filters round.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorSeekBar.ColorSeekBar;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorfilter.ColorFilterUtils;

import org.junit.Test;

public class MagicAdjustTest extends MagicScreen {
    /**
     * On failure, reports both colours in hex so the mismatching channel can be read off.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near(expected, actual));
    }

    /**
     * Compares all four bytes, alpha included: 0xFF806040 and 0xFF836141 differ by 3, 1 and 1 and
     * count as near, while a difference of 5 in any byte does not. The mask after each shift keeps
     * the sign-extended alpha from leaking in.
     */
    private static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 4) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void eachAdjustChangesThePictureCancelRestoresApplyKeeps() throws Exception {
        open(0xFF806040);
        int original = shown();
        assertColor(0xFF806040, original);
        // Each mode starts from the untouched picture; moving the bar to 160 must change it, and
        // cancel must restore it before the next mode.
        tap(magic, R.id.img_adj);
        SeekBar bar = magic.findViewById(R.id.seekbar_adjust);
        for (int mode : new int[]{R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation,
                R.id.ll_img_exposure, R.id.ll_img_hue}) {
            tap(magic, mode);
            assertColor(original, shown());
            bar.setProgress(160);
            assertNotEquals(original, shown());
            tap(magic, R.id.img_cancel);
            assertColor(original, shown());
        }
        // Temperature has its own colour bar, and position 100 is expected to raise red and lower
        // blue.
        tap(magic, R.id.ll_img_temp);
        ((ColorSeekBar) magic.findViewById(R.id.seekbar_adjustTemp)).setColorBarPosition(100);
        int warm = shown();
        assertTrue(Color.red(warm) > Color.red(original) && Color.blue(warm) < Color.blue(original));
        // After apply, the picture's colour filter is gone yet the warm colour stays, so the
        // effect has been written into the picture itself.
        tap(magic, R.id.img_saveEffect);
        assertNull(picture.getColorFilter());
        assertColor(warm, shown());
    }

    @Test
    public void aFilterMapsThePictureThroughItsLookupTableFilterZeroRestores() throws Exception {
        // channels of 0, 85, 170 and 255 fall on the table's own cells (64 levels a channel)
        int left = Color.rgb(255, 85, 0), right = Color.rgb(0, 170, 85);
        open(left, right);
        ViewGroup items = effects();
        assertEquals(21, items.getChildCount());
        // item 3 is lookup2, the inverting table
        items.getChildAt(3).performClick();
        // XOR with 0xFFFFFF inverts the three colour bytes and keeps alpha; for example,
        // 0xFFFF5500 becomes 0xFF00AAFF.
        waitFor(() -> near(left ^ 0xFFFFFF, leftHalf()) && near(right ^ 0xFFFFFF, rightHalf()));
        assertMarkedAlone(items, 3);
        // item 2 is lookup1, sepia: each colour becomes its own cell of that table
        Bitmap sepia = BitmapFactory.decodeResource(magic.getResources(), R.drawable.lookup1);
        items.getChildAt(2).performClick();
        // Exact equality is used here because these colours fall on table cells.
        waitFor(() -> leftHalf() == cell(sepia, left) && rightHalf() == cell(sepia, right));
        assertNotEquals(leftHalf(), rightHalf());
        assertMarkedAlone(items, 2);
        // Item 0 restores the original colours exactly.
        items.getChildAt(0).performClick();
        waitFor(() -> leftHalf() == left && rightHalf() == right);
        assertMarkedAlone(items, 0);
    }

    /** Only the tapped item shows the list's selection marker once the list is laid out again. */
    private static void assertMarkedAlone(ViewGroup items, int tapped) {
        settle();
        for (int i = 0; i < items.getChildCount(); i++) {
            assertEquals("item " + i, i == tapped ? View.VISIBLE : View.GONE,
                    items.getChildAt(i).findViewById(R.id.iv_selected).getVisibility());
        }
    }

    /**
     * Samples the middle of the left half, away from the seam between the two colours.
     */
    private int leftHalf() {
        return bitmap().getPixel(bitmap().getWidth() / 4, bitmap().getHeight() / 2);
    }

    private int rightHalf() {
        return bitmap().getPixel(bitmap().getWidth() * 3 / 4, bitmap().getHeight() / 2);
    }

    /** The table's cell for a colour: blue picks the 64 x 64 tile, red the column and green the row in it. */
    private static int cell(Bitmap table, int color) {
        // Blue scaled to 0..63 picks one of 64 tiles laid 8 across. For example, (255, 85, 0)
        // gives tile 0 and cell (63, 21), and (0, 170, 85) gives tile 21, at x 5*64 = 320 and y
        // 2*64 + 42 = 170.
        int tile = Color.blue(color) * 63 / 255;
        return table.getPixel(tile % 8 * 64 + Color.red(color) * 63 / 255, tile / 8 * 64 + Color.green(color) * 63 / 255);
    }

    private static int through(ColorFilter filter, int color) {
        // Fills a 1 x 1 bitmap with the colour drawn through the filter and returns that one
        // pixel.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setColorFilter(filter);
        new Canvas(pixel).drawPaint(paint);
        return pixel.getPixel(0, 0);
    }

    @Test
    public void eachAdjustIsIdentityAtZeroAndMovesThePixelItsWay() {
        int c = 0xFF806040;
        for (ColorFilter identity : new ColorFilter[]{ColorFilterUtils.adjustBrightness(0), ColorFilterUtils.adjustContrast(0),
                ColorFilterUtils.adjustSaturation(0), ColorFilterUtils.adjustExposure(0), ColorFilterUtils.adjustHue(0),
                ColorFilterUtils.adjustTemperature(255, 255, 255)}) {
            // A zero for each adjust, and full gains on every channel for temperature, must leave
            // the pixel as it was.
            assertColor(c, through(identity, c));
        }
        // Brightness of plus or minus 48 adds or subtracts 0x30 on each channel, so 0x80, 0x60,
        // 0x40 become 0xB0, 0x90, 0x70 or 0x50, 0x30, 0x10.
        assertColor(0xFFB09070, through(ColorFilterUtils.adjustBrightness(48), c));
        assertColor(0xFF503010, through(ColorFilterUtils.adjustBrightness(-48), c));
        // Contrast 100 doubles each channel's distance from 0x80, so 0x90 and 0x70 move to 0xA0
        // and 0x60; contrast -100 flattens every channel to 0x80.
        assertColor(0xFF80A060, through(ColorFilterUtils.adjustContrast(100), 0xFF809070));
        assertColor(0xFF808080, through(ColorFilterUtils.adjustContrast(-100), c));
        int grey = through(ColorFilterUtils.adjustSaturation(-100), c);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        int vivid = through(ColorFilterUtils.adjustSaturation(100), c);
        assertTrue(Color.red(vivid) > 0x80 && Color.blue(vivid) < 0x40);
        // Exposure 100 doubles each channel, clamped at 0xFF since 0x80 * 2 = 0x100; exposure -100
        // halves them to 0x40, 0x30, 0x20.
        assertColor(0xFFFFC080, through(ColorFilterUtils.adjustExposure(100), c));
        assertColor(0xFF403020, through(ColorFilterUtils.adjustExposure(-100), c));
        // A hue turn of 100 moves a red-led colour so that red ends below both green and blue.
        int turned = through(ColorFilterUtils.adjustHue(100), 0xFFC03030);
        assertTrue(Color.red(turned) < Color.green(turned) && Color.red(turned) < Color.blue(turned));
        // A warm set of gains raises red past 0x80 and pulls blue below 0x40, and a cool set does
        // the reverse.
        int warm = through(ColorFilterUtils.adjustTemperature(255, 140, 26), c);
        assertTrue(Color.red(warm) > 0x80 && Color.blue(warm) < 0x40);
        int cool = through(ColorFilterUtils.adjustTemperature(63, 127, 255), c);
        assertTrue(Color.red(cool) < 0x80 && Color.blue(cool) > 0x40);
    }
}
