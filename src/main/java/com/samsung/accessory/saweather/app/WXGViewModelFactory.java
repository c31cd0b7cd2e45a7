/*
 * Supplies ViewModels through one shared factory per process, built lazily from the Application
 * handed to the first getInstance call. Creation goes to the base factory first. Only if that
 * rejects the class does this subclass fall back to WXGSettingsViewModel.
 */
package com.samsung.accessory.saweather.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.samsung.accessory.saweather.app.setting.viewmodel.WXGSettingsViewModel;
import com.samsung.android.weather.app.WXACViewModelFactory;

public class WXGViewModelFactory extends WXACViewModelFactory {
    private static volatile WXGViewModelFactory INSTANCE;
    private final Application application;

    /**
     * Double-checked locking on the volatile field means only the first caller constructs the
     * factory. Later calls return that instance and ignore their application argument.
     */
    public static WXGViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (WXGViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXGViewModelFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the shared instance, so the next getInstance call builds a new factory from whatever
     * Application it is given.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    protected WXGViewModelFactory(@NonNull Application application) {
        super(application);
        this.application = application;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The base factory signals an unknown class with IllegalArgumentException, which is what
        // triggers the fallback below.
        try {
            return super.create(modelClass);
        } catch (IllegalArgumentException e) {
            // The isAssignableFrom check matches WXGSettingsViewModel and any of its supertypes.
            // Any other class is rethrown with its name.
            if (modelClass.isAssignableFrom(WXGSettingsViewModel.class)) {
                return (T) new WXGSettingsViewModel(application);
            }

            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }
}
