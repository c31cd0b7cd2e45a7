/*
 * Builds a non-cancelable consent dialog that shows up to four consent checkboxes, one per flag in
 * the opts array, plus an agree-to-all box. Its agree button stays disabled until every shown box
 * is checked. The Type passed in decides which "details" links open a
 * ChinaTncDetailsDialogFragment, shown through the FragmentManager given at creation. The Agree
 * and Disagree presses go to the IDialogButtonListener. Views are wired in onStart, because the
 * dialog's button and layout params only exist once the dialog is shown.
 */
package com.samsung.android.gearoplugin.commonui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardConst;
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta.ChinaTncDetailsDialogFragment;

public class ChinaDeltaCommonDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Stored in the arguments by ordinal, so reordering these constants changes which type a
     * restored instance reads back. NONE matches no branch in the details listeners, so its links
     * open nothing.
     */
    public enum Type {
        NONE,
        DIAGNOSTIC,
        SOS
    }

    /**
     * Index 0 is collection, 1 is sensitive collection, 2 is third-party sharing and 3 is
     * cross-border transfer. initView and isAllChecked read all four indexes, so callers must pass
     * at least four booleans.
     */
    private boolean[] mOpts;
    private Type mType;
    private String mTitle;
    private View mView;
    private Button mPositiveButton;

    private CheckBox collection_checkbox;
    private CheckBox collection_sensitive_checkbox;
    private CheckBox share_3rd_checkbox;
    private CheckBox cross_border_checkbox;
    /**
     * Only listens for clicks, not checked changes, so onCheckedChanged can set it without calling
     * itself again.
     */
    private CheckBox agree_to_all_checkbox;

    /**
     * Used only to show the details dialogs from the link listeners.
     */
    private FragmentManager fragmentManager;

    /**
     * Positive is called on Agree and negative on Disagree; neither is called when the listener is
     * null.
     */
    public interface IDialogButtonListener {
        void onPositiveButtonPressed();

        void onNegativeButtonPressed();
    }

    private IDialogButtonListener listener;

    /**
     * The manager and listener live only in fields, not in the arguments, so a recreated instance
     * (made through the no-argument constructor) will not have them and closes in onCreate.
     */
    public ChinaDeltaCommonDialogFragment() {
    }

    protected ChinaDeltaCommonDialogFragment(FragmentManager manager, IDialogButtonListener listener) {
        this.fragmentManager = manager;
        this.listener = listener;
    }

    /**
     * The varargs opts go straight into the arguments, so a call with fewer than four flags fails
     * later, when initView indexes the array.
     */
    public static ChinaDeltaCommonDialogFragment newInstance(FragmentManager manager, Type type, String title,
                                                             IDialogButtonListener listener, boolean... opts) {
        ChinaDeltaCommonDialogFragment fragment = new ChinaDeltaCommonDialogFragment(manager, listener);

        Bundle args = new Bundle();
        args.putInt("type", type.ordinal());
        args.putString("title", title);
        args.putBooleanArray("opts", opts);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to ordinal 0 (NONE) when no type was stored.
        mType = Type.values()[getArguments().getInt("type", 0)];
        mTitle = getArguments().getString("title", "");
        mOpts = getArguments().getBooleanArray("opts");
        // A recreated dialog has lost its listener, so its answer could reach no one.
        if (savedInstanceState != null && listener == null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.myDialogTheme);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        mView = inflater.inflate(R.layout.china_delta_common_dialog, null);

        builder.setTitle(getArguments().getString("title", ""));
        builder.setView(mView);

        // AlertDialog closes itself after a button press, so this handler only has to report the
        // choice.
        builder.setPositiveButton(R.string.agree, (dialog, which) -> {
            if (listener != null) listener.onPositiveButtonPressed();
        });

        // The explicit dismiss comes after the listener call, so the listener runs while the
        // dialog is still showing.
        builder.setNegativeButton(R.string.disagree, (dialog, which) -> {
            if (listener != null) listener.onNegativeButtonPressed();
            dialog.dismiss();
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches cannot close the dialog, so it can only be closed with
        // Agree or Disagree.
        setCancelable(false);
        // super.onStart shows the dialog first; before that, getButton returns null and mView has
        // no FrameLayout params. Since onStart can run more than once, initView may run again and
        // reset the listeners and margins.
        initView();
    }

    private void initView() {
        // The cast assumes the dialog placed mView inside a FrameLayout; the margins are converted
        // from dp so they look the same at any screen density.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
        params.leftMargin = UIUtils.convertDpToPx(getContext(), 18);
        params.rightMargin = UIUtils.convertDpToPx(getContext(), 24);
        mView.setLayoutParams(params);

        View collection_calyout = mView.findViewById(R.id.collection_checkbox_layout);
        View col_sen_layout = mView.findViewById(R.id.collection_sensitive_checkbox_layout);
        View layout_3rd_party = mView.findViewById(R.id.share_3rd_checkbox_layout);
        View cross_boder_layout = mView.findViewById(R.id.cross_border_checkbox_layout);

        TextView collection_details = mView.findViewById(R.id.collection_details);
        TextView collection_sensitive_details = mView.findViewById(R.id.collection_sensitive_details);
        TextView share_3rd_details = mView.findViewById(R.id.share_3rd_details);
        TextView cross_border_details = mView.findViewById(R.id.cross_border_details);
        // The collection link opens details only for DIAGNOSTIC; for SOS or NONE the click does
        // nothing.
        initDetailsText(collection_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.DIAGNOSTIC) {
                    DialogFragment dialogFragment =
                            new ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION);
                    dialogFragment.show(fragmentManager, "");
                }
            }
        });
        // The sensitive collection and third-party links open details only for SOS.
        initDetailsText(collection_sensitive_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.SOS) {
                    DialogFragment dialogFragment =
                            new ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SOS_COLLECTION_SENSITIVE_INFORMATION);
                    dialogFragment.show(fragmentManager, "");
                }
            }
        });
        initDetailsText(share_3rd_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.SOS) {
                    DialogFragment dialogFragment =
                            new ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SOS_SHARING_PERSONAL_INFORMATION);
                    dialogFragment.show(fragmentManager, "");
                }
            }
        });
        // The cross-border link is the only one that reacts to both types, picking the details
        // kind that matches mType.
        initDetailsText(cross_border_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.SOS) {
                    DialogFragment dialogFragment =
                            new ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION);
                    dialogFragment.show(fragmentManager, "");
                } else if (mType == Type.DIAGNOSTIC) {
                    DialogFragment dialogFragment =
                            new ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION);
                    dialogFragment.show(fragmentManager, "");
                }
            }
        });


        if (getArguments() != null) {
            // Hidden rows keep their checkboxes; isAllChecked skips them through the same flags.
            // For example, opts {true, false, false, true} shows only the collection and
            // cross-border rows.
            collection_calyout.setVisibility(mOpts[0] ? View.VISIBLE : View.GONE);
            col_sen_layout.setVisibility(mOpts[1] ? View.VISIBLE : View.GONE);
            layout_3rd_party.setVisibility(mOpts[2] ? View.VISIBLE : View.GONE);
            cross_boder_layout.setVisibility(mOpts[3] ? View.VISIBLE : View.GONE);
        }

        collection_checkbox = mView.findViewById(R.id.collection_checkbox);
        collection_sensitive_checkbox = mView.findViewById(R.id.collection_sensitive_checkbox);
        share_3rd_checkbox = mView.findViewById(R.id.share_3rd_checkbox);
        cross_border_checkbox = mView.findViewById(R.id.cross_border_checkbox);
        agree_to_all_checkbox = mView.findViewById(R.id.agree_to_all_checkbox);

        mPositiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // Follows the current boxes; onCheckedChanged keeps it in step with isAllChecked.
        mPositiveButton.setEnabled(isAllChecked());

        collection_checkbox.setOnCheckedChangeListener(this);
        collection_sensitive_checkbox.setOnCheckedChangeListener(this);
        share_3rd_checkbox.setOnCheckedChangeListener(this);
        cross_border_checkbox.setOnCheckedChangeListener(this);

        // Checks all four boxes, hidden ones included. Each real change fires onCheckedChanged,
        // and the last line enables Agree even if no box changed. A click on an already checked
        // box would uncheck it, but setChecked(true) puts it back, so this box cannot clear the
        // others.
        agree_to_all_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collection_checkbox.setChecked(true);
                collection_sensitive_checkbox.setChecked(true);
                share_3rd_checkbox.setChecked(true);
                cross_border_checkbox.setChecked(true);
                agree_to_all_checkbox.setChecked(true);
                mPositiveButton.setEnabled(true);
            }
        });
    }

    /**
     * A box counts only when its flag is set. With opts {true, false, false, true}, it returns
     * true once the collection and cross-border boxes are checked, whatever the other two show.
     */
    private boolean isAllChecked() {
        if (mOpts[0] && (!collection_checkbox.isChecked()))
            return false;
        if (mOpts[1] && (!collection_sensitive_checkbox.isChecked()))
            return false;
        if (mOpts[2] && (!share_3rd_checkbox.isChecked()))
            return false;
        return !mOpts[3] || cross_border_checkbox.isChecked();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean allChecked = isAllChecked();
        // Keeps agree-to-all and the Agree button in step with the shown boxes: unchecking any
        // shown box clears agree-to-all and disables Agree.
        agree_to_all_checkbox.setChecked(allChecked);
        mPositiveButton.setEnabled(allChecked);
    }

    private void initDetailsText(final TextView textView, final View.OnClickListener onClickListener) {
        String content = getString(R.string.setupwizard_tnc_optional_details);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // The span covers the whole string, so a tap anywhere in the text runs the given listener.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };

        builder.setSpan(clickableSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setClickable(true);
        // A TextView only passes clicks to ClickableSpan when it has LinkMovementMethod. The
        // transparent highlight hides the colour shown while the text is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(builder);
    }
}
