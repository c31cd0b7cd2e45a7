/*
 * Shows an error popup with a title, a message and a single Ok button that closes it. newInstance
 * puts the title and message into the fragment's arguments bundle, and onCreateDialog reads them
 * back to build an AlertDialog on the host activity. Because the text lives in the arguments, it
 * survives the fragment being recreated.
 */
package com.att.cso.numbersync.MKapp.halo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ErrorAlertDialog extends DialogFragment {

    /**
     * This field is static and overwritten by every newInstance call; the dialog itself builds on
     * the activity it is attached to.
     */
    private static Context context;

    public static ErrorAlertDialog newInstance(Context frame, String title, String message) {
        context = frame;
        Bundle args = new Bundle();
        ErrorAlertDialog frag1 = new ErrorAlertDialog();
        args.putString("title", title);
        args.putString("message", message);
        frag1.setArguments(args);

        return frag1;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached, so the dialog can only be built
        // once the fragment has been shown.
        return new AlertDialog.Builder(
                requireActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ErrorAlertDialog.this.dismiss();

                            }
                        }).create();
    }
}
