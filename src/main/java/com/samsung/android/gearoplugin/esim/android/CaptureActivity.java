package com.samsung.android.gearoplugin.esim.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

/**
 * Screen where the eSIM activation code is given (extras deviceid and from). It hosts the
 * activation code screen, which sends the code for profile download and finishes this activity
 * with RESULT_OK. The camera scan of the QR code is the device's and is not part of this screen.
 */
public class CaptureActivity extends AppCompatActivity {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    private static final String FRAGMENT_TAG = "activation_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EsimLog.dw(TAG, "onCreate() from " + getIntent().getStringExtra("from"));
        setContentView(R.layout.esim_capture_activity);
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.esim_capture_container, new ActivationCodeActivity(), FRAGMENT_TAG)
                    .commit();
        }
    }
}
