package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Represents a launchable application. An application is made of a name (or title), an intent
 * and an icon.
 */
public class ShortcutInfo extends TitledItemInfo {
    public boolean visible = true;
    /**
     * The application name, as written to the item's title column.
     */
    public CharSequence storedTitle;
    /**
     * Indicates whether a custom bitmap is stored for this shortcut (icon type 1) instead of
     * the application icon and icon resource (icon type 0).
     */
    boolean useCustomIcon;

    Intent.ShortcutIconResource iconResource;



    /**
     * The application icon.
     */
    public Bitmap icon;

    int sortIndex = -1;
    /**
     * Indicates whether we're using a default fallback icon instead of something from the
     * app.
     */
    boolean iconLoaded;

    public String googlePlay = "false";

    public String appId = "null";

    public boolean removed = false;
    public boolean pinned;
    public String version;
    public int size;
    public String note;

    /** System role of the shortcut (allapp, mms, dial, camera, browser, setting, gallery). */
    public String systemKey;
    /** Description of a recommended app, stored in the downloadDesc column. */
    public String description;
    public String category;
    /** Icon bytes of a recommended app; the decoded icon is {@link #icon}. */
    public byte[] iconData;
    /** "true" when tapping the shortcut downloads its app. */
    public String downloadable;
    /** The intent a tap starts. */
    public Intent launchIntent;
    public boolean isRecommend;

    public Bitmap customIcon;//自定义图标

    /**
     * The no-argument constructor sets item type 1, and setActivity later switches it to 0. The
     * arranger will not reorder a list that holds any type-1 item.
     */
    ShortcutInfo() {
        itemType = 1;
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        storedTitle = info.storedTitle == null ? "" : info.storedTitle.toString();

        if(info.intent != null) {
            // The intent is copied so that the flags and package set below do not change the
            // AppInfo's own intent.
            intent = new Intent(info.intent);
            // setFlags replaces any flags copied from the source, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(info.getPackageName());
        }

        useCustomIcon = false;
        container = 0;
        icon = info.icon;

        visible = info.isDefaultApp();

        this.spanX = info.spanX;
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    /**
     * The cache is asked only while icon is null. iconLoaded becomes true when it returned its
     * placeholder, and writeToValues then skips storing that bitmap.
     */
    public Bitmap getIcon(IconCache cache) {
        if (icon == null){
            icon = cache.getIcon(intent);
            iconLoaded = cache.isPlaceholder(icon);
        }
        return icon;        
    }

    protected void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = 0;
    }

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        // AppInfo entries without a code are not written
        if(this instanceof AppInfo && systemKey == null) return;

        values.put("title",
                storedTitle != null ? storedTitle.toString() : null);

        values.put("intent", intent != null ? intent.toUri(0) : null);

        // The code key is left out entirely when code is null or empty.
        if(!TextUtils.isEmpty(systemKey)) {
            values.put("code", systemKey);
        }

        values.put("downloadDesc", description);

        values.put("googlePlay", googlePlay);
        values.put("size", size);
        values.put("version", version);
        values.put("appId", appId);

        if (useCustomIcon) {
            values.put("iconType", 1);

            // A recycled bitmap has no pixels to write, so the regular icon is stored instead.
            if (customIcon != null && !customIcon.isRecycled()) {
                writeToValues(values, customIcon);
            }
            else {
                writeToValues(values, icon);
            }

        } else {
            // A placeholder icon from the cache is not stored.
            if(!iconLoaded) writeToValues(values, icon);
            values.put("iconType", 0);
            
            if (iconResource != null) {
                values.put("iconPackage",
                        iconResource.packageName);
                values.put("iconResource",
                        iconResource.resourceName);
            }
        }
    }

    @Override
    public String toString(){
        return "ShortcutInfo(title="+(storedTitle == null?"":storedTitle.toString())+")";
    }

    @Override
    public boolean equals(Object obj) {
        boolean sameComponent = true;
        // Equality requires matching ids. Components are compared only when both intents exist and
        // the other has a component; otherwise the id alone decides.
        if ((obj instanceof ShortcutInfo)) {
            ShortcutInfo other = (ShortcutInfo) obj;
            if (other.intent == null || this.intent == null || other.intent.getComponent() == null) {
            } else {
                sameComponent = other.intent.getComponent().equals(this.intent.getComponent());
            }

            if ((other.id == this.id) && (sameComponent)) {
                return sameComponent;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal shortcuts share their id (equals may ignore the component), so the id alone is hashed.
        return (int) this.id;
    }

    /**
     * Reads only the explicit component, so an intent with just a package set still yields null.
     */
    public String getPackageName() {
        String pkg = null;
        if(intent != null) {
            ComponentName comp =  intent.getComponent();

            if(comp != null) {
                pkg = comp.getPackageName();
            }
        }

        return pkg;
    }
}
