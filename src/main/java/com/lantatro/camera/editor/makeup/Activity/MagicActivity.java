/*
 * Runs a photo editing screen. An image loaded from a file path is shown in backgroundImageView,
 * and the user can change it with colour-matrix adjustments from a seek bar, GPU lookup filters
 * from a list, movable stickers made from bitmaps, brush strokes, and crops done in another
 * screen. One click listener routes every button. Which adjustment the seek bar drives depends on
 * which indicator view is visible. originalBitmap is the base for every filter and for the sticker
 * reset, and hasUnsavedChanges decides whether leaving asks to save. Saving renders the main
 * layout to a file on a background task, then either shares the file or finishes the screen.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lantatro.camera.editor.makeup.Adpater.BrushAdapter;
import com.lantatro.camera.editor.makeup.Adpater.EffectAdapter;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.Brusheffect.OverlayBrushView;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.Brusheffect.BrushEffectManager;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.FileUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorSeekBar.ColorSeekBar;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorfilter.ColorFilterUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.dialog.DialogHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.gesture.GestureTouchListener;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.gesture.StickerTouchCallback;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.view.StickerView;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.model.EffectItem;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Request codes pair each launched screen with its result branch: 292 is the gallery pick, 393 the
 * crop screen, 444 the text screen and 333 the sticker screen. onActivityResult has branches for
 * 292, 393 and 444. Each screen is started with the same code whether or not an ad is shown first,
 * so the result is routed the same way in both cases.
 */
public class MagicActivity extends LocalBaseActivity {
    ImageView brightnessIcon;
    LinearLayout adjustSeekbarContainer;
    ImageView cancelButton;
    ImageView saveEffectButton;
    ImageView backButton;
    SeekBar adjustSeekBar;
    ColorSeekBar tempColorSeekBar;
    LinearLayout colorPanelView;
    LinearLayout bottomMenu;
    ImageView cropButton;
    ImageView addPhotoButton;
    ImageView emojiButton;
    ImageView textButton;
    ImageView emojiRemoveButton;
    ImageView effectButton;
    ImageView saveButton;
    ImageView lockButton;
    LinearLayout brightnessButtonLayout;
    LinearLayout contrastButtonLayout;
    LinearLayout saturationButtonLayout;
    LinearLayout exposureButtonLayout;
    LinearLayout hueButtonLayout;
    LinearLayout tempButtonLayout;
    ImageView contrastIcon;
    ImageView saturationIcon;
    ImageView exposureIcon;
    ImageView hueIcon;
    ImageView tempIcon;
    HorizontalScrollView optionsScrollView;
    View brightnessIndicator;
    View contrastIndicator;
    View saturationIndicator;
    View exposureIndicator;
    View hueIndicator;
    View tempIndicator;
    /**
     * Kept so that onDestroy can unregister the same instance from LocalBroadcastManager that
     * registerUpdateReceiver registered.
     */
    UpdateReceiver updateReceiver;
    /**
     * Receives the global broadcast for action ACTION_DASH, which onCreate registers and onDestroy
     * unregisters. The file named by the sticker_path extra is decoded on the main thread.
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and in that case no
     * sticker is added.
     */
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("sticker_path"));
            if (bitmap != null) {
                MagicActivity.this.addStickerFromBitmap(bitmap);
            }
        }
    };
    ImageLoader imageLoader;
    RelativeLayout mainFrameLayout;
    ImageView backgroundImageView;
    RelativeLayout canvasLayout;
    /**
     * Set only when a gallery pick in onActivityResult resolves to an existing path.
     * cropCurrentImage reads this field rather than imagePath, so until a pick has succeeded it is
     * null and the crop button shows the not-found message.
     */
    File pickedFile;
    private DialogHelper dialogHelper = new DialogHelper();
    private String tag = getClass().getSimpleName();
    ImageView adjustButton;
    ImageView magicBrushButton;
    /**
     * Set to true as soon as loadFilterThumbs is started, not when it finishes. The filter list is
     * therefore built at most once per activity, even if the effect button is tapped again while
     * the task is still running.
     */
    private boolean filtersLoaded = false;

    /**
     * Filled by buildFilterList on a background thread, then read by the adapter and the item
     * click handler on the main thread. A position in this list is the index that is passed to
     * FilterTask.
     */
    private ArrayList<EffectItem> filterItems = new ArrayList();
    private LinearLayout effectsPanel;
    /**
     * Handles every wired button by comparing v with each stored view in turn, so a view given
     * this listener but missing from the chain does nothing. Each tap first gives the ad helpers a
     * turn. If storage permission is missing, the permission is requested and the tap is dropped,
     * so the user must tap again once it is granted. Otherwise the sticker in edit mode is
     * released before the branch for the tapped view runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tryShowInterstitial();
            rotateAd();
            boolean pendingPermission = false;
            if (!MagicActivity.this.hasStoragePermission()) {
                MagicActivity.this.requestStoragePermission(AppConstants.STORAGE_PERMISSIONS);
                pendingPermission = true;
            }
            if (!pendingPermission) {
                MagicActivity.this.clearActiveSticker();
                // Closes the adjust and brush panels and fades out the effects panel before
                // opening the crop screen. The cropped file comes back under request code 393 and
                // is loaded with fit-to-width scaling.
                if (v == MagicActivity.this.cropButton) {
                    MagicActivity.this.adjustPanel.setVisibility(View.GONE);
                    MagicActivity.this.brushPanel.setVisibility(View.GONE);

                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        }

                        MagicActivity.this.cropCurrentImage();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.addPhotoButton) {
                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        }

                        // Unlike the crop branch, this one leaves the adjust and brush panels as
                        // they are. The loading indicator shown by pickImageFromGallery stays up
                        // until onActivityResult hides it.
                        MagicActivity.this.pickImageFromGallery();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.emojiButton) {
                    MagicActivity.this.adjustPanel.setVisibility(View.GONE);
                    MagicActivity.this.brushPanel.setVisibility(View.GONE);

                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        }

                        // The ad view is hidden before leaving, and onActivityResult reloads it
                        // into adLayout when the network is available. The sticker screen is
                        // started under request code 333.
                        MagicActivity.this.hideAdView(false);
                        Intent intent = new Intent(MagicActivity.this.getActivityContext(), StickerActivity.class);
                        if (CommonUtils.isNetworkAvailable(MagicActivity.this.getActivityContext())) {
                            MagicActivity.this.startActivityWithAd(MagicActivity.this.getActivityContext(), intent, 333);
                        } else {
                            MagicActivity.this.startActivityForResult(intent, 333);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.textButton) {
                    MagicActivity.this.adjustPanel.setVisibility(View.GONE);
                    MagicActivity.this.brushPanel.setVisibility(View.GONE);

                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        }

                        // The text screen returns a rendered text image under request code 444.
                        // onActivityResult decodes that file and adds it as a sticker, just as
                        // stickerReceiver does for sticker paths.
                        MagicActivity.this.hideAdView(false);
                        Intent intent = new Intent(MagicActivity.this.getActivityContext(), TextActivity.class);
                        if (CommonUtils.isNetworkAvailable(MagicActivity.this.getActivityContext())) {
                            MagicActivity.this.startActivityWithAd(MagicActivity.this.getActivityContext(), intent, 444);
                        } else {
                            MagicActivity.this.startActivityForResult(intent, 444);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.effectButton) {
                    MagicActivity.this.adjustPanel.setVisibility(View.GONE);
                    MagicActivity.this.brushPanel.setVisibility(View.GONE);

                    try {
                        // The filter list is built only on the first tap. If loading throws and
                        // logging that exception also throws, the method returns without toggling
                        // the panel. In every other case the panel is toggled, even when loading
                        // failed.
                        if (!MagicActivity.this.filtersLoaded) {
                            MagicActivity.this.loadFilterThumbs();
                            MagicActivity.this.filtersLoaded = true;
                        }
                    } catch (Exception e) {
                        try {
                            Logger.logException(e);
                        } catch (Exception inner) {
                            Logger.logException(inner);
                            return;
                        }
                    }

                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        } else {
                            MagicActivity.this.showView(MagicActivity.this.effectsPanel);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.emojiRemoveButton) {
                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        }

                        // Removes all stickers from both the canvas and stickerViews, so the two
                        // stay in step, and then puts back the base image. Passing originalBitmap
                        // to setBaseBitmap also drops any lookup filter being shown, because the
                        // view receives the unfiltered bitmap. If no bitmap has loaded yet, the
                        // current imagePath is loaded again without scaling.
                        MagicActivity.this.canvasLayout.removeAllViews();
                        MagicActivity.this.stickerViews.clear();
                        if (MagicActivity.this.originalBitmap != null) {
                            MagicActivity.this.setBaseBitmap(MagicActivity.this.originalBitmap);
                        } else {
                            MagicActivity.this.loadImage(MagicActivity.this.imagePath, false);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.saveButton) {
                    MagicActivity.this.brushPanel.setVisibility(View.GONE);

                    // SaveTask(true, false) opens the share screen once a non-empty path comes
                    // back. The layout passed in, mainFrameLayout, is what gets rendered to the
                    // file.
                    try {
                        if (MagicActivity.this.effectsPanel.getVisibility() == View.VISIBLE) {
                            MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                        }

                        (MagicActivity.this.new SaveTask(true, false)).execute(new RelativeLayout[]{MagicActivity.this.mainFrameLayout});
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.lockButton) {
                    // adjustLocked starts true and initViews attaches no touch listener, so the
                    // background image ignores touches until the first unlock. Unlocking attaches
                    // a GestureTouchListener driven by editTouchCallback, and locking removes it
                    // by passing null. The lock icon is switched to match the new state.
                    if (MagicActivity.this.adjustLocked) {
                        MagicActivity.this.adjustLocked = false;
                        MagicActivity.this.lockButton.setImageResource(R.drawable.btn_unlock);
                        MagicActivity.this.backgroundImageView.setOnTouchListener(new GestureTouchListener(MagicActivity.this.editTouchCallback));
                    } else {
                        MagicActivity.this.adjustLocked = true;
                        MagicActivity.this.lockButton.setImageResource(R.drawable.btn_lock);
                        MagicActivity.this.backgroundImageView.setOnTouchListener((View.OnTouchListener) null);
                    }
                } else if (v == MagicActivity.this.adjustButton) {
                    MagicActivity.this.toggleAdjustPanel();
                } else if (v == MagicActivity.this.magicBrushButton) {
                    // Enters brush mode. The bottom menu is hidden, and only brushDoneButton
                    // brings it back. Thumbnails are loaded on the first entry only. Drawing is
                    // unlocked by tapping a thumbnail, as set up in loadBrushThumbs.
                    MagicActivity.this.clearActiveSticker();
                    MagicActivity.this.hideView(MagicActivity.this.effectsPanel);
                    MagicActivity.this.adjustPanel.setVisibility(View.GONE);
                    MagicActivity.this.brushPanel.setVisibility(View.VISIBLE);
                    MagicActivity.this.bottomMenu.setVisibility(View.GONE);

                    try {
                        if (!MagicActivity.this.brushThumbsLoaded) {
                            MagicActivity.this.loadBrushThumbs();
                            MagicActivity.this.brushThumbsLoaded = true;
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else if (v == MagicActivity.this.brushDeleteButton) {
                    // Delete and undo act only on brushOverlayView. Neither changes
                    // hasUnsavedChanges.
                    MagicActivity.this.brushOverlayView.clearBrush();
                } else if (v == MagicActivity.this.brushUndoButton) {
                    MagicActivity.this.brushOverlayView.undo();
                } else if (v == MagicActivity.this.brushDoneButton) {
                    // drawingLocked is reached through the class, so it locks drawing for
                    // OverlayBrushView as a whole, not only for brushOverlayView. The strokes stay
                    // on the overlay; only the brush panel closes.
                    OverlayBrushView.drawingLocked = true;
                    MagicActivity.this.brushPanel.setVisibility(View.GONE);
                    MagicActivity.this.bottomMenu.setVisibility(View.VISIBLE);
                } else if (v == MagicActivity.this.brightnessButtonLayout) {
                    // Order matters here. The chosen indicator must be visible before
                    // resetAdjustProgress runs, because that method, seekBarListener, and the
                    // cancel and save branches all pick the active adjustment by which indicator
                    // is VISIBLE. The next four branches repeat this sequence, and only the
                    // indicator differs. The plain seek bar is shown and the colour bar is hidden.
                    MagicActivity.this.hideIndicators();
                    MagicActivity.this.brightnessIndicator.setVisibility(View.VISIBLE);
                    MagicActivity.this.optionsScrollView.requestChildFocus(MagicActivity.this.brightnessButtonLayout, MagicActivity.this.brightnessButtonLayout);
                    MagicActivity.this.resetAdjustProgress();
                    MagicActivity.this.tempColorSeekBar.setVisibility(View.GONE);
                    MagicActivity.this.adjustSeekBar.setVisibility(View.VISIBLE);
                    if (MagicActivity.this.adjustSeekbarContainer.getVisibility() != View.VISIBLE) {
                        MagicActivity.this.makeVisible(MagicActivity.this.adjustSeekbarContainer);
                    }
                } else if (v == MagicActivity.this.contrastButtonLayout) {
                    MagicActivity.this.hideIndicators();
                    MagicActivity.this.contrastIndicator.setVisibility(View.VISIBLE);
                    MagicActivity.this.optionsScrollView.requestChildFocus(MagicActivity.this.contrastIndicator, MagicActivity.this.contrastIndicator);
                    MagicActivity.this.resetAdjustProgress();
                    MagicActivity.this.tempColorSeekBar.setVisibility(View.GONE);
                    MagicActivity.this.adjustSeekBar.setVisibility(View.VISIBLE);
                    if (MagicActivity.this.adjustSeekbarContainer.getVisibility() != View.VISIBLE) {
                        MagicActivity.this.makeVisible(MagicActivity.this.adjustSeekbarContainer);
                    }
                } else if (v == MagicActivity.this.saturationButtonLayout) {
                    MagicActivity.this.hideIndicators();
                    MagicActivity.this.saturationIndicator.setVisibility(View.VISIBLE);
                    MagicActivity.this.optionsScrollView.requestChildFocus(MagicActivity.this.saturationIndicator, MagicActivity.this.saturationIndicator);
                    MagicActivity.this.resetAdjustProgress();
                    MagicActivity.this.tempColorSeekBar.setVisibility(View.GONE);
                    MagicActivity.this.adjustSeekBar.setVisibility(View.VISIBLE);
                    if (MagicActivity.this.adjustSeekbarContainer.getVisibility() != View.VISIBLE) {
                        MagicActivity.this.makeVisible(MagicActivity.this.adjustSeekbarContainer);
                    }
                } else if (v == MagicActivity.this.exposureButtonLayout) {
                    MagicActivity.this.hideIndicators();
                    MagicActivity.this.exposureIndicator.setVisibility(View.VISIBLE);
                    MagicActivity.this.optionsScrollView.requestChildFocus(MagicActivity.this.exposureIndicator, MagicActivity.this.exposureIndicator);
                    MagicActivity.this.resetAdjustProgress();
                    MagicActivity.this.tempColorSeekBar.setVisibility(View.GONE);
                    MagicActivity.this.adjustSeekBar.setVisibility(View.VISIBLE);
                    if (MagicActivity.this.adjustSeekbarContainer.getVisibility() != View.VISIBLE) {
                        MagicActivity.this.makeVisible(MagicActivity.this.adjustSeekbarContainer);
                    }
                } else if (v == MagicActivity.this.hueButtonLayout) {
                    MagicActivity.this.hideIndicators();
                    MagicActivity.this.hueIndicator.setVisibility(View.VISIBLE);
                    MagicActivity.this.optionsScrollView.requestChildFocus(MagicActivity.this.hueIndicator, MagicActivity.this.hueIndicator);
                    MagicActivity.this.resetAdjustProgress();
                    MagicActivity.this.tempColorSeekBar.setVisibility(View.GONE);
                    MagicActivity.this.adjustSeekBar.setVisibility(View.VISIBLE);
                    if (MagicActivity.this.adjustSeekbarContainer.getVisibility() != View.VISIBLE) {
                        MagicActivity.this.makeVisible(MagicActivity.this.adjustSeekbarContainer);
                    }
                } else if (v == MagicActivity.this.tempButtonLayout) {
                    // Temperature uses tempColorSeekBar in place of the plain seek bar.
                    // resetAdjustProgress moves the colour bar to position 50, and colour changes
                    // reach colorChangeListener rather than seekBarListener.
                    MagicActivity.this.hideIndicators();
                    MagicActivity.this.tempIndicator.setVisibility(View.VISIBLE);
                    MagicActivity.this.optionsScrollView.requestChildFocus(MagicActivity.this.tempIndicator, MagicActivity.this.tempIndicator);
                    MagicActivity.this.resetAdjustProgress();
                    MagicActivity.this.tempColorSeekBar.setVisibility(View.VISIBLE);
                    MagicActivity.this.adjustSeekBar.setVisibility(View.GONE);
                    if (MagicActivity.this.adjustSeekbarContainer.getVisibility() != View.VISIBLE) {
                        MagicActivity.this.makeVisible(MagicActivity.this.adjustSeekbarContainer);
                    }
                } else if (v == MagicActivity.this.cancelButton) {
                    // Closes the seek bar panel and removes the preview filter. The transparent
                    // filter set first is replaced by null in whichever branch matches the visible
                    // indicator; with no indicator visible, only the transparent filter remains.
                    // setProgress(100) fires seekBarListener when progress was at another value,
                    // and the listener installs the zero-offset filter for the same option. In the
                    // temperature branch the plain seek bar goes to 70 and the colour bar keeps
                    // its position.
                    MagicActivity.this.backgroundImageView.setColorFilter(Color.TRANSPARENT);
                    MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                    if (MagicActivity.this.brightnessIndicator.getVisibility() == View.VISIBLE) {
                        MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                        MagicActivity.this.adjustSeekBar.setProgress(100);
                    } else if (MagicActivity.this.contrastIndicator.getVisibility() == View.VISIBLE) {
                        MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                        MagicActivity.this.adjustSeekBar.setProgress(100);
                    } else if (MagicActivity.this.saturationIndicator.getVisibility() == View.VISIBLE) {
                        MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                        MagicActivity.this.adjustSeekBar.setProgress(100);
                    } else if (MagicActivity.this.exposureIndicator.getVisibility() == View.VISIBLE) {
                        MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                        MagicActivity.this.adjustSeekBar.setProgress(100);
                    } else if (MagicActivity.this.hueIndicator.getVisibility() == View.VISIBLE) {
                        MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                        MagicActivity.this.adjustSeekBar.setProgress(100);
                    } else if (MagicActivity.this.tempIndicator.getVisibility() == View.VISIBLE) {
                        MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                        MagicActivity.this.adjustSeekBar.setProgress(70);
                    }
                } else if (v == MagicActivity.this.saveEffectButton) {
                    // Acts only while colorPanelView and one indicator are visible. The bitmap
                    // from CommonUtils.getImageViewBitmap replaces the view's image, the colour
                    // filter is cleared, and the seek bar panel closes. originalBitmap and
                    // currentBitmap are not touched, so a later lookup filter or the sticker reset
                    // starts again from the bitmap kept by setBaseBitmap.
                    if (MagicActivity.this.colorPanelView.getVisibility() == View.VISIBLE) {
                        if (MagicActivity.this.brightnessIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bmp = CommonUtils.getImageViewBitmap(MagicActivity.this.backgroundImageView);
                            MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                            MagicActivity.this.backgroundImageView.setImageBitmap(bmp);
                            MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                        } else if (MagicActivity.this.contrastIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bmp = CommonUtils.getImageViewBitmap(MagicActivity.this.backgroundImageView);
                            MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                            MagicActivity.this.backgroundImageView.setImageBitmap(bmp);
                            MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                        } else if (MagicActivity.this.saturationIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bmp = CommonUtils.getImageViewBitmap(MagicActivity.this.backgroundImageView);
                            MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                            MagicActivity.this.backgroundImageView.setImageBitmap(bmp);
                            MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                        } else if (MagicActivity.this.exposureIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bmp = CommonUtils.getImageViewBitmap(MagicActivity.this.backgroundImageView);
                            MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                            MagicActivity.this.backgroundImageView.setImageBitmap(bmp);
                            MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                        } else if (MagicActivity.this.hueIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bmp = CommonUtils.getImageViewBitmap(MagicActivity.this.backgroundImageView);
                            MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                            MagicActivity.this.backgroundImageView.setImageBitmap(bmp);
                            MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                        } else if (MagicActivity.this.tempIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bmp = CommonUtils.getImageViewBitmap(MagicActivity.this.backgroundImageView);
                            MagicActivity.this.backgroundImageView.setColorFilter((ColorFilter) null);
                            MagicActivity.this.backgroundImageView.setImageBitmap(bmp);
                            MagicActivity.this.makeInvisible(MagicActivity.this.adjustSeekbarContainer);
                        }
                    }
                } else if (v == MagicActivity.this.backButton) {
                    // Unlike onBackPressed, this branch does not close the effects panel first.
                    // With unsaved changes it asks through showExitDialog; otherwise it finishes
                    // at once.
                    if (MagicActivity.this.hasUnsavedChanges) {
                        MagicActivity.this.clearActiveSticker();
                        MagicActivity.this.showExitDialog();
                    } else {
                        MagicActivity.this.finish();
                    }
                }

            }
        }
    };
    private RecyclerView effectsList;
    private LinearLayout adjustPanel;
    private LinearLayout brushPanel;
    /**
     * Supplies the brush resource map for a thumbnail position when one is tapped in the brush
     * list.
     */
    private BrushEffectManager brushEffectManager;
    private OverlayBrushView brushOverlayView;
    private LinearLayout brushDeleteButton;
    private LinearLayout brushUndoButton;
    private LinearLayout brushDoneButton;
    private LinearLayout brushEffectsContainer;
    private RecyclerView brushEffectsList;
    /**
     * Filled with ten asset URIs by loadBrushThumbs. The tapped adapter position is passed
     * straight to getBrushResMap.
     */
    private ArrayList<String> brushThumbPaths = new ArrayList();
    private boolean brushThumbsLoaded = false;
    boolean adjustLocked = true;
    /**
     * Maps the plain seek bar's 0..200 range onto a signed offset by subtracting 100, so 100 means
     * no change. For example, progress 150 passes 50 to the active adjustment and progress 30
     * passes -70. The progress == 100 branches pass 0, the same value the subtraction would give.
     * fromUser is ignored, so setProgress calls from code also apply a filter. With only
     * tempIndicator visible, or no indicator at all, nothing happens.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (MagicActivity.this.brightnessIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(MagicActivity.this.tag, "Brightness Adjust Seekbar");
                if (progress == 100) {
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustBrightness(0));
                } else {
                    progress -= 100;
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustBrightness(progress));
                }
            } else if (MagicActivity.this.contrastIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(MagicActivity.this.tag, "Contrast Adjust Seekbar");
                if (progress == 100) {
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustContrast(0));
                } else {
                    progress -= 100;
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustContrast(progress));
                }
            } else if (MagicActivity.this.saturationIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(MagicActivity.this.tag, "Saturation Adjust Seekbar");
                if (progress == 100) {
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustSaturation(0));
                } else {
                    progress -= 100;
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustSaturation(progress));
                }
            } else if (MagicActivity.this.exposureIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(MagicActivity.this.tag, "Exposure Adjust Seekbar");
                if (progress == 100) {
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustExposure(0.0F));
                } else {
                    progress -= 100;
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustExposure((float) progress));
                }
            } else if (MagicActivity.this.hueIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(MagicActivity.this.tag, "Hue Adjust Seekbar");
                if (progress == 100) {
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustHue(0.0F));
                } else {
                    progress -= 100;
                    MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustHue((float) progress));
                }
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Acts only while tempIndicator is visible. The chosen colour is split into its red, green and
     * blue channels; for example, Color.rgb(200, 120, 40) gives 200, 120 and 40. Those three
     * values build the temperature filter. The first two callback arguments are not used.
     */
    ColorSeekBar.ColorChangeListener colorChangeListener = new ColorSeekBar.ColorChangeListener() {
        public void onColorChange(int i, int alphaValue, int color) {
            if (MagicActivity.this.tempIndicator.getVisibility() == View.VISIBLE) {
                Logger.debug(MagicActivity.this.tag, "Tempature Adjust Seekbar");
                MagicActivity.this.backgroundImageView.setColorFilter(ColorFilterUtils.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }

        }
    };
    /**
     * Starts as the launch path from the image_uri extra and is replaced by the picked file's
     * absolute path after a gallery pick. Crop results are loaded straight from their own path and
     * do not change this field.
     */
    private String imagePath;
    /**
     * Base for every lookup filter and for the sticker reset. It is replaced only through
     * setBaseBitmap.
     */
    private Bitmap originalBitmap;
    /**
     * Holds the last filter result. FilterTask writes it on its background thread. After
     * setBaseBitmap or filter 0 it is the same object as originalBitmap.
     */
    private Bitmap currentBitmap;
    /**
     * One lookup filter and one GPUImage are created in onCreate and reused by every FilterTask.
     * Each task sets a new lookup bitmap and input image on them before rendering.
     */
    private GPUImageLookupFilter gpuFilterGroup;
    private GPUImage gpuImage;

    /**
     * Mirrors the sticker views in canvasLayout. Stickers are added in addStickerFromBitmap,
     * removed by a sticker's delete callback, and cleared by the remove-all button.
     */
    private ArrayList<View> stickerViews = new ArrayList();
    /**
     * The sticker in edit mode, or null before the first sticker is added. clearActiveSticker
     * keeps the reference and only turns edit mode off.
     */
    private StickerView activeSticker;
    /**
     * Set by image loads, sticker adds and selections, filter taps and touches on the unlocked
     * background. Only a SaveTask that returns a non-empty path clears it. The back key and the
     * back button read it to choose between finishing and showing the save dialog.
     */
    boolean hasUnsavedChanges = false;
    /**
     * Only ACTION_DOWN has an effect: it marks the edit as unsaved and releases the active
     * sticker. The UP and MOVE branches are empty.
     */
    StickerTouchCallback editTouchCallback = new StickerTouchCallback() {
        public void onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MagicActivity.this.hasUnsavedChanges = true;
                MagicActivity.this.clearActiveSticker();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }

        }
    };
    /**
     * At most one save dialog is referenced at a time, because showExitDialog dismisses the
     * previous one before building a new one.
     */
    private AlertDialog unsavedDialog;
    /**
     * Quality 100 and format png are passed unchanged to CommonUtils.savePicture, together with
     * saveFileName.
     */
    private int saveQuality = 100;
    private String saveFormat = "png";
    private String saveFileName;

    /**
     * The name uses whole seconds since the epoch, fixed when the activity object is created. For
     * example, currentTimeMillis 5000 gives superhero_photo_5. Every save from this instance
     * reuses the same name.
     */
    public MagicActivity() {
        this.saveFileName = "superhero_photo_" + System.currentTimeMillis() / 1000L;
    }

    /**
     * Rebuilds filterItems as 21 unselected entries named filter_0 to filter_20. Clearing first
     * keeps a rerun from duplicating entries. Together with FilterTask, position 0 is the
     * unfiltered image and positions 1 to 20 use lookup0 to lookup19.
     */
    private void buildFilterList() {
        this.filterItems.clear();

        for (int i = 0; i < 21; ++i) {
            this.filterItems.add(new EffectItem("filter_" + i, false));
        }

    }

    private void initImageLoader() {
        try {
            this.imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Looks up every view, wires the shared click listener and both seek bar listeners, and gives
     * the brush and effects lists horizontal layout managers. Adapters are attached later, when
     * each list is first opened. The method ends by loading imagePath with fit-to-width scaling,
     * so the image appears only when that asynchronous load completes.
     */
    private void initViews() {
        this.mainFrameLayout = this.findViewById(R.id.layout_main_frame);
        this.backgroundImageView = this.findViewById(R.id.img_main_background);
        this.canvasLayout = this.findViewById(R.id.canvasView);
        this.bottomMenu = this.findViewById(R.id.bottom_menu);
        this.cropButton = this.findViewById(R.id.img_crop);
        this.cropButton.setOnClickListener(this.clickListener);
        this.addPhotoButton = this.findViewById(R.id.img_add_photo);
        this.addPhotoButton.setOnClickListener(this.clickListener);
        this.emojiButton = this.findViewById(R.id.img_emoji);
        this.emojiButton.setOnClickListener(this.clickListener);
        this.textButton = this.findViewById(R.id.img_textplus);
        this.textButton.setOnClickListener(this.clickListener);
        this.effectButton = this.findViewById(R.id.img_effect);
        this.effectButton.setOnClickListener(this.clickListener);
        this.emojiRemoveButton = this.findViewById(R.id.img_emojiremove);
        this.emojiRemoveButton.setOnClickListener(this.clickListener);
        this.saveButton = this.findViewById(R.id.img_save);
        this.saveButton.setOnClickListener(this.clickListener);
        this.lockButton = this.findViewById(R.id.img_lock);
        this.lockButton.setOnClickListener(this.clickListener);
        this.adjustButton = this.findViewById(R.id.img_adj);
        this.adjustButton.setOnClickListener(this.clickListener);
        this.magicBrushButton = this.findViewById(R.id.img_magic_brush);
        this.magicBrushButton.setOnClickListener(this.clickListener);
        this.optionsScrollView = this.findViewById(R.id.horizontal_scroll_view);
        this.brightnessIcon = this.findViewById(R.id.img_brightness);
        this.contrastIcon = this.findViewById(R.id.img_contrast);
        this.saturationIcon = this.findViewById(R.id.img_saturation);
        this.exposureIcon = this.findViewById(R.id.img_exposure);
        this.hueIcon = this.findViewById(R.id.img_hue);
        this.tempIcon = this.findViewById(R.id.img_temp);
        this.cancelButton = this.findViewById(R.id.img_cancel);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.saveEffectButton = this.findViewById(R.id.img_saveEffect);
        this.saveEffectButton.setOnClickListener(this.clickListener);
        this.backButton = this.findViewById(R.id.img_back);
        this.backButton.setOnClickListener(this.clickListener);
        this.adjustSeekBar = this.findViewById(R.id.seekbar_adjust);
        this.tempColorSeekBar = this.findViewById(R.id.seekbar_adjustTemp);
        this.adjustSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.tempColorSeekBar.setOnColorChangeListener(this.colorChangeListener);
        this.brightnessButtonLayout = this.findViewById(R.id.ll_img_brightness);
        this.contrastButtonLayout = this.findViewById(R.id.ll_img_contrast);
        this.saturationButtonLayout = this.findViewById(R.id.ll_img_saturation);
        this.exposureButtonLayout = this.findViewById(R.id.ll_img_exposure);
        this.hueButtonLayout = this.findViewById(R.id.ll_img_hue);
        this.tempButtonLayout = this.findViewById(R.id.ll_img_temp);
        this.brightnessButtonLayout.setOnClickListener(this.clickListener);
        this.contrastButtonLayout.setOnClickListener(this.clickListener);
        this.saturationButtonLayout.setOnClickListener(this.clickListener);
        this.exposureButtonLayout.setOnClickListener(this.clickListener);
        this.hueButtonLayout.setOnClickListener(this.clickListener);
        this.tempButtonLayout.setOnClickListener(this.clickListener);
        this.brightnessIndicator = this.findViewById(R.id.indicator_brightness);
        this.contrastIndicator = this.findViewById(R.id.indicator_contrast);
        this.saturationIndicator = this.findViewById(R.id.indicator_saturation);
        this.exposureIndicator = this.findViewById(R.id.indicator_exposure);
        this.hueIndicator = this.findViewById(R.id.indicator_hue);
        this.tempIndicator = this.findViewById(R.id.indicator_temp);
        this.adjustSeekbarContainer = this.findViewById(R.id.ll_adjustSeekbar);
        this.colorPanelView = this.findViewById(R.id.bottom_view_color);
        this.adjustPanel = this.findViewById(R.id.ll_adj);
        this.brushPanel = this.findViewById(R.id.ll_bursh);
        this.brushEffectManager = BrushEffectManager.getInstance(this.getActivityContext());
        this.brushOverlayView = this.findViewById(R.id.brushoverlay);
        this.brushDeleteButton = this.findViewById(R.id.layMagicBrushDelete);
        this.brushDeleteButton.setOnClickListener(this.clickListener);
        this.brushUndoButton = this.findViewById(R.id.layMagicBrushUndo);
        this.brushUndoButton.setOnClickListener(this.clickListener);
        this.brushDoneButton = this.findViewById(R.id.layMagicBrushDone);
        this.brushDoneButton.setOnClickListener(this.clickListener);
        this.brushEffectsContainer = this.findViewById(R.id.brush_effects_hor);
        this.brushEffectsList = this.findViewById(R.id.brush_effects_layout);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // HORIZONTAL, so the brush thumbnails scroll sideways.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.brushEffectsList.setLayoutManager(llm);
        this.brushEffectsList.setItemAnimator(new DefaultItemAnimator());


        // adjustPanel is looked up again here with the same id used above, so it still refers to
        // the same view.
        effectsPanel = findViewById(R.id.effects_hor);
        adjustPanel = findViewById(R.id.ll_adj);
        effectsList = findViewById(R.id.effects_layout);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        // HORIZONTAL, as for the brush list.
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectsList.setLayoutManager(llm2);
        effectsList.setItemAnimator(new DefaultItemAnimator());

        loadImage(imagePath, true);
    }

    private void loadBrushThumbs() {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    MagicActivity.this.brushThumbPaths.clear();
                    brushThumbPaths.add("assets://brushthumb/b1.png");
                    brushThumbPaths.add("assets://brushthumb/b2.png");
                    brushThumbPaths.add("assets://brushthumb/b3.png");
                    brushThumbPaths.add("assets://brushthumb/b4.png");
                    brushThumbPaths.add("assets://brushthumb/b5.png");
                    brushThumbPaths.add("assets://brushthumb/b6.png");
                    brushThumbPaths.add("assets://brushthumb/b7.png");
                    brushThumbPaths.add("assets://brushthumb/b8.png");
                    brushThumbPaths.add("assets://brushthumb/b9.png");
                    brushThumbPaths.add("assets://brushthumb/b10.png");
                } catch (Exception e) {
                    try {
                        Logger.logException(e);
                    } catch (Exception inner) {
                        Logger.logException(inner);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                BrushAdapter adapterbrush = new BrushAdapter(MagicActivity.this, MagicActivity.this.brushThumbPaths, ImageLoader.getInstance());
                MagicActivity.this.brushEffectsList.setAdapter(adapterbrush);
                // A tap waits 500 ms on a main-thread Handler. It then gives brushOverlayView the
                // resource map for the tapped position and unlocks drawing through the class-wide
                // drawingLocked flag.
                adapterbrush.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
                    public void onItemClick(View view, final int position) {
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                MagicActivity.this.brushOverlayView.setBrushResFoundMap(MagicActivity.this.brushEffectManager.getBrushResMap(position));
                                OverlayBrushView.drawingLocked = false;
                            }
                        }, 500L);
                    }
                });
                MagicActivity.this.showLoadingIndicator(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MagicActivity.this.showLoadingIndicator(true);
            }
        }).execute(new Void[0]);
    }

    /**
     * Closes the brush and effects panels, then flips the adjust panel with the fade helpers. The
     * visibility check decides whether a fade-in or a fade-out comes next.
     */
    private void toggleAdjustPanel() {
        brushPanel.setVisibility(View.GONE);
        this.hideView(effectsPanel);
        if (adjustPanel.getVisibility() == View.VISIBLE) {
            this.hideView(adjustPanel);
        } else {
            this.showView(adjustPanel);
        }

    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent within this app's process
     * reach UpdateReceiver. The action is the package name plus .UPDATE_ACTION, the same string
     * UpdateReceiver checks again.
     */
    private void registerUpdateReceiver() {
        try {
            this.updateReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(this.getActivityContext().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(this.getActivityContext()).registerReceiver(this.updateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unregisterUpdateReceiver() {
        try {
            if (this.updateReceiver != null) {
                LocalBroadcastManager.getInstance(this.getActivityContext()).unregisterReceiver(this.updateReceiver);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Dismisses the dialog if it is showing, cancels it, and drops the reference, so a new dialog
     * never stacks on an old one. Any exception is logged and ignored.
     */
    private void dismissUnsavedDialog() {
        try {
            if (this.unsavedDialog != null) {
                if (this.unsavedDialog.isShowing()) {
                    this.unsavedDialog.dismiss();
                }

                this.unsavedDialog.cancel();
                this.unsavedDialog = null;
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Builds filterItems in the background. In onPostExecute it marks item 0, the unfiltered
     * image, as selected and binds an EffectAdapter. The loading indicator stays up for the whole
     * load.
     */
    private void loadFilterThumbs() {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    MagicActivity.this.buildFilterList();
                } catch (Exception e) {
                    Logger.logException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The size guard covers an empty list, which is left when buildFilterList throws
                // before adding any entry.
                if (MagicActivity.this.filterItems.size() > 0) {
                    ((EffectItem) MagicActivity.this.filterItems.get(0)).selected = true;
                }

                EffectAdapter adapter = new EffectAdapter(MagicActivity.this, MagicActivity.this.filterItems);
                MagicActivity.this.effectsList.setAdapter(adapter);
                adapter.setOnItemClickListener(new EffectAdapter.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        // Selection is exclusive. Every item is cleared before the tapped one is
                        // set, the adapter is told so the marker moves, and each tap starts its
                        // own FilterTask.
                        for (int i = 0; i < MagicActivity.this.filterItems.size(); ++i) {
                            ((EffectItem) MagicActivity.this.filterItems.get(i)).selected = false;
                        }

                        ((EffectItem) MagicActivity.this.filterItems.get(position)).selected = true;
                        adapter.notifyDataSetChanged();
                        // A tap counts as an unsaved change even when position 0 is tapped and the
                        // original image comes back.
                        MagicActivity.this.hasUnsavedChanges = true;
                        (MagicActivity.this.new FilterTask(position)).execute(new Void[0]);
                    }
                });
                MagicActivity.this.showLoadingIndicator(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MagicActivity.this.showLoadingIndicator(true);
            }
        }).execute(new Void[0]);
    }

    private void makeVisible(View targetView) {
        targetView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns off edit mode on the previous sticker before enabling it on the new one, so through
     * this path at most one sticker is in edit mode.
     */
    private void setActiveSticker(StickerView view) {
        try {
            if (this.activeSticker != null) {
                this.activeSticker.setInEdit(false);
            }

            this.activeSticker = view;
            this.activeSticker.setInEdit(true);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    private void loadImage(String uri, final boolean isAddSticker) {
        Logger.log(this.tag, "file_path:" + uri);
        MemoryCacheUtils.removeFromCache("file://" + uri, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + uri, imageLoader.getDiskCache());
        this.imageLoader.loadImage("file://" + uri, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                Logger.log(MagicActivity.this.tag, "onLoadingStarted");
                MagicActivity.this.showLoadingIndicator(true);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Logger.log(MagicActivity.this.tag, "onLoadingFailed");
                MagicActivity.this.showLoadingIndicator(false);
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.log(MagicActivity.this.tag, "Image Loaded");
                MagicActivity.this.showLoadingIndicator(false);
                if (isAddSticker) {
                    float scaleRatio = MagicActivity.this.computeFitScale(loadedImage);
                    Bitmap scaledBitmap = MagicActivity.this.scaleBitmap(loadedImage, scaleRatio);
                    MagicActivity.this.setBaseBitmap(scaledBitmap);
                } else {
                    MagicActivity.this.setBaseBitmap(loadedImage);
                }

            }

            public void onLoadingCancelled(String imageUri, View view) {
                Logger.log(MagicActivity.this.tag, "onLoadingCancelled");
                MagicActivity.this.showLoadingIndicator(false);
            }
        });
    }

    /**
     * Returns the factor that makes the bitmap as wide as the screen minus the image view's left
     * and right margins. For example, a 1080 px window with 20 px margins on each side gives 1040,
     * so a 2080 px wide bitmap gets 0.5 and a 520 px wide one gets 2.0. Small images are therefore
     * scaled up. The cast requires the image view's layout params to be
     * RelativeLayout.LayoutParams.
     */
    private float computeFitScale(Bitmap bitmap) {
        int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.backgroundImageView.getLayoutParams();
        int availableWidth = windowWidth - (params.leftMargin + params.rightMargin);
        float scaleFactor = (float) availableWidth / (float) bitmap.getWidth();
        return scaleFactor;
    }

    private void makeInvisible(View targetView) {
        targetView.setVisibility(View.GONE);
    }

    /**
     * Passes the file under the image-path extra. onActivityResult reads the cropped file's path
     * from the cropp_path extra under request code 393.
     */
    private void openCropScreen(String fileUri) {
        this.hideAdView(false);
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", fileUri);
        if (CommonUtils.isNetworkAvailable(this.getActivityContext())) {
            this.startActivityWithAd(this.getActivityContext(), intent, 393);
        } else {
            this.startActivityForResult(intent, 393);
        }

    }

    /**
     * Null is ignored. Otherwise the original and current bitmaps both point at the new one, so
     * any earlier lookup filter result is dropped, and the edit is marked unsaved. The initial
     * load from initViews also goes through here, so it sets the flag too.
     */
    private void setBaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.hasUnsavedChanges = true;
            this.originalBitmap = bitmap;
            this.currentBitmap = this.originalBitmap;
            this.backgroundImageView.setImageBitmap(this.originalBitmap);
        }

    }

    /**
     * Both sides are multiplied by the same factor and truncated to int, which keeps the aspect
     * ratio: 2080 x 1560 at 0.5 gives 1040 x 780. Passing true to createScaledBitmap turns on
     * bilinear filtering.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scaleFactor) {
        int newHeight = (int) ((float) bitmap.getHeight() * scaleFactor);
        int newWidth = (int) ((float) bitmap.getWidth() * scaleFactor);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return scaledBitmap;
    }

    /**
     * Wraps the bitmap in a StickerView, adds it to canvasLayout and stickerViews, and makes it
     * the active sticker. Null bitmaps are ignored. The delete callback removes the sticker from
     * both the list and the layout, so the two stay in step.
     */
    public void addStickerFromBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            try {
                this.hasUnsavedChanges = true;
                final StickerView sticker = new StickerView(this);
                sticker.setBitmap(bitmap);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    public void onDelete() {
                        MagicActivity.this.stickerViews.remove(sticker);
                        MagicActivity.this.canvasLayout.removeView(sticker);
                    }

                    public void onSelect(StickerView view) {
                        MagicActivity.this.activeSticker.setInEdit(false);
                        MagicActivity.this.activeSticker = view;
                        MagicActivity.this.hasUnsavedChanges = true;
                        MagicActivity.this.activeSticker.setInEdit(true);
                    }
                });
                // -1 is MATCH_PARENT and rule 13 is CENTER_IN_PARENT, so every sticker view fills
                // the canvas and is centred in it.
                RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(-1, -1);
                stickerParams.addRule(13);
                this.canvasLayout.addView(sticker, stickerParams);
                this.stickerViews.add(sticker);
                // setActiveSticker runs before the user can touch the new sticker. This guarantees
                // activeSticker is non-null when onSelect later dereferences it.
                this.setActiveSticker(sticker);
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    /**
     * Hands the saved file's path to SharePhoto under image_uri and finishes this screen, which
     * takes it off the back stack.
     */
    public void openShareScreen(String uri) {
        Intent intent = new Intent(this.getApplicationContext(), SharePhoto.class);
        intent.putExtra("image_uri", uri);
        this.startActivity(intent);
        this.finish();
    }

    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0.0F).setDuration(100L).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE, so the panel keeps its layout space. Because alpha
                    // is left at 0, showView must animate alpha back to 1 before the panel can be
                    // seen again.
                    view.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Clears the adjustment mode. With every indicator INVISIBLE, the seek bar listener and the
     * cancel and save branches find no active option.
     */
    public void hideIndicators() {
        brightnessIndicator.setVisibility(View.INVISIBLE);
        contrastIndicator.setVisibility(View.INVISIBLE);
        exposureIndicator.setVisibility(View.INVISIBLE);
        hueIndicator.setVisibility(View.INVISIBLE);
        saturationIndicator.setVisibility(View.INVISIBLE);
        tempIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * The five plain adjustments share one range: max 200, with the neutral value 100 in the
     * middle. Temperature instead moves the colour bar to 50. If the progress changes from another
     * value, seekBarListener fires and applies the zero-offset filter for the option now visible.
     */
    public void resetAdjustProgress() {
        if (this.brightnessIndicator.getVisibility() == View.VISIBLE) {
            this.adjustSeekBar.setMax(200);
            this.adjustSeekBar.setProgress(100);
        } else if (this.contrastIndicator.getVisibility() == View.VISIBLE) {
            this.adjustSeekBar.setMax(200);
            this.adjustSeekBar.setProgress(100);
        } else if (this.saturationIndicator.getVisibility() == View.VISIBLE) {
            this.adjustSeekBar.setMax(200);
            this.adjustSeekBar.setProgress(100);
        } else if (this.exposureIndicator.getVisibility() == View.VISIBLE) {
            this.adjustSeekBar.setMax(200);
            this.adjustSeekBar.setProgress(100);
        } else if (this.hueIndicator.getVisibility() == View.VISIBLE) {
            this.adjustSeekBar.setMax(200);
            this.adjustSeekBar.setProgress(100);
        } else if (this.tempIndicator.getVisibility() == View.VISIBLE) {
            this.tempColorSeekBar.setColorBarPosition(50);
        }

    }

    /**
     * Hides the loading indicator for every result, including the one shown by
     * pickImageFromGallery. Each of the 444, 292 and 393 branches reloads the ad view into
     * adLayout when the network is available, and acts on the returned data only with RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.showLoadingIndicator(false);
        Logger.log(this.tag, "requestCode: " + requestCode);
        Logger.log(this.tag, "resultCode : " + resultCode);
        String filePath;
        if (requestCode == 444) {
            if (CommonUtils.isNetworkAvailable(this.getActivityContext())) {
                this.loadAdView(R.id.adLayout);
            }

            // The text screen returns a file path that is decoded and added as a
            // movable sticker.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                filePath = data.getStringExtra("text_path");
                if (filePath != null && filePath.length() != 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            Logger.log(this.tag, "decodeFile getHeight is " + bitmap.getHeight());
                            Logger.log(this.tag, "decodeFile getHeight is " + bitmap.getWidth());
                            this.addStickerFromBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        } else {
            if (requestCode == 292) {
                if (CommonUtils.isNetworkAvailable(this.getActivityContext())) {
                    this.loadAdView(R.id.adLayout);
                }

                if (resultCode == RESULT_OK) {
                    this.tryShowInterstitial();
                    // If the returned URI cannot be turned into a path, pickedFile keeps its
                    // earlier value, so an earlier pick that still exists is loaded again. If
                    // there is none, the not-found message is shown.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        Logger.log(this.tag, "tmp_fileUri : " + uri.getPath());
                        filePath = FileUtils.getPathFromUri(this.getActivityContext(), uri);
                        if (filePath != null && filePath.length() != 0) {
                            Logger.log(this.tag, "selectedImagePath : " + filePath);
                            this.pickedFile = new File(filePath);
                            Logger.log(this.tag, "fileUri : " + this.pickedFile.getAbsolutePath());
                        }
                    }

                    if (this.pickedFile != null && this.pickedFile.exists()) {
                        this.imagePath = this.pickedFile.getAbsolutePath();
                        Logger.log(this.tag, "file_path::" + this.imagePath);
                        // Picked images load without fit-to-width scaling, unlike the launch image
                        // and crop results.
                        this.loadImage(this.imagePath, false);
                    } else {
                        this.dialogHelper.showMessage(this.getActivityContext(), this.getString(R.string.Picture_not_exist_in_memory_card));
                    }
                }
            } else if (requestCode == 393) {
                if (CommonUtils.isNetworkAvailable(this.getActivityContext())) {
                    this.loadAdView(R.id.adLayout);
                }

                if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    filePath = data.getStringExtra("cropp_path");
                    if (filePath != null && filePath.length() != 0) {
                        // Crop results are scaled to fit, like the launch image. imagePath and
                        // pickedFile are left unchanged, so cropping again starts from the picked
                        // file, not the cropped one.
                        this.loadImage(filePath, true);
                    }
                }
            }
        }

    }

    /**
     * Back first closes the effects panel if it is visible. Otherwise, unsaved changes open the
     * save dialog, and only an untouched or saved screen goes to the default back action. Because
     * setBaseBitmap marks changes, a loaded image alone is enough to bring up the dialog.
     */
    public void onBackPressed() {
        if (effectsPanel.getVisibility() == View.VISIBLE) {
            this.hideView(effectsPanel);
        } else if (this.hasUnsavedChanges) {
            this.clearActiveSticker();
            this.showExitDialog();
        } else {
            super.onBackPressed();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_magic);
        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("image_uri")) {
            this.imagePath = this.getIntent().getExtras().getString("image_uri");
        } else {
            // finish() only schedules the close, so the setup below still runs when the image_uri
            // extra is missing.
            this.finish();
        }

        // imageLoader must exist before initViews calls loadImage. The GPU objects are created
        // before any FilterTask can run.
        this.initImageLoader();
        this.registerUpdateReceiver();
        // Registered through the activity's own registerReceiver rather than
        // LocalBroadcastManager. onDestroy unregisters it.
        this.registerReceiver(this.stickerReceiver, new IntentFilter("ACTION_DASH"));
        this.gpuFilterGroup = new GPUImageLookupFilter();
        this.gpuImage = new GPUImage(this.getActivityContext());
        this.initViews();
    }

    /**
     * Both unregister steps share one try block, so an exception in an earlier step skips the
     * steps after it. super.onDestroy runs after the try in every case.
     */
    public void onDestroy() {
        try {
            this.hideAdView(true);
            this.unregisterUpdateReceiver();
            this.unregisterReceiver(this.stickerReceiver);
        } catch (Exception e) {
            Logger.logException(e);
        }

        super.onDestroy();
    }

    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1.0F).setDuration(100L).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // VISIBLE is set after the fade-in, once alpha has reached 1.
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Turns edit mode off but keeps activeSticker set, so a later onSelect can still turn edit
     * mode off on it before switching.
     */
    public void clearActiveSticker() {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }

    }

    /**
     * Any previous dialog is closed first. Save runs SaveTask with both flags true; because
     * onPostExecute checks finishAfterSave first, the screen closes after a successful save and
     * the share screen is not opened. If the save returns no path, the screen stays open. Discard
     * finishes through getActivityContext without saving.
     */
    public void showExitDialog() {
        try {
            this.dismissUnsavedDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(this.getActivityContext()));
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        (MagicActivity.this.new SaveTask(true, true)).execute(new RelativeLayout[]{MagicActivity.this.mainFrameLayout});
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                }
            });
            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        MagicActivity.this.getActivityContext().finish();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                }
            });
            this.unsavedDialog = builder.create();
            this.unsavedDialog.show();
            // If the stored theme string cannot be parsed, parseColor throws
            // IllegalArgumentException and the catch below logs it. The dialog is already showing
            // at that point; only its button colours are left unset.
            int color = Color.parseColor(CommonUtils.getStringPref(this.getActivityContext(), "APP_COLOR_THEME", "#424242"));
            // getButton returns the dialog buttons only after show(), so the colours of the
            // negative (discard) and positive (save) buttons are set afterwards.
            this.unsavedDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.txt_light_gray));
            this.unsavedDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Shows the loading indicator before launching the picker. onActivityResult hides it on
     * return, whatever the result.
     */
    public void pickImageFromGallery() {
        try {
            this.hideAdView(false);
            this.showLoadingIndicator(true);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // Keeps the picker out of the recent tasks list.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (CommonUtils.isNetworkAvailable(this.getActivityContext())) {
                this.startActivityWithAd(this.getActivityContext(), intent, 292);
            } else {
                this.startActivityForResult(intent, 292);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Only a file picked from the gallery in this screen can be cropped. The image from the launch
     * extra is never assigned to pickedFile.
     */
    public void cropCurrentImage() {
        if (this.pickedFile != null && this.pickedFile.exists()) {
            String filePath = this.pickedFile.getAbsolutePath();
            Logger.log(this.tag, "file_path::" + filePath);
            this.openCropScreen(filePath);
        } else {
            this.dialogHelper.showMessage(this.getActivityContext(), this.getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * In the background, renders the given layout to a bitmap and writes it with saveFileName,
     * saveQuality and saveFormat, returning the saved path or null. Only a non-empty path clears
     * hasUnsavedChanges. After that, finishAfterSave is checked before shareAfterSave.
     */
    private class SaveTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean shareAfterSave;
        final boolean finishAfterSave;

        public SaveTask(boolean shareAfterSave, boolean finishAfterSave) {
            this.shareAfterSave = shareAfterSave;
            this.finishAfterSave = finishAfterSave;
        }

        @Override
        protected String doInBackground(RelativeLayout... params) {
            String filePath = null;

            try {
                Bitmap compositeBitmap = CommonUtils.getRelativeLayoutBitmap(params[0]);
                if (compositeBitmap != null) {
                    filePath = CommonUtils.savePicture(MagicActivity.this.getActivityContext(), compositeBitmap, MagicActivity.this.saveFileName, MagicActivity.this.saveQuality, MagicActivity.this.saveFormat);
                }
            } catch (Exception e) {
                // An exception is reported and the task yields null. onPostExecute then only hides
                // the indicator and leaves the screen as it was.
                Logger.reportException(MagicActivity.this.getActivityContext(), "SaveFilesTask", e);
            }

            return filePath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                MagicActivity.this.showLoadingIndicator(false);
                if (result != null && result.length() != 0) {
                    MagicActivity.this.hasUnsavedChanges = false;
                    if (this.finishAfterSave) {
                        MagicActivity.this.getActivityContext().finish();
                    } else if (this.shareAfterSave) {
                        MagicActivity.this.openShareScreen(result);
                    }
                }
            } catch (Exception e) {
                // The failure toast appears only when the post-save steps throw, not when no path
                // came back.
                Toast.makeText(MagicActivity.this.getActivityContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Logger.logException(e);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MagicActivity.this.showLoadingIndicator(true);
        }
    }

    /**
     * Renders one lookup filter over originalBitmap with the shared GPU objects. Tasks started
     * with execute run one at a time on AsyncTask's default serial executor from API 11, so rapid
     * taps queue up and the last tap's result ends up on screen.
     */
    private class FilterTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * The default of 1 is always overwritten by the constructor.
         */
        int filterIndex = 1;

        public FilterTask(int filterIndex) {
            this.filterIndex = filterIndex;
        }

        // Index 0 restores the original image; any other index applies the lookup table drawable "lookup" + (index - 1).
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // For example, position 3 decodes drawable lookup2 as the lookup bitmap and
                // renders it over originalBitmap. If any step throws, currentBitmap keeps its
                // previous value, and that bitmap is returned and shown.
                if (this.filterIndex == 0) {
                    MagicActivity.this.currentBitmap = MagicActivity.this.originalBitmap;
                } else {
                    MagicActivity.this.gpuFilterGroup.setBitmap(BitmapFactory.decodeResource(MagicActivity.this.getResources(), MagicActivity.this.getResources().getIdentifier("lookup" + (this.filterIndex - 1), "drawable", MagicActivity.this.getPackageName())));
                    MagicActivity.this.gpuImage.setImage(MagicActivity.this.originalBitmap);
                    MagicActivity.this.gpuImage.setFilter(MagicActivity.this.gpuFilterGroup);
                    MagicActivity.this.currentBitmap = MagicActivity.this.gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

            return MagicActivity.this.currentBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            MagicActivity.this.showLoadingIndicator(false);
            if (result != null) {
                // A null result leaves the image view unchanged. The loading indicator is hidden
                // in either case.
                MagicActivity.this.backgroundImageView.setImageBitmap(result);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MagicActivity.this.showLoadingIndicator(true);
        }
    }

    /**
     * Parses the JSON in the package-prefixed SPLASH_DATA extra into an UpdateResponse with Gson
     * and records the service and ad state in preferences. Status 1 or 2 marks the service
     * available and reads adsFlag. Status 3 marks it unavailable and shows the service dialog. Any
     * other status, or a null parse result, changes nothing.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        private UpdateReceiver() {
        }

        public void onReceive(Context context, Intent data) {
            Logger.log(MagicActivity.this.tag, "UpdateAppData UPDATE_ACTION Call:" + data.getAction());
            // The action is the package-prefixed one the receiver was registered for.
            if (data.getAction().equals(MagicActivity.this.getActivityContext().getPackageName() + ".UPDATE_ACTION")) {
                Logger.log(MagicActivity.this.tag, "UpdateAppData UPDATE_ACTION Call:");
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey(MagicActivity.this.getActivityContext().getPackageName() + ".SPLASH_DATA")) {
                    String response = bundle.getString(MagicActivity.this.getActivityContext().getPackageName() + ".SPLASH_DATA");
                    if (response != null && response.length() > 0) {
                        Logger.log(MagicActivity.this.tag, "UpdateAppData response:" + response);
                        Type gson = (new TypeToken<com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.photo.UpdateResponse>() {
                        }).getType();
                        com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.photo.UpdateResponse updateResponse = (com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.photo.UpdateResponse) (new Gson()).fromJson(response, gson);
                        if (updateResponse != null && (updateResponse.status == 1 || updateResponse.status == 2)) {
                            CommonUtils.putBooleanPref(MagicActivity.this.getActivityContext(), AppConstants.SERVICE_UNAVAILABLE, Boolean.valueOf(false));
                            // adsFlag 1 disables ads in the preference and clears them at once.
                            // Any other value re-enables ads in the preference.
                            if (updateResponse.adsFlag == 1) {
                                CommonUtils.putBooleanPref(MagicActivity.this.getActivityContext(), AppConstants.ADS_DISABLED, Boolean.valueOf(true));
                                MagicActivity.this.clearAds();
                            } else {
                                CommonUtils.putBooleanPref(MagicActivity.this.getActivityContext(), AppConstants.ADS_DISABLED, Boolean.valueOf(false));
                            }

                            // The update dialog appears only for updateType 1 or 2 with a
                            // versionCode above the installed one. For example, 12 against an
                            // installed 10 shows it, and 10 against 10 does not.
                            if (updateResponse.update != null && (updateResponse.update.updateType == 1 || updateResponse.update.updateType == 2) && updateResponse.update.versionCode > CommonUtils.getVersionCode(MagicActivity.this.getActivityContext())) {
                                MagicActivity.this.dialogHelper.showUpdateDialog(MagicActivity.this.getActivityContext(), updateResponse.update.updateType, updateResponse.update.message);
                            }
                        } else if (updateResponse != null && updateResponse.status == 3) {
                            CommonUtils.putBooleanPref(MagicActivity.this.getActivityContext(), AppConstants.SERVICE_UNAVAILABLE, Boolean.valueOf(true));
                            MagicActivity.this.dialogHelper.showServiceDialog(MagicActivity.this.getActivityContext(), MagicActivity.this.getString(R.string.no_service_available), false, true);
                        }
                    }
                }
            }

        }
    }
}
