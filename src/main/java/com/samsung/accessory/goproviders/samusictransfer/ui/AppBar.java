package com.samsung.accessory.goproviders.samusictransfer.ui;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.accessory.goproviders.R;

/**
 * The activity's app bar: the support action bar, set up from the layout's toolbar when the
 * activity has none yet. Does nothing for an activity that is not an AppCompatActivity.
 */
public class AppBar {
    private final ActionBar mActionBar;

    public AppBar(Activity activity) {
        ActionBar actionBar = null;
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            if (compatActivity.getSupportActionBar() == null) {
                Toolbar toolbar = compatActivity.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    compatActivity.setSupportActionBar(toolbar);
                }
            }
            actionBar = compatActivity.getSupportActionBar();
        }
        mActionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }
}
