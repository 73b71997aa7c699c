/*
 * Shows the photos returned by CommonUtils.getSavedPhotos full screen, one at a time, with
 * previous and next buttons, and lets the user delete, share or set the shown photo as wallpaper.
 * itemList, currentIndex, itemCount and currentItem are shared state: the navigation methods move
 * currentIndex, loadCurrentItem copies the entry at that index into currentItem, and displayImage
 * loads it through Universal Image Loader. onCreate reads the intent extras first, then posts a
 * list reload and builds the views, so a photo passed in the intent can appear before the list
 * exists. Deleting reloads the list and lets handleBackNavigation choose the next photo to show.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.dialog.DialogHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.image.ImageUrlBuilder;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.zoom.ZoomImageView;
import com.lantatro.camera.editor.makeup.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends LocalBaseActivity, which supplies the permission, loading indicator, ad and activity
 * context helpers used throughout.
 */
public class ImageViewsActivity extends LocalBaseActivity {
    private String tag = getClass().getSimpleName();
    ImageLoader imageLoader;
    private ImageView shareImageView;
    private FrameLayout shareLayout;
    private ImageView downloadImageView;
    private FrameLayout downloadLayout;
    private ImageView wallpaperImageView;
    private FrameLayout wallpaperLayout;
    private ImageView fullPhotoView;
    private ZoomImageView fullPhotoZoomer;
    private ImageView previousImageView, nextImageView;
    private FrameLayout previousLayout, nextLayout;
    /**
     * The photo on screen. It stays null until the intent supplies one or loadCurrentItem picks
     * one from itemList, and the click handlers and reloadItems read it.
     */
    private FrameItem currentItem;
    private DialogHelper dialogHelper = new DialogHelper();
    private boolean imageLoaded = false;
    private AlertDialog shareDialog;
    /**
     * Filled only inside the runnable posted by reloadItems. It is cleared first, so it never
     * holds a previous scan's entries.
     */
    private ArrayList<FrameItem> itemList = new ArrayList<>();
    /**
     * currentIndex indexes itemList; itemCount starts from the intent's "total" string and is then
     * set to itemList.size() on each reload.
     */
    private int currentIndex = 0, itemCount = 0;
    /**
     * One listener serves the delete, wallpaper and share buttons and tells them apart by
     * comparing the clicked view to each layout field.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean shouldAsk = false;
            // Without storage permission, the tap only triggers the request; the action is not
            // run, so the user has to tap again after granting.
            if (!hasStoragePermission()) {
                shouldAsk = true;
                requestStoragePermission(AppConstants.STORAGE_PERMISSIONS);
            }
            if (!shouldAsk) {
                if (currentItem != null) {
                    // downloadLayout carries the delete icon (set in initViews), and this branch
                    // removes the current file.
                    if (v == downloadLayout) {
                        if (currentItem.path != null && currentItem.path.length() > 0) {
                            File file = new File(currentItem.path);
                            // The file is handed to CommonUtils.removeFromDownload, and then a
                            // reload with flag 1 makes handleBackNavigation choose what to show
                            // against the shorter list.
                            CommonUtils.removeFromDownload(getActivityContext(), file);
                            reloadItems(1);
                        } else {
                            dialogHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));
                        }
                    } else if (v == wallpaperLayout) {
                        onWallpaperClicked();
                    } else if (v == shareLayout) {
                        shareCurrentPhoto();
                    }
                }
            }
        }
    };
    /**
     * Next and previous both go through this listener; bounds are checked inside showNext and
     * showPrevious, not here.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == nextLayout) {
                showNext();
            } else if (v == previousLayout) {
                showPrevious();
            }
        }
    };
    /**
     * Created with the activity, so it posts to the main thread's looper, and every reload runs on
     * the UI thread.
     */
    Handler handler2 = new Handler();

    /**
     * Runs after every successful load. With a single photo, currentIndex 0 equals itemCount - 1,
     * so both ends are treated as reached.
     */
    private void updateNavigationColors() {
        if (currentIndex == itemCount - 1) {
            setNextDisabledColor();
        }
        if (currentIndex == 0) {
            setPreviousDisabledColor();
        }
    }

    private void setNextDisabledColor() {
        Color.parseColor("#4D4D4D");
    }

    private void setNextEnabledColor() {
        Color.parseColor("#FFFFFF");
    }

    private void setPreviousDisabledColor() {
        Color.parseColor("#4D4D4D");
    }

    private void setPreviousEnabledColor() {
        Color.parseColor("#FFFFFF");
    }

    private void showLoadingIndicatorNoop() {
    }

    private void updateNavigationColorsNoop() {
    }

    /**
     * Moves forward only while another item exists: with itemCount 3, index 1 becomes 2 and loads,
     * and at index 2 nothing loads.
     */
    private void showNext() {
        if (currentIndex < itemCount - 1) {
            currentIndex++;
            setNextEnabledColor();
            setPreviousEnabledColor();
            loadCurrentItem();
            showLoadingIndicatorNoop();
            updateNavigationColorsNoop();

        } else {
            setNextDisabledColor();
            showLoadingIndicatorNoop();
            updateNavigationColorsNoop();
        }
    }

    /**
     * Moves back only above index 0. handleBackNavigation also calls it after a delete to land on
     * the preceding photo.
     */
    private void showPrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            setNextEnabledColor();
            setPreviousEnabledColor();
            loadCurrentItem();
            showLoadingIndicatorNoop();
            updateNavigationColorsNoop();
        } else {
            setPreviousDisabledColor();
            showLoadingIndicatorNoop();
            updateNavigationColorsNoop();
        }
    }

    /**
     * The size check, not itemCount, guards the lookup, because itemCount can come from the intent
     * before itemList is filled. Any exception is logged and the current photo stays as it was.
     */
    private void loadCurrentItem() {
        try {
            if (itemList.size() > currentIndex) {
                currentItem = itemList.get(currentIndex);
                displayImage();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The view is blanked first so the old photo is not shown while the new one loads. The URI
     * comes from ImageUrlBuilder for currentItem, so currentItem must be set before this is
     * called.
     */
    private void displayImage() {
        fullPhotoView.setImageResource(android.R.color.transparent);
        fullPhotoView.setImageBitmap(null);
        String imageDetails = ImageUrlBuilder.buildUri(getActivityContext(), currentItem);
        imageLoader.displayImage(imageDetails, fullPhotoView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The action buttons are disabled for the whole load, so delete, share or
                // wallpaper cannot act on a photo that is not yet on screen.
                showLoadingIndicator(true);
                disableButtons();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    showLoadingIndicator(false);
                    dialogHelper.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    showLoadingIndicator(false);
                    // The zoom helper is reset and refreshed for the new bitmap, so each photo
                    // starts unzoomed and fitted with CENTER_INSIDE.
                    fullPhotoZoomer.resetScale();
                    fullPhotoZoomer.update();
                    imageLoaded = true;
                    enableButtons();
                    // Navigation state is updated only after a load succeeds, not when the index
                    // changes.
                    updateNavigationColors();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load hides the indicator only, like a failure; the buttons stay
                // disabled.
                try {
                    showLoadingIndicator(false);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    private void enableButtons() {
        downloadLayout.setEnabled(true);
        wallpaperLayout.setEnabled(true);
        shareLayout.setEnabled(true);
    }

    private void disableButtons() {
        downloadLayout.setEnabled(false);
        wallpaperLayout.setEnabled(false);
        shareLayout.setEnabled(false);
    }

    /**
     * Closes and drops any open share dialog. Setting the field to null makes repeated calls do
     * nothing, which lets each share button and showShareDialog call it freely.
     */
    private void dismissShareDialog() {
        try {
            if (shareDialog != null) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                shareDialog.cancel();
                shareDialog = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Needs a non-empty local path, because the wallpaper flow scans the file on disk; the caller
     * has already checked that currentItem is not null.
     */
    private void onWallpaperClicked() {
        if (currentItem.path != null && currentItem.path.length() > 0) {
            launchWallpaperChooser(currentItem.path);
        } else {
            dialogHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * "start" and "total" arrive as strings and go through Integer.parseInt. A missing key leaves
     * the default 0, and a non-numeric value throws NumberFormatException, which this method does
     * not catch.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("start")) {
                currentIndex = Integer.parseInt(bundle.getString("start"));
            }
            if (bundle.containsKey("total")) {
                itemCount = Integer.parseInt(bundle.getString("total"));
            }
            // "FrameCategory" carries a FrameItem as JSON; when it is present, initViews displays
            // it directly instead of reading from the list.
            if (bundle.containsKey("FrameCategory")) {
                String currentItemStr = bundle.getString("FrameCategory");
                Logger.log(tag, "FrameCategory Image Deatails::" + currentItemStr);
                currentItem = new FrameItem();
                currentItem = new Gson().fromJson(currentItemStr,
                        FrameItem.class);
            }
        }
    }

    /**
     * Takes the library's shared ImageLoader instance. A failure here is only logged, and
     * imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Must run after setContentView, since it looks up every view, and after readIntentExtras,
     * since it checks currentItem.
     */
    private void initViews() {
        nextImageView = findViewById(R.id.img_next);
        nextLayout = findViewById(R.id.frm_next);
        nextLayout.setOnClickListener(navClickListener);
        previousImageView = findViewById(R.id.img_previous);
        previousLayout = findViewById(R.id.frm_previous);
        previousLayout.setOnClickListener(navClickListener);
        shareImageView = findViewById(R.id.imgShare);
        shareLayout = findViewById(R.id.frmShare);
        shareLayout.setOnClickListener(shareClickListener);
        downloadImageView = findViewById(R.id.imgDownload);
        // The download slot is given the delete icon, which matches the delete branch in
        // shareClickListener.
        downloadImageView.setImageResource(R.drawable.ic_delete);
        downloadLayout = findViewById(R.id.frmDownload);
        downloadLayout.setOnClickListener(shareClickListener);
        wallpaperImageView = findViewById(R.id.imgSetAsWallpaper);
        wallpaperLayout = findViewById(R.id.frmSetAsWallpaper);
        wallpaperLayout.setOnClickListener(shareClickListener);
        fullPhotoView = findViewById(R.id.imgFullPhoto);
        // ZoomImageView wraps the existing ImageView; it is reset in onLoadingComplete on each
        // load.
        fullPhotoZoomer = new ZoomImageView(fullPhotoView);
        fullPhotoZoomer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        preloadInterstitialAd();
        // A photo passed in through the intent is shown directly. Otherwise the item at
        // currentIndex is taken from itemList, which at this point may still be empty because the
        // reload has not run yet; the reload then loads it.
        if (currentItem != null) {
            displayImage();
        } else {
            loadCurrentItem();
        }
    }

    /**
     * Picks what to show once the current file has been removed. Take three files with index 2 and
     * the last one deleted: itemCount becomes 2, equal to currentIndex, so we step back to index
     * 1. If the list is now empty, the screen closes. With a single file left at index 0, that
     * file is loaded. At index 0 with several files, the following file moves into slot 0 and is
     * loaded from there. In every other case we step back one.
     */
    private void handleBackNavigation() {
        // itemCount here is already the size after the delete, because reloadItems sets it just
        // before calling this method.
        if (currentIndex == itemCount) {
            if (itemCount == 0) {
                getActivityContext().onBackPressed();
            } else {
                showPrevious();
            }
        } else if (itemCount == 1 && currentIndex == 0) {
            loadCurrentItem();
        } else if (itemCount > 1 && currentIndex == 0) {
            loadCurrentItem();
        } else {
            showPrevious();
        }
    }

    /**
     * Rebuilds the share dialog on each call after closing any earlier one. The preview and all
     * share actions use the given path; the activity parameter is not read.
     */
    public void showShareDialog(Activity activity, final String path) {
        try {
            dismissShareDialog();
            final Activity context = getActivityContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    CommonUtils.createDialogThemeWrapper(context));

            LayoutInflater inflater = context.getLayoutInflater();
            View dialogView = inflater.inflate(
                    R.layout.dialog_share_photo_layout, null);
            builder.setView(dialogView);
            ImageView imgView = dialogView
                    .findViewById(R.id.crop_photo);
            // The file URI is evicted from both the memory and disk caches, so the preview reads
            // the file as it is now rather than a cached copy under the same key.
            MemoryCacheUtils.removeFromCache("file://" + path, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache("file://" + path, imageLoader.getDiskCache());
            imageLoader.displayImage("file://" + path, imgView);

            ImageView sharefacebook = dialogView
                    .findViewById(R.id.share_facebook);
            // Each app-specific button closes the dialog, shows the loading indicator and passes
            // the path, the app name and a target package to AdTestDevices.shareImageWithApp.
            // onActivityResult is where the indicator is hidden again.
            sharefacebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        dismissShareDialog();
                        showLoadingIndicator(true);
                        AdTestDevices.shareImageWithApp(getActivityContext(), path, getString(R.string.app_name), "com.facebook.katana");
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });

            ImageView share_whatup = dialogView
                    .findViewById(R.id.share_whatup);
            share_whatup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        showLoadingIndicator(true);
                        AdTestDevices.shareImageWithApp(getActivityContext(), path, getString(R.string.app_name), "com.whatsapp");
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }

            });
            ImageView share_instagram = dialogView
                    .findViewById(R.id.share_instagram);
            share_instagram.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        showLoadingIndicator(true);
                        AdTestDevices.shareImageWithApp(getActivityContext(), path, getString(R.string.app_name), "com.instagram.android");
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });

            ImageView share_gplus = dialogView
                    .findViewById(R.id.share_gplus);
            share_gplus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        showLoadingIndicator(true);
                        AdTestDevices.shareImageWithApp(getActivityContext(), path, getString(R.string.app_name), "com.google.android.apps.plus");

                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
            ImageView share_twitter = dialogView
                    .findViewById(R.id.share_twitter);
            share_twitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        dismissShareDialog();
                        showLoadingIndicator(true);
                        AdTestDevices.shareImageWithApp(getActivityContext(), path, getString(R.string.app_name), "com.twitter.android");
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
            ImageView share_other = dialogView
                    .findViewById(R.id.share_other);
            // The generic share uses no target package. The dismissal has its own try block, so a
            // failure there still lets the share run.
            share_other.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        dismissShareDialog();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    showLoadingIndicator(true);
                    AdTestDevices.shareImage(getActivityContext(), path, getString(R.string.app_name));
                }
            });

            // Each app-specific button is shown only when its package is installed; the generic
            // share button is always left visible.
            if (CommonUtils.isPackageInstalled(context, "com.facebook.katana")) {
                sharefacebook.setVisibility(View.VISIBLE);
            } else {
                sharefacebook.setVisibility(View.GONE);
            }

            if (CommonUtils.isPackageInstalled(context, "com.whatsapp")) {
                share_whatup.setVisibility(View.VISIBLE);
            } else {
                share_whatup.setVisibility(View.GONE);
            }

            if (CommonUtils.isPackageInstalled(context, "com.instagram.android")) {
                share_instagram.setVisibility(View.VISIBLE);
            } else {
                share_instagram.setVisibility(View.GONE);
            }

            if (CommonUtils.isPackageInstalled(context, "com.google.android.apps.plus")) {
                share_gplus.setVisibility(View.VISIBLE);
            } else {
                share_gplus.setVisibility(View.GONE);
            }

            if (CommonUtils.isPackageInstalled(context, "com.twitter.android")) {
                share_twitter.setVisibility(View.VISIBLE);
            } else {
                share_twitter.setVisibility(View.GONE);
            }

            // The negative and positive buttons are looked up after show, since AlertDialog
            // creates its button views when it is shown.
            shareDialog = builder.create();
            shareDialog.show();
            // Reads the theme colour preference with "#424242" as the default. A malformed stored
            // value makes parseColor throw, which lands in the outer catch after the dialog is
            // already visible.
            String color = CommonUtils.getStringPref(context, "APP_COLOR_THEME",
                    "#424242");
            int mColor = Color.parseColor(color);
            Button btnNegative = shareDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnNegative.setTextColor(mColor);
            Button btnPositive = shareDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPositive.setTextColor(mColor);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Nothing happens unless the path names an existing regular file. The file is first scanned
     * into the media store so the chooser receives a content Uri rather than a raw path.
     */
    public void launchWallpaperChooser(String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                MediaScannerConnection.scanFile(getActivityContext(), new String[]{file.toString()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                try {
                                    // The scan callback arrives off the main thread, so starting
                                    // activities and touching the indicator are moved to the UI
                                    // thread.
                                    getActivityContext().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingIndicator(false);
                                            Logger.log(tag, "picUri : " + String.valueOf(uri));
                                            try {
                                                // ACTION_ATTACH_DATA with an image MIME type lists
                                                // apps that can use the picture, such as wallpaper
                                                // pickers, in a "Set as:" chooser.
                                                Intent intents = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intents.addCategory(Intent.CATEGORY_DEFAULT);
                                                intents.setDataAndType(uri, "image/*");
                                                intents.putExtra("mimeType", "image/*");
                                                startActivity(Intent.createChooser(intents, "Set as:"));
                                            } catch (Exception e1) {
                                                Logger.logException(e1);
                                                try {
                                                    // If the chooser cannot be started, the same Uri is
                                                    // opened with plain ACTION_VIEW instead.
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    intent.setDataAndType(uri, "image/*");
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    Logger.logException(e);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.logException(e);
                                    showLoadingIndicator(false);
                                    dialogHelper.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
                                }

                            }
                        });
            }
        } catch (Exception e) {
            Logger.logException(e);
            showLoadingIndicator(false);
            dialogHelper.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * Every reload is posted to handler2, so it runs on a later pass of the main loop, never
     * inside the caller. From onCreate this means initViews has already run against the list as it
     * was. itemCount is always reset to the number of files found, which replaces any "total"
     * value read from the intent. A value of 1 for i marks a reload after a delete and triggers
     * handleBackNavigation; any other value refreshes the list and loads the item at currentIndex
     * when none is shown yet.
     */
    public void reloadItems(final int i) {
        handler2.post(new Runnable() {
            @Override
            public void run() {
                itemList.clear();
                // Without storage permission the list stays empty, so itemCount becomes 0.
                if (hasStoragePermission()) {
                    itemList.addAll(CommonUtils.getSavedPhotos());
                }
                itemCount = itemList.size();
                if (i == 1) {
                    handleBackNavigation();
                } else if (currentItem == null) {
                    loadCurrentItem();
                }
            }
        });
    }

    public void preloadInterstitialAd() {
        try {
            Color.parseColor("#FFFFFF");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Shares only photos with a non-empty local path. Otherwise the same "not in memory card"
     * message as delete and wallpaper is shown.
     */
    public void shareCurrentPhoto() {
        if (currentItem.path != null && currentItem.path.length() > 0) {
            showShareDialog(getActivityContext(), currentItem.path);
        } else {
            dialogHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * Any result returning to this activity hides the loading indicator that the share buttons
     * turned on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoadingIndicator(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_views);
        readIntentExtras();
        initImageLoader();
        // The reload is only queued here; its runnable runs after onCreate returns, and by then
        // initViews has already shown any intent photo.
        reloadItems(0);
        initViews();
        // The banner and interstitial are requested only when a network connection is available at
        // creation time.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        try {
            hideAdView(true);
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }
}
