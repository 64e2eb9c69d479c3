package com.bribevex.app.recommend;

import android.graphics.Bitmap;

/**
 * One app recommended inside a folder: a row of recommend_app plus its icons and the counts of
 * how often it was shown and clicked.
 */
public class RecommendItem implements RecommendRecord {

    private int appId;
    private String appName;
    private String description;
    private String appDownloadUrl;
    private int appSize;
    private String packageName;
    private int versionCode;
    private String versionName;
    private String googlePlayUrl;
    private String iconUrl;
    private String downloadUrl;
    private String appUrl;
    private int openType;
    private String folderId;
    private String folderType;
    private Bitmap sourceIcon;
    private Bitmap icon;
    private int clickCount;
    private int showCount;

    public RecommendItem() {
    }

    public String getAppId() {
        return String.valueOf(appId);
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Same as getAppId.
     */
    public String getId() {
        return getAppId();
    }

    @Override
    public int getRecordId() {
        return appId;
    }

    public String getTitle() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The APK's URL, handed to the download screen.
     */
    public String getRecommendApp() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public int getSize() {
        return appSize;
    }

    /**
     * Same as getSize.
     */
    public int getFileSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMarketUrl() {
        return googlePlayUrl;
    }

    /**
     * Same as getMarketUrl.
     */
    public String getStoreLink() {
        return googlePlayUrl;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Web page opened in the browser when openType is not 0.
     */
    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderType() {
        return folderType;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    public Bitmap getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(Bitmap sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    /**
     * The icon as shown (drawn from the source icon).
     */
    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * Non-null once the icon has loaded.
     */
    public Bitmap getContent() {
        return icon;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
