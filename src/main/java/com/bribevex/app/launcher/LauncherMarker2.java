/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.bribevex.app.launcher;

public interface LauncherMarker2{    
}
