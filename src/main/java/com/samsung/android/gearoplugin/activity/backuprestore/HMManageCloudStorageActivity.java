/*
 * Lists the devices that have cloud backups, lets the user tick some of them, and asks the
 * connected device to delete those backups while showing progress. onCreate sends the list request
 * and registers a receiver; replies arrive as broadcasts with message type 8004, and the receiver
 * dispatches on the JSON "msgId". A list reply builds the selectable adapter. The bottom button
 * then runs a network check, a confirmation dialog and processDelete, which sends the delete
 * request and swaps in a progress adapter. Progress and delete replies move currentStatus to
 * finished, and tapping Done resets it. currentStatus decides which replies are accepted. The
 * adapter's selectedList is indexed in step with mDeviceItemsList.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRUIUitl;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown inside a GeneralActivity; onBackPressed finishes that activity instead of popping
 * the fragment.
 */
public class HMManageCloudStorageActivity extends BaseFragment implements IBackPressListener {
    public static final String TAG = "HMManageCloudStorageActivity";
    private HostManagerInterface mHostManagerInterface;
    private List<DeviceItem> mDeviceItemsList;
    private ListView mDeviceListView;
    private Context mContext;
    /**
     * Value last written to every row by the select-all row: true when at least one row was
     * unticked before the tap.
     */
    private boolean selectedAllStatus;
    /**
     * Device every request is addressed to; set from the current device in onCreate only while
     * still null.
     */
    private String mDeviceId;
    private ProgressBar centerProgressBar;
    private TextView centerProgressbarInfoTextView;
    /**
     * Bottom save button reused as the Remove button, and as Done once a delete has finished.
     */
    private LargeSizeTextView mDeleteView;
    private View emptyListView;
    private RelativeLayout selectAllLayoutDivider;
    private View selectAllView;
    private ProgressBar mDeleteProgressBar;
    private TextView mDeleteProgressText;
    private CheckBox selectAllCheckBox;
    /**
     * Owns selectedList, whose index i is the tick state of mDeviceItemsList.get(i), so its length
     * must be reset whenever the list changes size.
     */
    private HMManageCloudStorageListAdapter hmManageCloudStorageListAdapter;
    /**
     * Created in processDelete over mDeleteDeviceList; it marks rows as deleted while progress
     * replies come in.
     */
    private HMManageCloudStorageDeleteListAdapter hmManageCloudStorageDeleteListAdapter;
    /**
     * Kept so processDelete can tell whether a row click listener was installed before clearing
     * it.
     */
    private AdapterView.OnItemClickListener mDeviceListViewItemClickListener = null;
    private DataConnectionDialog mDataConnectionDialog = null;
    private CommonDialog showRestoreDevicesProgress;
    private CommonDialog deleteProgressDialog;
    private CommonDialog cancelDeleteDevicesProgress;
    /**
     * Holds the two-minute fallback posted in onCreateView; it is cleared when a parsed 8004
     * message is handled and in onDestroy.
     */
    private Handler dlgDismissHandler;
    /**
     * Snapshot of the rows selected when the delete was sent; being non-null also marks that a
     * delete has run during this fragment's life.
     */
    private List<DeviceItem> mDeleteDeviceList;
    private CommonDialog gdprErrorDialog = null;
    /**
     * Status goes from NONE to DELETE_INITIATED in processDelete, to DELETE_FINISHED on the delete
     * reply or at 100 percent progress, and back to NONE when Done is tapped.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_DELETE_INITIATED = 1;
    private static final int STATUS_DELETE_FINISHED = 3;
    private int currentStatus = STATUS_NONE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        setHasOptionsMenu(true);
        Activity activity = getActivity();
        mContext = activity;

        View rootView = inflater.inflate(R.layout.activity_manage_cloud_storage, container, false);
        activity.setTitle(R.string.delete_backup_title);
        ((GeneralActivity) Objects.requireNonNull(getActivity())).removeTopRoundedCorner();
        mDeviceListView = rootView.findViewById(R.id.cloudDeviceList);

        setBottomButton(1);
        mDeleteView = getSaveButton();
        mDeleteView.setTextColor(getResources().getColor(R.color.bnr_bottom_button_color));
        mDeleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mDeleteView.setText(R.string.menu_actionbar_remove);
        mDeleteView.setTypeface(Typeface.create("Roboto-Medium", Typeface.BOLD));
        mDeleteView.setTextColor(getResources().getColor(R.color.bottom_button_color_bnr));
        // Stays hidden until updateUIAsPerResponse finds at least one device.
        mDeleteView.setVisibility(View.GONE);
        emptyListView = rootView.findViewById(R.id.emptyListView);
        selectAllLayoutDivider = rootView.findViewById(R.id.backup_restore_item_divider);
        mDeleteProgressBar = rootView.findViewById(R.id.delete_progressbar);
        mDeleteProgressText = rootView.findViewById(R.id.deleteProgressInfo);
        selectAllCheckBox = rootView.findViewById(R.id.item_checkbox);
        selectAllView = rootView.findViewById(R.id.item_select_all_layout);
        // The spinner stays indeterminate while the list is awaited; showDeleteProgress later
        // turns it into a percentage bar.
        mDeleteProgressBar.setIndeterminate(true);

        // Falls back to the empty view if no response arrives within two minutes
        dlgDismissHandler = new Handler();
        dlgDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "dlgDismissHandler()");
                // Progress text that is still visible means no reply has arrived yet to hide it.
                if (mDeleteProgressText != null && mDeleteProgressText.getVisibility() == View.VISIBLE) {
                    mDeleteProgressBar.setVisibility(View.GONE);
                    mDeleteProgressText.setVisibility(View.GONE);
                    mDeleteProgressBar.setIndeterminate(false);
                    emptyListView.setVisibility(View.VISIBLE);
                    mDeviceListView.setEmptyView(emptyListView);
                }
            }
        }, (2 * 60 * 1000));
        setItemClickListener();

        // The button's meaning depends on currentStatus: Remove while NONE, no effect while the
        // delete runs, and Done after it finishes.
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick() - currentStatus: " + currentStatus);
                // Deletion only starts after the network check, which leads to the confirmation
                // dialog.
                if (currentStatus == STATUS_NONE) {
                    checkNetworkStatusBeforeDeletingBackup();
                } else if (currentStatus != STATUS_DELETE_INITIATED) {
                    // Done hides the progress views, returns to NONE and shows the remaining
                    // devices as a selectable list again, or the empty view if none are left.
                    if (currentStatus == STATUS_DELETE_FINISHED) {
                        SALogUtil.insertSALog("751",
                                7423L,
                                "done");
                        if (mDeleteProgressBar != null) {
                            mDeleteProgressBar.setVisibility(View.GONE);
                        }
                        if (mDeleteProgressText != null) {
                            mDeleteProgressText.setVisibility(View.GONE);
                        }
                        currentStatus = STATUS_NONE;
                        updateBottomBarText();

                        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
                            Log.i(TAG, "mDeviceItemsList.size() = " + mDeviceItemsList.size());
                            // A fresh array clears every tick and matches the list's current size
                            // after deleted rows were removed.
                            hmManageCloudStorageListAdapter.selectedList = new boolean[mDeviceItemsList.size()];

                            // prepare puts the selectable adapter back in place of the
                            // delete-progress adapter and restores row clicks.
                            prepare();
                            selectAllView.setVisibility(View.VISIBLE);
                            selectAllLayoutDivider.setVisibility(View.VISIBLE);
                        } else {
                            Log.i(TAG, "currentStatus == STATUS_DELETE_FINISHED emptylist ");
                            // Dropping the adapter makes prepare build a new one the next time a
                            // list is shown.
                            hmManageCloudStorageListAdapter = null;
                            emptyListView.setVisibility(View.VISIBLE);
                            mDeviceListView.setVisibility(View.GONE);
                            selectAllView.setVisibility(View.GONE);
                            selectAllLayoutDivider.setVisibility(View.GONE);
                            mDeleteView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Toggles all rows at once. Example: 3 rows with 2 ticked gives 3 > 2, so all become true;
        // with 3 of 3 ticked, all become false.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int totalCount = hmManageCloudStorageListAdapter.selectedList.length;
                final int checkedCount = getCountChecked();

                if (totalCount > checkedCount) {
                    selectedAllStatus = true;
                } else {
                    selectedAllStatus = false;
                }
                selectAllCheckBox.setChecked(selectedAllStatus);
                for (int i = 0; i < totalCount; i++) {
                    hmManageCloudStorageListAdapter.selectedList[i] = selectedAllStatus;
                }
                hmManageCloudStorageListAdapter.notifyDataSetChanged();
                updateSelectionMenu();
            }
        });

        if (mDeviceItemsList != null) {
            // A rebuilt view (e.g. after a configuration change) requests the list again so it
            // is filled in through the 8004 handler.
            BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId);
        }
        // Logs the screen under id 750, the id used while selecting; 751 is used once a delete has
        // finished.
        SALogUtil.insertSALog("750");
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        BNRUtil.createOptionsMenu(mContext,menu,menuInflater);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.backup_info) {
            if (currentStatus == STATUS_DELETE_FINISHED) {
                SALogUtil.insertSALog("751",
                        7431L,
                        "bnr_more_info");
            } else {
                SALogUtil.insertSALog("750",
                        7431L,
                        "bnr_more_info");
            }
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the replies broadcast by the connection service. The message type is read from the
     * "what" extra, and only type 8004 is processed.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onRecieve broadcast");
            int msgType = intent.getIntExtra("what", -1);
            // Views and resources are used below, so replies reaching a detached fragment are
            // dropped.
            if (!isAdded()) {
                return;
            }
            if (msgType == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String data = intent.getStringExtra("restore_items");
                Log.i(TAG, "data : " + data);
                try {
                    // The payload is a JSON array of which only the first object is read. A
                    // JSONException skips the rest of the handling, including the timer cancel at
                    // the end.
                    JSONArray records = new JSONArray(data);
                    JSONObject jsonObject = records.getJSONObject(0);
                    String msgId = jsonObject.getString("msgId");
                    Log.i(TAG, "msgid :: " + msgId);
                    // A restricted-account error on either the list or the delete request shows
                    // the blocking popup. The early return leaves the fallback timer pending.
                    if ((msgId.equals("bnr_restore_get_devices_list_info") || msgId.equals("bnr_delete_device")) && jsonObject.getInt("error_code") == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                        showGDPRErrorPopup();
                        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
                            showRestoreDevicesProgress.dismiss();
                        }

                        return;
                    }
                    // List replies are applied only while NONE, so a list reply arriving during or
                    // after a delete is dropped.
                    if (currentStatus == STATUS_NONE && msgId.equals("bnr_restore_get_devices_list_info")) {

                        String items = null;

                        JSONArray m_data = jsonObject.getJSONArray("items");
                        Log.i(TAG, "items :: " + m_data);
                        items = m_data.toString();
                        if (items != null) {
                           updateUIAsPerResponse(items);
                        }

                        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
                            showRestoreDevicesProgress.dismiss();
                        }
                    } else if (currentStatus != STATUS_NONE && msgId.equals("bnr_delete_device")) {
                        Log.i(TAG, "For bnr_delete_device");
                        JSONArray m_data = jsonObject.getJSONArray("items");
                        int errorCode = jsonObject.getInt("error_code");
                        Log.i(TAG, "For bnr_delete_device errorcode : " + errorCode);
                        // Error code 1 is treated as a connectivity failure; the remaining steps
                        // still run afterwards.
                        if (errorCode == 1) {
                            checkNetworkStatusIfNetworkError();
                        }
                        if (m_data != null) {
                            currentStatus = STATUS_DELETE_FINISHED;
                            updateBottomBarText();
                           updateUIAfterDelete(m_data);
                        }
                        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                            deleteProgressDialog.dismiss();
                        }
                        if (cancelDeleteDevicesProgress != null && cancelDeleteDevicesProgress.isShowing()) {
                            cancelDeleteDevicesProgress.dismiss();
                        }

                    } else if (currentStatus != STATUS_NONE && msgId.equals("bnr_delete_progress")) {
                        Log.i(TAG, "For bnr_delete_progress");
                        JSONArray m_data = jsonObject.getJSONArray("items");
                       updateProgressForDelete(m_data);
                    } else if (currentStatus != STATUS_NONE && msgId.equals("bnr_delete_cancel")) {
                        Log.i(TAG, "For bnr_delete_cancel");
                        JSONArray m_data = jsonObject.getJSONArray("items");
                        updateUIAfterCancel(m_data);
                        if (cancelDeleteDevicesProgress != null && cancelDeleteDevicesProgress.isShowing()) {
                            cancelDeleteDevicesProgress.dismiss();
                        }
                        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
                            deleteProgressDialog.dismiss();
                        }
                    }

                    // Reached only for a parsed 8004 message that got past the restricted-error
                    // return, and cancels the two-minute fallback.
                    dlgDismissHandler.removeCallbacksAndMessages(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs after a delete reply with error code 1 and makes the same three-way choice as
     * checkNetworkStatusBeforeDeletingBackup. Its OK button and Wi-Fi branch only log, a toast
     * covers the no-Wi-Fi case, and Retry goes through the full pre-delete check.
     */
    private void checkNetworkStatusIfNetworkError() {
        boolean isWifiConnected = DataConnectionDialog.canDisplayBNRActivity(mContext);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "For bnr_delete_device errorcode 1");
                }
            });
            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeDeletingBackup();
                }
            });
            mDataConnectionDialog.showDataConnectionDialog();
        } else if (isWifiConnected) {
            Log.i(TAG, "For bnr_delete_device errorcode 1");
        } else {
            String msg_nowifi_error = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, msg_nowifi_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes every row whose id matches, ignoring case, a "device_id" in the reply. The backward
     * loop keeps removals from shifting unvisited rows. Example: [A, B, C] with reply [b] becomes
     * [A, C], and selectedList becomes a fresh array of length 2.
     */
    private void updateUIAfterCancel(JSONArray m_data) {
        for (int i = mDeviceItemsList.size() - 1; i >= 0; i--) {
            DeviceItem ditem = mDeviceItemsList.get(i);
            for (int j = 0; j < m_data.length(); j++) {
                try {
                    JSONObject jsonObject;
                    jsonObject = m_data.getJSONObject(j);
                    if (ditem.mDeviceId.equalsIgnoreCase(jsonObject.getString("device_id"))) {
                        mDeviceItemsList.remove(ditem);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        hmManageCloudStorageListAdapter.selectedList = new boolean[mDeviceItemsList.size()];
        prepare();
    }

    /**
     * Counts all entries and those whose "status" is "success", ignoring case, and marks each
     * successful device as deleted in the delete adapter. An entry that fails to parse still
     * counts toward the total.
     */
    private void updateProgressForDelete(JSONArray m_data) {
        Log.i(TAG, "update Progress for delete.");
        int total = 0, deleted = 0;

        for (int i = 0; i < m_data.length(); i++) {
            total++;
            JSONObject jsonObject;
            try {
                jsonObject = m_data.getJSONObject(i);
                if ("success".equalsIgnoreCase(jsonObject.getString("status"))) {
                    deleted++;

                    // Matches ids ignoring case and stops at the first match from the end of the
                    // snapshot.
                    for (int j = mDeleteDeviceList.size() - 1; j >= 0; j--) {
                        DeviceItem ditem = mDeleteDeviceList.get(j);
                        if (ditem.mDeviceId.equalsIgnoreCase(jsonObject.getString("device_id"))) {
                            hmManageCloudStorageDeleteListAdapter.addDeviceToDeletedList(ditem);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "total=" + total + " deleted=" + deleted);

        // total is at least 1 whenever the items array is non-empty; an empty array gives 0
        // percent. Example: 3 entries with 2 marked "success" gives 200 / 3 = 66, since
        // integer division truncates.
        int percentage = total == 0 ? 0 : (deleted * 100) / total;
        // A result of 100 switches the status to finished and requests a fresh list.
        updateDeleteProgress(percentage);
        hmManageCloudStorageDeleteListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The action bar title is set on each start, so it is restored when the fragment becomes
        // visible again.
        initActionBar(getString(R.string.delete_backup_title));
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // The permission argument limits delivery to broadcasters that hold that permission.
        getActivity().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }
        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
            showRestoreDevicesProgress.dismiss();
            showRestoreDevicesProgress = null;
        }
        try {
            if (null != mReceiver) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "catching IllegalArgumentException in onDestroy()");
            Log.e(TAG, "Error: " + e);
        }
        if (gdprErrorDialog != null) {
            if (gdprErrorDialog.isShowing()) {
                gdprErrorDialog.dismiss();
            }
            gdprErrorDialog = null;
        }
        mContext = null;
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    /**
     * The select-all box is ticked only when every row is ticked, and Remove is enabled only when
     * at least one is. With no adapter both counts are 0, so the box shows ticked and Remove is
     * disabled.
     */
    public void updateSelectionMenu() {
        int totalCount = 0;
        int checkedCount = 0;
        if ((hmManageCloudStorageListAdapter != null) && (hmManageCloudStorageListAdapter.selectedList != null)) {
            totalCount = hmManageCloudStorageListAdapter.selectedList.length;
            checkedCount = getCountChecked();
        }
        Log.i(TAG, "updateSelectionMenu() starts ... totalCount : " + totalCount + " checkedCount : " + checkedCount);
        if (checkedCount == totalCount) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        if (checkedCount == 0) {
            mDeleteView.setEnabled(false);
            mDeleteView.setAlpha(0.4f);
        } else {
            mDeleteView.setEnabled(true);
            mDeleteView.setAlpha(1f);
        }
    }

    /**
     * When the data-connection dialog is needed, its OK button goes on to confirmation and Retry
     * repeats this check. Otherwise Wi-Fi goes straight to confirmation, and no Wi-Fi shows a
     * toast.
     */
    private void checkNetworkStatusBeforeDeletingBackup() {

        boolean isWifiConnected = DataConnectionDialog.canDisplayBNRActivity(mContext);
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAndDelete();
                }
            });
            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeDeletingBackup();
                }
            });
            mDataConnectionDialog.showDataConnectionDialog();
        } else if (isWifiConnected) {
            confirmAndDelete();
        } else {
            String msg_nowifi_error = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, msg_nowifi_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    /**
     * Shows a confirmation with a plural message for the ticked count; for example, 2 ticked rows
     * selects the plural form for 2. Only OK reaches processDelete, and Cancel just closes the
     * dialog.
     */
    private void confirmAndDelete() {

        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 4);
        commonDialog.createDialog();
        int totalCount = getNumberOfItemsSelected();
        String quantityMsg = getActivity().getResources().getQuantityString(R.plurals.delete_backup_item, totalCount, totalCount);
        commonDialog.setMessage(quantityMsg);
        commonDialog.setTextToCancelBtn(mContext.getString(R.string.cancel));
        commonDialog.setOkBtnEnable(true);

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                processDelete();
            }
        });
    }

    /**
     * Sets DELETE_INITIATED first, so the receiver accepts delete replies from then on. It then
     * sends the ticked devices in list order as {"msgId":"bnr_delete_device","data":[...]} with
     * type 8003 and replaces the selectable list with the progress list.
     */
    private void processDelete() {
        currentStatus = STATUS_DELETE_INITIATED;
        // The capacity is the total row count, an upper bound on how many can be selected.
        mDeleteDeviceList = new ArrayList<>(hmManageCloudStorageListAdapter.selectedList.length);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < hmManageCloudStorageListAdapter.selectedList.length; i++) {
            Log.i(TAG, " " + i + " " + hmManageCloudStorageListAdapter.selectedList[i]);
            if (hmManageCloudStorageListAdapter.selectedList[i]) {
                mDeleteDeviceList.add(mDeviceItemsList.get(i));
                jsonArray.put(mDeviceItemsList.get(i).getDeviceIdJSSON());
            }
        }

        SALogUtil.insertSALog("750",
                7422L,
                "delete",
                String.valueOf(jsonArray.length()));
        Log.i(TAG, "processDelete() data count to delete : " + jsonArray.length());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", "bnr_delete_device");
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "processDelete() JSONEXception occured, it is unexpected situation");
        }
        mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_DELETE_DEVICE, mDeviceId, 8003, jsonObject.toString());

        hmManageCloudStorageDeleteListAdapter = new HMManageCloudStorageDeleteListAdapter(mContext, mDeleteDeviceList);
        mDeviceListView.setAdapter(hmManageCloudStorageDeleteListAdapter);
        mDeviceListView.setDivider(getResources().getDrawable(R.drawable.delete_progress_list_divider));
        // Row taps are turned off during the delete so selectedList cannot change under the
        // progress list; prepare installs the listener again later.
        if (mDeviceListViewItemClickListener != null) {
            Log.i(TAG, "processDelete() mDeviceListViewItemClickListener not null");
            mDeviceListView.setOnItemClickListener(null);
        }
        selectAllView.setVisibility(View.GONE);
        selectAllLayoutDivider.setVisibility(View.GONE);
        mDeleteProgressText.setVisibility(View.VISIBLE);

        // While DELETE_INITIATED the button keeps its Remove label but is disabled, so taps during
        // the delete do nothing.
        updateBottomBarText();
        showDeleteProgress();

    }

    /**
     * Counts ticked entries; it is used for the dialog's plural form and the single or multiple
     * progress message.
     */
    private int getNumberOfItemsSelected() {
        int count = 0;
        for (int i = 0; i < hmManageCloudStorageListAdapter.selectedList.length; i++) {
            if (hmManageCloudStorageListAdapter.selectedList[i]) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Each tap flips the tick at that row's position, then updates the select-all box and the
     * button before redrawing.
     */
    private void setItemClickListener() {
        mDeviceListView.setOnItemClickListener(mDeviceListViewItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hmManageCloudStorageListAdapter.selectedList[position] = !hmManageCloudStorageListAdapter.selectedList[position];
                updateSelectionMenu();
                hmManageCloudStorageListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reattaches the existing selectable adapter, or creates one from mDeviceItemsList when there
     * is none. It then turns on selection and refreshes the select-all box and button.
     */
    private void prepare() {
        Log.i(TAG, "prepare() start`s, ");

        if (hmManageCloudStorageListAdapter != null) {
            mDeviceListView.setAdapter(hmManageCloudStorageListAdapter);
            mDeviceListView.setDivider(getResources().getDrawable(R.drawable.delete_device_list_divider));
        } else {
            hmManageCloudStorageListAdapter = new HMManageCloudStorageListAdapter(mContext, mDeviceItemsList);
        }
        setItemClickListener();
        hmManageCloudStorageListAdapter.selectionEnabled = true;
        hmManageCloudStorageListAdapter.notifyDataSetChanged();
        updateSelectionMenu();
    }

    @Override
    public boolean onBackPressed() {
        Log.i(TAG, "onBackPressed() starts : ");
        if (currentStatus == STATUS_NONE) {
            SALogUtil.insertSALog("750",
                    1000L,
                    "up_button");
        } else {
            SALogUtil.insertSALog("751",
                    1000L,
                    "up_button");
        }
        Objects.requireNonNull(getActivity()).finish();
        return true;
    }

    /**
     * Sends a bare {"msgId":"bnr_delete_cancel"} with type 8003; the reply is handled in the
     * receiver's bnr_delete_cancel branch.
     */
    private void cancelDelete() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", "bnr_delete_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "delete cancel JSONEXception occured, it is unexpected situation");
        }
        mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_DELETE_CANCEL, mDeviceId, 8003, jsonObject.toString());
    }

    /**
     * NONE restores the Remove label and disables the button until updateSelectionMenu sees a
     * tick. DELETE_INITIATED only disables it, and DELETE_FINISHED shows Done and enables it.
     */
    private void updateBottomBarText() {
        Log.i(TAG,"updateBottomBarText(currentStatus: " + currentStatus + ")");
            switch (currentStatus) {
                case STATUS_NONE:
                    mDeleteView.setText(getResources().getText(R.string.menu_actionbar_remove));
                    updateDeleteButton(false);
                    break;

                case STATUS_DELETE_INITIATED:
                    updateDeleteButton(false);
                    break;

                case STATUS_DELETE_FINISHED:
                    mDeleteView.setText(getResources().getText(R.string.done_button_text));
                    updateDeleteButton(true);
                    break;

                default:
                    break;
            }
    }

    /**
     * Non-cancelable loading dialog. The early return keeps at most one open, and the receiver
     * dismisses it when the list or a restricted error arrives.
     */
    private void showRestoreItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        if (showRestoreDevicesProgress != null && showRestoreDevicesProgress.isShowing()) {
            return;
        }
        showRestoreDevicesProgress = new CommonDialog(mContext, 0, 4, 0);
        showRestoreDevicesProgress.createDialog();
        showRestoreDevicesProgress.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        showRestoreDevicesProgress.setCanceledOnTouchOutside(false);
        showRestoreDevicesProgress.setCancelable(false);
    }

    private void updateDeleteButton(boolean isEnable) {
        mDeleteView.setEnabled(isEnable);
        // Enabled buttons use 0.85 alpha and disabled ones 0.28; updateSelectionMenu uses 1 and
        // 0.4 instead.
        float alpha = isEnable ? 0.85f : 0.28f;
        mDeleteView.setAlpha(alpha);
    }

    /**
     * Starts a determinate bar at 0. The message is chosen from the ticks, which selectedList
     * still holds at this point.
     */
    private void showDeleteProgress() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        mDeleteProgressBar.setIndeterminate(false);
        mDeleteProgressBar.setVisibility(View.VISIBLE);
        mDeleteProgressBar.setProgress(0);
        if (getNumberOfItemsSelected() > 1) {
            mDeleteProgressText.setText(getResources().getString(R.string.info_delete_progress_multiple));
        } else {
            mDeleteProgressText.setText(getResources().getString(R.string.info_delete_progress_one));
        }
    }

    /**
     * A value of 100 marks the delete finished and requests the list again.
     */
    private void updateDeleteProgress(int progress) {
        mDeleteProgressBar.setIndeterminate(false);
        mDeleteProgressBar.setProgress(progress);
        if (progress == 100) {
            Log.d(TAG, "Delete completed");
            currentStatus = STATUS_DELETE_FINISHED;
            BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId);
        }
    }

    /**
     * Uses the context saved earlier, since the activity is already finishing when navigation is
     * requested.
     */
    private void closeAndNavigateUp() {
        Objects.requireNonNull(getActivity()).finish();
        BNRUIUitl.navigateAccountBackupPage(mContext);
    }

    /**
     * For each reply entry, removes rows whose id equals "device_id" exactly (case matters here,
     * unlike the cancel path) unless "result" is "failed" in any case. Example: [{A, success}, {B,
     * failed}] removes A and keeps B. A JSONException stops the loop, but the completion text is
     * still set.
     */
    private void updateUIAfterDelete(JSONArray data) {
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = (JSONObject) data.get(i);
                Log.i(TAG, "delete json " + obj.getString("device_id"));
                for (int j = mDeviceItemsList.size() - 1; j >= 0; j--) {
                    Log.i(TAG, "scan item at" + j + " " + mDeviceItemsList.get(j).mDeviceId);
                    if (((obj.getString("device_id")).equals(mDeviceItemsList.get(j).mDeviceId)) &&
                            !(obj.getString("result")).equalsIgnoreCase("failed")) {
                        Log.i(TAG, "delete item at" + j + " " + mDeviceItemsList.get(j).mDeviceId);
                        mDeviceItemsList.remove(j);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDeleteProgressText.setText(getResources().getText(R.string.all_items_deleted));
        SALogUtil.insertSALog("751");
    }

    /**
     * Replaces mDeviceItemsList with the parsed list and hides the spinner. A non-empty list gets
     * a new selectable adapter and visible controls; an empty one shows the empty view.
     */
    private void updateUIAsPerResponse(String data) {
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);

        // The backup-count log is sent only for lists that arrive after a delete was started here.
        if (mDeleteDeviceList != null) {
            BNRUtil.updateSALogForBackupCount(mContext, mDeviceItemsList.size());
        }
        mDeleteProgressBar.setVisibility(View.GONE);
        mDeleteProgressText.setVisibility(View.GONE);
        mDeleteProgressBar.setIndeterminate(false);
        if ((mDeviceItemsList != null && mDeviceItemsList.size() > 0)) {

            hmManageCloudStorageListAdapter = new HMManageCloudStorageListAdapter(mContext, mDeviceItemsList);

            mDeviceListView.setAdapter(hmManageCloudStorageListAdapter);
            mDeviceListView.setDivider(getResources().getDrawable(R.drawable.delete_device_list_divider));
            selectAllView.setVisibility(View.VISIBLE);
            selectAllLayoutDivider.setVisibility(View.VISIBLE);
            mDeleteView.setVisibility(View.VISIBLE);
            prepare();
        } else {
            hmManageCloudStorageListAdapter = null;
            emptyListView.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            selectAllLayoutDivider.setVisibility(View.GONE);
            mDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts ticked entries in selectedList and assumes the adapter exists.
     */
    private int getCountChecked() {
        int count = 0;

        for (boolean b : hmManageCloudStorageListAdapter.selectedList) {
            if (b) {
                count++;
            }
        }
        return count;
    }


    /**
     * The dialog is created once and reused. Its OK button resets the auto-backup status, then
     * closes this screen and opens the account backup page.
     */
    private void showGDPRErrorPopup() {
        Log.i(TAG, "showGDPRErrorPopup() - called");
        if (gdprErrorDialog == null) {
            gdprErrorDialog = BNRUIUitl.createGDPRErrorDialog(mContext);
            gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BNRUtil.resetAutoBackupStatus();
                    closeAndNavigateUp();
                }
            });
        }
        gdprErrorDialog.show();
    }
}
