/*
 * Builds an ACTION_VIEW intent for a URL string, marked browsable and as a new task, so callers
 * without an activity can start it.
 */
package com.bribevex.app.util.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a link in the browser (or the app that owns the link).
 */
public final class WebIntents {
    private WebIntents() {
    }

    public static Intent createViewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
