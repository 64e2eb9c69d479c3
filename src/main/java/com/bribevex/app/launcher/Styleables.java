/*
 * Holds one reference to the R.styleable.Favorite attribute array, in a class that cannot be
 * instantiated.
 */
package com.bribevex.app.launcher;

/**
 * Attribute arrays the database helper reads from default_workspace.xml.
 */
final class Styleables {

    /** The Favorite styleable; the helper reads it by fixed index (0 className ... 16 folderType). */
    static final int[] FAVORITE = R.styleable.Favorite;

    private Styleables() {
    }
}
