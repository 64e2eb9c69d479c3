/*
 * Plain, mutable holder of the package and class name that identify one component.
 */
package com.bribevex.app.adapt;

/**
 * The component that stands for a config code (mms, dial, camera, browser, setting, gallery,
 * allapp ...) on this device.
 */
public class AdaptConfig {

    public String packageName;

    public String className;

    public AdaptConfig() {
    }
}
