package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.photo;

// the app data answer: service status, ads flag and the offered update
public class UpdateResponse {
    public int status;
    public int adsFlag;
    public Update update;

    public static class Update {
        public int updateType;
        public int versionCode;
        public String message;
    }
}
