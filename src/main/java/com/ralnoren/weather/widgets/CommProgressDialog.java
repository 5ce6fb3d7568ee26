/*
 * Shows a spinner with a message. The message travels in the fragment's arguments, so it is still
 * there when the dialog fragment is recreated.
 */
package com.ralnoren.weather.widgets;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Indeterminate progress dialog with a message.
 */
public class CommProgressDialog extends DialogFragment {

    public static CommProgressDialog newInstance(String msg) {
        CommProgressDialog dialog = new CommProgressDialog();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // Requires the arguments that newInstance stores under "msg".
        dialog.setMessage(getArguments().getString("msg"));
        return dialog;
    }
}
