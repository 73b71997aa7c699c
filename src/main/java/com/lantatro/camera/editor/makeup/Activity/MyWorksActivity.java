/*
 * Shows the user's saved photos in a nine-cell grid, one page at a time, and opens a tapped photo
 * in ImageViewsActivity. onCreate binds the cells and calls loadFrames, which posts a job that
 * refills the shared frameItems list from CommonUtils.getSavedPhotos() and then calls changePage.
 * changePage clears every cell, moves pageIndex, and calls showCurrentPage, which tags each filled
 * cell with its FrameItem and starts an asynchronous ImageLoader display that toggles that cell's
 * progress bar. The next and previous buttons page through the list, and every press also calls
 * the ad helpers. When the viewer returns, the list is reloaded with direction 2, which steps back
 * a page if the current one is now past the end.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.Gson;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.dialog.DialogHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.image.ImageUrlBuilder;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;

import java.util.ArrayList;

public class MyWorksActivity extends LocalBaseActivity {
    /**
     * Simple class name, used as the log tag for every Logger call here.
     */
    private String tag;
    private ImageView nextIcon;
    private ImageView previousIcon;
    private ImageView gridImage1;
    private ImageView gridImage2;
    private ImageView gridImage3;
    private ImageView gridImage4;
    private ImageView gridImage5;
    private ImageView gridImage6;
    private ImageView gridImage7;
    private ImageView gridImage8;
    private ImageView gridImage9;
    /**
     * Shared Universal Image Loader instance, set by initImageLoader before initViews runs; used
     * to start and cancel the display of each cell.
     */
    ImageLoader imageLoader;
    private TextView noMediaText;
    private TextView pageText;
    private ProgressBar gridProgress1;
    private ProgressBar gridProgress2;
    private ProgressBar gridProgress3;
    private ProgressBar gridProgress4;
    private ProgressBar gridProgress5;
    private ProgressBar gridProgress6;
    private ProgressBar gridProgress7;
    private ProgressBar gridProgress8;
    private ProgressBar gridProgress9;
    private FrameLayout nextButton;
    private FrameLayout previousButton;
    private DialogHelper stickerManager;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity;
     * loadFrames queues its reload on it instead of running it inline.
     */
    private Handler handler3;
    /**
     * Photos for every page, in the order CommonUtils.getSavedPhotos returns them; cleared and
     * refilled in place by each loadFrames job, so the grid and the pager read the same list.
     */
    private ArrayList<FrameItem> frameItems;
    /**
     * Shared by all nine grid cells; each cell's tag tells it which FrameItem was tapped.
     */
    View.OnClickListener gridClickListener;
    /**
     * Shared by the next and previous buttons; it tells them apart by comparing the clicked view
     * with each field.
     */
    View.OnClickListener pagerClickListener;
    /**
     * Number of grid cells per page; it must match the nine ImageViews, because showCurrentPage
     * fills offsets 0 to 8 from pageIndex * itemsPerPage.
     */
    private int itemsPerPage;
    /**
     * Zero-based page shown in the grid; changed only by changePage.
     */
    private int pageIndex;
    /**
     * Copy of frameItems.size() taken by showCurrentPage when the list is non-empty; it is 0 until
     * the first non-empty page is shown, and it is not reset when a later load finds nothing.
     */
    private int totalImages;

    /**
     * Builds the listeners before any view exists; they read the view and paging fields only when
     * clicked, after initViews has set them.
     */
    public MyWorksActivity() {
        super();
        tag = this.getClass().getSimpleName();
        stickerManager = new DialogHelper();
        handler3 = new Handler();
        frameItems = new ArrayList<>();

        // Handles a tap on any grid cell: it asks for storage permission if it is missing,
        // otherwise it opens the cell's photo in the viewer.
        gridClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean shouldReturn = false;
                // Without permission the tap only triggers the request and stops; the user has to
                // tap again after granting it.
                if (!hasStoragePermission()) {
                    requestStoragePermission(AppConstants.STORAGE_PERMISSIONS);
                    shouldReturn = true;
                }

                if (shouldReturn) {
                    return;
                }

                // showCurrentPage sets this tag to the cell's FrameItem, and clearGridImages
                // resets it to null, so an empty cell on a short last page ends up in the "No
                // photo" branch.
                FrameItem frameItem1 = (FrameItem) view.getTag();
                if (frameItem1 != null) {
                    // Index of the tapped cell within the whole list
                    int startIndex = pageIndex * itemsPerPage;
                    if (view == gridImage1) {
                        startIndex = startIndex;
                    } else if (view == gridImage2) {
                        startIndex++;
                    } else if (view == gridImage3) {
                        startIndex += 2;
                    } else if (view == gridImage4) {
                        startIndex += 3;
                    } else if (view == gridImage5) {
                        startIndex += 4;
                    } else if (view == gridImage6) {
                        startIndex += 5;
                    } else if (view == gridImage7) {
                        startIndex += 6;
                    } else if (view == gridImage8) {
                        startIndex += 7;
                    } else if (view == gridImage9) {
                        startIndex += 8;
                    }
                    // For example, the fifth cell on page index 1 gives 1 * 9 + 4 = 13, which
                    // becomes the "start" extra for the viewer.
                    openFrameViewer(frameItem1, startIndex);
                } else {
                    Logger.log(tag, "No photo");
                }
            }
        };

        // Moves the grid one page forward or back; it ignores presses until a non-empty list has
        // set totalImages.
        pagerClickListener = new View.OnClickListener() {

            public void onClick(View view) {
                if (totalImages != 0) {
                    if (view == nextButton) {
                        Logger.log(tag, "page number:" + totalImages / itemsPerPage);
                        // Integer division gives the last page index when the count is not a
                        // multiple of nine: 20 items gives 20 / 9 = 2, so page index 2 cannot
                        // advance.
                        if (pageIndex == totalImages / itemsPerPage) {
                            setNextTintDark();
                            tryShowInterstitial();
                            rotateAd();
                        } else {
                            // Second end check, for counts that are an exact multiple of nine:
                            // with 18 items, 18 / 9 = 2 never matches the last index 1, but (1 +
                            // 1) * 9 = 18 equals the size, so the page stays.
                            int startIndex = ((pageIndex + 1) * itemsPerPage);
                            if (frameItems.size() == startIndex) {
                                setNextTintDark();
                                tryShowInterstitial();
                                rotateAd();
                            } else {
                                // Only this branch moves forward; in every branch the ad calls run
                                // whether or not the page changed.
                                setNextTintLight();
                                setPreviousTintLight();
                                changePage(1);
                                tryShowInterstitial();
                                rotateAd();
                            }
                        }
                    } else if (view == previousButton) {
                        // Page index 0 is the first page, so previous leaves the grid unchanged
                        // and only runs the ad calls.
                        if (pageIndex == 0) {
                            setPreviousTintDark();
                            tryShowInterstitial();
                            rotateAd();
                        } else {
                            setNextTintLight();
                            setPreviousTintLight();
                            // Decrements pageIndex and redraws the grid; changePage(2) also
                            // triggers this path through performClick.
                            changePage(-1);
                            tryShowInterstitial();
                            rotateAd();
                        }
                    }
                } else {
                    // Reached while no non-empty list has been shown yet, so both buttons do
                    // nothing.
                    Logger.log(tag, "total page is " + totalImages);
                }
            }
        };

        // Nine cells per page, starting on the first page with no count recorded yet.
        itemsPerPage = 9;
        pageIndex = 0;
        totalImages = 0;
    }

    /**
     * If ImageLoader.getInstance() throws, imageLoader stays null. Later loader calls then throw inside the try
     * blocks of clearGridImages and changePage and are only logged.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Binds the "no media" text, pager and nine cell/progress pairs from activity_gallary, wires
     * the listeners, then starts the first load; it must run after setContentView.
     */
    private void initViews() {
        // Hidden until updateEmptyView finds the loaded list empty.
        noMediaText = findViewById(R.id.imgNoMedia);
        noMediaText.setBackgroundResource(R.drawable.bg_white);
        noMediaText.setText(R.string.no_download);
        noMediaText.setVisibility(View.GONE);

        // The page number is written on every showCurrentPage, but the label starts INVISIBLE and
        // nothing here shows it.
        pageText = findViewById(R.id.txt_page);
        pageText.setVisibility(View.INVISIBLE);
        nextIcon = findViewById(R.id.img_next);
        nextButton = findViewById(R.id.frm_next);
        nextButton.setOnClickListener(pagerClickListener);
        previousIcon = findViewById(R.id.img_previous);
        previousButton = findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(pagerClickListener);
        // Each cell shares gridClickListener; the tap handler relies on these exact field
        // references to work out the cell's offset.
        gridImage1 = findViewById(R.id.image01);
        gridImage1.setOnClickListener(gridClickListener);
        gridImage2 = findViewById(R.id.image02);
        gridImage2.setOnClickListener(gridClickListener);
        gridImage3 = findViewById(R.id.image03);
        gridImage3.setOnClickListener(gridClickListener);
        gridImage4 = findViewById(R.id.image04);
        gridImage4.setOnClickListener(gridClickListener);
        gridImage5 = findViewById(R.id.image05);
        gridImage5.setOnClickListener(gridClickListener);
        gridImage6 = findViewById(R.id.image06);
        gridImage6.setOnClickListener(gridClickListener);
        gridImage7 = findViewById(R.id.image07);
        gridImage7.setOnClickListener(gridClickListener);
        gridImage8 = findViewById(R.id.image08);
        gridImage8.setOnClickListener(gridClickListener);
        gridImage9 = findViewById(R.id.image09);
        gridImage9.setOnClickListener(gridClickListener);

        // Each bar starts hidden and is shown only while its cell's image is loading.
        gridProgress1 = findViewById(R.id.progressBar01);
        gridProgress1.setVisibility(View.GONE);
        gridProgress2 = findViewById(R.id.progressBar02);
        gridProgress2.setVisibility(View.GONE);
        gridProgress3 = findViewById(R.id.progressBar03);
        gridProgress3.setVisibility(View.GONE);
        gridProgress4 = findViewById(R.id.progressBar04);
        gridProgress4.setVisibility(View.GONE);
        gridProgress5 = findViewById(R.id.progressBar05);
        gridProgress5.setVisibility(View.GONE);
        gridProgress6 = findViewById(R.id.progressBar06);
        gridProgress6.setVisibility(View.GONE);
        gridProgress7 = findViewById(R.id.progressBar07);
        gridProgress7.setVisibility(View.GONE);
        gridProgress8 = findViewById(R.id.progressBar08);
        gridProgress8.setVisibility(View.GONE);
        gridProgress9 = findViewById(R.id.progressBar09);
        gridProgress9.setVisibility(View.GONE);
        // Runs after all nine bars are bound, because it applies the theme colour to each one.
        tintProgressBars();

        // -2 matches none of changePage's direction cases, so pageIndex stays at 0 and the first
        // page is shown once the posted load runs.
        loadFrames(-2);
    }

    /**
     * Shows the "no media" text when the list is empty and hides it again otherwise; it also calls
     * both dark-tint helpers.
     */
    private void updateEmptyView() {
        // frameItems is created in the constructor and only cleared and refilled, so the empty
        // check decides this branch.
        if (frameItems != null && frameItems.isEmpty()) {
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }
            setPreviousTintDark();
            setNextTintDark();
        } else if (noMediaText.getVisibility() == View.VISIBLE) {
            noMediaText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the cells for pageIndex from frameItems; on an empty list it changes nothing, leaving
     * the cells as clearGridImages left them.
     */
    private void showCurrentPage() {
        int totalItems = frameItems.size();
        if (totalItems > 0) {
            // Refreshed on every non-empty page so the pager's bounds checks and the viewer's
            // "total" extra follow the latest reload.
            totalImages = totalItems;
            Logger.log(tag, "total images :" + totalImages);
            pageText.setText("" + (pageIndex + 1));
            // Index in frameItems of the first cell; page index 2 starts at entry 18.
            int startEntryNumber = pageIndex * itemsPerPage;
            updateNavigationVisibility();


            // Each cell is filled only if the list reaches its offset, so a last page of 20 items
            // fills cells one and two and leaves the other seven empty.
            if (frameItems.size() > startEntryNumber) {
                gridImage1.setTag(frameItems.get(startEntryNumber));
                // The tag is set before the load starts, so the cell can be tapped while its image
                // is still loading.
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber)), gridImage1,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress1Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress1Visible(false);
                            }

                            // On failure the same URI is displayed once more with no listener, so
                            // a second failure is not retried and the bar stays hidden.
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress1Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber)), gridImage1);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress1Visible(false);
                            }
                        });
            }


            // Second cell, offset 1; it repeats the first cell's pattern with its own progress
            // bar, as do cells three to nine below.
            if (frameItems.size() > startEntryNumber + 1) {
                gridImage2.setTag(frameItems.get(startEntryNumber + 1));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 1)), gridImage2,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress2Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress2Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress2Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 1)), gridImage2);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress2Visible(false);
                            }
                        });
            }


            if (frameItems.size() > startEntryNumber + 2) {
                gridImage3.setTag(frameItems.get(startEntryNumber + 2));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 2)), gridImage3,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress3Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress3Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress3Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 2)), gridImage3);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress3Visible(false);
                            }
                        });
            }

            // Fourth cell, offset 3.
            if (frameItems.size() > startEntryNumber + 3) {
                gridImage4.setTag(frameItems.get(startEntryNumber + 3));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 3)), gridImage4,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress4Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress4Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress4Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 3)), gridImage4);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress4Visible(false);
                            }
                        });
            }


            if (frameItems.size() > startEntryNumber + 4) {
                gridImage5.setTag(frameItems.get(startEntryNumber + 4));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 4)), gridImage5,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress5Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress5Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress5Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 4)), gridImage5);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress5Visible(false);
                            }
                        });
            }


            if (frameItems.size() > startEntryNumber + 5) {
                gridImage6.setTag(frameItems.get(startEntryNumber + 5));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 5)), gridImage6,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress6Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress6Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress6Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 5)), gridImage6);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress6Visible(false);
                            }
                        });
            }

            // Seventh cell, offset 6.
            if (frameItems.size() > startEntryNumber + 6) {
                gridImage7.setTag(frameItems.get(startEntryNumber + 6));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 6)), gridImage7,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress7Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress7Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress7Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 6)), gridImage7);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress7Visible(false);
                            }
                        });
            }

            if (frameItems.size() > startEntryNumber + 7) {
                gridImage8.setTag(frameItems.get(startEntryNumber + 7));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 7)), gridImage8,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress8Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress8Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress8Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 7)), gridImage8);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress8Visible(false);
                            }
                        });
            }

            // Ninth and last cell, offset 8; with nine items per page, this is the final entry of
            // the page.
            if (frameItems.size() > startEntryNumber + 8) {
                gridImage9.setTag(frameItems.get(startEntryNumber + 8));
                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 8)), gridImage9,
                        new ImageLoadingListener() {

                            public void onLoadingStarted(String imageUri, View view) {
                                setProgress9Visible(true);
                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setProgress9Visible(false);
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                setProgress9Visible(false);
                                imageLoader.displayImage(ImageUrlBuilder.buildUri(getActivityContext(), frameItems.get(startEntryNumber + 8)), gridImage9);
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                                setProgress9Visible(false);
                            }
                        });
            }
        }
    }

    /**
     * Calls the dark-tint helper for next on the last page and for previous on the first page; it
     * uses the same integer-division test as the next button.
     */
    private void updateNavigationVisibility() {
        if (pageIndex == totalImages / itemsPerPage) {
            setNextTintDark();
        }

        if (pageIndex == 0) {
            setPreviousTintDark();
        }
    }

    /**
     * Resets all nine cells for a page change: each cell gets a transparent drawable, a null tag,
     * and its pending display cancelled, then every progress bar is hidden.
     */
    private void clearGridImages() {
        try {
            // The null checks allow this to run before initViews has bound the views; an exception
            // on one cell skips the rest, and it is only logged.
            if (gridImage1 != null) {
                gridImage1.invalidate();
                gridImage1.setImageBitmap(null);
                gridImage1.setImageResource(R.drawable.transperent_full);
                gridImage1.setTag(null);
                // Cancelling stops a load started for the previous page from finishing into this
                // cell after it has been reused.
                imageLoader.cancelDisplayTask(gridImage1);
            }

            if (gridImage2 != null) {
                gridImage2.invalidate();
                gridImage2.setImageBitmap(null);
                gridImage2.setImageResource(R.drawable.transperent_full);
                gridImage2.setTag(null);
                imageLoader.cancelDisplayTask(gridImage2);
            }

            if (gridImage3 != null) {
                gridImage3.invalidate();
                gridImage3.setImageBitmap(null);
                gridImage3.setImageResource(R.drawable.transperent_full);
                gridImage3.setTag(null);
                imageLoader.cancelDisplayTask(gridImage3);
            }

            if (gridImage4 != null) {
                gridImage4.invalidate();
                gridImage4.setImageBitmap(null);
                gridImage4.setImageResource(R.drawable.transperent_full);
                gridImage4.setTag(null);
                imageLoader.cancelDisplayTask(gridImage4);
            }

            if (gridImage5 != null) {
                gridImage5.invalidate();
                gridImage5.setImageBitmap(null);
                gridImage5.setImageResource(R.drawable.transperent_full);
                gridImage5.setTag(null);
                imageLoader.cancelDisplayTask(gridImage5);
            }

            if (gridImage6 != null) {
                gridImage6.invalidate();
                gridImage6.setImageBitmap(null);
                gridImage6.setImageResource(R.drawable.transperent_full);
                gridImage6.setTag(null);
                imageLoader.cancelDisplayTask(gridImage6);
            }

            if (gridImage7 != null) {
                gridImage7.invalidate();
                gridImage7.setImageBitmap(null);
                gridImage7.setImageResource(R.drawable.transperent_full);
                gridImage7.setTag(null);
                imageLoader.cancelDisplayTask(gridImage7);
            }

            if (gridImage8 != null) {
                gridImage8.invalidate();
                gridImage8.setImageBitmap(null);
                gridImage8.setImageResource(R.drawable.transperent_full);
                gridImage8.setTag(null);
                imageLoader.cancelDisplayTask(gridImage8);
            }

            if (gridImage9 != null) {
                gridImage9.invalidate();
                gridImage9.setImageBitmap(null);
                gridImage9.setImageResource(R.drawable.transperent_full);
                gridImage9.setTag(null);
                imageLoader.cancelDisplayTask(gridImage9);
            }

            // Hides each bar directly, because a cancelled display may never report completion to
            // its listener.
            if (gridProgress1 != null) {
                setProgress1Visible(false);
            }
            if (gridProgress2 != null) {
                setProgress2Visible(false);
            }
            if (gridProgress3 != null) {
                setProgress3Visible(false);
            }
            if (gridProgress4 != null) {
                setProgress4Visible(false);
            }
            if (gridProgress5 != null) {
                setProgress5Visible(false);
            }
            if (gridProgress6 != null) {
                setProgress6Visible(false);
            }
            if (gridProgress7 != null) {
                setProgress7Visible(false);
            }
            if (gridProgress8 != null) {
                setProgress8Visible(false);
            }
            if (gridProgress9 != null) {
                setProgress9Visible(false);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    // The parsed colour is not applied to any view.
    private void setNextTintDark() {
        Color.parseColor("#4D4D4D");
    }

    /**
     * Like the dark variant, this only parses the colour and returns.
     */
    private void setNextTintLight() {
        Color.parseColor("#424242");
    }

    private void setPreviousTintDark() {
        Color.parseColor("#4D4D4D");
    }

    private void setPreviousTintLight() {
        Color.parseColor("#424242");
    }

    /**
     * Reloads the saved photos, then shows a page chosen by objectIndex (see changePage); the work
     * is posted, so it runs after the current call returns.
     */
    public void loadFrames(final int objectIndex) {

        handler3.post(new Runnable() {
            public void run() {
                // Cleared before the permission check, so without permission the list stays empty
                // and updateEmptyView shows the "no media" text.
                frameItems.clear();
                if (hasStoragePermission()) {
                    // getSavedPhotos supplies the full list; it replaces the old contents in
                    // place.
                    ArrayList<FrameItem> result = CommonUtils.getSavedPhotos();
                    frameItems.addAll(result);
                    // Passes the direction through: -2 from initViews keeps the page, and 2 from
                    // onActivityResult checks that the current page still exists.
                    changePage(objectIndex);
                }

                // Runs even without permission, after the grid has been redrawn.
                updateEmptyView();
            }
        });
    }

    /**
     * Clears the grid, updates pageIndex from direction, and redraws. 1 means next, -1 means
     * previous, 0 means the first page, and 2 means keep the page unless it is now past the end;
     * any other value keeps pageIndex as it is.
     */
    public void changePage(int direction) {
        try {
            // Clearing first means a page whose list is shorter leaves its extra cells blank and
            // untagged.
            clearGridImages();
            if (direction == 1) {
                pageIndex++;
            } else if (direction == -1) {
                pageIndex--;
            } else if (direction == 0) {
                pageIndex = 0;
            } else if (direction == 2) {
                if (frameItems.size() > 0) {
                    int startPosition = pageIndex * itemsPerPage;
                    Logger.log(tag, "frameData.size():" + frameItems.size());
                    Logger.log(tag, "start:" + startPosition);
                    // The page still has at least one entry if the list reaches its first index.
                    if (frameItems.size() > startPosition) {
                        Logger.log(tag, "No Need previous click");
                    } else {
                        Logger.log(tag, "Need previous click");
                        // Goes through the button's listener, which runs changePage(-1) and the ad
                        // calls. For example, 9 items on page index 1 gives start 9, so it steps
                        // back to page 0, and showCurrentPage below then redraws page 0 again.
                        previousButton.performClick();
                    }
                }
            }

            // Redraws for the final pageIndex; if the list is empty it leaves the cleared grid as
            // it is.
            showCurrentPage();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Starts the viewer for one photo and expects a result under request code 555, which
     * onActivityResult handles.
     */
    private void openFrameViewer(FrameItem frameItem, int position) {
        try {
            // Serialises the item with Gson. The string is passed to the viewer
            // under "FrameCategory".
            String json = new Gson().toJson(frameItem);
            Logger.log(tag, "FrameCategory::" + json);
            Intent detailsIntent = new Intent(this, ImageViewsActivity.class);
            // Both numbers are sent as strings: the tapped photo's index in the full list and the
            // count from the last non-empty page.
            detailsIntent.putExtra("start", "" + position);
            detailsIntent.putExtra("total", "" + totalImages);
            detailsIntent.putExtra("FrameCategory", json);
            // The request code must match the check in onActivityResult; otherwise the grid is not
            // reloaded when the viewer closes.
            startActivityForResult(detailsIntent, 555);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Toggles gridProgress1 for the first cell: true shows it and false hides it (GONE).
     */
    public void setProgress1Visible(boolean visible) {
        if (visible) {
            gridProgress1.setVisibility(View.VISIBLE);
        } else {
            gridProgress1.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as setProgress1Visible, for the second cell.
     */
    public void setProgress2Visible(boolean visible) {
        if (visible) {
            gridProgress2.setVisibility(View.VISIBLE);
        } else {
            gridProgress2.setVisibility(View.GONE);
        }
    }

    public void setProgress3Visible(boolean visible) {
        if (visible) {
            gridProgress3.setVisibility(View.VISIBLE);
        } else {
            gridProgress3.setVisibility(View.GONE);
        }
    }

    public void setProgress4Visible(boolean visible) {
        if (visible) {
            gridProgress4.setVisibility(View.VISIBLE);
        } else {
            gridProgress4.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the spinner of each of the nine progress bars with the "APP_COLOR_THEME" preference,
     * which defaults to "#424242".
     */
    public void tintProgressBars() {
        try {
            // The result of this call is discarded; the theme colour is read on the next line.
            Color.parseColor("#424242");
            // An invalid colour string makes parseColor throw, which the catch logs, leaving every
            // bar with its default colour.
            int themeColor = Color.parseColor(CommonUtils.getStringPref(getActivityContext(), "APP_COLOR_THEME", "#424242"));
            // MULTIPLY blends the theme colour with the bar's own drawable, so the spinner keeps
            // its shape and alpha.
            gridProgress1.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress2.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress3.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress4.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress5.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress6.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress7.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress8.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            gridProgress9.getIndeterminateDrawable().setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);


        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public void setProgress5Visible(boolean visible) {
        if (visible) {
            gridProgress5.setVisibility(View.VISIBLE);
        } else {
            gridProgress5.setVisibility(View.GONE);
        }
    }

    /**
     * Empties all nine cells in three separate steps (bitmap, resource 0, drawable) during
     * onDestroy; each step has its own try, so a failure in one still lets the next run.
     */
    public void clearImages() {
        try {
            gridImage1.setImageBitmap(null);
            gridImage2.setImageBitmap(null);
            gridImage3.setImageBitmap(null);
            gridImage4.setImageBitmap(null);
            gridImage5.setImageBitmap(null);
            gridImage6.setImageBitmap(null);
            gridImage7.setImageBitmap(null);
            gridImage8.setImageBitmap(null);
            gridImage9.setImageBitmap(null);
        } catch (Exception e) {
            Logger.log(e);
        }

        // Resource id 0 is taken as no resource, which clears the image.
        try {
            gridImage1.setImageResource(0);
            gridImage2.setImageResource(0);
            gridImage3.setImageResource(0);
            gridImage4.setImageResource(0);
            gridImage5.setImageResource(0);
            gridImage6.setImageResource(0);
            gridImage7.setImageResource(0);
            gridImage8.setImageResource(0);
            gridImage9.setImageResource(0);
        } catch (Exception e) {
            Logger.log(e);
        }

        try {
            gridImage1.setImageDrawable(null);
            gridImage2.setImageDrawable(null);
            gridImage3.setImageDrawable(null);
            gridImage4.setImageDrawable(null);
            gridImage5.setImageDrawable(null);
            gridImage6.setImageDrawable(null);
            gridImage7.setImageDrawable(null);
            gridImage8.setImageDrawable(null);
            gridImage9.setImageDrawable(null);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Same toggle for the sixth cell; the seventh to ninth follow the same form.
     */
    public void setProgress6Visible(boolean visible) {
        if (visible) {
            gridProgress6.setVisibility(View.VISIBLE);
        } else {
            gridProgress6.setVisibility(View.GONE);
        }
    }

    public void setProgress7Visible(boolean visible) {
        if (visible) {
            gridProgress7.setVisibility(View.VISIBLE);
        } else {
            gridProgress7.setVisibility(View.GONE);
        }
    }

    public void setProgress8Visible(boolean visible) {
        if (visible) {
            gridProgress8.setVisibility(View.VISIBLE);
        } else {
            gridProgress8.setVisibility(View.GONE);
        }
    }

    public void setProgress9Visible(boolean visible) {
        if (visible) {
            gridProgress9.setVisibility(View.VISIBLE);
        } else {
            gridProgress9.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when any started activity returns; only the viewer's code 555 triggers a reload.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hides the loading indicator for every request code, before the code is checked.
        showLoadingIndicator(false);
        if (requestCode == 555) {
            try {
                // Direction 2 keeps the current page unless the reloaded list no longer reaches
                // it.
                loadFrames(2);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and the loader is
     * fetched before the first load can use it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        initImageLoader();
        initViews();
        // Ads are requested only when a network is available at creation; the pager still calls
        // the ad helpers on every press.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }

    }

    /**
     * Removes the ad view and releases the grid's images and pending loads before the framework
     * tears down the activity.
     */
    public void onDestroy() {
        hideAdView(true);
        // Cancels pending displays and clears tags before clearImages drops the drawables.
        clearGridImages();
        clearImages();
        super.onDestroy();
    }
}
