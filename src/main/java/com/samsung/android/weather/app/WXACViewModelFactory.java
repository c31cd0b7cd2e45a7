/*
 * Supplies one shared ViewModelProvider factory that builds the settings, EULA and locations view
 * models, each with the stored Application.
 */
package com.samsung.android.weather.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel;
import com.samsung.android.weather.app.setting.viewmodel.WXACSettingsViewModel;

public class WXACViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private static volatile WXACViewModelFactory INSTANCE;

    private final Application application;

    /**
     * The first call's application is kept; later calls ignore their argument until
     * destroyInstance clears the instance.
     */
    public static WXACViewModelFactory getInstance(Application application) {
        if (null == INSTANCE) {
            INSTANCE = new WXACViewModelFactory(application);
        }

        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    protected WXACViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts the listed class or any supertype of it, and the branches are
        // tried in order. So a request for a superclass that WXACSettingsViewModel shares with the
        // others gets a WXACSettingsViewModel.
        if (modelClass.isAssignableFrom(WXACSettingsViewModel.class)) {
            return (T) new WXACSettingsViewModel(application);
        } else if (modelClass.isAssignableFrom(WXACEulaViewModel.class)) {
            return (T) new WXACEulaViewModel(application);
        } else if (modelClass.isAssignableFrom(WXLocationsViewModel.class)) {
            return (T) new WXLocationsViewModel(application);
        }

        // Classes that match none of the three branches fail here rather than falling back to the
        // parent factory.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
