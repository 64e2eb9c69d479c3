package com.bribevex.app.net.browser;

import android.content.Context;
import android.content.Intent;

import com.bribevex.app.util.web.WebIntents;

/**
 * The browser intent for a recommend link; the same as {@link WebIntents#createViewIntent}.
 */
public final class BrowserIntents {
    private BrowserIntents() {
    }

    public static Intent create(Context context, String url) {
        return WebIntents.createViewIntent(context, url);
    }
}
