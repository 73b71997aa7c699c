/*
 * Pairs a colour value string with a flag telling whether that colour is the selected one.
 */
package com.lantatro.camera.editor.makeup.model;

public class ColorItem {
    public String value;
    public boolean selected;

    public ColorItem(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }
}
