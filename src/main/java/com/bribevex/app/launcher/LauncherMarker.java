/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.bribevex.app.launcher;

public interface LauncherMarker {
}
