/*
 * Carries a provider's description across the binder. The Parcel constructor and writeToParcel use
 * the same field order, with each ComponentName preceded by a presence flag. The copy constructor
 * lets a caller change the sizes without touching the service's own object.
 */
package com.bribevex.app.sailwidget;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a sail widget provider, like AppWidgetProviderInfo. The service sends minWidth and
 * minHeight as complex dimension values; SailWidgetHostManager converts them to pixels.
 */
public class SailWidgetProviderInfo implements Parcelable {

    public ComponentName provider;
    /** The provider's configure activity, or null. */
    public ComponentName configure;
    public int minWidth;
    public int minHeight;
    /** The provider's layout (in its own package) shown until its first update; 0 for none. */
    public int initialLayout;
    /** The provider's name as the menu shows it. */
    public String label;

    public SailWidgetProviderInfo() {
    }

    public SailWidgetProviderInfo(Parcel in) {
        // A flag of 0 means null; any other value means a ComponentName follows, as writeComponent
        // wrote it.
        provider = in.readInt() != 0 ? new ComponentName(in) : null;
        configure = in.readInt() != 0 ? new ComponentName(in) : null;
        minWidth = in.readInt();
        minHeight = in.readInt();
        initialLayout = in.readInt();
        label = in.readString();
    }

    /**
     * A copy: the manager converts the sizes of the object it gets in place.
     */
    public SailWidgetProviderInfo(SailWidgetProviderInfo other) {
        // Fields are copied one by one; the ComponentName objects are shared, not duplicated.
        provider = other.provider;
        configure = other.configure;
        minWidth = other.minWidth;
        minHeight = other.minHeight;
        initialLayout = other.initialLayout;
        label = other.label;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must stay provider, configure, minWidth, minHeight, initialLayout, label,
        // matching the Parcel constructor, or every later field is read wrongly.
        writeComponent(out, provider);
        writeComponent(out, configure);
        out.writeInt(minWidth);
        out.writeInt(minHeight);
        out.writeInt(initialLayout);
        out.writeString(label);
    }

    private static void writeComponent(Parcel out, ComponentName name) {
        if (name != null) {
            out.writeInt(1);
            name.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    /**
     * Used by the proxy to rebuild single infos and lists from a reply.
     */
    public static final Parcelable.Creator<SailWidgetProviderInfo> CREATOR = new Parcelable.Creator<SailWidgetProviderInfo>() {
        @Override
        public SailWidgetProviderInfo createFromParcel(Parcel in) {
            return new SailWidgetProviderInfo(in);
        }

        @Override
        public SailWidgetProviderInfo[] newArray(int size) {
            return new SailWidgetProviderInfo[size];
        }
    };

    @Override
    public String toString() {
        // Only the provider appears, not the sizes or label.
        return "SailWidgetProviderInfo(provider=" + provider + ")";
    }
}
