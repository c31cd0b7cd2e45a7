/*
 * Supplies the search screen's tabs to a view pager. Location search sits at position 0, and a
 * theme tab sits at 1 when the model reports theme support. Titles come from resources once, at
 * construction.
 */
package com.samsung.android.weather.app.search.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.fragment.WXSearchFragment;
import com.samsung.android.weather.app.search.fragment.WXThemeFragment;
import com.samsung.android.weather.app.search.model.WXSearchModelFactory;

public class WXSearchPagerAdapter extends FragmentPagerAdapter {
    private boolean supportTheme;
    /**
     * These defaults are always replaced with resource strings in the constructor.
     */
    private String tabSearchTitle = "Locations", tabThemeTitle = "Theme";

    public WXSearchPagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        // The support flag is read once, so the tab count stays fixed for the adapter's life.
        supportTheme = WXSearchModelFactory.getModel(context).isSupportTheme();
        tabSearchTitle = context.getString(R.string.locations);
        tabThemeTitle = context.getString(R.string.search_tab_themes);
    }

    @Override
    public Fragment getItem(int pos) {
        if (pos == 0) {
            return WXSearchFragment.newInstance();
        } else if (pos == 1) {
            return WXThemeFragment.newInstance();
        }
        // Positions other than 0 and 1 yield null.
        return null;
    }

    @Override
    public int getCount() {
        // Without theme support only position 0 is requested, so no theme fragment is created.
        return supportTheme ? 2 : 1;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return tabSearchTitle;
        } else if (position == 1) {
            return tabThemeTitle;
        }

        return null;
    }
}
