/*
 * Pairs a font value string with a flag telling whether that font is the selected one.
 */
package com.lantatro.camera.editor.makeup.model;

public class FontItem {
    public String value;
    public boolean selected;

    public FontItem(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }
}
