/*
 * Emergency exit options; each int value equals its ordinal, which the values()[value] lookups
 * rely on.
 */
package com.bribevex.app.keyguard.activity;

public enum EmergencyType {
    NONE(0), NO_EMERGENCY(1), HOLD_BACK_KEY_TEN_SEC(2);

    int value;

    private EmergencyType(int value) {
        this.value = value;
    }
}
