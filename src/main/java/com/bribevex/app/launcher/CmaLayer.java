package com.bribevex.app.launcher;

/**
 * The outermost view of a built-in tile's layer; the launcher refuses any other.
 */
public interface CmaLayer extends LabelledItem {
}
