package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;

/**
 * Last step of the setup wizard (extra deviceid): records that the setup is complete for the
 * device and opens the main screen.
 */
public class SetupWizardCompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = getIntent().getStringExtra("deviceid");
        HostManagerInterface.getInstance().setIsFirstConnection(false);
        HostManagerInterface.getInstance().updatePreference(deviceId, "isSetupWizardComplete", "true");
        Intent intent = new Intent(this, MainInfoActivity.class);
        intent.putExtra("deviceid", deviceId);
        startActivity(intent);
        finish();
    }
}
