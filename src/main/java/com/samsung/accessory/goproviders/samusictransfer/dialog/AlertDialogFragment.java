/*
 * Shows a modal dialog whose texts and button actions come from an IDialogMessage that
 * GearMessageFactory picks using the fragment's argument bundle. onCreateDialog inflates one
 * layout and fills in only the elements whose text is non-null. It wires each button to dismiss
 * the dialog and then call the matching do* method with a ViewHolder over the same view. Both the
 * negative button and the back key can end in doNegative, depending on handleBackPressed.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.dialog.message.GearMessageFactory;
import com.samsung.accessory.goproviders.samusictransfer.dialog.message.IDialogMessage;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public class AlertDialogFragment extends DialogFragment {
    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Stores the bundle as fragment arguments so onCreateDialog can read it through getArguments;
     * it must carry EXTRA_RESULT_CODE for the factory to pick a message.
     */
    public static DialogFragment newInstance(Bundle args) {
        DialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commit throws IllegalStateException once the activity's state is saved; the exception is
        // only logged, and the dialog is then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            iLog.d(TAG, "IllegalStateException: " + e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // The arguments must hold a result code the factory knows; any other code yields null
        // here.
        final IDialogMessage dialogMessage = GearMessageFactory.obtainMessage(activity, getArguments());

        View view = LayoutInflater.from(activity).inflate(R.layout.music_transfer_dialog, null);
        // One holder over the inflated view is shared by every callback, so actions see the
        // checkbox state the user left.
        final ViewHolder viewHolder = new ViewHolder(view);
        final Dialog dialog = new Dialog(activity) {
            @Override
            public void onBackPressed() {
                // The base call cancels the dialog first. Only messages whose handleBackPressed
                // returns true also run doNegative, so the duplicate-track prompt treats back like
                // its cancel button.
                super.onBackPressed();
                boolean handled = dialogMessage.handleBackPressed();
                if (handled) {
                    dialogMessage.doNegative(viewHolder);
                }
            }
        };
        // Outside taps are ignored, so the dialog ends only through a button or the back key.
        dialog.setCanceledOnTouchOutside(false);

        String title = dialogMessage.getTitle();
        // The title view is made visible only when a title exists; FailedMessage returns null, so
        // its dialog has no title.
        if (title != null) {
            TextView titleTv = view.findViewById(R.id.title);
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }

        String content = dialogMessage.getContent();
        if (content != null) {
            TextView contentTv = view.findViewById(R.id.message);
            contentTv.setText(content);
        }

        String checkboxText = dialogMessage.getCheckboxText();
        if (checkboxText != null) {
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            checkBox.setText(checkboxText);
            checkBox.setVisibility(View.VISIBLE);
        }

        String positive = dialogMessage.getPositiveText();
        if (positive != null) {
            TextView positiveBtn = view.findViewById(R.id.positive);
            positiveBtn.setText(positive);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses the dialog before running its action, so the dialog is
                    // closed even when the action finishes the activity.
                    dialog.dismiss();
                    dialogMessage.doPositive(viewHolder);
                }
            });
        }

        String negative = dialogMessage.getNegativeText();
        if (negative != null) {
            TextView negativeBtn = view.findViewById(R.id.negative);
            negativeBtn.setText(negative);
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialogMessage.doNegative(viewHolder);
                }
            });
        }

        String neutral = dialogMessage.getNeutralText();
        if (neutral != null) {
            TextView neutralBtn = view.findViewById(R.id.neutral);
            neutralBtn.setText(neutral);
            neutralBtn.setVisibility(View.VISIBLE);
            neutralBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialogMessage.doNeutral(viewHolder);
                }
            });
        }

        dialog.setContentView(view);
        // The window is 85% of the screen width, so 1080 px gives (int) 918.0 = 918 px; the height
        // wraps the content.
        dialog.getWindow().setLayout((int) (getScreenWidth(activity) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    /**
     * Gives message actions access to the dialog's views; DuplicateTrackMessage reads checkBox to
     * decide whether a choice applies to all items.
     */
    public static class ViewHolder {
        public final View itemView;
        public final TextView title;
        public final TextView message;
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.title = itemView.findViewById(R.id.title);
            this.message = itemView.findViewById(R.id.message);
            this.checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Width in pixels of the default display, as reported by Display.getSize.
     */
    private static int getScreenWidth(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);

        return p.x;
    }
}
