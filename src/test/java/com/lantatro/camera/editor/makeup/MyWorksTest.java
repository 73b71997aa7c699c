/*
 * Robolectric tests of MyWorksActivity, which pages through the pictures in photoDir() nine at a
 * time, newest first, and opens ImageViewsActivity on a tap. savedPhoto writes numbered 8 x 8
 * files whose modification times rise one minute per index, so a higher index is always newer and
 * the order is fixed. Each grid cell's tag is a FrameItem carrying the file path, and cellPath
 * reads it to check which file sits where. The tests cover paging limits, the empty text and the
 * step back after the last page loses its only photo.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatro.camera.editor.makeup.Activity.ImageViewsActivity;
import com.lantatro.camera.editor.makeup.Activity.MyWorksActivity;
import com.lantatro.camera.editor.makeup.Activity.SplashActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;

import org.junit.Test;

import java.io.File;

public class MyWorksTest extends OnDevice {
    /**
     * The nine grid cells in page order. Cell index n on a page maps to CELLS[n].
     */
    private static final int[] CELLS = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05,
            R.id.image06, R.id.image07, R.id.image08, R.id.image09};

    static File savedPhoto(int i) throws Exception {
        File file = writePicture(new File(photoDir(), "superhero_photo_" + i + ".png"), color(i), 8, 8);
        // The base time plus i minutes: photo 9 is nine minutes newer than photo 0. A false return
        // fails the test, since the ordering depends on these times.
        assertTrue(file.setLastModified(1_600_000_000_000L + i * 60_000L));
        return file;
    }

    static int color(int i) {
        // Gives each index its own colour: 0 is rgb(0, 200, 128) and 9 is rgb(180, 65, 128).
        return Color.rgb(20 * i, 200 - 15 * i, 128);
    }

    static int shownColor(ImageView view) {
        // Reads an inner pixel of the bitmap the cell shows.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2);
    }

    private static String page(Activity works) {
        return ((TextView) works.findViewById(R.id.txt_page)).getText().toString();
    }

    private static String cellPath(Activity works, int cell) {
        FrameItem item = (FrameItem) works.findViewById(CELLS[cell]).getTag();
        // An empty cell has no tag and yields null.
        return item == null ? null : item.path;
    }

    /**
     * A width of 8 matches the saved photos, so this holds only once a saved photo has loaded into
     * the cell.
     */
    private static boolean showsBitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 8;
    }

    @Test
    public void listsSavedPhotosNineToAPageNewestFirstAndOpensTheViewer() throws Exception {
        File[] photos = new File[10];
        for (int i = 0; i < 10; i++) {
            photos[i] = savedPhoto(i);
        }
        SplashActivity splash = start(SplashActivity.class, new Intent());
        splash.findViewById(R.id.img_save_photo).performClick();
        Intent open = nextStarted(splash);
        assertEquals(MyWorksActivity.class.getName(), open.getComponent().getClassName());

        MyWorksActivity works = start(MyWorksActivity.class, open);
        assertEquals("1", page(works));
        for (int cell = 0; cell < 9; cell++) {
            // Newest first: cell c holds photos[9 - c], so cell 0 shows photo 9.
            assertEquals(photos[9 - cell].getPath(), cellPath(works, cell));
        }
        ImageView first = works.findViewById(R.id.image01);
        waitFor(() -> showsBitmap(first));
        assertEquals(color(9), shownColor(first));
        assertEquals(View.GONE, works.findViewById(R.id.imgNoMedia).getVisibility());

        works.findViewById(R.id.frm_next).performClick();
        idle();
        assertEquals("2", page(works));
        // Page 2 holds only the oldest photo, leaving every later cell empty.
        assertEquals(photos[0].getPath(), cellPath(works, 0));
        assertNull(cellPath(works, 1));
        waitFor(() -> showsBitmap(first));
        assertEquals(color(0), shownColor(first));

        first.performClick();
        Intent view = nextStarted(works);
        assertEquals(ImageViewsActivity.class.getName(), view.getComponent().getClassName());
        // "start" is 9 because nine newer photos come before photos[0] in the full list of 10.
        assertEquals("9", view.getStringExtra("start"));
        assertEquals("10", view.getStringExtra("total"));
        assertTrue(view.getStringExtra("FrameCategory").contains(photos[0].getName()));
    }

    @Test
    public void noSavedPhotosShowsTheEmptyText() {
        MyWorksActivity works = start(MyWorksActivity.class, new Intent());
        TextView empty = works.findViewById(R.id.imgNoMedia);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.no_download), empty.getText().toString());
        // Next does nothing on an empty list, and the first cell stays empty.
        works.findViewById(R.id.frm_next).performClick();
        idle();
        assertNull(cellPath(works, 0));
    }

    @Test
    public void pagingStopsAtBothEndsAndStepsBackWhenTheLastPageEmpties() throws Exception {
        File[] photos = new File[19];
        for (int i = 0; i < 18; i++) {
            photos[i] = savedPhoto(i);
        }
        MyWorksActivity works = start(MyWorksActivity.class, new Intent());
        View next = works.findViewById(R.id.frm_next);
        View previous = works.findViewById(R.id.frm_previous);
        // Previous on page 1 stays on page 1.
        previous.performClick();
        assertEquals("1", page(works));
        // Two nexts stop at page 2, the last one.
        next.performClick();
        next.performClick();
        idle();
        // 18 photos: exactly two full pages
        assertEquals("2", page(works));
        // Page 2's last cell holds list position 17, the oldest photo, photos[0].
        assertEquals(photos[0].getPath(), cellPath(works, 8));
        previous.performClick();
        previous.performClick();
        idle();
        assertEquals("1", page(works));
        // Page 1 opens with the newest photo, photos[17].
        assertEquals(photos[17].getPath(), cellPath(works, 0));

        // A 19th photo makes a third page with a single photo, and a fresh screen picks it up.
        photos[18] = savedPhoto(18);
        works = start(MyWorksActivity.class, new Intent());
        next = works.findViewById(R.id.frm_next);
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        idle();
        assertEquals("3", page(works));
        assertEquals(photos[0].getPath(), cellPath(works, 0));
        assertNull(cellPath(works, 1));

        works.findViewById(R.id.image01).performClick();
        Intent viewer = nextStarted(works);
        // The photo is deleted while the viewer is open. The returned result makes the list
        // reload, and with page 3 now empty the screen steps back to page 2.
        assertTrue(photos[0].delete());
        shadowOf(works).receiveResult(viewer, Activity.RESULT_OK, null);
        idle();
        assertEquals("2", page(works));
        // After the deletion, page 2 ends with photos[1].
        assertEquals(photos[1].getPath(), cellPath(works, 8));
    }
}
