/*
 * Holds an app's title, icon, package name and thumbnail URL for the idea list. The fields are set
 * once in the constructor and only read back through getters, with no setters.
 */
package com.lantatro.camera.editor.makeup.Idea;

// an app of the idea list: its name, logo, package and image
public class IdeaItem {
    private String title;
    private String icon;
    private String appPackage;
    private String thumbnailUrl;

    public IdeaItem(String title, String icon, String appPackage, String thumbnailUrl) {
        this.title = title;
        this.icon = icon;
        this.appPackage = appPackage;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
