/*
 * Shows the apps whose notifications can go to the watch, with a filter spinner, a search field
 * and an all-apps switch above the list. The view model supplies the app list as LiveData: onStart
 * attaches showAppList as its observer and onStop removes it, so the list only redraws while the
 * fragment is started. The search text lives in rememberedKeyword, which is saved in onPause and
 * applied again in onStart and after each new list arrives. The list adapter is created lazily by
 * getAppListAdapter and is shared by the spinner, the switch and the search callbacks. Each start
 * also checks notification access and, if access is missing, shows a blocking dialog that leads to
 * the system settings.
 */
package com.samsung.android.gearoplugin.activity.notification.manage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.android.gearoplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.gearoplugin.activity.notification.hidden.NotificationHistoryFragment;
import com.samsung.android.gearoplugin.activity.notification.main.adapter.ListFilterSpinnerAdapter;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Acts as the host's back-press listener and as the search query listener; it registers itself
 * with the search view in onCreateOptionsMenu.
 */
public class ManageNotificationsFragment extends BaseFragment implements IBackPressListener, SearchView.OnQueryTextListener {
    private static final String TAG = "ManageNotificationsFragment";
    /**
     * Cached in onCreate and cleared in onDestroy; onCreateView returns no view when it is null,
     * and most UI setup dereferences it.
     */
    private FragmentActivity parentActivity;
    private View syncWithWatchContainer;
    private MainSwitch allAppsSwitch;
    private View emptyMessageView;
    private RecyclerView appsRecyclerView;
    private AppListAdapter appsAdapter;
    private SearchView searchView;
    /**
     * The current search text: onQueryTextChange applies it, onPause saves it from the search
     * view, and onStart and showAppList apply it again.
     */
    private String rememberedKeyword;
    private CommonDialog enableMoreNotificationDialog;
    private ManageNotificationsViewModel viewModel;
    private ListFilterSpinnerAdapter filterAdapter;
    /**
     * Counts taps on the pinned header and goes back to zero after each tenth tap.
     */
    private int hiddenMenuTrialCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentActivity = getActivity();
        SALogUtil.insertSALog("661");
        setHasOptionsMenu(true);
        // Runs before any view exists, so it only changes grey-out flags on app data the view
        // model already holds.
        updateCallAppViewForCmc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no host activity no layout is inflated, and null is returned in place of a view.
        if (parentActivity == null) {
            NSLog.e(TAG, "onCreateView", "activity is null");
            return null;
        }
        NSLog.i(TAG, "onCreateView", ">>> Enter <<<");

        parentActivity.setTitle(parentActivity.getString(R.string.apps_to_get_notifications_from));
        initActionBar(getString(R.string.apps_to_get_notifications_from));
        View view = inflater.inflate(R.layout.notification_fragment_manage, container, false);
        initUi(view);
        // Observers are registered once per view; the app list observer itself is attached in
        // onStart and removed in onStop.
        getViewModel().registerDataObservers();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes any items already in the menu so that this screen's menu is the only one
        // inflated into it.
        menu.clear();
        inflater.inflate(R.menu.menu_notification_manage, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Kept in a field so onStart, onBackPressed and onPause can check its focus and read its
        // query; it stays null until the menu is created, which is why those methods null-check
        // it.
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(parentActivity.getString(R.string.search_view_description));
        searchView.setOnQueryTextListener(this);

        // Focus on the search field turns on search mode in the view model and hides the all-apps
        // switch. Losing focus shows the switch again only if the list is non-empty, the filter is
        // All and the list has a watch app, the same conditions showAppList applies.
        searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> {
            NSLog.d(TAG, "SearchView::onFocusChange", "hasFocus: " + hasFocus);
            getViewModel().setIsSearchMode(hasFocus);
            if (hasFocus) {
                allAppsSwitch.setVisibility(View.GONE);
            } else {
                ArrayList<AppData> list = getViewModel().getAppList().getValue();
                boolean showSwitch = list != null && list.size() > 0
                        && getViewModel().currentFilter == NotificationConstants.AppListFilter.All
                        && getViewModel().hasWatchApp(list);
                allAppsSwitch.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
            }
            if(hasFocus) {
                NotificationLoggingUtils.sendSALogForSearch("661");
            }
        });
        setSearchIcon();
    }

    private void setSearchIcon(){
        try {
            // Looks up the platform's own search button id by name, because it is not in this
            // app's R class; any failure, such as a missing view, is only logged and the default
            // icon stays.
            int searchImgId  = getResources().getIdentifier("android:id/search_button", null, null);
            ImageView searchIcon = searchView.findViewById(searchImgId);
            Drawable newImg = getResources().getDrawable(R.drawable.ic_menu_search);
            newImg.setTint(getResources().getColor(R.color.notifications_title_text));
            searchIcon.setImageDrawable(newImg);
        }catch (Exception e) {
            NSLog.e(TAG, "setSearchIcon", e.getMessage());
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null is stored as the empty string, so later isEmpty checks and per-item keywords see a
        // single form.
        rememberedKeyword = NotificationUtil.emptyIfNull(newText);
        // Filtering runs through the adapter's Filter, and returning false leaves the search
        // view's default handling in place.
        getAppListAdapter().getFilter().filter(rememberedKeyword);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because the list is already filtered as the text changes.
        return false;
    }

    private void initUi(View rootView) {
        initSpinner(rootView);
        initAllAppsSwitch(rootView);
        emptyMessageView = rootView.findViewById(R.id.notification_app_list_empty_view);
        appsRecyclerView = rootView.findViewById(R.id.notification_app_list_view);
        new LinearLayoutManager(parentActivity).setItemPrefetchEnabled(false);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        // With no item animator, changes from filtering and reloads redraw at once without
        // animation.
        appsRecyclerView.setItemAnimator(null);
        appsRecyclerView.addItemDecoration(new DividerAppListItemDecorator(parentActivity));
    }

    private void initSpinner(View rootView) {
        FrameLayout pinnedHeader = rootView.findViewById(R.id.pinned_header);
        // Tapping the header ten times opens the hidden notification history
        pinnedHeader.setOnClickListener(v -> {
            hiddenMenuTrialCount++;
            // Example: the tenth tap opens the history and resets the count, so the next opening
            // needs ten more taps, on the twentieth overall.
            if(hiddenMenuTrialCount == 10) {
                Navigator.startSecondLvlFragment(getActivity(), NotificationHistoryFragment.class);
                hiddenMenuTrialCount = 0;
            }
        });
        // Inflated with the header as parent for layout params but not attached; it is added at
        // index 0 at the end, so it comes before the header's other children.
        View spinnerLayout = parentActivity.getLayoutInflater().inflate(R.layout.notification_filter_spinner, pinnedHeader, false);
        Spinner spinner = spinnerLayout.findViewById(R.id.filter_spinner);
        filterAdapter = new ListFilterSpinnerAdapter(parentActivity);
        spinner.setAdapter(filterAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a filter reloads the list in the view model, and the new list reaches
                // showAppList through the observer; the adapter is also given the same filter
                // directly.
                NotificationConstants.AppListFilter appListFilter = filterAdapter.getItem(position);
                NSLog.d(TAG, "onItemSelected", "filter: "+appListFilter);
                getViewModel().loadAppList(appListFilter);
                filterAdapter.setSelectedPosition(position);
                filterAdapter.sendSALogForAppsFilter("661", appListFilter);
                getAppListAdapter().setCurrentAppListFilter(appListFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        pinnedHeader.addView(spinnerLayout, 0);
    }

    private void initAllAppsSwitch(View rootView) {
        allAppsSwitch = rootView.findViewById(R.id.all_switch_item);
        syncWithWatchContainer = rootView.findViewById(R.id.sync_with_watch_container);
        allAppsSwitch.setMenuName(getString(R.string.apps_to_get_notifications_from));
        allAppsSwitch.setText(getString(R.string.all_apps));

        allAppsSwitch.setOnClickListener(v -> {
            // The new state is derived from the switch's current state and then applied to the
            // switch, to every list item and to the repository, so all three hold the same value.
            boolean isChecked = !allAppsSwitch.isChecked();
            NSLog.d(TAG, "allSwitchItem::onClicked", "isChecked: " + isChecked);
            allAppsSwitch.setCheckedWithOutText(isChecked);
            getAppListAdapter().setAllItemChecked(isChecked);
            DataRepository.getInstance().setNotificationMarkAll(isChecked);
            NotificationLoggingUtils.sendSALogForAllCheckSwitch("661", isChecked);
        });
    }

    private ManageNotificationsViewModel getViewModel() {
        // Created lazily because onCreate and the listeners may call this before anything else;
        // ViewModelProviders returns the same instance for this fragment for as long as its
        // ViewModel store lives.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(ManageNotificationsViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The up button first collapses an active search, as onBackPressed does, and finishes the
        // activity only when no search is focused.
        setNavigationListener((v) -> {
            if (searchView != null && searchView.hasFocus()) {
                searchView.onActionViewCollapsed();
            } else {
                SALogUtil.insertSALog("661", 1000L, "Up button");
                parentActivity.finish();
            }
        });

        // Checked on every start, so coming back from the settings screen with access granted
        // dismisses the dialog.
        if (!NotificationPermissionUtil.hasNotificationAccessPermission(getContext())) {
            showEnableMoreNotificationDialog();
        } else {
            dismissEnableMoreNotificationDialog();
        }
        // Applies the search saved in onPause again, so the adapter's filter matches the restored
        // text.
        if (!TextUtils.isEmpty(rememberedKeyword)) {
            onQueryTextChange(rememberedKeyword);
        }
        // Attached here and removed in onStop, so the list updates the UI only while the fragment
        // is started; LiveData hands the latest value to the observer once it is active.
        setAppListObserver();
    }

    private void setAppListObserver() {
        getViewModel().getAppList().observe(this, this::showAppList);
    }

    private void showAppList(ArrayList<AppData> appList) {
        if (appList != null && appList.size() > 0) {
            NSLog.v(TAG, "showAppList", "size: " + appList.size());
            // The adapter gets a copy, so it does not share the LiveData's list object, although
            // the AppData elements are the same objects.
            ArrayList<AppData> list = new ArrayList<>(appList);
            for (AppData data : list) {
                // Each item is given the current keyword, which is empty when no search is active.
                data.setSearchKeyword(NotificationUtil.emptyIfNull(rememberedKeyword));
            }
            // Under the All filter the all-apps switch and the sync-with-watch container are
            // exclusive: with a watch app the switch shows and the container hides, and without
            // one the reverse. Other filters hide both.
            if(getViewModel().currentFilter == NotificationConstants.AppListFilter.All) {
                boolean hasWatchApp = getViewModel().hasWatchApp(list);
                allAppsSwitch.setVisibility(hasWatchApp ? View.VISIBLE : View.GONE);
                syncWithWatchContainer.setVisibility(hasWatchApp ? View.GONE : View.VISIBLE);
                // The switch's checked state is worked out again from the list on every update,
                // rather than kept from the last click.
                allAppsSwitch.setCheckedWithOutText(getViewModel().checkSelectAllSwitchStatus(getContext(), list));
            } else {
                allAppsSwitch.setVisibility(View.GONE);
                syncWithWatchContainer.setVisibility(View.GONE);
            }
            // The second argument is true only when no search keyword is set.
            getAppListAdapter().setItems(list, TextUtils.isEmpty(rememberedKeyword));

            // Runs the adapter filter again on the new items, so an active search still applies to
            // the fresh list.
            if (!TextUtils.isEmpty(rememberedKeyword)) {
                onQueryTextChange(rememberedKeyword);
            }
            setNotificationAppListVisibility(true);
        } else {
            NSLog.v(TAG, "showAppList", "size: 0");
            allAppsSwitch.setVisibility(View.GONE);
            // A null or empty list hides the switch and shows the empty-message view in place of
            // the list; the sync container keeps whatever visibility it had.
            setNotificationAppListVisibility(false);
        }
    }

    private AppListAdapter getAppListAdapter() {
        if (appsAdapter == null) {
            // Starts with the MostRecent filter until the spinner reports a selection through
            // setCurrentAppListFilter.
            appsAdapter = new AppListAdapter("661", NotificationConstants.AppListFilter.MostRecent);
            if (appsRecyclerView != null) {
                appsRecyclerView.setAdapter(appsAdapter);
            }
        }
        return appsAdapter;
    }

    private void setNotificationAppListVisibility(boolean isVisible) {
        appsRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        emptyMessageView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // Collapses an open search and returns false; if no search is focused it returns true and
        // does nothing else.
        if (searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the search text before the fragment leaves the foreground so onStart can apply it
        // again; with no search view it becomes empty.
        rememberedKeyword = String.valueOf(searchView != null ? searchView.getQuery() : "") + "";
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterObservers();
    }

    private void unregisterObservers() {
        // Removes every observer this fragment registered on the app list, matching the one
        // attached in onStart.
        getViewModel().getAppList().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        NSLog.i(TAG, "onDestroy", ">>> Enter <<<");
        if (appsAdapter != null && appsRecyclerView != null) {
            // Gives the adapter its detach callback for the recycler before the fragment is
            // destroyed.
            appsAdapter.onDetachedFromRecyclerView(appsRecyclerView);
        }
        dismissEnableMoreNotificationDialog();
        // Cleared so the fragment keeps no reference to the activity after it is destroyed.
        parentActivity = null;
        System.gc();
        super.onDestroy();
    }

    private void showEnableMoreNotificationDialog() {
        // The dialog is built once and reused; later calls only show it again when it is hidden.
        if (enableMoreNotificationDialog == null) {
            enableMoreNotificationDialog = new CommonDialog(parentActivity, 1, 0, 3);
            enableMoreNotificationDialog.createDialog();
            enableMoreNotificationDialog.setTitle(parentActivity.getString(
                    R.string.enable_notification_access, parentActivity.getString(R.string.samsung_gear)));
            enableMoreNotificationDialog.setMessage(parentActivity.getString(
                    R.string.enable_notification_access_desc, parentActivity.getString(R.string.samsung_gear)));
            enableMoreNotificationDialog.setTextToOkBtn(
                    parentActivity.getString(R.string.enable_notification_access_ok).toUpperCase());
            // Together with setCancelable(false), this makes the dialog impossible to dismiss by
            // touching outside it or by pressing back, so the user must pick one of its two
            // buttons.
            enableMoreNotificationDialog.setCanceledOnTouchOutside(false);
            enableMoreNotificationDialog.setOkBtnListener(v -> {
                enableMoreNotificationDialog.dismiss();
                try {
                    // Opens the system notification listener settings where access can be granted;
                    // if the device has no such screen, the exception is printed and the dialog
                    // stays dismissed.
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parentActivity.startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
            enableMoreNotificationDialog.setCancelBtnListener(v -> {
                enableMoreNotificationDialog.dismiss();
                // Declining closes the dialog and finishes the host activity.
                parentActivity.finish();
            });
            enableMoreNotificationDialog.setCancelable(false);
            enableMoreNotificationDialog.show();
        } else if (!enableMoreNotificationDialog.isShowing()) {
            enableMoreNotificationDialog.show();
        }
    }

    private void dismissEnableMoreNotificationDialog() {
        if (enableMoreNotificationDialog != null && enableMoreNotificationDialog.isShowing()) {
            enableMoreNotificationDialog.dismiss();
        }
    }

    // Greys out incoming call apps when call forwarding (CMC) is active or supported
    private void updateCallAppViewForCmc() {
        // Works on the view model's full app data rather than the filtered list, so each
        // incoming-call app is checked whatever filter is chosen.
        ArrayList<AppData> appList = getViewModel().getAllAppsData();
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                NSLog.i(TAG, "updateCallAppViewForCmc: ", "appList packageName" + appList.get(i).getPackageName());
                // Each app's package name is compared with every predefined incoming-call package.
                for (String packageName : PredefineAppList.INCOMING_CALL_PACKAGES) {
                    if (appList.get(i).getPackageName().equals(packageName)) {
                        NSLog.i(TAG, "updateCallAppViewForCmc: ", "packageName matched ");

                        // With CMC mode on, a matching app is greyed out and marked; otherwise it
                        // is greyed out but unmarked only when the connection type is 2 and CMC is
                        // supported for this device id. If neither holds, its flags stay
                        // unchanged.
                        if (NotificationUtil.isCmcModeEnabled(getContext())) {
                            appList.get(i).getApp().getAppData().setGreyOut(true);
                            appList.get(i).getApp().getAppData().setMarkOnGreyOut(true);
                        } else if (NotificationUtil.getConnectionType(getContext()) == 2 && NotificationUtil.isCMCSupported(getContext(), getDeviceId())) {
                            appList.get(i).getApp().getAppData().setGreyOut(true);
                            appList.get(i).getApp().getAppData().setMarkOnGreyOut(false);
                        }
                    }
                }
            }
        }
    }
}
