/*
 * Carries one update between the screen and DownloadService: the service reads the URL and the
 * folder to place the apk, then uses the HttpManager to fetch it.
 */
package com.android.moonvideo.appupdate;

import java.io.Serializable;

/**
 * One update being downloaded: where the apk comes from, the folder it goes to, whether the user
 * must take it, and the HttpManager that fetches it.
 */
public class UpdateAppBean implements Serializable {
    /**
     * Its last path segment names the saved file when it ends in .apk; otherwise the file is
     * update.apk.
     */
    private String apkFileUrl;
    /**
     * Folder the apk is saved in; DownloadService creates it if it is missing.
     */
    private String targetPath;
    private boolean constraint;
    private boolean hideDialog;
    private HttpManager httpManager;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /** A forced update: the dialog stays until the new version is installed. */
    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    /** Whether the dialog closes while the download goes on. */
    public boolean isHideDialog() {
        return hideDialog;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
}
