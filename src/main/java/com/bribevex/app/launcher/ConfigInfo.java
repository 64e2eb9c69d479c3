package com.bribevex.app.launcher;

/**
 * The locale record kept in the file launcher.preferences: locale, MCC and MNC.
 */
public final class ConfigInfo {
    public String locale;
    public int mcc;
    public int mnc;
    public int endIndex;
    public String label = null;
    public int startIndex;

    /**
     * -1 in both indices marks them as not set.
     */
    public ConfigInfo() {
        startIndex = -1;
        endIndex = -1;
    }
}
