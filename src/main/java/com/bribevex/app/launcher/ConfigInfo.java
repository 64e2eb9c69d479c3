package com.bribevex.app.launcher;

public final class ConfigInfo {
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
