/*
 * Shows a paged grid of six remote pictures from a category named in the launching intent, and
 * opens a single picture when its tile is tapped. onCreate reads the category, sets the last
 * picture number, starts at pictures 1 to 6 and calls loadImages. The next and previous frames
 * shift all six numbers by one page, wrapping at either end, and reload. loadImages builds each
 * address from the shared urlPath prefix plus a number, loads it with Glide, and hides that tile's
 * spinner when the load ends either way, while a load counter calls showInterstitial on every
 * fourth call.
 */
package com.lantatro.camera.editor.makeup.Idea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.lantatro.camera.editor.makeup.Activity.LocalBaseActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

/**
 * One click listener serves the two paging frames and all six tiles; onClick tells them apart by
 * view id.
 */
public class ideaGrid extends LocalBaseActivity implements android.view.View.OnClickListener {

    ImageView imageView01, imageView02, imageView03, imageView04, imageView05, imageView06;
    FrameLayout frame01, frame02, frame03, frame04, frame05, frame06;
    FrameLayout nextFrame, previousFrame;
    ProgressBar progressBar00, progressBar01, progressBar02, progressBar03, progressBar04, progressBar05, progressBar06;
    /**
     * Starts as the category name from the intent and is then replaced by an address prefix ending
     * in an open bracket, so loadImages only appends the number and ").jpg".
     */
    String urlPath;
    /**
     * Number of the last picture in the category; onCreate sets 144, 60, 144 or 90 for the four
     * known names, and any other name keeps 90.
     */
    int maxPosition = 90;
    int step = 1;
    /**
     * One page equals the six tiles, so paging moves every tile number by six.
     */
    int pageSize = 6;
    /**
     * Picture numbers of the six tiles; every assignment in this class keeps them consecutive,
     * from position01 up to position01 plus five.
     */
    int position01, position02, position03, position04, position05, position06;
    private TextView noMediaText;
    public InterstitialAd interstitialAd;
    /**
     * Counts loadImages calls, including the first load in onCreate, so with the network up at
     * start the first interstitial comes with the third page change (counts 2, 3, 4).
     */
    int loadCount = 0;

    /**
     * The parameters shadow the fields of the same names; every caller passes the fields, so both
     * always agree.
     */
    private void loadImages(final int position01, final int position02, final int position03, final int position04, final int position05, final int position06) {
        // every fourth page load also brings an interstitial
        loadCount++;
        if (loadCount % 4 == 0) {
            // showInterstitial runs before the spinners and requests start, but the ad itself only
            // appears once it has loaded.
            showInterstitial();
        }

        // All six spinners are shown before any request starts, and each one is hidden only by its
        // own tile's listener.
        progressBar01.setVisibility(View.VISIBLE);
        progressBar02.setVisibility(View.VISIBLE);
        progressBar03.setVisibility(View.VISIBLE);
        progressBar04.setVisibility(View.VISIBLE);
        progressBar05.setVisibility(View.VISIBLE);
        progressBar06.setVisibility(View.VISIBLE);

        // The application context ties the request to the app rather than to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(urlPath + position01 + ").jpg")
                .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar01.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into imageView01 itself; the
                // listener only hides the spinner.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failed load also hides the spinner, so a tile never keeps spinning; returning
                // false leaves the failure handling to Glide's target.
                progressBar01.setVisibility(View.GONE);

                return false;
            }
        })

                .into(imageView01);

        // Tiles two to six repeat the first request with their own number, image view and spinner,
        // so any change to the request has to be made in all six blocks.
        Glide.with(getApplicationContext())
                .load(urlPath + position02 + ").jpg")
                .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar02.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar02.setVisibility(View.GONE);
                return false;
            }
        })

                .into(imageView02);
        Glide.with(getApplicationContext())
                .load(urlPath + position03 + ").jpg")
                .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar03.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar03.setVisibility(View.GONE);
                return false;
            }
        })

                .into(imageView03);
        Glide.with(getApplicationContext())
                .load(urlPath + position04 + ").jpg")
                .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar04.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar04.setVisibility(View.GONE);
                return false;
            }
        })

                .into(imageView04);
        Glide.with(getApplicationContext())
                .load(urlPath + position05 + ").jpg")
                .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar05.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar05.setVisibility(View.GONE);
                return false;
            }
        })

                .into(imageView05);
        Glide.with(getApplicationContext())
                .load(urlPath + position06 + ").jpg")
                .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar06.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar06.setVisibility(View.GONE);
                return false;
            }
        })

                .into(imageView06);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties Glide's memory cache, which holds the decoded grid pictures; this runs on the
        // main thread, as Glide requires.
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    /**
     * Paging frames change the six numbers and reload the grid, and tile frames open IdeaWall with
     * that tile's number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frm_next:
                // Page forward only while the last tile is below the maximum. With maxPosition 90
                // the pages run 1..6, 7..12, ..., 85..90, and pressing again wraps around to the
                // first page.
                if (position06 < maxPosition) {
                    // From page 79 to 84 with maxPosition 90, position06 is 84, which is below 90,
                    // so the tiles become 85 to 90.
                    position01 = position01 + pageSize;
                    position02 = position02 + pageSize;
                    position03 = position03 + pageSize;
                    position04 = position04 + pageSize;
                    position05 = position05 + pageSize;
                    position06 = position06 + pageSize;

                    loadImages(position01, position02, position03, position04, position05, position06);
                } else {
                    // wrap around to the first page
                    position01 = 1;
                    position02 = 2;
                    position03 = 3;
                    position04 = 4;
                    position05 = 5;
                    position06 = 6;

                    loadImages(position01, position02, position03, position04, position05, position06);
                }
                break;
            case R.id.frm_previous:
                Logger.log(logTag, "im1ooo-->" + position01);
                // Stepping back from the first page (1..6) would go below picture 1.
                if (position01 - pageSize < 1) {
                    // wrap around to the last page
                    position01 = maxPosition - 5;
                    // With maxPosition 144 the last page is 139 to 144; this lines up with the
                    // forward paging because each of the four values set in onCreate is a multiple
                    // of six.
                    position02 = maxPosition - 4;
                    position03 = maxPosition - 3;
                    position04 = maxPosition - 2;
                    position05 = maxPosition - 1;
                    position06 = maxPosition;

                    loadImages(position01, position02, position03, position04, position05, position06);
                    Logger.log(logTag, "im1IN-->" + position01);
                } else {
                    // Only a position01 of 7 or more reaches here, so from 7 to 12 the page
                    // becomes 1 to 6.
                    position01 = position01 - pageSize;
                    position02 = position02 - pageSize;
                    position03 = position03 - pageSize;
                    position04 = position04 - pageSize;
                    position05 = position05 - pageSize;
                    position06 = position06 - pageSize;

                    loadImages(position01, position02, position03, position04, position05, position06);
                    Logger.log(logTag, "im1OUT-->" + position01);
                }
                break;
            case R.id.frmImage01:
                // IdeaWall gets the tile's picture number and the full address prefix rather than
                // the category name.
                Intent intent01 = new Intent(getBaseContext(), IdeaWall.class);
                intent01.putExtra("imgposition", position01);
                intent01.putExtra("imgurl_name", urlPath);
                startActivity(intent01);
                break;
            case R.id.frmImage02:
                Intent intent02 = new Intent(getBaseContext(), IdeaWall.class);
                intent02.putExtra("imgposition", position02);
                intent02.putExtra("imgurl_name", urlPath);
                startActivity(intent02);
                break;
            case R.id.frmImage03:
                Intent intent03 = new Intent(getBaseContext(), IdeaWall.class);
                intent03.putExtra("imgposition", position03);
                intent03.putExtra("imgurl_name", urlPath);
                startActivity(intent03);
                break;
            case R.id.frmImage04:
                Intent intent04 = new Intent(getBaseContext(), IdeaWall.class);
                intent04.putExtra("imgposition", position04);
                intent04.putExtra("imgurl_name", urlPath);
                startActivity(intent04);
                break;
            case R.id.frmImage05:
                Intent intent05 = new Intent(getBaseContext(), IdeaWall.class);
                intent05.putExtra("imgposition", position05);
                intent05.putExtra("imgurl_name", urlPath);
                startActivity(intent05);
                break;
            case R.id.frmImage06:
                Intent intent06 = new Intent(getBaseContext(), IdeaWall.class);
                intent06.putExtra("imgposition", position06);
                intent06.putExtra("imgurl_name", urlPath);
                startActivity(intent06);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_grid);

        // Without a url_path extra the activity is closed.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url_path")) {
            urlPath = getIntent().getExtras().getString("url_path");
            // The matches are exact and case-sensitive, and each known name sets its own picture
            // count.
            if (urlPath.equals("English")) {
                maxPosition = 144;
            } else if (urlPath.equals("Hindi")) {
                maxPosition = 60;
            } else if (urlPath.equals("hug")) {
                maxPosition = 144;
            } else if (urlPath.equals("love")) {
                maxPosition = 90;
            }


            // The prefix ends in an encoded space and an open bracket, so with position 12
            // loadImages requests a file named "1 (12).jpg" in the category folder.
            urlPath = "http://images.example/idea/" + urlPath + "/1%20(";
        } else {
            finish();
        }

        // Start on the first page, pictures 1 to 6.
        position01 = 1;
        position02 = 2;
        position03 = 3;
        position04 = 4;
        position05 = 5;
        position06 = 6;

        noMediaText = findViewById(R.id.imgNoMedia);


        nextFrame = findViewById(R.id.frm_next);
        previousFrame = findViewById(R.id.frm_previous);

        frame01 = findViewById(R.id.frmImage01);
        frame02 = findViewById(R.id.frmImage02);
        frame03 = findViewById(R.id.frmImage03);
        frame04 = findViewById(R.id.frmImage04);
        frame05 = findViewById(R.id.frmImage05);
        frame06 = findViewById(R.id.frmImage06);

        progressBar00 = findViewById(R.id.progressBar00);
        progressBar01 = findViewById(R.id.progressBar01);
        progressBar02 = findViewById(R.id.progressBar02);
        progressBar03 = findViewById(R.id.progressBar03);
        progressBar04 = findViewById(R.id.progressBar04);
        progressBar05 = findViewById(R.id.progressBar05);
        progressBar06 = findViewById(R.id.progressBar06);

        imageView01 = findViewById(R.id.image01);
        imageView02 = findViewById(R.id.image02);
        imageView03 = findViewById(R.id.image03);
        imageView04 = findViewById(R.id.image04);
        imageView05 = findViewById(R.id.image05);
        imageView06 = findViewById(R.id.image06);

        // The activity itself handles all eight clicks through onClick.
        nextFrame.setOnClickListener(this);
        previousFrame.setOnClickListener(this);

        frame01.setOnClickListener(this);
        frame02.setOnClickListener(this);
        frame03.setOnClickListener(this);
        frame04.setOnClickListener(this);
        frame05.setOnClickListener(this);
        frame06.setOnClickListener(this);

        // Without a network the grid stays empty and only a dialog is shown, though the paging
        // buttons still call loadImages later without checking again.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadImages(position01, position02, position03, position04, position05, position06);
        } else {
            permissionHelper.showAlertDialog(getActivityContext(), getString(R.string.connection_title),
                    getString(R.string.connection_not_available));
        }
        // The overall spinner is hidden right away, and the per-tile spinners show load progress
        // instead.
        progressBar00.setVisibility(View.GONE);
        // The network is checked again here, so the banner and interstitial setup only happen when
        // it is up.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }

    @Override
    public void showInterstitial() {
        // A new instance is built on every call, once the previous one is destroyed. The listener
        // is attached before loadAd() is called, so no callback is missed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, so it appears over the page whose load
                // triggered it.
                interstitialAd.show();
            }

            // Load errors are ignored, and the page change goes on without an ad.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        // Loading runs asynchronously, and show() only happens later in onAdLoaded.
        interstitialAd.loadAd();
    }
}
