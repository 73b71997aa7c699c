/*
 * Robolectric tests of the flows MagicActivity shares with other screens: picking and cropping a
 * gallery photo, saving into the saved-photo list and sharing it from SharePhoto, and the save
 * prompt on back. Results from other screens are fed back through the shadow's receiveResult with
 * the intent the screen started, so request codes and extras must match what the screen asked for.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.Activity.CropActivity;
import com.lantatro.camera.editor.makeup.Activity.SharePhoto;
import com.lantatro.camera.editor.makeup.Activity.SplashActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MagicFlowTest extends MagicScreen {
    @Test
    public void aGalleryPhotoIsShownThenItsCropComesBack() throws Exception {
        open(Color.GRAY);
        tap(magic, R.id.img_add_photo);
        ShadowActivity.IntentForResult pick = shadowOf(magic).getNextStartedActivityForResult();
        assertEquals(292, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A 100 x 100 picture with a 5 px red border around a green square shows whether a crop
        // removed the edges.
        Bitmap framed = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        framed.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(framed).drawRect(5, 5, 95, 95, green);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/framed.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            framed.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(magic).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The uncropped photo is shown first, so its corner is red and its width is 100.
        waitFor(() -> bitmap().getPixel(0, 0) == Color.RED);
        assertEquals(100, bitmap().getWidth());
        // back from the gallery the screen loads its ad bar again
        assertAtBottomWithAdBarHidden(magic, R.id.bottom_menu);

        // Crop starts CropActivity for a result with request code 393 and passes the picked file's
        // path as image-path.
        tap(magic, R.id.img_crop);
        ShadowActivity.IntentForResult crop = shadowOf(magic).getNextStartedActivityForResult();
        assertEquals(393, crop.requestCode);
        assertEquals(file.getPath(), crop.intent.getStringExtra("image-path"));
        CropActivity cropper = start(CropActivity.class, crop.intent);
        tap(cropper, R.id.btn_done);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop screen's own result intent is handed back to the editor.
        shadowOf(magic).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Both the top-left and bottom-right pixels must now be green, so the red border is gone.
        waitFor(() -> bitmap().getPixel(0, 0) == Color.GREEN);
        Bitmap now = bitmap();
        assertEquals(Color.GREEN, now.getPixel(now.getWidth() - 1, now.getHeight() - 1));
    }

    @Test
    public void saveListsThePictureAndSharePhotoShowsAndSharesIt() throws Exception {
        open(0xFF336699);
        // Saving finishes the editor and starts SharePhoto with the path of the one saved photo.
        tap(magic, R.id.img_save);
        waitFor(() -> magic.isFinishing());
        Intent share = nextStarted(magic);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        List<FrameItem> saved = CommonUtils.getSavedPhotos();
        assertEquals(1, saved.size());
        String path = saved.get(0).path;
        assertEquals(path, share.getStringExtra("image_uri"));
        Bitmap file = BitmapFactory.decodeFile(path);
        // The saved file's centre pixel keeps the exact colour that was opened.
        assertEquals(0xFF336699, file.getPixel(file.getWidth() / 2, file.getHeight() / 2));

        SharePhoto screen = start(SharePhoto.class, share);
        ImageView image = screen.findViewById(R.id.img_share);
        waitFor(() -> image.getDrawable() != null);
        // SharePhoto shows a bitmap that matches the saved file pixel for pixel.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(file));
        // Sharing wraps an ACTION_SEND, with the file as its stream, in a chooser.
        tap(screen, R.id.share_other);
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(path, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Home starts the splash screen and finishes SharePhoto.
        tap(screen, R.id.imgHome);
        assertEquals(SplashActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithChangesAsksSaveClosesAfterSavingDiscardCloses() throws Exception {
        open(Color.BLUE);
        // Back asks whether to save; the positive button saves one photo and closes the editor
        // without starting another screen.
        tap(magic, R.id.img_back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> magic.isFinishing());
        assertEquals(1, CommonUtils.getSavedPhotos().size());
        assertEquals(null, nextStarted(magic));

        // A second editor is opened, and its negative button closes it while the saved list still
        // holds one photo.
        open(Color.BLUE);
        tap(magic, R.id.img_back);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(magic.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(magic.isFinishing());
        assertEquals(1, CommonUtils.getSavedPhotos().size());
    }
}
