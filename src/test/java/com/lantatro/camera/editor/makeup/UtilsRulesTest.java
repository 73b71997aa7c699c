package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.FileUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class UtilsRulesTest extends OnDevice {

    @Test
    public void daysBetweenCountsWholeDaysEitherWay() {
        assertEquals(8, CommonUtils.daysBetween("2016-01-01", "2016-01-09"));
        assertEquals(-8, CommonUtils.daysBetween("2016-01-09", "2016-01-01"));
        // 2020 is a leap year, so 28 Feb to 1 Mar also spans 29 Feb: two days, not one.
        assertEquals(2, CommonUtils.daysBetween("2020-02-28", "2020-03-01"));
        // An empty date must give 0, not an exception.
        assertEquals(0, CommonUtils.daysBetween("", "2016-01-09"));
    }

    @Test
    public void randomInRangeStaysWithinItsBounds() {
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            drawn.add(CommonUtils.randomInRange(1, 5));
        }
        // Expecting all five values from 1000 draws makes both bounds inclusive; a value is absent
        // only with chance (4/5)^1000.
        assertEquals(Set.of(1, 2, 3, 4, 5), drawn);
        assertEquals(4, CommonUtils.randomInRange(4, 4));
        // A minimum above the maximum must give 0.
        assertEquals(0, CommonUtils.randomInRange(1, 0));
    }

    @Test
    public void pathFromUriReadsFileAndContentUris() throws Exception {
        File picture = writePicture(new File(app.getExternalFilesDir(null), "shot.png"), Color.GREEN, 8, 8);
        assertEquals(picture.getAbsolutePath(), FileUtils.getPathFromUri(app, Uri.fromFile(picture)));

        Uri content = Uri.parse("content://" + app.getPackageName() + ".provider" + picture.getAbsolutePath());
        String path = FileUtils.getPathFromUri(app, content);
        // Only the bytes are compared, so the returned path may name a copy rather than the
        // picture itself.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(path).toPath()));

        Uri missing = Uri.parse("content://" + app.getPackageName() + ".provider" + picture.getParent() + "/none.png");
        assertNull(FileUtils.getPathFromUri(app, missing));
    }
}
