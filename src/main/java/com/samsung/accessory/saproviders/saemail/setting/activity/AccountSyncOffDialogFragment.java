/*
 * Builds an AlertDialog whose positive button calls the callback set through newInstance or
 * setCallback, while the negative button only closes the dialog. The callback is held only in a
 * field and not in arguments, so after the fragment is recreated it stays null until setCallback
 * is called again.
 */
package com.samsung.accessory.saproviders.saemail.setting.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.samsung.accessory.saproviders.R;

/**
 * Asks before email sync is turned off for an account on the watch; on confirm the callback
 * starts the sync-off.
 */
public class AccountSyncOffDialogFragment extends DialogFragment {

    public interface Callback {
        void onSyncOffStart();
    }

    private Callback mCallback;

    public static AccountSyncOffDialogFragment newInstance(Callback callback) {
        AccountSyncOffDialogFragment fragment = new AccountSyncOffDialogFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.saemail_sync_off_title)
                .setMessage(R.string.saemail_sync_off_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.saemail_sync_off_turn_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback set, confirming just closes the dialog and starts
                        // nothing.
                        if (mCallback != null) {
                            mCallback.onSyncOffStart();
                        }
                    }
                })
                .create();
    }
}
