package com.bribevex.app.launcher;

/**
 * The name Launcher implements for {@link LauncherCallbacks}; the model side uses that name.
 */
public interface ModelCallbacks extends LauncherCallbacks {
}
