/*
 * KeyguardViewHost2 holds one through setCallback; getCallback may return null.
 */
package com.bribevex.app.keyguard.view;

/**
 * Lock-screen actions of the dial and messages items.
 */
public interface KeyguardCallback {
    void launchDialer();

    void launchMessages();
}
