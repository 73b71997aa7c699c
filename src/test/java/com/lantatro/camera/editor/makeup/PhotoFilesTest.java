/*
 * Checks how the app handles photo files. It saves a bitmap under a name and format, lists the
 * app's saved photos, unzips a sticker archive into a folder, and trims a bitmap to its
 * non-transparent pixels. The save and list tests call static CommonUtils methods. The unzip and
 * trim tests call an Edit_photo activity built with Robolectric; the trim test reaches a private
 * method through reflection. Each test asserts on files it writes under the photo directory or the
 * external storage root.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PhotoFilesTest extends OnDevice {

    /**
     * Reads the first n bytes in a single read and fails if fewer arrive, so the file must hold at
     * least n bytes; callers use it to compare format signatures.
     */
    private static byte[] head(String path, int n) throws Exception {
        byte[] bytes = new byte[n];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(n, in.read(bytes));
        }
        return bytes;
    }

    @Test
    public void savePictureWritesTheFormatAsked() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The first four bytes of the standard PNG signature: 0x89 followed by the ASCII letters
        // P, N, G.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        String path = CommonUtils.savePicture(app, bitmap, "a", 100, "png");
        // The returned path is the photo directory joined with the name and the extension that was
        // asked for.
        assertEquals(new File(photoDir(), "a.png").getPath(), path);
        assertArrayEquals(png, head(path, 4));
        // Decoding the file and sampling an interior pixel shows that the image content survived,
        // not only the header.
        assertEquals(Color.RED, BitmapFactory.decodeFile(path).getPixel(3, 3));

        path = CommonUtils.savePicture(app, bitmap, "b", 90, "jpg");
        assertEquals(new File(photoDir(), "b.jpg").getPath(), path);
        // Every JPEG file begins with the start-of-image marker 0xFF 0xD8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(path, 2));

        path = CommonUtils.savePicture(app, bitmap, "c", 100, "webp");
        assertEquals(new File(photoDir(), "c.webp").getPath(), path);
        // Asking for "webp" gives a .webp name, but the bytes still begin with the PNG signature,
        // and this test asserts exactly that.
        assertArrayEquals(png, head(path, 4));
    }

    @Test
    public void savedPhotosAreOnlyTheAppsOwnNewestFirst() throws Exception {
        File dir = photoDir();
        // All four files sit in the same folder, but only the two superhero_photo_ files may be
        // listed; temp.png and crop_photo.png must be left out.
        File older = writePicture(new File(dir, "superhero_photo_1.png"), Color.RED, 4, 4);
        File newer = writePicture(new File(dir, "superhero_photo_2.png"), Color.RED, 4, 4);
        writePicture(new File(dir, "temp.png"), Color.RED, 4, 4);
        writePicture(new File(dir, "crop_photo.png"), Color.RED, 4, 4);
        // Fixed timestamps make the order independent of write time: 1.5e12 ms is later than 1e12
        // ms, so superhero_photo_2 must come first.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_500_000_000_000L);

        ArrayList<FrameItem> photos = CommonUtils.getSavedPhotos();
        assertEquals(2, photos.size());
        assertEquals(newer.getPath(), photos.get(0).path);
        assertEquals(older.getPath(), photos.get(1).path);
    }

    @Test
    public void unzipKeepsFoldersAndSkipsEntriesOutsideTheTarget() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File zip = new File(root, "s.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Both "../" entries resolve outside out/sticker. "../stickerX/evil.png" lands in
            // out/stickerX, whose path string starts with the target's path, so a check on the
            // string prefix alone would not reject it.
            for (String name : new String[]{"../evil.png", "../stickerX/evil.png", "sticker/men/", "sticker/men/a.png"}) {
                out.putNextEntry(new ZipEntry(name));
                // Entries ending in "/" are folders and carry no data; each file's content is its
                // own entry name, which the later read-back compares.
                if (!name.endsWith("/")) {
                    out.write(name.getBytes());
                }
            }
        }
        File target = new File(root, "out/sticker");
        // Only the parent folder is created; the target folder itself is left for unzipFile to
        // create.
        target.getParentFile().mkdirs();
        Robolectric.buildActivity(Edit_photo.class).get().unzipFile(zip.getPath(), target.getPath());

        // The entry keeps its folder path under the target, so the file lands at
        // out/sticker/sticker/men/a.png.
        assertEquals("sticker/men/a.png", new String(Files.readAllBytes(new File(target, "sticker/men/a.png").toPath())));
        assertFalse(new File(root, "out/evil.png").exists());
        assertFalse(new File(root, "out/stickerX").exists());
    }

    @Test
    public void trimCutsToTheVisiblePixels() throws Exception {
        // trimTransparent is private, so it is looked up by name and made accessible before it is
        // invoked.
        Method trim = Edit_photo.class.getDeclaredMethod("trimTransparent", Bitmap.class);
        trim.setAccessible(true);
        Edit_photo edit = Robolectric.buildActivity(Edit_photo.class).get();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is entirely zero, meaning fully transparent, and trimming it
        // returns null.
        assertNull(trim.invoke(edit, bitmap));

        for (int x = 10; x < 30; x++) {
            for (int y = 5; y < 15; y++) {
                bitmap.setPixel(x, y, Color.GREEN);
            }
        }
        // This pixel has alpha 1, so it is nearly invisible but still counts. The box stretches
        // from x 10 to 35, a width of 26, and from y 5 to 25, a height of 21.
        bitmap.setPixel(35, 25, 0x01000000);
        Bitmap trimmed = (Bitmap) trim.invoke(edit, bitmap);
        assertEquals(26, trimmed.getWidth());
        assertEquals(21, trimmed.getHeight());
        // Trimmed (0,0) is the green block's corner at (10,5); trimmed (25,20) is the faint pixel
        // at (35,25).
        assertEquals(Color.GREEN, trimmed.getPixel(0, 0));
        assertTrue(trimmed.getPixel(25, 20) != 0);
    }
}
