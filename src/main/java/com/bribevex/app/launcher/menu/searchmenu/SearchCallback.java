/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.bribevex.app.launcher.menu.searchmenu;

public interface SearchCallback {
}
