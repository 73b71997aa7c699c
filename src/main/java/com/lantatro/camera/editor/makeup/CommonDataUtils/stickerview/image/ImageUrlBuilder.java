package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.image;

import android.content.Context;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;

public class ImageUrlBuilder {

    // asset URI of an emoji: folder ends in a separator
    public static String build(Context context, String folder, String name) {
        return "assets://" + folder + name;
    }

    // file URI of a saved photo
    public static String buildUri(Context context, FrameItem item) {
        return "file://" + item.path;
    }
}
