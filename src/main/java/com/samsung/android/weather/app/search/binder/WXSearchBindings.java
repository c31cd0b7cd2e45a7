/*
 * Data Binding adapters that feed the search screen. Two of them push a new list into whichever
 * RecyclerView adapter is already attached, then jump back to the top. They never create an
 * adapter themselves, so the owner of the RecyclerView must attach one first. The third creates
 * the pager adapter and links the ViewPager to its tab strip; only when the model supports themes
 * does it show the tabs and forward page changes to the view model.
 */
package com.samsung.android.weather.app.search.binder;

import android.content.Context;
import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.weather.app.search.adapter.WXSearchPagerAdapter;
import com.samsung.android.weather.app.search.adapter.WXSearchRecyclerAdapter;
import com.samsung.android.weather.app.search.adapter.WXThemeRecyclerAdapter;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.model.WXSearchModel;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.List;

public class WXSearchBindings {
    private static final String LOG_TAG = "SEARCH";

    @BindingAdapter("app:items")
    public static void setItems(RecyclerView listView, List<WXSearchEntity> items) {
        SLog.d(LOG_TAG, "setItems]");
        // The cast expects a WXSearchRecyclerAdapter; when no adapter is attached yet, the new
        // items are dropped and nothing here retries later.
        WXSearchRecyclerAdapter adapter = (WXSearchRecyclerAdapter) listView.getAdapter();
        if (adapter != null) {
            adapter.replaceData(items);

            // Scrolling to position 0 after every replacement makes a new result set start at its
            // first row instead of keeping the old scroll offset.
            listView.scrollToPosition(0);
        }
    }

    @BindingAdapter("app:themeItems")
    public static void setThemeItems(RecyclerView listView, List<WXLocation> items) {
        SLog.d(LOG_TAG, "setThemeItems]");
        // Same pattern as setItems, but it expects a WXThemeRecyclerAdapter to be attached.
        WXThemeRecyclerAdapter adapter = (WXThemeRecyclerAdapter) listView.getAdapter();
        if (adapter != null) {
            adapter.replaceData(items);

            listView.scrollToPosition(0);
        }
    }

    /**
     * The ViewPager is bound through its own attribute. All four listed attributes must
     * be bound before anything is wired.
     */
    @BindingAdapter(value = {"app:fragmentManager", "app:viewPager", "app:viewModel", "app:model"})
    public static void bindViewPagerTabs(
            TabLayout tabLayout,
            final FragmentManager fragmentManager,
            final ViewPager viewPager,
            final WXSearchViewModel viewModel,
            final WXSearchModel model) {

        SLog.d(LOG_TAG, "bindViewPagerTabs] SearchModel=" + model);

        // The ViewPager itself is not checked; if any of the other three is null, nothing is wired
        // and the values are only logged.
        if (fragmentManager != null && viewModel != null && model != null) {
            final Context context = tabLayout.getContext().getApplicationContext();

            viewPager.setAdapter(new WXSearchPagerAdapter(fragmentManager, context));
            // Passing false means the tabs are not rebuilt automatically when the pager adapter's
            // data set changes.
            tabLayout.setupWithViewPager(viewPager, false);

            if (model != null && model.isSupportTheme()) {
                tabLayout.setVisibility(View.VISIBLE);

                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        SLog.d(LOG_TAG, "bindViewPagerTabs] OnPageChangeListener_onPageSelected > position=" + position);

                        // The page index goes to the view model together with the application
                        // context captured above, not the activity context.
                        viewModel.onPageChangeListener(context, position);
                    }
                });
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            SLog.d(LOG_TAG, "bindViewPagerTabs] FragmentManager=" + fragmentManager + ", viewModel=" + viewModel + ", model=" + model);
        }

    }
}
