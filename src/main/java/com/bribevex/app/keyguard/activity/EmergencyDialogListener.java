/*
 * Handles a pick in the emergency-option dialog. It closes the dialog, stores the chosen
 * EmergencyType value in AppSettings, and has the owning PasswordSettingFragment update its
 * summary to match.
 */
package com.bribevex.app.keyguard.activity;

import android.content.DialogInterface;

import com.bribevex.app.AppSettings;

final class EmergencyDialogListener implements DialogInterface.OnClickListener {
    final PasswordSettingFragment owner;

    EmergencyDialogListener(PasswordSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dialog rows start at NO_EMERGENCY, so row 0 stores value 1 and row 1 stores value 2. Any
        // other position stores nothing, but the dialog is still dismissed.
        switch (which) {
            case 0:
                AppSettings.getInstance().setEmergencyTypeValue(EmergencyType.NO_EMERGENCY.value);
                owner.updateEmergencySummary(EmergencyType.NO_EMERGENCY.value);
                break;
            case 1:
                AppSettings.getInstance().setEmergencyTypeValue(EmergencyType.HOLD_BACK_KEY_TEN_SEC.value);
                owner.updateEmergencySummary(EmergencyType.HOLD_BACK_KEY_TEN_SEC.value);
                break;
        }
    }
}
