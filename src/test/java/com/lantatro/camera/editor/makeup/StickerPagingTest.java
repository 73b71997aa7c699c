/*
 * Checks how StickerActivity pages emoji assets. Twelve slots show consecutive names from an asset
 * folder; next and previous move a page at a time and cross into the neighbouring category at
 * either end. A category button jumps to that category's first page. Each slot's tag is compared
 * with the folder listing from the app's assets.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lantatro.camera.editor.makeup.Activity.StickerActivity;

import org.junit.Test;

import java.util.Arrays;

public class StickerPagingTest extends OnDevice {
    /**
     * The order of the slots gives each one's position on the page.
     */
    private static final int[] SLOTS = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05, R.id.image06,
            R.id.image07, R.id.image08, R.id.image09, R.id.image10, R.id.image11, R.id.image12};
    private StickerActivity screen;

    private Object[] page() {
        Object[] tags = new Object[SLOTS.length];
        for (int i = 0; i < SLOTS.length; i++) {
            tags[i] = screen.findViewById(SLOTS[i]).getTag();
        }
        return tags;
    }

    private Object[] expected(String folder, int from) throws Exception {
        String[] names = screen.getAssets().list(folder);
        // Takes up to twelve names from index from and pads with null to twelve, so a short page
        // expects null tags. A folder of 15 names read from 12 gives three names and nine nulls.
        return Arrays.copyOf(Arrays.copyOfRange(names, from, Math.min(names.length, from + 12)), 12, Object[].class);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        waitFor(() -> page()[0] != null);
    }

    @Test
    public void twelveToAPageTheLastPageIsShortAndTheEndsTurnTheCategory() throws Exception {
        screen = start(StickerActivity.class, new Intent(app, StickerActivity.class));
        waitFor(() -> page()[0] != null);
        assertArrayEquals(expected("emoji/places", 0), page());
        tap(R.id.frm_next);
        assertArrayEquals(expected("emoji/places", 12), page());
        tap(R.id.frm_next);
        assertArrayEquals(expected("emoji/objects", 0), page());
        // objects holds exactly twelve, so its first page is also its last
        tap(R.id.frm_next);
        assertArrayEquals(expected("emoji/symbols", 0), page());
        tap(R.id.frm_previous);
        assertArrayEquals(expected("emoji/objects", 0), page());
        tap(R.id.frm_previous);
        assertArrayEquals(expected("emoji/places", 12), page());
        tap(R.id.frm_previous);
        assertArrayEquals(expected("emoji/places", 0), page());
        tap(R.id.frm_previous);
        // Previous from places' first page lands on smiley's first page, and next returns to
        // places.
        assertArrayEquals(expected("emoji/smiley", 0), page());
        tap(R.id.frm_next);
        assertArrayEquals(expected("emoji/places", 0), page());
        tap(R.id.frm_symbols_emoji);
        assertArrayEquals(expected("emoji/symbols", 0), page());

        screen.findViewById(R.id.image12).performClick();
        // nextStarted gives null, so clicking the twelfth slot of this page starts no activity.
        assertNull(nextStarted(screen));
    }
}
