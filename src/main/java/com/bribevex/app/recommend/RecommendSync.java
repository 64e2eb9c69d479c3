package com.bribevex.app.recommend;

import com.bribevex.app.launcher.Launcher;

/**
 * Fetches one page of a folder's recommendations and stores it in recommend_app.
 */
public class RecommendSync implements Runnable {

    private final Launcher launcher;
    private String folderType;
    private int count;
    private int offset;
    private int requestType;
    private String recommendKey;
    private Object cellInfo;
    private int cellCount;
    private Object model;

    public RecommendSync(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setRequest(String folderType, int count, int offset) {
        this.folderType = folderType;
        this.count = count;
        this.offset = offset;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * For a refresh of the folder's grid: its key and cells.
     */
    public void configure(String recommendKey, Object cellInfo, int cellCount) {
        this.recommendKey = recommendKey;
        this.cellInfo = cellInfo;
        this.cellCount = cellCount;
    }

    public void bindModel(Object model) {
        this.model = model;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not written yet");
    }
}
