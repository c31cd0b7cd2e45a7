package com.samsung.android.gearoplugin.activity.setupwizard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialFragment;

/**
 * Shows the how-to-use tutorial pages during setup (extras device_address, is_oobe) or from the
 * about screen (fromAboutBand). The tutorial page finishes this activity at its end.
 */
public class SetupWizardTutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setupwizard_tutorial);
        if (savedInstanceState == null) {
            TutorialFragment fragment = new TutorialFragment();
            Bundle args = new Bundle();
            args.putBoolean("fromAboutBand", getIntent().getBooleanExtra("fromAboutBand", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tutorial_fragment_container, fragment)
                    .commit();
        }
    }
}
