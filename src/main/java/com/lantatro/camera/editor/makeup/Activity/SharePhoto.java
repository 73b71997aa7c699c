/*
 * Shows the image whose URI arrives as the image_uri intent extra and lets the user share it. Each
 * share button passes that URI, the app name and a fixed target package to
 * AdTestDevices.shareImageWithApp, and buttons for uninstalled packages are hidden. A generic
 * button uses AdTestDevices.shareImage instead. When the network is up, the base class's ad view
 * and interstitial are requested. An Audience Network banner is always added, then destroyed in
 * onDestroy. The home button restarts SplashActivity on a cleared task.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

public class SharePhoto extends LocalBaseActivity {

    /**
     * The extra's string, passed unchanged to Glide and to each share helper.
     */
    private String imageUri;
    ImageView backButton, homeButton, shareImage;
    /**
     * Created in loadBannerAd during onCreate and released in onDestroy.
     */
    private AdView bannerAdView;


    /**
     * Requests a 50dp-high banner inside the banner_container layout.
     */
    public void loadBannerAd() {

        // The view is added to banner_container and its listener is attached before loadAd() is
        // called.
        bannerAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout ll = findViewById(R.id.banner_container);

        ll.addView(bannerAdView);
        bannerAdView.setAdListener(new AdListener() {
                             @Override
                             public void onAdLoaded(Ad ad) {
                             }

                             @Override
                             public void onError(Ad ad, AdError error) {
                             }

                             @Override
                             public void onAdClicked(Ad ad) {
                             }

                             @Override
                             public void onLoggingImpression(Ad ad) {
                                 // Only callback onLoggingImpression() does anything: it shows a long toast. The
                                 // other listener callbacks are empty.
                                 Toast.makeText(getActivityContext(),
                                         "Impression logged!",
                                         Toast.LENGTH_LONG).show();
                             }
                         }
        );

        bannerAdView.loadAd();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);

        // The extra must exist and hold the image URI; otherwise the screen is finished.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("image_uri")) {
            imageUri = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeButton = findViewById(R.id.imgHome);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving the splash
                // screen as the only one.
                Intent intent = new Intent(SharePhoto.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        shareImage = findViewById(R.id.img_share);

        // Glide loads the URI string straight into the preview view.
        Glide.with(getActivityContext()).load(imageUri)
                .into(shareImage);
        // Both ad calls are skipped when no network is available; loadBannerAd below runs
        // either way.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            // loadAdView and maybeShowInterstitial come from LocalBaseActivity and get the
            // adLayout container id.
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
        loadBannerAd();


        // Each share button catches and logs any exception, so a failed share leaves the screen
        // open.
        ImageView share_facebook = findViewById(R.id.share_facebook);
        share_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AdTestDevices.shareImageWithApp(getActivityContext(), imageUri,
                            getString(R.string.app_name), "com.facebook.katana");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        ImageView share_twitter = findViewById(R.id.share_whatup);
        share_twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AdTestDevices.shareImageWithApp(getActivityContext(), imageUri,
                            getString(R.string.app_name), "com.whatsapp");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        ImageView share_instagram = findViewById(R.id.share_instagram);
        share_instagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AdTestDevices.shareImageWithApp(getActivityContext(), imageUri,
                            getString(R.string.app_name), "com.instagram.android");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        ImageView share_gplus = findViewById(R.id.share_gplus);
        share_gplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AdTestDevices.shareImageWithApp(getActivityContext(), imageUri,
                            getString(R.string.app_name), "com.google.android.apps.plus");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        ImageView share_linkdin = findViewById(R.id.share_twitter);
        share_linkdin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AdTestDevices.shareImageWithApp(getActivityContext(), imageUri,
                            getString(R.string.app_name), "com.twitter.android");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        ImageView share_other = findViewById(R.id.share_other);
        share_other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading indicator is switched on before the generic share, and this handler
                // has no try/catch, unlike the app-specific buttons.
                showLoadingIndicator(true);
                AdTestDevices.shareImage(getActivityContext(), imageUri,
                        getString(R.string.app_name));
            }
        });

        // only show share buttons for apps that are installed
        if (CommonUtils.isPackageInstalled(getActivityContext(), "com.facebook.katana")) {
            share_facebook.setVisibility(View.VISIBLE);
        } else {
            share_facebook.setVisibility(View.GONE);
        }

        // Each visibility check uses the same package string as its button's share call, so a
        // shown button always targets an installed app.
        if (CommonUtils.isPackageInstalled(getActivityContext(), "com.whatsapp")) {
            share_twitter.setVisibility(View.VISIBLE);
        } else {
            share_twitter.setVisibility(View.GONE);
        }

        if (CommonUtils.isPackageInstalled(getActivityContext(), "com.instagram.android")) {
            share_instagram.setVisibility(View.VISIBLE);
        } else {
            share_instagram.setVisibility(View.GONE);
        }

        // Hidden buttons take no layout space (GONE), so the remaining ones close up.
        if (CommonUtils.isPackageInstalled(getActivityContext(), "com.google.android.apps.plus")) {
            share_gplus.setVisibility(View.VISIBLE);
        } else {
            share_gplus.setVisibility(View.GONE);
        }

        if (CommonUtils.isPackageInstalled(getActivityContext(), "com.twitter.android")) {
            share_linkdin.setVisibility(View.VISIBLE);
        } else {
            share_linkdin.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // The banner holds this screen and its listener until it is destroyed.
        bannerAdView.destroy();
        super.onDestroy();
    }

}
