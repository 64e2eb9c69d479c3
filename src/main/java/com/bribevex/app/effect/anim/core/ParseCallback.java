package com.bribevex.app.effect.anim.core;

/**
 * Callback handed to {@code XmlConfigParser.parseStream} and on to its XmlHandler. No caller
 * calls a member of it yet, so it has none.
 */
public interface ParseCallback {
}
