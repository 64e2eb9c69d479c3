/*
 * Callback that receives how far a list has scrolled, as a float fraction.
 */
package com.bribevex.app;

/**
 * Told how far a list has scrolled, as a fraction.
 */
public interface ScrollProgressListener {
    void onScrollProgress(float progress);
}
