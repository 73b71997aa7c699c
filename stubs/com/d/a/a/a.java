// Stand-in for the colour-picker library's positive-button listener: the chosen colour and the colours it holds.
package com.d.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
