/*
 * An AppCompat activity holding a log tag, a toolbar field and a shared static FragmentManager
 * that starts as null.
 */
package com.samsung.android.gearoplugin.activity.numbersync;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class MobilePlanActivity extends AppCompatActivity {
    private static final String TAG = "MobilePlanActivity";
    private Toolbar customToolbar;
    public static FragmentManager fragmentManager = null;

}
