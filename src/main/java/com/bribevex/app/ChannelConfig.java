/*
 * Compile-time constants. Both fields hold BuildType.publish, so a comparison against either gives
 * the same result.
 */
package com.bribevex.app;

/**
 * The build's distribution channel. {@code buildType} and {@code channel} are one value under two
 * names.
 */
public final class ChannelConfig {
    public static final BuildType buildType = BuildType.publish;

    public static final BuildType channel = buildType;

    private ChannelConfig() {
    }
}
