package com.bribevex.app.recommend;

/**
 * An app recommended for a desktop page: where it goes (page offset and cell), what it is, and
 * its icon bytes.
 */
public class RecommendApp {

    /** Open recommendations through their Google Play link when one is given. */
    public static boolean useGooglePlay;

    private String appId;
    private String name;
    private String description;
    private String category;
    private String version;
    private String packageName;
    private String googlePlayUrl;
    private String downloadUrl;
    private String platform;
    private int size;
    private int downloadType;
    private int screenOffset;
    private int cellX;
    private int cellY;
    private byte[] icon;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 0 means the app is not offered for download and is skipped.
     */
    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Page relative to the first recommend page.
     */
    public int getScreenOffset() {
        return screenOffset;
    }

    public void setScreenOffset(int screenOffset) {
        this.screenOffset = screenOffset;
    }

    public int getCellX() {
        return cellX;
    }

    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    /**
     * The icon image as downloaded (encoded bytes).
     */
    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }
}
