/*
 * Shows a photo whose file path arrives in the "image_uri" extra and lets the user lay sticker
 * bitmaps over it. onCreate loads the photo through ImageLoader into mainImage; updateFrameSize
 * then sizes canvasFrame to the photo's non-transparent area. Category buttons open StickerList,
 * and the celebrity button opens a grid dialog that starts StikerEdit. Finished stickers come back
 * as an "ACTION_DASH" broadcast whose file is loaded and added as a StickerView, with
 * selectedSticker marking the one in edit mode. The next button renders mainFrame to a file for
 * CropActivity, and startup also copies and unzips the bundled "sticker" assets.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lantatro.camera.editor.makeup.Activity.CropActivity;
import com.lantatro.camera.editor.makeup.Activity.LocalBaseActivity;
import com.lantatro.camera.editor.makeup.Activity.StickerList;
import com.lantatro.camera.editor.makeup.Activity.StikerEdit;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.SpacingItemDecoration;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.gesture.GestureTouchListener;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.gesture.StickerTouchCallback;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.view.StickerView;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.model.EmojiItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Activity that owns the editing canvas. It implements OnClickListener itself so that one onClick
 * serves the six toolbar buttons, while the lock button uses its own listener.
 */
public class Edit_photo extends LocalBaseActivity implements OnClickListener {
    ImageLoader imageLoader;
    /**
     * When true, mainImage has no touch listener. lockClickListener flips this flag together with
     * the lock icon and the listener.
     */
    boolean locked = true;
    FrameLayout mainFrame;
    ImageView menButton;
    ImageView womenButton;
    ImageView kidsButton;
    ImageView otherButton;
    ImageView celebrityButton;
    ImageView nextButton;
    ImageView lockButton;
    ImageView mainImage;
    RelativeLayout canvasLayout;
    String imageUri;
    int bitmapHeight;
    int bitmapWidth;
    private FrameLayout canvasFrame;
    String stickerDir = "sticker";
    String assetsDir = "sticker";
    /**
     * Set in onCreate to storagePath + "sticker.zip"; extractZip unzips this file and then deletes
     * it.
     */
    String zipPath;
    String cacheDir;
    /**
     * The only sticker shown in edit mode. It stays referenced after deselectSticker, which only
     * turns edit mode off.
     */
    private StickerView selectedSticker;
    Uri stickerUri;
    private Dialog stickerDialog;
    /**
     * Gates the save-changes dialog in onBackPressed. It is set by a successful photo load, by
     * every toolbar click and by the dialog's save button, and nothing here resets it to false.
     */
    boolean imageLoaded = false;
    /**
     * These three values are passed unchanged to CommonUtils.savePicture by SaveImageTask, so each
     * save goes to the same file name, format and quality.
     */
    private int saveQuality = 100;
    private String saveFormat = "png";
    private String saveFileName = "temp";
    private AlertDialog saveDialog;
    /**
     * Toggles whether touches on mainImage are handled. It deselects any sticker first, and then
     * it either attaches a GestureTouchListener or removes the listener, swapping the lock icon to
     * match.
     */
    OnClickListener lockClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            deselectSticker();
            if (view == lockButton) {
                if (locked) {
                    locked = false;
                    lockButton.setImageResource(R.drawable.btn_unlock);
                    mainImage.setOnTouchListener(new GestureTouchListener(
                            stickerTouchCallback));
                } else {
                    locked = true;
                    lockButton.setImageResource(R.drawable.btn_lock);
                    mainImage.setOnTouchListener(null);
                }
            }
        }
    };
    /**
     * Runs for touches passed on by the GestureTouchListener. Its only visible effect is to
     * deselect the current sticker, because the three action branches are empty.
     */
    StickerTouchCallback stickerTouchCallback = new StickerTouchCallback() {

        @Override
        public void onTouch(View v, MotionEvent event) {
            deselectSticker();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };
    /**
     * Holds every StickerView added to canvasLayout; a sticker's onDelete removes it from both
     * this list and the layout.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();
    /**
     * Receives "ACTION_DASH" broadcasts from other screens. An extra "sticker_path" is treated as
     * a local file and added as a new sticker; a broadcast without that key is ignored.
     */
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("sticker_path")) {
                        // Fetches the ImageLoader again before loadStickerImage uses imageLoader.
                        initImageLoader();
                        String filePath = bundle.getString("sticker_path");
                        Logger.debug(logTag, "sticker_path:--NEW " + filePath);
                        loadStickerImage(filePath);
                    }
                }
            }
        }
    };

    /**
     * ImageLoader.getInstance returns the shared singleton, so every call yields the same loader.
     * Any exception is logged, and imageLoader then keeps its previous value.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are handled only for the
     * lifetime of this activity.
     */
    private void registerStickerReceiver() {
        try {
            IntentFilter mIntentFilter = new IntentFilter("ACTION_DASH");
            registerReceiver(stickerReceiver, mIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; the catch keeps onDestroy from
     * failing in that case.
     */
    private void unregisterStickerReceiver() {
        try {
            unregisterReceiver(stickerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and clears the previous save dialog, so showSaveChangesDialog never stacks two
     * dialogs.
     */
    private void dismissSaveDialog() {
        try {
            if (saveDialog != null) {
                if (saveDialog.isShowing())
                    saveDialog.dismiss();
                saveDialog.cancel();
                saveDialog = null;

            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    // loading emoji
    ArrayList<EmojiItem> emojiList = new ArrayList<EmojiItem>();
    ArrayList<EmojiItem> emojiListAlt = new ArrayList<EmojiItem>();

    /**
     * Fills both emoji lists on a background thread from the entries of the "emoji1" asset folder.
     * Each item stores the folder-relative path, for example "emoji1/a.png", which
     * showStickerDialog later prefixes with "/android_asset/".
     */
    private void loadEmojiAssets() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String[] list1 = getAssets().list("emoji1");
                    String[] list2 = getAssets().list("emoji2");
                    String[] list3 = getAssets().list("emoji3");
                    String[] list4 = getAssets().list("emoji4");
                    String[] list5 = getAssets().list("emoji5");
                    String[] list6 = getAssets().list("emoji1");
                    // The lists are cleared before refilling, so running this again replaces the
                    // entries instead of appending duplicates.
                    emojiList.clear();
                    for (String item : list1) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji1/" + item;
                        emojiList.add(emojiItem);
                    }
                    emojiListAlt.clear();
                    for (String item : list6) {
                        EmojiItem emojiItem = new EmojiItem();
                        emojiItem.assetPath = "emoji1/" + item;
                        emojiListAlt.add(emojiItem);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Takes edit mode off the previous sticker before giving it to activeSticker. A null argument
     * throws inside the try and is only logged.
     */
    private void setActiveSticker(StickerView activeSticker) {
        try {
            if (selectedSticker != null)
                selectedSticker.setInEdit(false);
            selectedSticker = activeSticker;
            selectedSticker.setInEdit(true);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * closes them.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;

        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    private void loadImage(String file_path, final boolean isBackground) {
        Logger.debug(logTag, "file_path:" + file_path);

        // drop any cached copy so the current file contents are loaded
        MemoryCacheUtils.removeFromCache("file://" + file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + file_path, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + file_path,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        Logger.debug(logTag, "onLoadingStarted");
                        showLoadingIndicator(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                     FailReason failReason) {
                        Logger.debug(logTag, "onLoadingFailed");
                        showLoadingIndicator(false);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                        Logger.debug(logTag, "Image Loaded");
                        showLoadingIndicator(false);
                        setMainBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        Logger.debug(logTag, "onLoadingCancelled" );
                        showLoadingIndicator(false);
                    }
                });
    }

    /**
     * A null bitmap is ignored, so imageLoaded stays unchanged and the frame is not resized.
     */
    private void setMainBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imageLoaded = true;
            mainImage.setImageBitmap(bitmap);
            updateFrameSize();
        }
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with alpha above zero, checking each
     * pixel once with getPixel. For example, in a 100x80 image with opaque pixels spanning x
     * 10..89 and y 5..74, the crop starts at (10,5) and is 80x70. A fully transparent image leaves
     * largeX at -1 and returns null.
     */
    private Bitmap trimTransparent(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;

        // Х это ось слева направо, Y - сверху вниз
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                int x = j;
                int y = i;

                // значение альфа канала
                int alpha = 0xFF & (bitmap.getPixel(x, y) >> 24);
                if (alpha > 0) { // если эта точка не прозрачная то
                    smallX = x < smallX ? x : smallX; // ищем самую левую точку
                    if (x > largeX) { // ищем самую правую точку
                        largeX = x;
                    }
                    smallY = y < smallY ? y : smallY; // ищем самую верхнюю точку
                    if (y > largeY) { // ищем самую нижнюю точку
                        largeY = y;
                    }
                }
            }
        }

        // This test fails only when no opaque pixel was found, because the start values of the
        // bounds make largeX < smallX in that case.
        if (largeX >= smallX && largeY >= smallY) {
            int newWidth = largeX - smallX + 1;
            int newHeight = largeY - smallY + 1;
            return Bitmap.createBitmap(bitmap, smallX, smallY, newWidth,
                    newHeight);
        }

        return null;
    }

    /**
     * Resizes canvasFrame to the non-transparent bounds of what mainFrame currently draws. The
     * work is posted back to the UI thread because it captures and lays out views. As a result,
     * onPostExecute, which turns the loading indicator off, may run before that work has finished.
     */
    private void updateFrameSize() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingIndicator(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Capturing and re-laying out views must run on the UI thread, so the background
                // thread only posts this Runnable and returns at once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Perform any Main Thread operations here
                        try {
                            // NOTE:: We need to set a content first before
                            // trying the capture a frame layout
                            Bitmap getBitmap = CommonUtils
                                    .getFrameLayoutBitmap(mainFrame);

                            // If the capture is fully transparent, trimTransparent returns null,
                            // the next line throws, and the catch leaves canvasFrame at its old
                            // size.
                            Bitmap bitmapCropTransparent = trimTransparent(getBitmap);
                            bitmapHeight = bitmapCropTransparent.getHeight();
                            bitmapWidth = bitmapCropTransparent.getWidth();

                            Logger.debug(logTag, "BitHeight:::" + bitmapHeight);
                            Logger.debug(logTag, "BitWidth:::" + bitmapWidth);

                            // Sets the size of canvasFrame to the exact pixel size of the trimmed
                            // content, without changing its position. For example, a 1080x1920
                            // capture with a 1080x810 opaque band gives a 1080x810 frame.
                            FrameLayout.LayoutParams lnn = new FrameLayout.LayoutParams(
                                    bitmapWidth, bitmapHeight);

                            canvasFrame.setLayoutParams(lnn);
                        } catch (Exception e) {
                            Logger.printException(e);
                        }

                    }
                });
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }

            @Override
            protected void onPostExecute(Void result) {
                showLoadingIndicator(false);
            }

        }.execute();
    }

    /**
     * Copies the sticker assets and only then unzips them, because extractZip is started from
     * onPostExecute. The loading indicator turned on here is turned off at the end of extractZip.
     */
    private void copyAssetsInBackground() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Logger.debug(logTag, "##COPYAZIP");
                showLoadingIndicator(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    copyAssetsToStorage();
                } catch (Exception e) {
                    Logger.printException(e);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }

            @Override
            protected void onPostExecute(Void result) {
                Logger.debug(logTag, "##extractZIP START" );
                extractZip();
            }
        }.execute();
    }

    /**
     * Writes each entry listed under the "sticker" asset folder to storagePath + its name, joined
     * without an added separator. A failure on one entry is logged, and the loop goes on to the
     * next entry.
     */
    private void copyAssetsToStorage() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(assetsDir);
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (String filename : files) {
            System.out.println("File name => " + filename);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetsDir + "/" + filename);
                Log.e(logTag, "assets Path : " + assetsDir + "/" + filename);
                // zipPath is storagePath + "sticker.zip", so extractZip finds its input only if
                // this folder holds an asset with that name.
                out = new FileOutputStream(AdTestDevices.storagePath + filename);
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }

    }

    /**
     * Builds a new full-screen emoji picker on every call, dismissing any earlier one first.
     * Picking an item opens StikerEdit, whose result comes back to this activity through the
     * ACTION_DASH broadcast.
     */
    public void showStickerDialog(Context c) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }


        stickerDialog = new Dialog(this,
                android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);

        stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);
        RecyclerView cardRecyclerView = (RecyclerView) stickerDialog
                .findViewById(R.id.recyclerViewEmojie);
        RecyclerView.LayoutManager layoutManager;
        // Two columns, so each row of the grid holds two emoji.
        layoutManager = new GridLayoutManager(Edit_photo.this, 2);

        cardRecyclerView.setLayoutManager(layoutManager);
        cardRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.inline_padding)));
        // Adds half of inline_padding on the left and right of the list. With an inline_padding of
        // 16 px, for example, each side gets 8 px.
        cardRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0,
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2,
                0);
        EmojiAdapter adapter = new EmojiAdapter(Edit_photo.this, emojiListAlt);
        cardRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EmojiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The "/android_asset/" prefix turns the folder-relative asset path into a path
                // under the app's asset root.
                stickerUri = Uri.parse("/android_asset/"
                        + emojiList.get(position).assetPath);

                String stiker_path = "/android_asset/"
                        + emojiList.get(position).assetPath;
                System.out.println("stiker_path--------1" + stickerUri.toString());

                try {
                    Intent intent = new Intent(getApplicationContext(), StikerEdit.class);
                    intent.putExtra("sticker_path", stiker_path.toString());
                    startActivity(intent);
                    // The dialog is closed only after startActivity returns; if the launch throws,
                    // the exception is logged and the picker stays open.
                    stickerDialog.dismiss();
                } catch (Exception e) {
                    Logger.printException(e);
                }

            }
        });


        ImageView imgBack = stickerDialog.findViewById(R.id.imgBack);
        imgBack.setImageResource(R.drawable.ic_back);
        imgBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });
        stickerDialog.show();
    }

    /**
     * Wraps the bitmap in a StickerView that fills canvasLayout and makes it the selected sticker.
     * A null bitmap is ignored.
     */
    public void addSticker(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                final StickerView sticker = new StickerView(this);
                sticker.setBitmap(bitmap);

                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override

                    public void onDelete() {
                        // Deleting a sticker removes it from both the tracking list and the
                        // layout, so the two stay in step.
                        stickerViews.remove(sticker);
                        canvasLayout.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView view) {
                        // Moves edit mode from the current sticker to the one the user tapped.
                        selectedSticker.setInEdit(false);
                        selectedSticker = view;
                        selectedSticker.setInEdit(true);
                    }
                });

                // MATCH_PARENT makes every sticker view cover the whole canvasLayout; centring
                // only matters if the parent is larger than that.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasLayout.addView(sticker, params);
                stickerViews.add(sticker);
                // The new sticker becomes the selected one, and any earlier sticker leaves edit
                // mode.
                setActiveSticker(sticker);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Works like loadImage but passes the result to addSticker. The cache entries are removed
     * first so that a sticker file rewritten at the same path is read again rather than served
     * from cache.
     */
    public void loadStickerImage(String file_path) {
        Logger.debug(logTag, "sticker_path OLD:" + file_path);
        MemoryCacheUtils.removeFromCache("file://" + file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + file_path, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + file_path,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showLoadingIndicator(true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                     final FailReason failReason) {
                        showLoadingIndicator(false);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap loadedImage) {
                        showLoadingIndicator(false);
                        if (loadedImage != null) {
                            Logger.debug(logTag, " photoImg.getHeight():" + loadedImage.getHeight());
                            Logger.debug(logTag, "photoImg.getWidth():" + loadedImage.getWidth());
                            addSticker(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        showLoadingIndicator(false);
                    }
                });
    }

    /**
     * The steps run in a fixed order. initImageLoader must run before loadImage, which uses
     * imageLoader, and the receiver is registered before any sticker can be sent back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // finish() only schedules the activity to close. When "image_uri" is missing, the rest of
        // onCreate still runs with imageUri null.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("image_uri")) {
                    imageUri = getIntent().getExtras().getString("image_uri");
                    Logger.debug(logTag, "file_path:" + imageUri);
                } else {
                    finish();
                }
            } else {
                finish();

            }
        } else {
            finish();
        }

        loadEmojiAssets();
        initImageLoader();
        registerStickerReceiver();
        canvasLayout = findViewById(R.id.canvasView);
        canvasFrame = findViewById(R.id.frmcan);

        lockButton = findViewById(R.id.img_lock);
        lockButton.setOnClickListener(lockClickListener);

        cacheDir = AdTestDevices.storagePath;
        zipPath = AdTestDevices.storagePath + stickerDir + ".zip";

        // Creates storagePath + "sticker" and any missing parent folders if that folder does not
        // exist yet.
        File fullPath = new File(AdTestDevices.storagePath + stickerDir);
        exists : {
             if (!fullPath.isDirectory()) {
                fullPath.mkdirs();
            }
        }

        mainFrame = findViewById(R.id.layout_main_frame);
        celebrityButton = findViewById(R.id.img_celebrity);
        mainImage = findViewById(R.id.img_main);
        menButton = findViewById(R.id.img_men);
        womenButton = findViewById(R.id.img_women);
        kidsButton = findViewById(R.id.img_kids);
        otherButton = findViewById(R.id.img_other);
        nextButton = findViewById(R.id.img_next);

        // The photo is shown asynchronously; setMainBitmap later sets imageLoaded and resizes
        // canvasFrame.
        loadImage(imageUri, true);

        celebrityButton.setOnClickListener(Edit_photo.this);
        menButton.setOnClickListener(Edit_photo.this);
        womenButton.setOnClickListener(Edit_photo.this);
        kidsButton.setOnClickListener(Edit_photo.this);
        otherButton.setOnClickListener(Edit_photo.this);
        nextButton.setOnClickListener(Edit_photo.this);

        // Ads are requested only when a network is available.
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
        copyAssetsInBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStickerReceiver();
    }

    /**
     * Asks whether to keep working or leave. The save button only marks the state and shows a
     * toast, while the discard button finishes the activity.
     */
    public void showSaveChangesDialog() {
        try {
            dismissSaveDialog();
            final Activity mContext = getActivityContext();
            final Context context = CommonUtils
                    .createDialogThemeWrapper(mContext);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        imageLoaded = true;
                        Toast.makeText(getApplicationContext() , "GO Ahed",Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                }
            });

            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        getActivityContext().finish();
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                }
            });
            saveDialog = builder.create();
            saveDialog.show();
            // Colors the save button with the saved "APP_COLOR_THEME" preference, or "#424242" if
            // none is stored. A malformed stored value makes parseColor throw, and the outer catch
            // logs it.
            int parseColor = Color.parseColor(CommonUtils
                    .getStringPref(getActivityContext(),
                            "APP_COLOR_THEME", "#424242"));
            // AlertDialog creates its buttons only when the dialog is shown, so these getButton
            // calls must come after show().
            Button but2 = saveDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            but2.setTextColor(getResources().getColor(R.color.txt_light_gray));
            Button but1 = saveDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            but1.setTextColor(parseColor);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public void deselectSticker() {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
    }

    /**
     * Once the photo has loaded or any toolbar button has been pressed, the back key opens the
     * save dialog instead of leaving.
     */
    @Override
    public void onBackPressed() {
        deselectSticker();
        if (imageLoaded) {
            showSaveChangesDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every toolbar click marks the session as edited, deselects the current sticker and runs the
     * ad hooks before dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        imageLoaded = true;
        deselectSticker();
        tryShowInterstitial();
        rotateAd();
        switch (v.getId()) {
            case R.id.img_next: {
                try {
                    // Renders mainFrame as it looks after the deselect above. The saved file then
                    // opens in CropActivity.
                    new SaveImageTask(true, false).execute(mainFrame);
                } catch (Exception e) {
                    Logger.printException(e);
                }
                break;
            }

            case R.id.img_men: {
                // Starts the picker with group "one" and twenty folder slots c1..c20. Sixteen
                // slots name asset folders and the last four hold the "NO/NO/NO" filler.
                Intent setrev = new Intent(getApplicationContext(), StickerList.class);
                setrev.putExtra("c", "one");
                setrev.putExtra("c1", "sticker/men/hair_style/");
                setrev.putExtra("c2", "sticker/men/mustache/");
                setrev.putExtra("c3", "sticker/men/beard/");
                setrev.putExtra("c4", "sticker/men/goggles/");
                setrev.putExtra("c5", "sticker/men/caps/");
                setrev.putExtra("c6", "sticker/men/turben/");
                setrev.putExtra("c7", "sticker/men/tie/");
                setrev.putExtra("c8", "sticker/men/eye_lence/");
                setrev.putExtra("c9", "sticker/men/suit/");
                setrev.putExtra("c10", "sticker/men/jacket/");
                setrev.putExtra("c11", "sticker/men/kurta/");
                setrev.putExtra("c12", "sticker/men/shirt/");
                setrev.putExtra("c13", "sticker/men/sherwani/");
                setrev.putExtra("c14", "sticker/men/tshirt/");
                setrev.putExtra("c15", "sticker/men/police_suit/");
                setrev.putExtra("c16", "sticker/men/six_pack/");
                setrev.putExtra("c17", "NO/NO/NO");
                setrev.putExtra("c18", "NO/NO/NO");
                setrev.putExtra("c19", "NO/NO/NO");
                setrev.putExtra("c20", "NO/NO/NO");
                startActivity(setrev);
                break;
            }
            case R.id.img_women: {
                // Group "two" fills eighteen slots with folders; c19 and c20 hold the filler.
                Intent w = new Intent(getApplicationContext(), StickerList.class);
                w.putExtra("c", "two");
                w.putExtra("c1", "sticker/women/hairstyle/");
                w.putExtra("c2", "sticker/women/flower_crown/");
                w.putExtra("c3", "sticker/women/gold_crown/");
                w.putExtra("c4", "sticker/women/chain/");
                w.putExtra("c5", "sticker/women/neckless/");
                w.putExtra("c6", "sticker/women/bindi/");
                w.putExtra("c7", "sticker/women/eyebrow/");
                w.putExtra("c8", "sticker/women/eyelashes/");
                w.putExtra("c9", "sticker/women/earing/");
                w.putExtra("c10", "sticker/women/piercing/");
                w.putExtra("c11", "sticker/women/lips/");
                w.putExtra("c12", "sticker/women/caps/");
                w.putExtra("c13", "sticker/women/goggles/");
                w.putExtra("c14", "sticker/women/short_dress/");
                w.putExtra("c15", "sticker/women/long_dress/");
                w.putExtra("c16", "sticker/women/shari/");
                w.putExtra("c17", "sticker/women/sweatshirt/");
                w.putExtra("c18", "sticker/women/tshirt/");
                w.putExtra("c19", "NO/NO/NO");
                w.putExtra("c20", "NO/NO/NO");

                startActivity(w);

                break;
            }

            case R.id.img_kids: {

                // Unlike the other categories, this one sends only "sticker_type" = "kid" and no
                // folder slots.
                Intent k = new Intent(getApplicationContext(), StickerList.class);
                k.putExtra("sticker_type", "kid");
                startActivity(k);

                break;
            }
            case R.id.img_other: {

                // Group "three" fills ten folder slots; c11..c20 hold the filler.
                Intent o = new Intent(getApplicationContext(), StickerList.class);
                o.putExtra("c", "three");
                o.putExtra("c1", "sticker/other/birthday/");
                o.putExtra("c2", "sticker/other/love/");
                o.putExtra("c3", "sticker/other/monstar/");
                o.putExtra("c4", "sticker/other/text/");
                o.putExtra("c5", "sticker/other/dogy_face/");
                o.putExtra("c6", "sticker/other/emoji/");
                o.putExtra("c7", "sticker/other/flower/");
                o.putExtra("c8", "sticker/other/creackers/");
                o.putExtra("c9", "sticker/other/animal/");
                o.putExtra("c10", "sticker/other/girl/");
                o.putExtra("c11", "NO/NO/NO");
                o.putExtra("c12", "NO/NO/NO");
                o.putExtra("c13", "NO/NO/NO");
                o.putExtra("c14", "NO/NO/NO");
                o.putExtra("c15", "NO/NO/NO");
                o.putExtra("c16", "NO/NO/NO");
                o.putExtra("c17", "NO/NO/NO");
                o.putExtra("c18", "NO/NO/NO");
                o.putExtra("c19", "NO/NO/NO");
                o.putExtra("c20", "NO/NO/NO");
                startActivity(o);

                break;
            }

            case R.id.img_celebrity: {
                deselectSticker();
                showStickerDialog(getActivityContext());

                break;
            }

            default:
                break;
        }
    }

    /**
     * Runs renderFrame on the background thread and onSaveResult on the UI thread. The constructor
     * arguments are stored but not read by these methods.
     */
    private class SaveImageTask extends AsyncTask<FrameLayout, String, String> {

        final boolean showCrop;
        final boolean keepFile;

        public SaveImageTask(boolean showCrop, boolean keepFile) {
            super();
            this.showCrop = showCrop;
            this.keepFile = keepFile;
        }

        /**
         * Renders the given FrameLayout to a bitmap and saves it using the activity's file
         * settings. It returns the saved path, or null if rendering or saving fails; failures are
         * passed to Logger.reportException.
         */
        protected String renderFrame(FrameLayout... theParams) {
            String result = null;
            try {
                Bitmap generatedLogo = CommonUtils
                        .getFrameLayoutBitmap(theParams[0]);
                if (generatedLogo != null) {
                    result = CommonUtils.savePicture(getActivityContext(),
                            generatedLogo, saveFileName, saveQuality,
                            saveFormat);
                }
            } catch (Exception e) {
                Logger.reportException(getActivityContext(), "SaveFilesTask", e);
            }
            return result;
        }

        /**
         * A non-empty path opens CropActivity with it. A null result only hides the indicator, and
         * the failure toast appears only if starting the activity throws.
         */
        protected void onSaveResult(String result) {
            super.onPostExecute(result);

            try {
                showLoadingIndicator(false);
                if (result != null && result.length() != 0) {
                    Intent intent = new Intent(getApplicationContext(),
                            CropActivity.class);
                    intent.putExtra("image_uri", result);
                    startActivity(intent);

                }
            } catch (Exception e) {
                Toast.makeText(getActivityContext(), R.string.failed_to_save,
                        Toast.LENGTH_SHORT).show();
                Logger.printException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingIndicator(true);
        }

        @Override
        protected String doInBackground(FrameLayout... params) {
            return renderFrame(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaveResult(result);
        }
    }

    /**
     * Extracts every file entry of the zip under unzipToPath. The first exception stops the whole
     * extraction, and it is only logged.
     */
    public void unzipFile(String zipFilePath, String unzipToPath) {
        try {
            // zip file path as input
            ZipFile zipFile = new ZipFile(new File(zipFilePath));
            // unzipped files folder
            File unzipDir = new File(unzipToPath);
            // mkdir creates only the last folder, so the parent of unzipToPath must already exist.
            unzipDir.mkdir();
            // The trailing separator makes the prefix test below reject a sibling folder that
            // shares the name, such as "sticker2" next to "sticker".
            String unzipDirPath = unzipDir.getCanonicalPath() + File.separator;

            // zip file entries loop
            Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {

                ZipEntry zItem = zipEnum.nextElement();

                String zipItemName = zItem.getName();
                File zItemFile = new File(unzipDir, zipItemName);
                // Resolves ".." and similar parts before comparing. An entry such as "../x.png"
                // resolves outside unzipDir and is skipped.
                if (!zItemFile.getCanonicalPath().startsWith(unzipDirPath)) {
                    Logger.debug(logTag, "Skipping zip entry outside target folder: " + zipItemName);
                    continue;
                }

                // Creates any missing folders for the entry. The result is false when they already
                // exist, which is harmless, so it is not checked.
                boolean parentFlag = zItemFile.getParentFile().mkdirs();

                // Directory entries write nothing; their folders are created by the mkdirs call
                // for the files inside them.
                if (!zItem.isDirectory()) {

                    BufferedInputStream bis = new BufferedInputStream(
                            zipFile.getInputStream(zItem));
                    byte[] bdata = new byte[2048];
                    int bcount;
                    FileOutputStream fos = new FileOutputStream(zItemFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos,
                            2048);
                    // Copies in 2048-byte blocks until the entry's stream returns -1, then flushes
                    // before closing.
                    while ((bcount = bis.read(bdata, 0, 2048)) != -1) {
                        bos.write(bdata, 0, bcount);
                    }
                    bos.flush();
                    bos.close();
                    bis.close();
                }
            }
            zipFile.close();
        } catch (Exception e) {
            Logger.debug(logTag, "ERROR: " + e.getMessage());
        }
    }

    /**
     * Unzips zipPath into cacheDir on a background thread and deletes the zip on the UI thread
     * afterwards. It ends the loading indicator that copyAssetsInBackground started.
     */
    public void extractZip() {
        new AsyncTask<String, String, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... args) {
                try {
                    unzipFile(zipPath, cacheDir);
                } catch (Exception e) {
                    Logger.printException(e);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);

            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                File file = new File(zipPath);
                // If File.delete did not remove the zip, deletion is tried again with
                // Context.deleteFile on the bare file name and then on the canonical path.
                if (file.exists()) {
                    file.delete();
                    file = new File(zipPath);
                    if (file.exists()) {
                        try {
                            Context ctx = getApplicationContext();
                            ctx.deleteFile(file.getName());
                            file = file.getCanonicalFile();
                            file.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The indicator is turned off whether or not the unzip succeeded, because
                // unzipFile logs its own errors and does not throw.
                showLoadingIndicator(false);
                Logger.debug(logTag, "##extractZIP DONE");
            }
        }.execute();
    }

}
