/*
 * Shows a message dialog on creation whose only way out is its button; pressing it starts
 * BixbyMainActivity as a new task with the activity stack above it cleared, then dismisses the
 * dialog.
 */
package com.samsung.android.bixbywatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.bixbywatch.util.PLog;

public class AccountResetCompleteActivity extends Activity {
    private static final String TAG = AccountResetCompleteActivity.class.getSimpleName();
    /**
     * Alias for this activity so the anonymous click listener below can pass it as the Context.
     */
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstance){
        PLog.i(TAG,"onCreate", ">> Enter");
        super.onCreate(savedInstance);
        final Dialog dialog = new Dialog(context,R.style.Theme_Design_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling disabled, the back key and outside touches leave the dialog up, so the
        // button is the only exit.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_custom_dialogue_box);
        // A transparent window background means only the custom layout's views are drawn, without
        // the theme's window background behind them.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView text = (TextView)dialog.findViewById(R.id.text_dialog);
        text.setText(R.string.bixby_common_account_deactivated_complete_dialogbox_text);
        Button dialogBtn = (Button)dialog.findViewById(R.id.button_dialog);
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i(TAG,"onClick Ok button alertDialog box(Complete reset Case), exiting bixby", ">> Enter");
                Intent i = new Intent(context, BixbyMainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // BixbyMainActivity in its task instead of stacking another instance on top.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
