/*
 * Marker interface adding no columns beyond BaseColumns' _id and _count.
 */
package com.bribevex.app.launcher;

import android.provider.BaseColumns;

interface FavoritesColumns extends BaseColumns {
}
