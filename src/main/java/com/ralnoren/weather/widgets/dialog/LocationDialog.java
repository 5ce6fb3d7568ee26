/*
 * Asks an allow-or-deny question about location as a DialogFragment and reports the answer through
 * LocationCallback. The owner sets the callback before showing it, and onCreateDialog builds an
 * AlertDialog whose two buttons each call one callback method.
 */
package com.ralnoren.weather.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralnoren.weather.R;

/**
 * Asks whether the app may use the location; the answer goes to the callback.
 */
public class LocationDialog extends DialogFragment {
    private LocationCallback callback;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps don't dismiss it, so it only closes through a button and
        // every close reports onAllow or onDeny when a callback is set.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.location_dialog_title)
                .setMessage(R.string.location_dialog_message)
                .setPositiveButton(R.string.location_dialog_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is a plain field, not part of the arguments or saved state,
                        // so it must be set on the instance being shown; without one the button
                        // only closes the dialog.
                        if (callback != null) {
                            callback.onAllow();
                        }
                    }
                })
                .setNegativeButton(R.string.location_dialog_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDeny();
                        }
                    }
                })
                .create();
    }

    public interface LocationCallback {
        void onAllow();

        void onDeny();
    }
}
