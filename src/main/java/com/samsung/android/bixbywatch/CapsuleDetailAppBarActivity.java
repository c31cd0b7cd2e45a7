/*
 * Base activity that puts a collapsing app bar above a content area that subclasses fill in.
 * onCreate inflates the shared layout, caches the content and loading containers, and creates an
 * AppBarAssistant on the toolbar. Subclasses then call setContents to add their own layout,
 * setTitle to install the custom title view and collapse animation, and showLoadingCircle to
 * switch between content and a loading indicator. setAppBarExpended does nothing until setTitle
 * has run, because only setTitle looks up the AppBarLayout.
 */
package com.samsung.android.bixbywatch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

public class CapsuleDetailAppBarActivity extends BaseActivity{

    private LinearLayout loadingLayout;
    private CoordinatorLayout upperLayout;
    private AppBarAssistant customAppBarAssistant;
    private AppBarLayout customAppbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capsule_detail_base_app_bar);

        upperLayout = findViewById(R.id.capsule_detail_base_activity_upper_layout);
        loadingLayout = findViewById(R.id.capsule_detail_base_activity_loading_layout);

        Toolbar toolbar = findViewById(R.id.app_bar_tool_bar_capsule_detail);
        // Created here so the assistant exists before any subclass calls setTitle or
        // getCustomAppBarAssistant.
        customAppBarAssistant = new AppBarAssistant(this, toolbar);
    }

    protected void setContents(int layoutId){
        // Inflated with a null parent, so the root's layout_ attributes are ignored and addView
        // applies default layout params.
        View view = getLayoutInflater().inflate(layoutId, null);
        ViewGroup contentArea = findViewById(R.id.capsule_detail_app_bar_contents_area);
        contentArea.addView(view);
    }

    @Override
    protected void setTitle(String title){
        setActivityTitle(title);
        TextView textView = findViewById(R.id.title_area_title);
        if (textView != null) {
            textView.setText(title);
        }

        // Each call installs the custom bar view again, with a click handler that routes to
        // onBackPressed so the bar's back control acts like the system back key.
        customAppBarAssistant.setCustomView(R.layout.layout_common_app_bar_container,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        customAppBarAssistant.setTitle(title);

        // Stored only here, so getCustomAppbarLayout returns null until setTitle has been called.
        customAppbarLayout = findViewById(R.id.app_bar_capsule_detail);
        View tittleView = findViewById(R.id.app_bar_title_area_capsule_detail);
        customAppBarAssistant.setAnimation(customAppbarLayout, tittleView);
    }

    /**
     * Has no effect until setTitle has stored the AppBarLayout.
     */
    protected void setAppBarExpended(boolean isExpended){
        if (customAppbarLayout != null) {
            customAppbarLayout.setExpanded(isExpended);
        }
    }

    protected AppBarAssistant getCustomAppBarAssistant(){
        return customAppBarAssistant;
    }

    protected AppBarLayout getCustomAppbarLayout(){
        return customAppbarLayout;
    }

    /**
     * Toggles both containers as a pair so that exactly one of them is visible. It needs onCreate
     * to have run first, or both fields are null.
     */
    protected void showLoadingCircle(boolean show){
        if(show){
            upperLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            upperLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
