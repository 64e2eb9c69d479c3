/*
 * Builds the grid items for a menu's switch panel. createSwitches walks the requested switch types
 * in order, and createSwitch maps each type to its concrete switch class, giving every item the
 * same category. maxItemCount caps how many items are built, and the returned list keeps the order
 * of switchTypes.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;

import com.bribevex.app.GridItem;

import java.util.ArrayList;
import java.util.List;

public final class SwitchFactory {
    public static List<GridItem> createSwitches(Context context, SwitchCategory category, List<SwitchType> switchTypes, int maxItemCount) {
        // Asking for more items than there are types yields null rather than a shorter list; for
        // example 5 requested from 4 types returns null, while 3 from 4 returns the first three.
        if (maxItemCount > switchTypes.size()) {
            return null;
        }
        List<GridItem> switchItems = new ArrayList<>();
        for (SwitchType type : switchTypes) {
            // maxItemCount counts down the items still to build, so reaching 0 ends the walk.
            if (maxItemCount == 0) {
                break;
            }
            switchItems.add(createSwitch(context, category, type));
            maxItemCount--;
        }
        return switchItems;
    }

    private static SwitchGridItem createSwitch(Context context, SwitchCategory category, SwitchType type) {
        switch (type) {
            case WIFI:
                return new WifiSwitch(context, category, type);
            case MOBILE_NETWORK:
                return new MobileNetworkSwitch(context, category, type);
            case SOUND:
                return new SoundSwitch(context, category, type);
            case BLUETOOTH:
                return new BluetoothSwitch(context, category, type);
            case AUTO_BRIGHT:
                return new BrightnessSwitch(context, category, type);
            case GPS:
                return new GpsSwitch(context, category, type);
            case FLIGHT_MODE:
                return new AirplaneSwitch(context, category, type);
            case VIBRATE:
                return new VibrateSwitch(context, category, type);
            case BRIGHT:
                return new BrightnessLevelSwitch(context, category, type);
            case SYNC_ACCOUNT:
                return new SyncSwitch(context, category, type);
            case SLEEP:
                return new SleepSwitch(context, category, type);
            case ROTATION:
                return new RotationSwitch(context, category, type);
            // Any type without a case here fails the whole build with a RuntimeException.
            default:
                throw new RuntimeException("Can not create an undefined switch!");
        }
    }
}
