/*
 * Robolectric tests of the ad rules as seen from outside: starting a screen through the ad helper,
 * switching between Facebook and Google banners, applying a service status broadcast, the
 * show-turn counters kept in preferences, and the due-date and network-ratio checks. Each test
 * drives SplashActivity, MagicActivity or CommonUtils, then reads back started intents, the ad
 * layout's children, dialogs or preference values. The helpers at the end turn repeated calls into
 * strings of turns, check that counters were reset, and sample the network picker many times so
 * that random draws can be judged as sets.
 */
package com.lantatro.camera.editor.makeup.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.OnDevice;
import com.lantatro.camera.editor.makeup.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class AdRulesTest extends OnDevice {

    @Test
    public void startActivityWithAdStartsTheScreenWhateverTheAdState() {
        // Request code 11 is used in every call below and must match the one assertStarted
        // expects.
        SplashActivity splash = start(SplashActivity.class, null);
        Intent works = new Intent(splash, MyWorksActivity.class);
        // With show_progress off, seven calls in a row each still start the target, so no ad turn
        // may swallow a start.
        CommonUtils.putBooleanPref(app, "show_progress", false);
        for (int i = 0; i < 7; i++) {
            splash.startActivityWithAd(splash, works, 11);
            assertStarted(splash, works);
        }
        // With show_progress on the target still starts, and a null intent starts nothing at all.
        CommonUtils.putBooleanPref(app, "show_progress", true);
        splash.startActivityWithAd(splash, works, 11);
        assertStarted(splash, works);
        splash.startActivityWithAd(splash, null, 11);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        CommonUtils.putBooleanPref(app, "show_progress", false);
        // Offline, the screen must start just the same.
        offline();
        splash.startActivityWithAd(splash, works, 11);
        assertStarted(splash, works);
    }

    @Test
    public void failedBannerFallsBackOnceToTheOtherNetwork() {
        SplashActivity splash = start(SplashActivity.class, null);
        LinearLayout adLayout = splash.findViewById(R.id.adLayout);
        // The Facebook banner is placed first; once the queued work runs, a Google banner is
        // expected to replace it.
        splash.loadFacebookBannerAd(true);
        assertTrue(adLayout.getChildAt(0) instanceof com.facebook.ads.AdView);
        idle();
        View google = adLayout.getChildAt(0);
        assertTrue(google instanceof com.google.android.gms.ads.AdView);
        // A second idle must leave that same Google view as the only child, so the switch happens
        // once and does not bounce back.
        idle();
        assertEquals(1, adLayout.getChildCount());
        assertSame(google, adLayout.getChildAt(0));

        // With reload_ad_view on, a refresh starts from a new Google banner and switches once to
        // Facebook, the mirror of the case above.
        CommonUtils.putBooleanPref(app, "reload_ad_view", true);
        splash.refreshAdView();
        assertTrue(adLayout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertNotSame(google, adLayout.getChildAt(0));
        idle();
        View facebook = adLayout.getChildAt(0);
        assertTrue(facebook instanceof com.facebook.ads.AdView);
        idle();
        assertEquals(1, adLayout.getChildCount());
        assertSame(facebook, adLayout.getChildAt(0));
    }

    @Test
    public void anUpdateBroadcastToTheEffectsEditorAppliesTheServiceStatus() throws Exception {
        File photo = writePicture(new File(Environment.getExternalStorageDirectory(), "in/photo.png"), Color.GRAY, 8, 8);
        // The editor needs a real picture file to open, and an 8 x 8 grey PNG is enough.
        MagicActivity magic = start(MagicActivity.class, new Intent(app, MagicActivity.class).putExtra("image_uri", photo.getPath()));
        ((BroadcastReceiver) magic.updateReceiver).onReceive(magic, new Intent(app.getPackageName() + ".UPDATE_ACTION")
                .putExtra(app.getPackageName() + ".SPLASH_DATA", "{\"status\":3}"));
        // Status 3, sent under the package-prefixed action and extra key, is expected to set the
        // service-unavailable preference and show the matching dialog message.
        assertTrue(CommonUtils.getBooleanPref(app, AppConstants.SERVICE_UNAVAILABLE, false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_service_available), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void adCountersShowOnTheirTurnAndReset() {
        // Each turn increments the counters first and then asks whether the ad may show; with the
        // default target, the fifth turn is the first to show, giving FFFFT.
        Runnable progress = () -> CommonUtils.incrementProgressAdCounters(app);
        assertEquals("FFFFT", turns(5, progress, () -> CommonUtils.canShowProgressAd(app)));
        // After that run, both counters read 0 and a fresh target between 3 and 5 has been drawn.
        assertCounters("progress_ad_counter", "ad_counter_progress", "progress_ad_count", 3, 5);
        // Forcing the target to 3 makes the third turn the one that shows: FFTFF.
        CommonUtils.putIntPref(app, "progress_ad_count", 3);
        assertEquals("FFTFF", turns(5, progress, () -> CommonUtils.canShowProgressAd(app)));
        assertCounters("progress_ad_counter", "ad_counter_progress", "progress_ad_count", 3, 5);

        // With direct_position at 2 the test expects FT and a redrawn target of 1 or 2, while a
        // target of 1 shows on the first turn instead (TF).
        CommonUtils.putIntPref(app, "direct_position", 2);
        Runnable direct = () -> CommonUtils.incrementDirectAdCounters(app);
        assertEquals("FT", turns(2, direct, () -> CommonUtils.canShowDirectAd(app)));
        assertCounters("rotate_ad_direct_counter", "ad_direct_counter_rotate", "direct_ad_count", 1, 2);
        CommonUtils.putIntPref(app, "direct_ad_count", 1);
        assertEquals("TF", turns(2, direct, () -> CommonUtils.canShowDirectAd(app)));
        assertCounters("rotate_ad_direct_counter", "ad_direct_counter_rotate", "direct_ad_count", 1, 2);

        // By default rotate turns show on the third call (FFT), and with the target at 2 they show
        // on the second (FTF).
        Runnable rotate = () -> CommonUtils.incrementRotateAdCounters(app);
        assertEquals("FFT", turns(3, rotate, () -> CommonUtils.canShowRotateAd(app)));
        assertCounters("rotate_ad_counter", "ad_counter_rotate", "rotate_ad_count", 1, 3);
        CommonUtils.putIntPref(app, "rotate_ad_count", 2);
        assertEquals("FTF", turns(3, rotate, () -> CommonUtils.canShowRotateAd(app)));

        // The reset must clear counters that were set to nonzero values, and with
        // interstitial_position at 2 the new target is expected to be 1 or 2.
        CommonUtils.putIntPref(app, "progress_ad_counter", 4);
        CommonUtils.putIntPref(app, "ad_counter_progress", 2);
        CommonUtils.putIntPref(app, "interstitial_position", 2);
        CommonUtils.resetProgressAdCounters(app);
        assertCounters("progress_ad_counter", "ad_counter_progress", "progress_ad_count", 1, 2);
    }

    @Test
    public void adIsDueAfterTheSetDaysAndNetworksFollowTheirRatios() {
        // With no settings stored, an ad is due.
        assertTrue(CommonUtils.isAdDue(app));
        // A days setting alone, with no last update date, still leaves the ad due.
        CommonUtils.putIntPref(app, "show_ad_after_days", 3);
        assertTrue(CommonUtils.isAdDue(app));
        // With a 3-day setting, a date three days back is not yet due, five days back is due, and
        // a date that cannot be parsed counts as not due.
        CommonUtils.putStringPref(app, "last_user_ad_update_date", daysAgo(3));
        assertFalse(CommonUtils.isAdDue(app));
        CommonUtils.putStringPref(app, "last_user_ad_update_date", daysAgo(5));
        assertTrue(CommonUtils.isAdDue(app));
        CommonUtils.putStringPref(app, "last_user_ad_update_date", "someday");
        assertFalse(CommonUtils.isAdDue(app));

        // Network 1 is the default pick. Ratios of 0/100 give only 2, 30/70 give both, and 0/0
        // falls back to 1.
        assertEquals(Set.of(1), networks());
        CommonUtils.putIntPref(app, "google_ad_ratio", 0);
        CommonUtils.putIntPref(app, "facebook_ad_ratio", 100);
        assertEquals(Set.of(2), networks());
        CommonUtils.putIntPref(app, "google_ad_ratio", 30);
        CommonUtils.putIntPref(app, "facebook_ad_ratio", 70);
        assertEquals(Set.of(1, 2), networks());
        CommonUtils.putIntPref(app, "google_ad_ratio", 0);
        CommonUtils.putIntPref(app, "facebook_ad_ratio", 0);
        assertEquals(Set.of(1), networks());
    }

    /**
     * Reads the next start-for-result the shadow recorded and checks its target class and request
     * code 11; if no start was recorded, started is null and the check throws a
     * NullPointerException.
     */
    private static void assertStarted(SplashActivity splash, Intent expected) {
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(expected.getComponent(), started.intent.getComponent());
        assertEquals(11, started.requestCode);
    }

    /**
     * Runs count turns, each an increment followed by a show check, and records T or F for each
     * one; for example, count 3 with a show on the last turn yields "FFT".
     */
    private static String turns(int count, Runnable increment, BooleanSupplier canShow) {
        StringBuilder turns = new StringBuilder();
        for (int i = 0; i < count; i++) {
            increment.run();
            turns.append(canShow.getAsBoolean() ? 'T' : 'F');
        }
        return turns.toString();
    }

    /**
     * Both counter prefs must read 0 and the target pref must lie within min..max inclusive. The
     * default of -1 makes a missing key fail, since -1 is outside every range used here.
     */
    private void assertCounters(String counter, String adCounter, String target, int min, int max) {
        assertEquals(0, CommonUtils.getIntPref(app, counter, -1));
        assertEquals(0, CommonUtils.getIntPref(app, adCounter, -1));
        int drawn = CommonUtils.getIntPref(app, target, -1);
        assertTrue(target + "=" + drawn, drawn >= min && drawn <= max);
    }

    /**
     * Formats the date that many days back in the dd-MM-yyyy form that the test stores as the last
     * update date.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return CommonUtils.formatDate(day.getTimeInMillis(), "dd-MM-yyyy");
    }

    /**
     * 200 picks make a missed network very unlikely: at a 30 percent share, the chance of never
     * drawing it is 0.7^200, below 1e-30.
     */
    private Set<Integer> networks() {
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            picked.add(CommonUtils.pickAdNetwork(app));
        }
        return picked;
    }
}
