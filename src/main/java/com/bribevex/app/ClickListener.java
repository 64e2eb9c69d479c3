/*
 * Each default method calls the other, so an implementation must override at least one of them.
 */
package com.bribevex.app;

/**
 * Tap on a grid tile. Tiles override one of the two names; each default calls the other, so the
 * grid can call {@link #toggle()} on every tile.
 */
public interface ClickListener {
    default void toggle() {
        onToggleClick();
    }

    default void onToggleClick() {
        toggle();
    }
}
