/*
 * Hosts a single fragment picked by the "VIEW_ID" intent extra. On first start it asks the
 * presentation factory for that fragment, puts it in the fragment container and tells BaseActivity
 * whether to finish on disconnection. Back presses go to the fragment first when it is a BaseView.
 * The fragment can call setAppBar and setAppBarExpanded to set up the collapsing app bar.
 */
package com.samsung.android.bixbywatch;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.bixbywatch.presentation.base.BaseView;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

import java.util.Objects;

public class DetailActivity extends BaseActivity {

    private static final String TAG = "DetailActivity";

    /**
     * Stays null until buildFragment installs a fragment; onStart checks it to build only once per
     * activity instance, and onBackPressed checks it to route back presses.
     */
    private Fragment mCurFragment = null;
    private PresentationFactory mPresentationFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        mPresentationFactory = Injection.providePresentationFactory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without this guard, every stop/start cycle would replace the fragment again.
        if (mCurFragment == null) {
            buildFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs unless the fragment is a BaseView whose onBackPressed
        // returns true, meaning the fragment consumed the press.
        if (!(mCurFragment instanceof BaseView) || !((BaseView) mCurFragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void buildFragment() {
        String viewId = getIntent().getStringExtra("VIEW_ID");
        // A missing extra fails fast here with a NullPointerException instead of inside the switch
        // or the factory.
        Objects.requireNonNull(viewId);
        PLog.d(TAG, "buildFragment", "Received ViewId: " + viewId);

        Fragment fragment = null;

        switch (viewId) {
            default:
                break;
        }

        // The factory returns null for unknown ids; the error is logged and the activity finishes.
        fragment = mPresentationFactory.create(this, viewId, getIntent());
        if(fragment == null) {
            PLog.e(TAG, "buildFragment", "Unsupported viewId: " + viewId);
            finish();
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its view id, so it can later be found by that tag through
        // the fragment manager.
        fragmentTransaction.replace(R.id.fragment_layout, fragment, viewId);
        fragmentTransaction.commit();

        mCurFragment = fragment;

        // This runs only after a successful commit; on an unsupported id the method has already
        // returned, and the flag is left as it was.
        boolean isFinishOnDisconnected = isFinishOnDisconnected(viewId);
        setFinishOnDisconnected(isFinishOnDisconnected);
    }

    /**
     * Only "ID_SETTINGS_VIEW" keeps the activity alive on disconnection; every other id, including
     * unknown ones, falls through to true.
     */
    private boolean isFinishOnDisconnected(String viewId) {
        switch (viewId) {
            case "ID_SETTINGS_VIEW":
                return false;
            default:
        }
        return true;
    }

    /**
     * The title is written to three places: the activity title, the title_area_title view if the
     * layout has one, and the toolbar assistant. The custom view's click calls onBackPressed, so
     * it gets the same fragment-first back handling.
     */
    public void setAppBar(final String title) {
        setActivityTitle(title);
        TextView textView = findViewById(R.id.title_area_title);
        if (textView != null) {
            textView.setText(title);
        }

        Toolbar toolbar = findViewById(R.id.app_bar_tool_bar);
        AppBarAssistant appBarAssistant = new AppBarAssistant(this, toolbar);
        appBarAssistant.setCustomView(R.layout.layout_common_app_bar_container,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        appBarAssistant.setTitle(title);
        appBarAssistant.setAnimation((AppBarLayout) findViewById(R.id.app_bar), findViewById(R.id.app_bar_title_area));
    }

    /**
     * Does nothing when the layout has no app_bar view.
     */
    public void setAppBarExpanded(boolean isExpended) {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        if (appBarLayout != null) {
            appBarLayout.setExpanded(isExpended);
        }
    }
}
