package com.bribevex.app.launcher.menu.searchmenu;

/**
 * Holds the type of a store result row's download views.
 */
final class SearchMenuListAdapter {

    /**
     * The download views of a store result row.
     */
    static class DownloadView {
    }
}
