/*
 * Makes an activity's Toolbar its support action bar, swaps in an inflated custom app-bar view,
 * and wires that view's title and buttons. The constructor installs the toolbar as the action bar.
 * setCustomView must run before any button setter, because each setter looks its button up inside
 * the custom view. setTitle finds the title text in the toolbar and keeps it in a field that the
 * listener added by setAnimation later fades. As the AppBarLayout collapses, that listener
 * cross-fades the wrapper and the title and allows swipe-to-refresh only while the bar is fully
 * expanded.
 */
package com.samsung.android.bixbywatch.util.widget.ExtendedAppBar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.bixbywatch.R;

public class AppBarAssistant {
    /**
     * Base title size for the shrink in setTitle(title, fontScale); setTextSize treats the value
     * as scaled pixels.
     */
    private static final float APP_BAR_TITLE_FONT_SIZE = 19f;
    /**
     * Only font scales above this shrink the title; at exactly 1.2 the size from the layout is
     * kept.
     */
    private static final float MAX_FONT_SCALE = 1.2f;

    private Toolbar toolbar;
    /**
     * Set by setTitle and read by the offset listener, so a title set after setAnimation is still
     * faded.
     */
    private TextView titleTextView;
    private ActionBar actionBar;
    private AppCompatActivity parentActivity;
    private View titleLayout;

    public AppBarAssistant(Activity activity, Toolbar toolbar) {
        // Callers must pass an AppCompatActivity, since only it offers a support action bar.
        this.parentActivity = (AppCompatActivity) activity;
        this.toolbar = toolbar;
        init();
    }

    private void init() {
        // With a null activity or toolbar, actionBar stays null, and getCustomView then returns
        // null while setCustomView changes nothing.
        if (parentActivity == null || toolbar == null) return;

        parentActivity.setSupportActionBar(toolbar);
        actionBar = parentActivity.getSupportActionBar();
    }

    /**
     * ActionBar 커스텀뷰 반환
     */
    public View getCustomView() {
        if (actionBar != null)
            return actionBar.getCustomView();

        return null;
    }

    /**
     * AppBar 커스텀뷰 변경
     * @param layoutId custom layout graph resource
     */
    public void setCustomView(int layoutId, View.OnClickListener listener) {
        final LayoutInflater inflater = parentActivity.getLayoutInflater();
        // Inflated with no parent so that setCustomView can attach it to the action bar.
        @SuppressLint("InflateParams")
        View customView = inflater.inflate(layoutId, null);

        if (actionBar != null && customView != null){
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(customView);

            // Once the view is attached, its parent is the toolbar; zeroing the toolbar's insets
            // lets the custom view span the full width.
            Toolbar toolbar = (Toolbar) customView.getParent();
            toolbar.setContentInsetsAbsolute(0, 0);

            // Only the back button is wired here; the other buttons need their own setter calls
            // after this method.
            setBackButtonListener(listener);
        }
    }

    public void setTitle(CharSequence title) {
        this.titleTextView = toolbar.findViewById(R.id.app_bar_title);
        if (this.titleTextView != null) {
            this.titleTextView.setText(title);
        }
    }

    public void setTitle(CharSequence title, float fontScale) {
        this.titleTextView = toolbar.findViewById(R.id.app_bar_title);
        if (this.titleTextView != null) {
            // Large fontscale
            if (fontScale > MAX_FONT_SCALE) {
                // For fontScale 1.5: 19 / 1.5 = 12.67, truncated to 12, plus 2 gives 14.
                this.titleTextView.setTextSize((int)(APP_BAR_TITLE_FONT_SIZE/fontScale) + 2);
            }
            this.titleTextView.setText(title);
        }
    }

    public void setAnimation(AppBarLayout appBarLayout, View titleWrapper) {
        this.titleLayout = titleWrapper;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Max scroll limit
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The value is 0 when the bar is expanded and 1 when it is fully collapsed,
                // because verticalOffset runs from 0 down to minus the total scroll range.
                float percentage = (float) Math.abs(verticalOffset) / (float) totalScrollRange;

                if (titleLayout != null){
                    // Fades out over the first half of the range: at 0.25 the alpha is 0.5, and at
                    // 0.5 it reaches 0.
                    titleLayout.setAlpha(1f - 2f * percentage);
                }

                if (titleTextView != null) {
                    // Stays below zero until 0.4 of the range, then rises; at 0.8 the alpha is 1.
                    titleTextView.setAlpha(2.5f * percentage - 1f);
                }

                // 리스트 상단일 경우에만 SwipeRefresh drag 가능하도록 설정
                SwipeRefreshLayout swipeRefreshLayout = parentActivity.findViewById(R.id.swipe_down);
                if (swipeRefreshLayout != null) {
                    // percentage <= 0 holds only at offset 0, so pulling to refresh works only
                    // with the bar fully expanded.
                    swipeRefreshLayout.setEnabled(percentage <= 0);
                }
            }
        });
    }

    /* ActionBar Button Events setting */
    private void setBackButtonListener(View.OnClickListener clickListener) {
        // Searches the custom view, so setCustomView must already have installed one.
        final ImageButton backButton = (ImageButton) getCustomView().findViewById(R.id.app_bar_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(clickListener);
        }
    }

    public void setMyPageButton(View.OnClickListener clickListener) {
        // The button is made visible only once it is given a listener; if the custom view lacks
        // this id, nothing happens.
        final ImageButton myPageButton = (ImageButton) getCustomView().findViewById(R.id.app_bar_my_page_button);
        if (myPageButton != null) {
            myPageButton.setVisibility(View.VISIBLE);
            myPageButton.setOnClickListener(clickListener);
        }
    }

    public void setLinkButton(View.OnClickListener clickListener) {
        final ImageButton linkButton = (ImageButton) getCustomView().findViewById(R.id.app_bar_link_button);
        if (linkButton != null) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setOnClickListener(clickListener);
        }
    }

    public void setMoreButton(View.OnClickListener clickListener) {
        final ImageButton moreButton = (ImageButton) getCustomView().findViewById(R.id.app_bar_more_button);
        if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(clickListener);
        }
    }

    public void setSaveButton(View.OnClickListener clickListener) {
        // The save button is a TextView, unlike the image buttons above, but it follows the same
        // show-and-wire rule.
        final TextView saveButton = (TextView) getCustomView().findViewById(R.id.app_bar_save_button);
        if (saveButton != null) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(clickListener);
        }
    }
}
