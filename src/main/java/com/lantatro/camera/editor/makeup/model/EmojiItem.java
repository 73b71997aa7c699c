/*
 * Holds one asset path string in a public field, which callers set after the default constructor
 * runs.
 */
package com.lantatro.camera.editor.makeup.model;

public class EmojiItem {
    public String assetPath;
}
