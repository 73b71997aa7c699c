// Stand-in for the colour-picker library's ColorPickerDialogBuilder (com.flask.colorpicker, not served): hue swatches, lightness/alpha bars and a preview from the initial colour.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int base = Color.WHITE;
    private int alpha = 255;
    private int lightness = 50;
    private int density = 10;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean alphaBar;
    private boolean lightnessBar = true;
    private boolean hexText;
    private boolean preview = true;
    private int hexTextColor = Color.BLACK;
    private View previewView;
    private TextView hexView;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Title. */
    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Initial colour. */
    public ColorPickerDialogBuilder initialColor(int color) {
        this.base = color;
        this.alpha = Color.alpha(color);
        return this;
    }

    /** Wheel type: the swatch row stands for every type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The wheel type is ignored in this stub, which always draws a flat row of hue swatches;
        // the library uses this type to choose how its colour wheel is drawn.
        return this;
    }

    /** How many hue swatches. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        this.changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    /** Positive button. */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /** Negative button. */
    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /** Show the alpha bar. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        this.alphaBar = show;
        return this;
    }

    /** Show the lightness bar. */
    public ColorPickerDialogBuilder showLightnessSlider(boolean show) {
        this.lightnessBar = show;
        return this;
    }

    /** Show the colour as hex text. */
    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        this.hexText = show;
        return this;
    }

    /** Show the preview. */
    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        this.preview = show;
        return this;
    }

    /** Colour of the hex text. */
    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        this.hexTextColor = color;
        return this;
    }

    /** Builds the dialog. */
    public AlertDialog build() {
        int unit = Math.round(40 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(unit / 2, unit / 2, unit / 2, 0);

        LinearLayout swatches = new LinearLayout(context);
        // Density here is the number of equal-width swatches, each at hue 360·i/density, so with
        // the default of 10 the hues are 0, 36, 72 and so on; the library uses density for the
        // circles of its wheel.
        for (int i = 0; i < density; i++) {
            final int hue = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(hue);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    base = hue;
                    changed();
                    if (selectedListener != null) {
                        selectedListener.onColorSelected(color());
                    }
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, unit, 1));
        }
        content.addView(swatches);
        if (lightnessBar) {
            content.addView(bar(100, lightness, new Setter() {
                @Override
                public void set(int value) {
                    lightness = value;
                }
            }));
        }
        if (alphaBar) {
            content.addView(bar(255, alpha, new Setter() {
                @Override
                public void set(int value) {
                    alpha = value;
                }
            }));
        }
        if (preview) {
            previewView = new View(context);
            content.addView(previewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit));
        }
        if (hexText) {
            // The hex code goes into a read-only TextView, so the user cannot type a colour here
            // as the library's colour-edit field allows.
            hexView = new TextView(context);
            hexView.setTextColor(hexTextColor);
            content.addView(hexView);
        }
        show();

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(content);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        // allColors holds only the current colour in this stub; the library passes
                        // the colours of all its colour slots.
                        positiveListener.onClick(dialog, color(), new Integer[]{color()});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private SeekBar bar(int max, int progress, final Setter setter) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                setter.set(value);
                changed();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    private void changed() {
        show();
        if (changedListener != null) {
            changedListener.onColorChanged(color());
        }
    }

    private void show() {
        if (previewView != null) {
            previewView.setBackgroundColor(color());
        }
        if (hexView != null) {
            hexView.setText(String.format("#%08X", color()));
        }
    }

    /** The base colour moved towards black (below 50) or white (above 50) by the lightness, with the alpha. */
    private int color() {
        float shift = (lightness - 50) / 50f;
        int[] channels = {Color.red(base), Color.green(base), Color.blue(base)};
        for (int i = 0; i < 3; i++) {
            channels[i] = shift > 0 ? Math.round(channels[i] + (255 - channels[i]) * shift) : Math.round(channels[i] * (1 + shift));
        }
        return Color.argb(alpha, channels[0], channels[1], channels[2]);
    }

    private interface Setter {
        void set(int value);
    }
}
