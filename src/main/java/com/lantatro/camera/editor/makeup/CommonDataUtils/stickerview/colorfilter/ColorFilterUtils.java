package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the adjust bars. Each value runs from -100 to 100, and 0 leaves the picture
 * as it is.
 */
public class ColorFilterUtils {

    // value -100..100 is added to each channel (of 0..255)
    public static ColorFilter adjustBrightness(int value) {
        // The offset is in channel units, so 100 adds 100 of 255, not a percentage.
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
    }

    // stretches the channels away from mid grey: -100 is flat grey, 100 doubles the contrast
    public static ColorFilter adjustContrast(int value) {
        // Example: 50 gives scale 1.5 and offset -64, and mid grey 128 stays 128. -100 gives scale
        // 0 and offset 128, so every pixel becomes 128.
        float scale = (value + 100) / 100f;
        float offset = 128 * (1 - scale);
        return new ColorMatrixColorFilter(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    // -100 is grey, 100 twice as saturated
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives 1, which leaves the colours as they are.
        matrix.setSaturation((value + 100) / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    // -100 is one stop darker, 100 one stop lighter
    public static ColorFilter adjustExposure(float value) {
        // Example: 50 gives a scale of about 1.41, half a stop brighter.
        float scale = (float) Math.pow(2, value / 100f);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1);
        return new ColorMatrixColorFilter(matrix);
    }

    // turns the hue round the grey axis, -100..100 being -180..180 degrees
    public static ColorFilter adjustHue(float value) {
        // 50 gives 90 degrees.
        double radians = Math.toRadians(value * 1.8f);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        // At 0 degrees cos is 1 and sin is 0, so every row reduces to the identity.
        return new ColorMatrixColorFilter(new float[]{
                lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
                lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
                lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Scales each channel by how far the picked colour's channel lies from its grey level: a warm
    // (orange) colour raises red and lowers blue, a cool (blue) one the other way, white does nothing.
    public static ColorFilter adjustTemperature(int red, int green, int blue) {
        // Example: the bar's orange (255, 140, 26) has grey 140.3, so red scales by about 1.27,
        // green by 1.0 and blue by about 0.73.
        float grey = (red + green + blue) / 3f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1 + 0.6f * (red - grey) / 255, 1 + 0.6f * (green - grey) / 255,
                1 + 0.6f * (blue - grey) / 255, 1);
        return new ColorMatrixColorFilter(matrix);
    }
}
