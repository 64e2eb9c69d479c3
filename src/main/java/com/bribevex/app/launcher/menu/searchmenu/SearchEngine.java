/*
 * Selectable search engines. SearchEngineUtil persists index and reads it back as values()[i], so
 * index must match declaration order.
 */
package com.bribevex.app.launcher.menu.searchmenu;

public enum SearchEngine {

    Baidu(0), Bing(1), Google(2);
    
    int index;
    private SearchEngine(int index) {
        this.index = index;
    }

    
}
