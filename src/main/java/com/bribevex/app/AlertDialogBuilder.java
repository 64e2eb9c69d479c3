/*
 * Fluent wrapper over the platform AlertDialog.Builder. Each setter forwards to one inner builder
 * and returns this, so calls chain until create or show builds the dialog. The context given to
 * the constructor serves the inner builder and also the strings and list rows made here. Nothing
 * is built or shown before create or show runs.
 */
package com.bribevex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribevex.app.launcher.R;

/**
 * The app's dialog builder: title, message, two buttons, a single-choice or an icon list. Every
 * setter returns the builder.
 */
public class AlertDialogBuilder {
    /**
     * Protected so that subclasses load strings and build views with the same context the dialog
     * uses.
     */
    protected final Context context;
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /**
     * A null listener just closes the dialog.
     */
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    /**
     * The emergency-call choice of the keyguard: index 0 "none", 1 "hold back key".
     */
    public AlertDialogBuilder setCheckedItem(int checkedItem, DialogInterface.OnClickListener listener) {
        // The labels are read on every call from the builder's context, so they follow its current
        // locale. checkedItem picks the pre-selected row: 0 or 1 here, or -1 for none.
        CharSequence[] items = {
                context.getString(R.string.keyguard_settings_emergency_tpye_none),
                context.getString(R.string.keyguard_settings_emergency_tpye_hold)
        };
        return setSingleChoiceItems(items, checkedItem, listener);
    }

    /**
     * A list of rows, each a label with its icon on the left; a tap calls the listener with the
     * row index.
     */
    public AlertDialogBuilder setItems(final int[] labelIds, final int[] iconIds,
            DialogInterface.OnClickListener listener) {
        // The adapter keeps the two arrays themselves, so the row count comes from labelIds alone
        // and each row reads both arrays at its own position.
        builder.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return labelIds.length;
            }

            @Override
            public Object getItem(int position) {
                // Returns the boxed label resource id, not the label text.
                return labelIds[position];
            }

            @Override
            public long getItemId(int position) {
                // Row ids are plain positions, the same index the click listener receives.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row only when it is a TextView, which every row made here is;
                // otherwise a new one is built from the dialog's context.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                // The 16 dp value is both the row padding and the gap between icon and label, e.g.
                // 16 px at density 1.0 and 48 px at density 3.0.
                int pad = DesktopUtils.dpToPx(16);
                row.setPadding(pad, pad, pad, pad);
                row.setCompoundDrawablePadding(pad);
                row.setText(labelIds[position]);
                // The icon goes in the left slot, and an icon id of 0 shows none. iconIds must be
                // at least as long as labelIds, or drawing a row past its end throws
                // ArrayIndexOutOfBoundsException.
                row.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
                return row;
            }
        }, listener);
        return this;
    }

    public Dialog create() {
        // Builds the dialog without showing it; the caller decides when to call show on the
        // result.
        return builder.create();
    }

    /**
     * Creates the dialog, shows it and returns it.
     */
    public Dialog show() {
        // The dialog is built by create, so every setting must be made before this call.
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }

    public Dialog showDialog() {
        // A second name for show(), with the same result.
        return show();
    }
}
