/*
 * Item info that carries only a horizontal and a vertical cell span.
 */
package com.bribevex.app.launcher;

public final class SpanItemInfo extends ItemInfo {
    public SpanItemInfo(final int cellHSpan, final int cellVSpan) {
        spanX = cellHSpan;
        spanY = cellVSpan;
    }
}
