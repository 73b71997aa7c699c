// Stand-in for the colour-picker library's OnColorChangedListener (com.flask.colorpicker, not served).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
