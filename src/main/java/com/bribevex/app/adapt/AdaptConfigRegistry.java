/*
 * Process-wide map from config codes to components, with every access to the map guarded by the
 * instance's lock. Callers replace it wholesale with setConfig and change one code at a time with
 * update. It is queried both ways: get looks a component up by code, and getCode finds a code by
 * component through a linear scan. isRestricted reads the "allapp" entry to tell whether a view's
 * item is the drawer button.
 */
package com.bribevex.app.adapt;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.bribevex.app.launcher.ItemInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Which component stands for each config code on this device (e.g. "mms", "dial"). Filled from the
 * config database when the provider starts and updated while the default workspace is loaded;
 * being a process singleton, it keeps its content while the process lives.
 */
public final class AdaptConfigRegistry {

    /**
     * Eager singleton, created when the class loads; the private constructor allows no other
     * instance.
     */
    public static final AdaptConfigRegistry INSTANCE = new AdaptConfigRegistry();

    private final HashMap<String, AdaptConfig> configs = new HashMap<String, AdaptConfig>();

    private Context context;

    private AdaptConfigRegistry() {
    }

    public void init(Context context) {
        // Keeps the application context, so the registry never holds on to the activity or service
        // that called init.
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isEmpty() {
        return configs.isEmpty();
    }

    /** Replaces every config with the given ones. */
    public synchronized void setConfig(Map<String, AdaptConfig> map) {
        configs.clear();
        // A null map leaves the registry empty rather than failing.
        if (map != null) {
            configs.putAll(map);
        }
    }

    /** The config of the code, or null. */
    public synchronized AdaptConfig get(String code) {
        return configs.get(code);
    }

    /** The name the menus use for {@link #get(String)}. */
    public AdaptConfig getConfig(String code) {
        return get(code);
    }

    /** Sets the component of the code. */
    public synchronized void update(String code, String packageName, String className) {
        // A new object on every call, so an AdaptConfig handed out earlier by get is not changed
        // by this update.
        AdaptConfig config = new AdaptConfig();
        config.packageName = packageName;
        config.className = className;
        configs.put(code, config);
    }

    /** The code whose component this is, or null. */
    public synchronized String getCode(String packageName, String className) {
        // A linear scan over all codes. If two codes share one component, the key returned depends
        // on HashMap iteration order. TextUtils.equals treats two nulls as equal.
        for (Map.Entry<String, AdaptConfig> entry : configs.entrySet()) {
            AdaptConfig config = entry.getValue();
            if (TextUtils.equals(packageName, config.packageName)
                    && TextUtils.equals(className, config.className)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * True when the item (a view's tag) may not be merged into a folder in the hotseat: it is the
     * entry registered for the "allapp" code, the button that opens the drawer.
     */
    public static boolean isRestricted(Object item) {
        // Tags that are not ItemInfo, and items without an intent, are never restricted.
        if (!(item instanceof ItemInfo) || ((ItemInfo) item).intent == null) {
            return false;
        }
        ComponentName component = ((ItemInfo) item).intent.getComponent();
        AdaptConfig allApps = INSTANCE.get("allapp");
        // A missing "allapp" entry, or an intent without an explicit component, also gives false.
        return component != null && allApps != null
                && component.getPackageName().equals(allApps.packageName)
                && component.getClassName().equals(allApps.className);
    }
}
