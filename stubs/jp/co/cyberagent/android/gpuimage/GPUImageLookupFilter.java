// Stand-in for GPUImage's lookup filter (the served one needs OpenGL ES): maps pixels through an 8x8-tile lookup table on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageLookupFilter {
    private Bitmap table;

    public void setBitmap(Bitmap table) {
        this.table = table;
    }

    /** Blue picks the tile, red and green the place in it, scaled to the table bitmap's size. */
    Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int tableWidth = table.getWidth();
        int tableHeight = table.getHeight();
        int[] lut = new int[tableWidth * tableHeight];
        table.getPixels(lut, 0, tableWidth, 0, 0, tableWidth, tableHeight);
        float tileWidth = tableWidth / 8f;
        float tileHeight = tableHeight / 8f;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Nearest tile only; the real shader blends the two nearest tiles.
            int tile = Math.round(Color.blue(pixel) * 63 / 255f);
            int x = (int) ((tile % 8) * tileWidth + Color.red(pixel) / 255f * (tileWidth - 1));
            int y = (int) ((tile / 8) * tileHeight + Color.green(pixel) / 255f * (tileHeight - 1));
            pixels[i] = (lut[y * tableWidth + x] & 0x00FFFFFF) | (pixel & 0xFF000000);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
