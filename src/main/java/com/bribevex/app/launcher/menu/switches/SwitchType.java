/*
 * Kinds of switch item. Each switch constructor shown here takes one as its type.
 */
package com.bribevex.app.launcher.menu.switches;

public enum SwitchType {
    WIFI,
    MOBILE_NETWORK,
    SOUND,
    BLUETOOTH,
    GPS,
    FLIGHT_MODE,
    VIBRATE,
    BRIGHT,
    SYNC_ACCOUNT,
    SLEEP,
    ROTATION,
    AUTO_BRIGHT;
    
}
