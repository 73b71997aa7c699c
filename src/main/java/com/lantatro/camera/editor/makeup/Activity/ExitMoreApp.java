package com.lantatro.camera.editor.makeup.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

/**
 * Shown when the user leaves the main screen: more apps, exit (closes the app) or stay (back to
 * SplashActivity, as Back does).
 */
public class ExitMoreApp extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_more_app);

        findViewById(R.id.btn_more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure to open the store is only logged; the screen stays.
                    AdTestDevices.openMoreApps(getActivityContext());
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and the activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stay takes the same path as Back.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // SplashActivity finished itself when it opened this screen, so it is started again.
        startActivity(new Intent(this, SplashActivity.class));
        // Finished so the exit screen is not left in the back stack under SplashActivity.
        finish();
    }
}
