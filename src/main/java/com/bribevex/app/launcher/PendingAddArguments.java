/*
 * Plain data with no behaviour; container, screen, cellX and cellY say where the added item goes.
 */
package com.bribevex.app.launcher;

import android.content.Intent;

/**
 * An activity result kept until the workspace can take the item it adds: the request code, the
 * returned intent and the target cell.
 */
final class PendingAddArguments {
    int requestCode;
    Intent intent;
    long container;
    int screen;
    int cellX;
    int cellY;
}
