/*
 * Shows an alert dialog with one text field for a revision id. OK hands the trimmed text to the
 * host, and Cancel closes the dialog without a callback. The host is picked up in onAttach, and
 * only a context that implements RevisionIdDialogListener becomes the listener, so under any other
 * host OK just closes the dialog.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.OnDeviceTesting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.bixbywatch.R;

/**
 * Asks for the capsule revision id to test and hands it to the hosting activity.
 */
public class RevisionIdDialogFragment extends DialogFragment {

    public interface RevisionIdDialogListener {
        void applyRevisionId(String revisionId);
    }

    /**
     * Stays null when the attaching context does not implement the interface; the OK handler
     * checks for that.
     */
    private RevisionIdDialogListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof RevisionIdDialogListener) {
            listener = (RevisionIdDialogListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new field is built for each dialog and captured by the OK handler, which reads its
        // text only at click time.
        final EditText revisionIdText = new EditText(getActivity());
        revisionIdText.setInputType(InputType.TYPE_CLASS_TEXT);
        revisionIdText.setHint(R.string.bixby_on_device_testing_revision_id_hint);

        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.bixby_on_device_testing_revision_id_title)
                .setView(revisionIdText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Leading and trailing spaces are dropped, so "  42 " arrives as "42";
                            // blank input arrives as an empty string and is still passed on.
                            listener.applyRevisionId(revisionIdText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
