/*
 * Builds and shows AlertDialogs wrapped in the theme from CommonUtils.createDialogThemeWrapper,
 * for permission, plain messages, alerts, updates and service notices. Each method builds the
 * dialog and shows it at once, so it needs an activity that is still running. The class holds no
 * state.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.R;

/**
 * The dialogs and toasts the screens show.
 */
public class DialogHelper {

    // tell why storage access is needed, with a button to the app's settings
    public void showPermissionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(activity));
        builder.setMessage(R.string.permission_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.btn_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system details page for this app's package, where the user can grant
                // permissions.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }

    public void showMessage(Activity activity, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(activity));
        builder.setMessage(text);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.show();
    }

    public void showAlertDialog(Activity activity, String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(activity));
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.show();
    }

    public void showToast(Activity activity, String text) {
        // No Toast is built here; the text is handed to CommonUtils.sendActivityEvent.
        CommonUtils.sendActivityEvent(activity, text);
    }

    // update now opens the store page; type 2 can also be put off, type 1 cannot
    public void showUpdateDialog(final Activity activity, int type, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(activity));
        builder.setTitle(R.string.app_name);
        builder.setMessage(text);
        // Any type other than 2 cannot be dismissed with back or an outside touch and gets no
        // Later button, so only Update can close it.
        builder.setCancelable(type == 2);
        builder.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button goes through AdTestDevices.openRateApp; as a positive AlertDialog
                // button, it also dismisses the dialog.
                AdTestDevices.openRateApp(activity);
            }
        });
        if (type == 2) {
            builder.setNegativeButton(R.string.btn_later, null);
        }
        builder.show();
    }

    // tell that the service is not available; finishOnOk closes the screen with the dialog
    public void showServiceDialog(final Activity activity, String text, boolean cancelable, final boolean finishOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(activity));
        builder.setTitle(R.string.app_name);
        builder.setMessage(text);
        // Dismissing with back or an outside touch never finishes the activity, even when
        // finishOnOk is set.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishOnOk) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }
}
