/*
 * Shows a one-screen notice, chosen by the launching intent's action, that the s1 service has
 * expired; on OK it closes itself and opens the Send SOS settings screen. onCreate inflates the
 * shared call-forward notice layout, hides the image and the left button, and wires the OK button
 * differently for the two action strings. The notify action passes an extra to the settings
 * screen, while the response action opens it through the outside-entry path. Any other action
 * leaves the layout with its default text and no click handlers.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class SafetyNotificationActivity extends Activity {

    private static final String TAG = SafetyNotificationActivity.class.getSimpleName();
    private String mAction;
    private ImageView image;
    /**
     * The two intent actions onCreate checks. They are compared with equals against
     * getIntent().getAction(), so a null action matches neither.
     */
    private static final String PACKAGE_NAME_SAFETY_S1_NOTI = "kr.co.s1.safeservice.gearmobile.notify";
    private static final String PACKAGE_NAME_SAFETY_S1_RES = "kr.co.s1.safeservice.gearmobile.response";
    private static CommonDialog mProgressDialog = null;
    private TextView buttonOk, buttonLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "OnCreate starts");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_callforward_notify);
        image = (ImageView) findViewById(R.id.dialogImageLayout);
        buttonOk = (TextView) findViewById(R.id.btn_ok);
        buttonLeft = (TextView) findViewById(R.id.btn_left);
        TextView text = (TextView) findViewById(R.id.textView_message);
        mAction = getIntent().getAction();
        Log.i(TAG, "cfAction = " + mAction);
        if (PACKAGE_NAME_SAFETY_S1_NOTI.equals(mAction)) {
            image.setVisibility(View.GONE);
            text.setText("s1 service is expired. You can not use s1 services via the Send SOS requests");
            buttonLeft.setVisibility(View.GONE);

            buttonOk.setText(R.string.bnr_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is finished before navigation starts. The navigation uses the
                    // application context rather than this activity, so it does not depend on the
                    // finishing activity.
                    closeActivity();
                    Navigator.startSecondLvlFragment(SafetyNotificationActivity.this.getApplicationContext(), HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            // The flag is put as the String "false", not as a boolean extra.
                            intent.putExtra("s1", "false");
                        }
                    }, true);
                }
            });
        } else if (PACKAGE_NAME_SAFETY_S1_RES.equals(mAction)) {
            image.setVisibility(View.GONE);
            text.setText("s1 service is expired. You can not use s1 services via the Send SOS requests");
            buttonOk.setText(R.string.bnr_ok);
            buttonLeft.setVisibility(View.GONE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                    // Unlike the notify action, no extra is added here.
                    Navigator.startSecondLvlFragmentFromOutside(SafetyNotificationActivity.this.getApplicationContext(), HMSettingSendSOSesFragment.class);
                }
            });
        }
        Log.i(TAG, "OnCreate ends");
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume starts");
        // Applies the fade animations to the transition into this activity each time it resumes.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        Log.i(TAG, "onResume ends");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy starts");
        super.onDestroy();
        Log.i(TAG, "onDestroy ends");
    }

    private void closeActivity(){
        Log.i(TAG, "closeActivity starts");
        finish();
        Log.i(TAG, "closeActivity ends");
    }
}
