/*
 * Alert-dialog builder for the launcher's tip dialogs; it adds nothing of its own and passes the
 * activity up.
 */
package com.bribevex.app;

import android.app.Activity;

/**
 * Builder of the launcher's tip dialogs (e.g. "set as default home"); an {@link AlertDialogBuilder}
 * on an activity.
 */
public class TipDialogBuilder extends AlertDialogBuilder {
    public TipDialogBuilder(Activity activity) {
        super(activity);
    }
}
