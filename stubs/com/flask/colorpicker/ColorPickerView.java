// Stand-in for the colour-picker library's ColorPickerView (com.flask.colorpicker, not served): only its wheel types.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
