/*
 * Drives the full-screen photo viewer that My works opens. The tests step between saved photos,
 * delete the shown one, share it, and hand it to the system to set as wallpaper. Three photos are
 * saved through MyWorksTest helpers, and the viewer is started with the intent My works fires when
 * a cell is clicked. Each check reads the colour of the bitmap shown in imgFullPhoto. For the
 * wallpaper test a Robolectric shadow replaces MediaScannerConnection, so the scan answers with a
 * predictable content Uri.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.Activity.ImageViewsActivity;
import com.lantatro.camera.editor.makeup.Activity.MyWorksActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class PhotoViewerTest extends OnDevice {
    /** The system's media scanner: answers each scan with a content Uri named after the file. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Each path is answered at once on the calling thread; when no callback is passed,
            // nothing happens.
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.parse("content://media/external/images/media/" + new File(path).getName()));
                }
            }
        }
    }

    /**
     * Refilled by each test, indexed by the number passed to MyWorksTest.savedPhoto, so a test can
     * check which file a delete removed.
     */
    private File[] photos = new File[3];

    /** The viewer as My works opens it on a tap of the given cell. */
    private ImageViewsActivity viewerFromCell(int cellId) throws Exception {
        // The photos must exist before MyWorksActivity starts, so its cells have something to
        // show.
        for (int i = 0; i < 3; i++) {
            photos[i] = MyWorksTest.savedPhoto(i);
        }
        MyWorksActivity works = start(MyWorksActivity.class, new Intent());
        works.findViewById(cellId).performClick();
        // The intent captured from the tapped cell is replayed to start the viewer, carrying
        // whatever extras My works put on it.
        return start(ImageViewsActivity.class, nextStarted(works));
    }

    private static int showing(ImageViewsActivity viewer) {
        ImageView photo = viewer.findViewById(R.id.imgFullPhoto);
        // The drawable may be set after the viewer starts, so the test waits for a BitmapDrawable
        // that holds a bitmap before reading its colour.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);
        return MyWorksTest.shownColor(photo);
    }

    @Test
    public void nextAndPreviousMoveThroughThePhotosAndDeleteMovesOn() throws Exception {
        ImageViewsActivity viewer = viewerFromCell(R.id.image02);
        // The second cell shows photo 1. One next moves to photo 0, and a second next stays there
        // instead of wrapping; previous then returns to photo 1.
        assertEquals(MyWorksTest.color(1), showing(viewer));
        viewer.findViewById(R.id.frm_next).performClick();
        assertEquals(MyWorksTest.color(0), showing(viewer));
        viewer.findViewById(R.id.frm_next).performClick();
        assertEquals(MyWorksTest.color(0), showing(viewer));
        viewer.findViewById(R.id.frm_previous).performClick();
        assertEquals(MyWorksTest.color(1), showing(viewer));

        // Only photo 1, the one shown, is deleted. idle lets the deletion and reload finish, and
        // the viewer moves on to photo 2.
        viewer.findViewById(R.id.frmDownload).performClick();
        idle();
        assertFalse(photos[1].exists());
        assertTrue(photos[0].exists() && photos[2].exists());
        assertEquals(MyWorksTest.color(2), showing(viewer));
    }

    @Test
    public void openedAtAnIndexAloneItShowsThatPhotoAndDeletingTheFirstShowsTheOneAfter() throws Exception {
        for (int i = 0; i < 3; i++) {
            photos[i] = MyWorksTest.savedPhoto(i);
        }
        // Started directly with the string "0" as its start extra rather than from a cell. Index 0
        // shows photo 2, the same photo the first cell shows.
        ImageViewsActivity viewer = start(ImageViewsActivity.class, new Intent(app, ImageViewsActivity.class).putExtra("start", "0"));
        assertEquals(MyWorksTest.color(2), showing(viewer));
        viewer.findViewById(R.id.frmDownload).performClick();
        idle();
        assertFalse(photos[2].exists());
        // With photo 2 gone, photo 1 now sits at index 0 and is shown.
        assertEquals(MyWorksTest.color(1), showing(viewer));
    }

    @Test
    public void shareOpensTheShareDialogWithThePhoto() throws Exception {
        // The first cell holds photo 2, so the share dialog's crop_photo must show that photo's
        // colour.
        ImageViewsActivity viewer = viewerFromCell(R.id.image01);
        showing(viewer);
        viewer.findViewById(R.id.frmShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView photo = dialog.findViewById(R.id.crop_photo);
        assertNotNull(dialog.findViewById(R.id.share_other));
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(MyWorksTest.color(2), MyWorksTest.shownColor(photo));
    }

    @Test
    @Config(shadows = AnsweringScanner.class)
    public void setAsWallpaperAsksTheSystemWithThePhoto() throws Exception {
        ImageViewsActivity viewer = viewerFromCell(R.id.image03);
        showing(viewer);
        // The click starts a media scan. The shadow's callback supplies the Uri, and idle lets the
        // chooser be started.
        viewer.findViewById(R.id.frmSetAsWallpaper).performClick();
        idle();
        Intent chooser = nextStarted(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The third cell holds photo 0, so the Uri ends with that file's name, as AnsweringScanner
        // built it.
        assertEquals(Uri.parse("content://media/external/images/media/" + photos[0].getName()), attach.getData());
    }
}
