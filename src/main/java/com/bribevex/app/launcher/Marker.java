package com.bribevex.app.launcher;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface Marker {}
