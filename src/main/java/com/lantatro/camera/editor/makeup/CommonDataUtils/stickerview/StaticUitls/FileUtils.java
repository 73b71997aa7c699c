/*
 * Turns a content or file Uri into a readable file path through up to three steps: the Uri's own
 * path for the file scheme, then the MediaStore DATA column, then a copy of the stream into the
 * cache directory. Each step that fails falls through to the next, and null comes back only when
 * all of them fail.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    // a file path for a picked or captured image, null when nothing can be read
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri is returned as is, without checking that the file exists.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // the media store's path, when it has one
        Cursor cursor = null;
        try {
            // Asks for the DATA column only, which comes back as column 0.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A null or empty DATA value falls through to copying the stream.
                if (path != null && path.length() > 0) {
                    return path;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // The finally block closes the cursor even after the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        // otherwise a copy of the stream in the app's cache
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // A provider that gives no stream yields null.
            if (in == null) {
                return null;
            }
            // The timestamp gives each call a new file named .jpg whatever the stream holds;
            // nothing here deletes these copies.
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
}
