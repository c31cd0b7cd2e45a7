package com.samsung.android.gearoplugin.activity.setupwizard;

/**
 * A setup wizard page that handles the back key itself. HMLaunchActivity asks the page on top
 * first; returning false lets the activity apply its default back behaviour.
 */
public interface OnSetupWizardBackKeyListener {
    boolean onBackPressed();
}
