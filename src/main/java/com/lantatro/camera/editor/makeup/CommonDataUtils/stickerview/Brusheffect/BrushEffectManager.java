/*
 * Holds one shared instance bound to the application context and decodes a brush stamp from the
 * assets on every call, with no caching. A failure to open or decode the asset gives null.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;

import java.io.InputStream;

/**
 * Gives the stamp image of each magic brush: brush position uses its own thumbnail,
 * brushthumb/b(position + 1).png from the assets.
 */
public class BrushEffectManager {

    /**
     * Created on the first getInstance call with that caller's context; later calls ignore their
     * argument.
     */
    private static BrushEffectManager instance;
    private Context context;

    private BrushEffectManager(Context context) {
        // Keeps the application context, so the singleton holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public static BrushEffectManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrushEffectManager(context);
        }
        return instance;
    }

    public Bitmap getBrushResMap(int position) {
        try {
            // Position 0 maps to b1.png, position 4 to b5.png.
            InputStream is = context.getAssets().open("brushthumb/b" + (position + 1) + ".png");
            Bitmap stamp = BitmapFactory.decodeStream(is);
            is.close();
            return stamp;
        } catch (Exception e) {
            Logger.logException(e);
            // Null when the asset is missing or cannot be read.
            return null;
        }
    }
}
