/*
 * Gives locations fragments a key-event hook that the base version never consumes; subclasses may
 * override it.
 */
package com.samsung.android.weather.app.locations.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public abstract class AbsWXLocationsFragment extends Fragment {
    public boolean onKeyListener(int keyCode, int action, KeyEvent event) {
        return false;
    }
}
