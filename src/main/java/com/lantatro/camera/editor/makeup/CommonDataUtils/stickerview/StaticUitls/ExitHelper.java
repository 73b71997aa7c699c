package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;

public class ExitHelper {

    // the exit screen with its ads is shown only when a network is available
    public static boolean shouldShowExitAd(Context context) {
        // Checked on every call.
        return CommonUtils.isNetworkAvailable(context);
    }
}
