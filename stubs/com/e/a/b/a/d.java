// Stand-in for universal-image-loader's ImageScaleType under its short name.
package com.e.a.b.a;

public enum d {
    EXACTLY
}
