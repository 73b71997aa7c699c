/*
 * Robolectric tests of SplashActivity, the main screen, and of ExitMoreApp, on OnDevice's device
 * setup. Startup must initialise the image loader, schedule an AlarmReceiver alarm and show every
 * main control. Photos picked from the gallery or captured by the camera must reach Edit_photo as
 * absolute paths, while missing sources show an alert instead. The menu shares, rates and lists
 * more apps, each of these says so when offline, and back leads to the exit screen. The private
 * helpers at the end wrap the start dialog, the editor check, the popup menu and the alert
 * message.
 */
package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.lantatro.camera.editor.makeup.Activity.ExitMoreApp;
import com.lantatro.camera.editor.makeup.Activity.SplashActivity;
import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.alarmservice.AlarmReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

public class MainScreenTest extends OnDevice {

    @Test
    public void startConfiguresLoaderAndReminderAndShowsTheMainScreen() {
        // A null intent starts the screen the way the launcher would, with no extras.
        SplashActivity splash = start(SplashActivity.class, null);
        assertTrue(ImageLoader.getInstance().isInited());
        // Takes the earliest alarm still pending with the alarm service.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms, so the reminder must fall more than two days
        // after now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        // isShown requires the view itself and every ancestor to be visible.
        for (int id : new int[]{R.id.imgMenu, R.id.img_lets_start, R.id.imgStart, R.id.imgSavedPhoto, R.id.img_ideas,
                R.id.img_save_photo, R.id.img_more_app, R.id.img_rate_us, R.id.menu_logo, R.id.adLayout}) {
            assertTrue(splash.findViewById(id).isShown());
        }
    }

    @Test
    public void galleryPhotoOpensInTheEditorAndAMissingOneIsReported() throws Exception {
        File picture = writePicture(new File(app.getExternalFilesDir(null), "pick.png"), Color.RED, 40, 30);
        SplashActivity splash = start(SplashActivity.class, null);
        // The gallery option asks for any image with GET_CONTENT under request code 292.
        ShadowActivity.IntentForResult pick = choose(splash, R.id.ll_select_from_gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(292, pick.requestCode);
        // A file URI for an existing picture must open Edit_photo on that file. The check reads
        // the centre (20, 15) of the 40 x 30 photo.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Color.RED, shownInEditor(splash, picture, 40).getPixel(20, 15));

        // A file URI for a file that doesn't exist starts nothing and shows the not-found alert.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture.getParentFile(), "gone.png"))));
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertMessage(R.string.Picture_not_exist_in_memory_card);

        // Picks a good file again and consumes the editor launch it causes, so the next null check
        // cannot see it.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(splash).getNextStartedActivityForResult();
        // The reset ensures the alert checked next is a new one, not the earlier one.
        ShadowAlertDialog.reset();
        // A content URI from a provider that isn't registered is reported the same way as a
        // missing file.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.nowhere/images/1")));
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertMessage(R.string.Picture_not_exist_in_memory_card);
    }

    @Test
    public void cameraPhotoWrittenToTheOutputUriOpensInTheEditor() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        // With no camera feature, the option starts nothing and shows the camera_not_found alert.
        assertNull(choose(splash, R.id.ll_select_from_camera));
        assertMessage(R.string.camera_not_found);

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity.IntentForResult capture = choose(splash, R.id.ll_select_from_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture uses request code 191 and hands the camera a content URI to write into.
        assertEquals(191, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Writes a blue 30 x 20 JPEG to that URI before the result arrives.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The result carries no data, so the activity must read the photo back from the output URI
        // it chose.
        shadowOf(splash).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The editor receives the path part of the content URI as its file path.
        int shown = shownInEditor(splash, new File(output.getPath()), 30).getPixel(15, 10);
        // JPEG is lossy, so blue is checked with a margin rather than for an exact value.
        assertTrue(Color.blue(shown) > 240 && Color.red(shown) < 16);
    }

    @Test
    public void menuSharesRatesAndShowsMoreAppsAndSaysWhenOffline() {
        SplashActivity splash = start(SplashActivity.class, null);
        // The shared link is the store page built from the app's package name.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        Intent share = menu(splash, R.id.m_share);
        // Sharing opens a chooser wrapping an intent whose text is that link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(store, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), menu(splash, R.id.m_rate).getData());
        assertEquals(Uri.parse("market://search?q=pub:Lantatro"), menu(splash, R.id.m_more).getData());

        // With no mobile or Wi-Fi network, each of the three actions must show the
        // connection_not_available toast. The resets make each check see only its own toast.
        offline();
        String noConnection = app.getString(R.string.connection_not_available);
        splash.findViewById(R.id.img_more_app).performClick();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        splash.findViewById(R.id.img_rate_us).performClick();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        splash.onClickShareApp(null);
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        // None of the offline actions starts an activity.
        assertNull(nextStarted(splash));
    }

    @Test
    public void backOpensExitScreenWhichExitsStaysOrShowsMoreApps() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Back opens ExitMoreApp and finishes the main screen.
        splash.onBackPressed();
        Intent exit = nextStarted(splash);
        assertEquals(ExitMoreApp.class.getName(), exit.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ExitMoreApp screen = start(ExitMoreApp.class, exit);
        // From here, starting an activity that nothing resolves throws, so a browser entry is
        // registered for the web search link first.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Lantatro"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // More apps opens that search link.
        screen.findViewById(R.id.btn_more_apps).performClick();
        assertEquals(web.getData(), nextStarted(screen).getData());
        // Stay goes back to SplashActivity and finishes the exit screen.
        screen.findViewById(R.id.btn_stay).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A fresh exit screen is needed because the previous one has already finished.
        ExitMoreApp again = start(ExitMoreApp.class, exit);
        again.findViewById(R.id.btn_exit).performClick();
        assertTrue(again.isFinishing());

        // When offline, back finishes the main screen without opening the exit screen.
        offline();
        SplashActivity offlineSplash = start(SplashActivity.class, null);
        offlineSplash.onBackPressed();
        assertNull(nextStarted(offlineSplash));
        assertTrue(offlineSplash.isFinishing());
    }

    /**
     * Opens the start dialog and clicks one option, which must close the dialog. Returns the
     * launch made for result, or null when nothing was launched.
     */
    private ShadowActivity.IntentForResult choose(SplashActivity splash, int option) {
        splash.findViewById(R.id.img_lets_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        assertTrue(!dialog.isShowing());
        return shadowOf(splash).getNextStartedActivityForResult();
    }

    /**
     * Checks that the last launch is Edit_photo with the file's absolute path under "image_uri",
     * then starts it. It waits until the main image holds a bitmap of the given width before
     * returning that bitmap.
     */
    private Bitmap shownInEditor(SplashActivity splash, File expected, int width) {
        ShadowActivity.IntentForResult edit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Edit_photo.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(expected.getAbsolutePath(), edit.intent.getStringExtra("image_uri"));
        ImageView main = start(Edit_photo.class, edit.intent).findViewById(R.id.img_main);
        waitFor(() -> main.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) main.getDrawable()).getBitmap().getWidth() == width);
        return ((BitmapDrawable) main.getDrawable()).getBitmap();
    }

    private Intent menu(SplashActivity splash, int item) {
        splash.findViewById(R.id.imgMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, so no real menu click is needed.
        // A null started intent fails the test.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Intent started = nextStarted(splash);
        assertNotNull(started);
        return started;
    }

    private void assertMessage(int text) {
        // Compares the latest alert's message with the text of the given string resource.
        assertEquals(app.getString(text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
