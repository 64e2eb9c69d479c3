/*
 * Three constants; ChannelConfig fixes the one this build uses.
 */
package com.bribevex.app;

/**
 * Kind of build; every kind but {@code publish} is named after the version in About.
 */
public enum BuildType {
    debug, beta, publish
}
