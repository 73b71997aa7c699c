/*
 * Lets the user type a piece of text, style it, and return it to the caller as a PNG file path.
 * onCreate finds the widgets and wires them to one shared click listener, three gallery item
 * listeners, one seek bar listener and a checkbox listener. Each listener writes to shared fields
 * such as textSize, the shadow values, the color strings, solidColor and useFirstColor, then
 * applies them to a single TextView. The text color is drawn as a LinearGradient shader by
 * applyGradient, which puts the same color at both ends for solid text. On done or ok, the layout
 * around the TextView is rendered into a PNG in the app's files directory, and its absolute path
 * goes back as the "text_path" result extra.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.model.ColorItem;
import com.lantatro.camera.editor.makeup.model.FontItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TextActivity extends LocalBaseActivity {

    /**
     * Used as the tag for Logger messages written when the image is saved.
     */
    private String tag = getClass().getSimpleName();
    /**
     * textSize is passed straight to TextView.setTextSize and also sets the vertical bounds of the
     * gradient; both shadow values start at 0, so there is no offset and no blur until a seek bar
     * moves.
     */
    private int textSize = 30, shadowXY = 0, shadowRadius = 0;
    /**
     * Chooses which color string a tap in the color gallery writes: firstColor when true,
     * secondColor when false. The single and multi color buttons toggle it.
     */
    private boolean useFirstColor = true;
    /**
     * When true, the gradient is drawn with firstColor at both ends. Checking the color checkbox
     * clears it.
     */
    private boolean solidColor = true;

    /**
     * Filled from R.array.FontFamily in onCreate; the selected flags tell the adapter which item
     * to highlight.
     */
    ArrayList<FontItem> fontItems = new ArrayList<>();
    com.lantatro.camera.editor.makeup.Adpater.FontAdapter fontAdapter;
    /**
     * The same list is passed to both colorAdapter and shadowColorAdapter. Both gallery listeners
     * clear and set flags on this one list.
     */
    ArrayList<ColorItem> colorItems = new ArrayList<>();
    com.lantatro.camera.editor.makeup.Adpater.ColorAdapter colorAdapter;
    com.lantatro.camera.editor.makeup.Adpater.ColorAdapter shadowColorAdapter;

    ImageView inputButton, fontButton, textColorButton, textStyleButton;
    LinearLayout fontLayout, colorLayout, textStyleLayout;
    ImageView boldFontButton, singleColorButton, singleColorSelected, multiColorButton, multiColorSelected;
    SeekBar sizeSeekBar, opacitySeekBar, shadowXYSeekBar, shadowRadiusSeekBar;
    CheckBox colorCheckBox;
    Gallery fontGallery, colorGallery, shadowColorGallery;
    /**
     * Set just before saveTextImage runs, which writes the PNG to this file.
     */
    File outputFile;
    ImageView cancelButton, doneButton;
    Button okButton;
    TextView textView;
    RelativeLayout textViewLayout;
    private Typeface typeface;
    /**
     * Values taken from R.array.colorArray and read with Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private String firstColor, secondColor, shadowColor;
    /**
     * Holds at most one dialog; each show method calls dismissDialog before building a new one.
     */
    private AlertDialog dialog;
    /**
     * Checking the box draws a two-color gradient. Unchecking puts firstColor at both ends but
     * keeps secondColor, so checking again restores the same pair.
     */
    View.OnClickListener colorCheckListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (((CheckBox) v).isChecked()) {
                solidColor = false;
                applyGradient(firstColor, secondColor);
            } else {
                solidColor = true;
                applyGradient(firstColor, firstColor);
            }
        }
    };

    /**
     * Clears every selected flag before marking the tapped font, so only one item is highlighted.
     * It then loads the typeface from the asset path held in the item's value.
     */
    AdapterView.OnItemClickListener fontItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < fontItems.size(); i++) {
                fontItems.get(i).selected = false;
            }
            fontItems.get(position).selected = true;
            fontAdapter.setFonts(fontItems);
            typeface = Typeface.createFromAsset(getActivityContext().getAssets(), fontAdapter.getFontItem(position).value);
            textView.setTypeface(typeface);
        }

    };

    /**
     * Writes the tapped color to the slot chosen by useFirstColor, then repaints according to
     * solidColor. For example, with useFirstColor false and solidColor true, secondColor changes
     * but the text stays solid firstColor; only the tint of multiColorButton shows the new pick.
     */
    AdapterView.OnItemClickListener firstColorClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.i("check", "in textcolor text" + position);
            for (int i = 0; i < colorItems.size(); i++) {
                colorItems.get(i).selected = false;
            }
            colorItems.get(position).selected = true;
            colorAdapter.setColors(colorItems);
            if (useFirstColor) {
                firstColor = colorAdapter.getColorItem(position).value;
            } else {
                secondColor = colorAdapter.getColorItem(position).value;
            }
            if (solidColor) {
                applyGradient(firstColor, firstColor);
            } else {
                applyGradient(firstColor, secondColor);
            }

            // The button tints are set inside a try, so a parse failure is logged rather than
            // thrown out of the listener; the text has already been repainted by this point.
            try {
                singleColorButton.setColorFilter(Color.parseColor(firstColor));
                multiColorButton.setColorFilter(Color.parseColor(secondColor));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

    };

    /**
     * Removes the gradient shader, so the text is drawn in plain firstColor, then sets the shadow
     * layer with the current radius and offsets in the chosen shadow color.
     */
    AdapterView.OnItemClickListener shadowColorClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < colorItems.size(); i++) {
                colorItems.get(i).selected = false;
            }
            colorItems.get(position).selected = true;
            shadowColorAdapter.setColors(colorItems);
            shadowColor = shadowColorAdapter.getColorItem(position).value;

            textView.getPaint().setShader(null);
            textView.setShadowLayer(shadowRadius, shadowXY, shadowXY, Color.parseColor(shadowColor));
            textView.setTextColor(Color.parseColor(firstColor));
            textView.invalidate();
        }

    };

    /**
     * A single listener serves four seek bars and chooses what to change by the bar's view id.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    // Progress is used directly as the size, so a progress of 0 gives size 0. The
                    // gradient keeps its earlier bounds until applyGradient runs again.
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;

                case R.id.textOpacitySeekBar:
                    try {
                        // Dividing by 100 maps progress to alpha, so a progress of 50 gives an
                        // alpha of 0.5.
                        textView.setAlpha((float) progress / 100);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    break;

                case R.id.shadwoXYSeekBar:
                    // Integer division turns progress into an offset centred on zero: 0 gives -10,
                    // 50 gives 0, 100 gives 10, and 37 gives 7 - 10 = -3. The same value is used
                    // for dx and dy, so the shadow moves along a diagonal.
                    shadowXY = (int) (progress / 5) - 10;
                    textView.setShadowLayer(shadowRadius, shadowXY, shadowXY, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;

                case R.id.shadowRadiosSeekBar:
                    // Integer division by 5, so a progress of 23 gives a radius of 4. Paint treats
                    // a radius of 0 as removing the shadow layer.
                    shadowRadius = (int) (progress / 5);
                    textView.setShadowLayer(shadowRadius, shadowXY, shadowXY, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
            }
        }
    };

    /**
     * Dismisses the dialog if it is showing, cancels it, and drops the reference. It does nothing
     * when no dialog is held, and any exception is logged.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Builds a single-line text prompt filled with the current text. Because it is not cancelable,
     * back presses and outside touches do not close it; only the two buttons do.
     */
    private void showTextInputDialog() {
        try {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(getActivityContext()));
            builder.setTitle(R.string.enter_text);
            builder.setCancelable(false);
            final EditText input = new EditText(getActivityContext());
            input.setHint(R.string.enter_your_text);
            input.setHintTextColor(Color.BLACK);
            input.setTextColor(Color.BLACK);
            input.setText(textView.getText().toString());

            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(input);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String text = input.getText().toString();
                        try {
                            textView.setText(text);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        // This dialog is the callback parameter, which hides the field of the same
                        // name. The field keeps its reference until the next dismissDialog clears
                        // it.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Shows a single-choice list from R.array.FontStyle with the last picked index preselected.
     * Index 1 gives bold, 2 italic and 3 bold italic; 0 and any other index give the normal style.
     */
    private void showFontStyleDialog() {
        try {
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(CommonUtils.createDialogThemeWrapper(getActivityContext()));
            builder.setTitle(R.string.titlefontstyle);
            builder.setSingleChoiceItems(R.array.FontStyle, fontStyle, new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 3) {
                        fontStyle = 3;
                        // The two-argument setTypeface derives the styled face from the family of
                        // the current typeface.
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                        textView.invalidate();
                    } else if (which == 2) {
                        fontStyle = 2;
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                        textView.invalidate();
                    } else if (which == 1) {
                        fontStyle = 1;
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        textView.invalidate();
                    } else {
                        fontStyle = 0;
                        // The plain face of the current family: with NORMAL the two-argument form
                        // would keep a bold or italic typeface as it is.
                        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                        textView.invalidate();
                    }
                    // Closes the dialog after the first pick, so each choice needs a fresh dialog.
                    dismissDialog();
                }

            });
            dialog = builder.create();

            dialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Index of the last style picked, starting at 0. The next style dialog uses it as the
     * preselected item.
     */
    private int fontStyle = 0;

    /**
     * On every click it first resets the "Common_Counter" preference to 0 and runs the ad calls.
     * If storage permission is missing, it only requests the permission and the tap does nothing
     * else, so the user has to tap again after granting it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                CommonUtils.putIntPref(getActivityContext(), "Common_Counter", 0);
                CommonUtils.hasCameraFeature(getActivityContext());
            } catch (Exception e) {
                Logger.logException(e);
            }
            tryShowInterstitial();
            rotateAd();
            boolean permissionRequested = false;

            if (!hasStoragePermission()) {
                requestStoragePermission(AppConstants.STORAGE_PERMISSIONS);
                permissionRequested = true;
            }

            if (!permissionRequested) {
                if (v == okButton || v == doneButton) {
                    // The file name is fixed, so each save overwrites the previous image in the
                    // app's files directory.
                    outputFile = new File(getFilesDir(), "Nature_1.png");
                    Intent intent = new Intent();
                    // saveTextImage writes the file before setResult and finish, so the caller
                    // receives the path after the write has been attempted.
                    intent.putExtra("text_path", saveTextImage());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (v == cancelButton) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else if (v == inputButton) {
                    showTextInputDialog();
                } else if (v == fontButton) {
                    // The font, color and style panels replace one another: all are hidden before
                    // the chosen one is shown.
                    hideAllLayouts();
                    fontLayout.setVisibility(View.VISIBLE);
                    fontButton.setImageResource(R.drawable.btn_text_style);
                } else if (v == textColorButton) {
                    hideAllLayouts();
                    colorLayout.setVisibility(View.VISIBLE);
                    singleColorSelected.setVisibility(View.VISIBLE);
                } else if (v == textStyleButton) {
                    hideAllLayouts();
                    textStyleLayout.setVisibility(View.VISIBLE);
                    textStyleButton.setImageResource(R.drawable.btn_text_glow);
                } else if (v == boldFontButton) {
                    showFontStyleDialog();
                } else if (v == singleColorButton) {
                    singleColorSelected.setVisibility(View.VISIBLE);
                    multiColorSelected.setVisibility(View.GONE);
                    // Later taps in the color gallery set firstColor; the multi color branch below
                    // switches them to secondColor.
                    useFirstColor = true;
                    singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                    multiColorButton.setImageResource(R.drawable.btn_color2);
                } else if (v == multiColorButton) {
                    multiColorSelected.setVisibility(View.VISIBLE);
                    singleColorSelected.setVisibility(View.GONE);
                    useFirstColor = false;
                    singleColorButton.setImageResource(R.drawable.btn_color1);
                    multiColorButton.setImageResource(R.drawable.btn_color2_hover);
                }
            }
        }
    };
    /**
     * Renders textViewLayout from its drawing cache into outputFile as a PNG. A write failure is
     * logged and the path is still returned.
     */
    private String saveTextImage() {

        textViewLayout.setDrawingCacheEnabled(true);
        // Lays the layout out at its measured size from the origin, so the drawing cache covers
        // the whole layout.
        textViewLayout.layout(0, 0, textViewLayout.getMeasuredWidth(), textViewLayout.getMeasuredHeight());

        Bitmap bitmap = textViewLayout.getDrawingCache(true);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            Logger.logException(e);
        }

        CommonUtils.scanFile(getActivityContext(), outputFile);
        Logger.logMessage(tag, "text_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Hides all three option panels; each caller then makes one of them visible.
     */
    private void hideAllLayouts() {
        colorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
    }

    // Paints the text with a vertical gradient between the two colors
    public void applyGradient(String coloronetr, String colortwotr) {
        // The gradient runs vertically from y = textSize to y = 2 × textSize, for example 30 to 60
        // at the default size. CLAMP fills above that band with the first color and below it with
        // the second. The stroke width only matters when the paint draws strokes.
        textView.getPaint().setShader(new LinearGradient(0, textSize * 1, 0, textSize * 2, new int[]{Color.parseColor(coloronetr), Color.parseColor(colortwotr),}, new float[]{0, 1}, Shader.TileMode.CLAMP));
        textView.getPaint().setStrokeWidth(5);
        textView.invalidate();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views are found before listeners are attached, and the item lists
        // are filled before the adapters receive them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }

        cancelButton = findViewById(R.id.btn_cancel);
        doneButton = findViewById(R.id.btn_done);
        okButton = findViewById(R.id.btn_ok);
        textViewLayout = findViewById(R.id.textviewLayout);
        textView = findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTextInputDialog();
            }
        });

        inputButton = findViewById(R.id.inputKet);
        fontButton = findViewById(R.id.btn_font);
        textColorButton = findViewById(R.id.btn_textColor);
        textStyleButton = findViewById(R.id.btn_textStyle);

        fontLayout = findViewById(R.id.fontLayout);
        colorLayout = findViewById(R.id.colorLayout);
        textStyleLayout = findViewById(R.id.textStyleLayout);
        boldFontButton = findViewById(R.id.btn_normal_bold_font);
        singleColorButton = findViewById(R.id.btn_singleColor);
        singleColorSelected = findViewById(R.id.btn_singleColor_seleted);
        multiColorButton = findViewById(R.id.btn_multiColor);
        multiColorSelected = findViewById(R.id.btn_multiColor_seleted);

        cancelButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        inputButton.setOnClickListener(clickListener);
        fontButton.setOnClickListener(clickListener);
        textColorButton.setOnClickListener(clickListener);
        textStyleButton.setOnClickListener(clickListener);
        boldFontButton.setOnClickListener(clickListener);
        singleColorButton.setOnClickListener(clickListener);
        multiColorButton.setOnClickListener(clickListener);

        fontItems.clear();
        String[] fontArray = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < fontArray.length; i++) {
            fontItems.add(new FontItem(fontArray[i], false));
        }

        colorItems.clear();
        String[] colorArray = getResources().getStringArray(R.array.colorArray);
        for (int i = 0; i < colorArray.length; i++) {
            colorItems.add(new ColorItem(colorArray[i], false));
        }

        fontAdapter = new com.lantatro.camera.editor.makeup.Adpater.FontAdapter(getActivityContext());
        fontGallery = findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);
        // Marks the first font as selected so that the highlight matches the typeface applied near
        // the end of onCreate.
        if (fontItems.size() > 0) {
            fontItems.get(0).selected = true;

        }
        fontAdapter.setFonts(fontItems);
        fontGallery.setOnItemClickListener(fontItemClickListener);

        colorAdapter = new com.lantatro.camera.editor.makeup.Adpater.ColorAdapter(getActivityContext());
        colorGallery = findViewById(R.id.colorGallery);
        colorGallery.setAdapter(colorAdapter);
        if (colorItems.size() > 0) {
            colorItems.get(0).selected = true;
        }
        colorAdapter.setColors(colorItems);
        colorGallery.setOnItemClickListener(firstColorClickListener);
        // Both ends start at the color in position 10, so the first paint is solid; colorArray
        // needs at least 11 entries for this lookup.
        firstColor = colorAdapter.getColorItem(10).value;
        secondColor = colorAdapter.getColorItem(10).value;

        try {
            singleColorButton.setColorFilter(Color.parseColor(firstColor));
            multiColorButton.setColorFilter(Color.parseColor(secondColor));
        } catch (Exception e) {
            Logger.logException(e);
        }

        shadowColorAdapter = new com.lantatro.camera.editor.makeup.Adpater.ColorAdapter(getActivityContext());
        shadowColorGallery = findViewById(R.id.shadowcolorGallery);
        shadowColorGallery.setAdapter(shadowColorAdapter);
        // Uses the same colorItems list as the text color gallery. The default shadow color is
        // taken from position 20, so the array needs at least 21 entries.
        shadowColorAdapter.setColors(colorItems);
        shadowColorGallery.setOnItemClickListener(shadowColorClickListener);
        shadowColor = shadowColorAdapter.getColorItem(20).value;

        sizeSeekBar = findViewById(R.id.seekBar);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        opacitySeekBar = findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        shadowXYSeekBar = findViewById(R.id.shadwoXYSeekBar);
        shadowXYSeekBar.setOnSeekBarChangeListener(seekBarListener);

        shadowRadiusSeekBar = findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        colorCheckBox = findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(colorCheckListener);

        try {
            // Applies the first font and the first paint inside one try, so a missing asset or a
            // color that cannot be parsed only prints a stack trace.
            typeface = Typeface.createFromAsset(getActivityContext().getAssets(), fontAdapter.getFontItem(0).value);
            textView.setTypeface(typeface);

            if (solidColor) {
                applyGradient(firstColor, firstColor);
            } else {
                applyGradient(firstColor, secondColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }


    /**
     * Hides the ad view before the activity is torn down, and logs any exception so that
     * super.onDestroy still runs.
     */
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
