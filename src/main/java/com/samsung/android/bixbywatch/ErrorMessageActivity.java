/*
 * Shows a full-screen dialog that cannot be cancelled, for an error code passed in the
 * "ERROR_CODE" extra, and picks the message text from the code. When the OK button is pressed for
 * the UNLINKED code, onboarding status is first reset through ErrorMessageViewModel. For every
 * code, OK then starts the main activity in a new task with clear-top and dismisses the dialog. If
 * the intent or extra is null or empty, onCreate shows no dialog.
 */
package com.samsung.android.bixbywatch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.BTAliasNameStore;

public class ErrorMessageActivity extends BaseActivity {

    private static final String TAG = "ErrorMessageActivity";
    /**
     * Alias of the activity itself; the anonymous click listener uses it to build and start the
     * intent.
     */
    final Context context = this;
    private ErrorMessageViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PLog.i(TAG, "onCreate", ">> Enter");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String errorCode = intent.getStringExtra("ERROR_CODE");
            if (errorCode != null && !errorCode.isEmpty()) {
                showErrorDialog(errorCode);
            }
        }
    }

    private void showErrorDialog(final String errorCode){
        // The no-action-bar theme, together with setCancelable(false), means back presses and
        // outside touches don't dismiss the dialog; only the OK button closes it.
        final Dialog dialog = new Dialog(context, R.style.Theme_Design_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.layout_custom_dialogue_box);
        //make background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView alertMessage = (TextView) dialog.findViewById(R.id.text_dialog);
        String dialogDescription = getDialogDescription(errorCode);
        alertMessage.setText(dialogDescription);
        Button dialogOk = (Button) dialog.findViewById(R.id.button_dialog);
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i(TAG, "onClick Ok button alertDialog box, exiting bixby", ">> Enter");
                // Plain string equality against the constant. WITHDRAWN, DEACTIVATING and unknown
                // codes skip the onboarding reset and only navigate.
                if(errorCode.equals(ErrorType.UNLINKED)) {
                    getViewModel().startOnboarding(errorCode);
                }
                Intent intent = new Intent(context, BixbyMainActivity.class);
                // NEW_TASK lets the start run from any context. CLEAR_TOP removes activities above
                // an existing main activity in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Error codes the dialog recognises, each matched with equals against the incoming extra.
     */
    static class ErrorType {
        public static String WITHDRAWN = "API.BXB_1014.403";
        public static String DEACTIVATING = "API.BXB_1015.403";
        public static String UNLINKED = "API.BXB_1016.403";
    }

    /**
     * Each known code maps to one string resource. Only UNLINKED formats in the device's Bluetooth
     * alias name from BTAliasNameStore. Any other code returns "", so the dialog shows an empty
     * message.
     */
    private String getDialogDescription(String errorCode){
        PLog.d(TAG, "getDialogDescription", "Error Code: " + errorCode);
        Context context = getApplicationContext();
        String str_device_name = BTAliasNameStore.getBTAliasName(context);
        String dialogBoxTextStr = "";
        if(errorCode.equals(ErrorType.WITHDRAWN))
            dialogBoxTextStr = getString(R.string.bixby_common_account_deactivated_complete_dialogbox_text);
        else if(errorCode.equals(ErrorType.DEACTIVATING))
            dialogBoxTextStr = getString(R.string.bixby_common_account_deactivated_dialogbox_text);
        else if(errorCode.equals(ErrorType.UNLINKED))
            dialogBoxTextStr = getString(R.string.bixby_common_device_unlinked_dialogbox_text, str_device_name);

        return dialogBoxTextStr;
    }

    /**
     * Fetched lazily, so the ViewModel is only obtained when the UNLINKED branch needs it.
     * ViewModelProviders keeps it tied to this activity's ViewModel store.
     */
    private ErrorMessageViewModel getViewModel(){
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(ErrorMessageViewModel.class);

        }
        return viewModel;
    }
}
