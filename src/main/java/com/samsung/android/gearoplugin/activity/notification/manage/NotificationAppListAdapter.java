/*
 * Adapts a list of NotificationAppData rows to a RecyclerView for managing which apps send
 * notifications. Each row's category ordinal is its view type: getItemViewType picks it,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row and wires
 * its click handlers. The option row holds an "all apps" switch, derived from the current marks,
 * and a switch for apps installed later. App rows toggle one app's mark, or show a dialog first
 * for the message and email entries. Mark changes go to NSHostManager with the current device ID
 * and then to the view model. The context field is set in onCreateViewHolder and used by later
 * click handlers, and counts of all-switch taps are sent when the adapter is detached.
 */
package com.samsung.android.gearoplugin.activity.notification.manage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.hidden.NotificationHistoryFragment;
import com.samsung.android.gearoplugin.activity.notification.manage.viewHolder.ListTitleViewHolder;
import com.samsung.android.gearoplugin.activity.notification.manage.viewHolder.ListViewHolder;
import com.samsung.android.gearoplugin.activity.notification.manage.viewHolder.OptionContainerViewHolder;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.LoggingInfo;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.NotificationAppData;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;

public class NotificationAppListAdapter extends RecyclerView.Adapter {

    private static final String TAG = NotificationAppListAdapter.class.getSimpleName();

    /**
     * Backing list for every position lookup. setItems replaces it without calling any notify
     * method.
     */
    private ArrayList<NotificationAppData> items;

    /**
     * Taken from the parent in onCreateViewHolder and stays null until the first view holder is
     * created. Every dialog, intent and logging call reuses it.
     */
    private Context context;

    private ManageNotificationsViewModel viewModel;

    /**
     * Counts taps on the title row. Rebinding does not reset it, so taps add up across binds until
     * the fifth one.
     */
    private int hiddenMenuTrialCount;

    private NSHostManager nSHostManagerInterface;

    /**
     * Gathers how often the all switch was turned on or off while the list was shown.
     */
    private LoggingInfo allSwitchLoggingInfo;

    NotificationAppListAdapter(ArrayList<NotificationAppData> items, ManageNotificationsViewModel viewModel) {
        this.nSHostManagerInterface = NSHostManager.getInstance();
        this.hiddenMenuTrialCount = 0;
        this.items = items;
        this.viewModel = viewModel;
        allSwitchLoggingInfo = new LoggingInfo();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Sends the gathered all-switch counts once, when the adapter leaves its RecyclerView.
        NotificationLoggingUtils.sendSALogForAllCheckSwitchCount(allSwitchLoggingInfo);
    }

    void setItems(ArrayList<NotificationAppData> updatedItems) {
        items = updatedItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // viewType is the category ordinal produced by getItemViewType, so values()[viewType] maps
        // it back to the category. The two option categories share one layout and holder.
        NotificationConstants.NotificationListCategory viewCategoryType =
                NotificationConstants.NotificationListCategory.values()[viewType];
        switch (viewCategoryType) {
            case OPTION_CONTAINER:
            case SYNCING_WITH_WATCH: {
                View optionItemContainerLayout = LayoutInflater.from(context).inflate(
                        R.layout.notification_item_option_container, parent, false);
                return new OptionContainerViewHolder(optionItemContainerLayout);
            }
            case TITLE: {
                View titleListLayout = LayoutInflater.from(context).inflate(
                        R.layout.notification_item_title, parent, false);
                return new ListTitleViewHolder(titleListLayout);
            }
            // Every other category is an app row, using the list layout and a ListViewHolder built
            // with the context.
            default: {
                View appListLayout = LayoutInflater.from(context).inflate(
                        R.layout.notification_item_list, parent, false);
                return new ListViewHolder(context, appListLayout);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The branch is chosen from the holder's view type, which comes from this same item's
        // category.
        NotificationAppData notificationAppData = items.get(position);
        NotificationConstants.NotificationListCategory notificationListCategory =
                NotificationConstants.NotificationListCategory.values()[viewHolder.getItemViewType()];
        switch (notificationListCategory) {
            case OPTION_CONTAINER: {
                OptionContainerViewHolder optionContainerViewHolder = (OptionContainerViewHolder) viewHolder;

                // 모든 앱 액션 항목
                final SettingSingleTextWithSwitchItem allSwitchItem = optionContainerViewHolder.getAllSwitchItem();
                // Recomputed on every bind, so the switch follows the marks currently in the list.
                boolean isAllSelected = checkSelectAllSwitchStatus(getItems());
                allSwitchItem.setChecked(isAllSelected);
                // A tap flips the switch itself and applies the new state to all eligible apps in
                // one call. It then saves the status for logging and counts the change.
                optionContainerViewHolder.getAllSwitchContainer().setOnClickListener(v -> {
                    boolean isAllSelectedChecked = !allSwitchItem.isChecked();
                    NSLog.d(TAG, "onClicked", "allSwitchItem isChecked: " + isAllSelectedChecked);
                    allSwitchItem.setChecked(isAllSelectedChecked);
                    setAllAppMarked(isAllSelectedChecked);

                    NotificationLoggingUtils.saveSALogForAllAppsStatus(context, isAllSelectedChecked);

                    allSwitchLoggingInfo.increase(isAllSelectedChecked);
                });

                // 새롭게 앱 설치 항목
                final SettingDoubleTextWithSwitchItem appsInstallSwitchItem = optionContainerViewHolder.getAppsInstalledSwitchItem();
                // Seeded from the view model's current settings. A tap flips the switch and writes
                // the new value back through the view model.
                boolean isAppsInstalledInTheFutureOn = viewModel.getCurrentNotificationSettings().getAppsInstalledInTheFuture();
                appsInstallSwitchItem.setChecked(isAppsInstalledInTheFutureOn);
                optionContainerViewHolder.getAppsInstalledSwitchItem().setOnClickListener(v -> {
                    boolean isAppsInstallSwitchChecked = !appsInstallSwitchItem.isChecked();
                    appsInstallSwitchItem.setChecked(isAppsInstallSwitchChecked);
                    viewModel.setAppsInstalledInTheFuture(isAppsInstallSwitchChecked);
                });
                break;
            }
            case SYNCING_WITH_WATCH: {
                OptionContainerViewHolder syncingWithWatchViewHolder = (OptionContainerViewHolder) viewHolder;
                // 워치와 연동중에는 all switch 및 새롭게 설치된 앱 설정 인터랙션 capture 로 비활성 처리
                syncingWithWatchViewHolder.getSyncWithWatchContainer().setVisibility(View.VISIBLE);
                // Hides the all switch in this state, so the only way to change every mark at once
                // is not offered.
                syncingWithWatchViewHolder.getAllSwitchItem().setVisibility(View.GONE);
                break;
            }
            case TITLE: {
                ListTitleViewHolder listTitleViewHolder = (ListTitleViewHolder) viewHolder;
                // five taps on the title open the hidden notification history
                listTitleViewHolder.getTitleView().setOnClickListener(v -> {
                    // After the fifth tap the history screen opens and the counter restarts at
                    // zero. Ten taps therefore open it twice.
                    hiddenMenuTrialCount++;
                    if (hiddenMenuTrialCount == 5) {
                        Navigator.startSecondLvlFragment(context, NotificationHistoryFragment.class);
                        hiddenMenuTrialCount = 0;
                    }
                });
                // TextUtils.isEmpty treats null as empty, so a missing title hides the view
                // instead of showing blank text.
                if (!TextUtils.isEmpty(notificationAppData.getTitle())) {
                    listTitleViewHolder.getTitleView().setVisibility(View.VISIBLE);
                    listTitleViewHolder.getTitleView().setText(notificationAppData.getTitle());
                } else {
                    listTitleViewHolder.getTitleView().setVisibility(View.GONE);
                }
                break;
            }
            default: {
                ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
                listViewHolder.setContents(notificationAppData);
                // The handler flips the switch at once and reverts it if a dialog must be shown
                // first or the position is no longer valid.
                listViewHolder.getContainer().setOnClickListener(v -> {
                    CustomSwitch appSwitch = listViewHolder.getAppSwitch();
                    boolean isAppSwitchChecked = !appSwitch.isChecked();
                    appSwitch.setChecked(isAppSwitchChecked);
                    try {
                        // position is the one captured at bind time. If the list has shrunk since
                        // then, get throws IndexOutOfBoundsException, which is handled below.
                        NotificationApp selectedApp = items.get(position).getApp();
                        NSLog.d(TAG, "onClicked", "packageName: " + selectedApp.getPackageName()
                                + ", position: " + position + ", isChecked: " + isAppSwitchChecked);
                        // Turning on the unmarked "message" entry when doNeedMsgDialog is true
                        // puts the switch back to off and shows the dialog without changing the
                        // mark. For example, a tap on an unmarked entry computes true, sets the
                        // switch to false, then shows the dialog.
                        if (selectedApp.getPackageName().equals("message")
                                && !selectedApp.getMark() && NotificationUtil.doNeedMsgDialog(context)) {
                            if (isAppSwitchChecked) appSwitch.setChecked(false);
                            showMessageDialog(position);
                            return;
                        } else if (selectedApp.getPackageName().equals("email")
                                && !selectedApp.getMark() && NotificationUtil.getEmailNonSelectCount(context) > 0) {
                            // Same pattern for "email" when any account is unselected. The count
                            // is fetched again and passed to the dialog, so its text matches the
                            // current number.
                            if (isAppSwitchChecked) appSwitch.setChecked(false);
                            showEmailDialog(NotificationUtil.getEmailNonSelectCount(context));
                            return;
                        }

                        // Reached only when no dialog was needed, so the switch state and the
                        // stored mark change together.
                        setAppMarked(position, isAppSwitchChecked);
                        NotificationUtil.setFlagAndAppRating(context, isAppSwitchChecked);
                    }catch(IndexOutOfBoundsException e){
                        // Undoes the optimistic flip so the switch matches the mark, which was not
                        // changed.
                        appSwitch.setChecked(!isAppSwitchChecked);
                        Log.d(TAG, e.getMessage());
                    }
                });
                break;
            }
        }
    }

    /**
     * Applies only to app-list categories and skips the change if the app or view model is null.
     * It sets the local mark first, broadcasts it when the entry is a watch app, then sends the
     * new mark to the host manager and finally to the view model.
     */
    private void setAppMarked(int position, boolean isChecked) {
        NotificationAppData notificationAppData = items.get(position);
        if (NotificationConstants.NotificationListCategory.isAppList(notificationAppData.getCategory())) {
            NotificationApp notificationApp = notificationAppData.getApp();
            if (notificationApp != null && viewModel != null) {
                notificationApp.setMark(isChecked);
                if (NotificationUtil.isWatchApp(notificationApp))
                    NotificationUtil.sendBroadcastWatchAppMarked(context,notificationApp);

                nSHostManagerInterface.setAppMarked(
                        HostManagerUtils.getCurrentDeviceID(context),
                        notificationApp.getAppType(),
                        notificationApp.getAppId(),
                        notificationApp.getMark(),
                        1);
                viewModel.updateApp(notificationApp);
            }
        }
    }

    /**
     * Changes only app-list entries that are not greyed out and whose mark differs from the
     * target, recording the time returned for the last changed entry. setNotificationMarkAll is
     * sent even if nothing changed, with updateTime left at its initial value. The view model then
     * gets the whole list.
     */
    private void setAllAppMarked(boolean isChecked) {
        if (viewModel != null) {
            String updateTime = "";
            for (NotificationAppData notificationAppData : items) {
                NotificationApp notificationApp = notificationAppData.getApp();
                if (NotificationConstants.NotificationListCategory.isAppList(notificationAppData.getCategory())
                        && !notificationApp.getGreyOut() && notificationApp.getMark() != isChecked) {
                    updateTime = notificationApp.setMarkFromWhere(isChecked, 1);
                }
            }
            nSHostManagerInterface.setNotificationMarkAll(
                    HostManagerUtils.getCurrentDeviceID(context),
                    isChecked, updateTime);
            viewModel.updateAppList(items);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as its id, so two items with equal hash codes get the same id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<NotificationAppData> getItems() {
        return items;
    }

    /**
     * Shows nothing when getDefaultMsgName returns null. OK asks the system to change the default
     * SMS app to the package from GlobalConst, and Cancel marks the entry anyway at the captured
     * position.
     */
    private void showMessageDialog(int position) {

        Log.i(TAG, "showMessageDialog - >>> Enter <<<");

        String appName = NotificationUtil.getDefaultMsgName(context);
        if (appName != null) {
            Log.d(TAG, "showMessageDialog - appName : " + appName);
            CommonDialog messageCheckDialog = new CommonDialog(context, 1, 0, 3);
            messageCheckDialog.createDialog();
            messageCheckDialog.setTitle(context.getResources().getString(R.string.setting_alpm_dialog_title));
            String text = String.format(context.getString(R.string.popup_attention_message_msg), appName);
            messageCheckDialog.setMessage(text);
            messageCheckDialog.setOkBtnListener(v -> {
                try {
                    // ACTION_CHANGE_DEFAULT with EXTRA_PACKAGE_NAME opens the platform prompt to
                    // make that package the default SMS app. A missing handler is caught so the
                    // dialog still closes.
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, GlobalConst.getMessagePackageName(context));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                messageCheckDialog.dismiss();
            });
            messageCheckDialog.setCancelBtnListener(view -> {
                // Cancel keeps the app on despite the warning, using the same path as a normal
                // tap.
                setAppMarked(position, true);
                messageCheckDialog.dismiss();
            });
        }
    }

    private void showEmailDialog(int notSelectedCount) {

        Log.i(TAG, "showEmailDialog - >>> Enter <<<");

        int unselectedEmailAccounts = notSelectedCount;
        // A count of -1 means it is fetched from Utilities here. The caller in this adapter passes
        // a count already known to be above zero.
        if (unselectedEmailAccounts == -1) {
            unselectedEmailAccounts = Utilities.getNotSelectedEmailAcoountCount(context);
        }

        CommonDialog emailCheckDialog = new CommonDialog(context, 1, 0, 3);
        emailCheckDialog.createDialog();
        emailCheckDialog.setTitle(context.getResources().getString(R.string.popup_attention_email_title));

        // Picks the text by count: 1 gives the one-account text, Integer.MAX_VALUE the
        // all-accounts text, and any other value, such as 3, the some-accounts text.
        switch (unselectedEmailAccounts) {
            case 1:
                emailCheckDialog.setMessage(context.getString(R.string.popup_attention_email_one_msg));
                break;
            case Integer.MAX_VALUE:
                emailCheckDialog.setMessage(context.getString(R.string.popup_attention_email_all_msg));
                break;
            default:
                emailCheckDialog.setMessage(context.getString(R.string.popup_attention_email_some_msg));
        }

        // The labels are swapped: the cancel button reads OK and only closes the dialog, while the
        // OK button reads the upper-cased settings label and opens email settings.
        emailCheckDialog.setTextToCancelBtn(context.getString(R.string.bnr_ok));
        emailCheckDialog.setTextToOkBtn(context.getString(R.string.plugin_menu_settings).toUpperCase());

        int finalUnselectedEmailAccounts = unselectedEmailAccounts;
        emailCheckDialog.setOkBtnListener(v -> {
            try {
                NSLog.d(TAG, "showEmailDialog", "unselected email accounts: " + finalUnselectedEmailAccounts);
                // With one unselected account and account settings supported, it opens that
                // account's settings directly. Otherwise it opens a general email setup screen,
                // choosing the action by whether the email package name has changed.
                if (Utilities.isSupportEmailAcoountSetting(context) && finalUnselectedEmailAccounts == 1) {
                    Intent intent = Utilities.getIntentForEmailAccountSetting(context);
                    if (intent != null) {
                        context.startActivity(intent);
                    } else {
                        NSLog.e(TAG, "Intent for Email Account Setting is null.");
                    }
                } else {
                    if (Utilities.isEmailPackageNameChanged(context)) {
                        Intent intent = new Intent("com.samsung.android.email.setup.NOTISETUP");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent("com.android.email.activity.setup.ACCOUNT_MANAGER_ENTRY");
                        context.startActivity(intent);
                    }
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            emailCheckDialog.dismiss();
        });
        emailCheckDialog.setCancelBtnListener(view -> emailCheckDialog.cancel());
    }

    @Override
    public int getItemViewType(int position) {
        NotificationAppData notificationAppData = items.get(position);
        // The ordinal returned here is what onCreateViewHolder and onBindViewHolder map back to a
        // category.
        return notificationAppData.getCategory().ordinal();
    }

    /**
     * Leaves greyed-out apps out of both counts before comparing them. For example, 10 apps with 2
     * greyed out (1 of them marked) and 7 marked gives 6 selected out of 8, so the switch shows
     * off. The ratio is also saved for logging.
     */
    private boolean checkSelectAllSwitchStatus(ArrayList<NotificationAppData> notificationAppDataArrayList) {
        boolean isAllSelected;
        int appCountTotal = NotificationUtil.getAppCount(notificationAppDataArrayList);
        int appSelected = NotificationUtil.getMarkAppCount(notificationAppDataArrayList);
        int greyOutCount = NotificationUtil.getGreyOutCount(notificationAppDataArrayList);
        int greyOutAndmark = NotificationUtil.getGreyOutAndMarkCount(notificationAppDataArrayList);
        appCountTotal = appCountTotal - greyOutCount;
        appSelected = appSelected - greyOutAndmark;
        isAllSelected = appSelected == appCountTotal;
        Log.d(TAG, "checkSelectAllSwitchStatus-selected / total :" + appSelected + " / " + appCountTotal);

        NotificationLoggingUtils.saveSALogForAppsToSelectStatus(context, appSelected +  " / " + appCountTotal);
        return isAllSelected;
    }
}
