package com.bribevex.app.launcher;

/**
 * Work the launcher runs for another part of the program through Launcher.runTask.
 */
abstract class BackgroundTask implements Runnable {
}
