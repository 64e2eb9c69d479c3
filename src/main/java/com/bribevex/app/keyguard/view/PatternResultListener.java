/*
 * Two callbacks that report how an attempt to set a pattern ended.
 */
package com.bribevex.app.keyguard.view;

/**
 * Result of setting a pattern: saved, or the confirmation did not match.
 */
public interface PatternResultListener {
    void onFinished();

    void onFailed();
}
