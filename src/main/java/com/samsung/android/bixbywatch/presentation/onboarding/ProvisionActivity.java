/*
 * Hosts the onboarding provision flow and shows one ProvisionBaseFragment at a time, taken from a
 * PageController built from the login flag in the launching intent. Pages report back through the
 * PageStateListener callbacks. onNext attaches the next page, or completes with RESULT_OK after
 * the last one; onProgress toggles the progress overlay; onFinish and onError close the activity
 * with an exit animation. pageSteps counts the pages taken from the controller and is saved with
 * the instance state, so a recreated activity can move a fresh controller to the same position.
 */
package com.samsung.android.bixbywatch.presentation.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.BaseActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.onboarding.util.page.PageController;
import com.samsung.android.bixbywatch.presentation.onboarding.util.page.PageStateListener;
import com.samsung.android.bixbywatch.util.PLog;

public class ProvisionActivity extends BaseActivity implements PageStateListener {

    private static final String TAG = "ProvisionActivity";

    private ProvisionViewModel viewModel;
    private PageController pageController;

    private FrameLayout progressBarContainer;

    /**
     * Both flags are copied from the intent extras in onCreate and put into every page's argument
     * Bundle under the same keys.
     */
    boolean isRequiredReAgreement = false;
    boolean isRequiredMandatoryUpdate = false;

    private static final String KEY_PAGE_STEPS = "PAGE_STEPS";
    /**
     * Counts getNextPage calls so far, including a call whose fragment came back null.
     */
    private int pageSteps = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_provision);
        setTitle(getString(R.string.bixby));

        progressBarContainer = findViewById(R.id.progress_container);

        boolean isLoggedIn = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to false, so the controller then starts as not logged in.
            isLoggedIn = getIntent().getBooleanExtra("SA_LOGIN_STATUS", false);
            isRequiredMandatoryUpdate = getIntent().getBooleanExtra("MANDATORY_UPDATE_STATUS", false);
            isRequiredReAgreement = getIntent().getBooleanExtra("REAGREEMENT_STATUS", false);
        }

        // Zero means no saved state or no page taken yet, so the first page is attached. With a
        // saved value of 3, the new controller is advanced three times without attaching anything.
        int savedSteps = savedInstanceState != null ? savedInstanceState.getInt(KEY_PAGE_STEPS, 0) : 0;
        if (savedSteps == 0) {
            initPageController(isLoggedIn);
        } else {
            // The restored fragment stays in place; the controller is moved back to the same page.
            pageController = new PageController(isLoggedIn);
            for (int i = 0; i < savedSteps; i++) {
                pageController.getNextPage();
            }
            pageSteps = savedSteps;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE_STEPS, pageSteps);
    }

    public ProvisionViewModel getViewModel() {
        // Created lazily; ViewModelProviders returns the same instance across configuration
        // changes, so all pages calling this share one ProvisionViewModel.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(ProvisionViewModel.class);
        }

        return viewModel;
    }

    private void initPageController(boolean isLoggedIn) {
        pageController = new PageController(isLoggedIn);
        attachFragment();
    }

    private void attachFragment() {
        ProvisionBaseFragment fragment = pageController.getNextPage();
        // The count goes up before the null check, so it tracks the controller's position even
        // when no fragment is shown.
        pageSteps++;

        if (fragment == null) {
            PLog.e(TAG, "attachFragment", "Fragment is null");
            return;
        }

        PLog.d(TAG, "attachFragment", fragment.toString());

        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putBoolean("MANDATORY_UPDATE_STATUS", isRequiredMandatoryUpdate);
            bundle.putBoolean("REAGREEMENT_STATUS", isRequiredReAgreement);

            fragment.setArguments(bundle);

            // replace is used without addToBackStack, so this method puts no page on the back
            // stack.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();

        } catch (IllegalStateException e) {
            // commit throws IllegalStateException once the state has been saved; the page is then
            // not shown, only logged, and pageSteps keeps its increment.
            PLog.e(TAG, "attachFragment", "Unable to attach fragment, " + e);
        }
    }

    private void showProgress(boolean shouldShow) {
        if (progressBarContainer != null) {
            progressBarContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Back falls through to the default handling, which finishes the activity, only when the
        // back stack is empty after the pop.
        fm.popBackStackImmediate();

        PLog.d(TAG, "onBackPressed", "" + fm.getBackStackEntryCount());
        if (fm.getBackStackEntryCount() == 0) {
            PLog.d(TAG, "onBackPressed", "nothing on backstack, calling super");
            super.onBackPressed();
        }
    }

    @Override
    public void onNext() {
        PLog.d(TAG, "onNext", ">> Hit <<");
        // The last-page check comes before asking for another page, so onNext on the final page
        // ends the flow instead of attaching.
        if (pageController.isLastPage()) {
            onComplete();
        } else {
            attachFragment();
        }
    }

    @Override
    public void onComplete() {
        PLog.d(TAG, "onComplete", ">> Hit <<");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onProgress(boolean shouldShow) {
        PLog.d(TAG, "onProgress", "show: " + shouldShow);
        showProgress(shouldShow);
    }

    @Override
    public void onFinish() {
        PLog.d(TAG, "onFinish", ">> Hit <<");

        // 0 means no enter animation; no result is set here, so the caller gets the default
        // RESULT_CANCELED, unlike onComplete.
        overridePendingTransition(0, R.anim.onboarding_base_activity_exit);
        finish();
    }

    @Override
    public void onError() {
        PLog.d(TAG, "onFinish", ">> Hit <<");

        // Errors close the flow the same way as onFinish, without setting a result.
        onFinish();
    }
}
