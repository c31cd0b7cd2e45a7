/*
 * Provides a shared fragment base that drives its host activity's app bar, toolbar navigation and
 * bottom save and cancel buttons by casting the activity to GeneralActivity or
 * HMSecondFragmentActivity. The lifecycle callbacks log each stage. onStart installs a default
 * navigation listener that finishes the activity, and onDestroy calls
 * SearchUtil.removeButtonHandler. On resume, if the intent came from search, a delayed task
 * resolves a view id by name through reflection on R.id and simulates a press on that view, at
 * most once per fragment instance. The device id and extra string are plain state kept for
 * callers.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    /**
     * Flags for setBottomButton: SAVE_BUTTON_ONLY hides the cancel button, while this value leaves
     * both buttons as they currently are.
     */
    public static final int CANCEL_SAVE_BUTTON = 0;
    public static final int SAVE_BUTTON_ONLY = 1;
    private static String TAG = "BaseFragment";
    /**
     * Starts as an empty string rather than null, so callers reading it before setDeviceId get an
     * empty string.
     */
    private String mDeviceId = "";
    private boolean isSecondDepth = false;
    private String mExtra = null;
    /**
     * Guards the search click replay, because onResume runs on every return to the foreground but
     * the click should fire once.
     */
    private boolean isSearchActionPerformed = false;

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs on every start, so any navigation listener set earlier is replaced by the plain
        // finish listener; a screen-specific listener must be installed after this or supplied by
        // overriding setNavigationListener.
        setUpButtonListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vc = super.onCreateView(inflater, container, savedInstanceState);

        return vc;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        SearchUtil.removeButtonHandler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    /**
     * Does nothing unless the host is a GeneralActivity; it writes the same title to the extended
     * bar, the support action bar and the activity, so whichever bar is showing shows the same
     * text.
     */
    protected void initActionBar(String title) {
        if (getActivity() != null) {
            if (getActivity() instanceof GeneralActivity) {
                (((GeneralActivity) getActivity()).getExtendedActionBar()).setTitle(title);
                (((GeneralActivity) getActivity()).getExtendedActionBar()).setExpandedTitleColor(getResources().getColor(R.color.main_info_text_color));
                (((GeneralActivity) getActivity()).getExtendedActionBar()).setCollapsedTitleTextColor(getResources().getColor(R.color.main_info_text_color));
                ((GeneralActivity) getActivity()).getSupportActionBar().setTitle(title);
                getActivity().setTitle(title);
                // This passes the resolved color value.
                getActivity().setTitleColor(getResources().getColor(R.color.main_info_text_color));
            }
        }
    }

    /**
     * Acts only for an HMSecondFragmentActivity host; isExtended both enables the extended bar and
     * sets its expansion, so passing false disables and collapses it.
     */
    protected void initActionBar(String title, Boolean isExtended) {
        if (getActivity() != null) {
            if (getActivity() instanceof HMSecondFragmentActivity) {
                ((HMSecondFragmentActivity) getActivity()).getSupportActionBar().setTitle(title);
                ((HMSecondFragmentActivity) getActivity()).getExtendedActionBar().setTitle(title);
                ((HMSecondFragmentActivity) getActivity()).setExtendedAppBarEnabled(isExtended);
                ((HMSecondFragmentActivity) getActivity()).getAppBar().setExpanded(isExtended);
                getActivity().setTitle(title);
            }
        }
    }

    /**
     * This helper and the ones that follow cast without checking, so they need a GeneralActivity
     * host and an attached fragment; otherwise the cast or the null activity throws.
     */
    protected void showSnackbarAndToast(String message) {
        ((GeneralActivity) getActivity()).showSnackbarAndToast(message);
    }

    protected ActionBar getSupportActionBar() {
        return ((GeneralActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Collapses the bar whatever isEnabled is, unlike initActionBar(title, isExtended), which
     * expands it when enabled.
     */
    protected void setExtendedAppBarEnabled(boolean isEnabled) {
        ((GeneralActivity) getActivity()).setExtendedAppBarEnabled(isEnabled);
        ((GeneralActivity) getActivity()).getAppBar().setExpanded(false);
    }

    protected AppBarLayout getAppBarLayout() {
        return (((GeneralActivity) getActivity()).getAppBar());
    }

    protected void setBottomButton(int flag) {
        ((GeneralActivity) getActivity()).getBottomBtnLayout().setVisibility(View.VISIBLE);
        // Only this flag touches the cancel button, so setBottomButton(1) followed by
        // setBottomButton(0) leaves cancel hidden; nothing here makes it visible again.
        if (flag == SAVE_BUTTON_ONLY) {
            (((GeneralActivity) getActivity()).getBottomBtnLayout().findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)).setVisibility(View.GONE);
        }
    }

    protected void removeBottomButton() {
        ((GeneralActivity) getActivity()).getBottomBtnLayout().setVisibility(View.GONE);
    }

    protected LargeSizeTextView getCancelButton() {
        return ((LargeSizeTextView) ((GeneralActivity) getActivity()).getBottomBtnLayout().findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn));
    }

    protected LargeSizeTextView getSaveButton() {
        return ((LargeSizeTextView) ((GeneralActivity) getActivity()).getBottomBtnLayout().findViewById(com.samsung.android.gearrplugin.R.id.save_btn));
    }

    protected void disableScroll() {
        ((GeneralActivity) getActivity()).disableScroll();
    }

    /**
     * Hides both the cancel and save buttons and shows the single button, which the caller then
     * gives text and a click listener.
     */
    protected LargeSizeTextView getBnRSingleBottomButton() {
        ((LargeSizeTextView) ((GeneralActivity) getActivity()).getBottomBtnLayout().findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)).setVisibility(View.GONE);
        ((LargeSizeTextView) ((GeneralActivity) getActivity()).getBottomBtnLayout().findViewById(com.samsung.android.gearrplugin.R.id.save_btn)).setVisibility(View.GONE);
        LargeSizeTextView single = ((LargeSizeTextView) ((GeneralActivity) getActivity()).getBottomBtnLayout().findViewById(R.id.single_btn));
        single.setVisibility(View.VISIBLE);
        return single;
    }


    public void setCustomActionBar(String title, int res, ActionBar.LayoutParams params, boolean hasDisplayHomeAsUpEnabled, boolean hasDisplayShowTitleEnabled, boolean hasDisplayShowCustomEnabled, boolean hasDisplayHomeEnabled) {
        // The title and its colors are applied first; the layout resource and display flags are
        // then handed to the activity.
        initActionBar(title);
        ((GeneralActivity) getActivity()).setCustomActionBar(res, params, hasDisplayHomeAsUpEnabled, hasDisplayShowTitleEnabled, hasDisplayShowCustomEnabled, hasDisplayHomeEnabled);

    }

    public void setNavigationButtonVisibility(boolean isVisible) {
        ((GeneralActivity) getActivity()).setNavigationButtonVisibility(isVisible);
    }

    /**
     * To set background color of base parent layout
     */
    public void setBaseParentLayoutBackgroundColor(int color) {
        ((GeneralActivity) getActivity()).setBackgroundColor(color);
    }


    /**
     * sets up button listener to get navigation button clicked event and logs SA.
     */
    public void setUpButtonListener(final String screenId) {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click records a screen event with the fixed value 1000 and the label "Up
                // button" before the activity finishes.
                Log.d(TAG, "setUpButtonListener - " + screenId);
                SALogUtil.insertSALog(screenId, 1000L, "Up button");
                getActivity().finish();
            }
        });
    }

    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "setUpButtonListener()");
                getActivity().finish();
            }
        });
    }

    /**
     * if any specific action need to perform with the up button, override
     */
    protected void setNavigationListener(View.OnClickListener onClickListener) {
        // Hosts that are not a GeneralActivity get no listener; subclasses can override this
        // method to wrap or replace the click handling.
        if (getActivity() instanceof GeneralActivity) {
            ((GeneralActivity) getActivity()).getToolbar().setNavigationOnClickListener(onClickListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // All three conditions must hold; the else log also fires when search was already handled,
        // not only when the intent is not from search.
        if (getActivity() != null && !isSearchActionPerformed && SearchUtil.isIntentDataForSearch(getActivity().getIntent())) {
            // Set before posting, so a pause and resume within the one-second delay does not queue
            // a second click.
            isSearchActionPerformed = true;
            // A Handler built with no looper uses the current thread's looper; onResume runs on
            // the main thread, so the click runs there one second later.
            new Handler().postDelayed(this::checkAndPerformClickForSearchImplementation, 1000);
        } else {
            android.util.Log.d(TAG, "onResumeBaseFragment: Intent is not from the search Activity");
        }
    }

    private void checkAndPerformClickForSearchImplementation() {
        android.util.Log.d(TAG, "checkAndPerformClickForSearchImplementation");
        // The activity may have gone away while the delayed task was waiting.
        if(getActivity() == null) {
            return;
        }
        String clickIdFromSearch = SearchUtil.getClickIdFromIntent(getActivity().getIntent());
        android.util.Log.d(TAG, "checkAndPerformClickForSearchImplementation clickIdFromSearch " + clickIdFromSearch);
        if (!TextUtils.isEmpty(clickIdFromSearch)) {
            try {
                // The search intent carries a field name of R.id; for example "save_btn" resolves
                // to that field's int value, and the view with that id in the activity is pressed.
                // An unknown name throws NoSuchFieldException, which is logged, and no click
                // happens.
                Field idField = R.id.class.getDeclaredField(clickIdFromSearch);
                // The id fields are static, so the object passed to getInt is ignored.
                int id = idField.getInt(idField);
                // findViewById returns null when the id is not in the current layout, and that
                // null is passed on to simulateButtonPress as it is.
                SearchUtil.simulateButtonPress(getActivity().findViewById(id));
            } catch (NoSuchFieldException e) {
                android.util.Log.d(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                android.util.Log.d(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            android.util.Log.d(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not present");
        }
    }


    public void setSecondDepth(boolean isSecondDepth) {
        this.isSecondDepth = true;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }
}
