/*
 * Activity base with a collapsing app bar, a contents area and a loading view. onCreate inflates
 * the shared layout and creates the AppBarAssistant that later steps reuse. Subclasses then add
 * their screen with setContents and call setTitle, which sets the large title, shrinks it for
 * large font settings, wires the back button and links the app bar animation. showLoadingCircle
 * swaps between the main layout and the loading layout.
 */
package com.samsung.android.bixbywatch;

import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

public class BaseAppBarDefaultActivity extends BaseActivity {

    /**
     * Font scales above this value shrink the title text.
     */
    private static final float MAX_FONT_SCALE = 1.2F;
    private static final int TITLE_FONT_SIZE = 38;

    private AppBarAssistant appBarAssistant;
    private AppBarLayout appBarLayout;

    private CoordinatorLayout upperLayout;
    private LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // setContentView must run before the lookups below, which search this layout.
        setContentView(R.layout.base_activity_app_bar_default);

        upperLayout = (CoordinatorLayout)findViewById(R.id.base_activity_upper_layout);
        loadingLayout = (LinearLayout)findViewById(R.id.base_activity_loading_layout);

        Toolbar appBarToolBar = (Toolbar)findViewById(R.id.app_bar_tool_bar);
        appBarAssistant = new AppBarAssistant(this, appBarToolBar);
    }

    protected void setContents(int contentsResID) {
        // Inflated without a parent, then appended to the contents area of the base layout.
        View contentView = getLayoutInflater().inflate(contentsResID, null);
        ((ViewGroup)findViewById(R.id.app_bar_contents_area)).addView(contentView);
    }

    @Override
    protected void setTitle(String title) {
        setActivityTitle(title);
        TextView titleAreaTitle = (TextView)findViewById(R.id.title_area_title);

        float fontScale = android.provider.Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1F);
        // For example, a font scale of 1.5 gives (int)(38 / 1.5) + 2 = 25 + 2 = 27 sp. At a scale
        // of 1.2 or below, the layout's own size is kept.
        if (fontScale > MAX_FONT_SCALE) {
            titleAreaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TITLE_FONT_SIZE/fontScale) + 2);
        }

        if (titleAreaTitle != null) {
            titleAreaTitle.setText(title);
        }

        appBarAssistant.setCustomView(R.layout.layout_common_app_bar_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The font scale is passed on so the assistant can size its own title too.
        appBarAssistant.setTitle(title, fontScale);
        // appBarLayout is assigned only here, so setAppBarExpended does nothing until setTitle has
        // run.
        appBarLayout = (AppBarLayout)findViewById(R.id.app_bar);

        View titleLayout = findViewById(R.id.app_bar_title_area);
        appBarAssistant.setAnimation(appBarLayout, titleLayout);
    }

    protected void setAppBarExpended(boolean expended) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expended);
        }
    }

    protected AppBarAssistant getAppBarAssistant() {
        return appBarAssistant;
    }

    protected void showLoadingCircle(boolean enable){

        if (enable) {
            // After either branch, exactly one of the two layouts is visible.
            upperLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            upperLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
