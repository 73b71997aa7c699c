/*
 * Home screen that sends a chosen photo to the editor, opens idea categories in a grid screen and
 * shows native and interstitial ads around these actions. A button click goes through a
 * storage-permission gate; if permission is missing, onRequestPermissionsResult calls the same
 * entry method again. Camera and gallery picks return through onActivityResult, which resolves
 * photoFile, checks it in onPhotoSelected and hands its path to openEditor. photoFile links
 * captureCamera to the camera result, and facebookInterstitialAd is shared by showInterstitial and
 * the ideas click. onCreate must bind views before layoutViews and before fetchIdeas, since both
 * use them.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.Adpater.Edit_photo;
import com.lantatro.camera.editor.makeup.Adpater.MoreAppAdapter;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdManager;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.BackPressHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.ExitHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.FileUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.Idea.IdeaItem;
import com.lantatro.camera.editor.makeup.Idea.ideaGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Pixel size of the default display, filled by layoutViews; every size and offset there is a
     * percentage of these two values.
     */
    int screenWidth;
    int screenHeight;
    ImageView menuButton;
    /**
     * Set by captureCamera before the camera starts so the result handler can find the written
     * file; the camera and gallery branches of onActivityResult may replace it, and
     * onPhotoSelected reads it.
     */
    File photoFile;
    ImageView startButton;
    ImageView whatsDpButton ;
    ImageView savedPhotoButton;
    ImageView ideasButton;
    ImageView rateUsButton;
    ImageView moreAppButton;
    ImageView menuLogo;
    ImageView savePhotoButton;
    ImageView letsStartButton;
    boolean isPhotoCropped = false;
    /**
     * At most one live instance: showInterstitial and the ideas click both destroy the current one
     * before assigning a new one.
     */
    public InterstitialAd facebookInterstitialAd;
    ImageLoader imageLoader;
    private TextView adLabel;
    private Activity activity;
    RecyclerView recyclerView;
    /**
     * Replaced with an empty list at the start of fetchIdeas and filled by its response; the item
     * click in showIdeas indexes it by adapter position, so it must match the adapter's list.
     */
    private ArrayList<IdeaItem> ideaList;
    private NativeAdScrollView nativeAdView;
    private NativeAdsManager nativeAdsManager;
    /**
     * Checks the network when it runs, not when it is posted, so a connection lost during the 2000
     * ms delay skips the preload. onActivityResult and onDestroy remove it from the handler.
     */
    Runnable preloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtils.isNetworkAvailable(getActivityContext())) {
                maybePreloadInterstitial();
            }
        }
    };

    /**
     * Writes 1 when the launch intent carries the "notify_open" extra and 0 otherwise. With a null
     * intent or no extras it returns before writing, so the stored flag keeps its previous value.
     */
    private void processNotificationExtra() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        if (getIntent().hasExtra("notify_open")) {
            CommonUtils.putIntPref(getActivityContext(), "notification_open", 1);
        } else {
            CommonUtils.putIntPref(getActivityContext(), "notification_open", 0);
        }
    }

    /**
     * Must run before layoutViews, which dereferences every view found here.
     */
    private void bindViews() {

        // This activity handles clicks for the seven views registered below through its own
        // onClick switch.
        menuButton = findViewById(R.id.imgMenu);
        menuButton.setOnClickListener(this);

        letsStartButton = findViewById(R.id.img_lets_start);
        letsStartButton.setOnClickListener(this);

        startButton = findViewById(R.id.imgStart);
        startButton.setOnClickListener(this);

        whatsDpButton = findViewById(R.id.imgWhatsDp);
        whatsDpButton.setOnClickListener(this);

        savedPhotoButton = findViewById(R.id.imgSavedPhoto);
        savedPhotoButton.setOnClickListener(this);

        ideasButton = findViewById(R.id.img_ideas);
        ideasButton.setOnClickListener(this);

        savePhotoButton = findViewById(R.id.img_save_photo);
        savePhotoButton.setOnClickListener(this);

        // No click listener is set on these three here; they are looked up so layoutViews can size
        // and place them.
        moreAppButton = findViewById(R.id.img_more_app);


        rateUsButton = findViewById(R.id.img_rate_us);


        menuLogo = findViewById(R.id.menu_logo);


    }

    /**
     * Sizes and places the home views by screen percentage. Widths use screenWidth, heights use
     * screenHeight, and every X and Y offset uses screenWidth. Integer division truncates before
     * the value becomes a float. Example on 1080 x 1920: letsStartButton is 108 x 134 (1920*7/100
     * = 134.4 truncated) at x 486, y 615 (1080*57/100 = 615.6 truncated).
     */
    private void layoutViews() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        // The logo gets 20 % of each dimension and the same offset on both axes, 30 % of the width
        // (324 px on a 1080-wide screen).
        RelativeLayout.LayoutParams log = new RelativeLayout.LayoutParams(screenWidth * 20 / 100, screenHeight * 20 / 100);
        menuLogo.setLayoutParams(log);
        menuLogo.setX(screenWidth * 30 / 100);
        menuLogo.setY(screenWidth * 30 / 100);

        RelativeLayout.LayoutParams btnstart = new RelativeLayout.LayoutParams(screenWidth * 20 / 100, screenHeight * 20 / 100);


        // letsStartButton and ideasButton receive this same params object, so changing its width
        // or height later resizes both views.
        RelativeLayout.LayoutParams btn = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenHeight * 7 / 100);
        RelativeLayout.LayoutParams savePhoto = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenHeight * 6 / 100);
        RelativeLayout.LayoutParams rateus = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenHeight * 8 / 100);
        RelativeLayout.LayoutParams moreApp = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenHeight * 7 / 100);
        letsStartButton.setLayoutParams(btn);
        ideasButton.setLayoutParams(btn);
        savePhotoButton.setLayoutParams(savePhoto);
        moreAppButton.setLayoutParams(moreApp);
        rateUsButton.setLayoutParams(rateus);

        rateUsButton.setX(screenWidth * 28 / 100);
        // 107 % of the width places the button below the first screen-width of height, e.g. y 1155
        // on a 1080-wide screen.
        rateUsButton.setY(screenWidth * 107 / 100);

        savePhotoButton.setX(screenWidth * 18 / 100);
        savePhotoButton.setY(screenWidth * 78 / 100);


        ideasButton.setX(screenWidth * 71 / 100);
        ideasButton.setY(screenWidth * 77 / 100);


        letsStartButton.setX(screenWidth * 45 / 100);
        letsStartButton.setY(screenWidth * 57 / 100);


        moreAppButton.setX(screenWidth * 60 / 100);
        moreAppButton.setY(screenWidth * 108 / 100);
    }

    /**
     * Sends plain text holding the app name as subject and the store page URL for this package;
     * the chooser makes the user pick the target app. Unlike openMarket, a failure to start is not
     * caught here.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void openMarket() {
        System.out.println("launchMarket........................." + getPackageName());
        // The market: scheme needs an installed store app; without one, startActivity throws and
        // the catch shows a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the ImageLoader singleton reference; if getInstance throws, the error is logged and
     * imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Shows a full-screen, transparent dialog with four idea categories. Each choice dismisses the
     * dialog, checks storage permission again and opens ideaGrid with a category string under
     * "url_path". The love and English choices also start a Google interstitial load first. A
     * denied check requests permission with REQUEST_IDEAS, whose result reopens this dialog rather
     * than the chosen category.
     */
    private void showIdeaDialog() {
        Dialog builder = new Dialog(CommonUtils.createDialogThemeWrapper(getActivityContext()));
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All setup, including show(), is inside this check, so with no window nothing appears and
        // no listeners are attached.
        if (builder.getWindow() != null) {
            builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            builder.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_idea, null);
            ImageView btnclose = dialogView.findViewById(R.id.iv_close_dialog);
            LinearLayout btnlove = dialogView.findViewById(R.id.ll_love);
            LinearLayout btnenglishQuote = dialogView.findViewById(R.id.ll_english);
            LinearLayout btnhugs = dialogView.findViewById(R.id.ll_hug);
            LinearLayout btnHindi = dialogView.findViewById(R.id.ll_hindi);
            // Listeners are attached after show(); clicks are dispatched on the main thread after
            // this method returns, so none can arrive before they are set.
            builder.setContentView(dialogView);
            builder.show();
            // close
            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    builder.dismiss();
                }
            });
            btnlove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The load is asynchronous; when it finishes, the ad is shown over whatever
                    // screen is open then, usually ideaGrid.
                    loadGoogleInterstitialAd();
                    builder.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.REQUEST_IDEAS);
                        return;
                    } else {
                        try {
                            // Failures to build or start the grid intent are logged and the user
                            // stays on this screen.
                            Intent in = new Intent(getActivityContext(), ideaGrid.class);
                            in.putExtra("url_path", "love");
                            startActivityForResult(in, AppConstants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            });

            btnenglishQuote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadGoogleInterstitialAd();
                    builder.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.REQUEST_IDEAS);
                        return;
                    } else {
                        try {
                            Intent in = new Intent(getActivityContext(), ideaGrid.class);
                            in.putExtra("url_path", "English");
                            startActivityForResult(in, AppConstants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            });

            btnhugs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    builder.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.REQUEST_IDEAS);
                        return;
                    } else {
                        try {
                            Intent in = new Intent(getActivityContext(), ideaGrid.class);
                            in.putExtra("url_path","hug");
                            startActivityForResult(in, AppConstants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            });
            btnHindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.REQUEST_IDEAS);
                        return;
                    } else {
                        try {
                            Intent in = new Intent(getActivityContext(), ideaGrid.class);
                            in.putExtra("url_path","Hindi");
                            startActivityForResult(in, AppConstants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds ideaList from a Volley POST: the response must be a JSON object whose "FontView"
     * array holds objects with name, logo, package and image fields; optString gives an empty
     * string for any missing field. A response that is not JSON, or has no such array
     * (optJSONArray gives null, so length() throws), is printed in the catch and showIdeas is not
     * called. The error listener only prints the message.
     */
    private void fetchIdeas() {
        ideaList = new ArrayList<>();
        String url = "";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("response -->  " + response);
                            JSONObject jSon = new JSONObject(response);
                            JSONArray jsonArray = jSon.optJSONArray("FontView");
                            System.out.println("jsonArray -->  " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objects = jsonArray.getJSONObject(i);
                                ideaList.add(new IdeaItem(objects.optString("name"),
                                        objects.optString("logo"),
                                        objects.optString("package"),
                                        objects.optString("image")));
                            }
                            // Runs after the whole array is parsed; if an element fails midway,
                            // the items added before it stay in ideaList but are not shown.
                            showIdeas();
                        } catch (Exception e) {
                            System.out.println("response --> " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("response --> " + error.getMessage());
                    }
                }) {};


        // 60000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits up to 60000
        // ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // A new request queue is created on each call.
        Volley.newRequestQueue(activity).add(postRequest);
    }

    /**
     * Runs on the Volley response callback after onCreate has assigned adLabel and recyclerView.
     * It makes the label visible and binds a new adapter over ideaList.
     */
    private void showIdeas() {
        adLabel.setVisibility(View.VISIBLE);
        MoreAppAdapter adapter = new MoreAppAdapter(activity, ideaList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MoreAppAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // An item with no "package" field still builds a store URL, with an empty id.
                String appsPackage = ideaList.get(position).getAppPackage();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appsPackage));
                startActivity(i);
            }

        });
    }


    /**
     * The popup is anchored to menuButton whatever view is passed in.
     */
    private void showMoreMenu(View view) {
        PopupMenu popup = new PopupMenu(this, menuButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_more, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.m_share:
                        shareApp();
                        break;
                    case R.id.m_rate:
                        openMarket();
                        break;
                    case R.id.m_more:
                        try {
                            // In this class the indicator is cleared in onActivityResult and
                            // onBackPressed.
                            showLoadingIndicator(true);
                            AdTestDevices.openMoreApps(getActivityContext());
                        } catch (Exception eX) {
                            Logger.logException(eX);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Rejects a null or empty path with a message. Otherwise it starts Edit_photo with the path
     * under "image_uri" and request code 9824; an OK result for that code finishes this activity
     * in onActivityResult.
     */
    private void openEditor(String cropp_path) {
        if (cropp_path == null || cropp_path.length() == 0) {
            permissionHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));
            return;
        }
        Logger.logDebug(logTag, "cropp_path::" + cropp_path);
        isPhotoCropped = true;

        Intent intent = new Intent(getActivityContext(), Edit_photo.class);
        intent.putExtra("image_uri", cropp_path);
        startActivityForResult(intent, 9824);

    }

    /**
     * Entry point for the idea dialog; a permission result with REQUEST_IDEAS routes back here, so
     * the dialog opens once access is granted.
     */
    public void openIdeaDialog() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.REQUEST_IDEAS);
            return;
        }

        try {
            showIdeaDialog();

        } catch (Exception e) {
            Logger.logException(e);

        }

    }
    /**
     * Replaced on each loadGoogleInterstitialAd call; the listener shows whichever instance this
     * field holds when the load finishes.
     */
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;

    /**
     * Creates a new ad object each time and shows it as soon as it loads, with no later trigger
     * needed. The listener is set after loadAd; the load completes asynchronously on a later
     * callback.
     */
    public void loadGoogleInterstitialAd() {
        googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

        googleInterstitialAd.loadAd(adRequest);

        googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                googleInterstitialAd.show();
            }
        });
    }

    public void captureCamera() {
        try {
            showLoadingIndicator(true);
            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo file is created before the URI is built, so photoFile is set before the
            // camera result can arrive.
            camera_intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            camera_intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            photoFile = CommonUtils.createNewPhotoFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.logDebug(logTag, "SDK >= N 24");
                Uri outPutFileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutFileUri);
            } else {
                Logger.logDebug(logTag, "SDK: " + Build.VERSION.SDK_INT);
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            // Request code 191 routes the result to the camera branch of onActivityResult.
            startActivityForResult(camera_intent, 191);
        } catch (Exception eX) {
            Logger.logException(eX);
        }
    }

    /**
     * Opens a content picker for any image type under request code 292. The result arrives as a
     * content URI that onActivityResult converts to a file path.
     */
    public void pickGalleryImage() {
        try {
            showLoadingIndicator(true);
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(i, 292);
        } catch (Exception eX) {

            Logger.logException(eX);
        }
    }

    /**
     * Accepts only a photoFile that exists on disk; otherwise it shows the missing-picture message
     * and the editor is not opened.
     */
    public void onPhotoSelected() {
        if (photoFile == null || !photoFile.exists()) {
            permissionHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));
            return;
        }
        String file_path = photoFile.getAbsolutePath();

        Logger.logDebug(logTag, "file_path::" + file_path);

        openEditor(file_path);


    }

    /**
     * Asks for up to 5 native ads. When they load, a scroll view of 120-high ad cards replaces any
     * children of the native_ad container. A load error shows its message in a toast.
     */
    public void loadNativeAds() {
        nativeAdsManager = new NativeAdsManager(activity, "YOUR_FB_NATIVE_PLACEMENT_ID", 5);

        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdView = new NativeAdScrollView(activity, nativeAdsManager, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad);
                // Clearing first keeps a second successful load from stacking another scroll view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onAdError(com.facebook.ads.AdError adError) {
                Toast.makeText(activity, adError.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });

        nativeAdsManager.loadAds(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Full-screen dialog offering gallery or camera. Each choice dismisses it first, then runs the
     * same permission-gated entry a permission result would use.
     */
    public void showPickPhotoDialog() {
        Dialog dialog = new Dialog(CommonUtils.createDialogThemeWrapper(getActivityContext()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_pick_photo, null);
            TextView tvTitleText = view.findViewById(R.id.tvTitleText);
            tvTitleText.setTypeface(CommonUtils.loadBoldTypeface(getActivityContext()));
            ImageView img_close = view.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_select_photo_camera = view.findViewById(R.id.ll_select_from_camera);
            LinearLayout ll_select_photo_gallery = view.findViewById(R.id.ll_select_from_gallery);
            TextView tvcamera = view.findViewById(R.id.tvcamera);
            tvcamera.setTypeface(CommonUtils.loadRegularTypeface(getActivityContext()));
            TextView tvgallery = view.findViewById(R.id.tvgallery);
            tvgallery.setTypeface(CommonUtils.loadRegularTypeface(getActivityContext()));
            dialog.setContentView(view);
            dialog.show();
            // close
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            ll_select_photo_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openGallery();
                }
            });
            ll_select_photo_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Camera hardware is checked before openCamera, so a device without a camera
                    // gets a message instead of a permission request.
                    if (!CommonUtils.hasCameraFeature(getActivityContext())) {
                        permissionHelper.showMessage(getActivityContext(), getString(R.string.camera_not_found));
                    } else {
                        openCamera();
                    }
                }
            });
        }
    }

    /**
     * Clears the loading indicator for every result, then handles the editor (9824), preload
     * (111), camera (191) and gallery (292) request codes. Any other code does nothing more, and
     * exceptions thrown while handling are logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoadingIndicator(false);
        try {
            if (requestCode == 9824) {
                // An OK editor result ends the home screen; any other result keeps it and may show
                // an interstitial.
                if (resultCode == RESULT_OK) {
                    getActivityContext().finish();
                } else {
                    tryShowInterstitial();
                }
                return;
            } else if (requestCode == 111) {
                // Removing first leaves one pending run, 2000 ms after the latest result, however
                // many results arrive.
                handler.removeCallbacks(preloadRunnable);
                handler.postDelayed(preloadRunnable, 2000);
                return;
            } else if (requestCode == 191) {
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT the camera writes into photoFile; the result intent's data
                    // URI is used only when that file is missing or was never set.
                    if (photoFile == null || !photoFile.exists()) {
                        if (data != null && data.getData() != null) {
                            Uri fileUri = data.getData();
                            Logger.logDebug(logTag, "fileUri Temp : " + fileUri.getPath());
                            String img_path = FileUtils.getPathFromUri(getActivityContext(), fileUri);
                            if (img_path != null && img_path.length() != 0) {
                                photoFile = new File(img_path);
                                Logger.logDebug(logTag, "fileUri : " + photoFile.getAbsolutePath());
                            }
                        }
                    }
                    // If neither the file nor the URI gives an existing file, onPhotoSelected
                    // reports the missing picture.
                    onPhotoSelected();
                }
                return;
            } else if (requestCode == 292) {
                if (resultCode == RESULT_OK) {
                    // Gallery picks arrive only as a data URI. If it can't be turned into a
                    // non-empty file path, photoFile stays null, and onPhotoSelected reports it
                    // instead of opening an earlier picture.
                    photoFile = null;
                    if (data != null && data.getData() != null) {
                        Uri fileUri = data.getData();
                        Logger.logDebug(logTag, "tmp_fileUri : " + fileUri.getPath());
                        String img_path = FileUtils.getPathFromUri(getActivityContext(), fileUri);
                        if (img_path != null && img_path.length() != 0) {
                            Logger.logDebug(logTag, "selectedImagePath : " + img_path);
                            photoFile = new File(img_path);
                            Logger.logDebug(logTag, "fileUri : " + photoFile.getAbsolutePath());
                        }
                    }
                    onPhotoSelected();
                }
                return;
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Both branches do the same, except that a press outside the recent window first opens a new
     * 3000 ms window. Each then either starts ExitMoreApp and finishes this screen, or runs the
     * default back behaviour, with the same slide animation.
     */
    @Override
    public void onBackPressed() {
        showLoadingIndicator(false);
        if (BackPressHelper.isBackPressedRecently()) {
            if (ExitHelper.shouldShowExitAd(this)) {
                Intent intent = new Intent(this, ExitMoreApp.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        } else {
            BackPressHelper.startBackPressWindow(3000);
            if (ExitHelper.shouldShowExitAd(this)) {
                Intent intent = new Intent(this, ExitMoreApp.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        }
    }


    /**
     * For any click routed here, the "Common_Counter" preference is reset to 0 before the switch.
     * The hasCameraFeature result is not used. The adLabel click matches no case, so it runs only
     * this reset.
     */
    @Override
    public void onClick(View v) {
        try {
            CommonUtils.putIntPref(getActivityContext(), "Common_Counter", 0);
            CommonUtils.hasCameraFeature(getActivityContext());
        } catch (Exception eX) {
            Logger.logException(eX);
        }

        switch (v.getId()) {
            case R.id.imgStart:
            case R.id.img_lets_start:
                showPickPhotoDialog();
                break;
            // imgWhatsDp has no body of its own and shares the ideas branch below.
            case R.id.imgWhatsDp:
            // The idea dialog opens from two ad callbacks, the one with an error and onInterstitialDismissed(). onAdLoaded() only
            // shows the ad.
            case R.id.img_ideas:

                if (facebookInterstitialAd != null) {
                    facebookInterstitialAd.destroy();
                }
                // This instance's listener replaces the one from showInterstitial, so the dialog
                // follows from this ad and not the launch ad.
                facebookInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                facebookInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // The loaded ad is shown at once; the idea dialog waits until it is
                        // dismissed.
                        facebookInterstitialAd.show();

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        openIdeaDialog();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        openIdeaDialog();
                    }
                });

                facebookInterstitialAd.loadAd();
                break;

            case R.id.imgSavedPhoto:
            case R.id.img_save_photo:
                openMyWorks();
                break;
            case R.id.imgMenu:
                showMoreMenu(v);
                break;
            default:
                break;
        }
    }
    /**
     * Needs a connection: offline, a connection message is sent and the loading indicator is not
     * turned on.
     */
    public void onClickMoreApps(View v) {
        try {
            if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
                CommonUtils.sendActivityEvent(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            showLoadingIndicator(true);
            AdTestDevices.openMoreApps(getActivityContext());
        } catch (Exception eX) {
            Logger.logException(eX);
        }
    }

    public void onClickRateUs(View v) {
        try {
            if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
                CommonUtils.sendActivityEvent(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            // The count is set to -1 before the rate screen opens, and only when the network check
            // passes.
            CommonUtils.putIntPref(getActivityContext(), "app_open_count", -1);
            showLoadingIndicator(true);
            AdTestDevices.openRateApp(getActivityContext());
        } catch (Exception eX) {
            Logger.logException(eX);
        }
    }

    public void onClickShareApp(View v) {
        try {
            if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
                CommonUtils.sendActivityEvent(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            showLoadingIndicator(true);
            AdTestDevices.openShareApp(getActivityContext());
        } catch (Exception eX) {
            Logger.logException(eX);
        }
    }

    /**
     * Ads start loading before the layout work. Views are bound before layoutViews and before
     * fetchIdeas, whose response uses recyclerView and adLabel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        activity = this;
        loadNativeAds();
        showInterstitial();
        processNotificationExtra();

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Stored as " (W X H Dpi-D)", e.g. " (1080 X 1920 Dpi-480)".
            String info = " (" + metrics.widthPixels + " X " + metrics.heightPixels + " Dpi-" + metrics.densityDpi + ")";
            CommonUtils.putStringPref(getActivityContext(), "screen_information", info);
            String lastUserAdUpdate = CommonUtils.getStringPref(getActivityContext(), "last_user_ad_update_date", "");
            // The ad update date is written only when none is stored, so it keeps the first
            // launch's date.
            if (lastUserAdUpdate.length() == 0) {
                CommonUtils.putStringPref(getApplicationContext(), "last_user_ad_update_date", CommonUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception eX) {
            Logger.logException(eX);
        }
        initImageLoader();
        bindViews();
        layoutViews();
        // The photo directory is prepared only if permission was already granted; a later grant
        // does not rerun this.
        if (hasStoragePermission()) {
            CommonUtils.ensurePhotoDirectory(getActivityContext(), false);
        }
        checkDailyUpdate();
        CommonUtils.putBooleanPref(getActivityContext(), "show_progress", true);
        CommonUtils.putIntPref(getActivityContext(), "direct_position", 5);
        recyclerView= findViewById(R.id.recyclerView);
        adLabel = findViewById(R.id.tvAdvertising);
        adLabel.setOnClickListener(this);


        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this);

        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When the check passes, ideas are fetched and the label shown; otherwise a toast appears
        // and the label is hidden.
        if(ExitHelper.shouldShowExitAd(activity)) {
            fetchIdeas();
            adLabel.setVisibility(View.VISIBLE);
        }else{
            Toast.makeText(activity,"Please cheked your internet connection!!",Toast.LENGTH_SHORT).show();
            adLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Releases ads and removes any pending preload so the runnable cannot run after destroy. An
     * exception in these two steps is logged, and the interstitial destroy and super call still
     * run.
     */
    @Override
    public void onDestroy() {
        try {
            AdManager.releaseAds(getActivityContext());
            handler.removeCallbacks(preloadRunnable);
        } catch (Exception eX) {
            Logger.logException(eX);
        }
        // facebookInterstitialAd stays null only if neither showInterstitial nor the ideas click ever
        // ran; each call destroys the previous instance before replacing it, so only the last
        // one is left to release here.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();

        }
        super.onDestroy();
    }

    /**
     * Ignores grantResults and checks storage permission again before calling the same entry
     * method that asked. If access is still missing, nothing is called, so no new request loops
     * back here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppConstants.REQUEST_MY_WORKS) {
            if (hasStoragePermission()) {
                openMyWorks();
            }
        } else if (requestCode == AppConstants.REQUEST_GALLERY) {
            if (hasStoragePermission()) {
                openGallery();
            }
        } else if (requestCode == AppConstants.REQUEST_CAMERA) {
            if (hasStoragePermission()) {
                openCamera();
            }
        } else if (requestCode == AppConstants.REQUEST_IDEAS) {
            if (hasStoragePermission()) {
                openIdeaDialog();
            }
        }
    }

    /**
     * Replaces any current interstitial with a new one that shows as soon as it loads. Every other
     * callback is empty, so nothing follows a load error or a dismissal.
     */
    @Override
    public void showInterstitial() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        facebookInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                facebookInterstitialAd.show();

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });

        facebookInterstitialAd.loadAd();
    }

    /**
     * Clears the image caches when more than 7 days have passed since the stored date. Both dates
     * are converted from dd-MM-yyyy to yyyy-MM-dd before daysBetween compares them. With nothing
     * stored, the default date gives a gap far over 7 on the first run. Example: a stored date 8
     * days back gives 8 > 7 and clears; 7 days back does not.
     */
    public void checkDailyUpdate() {
        String last_update_date = CommonUtils.getStringPref(getApplicationContext(), "last_user_update", "01-01-2016");
        String current_date = CommonUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
        int day_different = CommonUtils.daysBetween(CommonUtils.convertDateFormat(last_update_date, "dd-MM-yyyy", "yyyy-MM-dd"), CommonUtils.convertDateFormat(current_date, "dd-MM-yyyy", "yyyy-MM-dd"));
        Logger.logDebug(logTag, "last_update:" + last_update_date);
        Logger.logDebug(logTag, "current_update:" + current_date);
        Logger.logDebug(logTag, "day_different:" + day_different);
        if (day_different > 7) {

            try {
                ImageLoader loader = ImageLoader.getInstance();
                if (loader != null) {
                    // Memory and disk caches are both emptied, then resume() is called on the
                    // loader.
                    loader.clearMemoryCache();
                    loader.clearDiskCache();
                    loader.resume();
                    // The date is stored only when the calls above ran. If ImageLoader.getInstance() gave null or
                    // threw, the next launch tries again.
                    CommonUtils.putStringPref(getApplicationContext(), "last_user_update", CommonUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                }
            } catch (Exception eX) {
                Logger.logException(eX);
            }
        }
    }

    /**
     * Permission gate for the camera path; a grant with REQUEST_CAMERA calls this again. Hardware
     * is checked by the pick dialog before this point.
     */
    public void openCamera() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.REQUEST_CAMERA);
            return;
        }

        try {
            captureCamera();
        } catch (Exception e) {
            Logger.logException(e);

        }

    }

    /**
     * Permission gate for the gallery picker; a grant with REQUEST_GALLERY calls this again.
     */
    public void openGallery() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.REQUEST_GALLERY);
            return;
        }

        try {
            pickGalleryImage();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Permission gate for MyWorksActivity, started with REQUEST_MY_WORKS as its request code; a
     * grant with that code calls this again.
     */
    public void openMyWorks() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.REQUEST_MY_WORKS);
            return;
        }

        try {
            Intent intent = new Intent(getActivityContext(), MyWorksActivity.class);
            startActivityForResult(intent, AppConstants.REQUEST_MY_WORKS);
        } catch (Exception e) {
            Logger.logException(e);
        }


    }


}
