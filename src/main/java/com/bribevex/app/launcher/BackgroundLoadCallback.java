package com.bribevex.app.launcher;

/**
 * Passed to FolderExtend.loadBackground by callers that want to hear of a failed load (the folder
 * menu's RecommendBgCallback). It declares no methods: only whether one is given matters, and with
 * one a missing SD card is reported to the user.
 */
public interface BackgroundLoadCallback {
}
