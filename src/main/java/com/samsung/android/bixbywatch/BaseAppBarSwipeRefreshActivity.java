/*
 * Activity base with a collapsing app bar whose contents sit inside a swipe-to-refresh layout.
 * onCreate inflates the shared layout and builds the AppBarAssistant. setTitle sets the large
 * title, then setAppBarTitle wires the back button, the toolbar title and the collapse animation.
 * setSwipeRefresh must run before setRefreshing has any effect, because it is the method that
 * finds and styles the refresh layout and attaches the caller's listener.
 */
package com.samsung.android.bixbywatch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

public class BaseAppBarSwipeRefreshActivity extends BaseActivity {

    private AppBarAssistant appBarAssistant;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The lookups below depend on this layout being set first.
        setContentView(R.layout.base_activity_app_bar_swipe_refresh);

        Toolbar appBarToolBar = (Toolbar)findViewById(R.id.app_bar_tool_bar);
        appBarAssistant = new AppBarAssistant(this, appBarToolBar);
    }

    protected void setContents(int contentsResID) {
        // Inflated without a parent and added to the contents area of the base layout.
        View contentView = getLayoutInflater().inflate(contentsResID, null);
        ((ViewGroup)findViewById(R.id.app_bar_contents_area)).addView(contentView);
    }

    @Override
    protected void setTitle(String title) {
        setActivityTitle(title);
        TextView titleAreaTitle = (TextView)findViewById(R.id.title_area_title);
        if (titleAreaTitle != null) {
            titleAreaTitle.setText(title);
        }

        // Kept as its own method, so the app bar can be set up with a title separately from the
        // large title area.
        setAppBarTitle(title);
    }

    protected void setAppBarTitle(String title) {
        appBarAssistant.setCustomView(R.layout.layout_common_app_bar_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appBarAssistant.setTitle(title);
        // appBarLayout is first assigned here, so setAppBarExpended has no effect before a title
        // is set.
        appBarLayout = (AppBarLayout)findViewById(R.id.app_bar);

        View titleLayout = findViewById(R.id.app_bar_title_area);
        appBarAssistant.setAnimation(appBarLayout, titleLayout);
    }

    protected void setTitleDescription(String description) {
        // The description view becomes visible only when a description is set, and the call is
        // skipped silently if the layout lacks it.
        TextView titleAreaTitle = (TextView)findViewById(R.id.title_area_description);

        if (titleAreaTitle != null) {
            titleAreaTitle.setVisibility(View.VISIBLE);
            titleAreaTitle.setText(description);
        }
    }

    protected void setAppBarExpended(boolean expended) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expended);
        }
    }

    protected AppBarAssistant getAppBarAssistant() {
        return appBarAssistant;
    }

    protected void setSwipeRefresh(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_down);
        // Each call looks up the refresh layout again and resets its colours and listener, so a
        // second call replaces the earlier listener.
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.bixby_swipe_down_background));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bixby_swipe_down_foreground));

        int offset = getResources().getDimensionPixelSize(R.dimen.common_swipe_refresh_progress_offset);
        // The spinner scales in and travels from one pixel above the offset to the offset itself:
        // for an offset of 100 px, it goes from 99 to 100.
        swipeRefreshLayout.setProgressViewOffset(true, offset - 1, offset);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    protected void setRefreshing(boolean refreshing) {
        // Does nothing until setSwipeRefresh has found the layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }
}
