/*
 * ItemInfo whose itemType is always set to 4 at construction; options stays null unless a caller
 * sets it.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * A system app widget that is being added from a drop: its provider and bind options, before an
 * id is allocated.
 */
final class PendingWidgetInfo extends ItemInfo {

    ComponentName provider;
    Bundle options;

    PendingWidgetInfo(ComponentName provider) {
        this.itemType = 4;
        this.provider = provider;
    }
}
