/*
 * PresentationFactory built on a switch over the view id, with each case delegating to a private
 * builder. Unknown ids return null. The two concrete builders create their fragment with an empty
 * argument Bundle and don't read the context or intent they receive.
 */
package com.samsung.android.bixbywatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.samsung.android.bixbywatch.presentation.settings.SettingsFragment;
import com.samsung.android.bixbywatch.presentation.tutorials.TutorialsMainFragment;

public class PresentationFactoryImpl implements PresentationFactory {

    private static final String TAG = "PresentationFactoryImpl";

    @Override
    public Fragment create(Context context, String viewId, Intent intent) {
        // Exact, case-sensitive matching: for example, "id_settings_view" falls through to default
        // and returns null. A null viewId would throw here, so DetailActivity checks for null
        // beforehand.
        switch (viewId) {
            case "ID_DEV_APP_SIGN_IN":
                return createAppSignInFragment(context, intent);

            case "ID_SETTINGS_VIEW":
                return createSettingsFragment(context, intent);

            case "ID_PLAYER_CP_ACCOUNT_LINK":
                return createPlayerCpAccountLinkFragment(context, intent);

            case "ID_TUTORIAL_DETAILS_VIEW":
                return createTutorialsMainFragment(context, intent);

            default:
                return null;
        }
    }

    private Fragment createSettingsFragment(Context context, Intent intent) {
        // An empty Bundle is attached so the fragment's getArguments() returns a Bundle instead of
        // null.
        Bundle args = new Bundle();

        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(args);

        return settingsFragment;
    }

    /**
     * Follows the same pattern as createSettingsFragment: a new fragment with an empty argument
     * Bundle.
     */
    private Fragment createTutorialsMainFragment(Context context, Intent intent) {
        Bundle args = new Bundle();

        TutorialsMainFragment tutorialsMainFragment = new TutorialsMainFragment();
        tutorialsMainFragment.setArguments(args);

        return tutorialsMainFragment;
    }

    private Fragment createAppSignInFragment(Context context, Intent intent) {
        return null;
    }

    private Fragment createPlayerCpAccountLinkFragment(Context context, Intent intent) {
        return null;
    }

}
