/*
 * Pairs an effect name with a flag telling whether that effect is the selected one.
 */
package com.lantatro.camera.editor.makeup.model;

public class EffectItem {
    public String name;
    public boolean selected;

    public EffectItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
