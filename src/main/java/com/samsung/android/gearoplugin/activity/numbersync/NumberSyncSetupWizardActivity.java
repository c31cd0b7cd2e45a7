/*
 * An AppCompat activity holding a log tag and a shared static FragmentManager that starts as null.
 */
package com.samsung.android.gearoplugin.activity.numbersync;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class NumberSyncSetupWizardActivity extends AppCompatActivity {
    private static final String TAG = "NumberSyncSetupWizardActivity";
    public static FragmentManager fragmentManager = null;
}
