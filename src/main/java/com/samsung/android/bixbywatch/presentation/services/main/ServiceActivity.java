/*
 * Shows a two-column grid of capsules and a list of login-request cards, both fed by
 * ServiceMainViewModel. onCreate reads the launch type from the intent and, for MAIN or EXTRA,
 * builds the views and subscribes to the view model's capsule panel LiveData. MAIN loads client
 * info first and loads data only after that succeeds, while EXTRA loads data straight away. Each
 * emission filters out invalid capsules, updates the grid and the empty view, and rebuilds the
 * login cards from the same list. The observer uses this activity as lifecycle owner and is
 * removed again in onDestroy.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.bixbywatch.BaseAppBarSwipeRefreshActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.presentation.contactus.ContactUsUtil;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailActivity;
import com.samsung.android.bixbywatch.presentation.services.main.cards.LoginCardAdapter;
import com.samsung.android.bixbywatch.presentation.services.main.cards.LoginCardUtil;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.SpacingItemDecorator;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends BaseAppBarSwipeRefreshActivity implements ServicesContract.ViewHolder {
    private static final String TAG = "ServiceActivity";

    public static final int SPAN_COUNT = 2;

    /**
     * Launch type, MAIN unless the launching intent's SERVICE_LAUNCH_TYPE extra supplies another
     * value. It picks the UI variant in handleServiceView and is handed to ServicesAdapter, so it
     * must be settled before initUi runs.
     */
    Config.SERVICE_VIEW_TYPE viewId = Config.SERVICE_VIEW_TYPE.MAIN;
    private ServiceMainViewModel viewModel;
    private ServicesAdapter serviceRecyclerViewAdapter;
    private LoginCardAdapter loginCardAdapter;
    private ServiceMoreMenuHelper moreMenuHelper;

    private View mainView;
    private View loadingView;
    private View noServiceView;
    private View loginCardContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate", ">> Enter");
        setContents(R.layout.activity_services);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra comes back as null and keeps the MAIN default; an extra of another
            // Serializable type would throw ClassCastException on this cast.
            Config.SERVICE_VIEW_TYPE serviceViewType = (Config.SERVICE_VIEW_TYPE) intent.getSerializableExtra("SERVICE_LAUNCH_TYPE");
            viewId = serviceViewType == null ? viewId : serviceViewType;
        }

        handleServiceView();
        PLog.i(TAG, "onCreate", "<< Leave");

    }

    @Override
    protected void onResume() {
        super.onResume();
        PLog.i(TAG, "onResume", ">> Enter");
        // Rebuilds the login cards on each resume from the last capsule list, which also prunes
        // expired login requests through LoginCardUtil; it does nothing until the adapter and a
        // user id exist.
        checkLoginRequestCapsule(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.i(TAG, "onNewIntent", ">> Enter");

        // A new intent delivered to this running instance does not refresh the screen: it is
        // passed back as the result and the activity closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        PLog.i(TAG, "onDestroy", ">> Enter");
        // Detaches the activity's observer before the superclass teardown; removeObserver skips
        // this when the view model was never created.
        removeObserver();
        super.onDestroy();
    }

    /**
     * Lazily fetches the view model scoped to this activity, so the same instance survives
     * configuration changes and every caller shares its state.
     */
    private ServiceMainViewModel getServiceMainViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(ServiceActivity.this).get(ServiceMainViewModel.class);
        }

        return viewModel;
    }

    private void handleServiceView() {
        // Any launch type other than MAIN or EXTRA leaves the screen without views, observers or
        // data.
        switch (viewId) {
            case MAIN:
                initUi(true);
                registerDataObserver();
                // Data is loaded only from the client info success callback, which also wires the
                // app bar buttons.
                getBixbyClientInfo();
                break;
            case EXTRA:
                initUi(false);
                registerDataObserver();
                // EXTRA skips the upfront client info request; loadData itself falls back to
                // getBixbyClientInfo when the stored info is not valid.
                loadData(false, true);
                break;
            default:
                // not supported this application.
                break;
        }
    }

    /**
     * Only the main variant gets the description and the more-menu helper. The swipe listener
     * forces a reload without the full-screen loading view, since the swipe spinner already shows
     * progress.
     */
    private void initUi(boolean isMainView) {
        if(isMainView) {
            setTitle(getString(R.string.bixby));
            setTitleDescription(getString(R.string.bixby_discover_what_you_can));
            setAppBarButton();
        } else
        {
            setTitle(getString(R.string.bixby_my_page_all_capsules));
        }

        setSwipeRefresh(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                loadData(true, false);
            }
        });

        mainView = findViewById(R.id.main_view_layout);
        loadingView = findViewById(R.id.base_activity_loading_layout);
        noServiceView = findViewById(R.id.no_services_layout);
        TextView emptyTextView = noServiceView.findViewById(R.id.no_items_title);
        emptyTextView.setText(R.string.bixby_favorite_services_no_services);

        RecyclerView loginRequestRecyclerView = findViewById(R.id.services_login_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        loginRequestRecyclerView.setLayoutManager(linearLayoutManager);
        loginRequestRecyclerView.addItemDecoration(new SpacingItemDecorator(this, 16));
        loginCardAdapter = new LoginCardAdapter(this);
        loginRequestRecyclerView.setAdapter(loginCardAdapter);
        loginCardContainer = findViewById(R.id.services_login_container);

        RecyclerView serviceRecyclerView = findViewById(R.id.services_recycler_view);
        // Staggered layout lets capsule cards of different heights pack into SPAN_COUNT = 2
        // columns without aligning rows.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        serviceRecyclerView.setLayoutManager(gridLayoutManager);
        serviceRecyclerView.addItemDecoration(new ServiceMainItemDecoration() );
        serviceRecyclerViewAdapter = new ServicesAdapter(this, viewId);
        serviceRecyclerView.setAdapter(serviceRecyclerViewAdapter);
    }

    /**
     * Builds the more-menu helper only; the buttons that open it are wired later by
     * setAppbarButton. Each choice logs an event through SaLogUtil before launching its screen,
     * and unknown menu ids are ignored.
     */
    private void setAppBarButton() {
        moreMenuHelper = new ServiceMoreMenuHelper(this, new ServiceMoreMenuHelper.MoreMenuHelperListener() {
            @Override
            public void onItemClicked(int menuId) {
                if(menuId == ServiceMoreMenuHelper.Menus.Tutorials.id) {
                    SaLogUtil.getInstance().insertSALog("510", "5104");
                    ServiceUtil.launchTutorials(getApplicationContext());
                }else if(menuId == ServiceMoreMenuHelper.Menus.Settings.id) {
                    SaLogUtil.getInstance().insertSALog("510", "5105");
                    ServiceUtil.launchSettings(getApplicationContext());
                }else if(menuId == ServiceMoreMenuHelper.Menus.ContactUs.id) {
                    SaLogUtil.getInstance().insertSALog("510", "5106");
                    ContactUsUtil.launchContactUs(getApplicationContext());
                }
            }
        });
    }

    /**
     * Wires the app bar's my-page and more buttons. It is called from client info success
     * callbacks, so the buttons react only after client info has loaded; the more button does
     * nothing while the helper is null, as in the EXTRA variant.
     */
    private void setAppbarButton()
    {
        getAppBarAssistant().setMyPageButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogUtil.getInstance().insertSALog("510", "5102");
                ServiceUtil.launchMyPage(getApplicationContext());
            }
        });
        getAppBarAssistant().setMoreButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogUtil.getInstance().insertSALog("510", "5103");
                if (moreMenuHelper != null) {
                    moreMenuHelper.showListPopup(getApplicationContext(), findViewById(R.id.app_bar_popup_menu_anchor));
                }
            }
        });
    }

    /**
     * Requests client info through the view model. On success it wires the app bar (MAIN only) and
     * loads data with the loading view; on failure it shows the empty view and a long toast. It
     * runs at MAIN start-up and again from loadData whenever stored client info is invalid.
     */
    private void getBixbyClientInfo() {
        PLog.d(TAG, "getBixbyClientInfo", ">> Hit <<");

        getServiceMainViewModel().loadBixbyClientInfo(new BaseCallback.VoidCallback() {
            @Override
            public void onSuccess() {
                if (viewId == Config.SERVICE_VIEW_TYPE.MAIN) {
                    setAppbarButton();
                }
                loadData(true, true);
            }

            @Override
            public void onError(Exception e) {
                setNoServiceView(true);
                Toast.makeText(getApplicationContext(), getString(R.string.bixby_capsule_detail_no_preferences), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as getBixbyClientInfo but through the V2 load, and it wires the app bar regardless
     * of the launch type.
     */
    private void getBixbyClientInfoV2() {
        PLog.d(TAG, "getBixbyClientInfoV2", ">> Hit <<");

        getServiceMainViewModel().loadBixbyClientInfoV2(new BaseCallback.VoidCallback() {
            @Override
            public void onSuccess() {
                setAppbarButton();
                loadData(true, true);
            }

            @Override
            public void onError(Exception e) {
                setNoServiceView(true);
                Toast.makeText(getApplicationContext(), getString(R.string.bixby_capsule_detail_no_preferences), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void registerDataObserver() {
        PLog.d(TAG, "registerDataObserver", ">> Hit <<");
        // The view model must attach its repository observer before the panel LiveData can emit
        // anything.
        getServiceMainViewModel().registerCapsuleObserver();
        getServiceMainViewModel().getCapsulePanelData().observe(ServiceActivity.this, new Observer<List<Capsule>>() {
            @Override
            public void onChanged(@Nullable List<Capsule> capsules) {
                // Every emission, null included, ends both the swipe spinner and the loading view.
                setRefreshing(false);
                setLoadingView(false);
                if (capsules != null) {
                    PLog.d(TAG, "getCapsulePanelData", "onChanged size: " + capsules.size());
                    // For example 5 capsules with 2 invalid leave 3 in the grid; only an empty
                    // filtered list shows the empty view.
                    List<Capsule> validCapsules = checkValidCapsuleList(capsules);
                    setNoServiceView(validCapsules.isEmpty());
                    serviceRecyclerViewAdapter.replaceItems(validCapsules);
                    // Login cards are computed from the panel's current value, which is the
                    // unfiltered list, not validCapsules.
                    checkLoginRequestCapsule(true);
                } else {
                    PLog.e(TAG, "getCapsulePanelData", "capsules is null");
                    setNoServiceView(true);
                }
            }
        });
    }

    /**
     * Keeps the input order, which the view model has already sorted; invalid entries are only
     * logged and dropped.
     */
    private List<Capsule> checkValidCapsuleList(List<Capsule> capsules)
    {
        List<Capsule> validCapsules = new ArrayList<>();
        for(Capsule capsule : capsules)
        {
            if(capsule.isValid())
            {
                validCapsules.add(capsule);
            } else
            {
                PLog.w(TAG,"checkValidCapsuleList", capsule.getId()+" is invalid.");
            }
        }

        return validCapsules;
    }

    private void removeObserver() {
        PLog.i(TAG, "removeObserver", ">> Enter");
        // Tests the field rather than calling the getter, so teardown never creates a view model
        // just to detach from it.
        if (viewModel != null) {
            getServiceMainViewModel().getCapsulePanelData().removeObservers(this);
        }
    }

    /**
     * Returns early before initUi has built the adapter and before client info has set a user id.
     * Expired requests are pruned for that user first, then the remaining login-requested capsules
     * decide the container's visibility. With isCapsuleRefreshed false only visibility changes,
     * because the caller has already removed the card from the adapter. A null capsule list leaves
     * everything as it is.
     */
    private void checkLoginRequestCapsule(boolean isCapsuleRefreshed) {
        PLog.d(TAG, "checkLoginRequestCapsule", "replace: " + isCapsuleRefreshed);
        if (loginCardAdapter == null) {
            return;
        }
        List<Capsule> capsules = getServiceMainViewModel().getCapsulePanelData().getValue();
        String userId = getServiceMainViewModel().getUserId();
        if (userId == null) {
            return;
        }
        LoginCardUtil.checkExpiredLoginRequest(this, userId);

        if (capsules != null) {
            ArrayList<Capsule> loginRequestCapsules = LoginCardUtil.getLoginRequestedCapsuleList(getApplicationContext(), userId, capsules);
            if (loginRequestCapsules.size() > 0) {
                loginCardContainer.setVisibility(View.VISIBLE);
            } else {
                loginCardContainer.setVisibility(View.GONE);
            }

            if (isCapsuleRefreshed) {
                loginCardAdapter.replaceItems(loginRequestCapsules);
            }

        }
    }

    /**
     * Without network both spinners stop and a toast appears, and the view model is not touched.
     * Invalid client info reroutes to getBixbyClientInfo, whose success calls loadData(true,
     * true), and both arguments of this call are then unused. Otherwise the view model reloads
     * capsules and permissions, and the result arrives through the panel observer, which hides the
     * loading view.
     */
    private void loadData(boolean forced, boolean useLoadingView) {
        PLog.d(TAG, "loadData", "isForced: " + forced);
        if (!SimpleUtil.isNetworkAvailable(this)) {
            setRefreshing(false);
            setLoadingView(false);
            Toast.makeText(getApplicationContext(), getString(R.string.bixby_common_popup_check_your_network_connection), Toast.LENGTH_LONG).show();
            return;
        }

        PLog.d(TAG, "loadData", "isExistAgent: true");
        if (!getServiceMainViewModel().isClientInfoValid()) {
            getBixbyClientInfo();
        } else {
            if (useLoadingView) {
                setLoadingView(true);
            }
            getServiceMainViewModel().loadData(forced);
        }
    }

    @Override
    public void launchCapsuleDetailActivity(String capsuleId, String capsuleName, boolean isLoginRequest) {
        PLog.d(TAG, "launchCapsuleDetailActivity", "capsuleId : " + capsuleId);
        Intent intent = new Intent(this, CapsuleDetailActivity.class);
        intent.putExtra("CAPSULE_DETAIL_USER_ID", getServiceMainViewModel().getUserId());
        intent.putExtra("CAPSULE_DETAIL_ID", capsuleId);
        intent.putExtra("CAPSULE_DETAIL_NAME", capsuleName);
        intent.putExtra("CAPSULE_DETAIL_SHOW_MANAGE_TAB", viewId != Config.SERVICE_VIEW_TYPE.MAIN);
        intent.putExtra("VIEW_ID", "ID_CAPSULE_DETAIL");
        intent.putExtra("CAPSULE_DETAIL_LOGIN_REQUEST", isLoginRequest);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void removedLoginCard(int position, String capsuleId) {
        PLog.d(TAG, "removedLoginCard", "capsuleId: " + capsuleId);
        boolean result = LoginCardUtil.removeLoginRequestedCapsule(this, SimpleUtil.emptyIfNull(viewModel!=null?viewModel.getUserId():null), capsuleId);
        PLog.d(TAG, "removedLoginCard", "result: " + result);
        if (result) {
            loginCardAdapter.removeItem(position);
            checkLoginRequestCapsule(false);
        }
    }

    @Override
    public void showNetworkUnAvailable() {
        Toast.makeText(this, getString(R.string.bixby_common_popup_check_your_network_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hiding the loading view also reveals the main layout; showing it leaves the main layout as
     * it is, so this method never hides the main layout.
     */
    public void setLoadingView(boolean show) {
        PLog.d(TAG, "setLoadingView", show?"show":"hide");
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if(!show)
        {
            if(mainView != null)
            {
                mainView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also stops the swipe spinner, since each caller reaches this at the end of a load or a
     * failure.
     */
    public void setNoServiceView(boolean show) {
        PLog.d(TAG, "setNoServiceView", show?"show":"hide");
        setRefreshing(false);
        if (noServiceView != null) {
            noServiceView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The event is logged before the default back handling closes the activity.
        SaLogUtil.getInstance().insertSALog("510", "5101");
        super.onBackPressed();
    }
}
