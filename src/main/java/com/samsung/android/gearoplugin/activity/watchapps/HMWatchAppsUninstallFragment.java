/*
 * Lets the user pick removable watch apps, downloaded fonts and input methods and uninstall them
 * from the connected watch. When the my-apps-in-settings feature is on, the lists come from
 * HostManagerInterface for the current device and are passed to
 * HMWatchAppsUninstallFragmentAdapter, which holds the check states and runs the uninstall. A
 * select-all checkbox, a "selected" count label and the uninstall button are kept in step with the
 * adapter's count. Batch results arrive through a main-looper Handler registered with
 * HostManagerInterface; it refreshes the lists and collects uninstalled package names, which go
 * back to the calling activity on back. A broadcast for newly installed apps reloads the lists
 * while the screen is open.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class HMWatchAppsUninstallFragment extends BaseFragment implements IBackPressListener {
    private static final String TAG = "HMWatchAppsUninstallFragment";
    /**
     * Extra key under which the uninstalled package names are returned in the activity result.
     */
    public static final String PACKGE_NAME_LIST = "packge_name_list";
    private TextView mTextAll;
    private ListView mUninstallappList;
    private Context mContext;
    private CheckBox mSelectAllCheckBox;
    private HostManagerInterface mHostManagerInterface;
    private ArrayList<MyAppsSetup> mMyAppsSetupList;
    private ArrayList<MyAppsSetup> mWatchAppList;
    private HMWatchAppsUninstallFragmentAdapter mAdapter;
    private ArrayList<FontsSetup> mFontsDownloadedSetupList = null;
    private ArrayList<IMESetup> mIMESetupList = null;
    private String mDeviceId = null;
    /**
     * Cached number of checked rows, refreshed from the adapter before the label and button are
     * updated.
     */
    private int mcountCheck = 0;
    private CommonDialog mDataCheckDialog = null;
    private Handler mMultipleHandler;
    private int mListPosition;
    private TextView mUninstallApp;
    /**
     * Collects names across every uninstall batch while the screen is open, so a later batch adds
     * to earlier ones rather than replacing them.
     */
    private ArrayList<String> mUninstallSuccessList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_watchapp_uninstall_fragment, container, false);
        mContext = getActivity();
        getActivity().setTitle(R.string.uninstall_app);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.gearoplugin.ACTION_WAPP_IS_INSTALLED");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment's view setup.
        mContext.registerReceiver(mWappInstalledBroadcastReceiver, intentFilter);
        LoggerUtil.insertLog(getActivity(), "S015", "Delete App");
        // Fetched before startActionMode, which calls setVisibility on it without a null check.
        mUninstallApp = getSaveButton();

        mUninstallApp.setTextColor(getResources().getColor(R.color.normal_text_color));
        startActionMode();
        mUninstallappList = view.findViewById(R.id.watchapps_uninstall_list);
        // Runs after startActionMode, so the checkbox and label exist before loadRemovableAppsList
        // builds the adapter; the checkbox listener reads mAdapter only when clicked.
        loadRemovableAppsList();
        return view;
    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAllCount();
        mListPosition = getActivity().getIntent().getIntExtra("appListNum", 0);
        Log.i(TAG, "onCreate mListPosition : " + mListPosition);
        // When select-all is already ticked, the tick is reapplied to every row so items loaded
        // since are checked too; otherwise the rows just redraw.
        if (mSelectAllCheckBox.isChecked()) {
            mAdapter.setCheck(mSelectAllCheckBox.isChecked());
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mcountCheck = mAdapter.countCheckAppList();
        checkUninstallApp();
        updateCountCheck();
        addHandler();
    }

    /**
     * Ends the activity when no HostManagerInterface instance is available, since nothing can be
     * loaded or uninstalled without it.
     */
    public void loadRemovableAppsList() {
        Log.i(TAG, "loadRemovableAppsList() ");
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface == null) {
            getActivity().finish();
            return;
        }

        if (Utilities.isMyAppsInSettingSupport()) {
            initActionBar(getString(R.string.uninstall_app));
        } else {
            initActionBar(getString(R.string.menu_actionbar_uninstall));
        }

        setUpButtonListener("291");

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        setBottomButton(1);
        // Fonts from the launching intent are the only list used when the feature is off; with the
        // feature on, setRemovableAppsList replaces them with the device's own font list.
        mFontsDownloadedSetupList = getActivity().getIntent().getParcelableArrayListExtra("font_app_uninstall_list");
        if (Utilities.isMyAppsInSettingSupport()) {
            Log.i(TAG, "isMyAppsInSettingSupport() is true!!!");
            setRemovableAppsList();
        }

        // On the first call mAdapter is still null, so the setters inside setRemovableAppsList are
        // skipped and the lists reach the adapter through this constructor instead.
        initAdapter();
        // The button starts disabled at half opacity; checkUninstallApp enables it once the
        // adapter reports a selection.
        if (mUninstallApp != null) {
            mUninstallApp.setText(R.string.uninstall);
            mUninstallApp.setEnabled(false);
            mUninstallApp.setAlpha(0.5f);
            mUninstallApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.uninstallApp();
                }
            });
        }

        if (mUninstallappList != null) {
            mUninstallappList.setAdapter(mAdapter);
            mUninstallappList.setItemsCanFocus(true);
        }
    }

    /**
     * Only ever disables the button; enabling is left to checkUninstallApp. With nothing checked
     * the label is formatted with 0 and the button goes dim.
     */
    public void updateCountCheck() {
        if (mAdapter != null) {
            mcountCheck = mAdapter.countCheckAppList();
        }
        String mTexttext = String.format(getResources().getString(R.string.list_selected), mcountCheck);
        mTextAll.setText(mTexttext);
        if (mcountCheck <= 0) {
            if (mUninstallApp != null) {
                mUninstallApp.setEnabled(false);
                mUninstallApp.setAlpha(0.5f);
            }
        }
    }

    /**
     * The button follows the adapter's isHideUninstall flag (true enables it), and the header
     * checkbox mirrors whether the adapter reports every row checked.
     */
    public void checkUninstallApp() {
        if (mUninstallApp != null) {
            if (mAdapter.isHideUninstall()) {
                mUninstallApp.setEnabled(true);
                mUninstallApp.setAlpha(1f);
            } else {
                mUninstallApp.setEnabled(false);
                mUninstallApp.setAlpha(0.5f);
            }
        }
        if (mAdapter.isCheckBoxAll()) {
            mSelectAllCheckBox.setChecked(true);
        } else {
            mSelectAllCheckBox.setChecked(false);
        }
    }

    /**
     * Fetches apps, fonts and input methods for mDeviceId and keeps only apps that are removable
     * and displayable; for example 5 apps with 2 not removable and 1 not displayable leave 2 rows.
     */
    private void setRemovableAppsList() {
        if (mHostManagerInterface != null) {
            mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
            mFontsDownloadedSetupList = mHostManagerInterface.getFontsSetup(mDeviceId);
            mIMESetupList = mHostManagerInterface.getIMESetup(mDeviceId);
        }
        if (mWatchAppList == null) {
            mWatchAppList = new ArrayList<MyAppsSetup>();
        }
        // The same list object is cleared and refilled rather than replaced; if the device returns
        // no app list it stays empty.
        mWatchAppList.clear();
        if (mMyAppsSetupList != null) {
            int len = mMyAppsSetupList.size();
            for (int i = 0; i < len; i++) {
                if (mMyAppsSetupList.get(i).isRemovable() && !mMyAppsSetupList.get(i).isNotDisplayable()) {
                    Log.i(TAG, "setRemovableAppsList : name :  " + mMyAppsSetupList.get(i).getName() + " isNotDisplayable:" + mMyAppsSetupList.get(i).isNotDisplayable());
                    mWatchAppList.add(mMyAppsSetupList.get(i));
                }
            }
            if (mAdapter != null) {
                mAdapter.setAppsList(mWatchAppList);
            }
        }
        // Pushes all three lists to the adapter, including the font and IME lists fetched above.
        if (mAdapter != null) {
            mAdapter.setAppsList(mWatchAppList);
            mAdapter.setFontList(mFontsDownloadedSetupList);
            mAdapter.setIMEList(mIMESetupList);
        }
    }

    /**
     * Total = apps + fonts + input methods. Only with the feature on, a total of 0 swaps the list
     * for the blank layout and restores the normal action bar.
     */
    private void checkAllCount() {
        int allcount = 0;
        if (mWatchAppList != null) {
            allcount = mWatchAppList.size();
        }
        if (mFontsDownloadedSetupList != null) {
            allcount += mFontsDownloadedSetupList.size();
        }
        if (mIMESetupList != null) {
            allcount += mIMESetupList.size();
        }
        if (Utilities.isMyAppsInSettingSupport()) {
            Log.i(TAG, "allcount : " + allcount);
            if (allcount == 0) {
                getActivity().findViewById(R.id.watchapps_uninstall_blank_layout).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.listview_container).setVisibility(View.GONE);
                changeActionBar();
            }
        }
    }

    /**
     * Creates the adapter once; later calls keep the existing one, whose data is then changed only
     * through its setters.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new HMWatchAppsUninstallFragmentAdapter(this, getActivity(),
                    R.layout.item_watchappuninstalllist_fragment, mWatchAppList,
                    mIMESetupList, mFontsDownloadedSetupList);
        } else {
            Log.i(TAG, "mAdapter is not null.");
        }
    }

    /**
     * Replaces the action bar's home and title with a custom view holding the select-all checkbox
     * and count label. Each call inflates a new view and rebinds mSelectAllCheckBox and mTextAll
     * to it.
     */
    public void startActionMode() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View inflaterview = mInflater.inflate(R.layout.actionbar_checkbox_view, null);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSelectAllCheckBox = (CheckBox) inflaterview.findViewById(R.id.select_all_checkbox);
        mTextAll = (LargeSizeTextView) inflaterview.findViewById(R.id.select_all_textview);

        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the header state to every row, then recounts, relabels and re-evaluates
                // the button.
                mAdapter.setCheck(mSelectAllCheckBox.isChecked());
                mAdapter.notifyDataSetChanged();
                mcountCheck = mAdapter.countCheckAppList();
                String mTexttext = String.format(getResources().getString(R.string.list_selected), mcountCheck);
                mTextAll.setText(mTexttext);
                checkUninstallApp();
            }
        });
        getSupportActionBar().setCustomView(inflaterview);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Makes the button visible again in case changeActionBar hid it when the list became
        // empty.
        mUninstallApp.setVisibility(View.VISIBLE);
        String mTexttext = String.format(getResources().getString(R.string.list_selected), mcountCheck);
        mTextAll.setText(mTexttext);
    }

    /**
     * Restores the standard action bar with home navigation and hides the uninstall button; used
     * when nothing is left to remove.
     */
    public void changeActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        initAdapter();
        mUninstallApp.setVisibility(View.GONE);
    }

    /**
     * Only swaps the field's reference; the adapter is not given the new list here.
     */
    public void updateButton(ArrayList<MyAppsSetup> addedWatchApps) {
        mWatchAppList = addedWatchApps;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        if (mHostManagerInterface != null) {
            // Unregistering the handler stops batch results from being delivered to this fragment
            // after it is gone.
            mHostManagerInterface.setMultipleUninstallHandler(null);
            mHostManagerInterface = null;
        }
        if (mUninstallappList != null) {
            mUninstallappList.setAdapter(null);
            mUninstallappList.setOnKeyListener(null);
            mUninstallappList = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }

        if (mUninstallSuccessList != null) {
            mUninstallSuccessList.clear();
            mUninstallSuccessList = null;
        }
        if (mWatchAppList != null) {
            mWatchAppList.clear();
            mWatchAppList = null;
        }
        if (mWappInstalledBroadcastReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mWappInstalledBroadcastReceiver);
        }
        hideDataCheckDialog();
        mDataCheckDialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void addHandler() {
        // Runs on the main thread. It closes the progress dialog, clears the adapter's checks,
        // reloads the lists, shows the blank state if empty and toasts the success count. A
        // successList of 3 names toasts the plural text for 3 and adds 3 names; a null list gives
        // 0.
        mMultipleHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                final String[] successList = bundle.getStringArray("successList");
                bundle.getStringArray("failureList");
                hideDataCheckDialog();
                if (mAdapter != null) {
                    mAdapter.clearCount();
                }
                updateCountCheck();
                int uninstallSuccessLen = successList != null ? successList.length : 0;
                setRemovableAppsList();
                checkAllCount();
                mAdapter.notifyDataSetChanged();
                showUninstalledToast(uninstallSuccessLen);
                // Update Succes List
                if (successList != null && successList.length > 0) {
                    for (String pkgName : successList) {
                        Log.i(TAG, "Packagename UninstallSuccess:" + pkgName);
                        mUninstallSuccessList.add(pkgName);
                    }
                }
            }
        };
        HostManagerInterface.getInstance().setMultipleUninstallHandler(mMultipleHandler);
    }

    /**
     * Cancels only a dialog that is currently showing; any exception from cancelling is logged and
     * swallowed so the result handling above continues.
     */
    public void hideDataCheckDialog() {
        Log.i(TAG, "hideDataCheckDialog()");
        try {
            if (mDataCheckDialog != null && mDataCheckDialog.isShowing()) {
                mDataCheckDialog.cancel();
                mDataCheckDialog = null;
            } else {
                Log.i(TAG, "mDataCheckdialog is null.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception at hideDataCheckDialog");
        }
    }

    public void showUninstalledToast(int uninstallSuccessCount) {
        String toastText = getResources().getQuantityString(R.plurals.uninstall_toast_text,
                uninstallSuccessCount, uninstallSuccessCount);
        showSnackbarAndToast(toastText);
    }

    public void showloadingIcon() {
        Log.i(TAG, "showloadingIcon()");
        if (mDataCheckDialog == null) {
            // The dialog object is kept and reused on later uninstalls; only a null field creates
            // a new one.
            mDataCheckDialog = new CommonDialog(getActivity(), 0, 4, 0);
        }
        mDataCheckDialog.createDialog();
        mDataCheckDialog.setMessage(getResources().getString(R.string.clocks_uninstalling));
        mDataCheckDialog.setCanceledOnTouchOutside(false);
        // Consuming every key, Back included, keeps the progress dialog up until the result
        // handler closes it.
        mDataCheckDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public void setUpButtonListener(String imgMapInfo) {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "setUpButtonListener");
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (mUninstallSuccessList != null && mUninstallSuccessList.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(PACKGE_NAME_LIST, mUninstallSuccessList);
            getActivity().setResult(FragmentActivity.RESULT_FIRST_USER, intent);
        }
        getActivity().finish();
        return false;
    }

    private BroadcastReceiver mWappInstalledBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the adapter already exists, then brings the list back in place of
            // the blank layout.
            if (intent.getAction().equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WAPP_IS_INSTALLED")) {
                Log.i(TAG, "UIUpdatecheck : received message ACTION_WAPP_INSTALLED ");
                if (mAdapter != null) {
                    setRemovableAppsList();
                    getActivity().findViewById(R.id.listview_container).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.watchapps_uninstall_blank_layout).setVisibility(View.GONE);
                    // Rebuilds the select-all action bar, which changeActionBar may have removed
                    // when the list had emptied.
                    startActionMode();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
