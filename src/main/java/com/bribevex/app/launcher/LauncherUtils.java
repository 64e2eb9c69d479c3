package com.bribevex.app.launcher;

/**
 * Has no members; final, so it cannot be extended either.
 */
public final class LauncherUtils {
}
