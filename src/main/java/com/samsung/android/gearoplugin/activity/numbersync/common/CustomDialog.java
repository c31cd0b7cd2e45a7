/*
 * Shows a terms-and-conditions agreement dialog whose description ends in a tappable link and
 * which offers agree and cancel buttons. onCreate inflates the layout, wires the link and both
 * buttons, and then sets a background drawable on the window. Every tap is forwarded to the
 * TermsAndConditionEventListener given to setTermsAndConditionsHandler, so that setter must be
 * called before the user can tap anything.
 */
package com.samsung.android.gearoplugin.activity.numbersync.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.numbersync.eventhandler.TermsAndConditionEventListener;
import com.samsung.android.numbersync.common.NSLog;

/**
 * This class is used to display the terms and conditions agreement dialog to the user.
 */
public class CustomDialog extends ProgressDialog {
    private static final String TAG = CustomDialog.class.getSimpleName();
    /**
     * Read at tap time, not in onCreate, so it may be set after construction, but it must be
     * non-null before any tap.
     */
    private TermsAndConditionEventListener termsAndConditionEventListener;
    private Context context;

    public CustomDialog(@NonNull Context context) {
        super(context);
        NSLog.i(TAG, "CustomDialog", "Constructor is called for this class.");
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set inside configUserTnCAgreementDialog, so it is in place before
        // makeDialogForm changes the window background.
        configUserTnCAgreementDialog();
        makeDialogForm();
    }

    public void makeDialogForm() {
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
    }

    public void setTermsAndConditionsHandler(TermsAndConditionEventListener termsAndConditionsEventListener) {
        termsAndConditionEventListener = termsAndConditionsEventListener;
    }

    private void configUserTnCAgreementDialog() {
        NSLog.i(TAG, "configUserTnCAgreementDialog", ">> Enter");
        // The link text is appended to the confirmation text, so it forms the end of the shown
        // string.
        final String launchUrlText = context.getResources().getString(R.string.numbersync_terms_condition_launch_url_text);
        final String titleText = context.getResources().getString(R.string.numbersync_terms_condition_confirmation_text) + launchUrlText;
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                NSLog.i(TAG, "configUserTnCAgreementDialog", "User taps on Terms & Condition launch Url.");
                termsAndConditionEventListener.onClickTermsAndConditionText();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint drawState) {
                NSLog.i(TAG, "configUserTnCAgreementDialog", "updatingDrawState is being called.");
                // Replaces the default link look with a resource color and an underline.
                drawState.setColor(ContextCompat.getColor(context, R.color.fragment_synced_watch_list_terms_condition_dialog_launch_url_text_color));
                drawState.setUnderlineText(true);
            }
        };
        // indexOf returns the first occurrence. With a 40-character confirmation text and a
        // 12-character link text, the span covers 40 to 52, the end of the string.
        final int startIndex = titleText.indexOf(launchUrlText);
        final int endIndex = startIndex + launchUrlText.length();

        final SpannableString stringBuilder = new SpannableString(titleText);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either of
        // its edges.
        stringBuilder.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The layout must be set before findViewById; otherwise the lookups below return null.
        setContentView(R.layout.dialog_user_tc_agreement);

        TextView dialogTitle = findViewById(R.id.dialog_tc_agreement_description);
        Button agreeButton = findViewById(R.id.dialog_tc_agreement_btn);
        Button dialogCancelButton = findViewById(R.id.dialog_tc_cancel_btn);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps on the TextView.
        dialogTitle.setMovementMethod(LinkMovementMethod.getInstance());
        dialogTitle.setText(stringBuilder);

        // The buttons only forward to the listener; closing the dialog is not done here.
        agreeButton.setOnClickListener(view -> termsAndConditionEventListener.onClickAgreeButton());

        dialogCancelButton.setOnClickListener(view -> termsAndConditionEventListener.onClickTermsAndConditionCancelButton());
    }
}
