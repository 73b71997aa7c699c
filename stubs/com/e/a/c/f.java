// Stand-in for universal-image-loader's StorageUtils under its short name: the served one.
package com.e.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class f {
    /** The cache folder. */
    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
