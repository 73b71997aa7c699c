/*
 * Lets the user recolor a sticker image passed in the "sticker_path" intent extra, adjust its
 * opacity and hue, and send the result back by broadcast. The sticker is loaded by two image
 * loaders at once; whichever delivers first stores it as originalBitmap, shows it with the default
 * tint and writes a copy to external storage. Each swatch or picker choice recomputes tintedBitmap
 * from originalBitmap, the opacity slider redraws from tintedBitmap, and the hue slider only sets
 * a color filter on the ImageView. The OK button starts SaveStickerTask, which captures whatever
 * the ImageView currently shows, saves it in the background and then broadcasts the saved path
 * before finishing.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.colorfilter.ColorFilterUtils;
import com.lantatro.camera.editor.makeup.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StikerEdit extends LocalBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Color the picker dialog opens with; -1 is 0xFFFFFFFF, opaque white, until a picker choice
     * replaces it.
     */
    private int pickerColor = -1;
    Button okButton, backButton;
    /**
     * Selection markers, one per swatch plus the default and picker buttons; at most one is made
     * visible at a time through hideColorMarkers.
     */
    ImageView colorSwatch2Selected, colorSwatch3Selected, colorSwatch4Selected, colorSwatch5Selected, colorSwatch6Selected, colorSwatch7Selected, colorSwatch8Selected, colorSwatch9Selected, colorSwatch10Selected, colorSwatch1Selected, colorPickSelected, defaultSelected;
    SeekBar adjustSeekBar, colorSeekBar;
    ImageView stickerImage, defaultImage, colorSwatch1, colorSwatch2, colorSwatch3, colorSwatch4, colorSwatch5, colorSwatch6, colorSwatch7, colorSwatch8, colorSwatch9, colorSwatch10, colorPickButton;
    /**
     * Hex color strings parsed with Color.parseColor; loadedFlag is "0" until the first loader
     * callback has saved the sticker, then "1".
     */
    String stickerPath, defaultColor, loadedFlag, swatchColor1, swatchColor2, swatchColor3, swatchColor4, swatchColor5, swatchColor6, swatchColor7, swatchColor8, swatchColor9, swatchColor10;
    /**
     * savedFile is the external-storage copy written by saveBitmap; storageDir is set in onCreate.
     */
    File savedFile, storageDir;
    ImageLoader imageLoader;
    /**
     * originalBitmap is the loaded sticker and the only source for tints; tintedBitmap is its
     * current tint and the source for the opacity slider; adjustedBitmap holds the last opacity
     * result.
     */
    Bitmap tintedBitmap, originalBitmap, adjustedBitmap;
    /**
     * Set to "0" when a tint is applied and to "1" when the opacity slider moves.
     */
    String adjustMode;

    /**
     * Hue slider handler: shifts progress so position 100 maps to 0, e.g. progress 150 gives 50
     * and progress 30 gives -70, then sets the result as a color filter on the view without
     * changing any stored bitmap.
     */
    SeekBar.OnSeekBarChangeListener hueSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            Logger.logDebug(logTag, "Hue Adjust Seekbar");
            // progress 100 is the neutral position
            if (progress == 100) {
                progress = 0;
            } else {
                progress -= 100;
            }
            stickerImage.setColorFilter(ColorFilterUtils.adjustHue((float) progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Passed to CommonUtils.savePicture by SaveStickerTask.
     */
    private int saveQuality = 100;
    private String saveFormat = "png";

    /**
     * Recolors every visible pixel of original with color while keeping each pixel's alpha,
     * through an SRC_ATOP color filter. For an opaque swatch such as #ffe0bd, the result is a flat
     * silhouette of the sticker in that color. For the default #00000000, the filter's alpha is 0,
     * so SRC_ATOP leaves each pixel unchanged and the sticker shows as loaded. Returns a new
     * ARGB_8888 bitmap the size of original.
     */
    public static Bitmap applyColorTint(Bitmap original, int color) {
        // Before the sticker has loaded there is nothing to tint.
        if (original == null) {
            return null;
        }
        Paint paint = new Paint();
        Bitmap overlay = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlay);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
        overlayCanvas.drawBitmap(original, 0, 0, paint);
        Bitmap srcIn = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas srcInCanvas = new Canvas(srcIn);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        srcInCanvas.drawBitmap(original, 0, 0, paint);
        return srcIn;
    }

    /**
     * Writes bitmap as a PNG into the file from getOutputFile, replacing any earlier copy; if the
     * folder can't be created or the write fails, it only logs and returns.
     */
    private void saveBitmap(Bitmap bitmap) {
        savedFile = getOutputFile();
        if (savedFile == null) {
            Log.d(logTag, "Error creating media file, check storage permissions: ");
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(logTag, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(logTag, "Error accessing file: " + e.getMessage());
        }

    }

    /**
     * Stored so the next picker dialog opens on the last confirmed color.
     */
    private void setSelectedColor(int color) {
        this.pickerColor = color;
    }

    /**
     * Returns a fixed path, img.png in a ".TEMP" folder on external storage, creating the folder
     * first; returns null only when mkdirs fails.
     */
    private File getOutputFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/.TEMP");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + "img.png");
    }

    /**
     * Copies src into a new transparent ARGB_8888 bitmap with the paint alpha set to alpha (0
     * invisible, 255 fully opaque), so 128 gives about half opacity. Returns null before the
     * sticker has loaded.
     */
    public Bitmap setBitmapAlpha(final Bitmap src, final int alpha) {
        if (src == null) {
            return null;
        }
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Clears the new canvas to fully transparent so the areas the source does not cover stay
        // empty.
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }

    // Hides every selected-color marker.
    public void hideColorMarkers() {
        // Callers hide all markers first and then show the one for the chosen color, so exactly
        // one marker stays visible.
        defaultSelected.setVisibility(View.GONE);
        colorSwatch1Selected.setVisibility(View.GONE);
        colorSwatch2Selected.setVisibility(View.GONE);
        colorSwatch3Selected.setVisibility(View.GONE);
        colorSwatch4Selected.setVisibility(View.GONE);
        colorSwatch5Selected.setVisibility(View.GONE);
        colorSwatch6Selected.setVisibility(View.GONE);
        colorSwatch7Selected.setVisibility(View.GONE);
        colorSwatch8Selected.setVisibility(View.GONE);
        colorSwatch9Selected.setVisibility(View.GONE);
        colorSwatch10Selected.setVisibility(View.GONE);
        colorPickSelected.setVisibility(View.GONE);
    }

    /**
     * Single handler for every swatch, the default and picker buttons, and OK and Back.
     */
    @Override
    public void onClick(View v) {
        // Runs before every click, including Back; a failure here is only logged, so the click is
        // still handled.
        try {
            CommonUtils.putIntPref(getActivityContext(), "Common_Counter", 0);
            CommonUtils.hasCameraFeature(getActivityContext());
        } catch (Exception e) {
            Logger.logError(e);
        }
        tryShowInterstitial();
        rotateAd();
        // Swatch cases reset the opacity slider to 255. If the slider was elsewhere, setProgress
        // fires onProgressChanged, which redraws the new tint at full opacity.
        switch (v.getId()) {
            case R.id.c1:
                adjustMode = "0";
                // Every swatch tints originalBitmap, never the current image, so tints do not
                // stack. Before the sticker has loaded, originalBitmap is still null and the tint
                // is null too.
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor1));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch1Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
 // Same steps as the c1 case, with swatchColor2.
 case R.id.c2:
     adjustMode = "0";
                tintedBitmap = StikerEdit.applyColorTint(originalBitmap, Color.parseColor(swatchColor2));
                StikerEdit.this.stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch2Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c3:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor3));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch3Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
             case R.id.c4:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor4));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch4Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c5:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor5));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch5Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c6:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor6));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch6Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c7:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor7));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch7Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c8:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor8));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch8Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c9:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor9));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch9Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c10:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(swatchColor10));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                colorSwatch10Selected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            // Opens a flower-wheel color picker starting at pickerColor; only its OK button
            // changes the sticker, and Cancel leaves it as it was.
            case R.id.img_color_pk:
                ColorPickerDialogBuilder.with(this)
                        .setTitle("Choose color")
                        .initialColor(pickerColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The color is remembered even when allColors is null, but the
                                // sticker is tinted only inside the null check below.
                                setSelectedColor(selectedColor);
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        // Null entries in allColors are skipped so that unboxing
                                        // them can't throw.
                                        if (color == null)
                                            continue;
                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                    // Tints from originalBitmap like the swatches do, then marks
                                    // the picker button as the selection and resets the opacity
                                    // slider.
                                    tintedBitmap = applyColorTint(originalBitmap, selectedColor);
                                    stickerImage.setImageBitmap(tintedBitmap);

                                    hideColorMarkers();
                                    colorPickSelected.setVisibility(View.VISIBLE);
                                    adjustMode = "0";
                                    colorSeekBar.setProgress(255);
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showAlphaSlider(false)
                        .showLightnessSlider(true)
                        .showColorEdit(false)
                        .showColorPreview(true)
                        .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
                break;
            // Reapplies the transparent default color, which brings back the untinted sticker (see
            // applyColorTint).
            case R.id.img_default:
                adjustMode = "0";
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(defaultColor));
                stickerImage.setImageBitmap(tintedBitmap);
                hideColorMarkers();
                defaultSelected.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            // SaveStickerTask is built with broadcastResult true and finishOnSave false, so a
            // successful save broadcasts the path and then finishes.
            case R.id.btn_ok:
                try {
                    // savedFile is set only after a loader has delivered the bitmap; the save
                    // task below captures the view and does not need it.
                    Logger.logMessage(logTag, savedFile + "");

                    new SaveStickerTask(true, false).execute(stickerImage);

                } catch (Exception e) {
                    Logger.logError(e);
                }
                break;
            // Closes without saving or broadcasting.
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Sets up the views and swatch drawables, wires the listeners, and then starts both sticker
     * loads; the hue slider's listener is attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stiker_edit);

        // Both loader callbacks check this flag, so only the first to deliver saves the sticker to
        // disk.
        loadedFlag = "0";
        adjustMode = "0";

        storageDir = Environment.getExternalStorageDirectory();
        // Fully transparent, so the first tint applied on load leaves the sticker unchanged.
        defaultColor = "#00000000";


        // The ten swatch colors; each one is used both to paint its swatch button and as the tint
        // when that button is pressed.
        swatchColor1 = "#ffe0bd";
        swatchColor2 = "#ffcd94";
        swatchColor3 = "#eac086";
        swatchColor4 = "#ffad60";
        swatchColor5 = "#ffe39f";
        swatchColor6 = "#8d5524";
        swatchColor7 = "#c68642";
        swatchColor8 = "#e0ac69";
        swatchColor9 = "#f1c27d";
        swatchColor10 = "#ffdbac";

        okButton = findViewById(R.id.btn_ok);
        backButton = findViewById(R.id.btn_back);
        stickerImage = findViewById(R.id.img_stiker);

        defaultImage = findViewById(R.id.img_default);

        colorSeekBar = findViewById(R.id.seekbar_color);
        colorSeekBar.setOnSeekBarChangeListener(this);

        /*color swacth*/
        colorSwatch1 = findViewById(R.id.c1);
        colorSwatch2 = findViewById(R.id.c2);
        colorSwatch3 = findViewById(R.id.c3);
        colorSwatch4 = findViewById(R.id.c4);
        colorSwatch5 = findViewById(R.id.c5);
        colorSwatch6 = findViewById(R.id.c6);
        colorSwatch7 = findViewById(R.id.c7);
        colorSwatch8 = findViewById(R.id.c8);
        colorSwatch9 = findViewById(R.id.c9);
        colorSwatch10 = findViewById(R.id.c10);
        colorPickButton = findViewById(R.id.img_color_pk);

        /*selected color swatch*/

        defaultSelected = findViewById(R.id.img_default_r);
        colorSwatch1Selected = findViewById(R.id.c1_r);
        colorSwatch2Selected = findViewById(R.id.c2_r);
        colorSwatch3Selected = findViewById(R.id.c3_r);
        colorSwatch4Selected = findViewById(R.id.c4_r);
        colorSwatch5Selected = findViewById(R.id.c5_r);
        colorSwatch6Selected = findViewById(R.id.c6_r);
        colorSwatch7Selected = findViewById(R.id.c7_r);
        colorSwatch8Selected = findViewById(R.id.c8_r);
        colorSwatch9Selected = findViewById(R.id.c9_r);
        colorSwatch10Selected = findViewById(R.id.c10_r);
        colorPickSelected = findViewById(R.id.img_color_pk_r);

        // Starts with only the default marker shown, matching the untinted sticker that the
        // loaders display.
        hideColorMarkers();
        defaultSelected.setVisibility(View.VISIBLE);

        // Tints the picker button with the stored theme color, or #424242 if none is stored; a
        // malformed stored value is caught and logged, and the button stays untinted.
        try {
            String hex = "#424242";
            hex = CommonUtils.getStringPref(getActivityContext(), "APP_COLOR_THEME", hex);
            int color = Color.parseColor(hex);
            colorPickButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Logger.logError(e);
        }

        GradientDrawable defaultGradientDrawable = new GradientDrawable();
        defaultGradientDrawable.setColor(Color.parseColor("#424242"));
        defaultGradientDrawable.setCornerRadius(5);

        // Each swatch button shows a rounded rectangle filled with its own color.
        GradientDrawable baseColorGradientDrawable1 = new GradientDrawable();
        baseColorGradientDrawable1.setColor(Color.parseColor(swatchColor1));
        baseColorGradientDrawable1.setCornerRadius(5);
        colorSwatch1.setImageDrawable(baseColorGradientDrawable1);

        GradientDrawable baseColorGradientDrawable2 = new GradientDrawable();
        baseColorGradientDrawable2.setColor(Color.parseColor(swatchColor2));
        baseColorGradientDrawable2.setCornerRadius(5);
        colorSwatch2.setImageDrawable(baseColorGradientDrawable2);


        GradientDrawable baseColorGradientDrawable3 = new GradientDrawable();
        baseColorGradientDrawable3.setColor(Color.parseColor(swatchColor3));
        baseColorGradientDrawable3.setCornerRadius(5);
        colorSwatch3.setImageDrawable(baseColorGradientDrawable3);

        GradientDrawable baseColorGradientDrawable4 = new GradientDrawable();
        baseColorGradientDrawable4.setColor(Color.parseColor(swatchColor4));
        baseColorGradientDrawable4.setCornerRadius(5);
        colorSwatch4.setImageDrawable(baseColorGradientDrawable4);

        GradientDrawable baseColorGradientDrawable5 = new GradientDrawable();
        baseColorGradientDrawable5.setColor(Color.parseColor(swatchColor5));
        baseColorGradientDrawable5.setCornerRadius(5);
        colorSwatch5.setImageDrawable(baseColorGradientDrawable5);


        GradientDrawable baseColorGradientDrawable6 = new GradientDrawable();
        baseColorGradientDrawable6.setColor(Color.parseColor(swatchColor6));
        baseColorGradientDrawable6.setCornerRadius(5);
        colorSwatch6.setImageDrawable(baseColorGradientDrawable6);

        GradientDrawable baseColorGradientDrawable7 = new GradientDrawable();
        baseColorGradientDrawable7.setColor(Color.parseColor(swatchColor7));
        baseColorGradientDrawable7.setCornerRadius(5);
        colorSwatch7.setImageDrawable(baseColorGradientDrawable7);

        GradientDrawable baseColorGradientDrawable8 = new GradientDrawable();
        baseColorGradientDrawable8.setColor(Color.parseColor(swatchColor8));
        baseColorGradientDrawable8.setCornerRadius(5);
        colorSwatch8.setImageDrawable(baseColorGradientDrawable8);

        GradientDrawable baseColorGradientDrawable9 = new GradientDrawable();
        baseColorGradientDrawable9.setColor(Color.parseColor(swatchColor9));
        baseColorGradientDrawable9.setCornerRadius(5);
        colorSwatch9.setImageDrawable(baseColorGradientDrawable9);

        GradientDrawable baseColorGradientDrawable10 = new GradientDrawable();
        baseColorGradientDrawable10.setColor(Color.parseColor(swatchColor10));
        baseColorGradientDrawable10.setCornerRadius(5);
        colorSwatch10.setImageDrawable(baseColorGradientDrawable10);


        // All these views share onClick, which tells them apart by view id.
        defaultImage.setOnClickListener(this);
        colorSwatch1.setOnClickListener(this);
        colorSwatch2.setOnClickListener(this);
        colorSwatch3.setOnClickListener(this);
        colorSwatch4.setOnClickListener(this);
        colorSwatch5.setOnClickListener(this);
        colorSwatch6.setOnClickListener(this);
        colorSwatch7.setOnClickListener(this);
        colorSwatch8.setOnClickListener(this);
        colorSwatch9.setOnClickListener(this);
        colorSwatch10.setOnClickListener(this);
        colorPickButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        imageLoader = ImageLoader.getInstance();
        stickerPath = getIntent().getStringExtra("sticker_path");

        Logger.logMessage(logTag, "stiker_path" + "--------" + stickerPath);
        // First loader. It uses the application context, so the load is not tied to this
        // activity's lifecycle. On success it sets originalBitmap, shows the default tint and
        // saves a copy once.
        Glide
                .with(getApplicationContext())
                .load(stickerPath)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        originalBitmap = bitmap;
                        tintedBitmap = StikerEdit.applyColorTint(originalBitmap, Color.parseColor(defaultColor));
                        stickerImage.setImageBitmap(tintedBitmap);
                        // Whichever loader delivers first flips the flag and writes the file; the
                        // later one only replaces originalBitmap and the displayed tint.
                        if (loadedFlag.equals("0")) {
                            loadedFlag = "1";
                            saveBitmap(originalBitmap);
                        }
                    }
                });

        // Second loader, using the file URI; its success path matches the Glide target.
        imageLoader.loadImage("file://" + stickerPath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // If this callback runs after a swatch was chosen, the view resets to the default
                // tint while the swatch marker stays visible.
                originalBitmap = bitmap;
                tintedBitmap = applyColorTint(originalBitmap, Color.parseColor(defaultColor));
                stickerImage.setImageBitmap(tintedBitmap);
                if (loadedFlag.equals("0")) {
                    loadedFlag = "1";
                    saveBitmap(originalBitmap);
                }
            }

            // On failure nothing happens here; originalBitmap stays null unless Glide delivers,
            // and tint and opacity calls return null until then.
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        // The hue slider listener is attached only after both loads have started.
        adjustSeekBar = findViewById(R.id.seekbar_adjust_color);
        adjustSeekBar.setOnSeekBarChangeListener(hueSeekListener);
    }

    /**
     * Opacity slider: redraws tintedBitmap at alpha progressValue, so opacity never builds up
     * across moves, but a new tint resets it. With no tint yet, both calls return null and the
     * view is cleared.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
        adjustMode = "1";
        Bitmap src = tintedBitmap;
        adjustedBitmap = setBitmapAlpha(src, progressValue);
        // This computes the alpha copy a second time instead of showing adjustedBitmap; both
        // copies have the same pixels.
        stickerImage.setImageBitmap(setBitmapAlpha(src, progressValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the displayed sticker off the main thread: onPreExecute shows the loading indicator,
     * doInBackground saves, and onPostExecute hands the path to onSaveResult.
     */
    private class SaveStickerTask extends AsyncTask<ImageView, Void, String> {

        final boolean finishOnSave;
        final boolean broadcastResult;

        /**
         * Arguments are in the order (broadcastResult, finishOnSave), which is the reverse of the
         * field declarations.
         */
        public SaveStickerTask(boolean broadcastResult, boolean finishOnSave) {
            this.broadcastResult = broadcastResult;
            this.finishOnSave = finishOnSave;
        }

        /**
         * Takes the bitmap from the first ImageView passed to execute and saves it under "temp"
         * with saveQuality and saveFormat. It returns null if there is no bitmap or the save
         * throws, and the error is logged.
         */
        protected String saveSticker(ImageView... params) {
            String savedPath = null;
            try {
                ImageView imageview = params[0];
                Bitmap bm = CommonUtils.getImageViewBitmap(imageview);
                if (bm != null) {
                    savedPath = CommonUtils.savePicture(getActivityContext(), bm, "temp", saveQuality, saveFormat);
                }
            } catch (Exception e) {
                Logger.logError(getActivityContext(), "SaveFilesTask", e);
            }
            return savedPath;
        }


        /**
         * Runs on the main thread after the save; it always hides the indicator. With a null or
         * empty path it does nothing more and the activity stays open.
         */
        protected void onSaveResult(String savedPath) {
            super.onPostExecute(savedPath);
            try {
                showLoadingIndicator(false);
                if (savedPath != null && savedPath.length() != 0) {
                    // finishOnSave takes precedence: if set, the activity closes without any
                    // broadcast.
                    if (finishOnSave) {
                        getActivityContext().finish();
                    } else if (broadcastResult) {
                        // First broadcast, ACTION_LIST with FINISHLIST set to FINISH, goes out
                        // before the one carrying the path.
                        Intent intent1 = new Intent();
                        intent1.setAction("ACTION_LIST");
                        Bundle b = new Bundle();
                        b.putString("FINISHLIST", "FINISH");
                        intent1.putExtras(b);
                        sendBroadcast(intent1);

                        // Second broadcast, ACTION_DASH, carries the saved file path under
                        // "sticker_path", the same key this activity reads its input from; the
                        // activity then finishes.
                        Intent intent = new Intent();
                        intent.setAction("ACTION_DASH");
                        Bundle bundle = new Bundle();
                        bundle.putString("sticker_path", savedPath);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any exception while finishing or broadcasting shows a failed-to-save toast and
                // is logged.
                Toast.makeText(getActivityContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Logger.logError(e);
            }
        }

        @Override
        protected String doInBackground(ImageView... params) {
            // Runs on a background thread, so saveSticker must not touch views other than reading
            // the passed ImageView's bitmap.
            return saveSticker(params);
        }

        @Override
        protected void onPostExecute(String path) {
            onSaveResult(path);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again by onSaveResult once the save returns, whatever its outcome.
            showLoadingIndicator(true);
        }
    }


}
