// Stand-in for the colour-picker library's ColorPickerClickListener (com.flask.colorpicker, not served), the positive-button listener: the chosen colour and the colours it holds.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
