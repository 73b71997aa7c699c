/*
 * Holds a saved photo's file path and last-modified time.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model;

// a saved photo
public class FrameItem {
    public String path;
    public long lastModified;
}
