/*
 * Shows one image from a numbered remote series full screen and lets the user step forward and
 * back, download the current image to the photo folder, delete that copy, set it as wallpaper or
 * share it. Each click handler builds the image URL from baseUrl and imagePosition and either
 * loads it with Glide or passes it to startDownload, which fixes the target file and runs
 * DownloadTask. The task's completion callback swaps the download and delete frames and then acts
 * on pendingAction. The UI handlers and the task share savedPath, fileName, destinationFile and
 * pendingAction, and onCreate must run first to set baseUrl and bind the views.
 */
package com.lantatro.camera.editor.makeup.Idea;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lantatro.camera.editor.makeup.Activity.LocalBaseActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdeaWall extends LocalBaseActivity implements View.OnClickListener {
    FrameLayout setAsWallpaperFrame, downloadFrame, deleteFrame;
    ImageView fullPhotoView, setAsWallpaperView, downloadButton, shareButton, previousButton, nextButton, actionDownloadButton;
    /**
     * URL prefix taken from the "imgurl_name" extra; every image URL is this prefix followed by
     * the position and ").jpg", so position 7 appends "7).jpg".
     */
    String baseUrl;
    int imagePosition = 0;
    String currentUrl;

    /**
     * Work to run after the next download succeeds: 0 nothing, 1 set as wallpaper, 2 share;
     * onDownloadComplete resets it to 0 before acting, so each request runs once.
     */
    int pendingAction = 0;
    /**
     * Full path of the latest download target; it is null until startDownload runs, and
     * downloadFile returns it as its success value.
     */
    String savedPath;
    /**
     * Picked in onCreate from words found in baseUrl and read only by checkPosition; it stays 90
     * when no word matches.
     */
    int maxTextWidth = 90;
    File destinationFile;
    String fileName;
    String saveDirectory;
    ProgressBar progressBar;
    /**
     * Counts next and previous clicks together so an interstitial can be shown on every fourth
     * one.
     */
    int clickCount = 0;

    /**
     * Shows the spinner, then lets Glide fetch the URL into fullPhotoView; both listener callbacks
     * hide the spinner, and returning false leaves Glide's own handling of the result or error in
     * place.
     */
    private void loadImage(String imageUrl) {
        final ProgressBar loadingBar = findViewById(R.id.progress);
        loadingBar.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load(imageUrl).dontAnimate().dontTransform().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                loadingBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable bitmapGlideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                loadingBar.setVisibility(View.GONE);
                return false;
            }
        }).into(fullPhotoView);
    }

    private void checkPosition(int imagePosition2) {


        String position_replace_text;
        if (imagePosition2 == 0) {
            position_replace_text = maxTextWidth + "";
        } else {
            position_replace_text = imagePosition2 + "";
        }


        if (position_replace_text.equals(maxTextWidth + "")) {

        } else {

        }
    }

    /**
     * Fixes the destination fields before the task starts, because the background thread reads
     * destinationFile and onDownloadComplete reads savedPath and fileName.
     */
    private void startDownload(String downloadUrl) {


        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = df.format(new Date());
        saveDirectory = CommonUtils.ensurePhotoDirectory(getActivityContext(), true);
        // A timestamp from the "yyyyMMddHHmmss" pattern plus "_0" and the position, so position 5
        // ends in "_05.jpg" and position 12 in "_012.jpg"; the timestamp keeps repeated downloads
        // from overwriting each other unless they fall in the same second.
        fileName = "superhero_photo_" + date + "_0" + imagePosition + ".jpg";
        destinationFile = new File(saveDirectory + "/" + fileName);
        savedPath = saveDirectory + "/" + fileName;
        new DownloadTask().execute(downloadUrl);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }


    /**
     * doInBackground runs on a worker thread and does the network and file I/O; onPreExecute and
     * onPostExecute run on the UI thread, which is why only they touch views.
     */
    class DownloadTask extends AsyncTask<String, String, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            return downloadFile(urls);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloadComplete((String) result);
        }

        @Override
        protected void onProgressUpdate(String[] values) {
            // Progress strings are forwarded to onDownloadProgress, whose body is empty, so the
            // computed percentage is never displayed.
            onDownloadProgress(values);
        }

        protected void onDownloadProgress(String... progress) {
        }


        /**
         * This runs on the UI thread after every download task, so the views can be changed here.
         * The delete frame replaces the download frame once the download has succeeded; a failed
         * one (a null result) is reported and changes nothing else.
         */
        protected void onDownloadComplete(String result) {
            progressBar.setVisibility(View.GONE);
            if (result == null) {
                permissionHelper.showToast(getActivityContext(), getString(R.string.Fail_to_load_image));
                return;
            }
            permissionHelper.showToast(getActivityContext(), getString(R.string.Downloaded_successfully));

            downloadFrame.setVisibility(View.GONE);
            deleteFrame.setVisibility(View.VISIBLE);
            if (savedPath != null) {
                if (pendingAction == 1) {
                    pendingAction = 0;

                    setAsWallpaper(savedPath);
                }
                if (pendingAction == 2) {
                    pendingAction = 0;

                    AdTestDevices.shareImage(getActivityContext(), savedPath, fileName);
                }
            }
        }


        /**
         * Reads the first URL, streams it into destinationFile in 1024-byte chunks and returns
         * savedPath on success or null on any exception, which onDownloadComplete reports as a
         * failure.
         */
        protected String downloadFile(String... sUrl) {
            try {
                URL imageURL = new URL(sUrl[0]);
                URLConnection connection = imageURL.openConnection();
                connection.connect();
                // The length comes from the first connection, while the bytes are read through a
                // separate openStream call on the same URL.
                int imageLength = connection.getContentLength();
                InputStream is = new BufferedInputStream(imageURL.openStream(), 8192);

                OutputStream outstream = new FileOutputStream(destinationFile);
                byte data[] = new byte[1024];
                long downloading = 0;
                int bytesRead;
                while ((bytesRead = is.read(data)) != -1) {
                    downloading += bytesRead;
                    // The percentage is the bytes so far times 100 over the total, for example
                    // 512000 of 1024000 bytes gives 50.
                    publishProgress("" + (int) ((downloading * 100) / imageLength));
                    outstream.write(data, 0, bytesRead);
                }

                outstream.flush();
                outstream.close();
                is.close();
                return savedPath;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Has the media scanner index the file so a content Uri can be handed to other apps; a path
     * that is not an existing file does nothing.
     */
    public void setAsWallpaper(String filePath) {
        try {
            File file = new File(filePath);
            if (file.isFile()) {
                MediaScannerConnection.scanFile(getActivityContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, final Uri uri) {
                        try {
                            // The scan-completed callback is not run on the UI thread, so starting
                            // activities and logging are posted back with runOnUiThread.
                            getActivityContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log(logTag, "picUri : " + String.valueOf(uri));

                                    try {
                                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setDataAndType(uri, "image/*");
                                        intent.putExtra("mimeType", "image/*");
                                        // Offers a chooser for the attach-data action so the user
                                        // can pick a wallpaper or contact-photo handler.
                                        startActivity(Intent.createChooser(intent, "Set as:"));
                                    } catch (Exception e) {
                                        Logger.logException(e);
                                        try {
                                            // If the chooser cannot be started, the image is
                                            // opened with a plain view intent as a fallback; a
                                            // second failure is only logged.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(uri, "image/*");
                                            startActivity(intent);
                                        } catch (Exception e1) {
                                            Logger.logException(e1);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Logger.logException(e);
                            permissionHelper.showToast(getActivityContext(), getString(R.string.Fail_to_load_image));
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.logException(e);
            permissionHelper.showToast(getActivityContext(), getString(R.string.Fail_to_load_image));
        }
    }

    @Override
    public void onClick(View view) {
        Logger.log("imgposition", "imgposition-PUB------>" + imagePosition);
        switch (view.getId()) {
            // Deletes the downloaded copy and restores the download frame, undoing the swap done
            // in onDownloadComplete.
            case R.id.frmdelete:
                if (saveDirectory != null) {
                    new File(savedPath).delete();
                    downloadFrame.setVisibility(View.VISIBLE);
                    deleteFrame.setVisibility(View.GONE);
                    permissionHelper.showToast(getActivityContext(), getString(R.string.Deleted_successfully));
                }
                break;
            // The action-bar download shares the image once it has been saved.
            case R.id.action_bar_icon_downloand:
                if (CommonUtils.isNetworkAvailable(getActivityContext())) {
                    currentUrl = baseUrl + imagePosition + ").jpg";
                    startDownload(currentUrl);
                    // Setting pendingAction after the task has started still works, because
                    // onPostExecute is posted to the UI thread and cannot run until this click
                    // handler returns.
                    pendingAction = 2;
                } else {
                    permissionHelper.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
                break;
            // A plain download with no follow-up; it also resets any earlier share or wallpaper
            // request that is still pending.
            case R.id.frmDownload:
                if (CommonUtils.isNetworkAvailable(getActivityContext())) {
                    currentUrl = baseUrl + imagePosition + ").jpg";
                    startDownload(currentUrl);
                    pendingAction = 0;
                } else {
                    permissionHelper.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
                break;
            case R.id.frmSetAsWallpaper:
                if (CommonUtils.isNetworkAvailable(getActivityContext())) {
                    currentUrl = baseUrl + imagePosition + ").jpg";
                    startDownload(currentUrl);
                    pendingAction = 1;
                } else {
                    permissionHelper.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
                break;
            case R.id.img_next:
                clickCount++;
                // With the count shared by both arrows, the fourth, eighth and later clicks in
                // either direction show an interstitial.
                if (clickCount % 4 == 0) {
                    showInterstitial();
                }
                checkPosition(imagePosition);
                imagePosition++;
                currentUrl = baseUrl + imagePosition + ").jpg";

                loadImage(currentUrl);
                Logger.log("imgposition", "imgposition-+------>" + imagePosition);
                break;
            case R.id.img_previous:
                clickCount++;
                if (clickCount % 4 == 0) {
                    showInterstitial();
                }
                checkPosition(imagePosition);
                imagePosition--;
                currentUrl = baseUrl + imagePosition + ").jpg";
                loadImage(currentUrl);
                Logger.log("imgposition", "imgposition------->" + imagePosition);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_wall);
        Bundle e = this.getIntent().getExtras();
        if (e != null) {
            // A missing position extra starts the viewer at 0.
            imagePosition = e.getInt("imgposition", 0);
            baseUrl = this.getIntent().getExtras().getString("imgurl_name");
        }

        // The first matching word wins, checked in this order; "English" and "hug" both give 144.
        if (baseUrl.contains("English")) {
            maxTextWidth = 144;
        } else if (baseUrl.contains("Hindi")) {
            maxTextWidth = 60;
        } else if (baseUrl.contains("hug")) {
            maxTextWidth = 144;
        } else if (baseUrl.contains("love")) {
            maxTextWidth = 90;
        }

        Color.parseColor("#424242");
        Color.parseColor("#77777777");
        fullPhotoView = findViewById(R.id.imgFullPhoto);
        fullPhotoView.setOnTouchListener(new com.b.a.b(IdeaWall.this));
        setAsWallpaperView = findViewById(R.id.imgSetAsWallpaper);
        downloadButton = findViewById(R.id.imgDownload);
        shareButton = findViewById(R.id.imgShare);
        previousButton = findViewById(R.id.img_previous);
        nextButton = findViewById(R.id.img_next);
        actionDownloadButton = findViewById(R.id.action_bar_icon_downloand);
        actionDownloadButton.setOnClickListener(this);
        setAsWallpaperFrame = findViewById(R.id.frmSetAsWallpaper);
        downloadFrame = findViewById(R.id.frmDownload);
        deleteFrame = findViewById(R.id.frmdelete);
        deleteFrame.setOnClickListener(this);
        deleteFrame.setVisibility(View.GONE);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        setAsWallpaperFrame.setOnClickListener(this);
        downloadFrame.setOnClickListener(this);
        progressBar = findViewById(R.id.progress00);

        checkPosition(imagePosition);

        // The URL is built even when offline so currentUrl always matches imagePosition; the image
        // itself loads only when a network is available.
        currentUrl = baseUrl + imagePosition + ").jpg";
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            currentUrl = baseUrl + imagePosition + ").jpg";
            loadImage(currentUrl);
        } else {
            permissionHelper.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
        // Cleared here so the wallpaper and share steps in onDownloadComplete run only after a
        // download in this activity has set a path.
        savedPath = null;

        // Banner and interstitial ads are requested only when a network is available, in the same
        // way as the first image load.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }

    }


}
