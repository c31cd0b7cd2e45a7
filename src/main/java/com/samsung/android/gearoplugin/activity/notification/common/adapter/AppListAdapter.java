/*
 * Shows notification-enabled apps in a RecyclerView, where each row is either a detail row or a
 * list row with a switch, and lets the user search the list by app label. setItems stores the full
 * list for search and for display, and the Filter later swaps in a narrowed copy for display only.
 * A row tap or switch tap runs through setChecked and setAppMarked, or through a dialog for the
 * messages and email packages. Each path ends in a DataRepository write and in a change to the
 * matching app in the full list. onCreateViewHolder captures the Context that every later click
 * handler, dialog and activity launch relies on.
 */
package com.samsung.android.gearoplugin.activity.notification.common.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.common.viewHolder.AppDetailViewHolder;
import com.samsung.android.gearoplugin.activity.notification.common.viewHolder.AppListViewHolder;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AppCategory;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AppListFilter;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.ViewBlockReason;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter implements Filterable {
    private static final String TAG = "AppListAdapter";

    /**
     * Set only in onCreateViewHolder, so click handlers, dialogs and launches can work only after
     * at least one holder has been created.
     */
    private Context context;
    /**
     * The rows now displayed: the full list after setItems, or a filtered copy after
     * publishResults.
     */
    private ArrayList<AppData> items;

    /**
     * Passed only to the analytics log sent after each row or switch tap.
     */
    @Nullable
    private String parentScreenId;
    @Nullable
    private AppListFilter currentAppListFilter;

    /**
     * The unfiltered list that searches read and that mark updates are written into, so a mark
     * change still applies to the app when the search is cleared.
     */
    private ArrayList<AppData> originalItemsForSearch = new ArrayList<>();

    /**
     * items starts empty, so getItemCount returns 0 until setItems is called.
     */
    public AppListAdapter(String parentScreenId, @Nullable AppListFilter currentAppListFilter) {
        this.items = new ArrayList<>();
        this.parentScreenId = parentScreenId;
        this.currentAppListFilter = currentAppListFilter;
    }

    public void setItems(ArrayList<AppData> target) {
        setItems(target, true);
    }

    /**
     * Both fields are set to the same list object, so any filtered view is dropped. If the size
     * changed, a full refresh runs; if it stayed the same, each row is notified one by one so
     * change effects play. For example, going from 5 to 5 items gives five notifyItemChanged
     * calls, while 5 to 6 gives one notifyDataSetChanged.
     */
    public void setItems(ArrayList<AppData> target, boolean doNotify) {
        NSLog.d(TAG, "setItems", "size: " + target.size());
        int oldSize = this.items.size();
        this.originalItemsForSearch = target;
        this.items = target;
        if (doNotify) {
            if (oldSize != target.size()) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChangedIncludeEffect();
            }
        }
    }

    /**
     * The view type is an AppCategory ordinal from getItemViewType, mapped back through values(),
     * so the enum order must stay stable. Both branches inflate the same layout and differ only in
     * the holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        switch(AppCategory.values()[viewType]) {
            case DETAIL: {
                View view= LayoutInflater.from(context).inflate(R.layout.notification_item_list, parent, false);
                return new AppDetailViewHolder(context, view);
            } default: {
                View view= LayoutInflater.from(context).inflate(R.layout.notification_item_list, parent, false);
                return new AppListViewHolder(context, view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast must match the holder made in onCreateViewHolder for the same view type, so
        // DETAIL rows always get an AppDetailViewHolder.
        switch(AppCategory.values()[holder.getItemViewType()]) {
            case DETAIL: {
                setAppDetail((AppDetailViewHolder) holder, items.get(position));
                break;
            } default:
                setAppData((AppListViewHolder) holder, items.get(position));
                break;
        }
    }

    /**
     * Compares the row's package name with each predefined incoming-call package and stops at the
     * first exact match.
     */
    private boolean isCallApp(AppData item) {
        NSLog.i(TAG, "isCallApp: ", "packageName: " + item.getApp().getAppData().getPackageName());
        for (String phonePackage : PredefineAppList.INCOMING_CALL_PACKAGES) {
            if (phonePackage.equals(item.getApp().getAppData().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void setAppDetail(AppDetailViewHolder viewHolder, AppData item) {
        viewHolder.setContents(item);
        // On a detail row, a tap anywhere on the container flips the switch and saves the new
        // value directly, with no dialog checks.
        viewHolder.getContainer().setOnClickListener(view -> {
            boolean isChecked = !viewHolder.getAppSwitch().isChecked();
            viewHolder.getAppSwitch().setChecked(isChecked);
            setCheckedFromAppDetail(item, isChecked);
        });
    }

    private void setCheckedFromAppDetail(AppData item, boolean isChecked) {
        setAppMarked(item.getApp().getAppData(), isChecked);
    }

    private void setAppData(AppListViewHolder viewHolder, AppData item) {
        viewHolder.setContents(item);
        // A tap on the container picks one of three cases in order. A greyed-out call app shows
        // the mobile connection dialog. A row with a second page opens the detail screen. Any
        // other row flips its switch and saves it. The analytics log is sent in every case.
        viewHolder.getContainer().setOnClickListener(view -> {
            NSLog.d(TAG, "getContainer::onClick", "packageName: " + item.getPackageName());
            if (item.getApp().getAppData().getGreyOut()
                    && isCallApp(item)) {
                NSLog.i(TAG, "setAppDetail -> viewHolder.getContainer().setOnClickListener",
                        "phone is tapped");
                // Mobile Connection is OFF - Phone execution
                NotificationUtil.createAndShowDialogForCmcStatus(context);
            } else if (item.hasSecondPage()) {
                NotificationApp app = item.getApp().getAppData();
                // Virtual apps open the detail screen under their real package name.
                String packageName = app.isVirtualApp() ?
                        app.getRealPackageName() : app.getPackageName();
                // Tap to launch - show 2nd page if exists
                NotificationLaunchUtil.launchManageNotificationDetail(context, packageName);
            } else {
                boolean isChecked = !viewHolder.getAppSwitch().isChecked();
                viewHolder.getAppSwitch().setChecked(isChecked);
                setChecked(viewHolder, item, isChecked);
            }
            NotificationLoggingUtils.sendSALogForSetFromAppsList(this.parentScreenId, this.currentAppListFilter);
        });

        // The switch has already toggled itself by the time this listener runs, so its current
        // state is the value the user chose.
        viewHolder.getAppSwitch().setOnClickListener(view -> {
            boolean isChecked = viewHolder.getAppSwitch().isChecked();
            NSLog.d(TAG, "getAppSwitch::onClick",
                    "packageName: " + item.getPackageName() + ", isChecked: " + isChecked);
            setChecked(viewHolder, item, isChecked);
            // Turning on an app that has multi-user packages all still unmarked also opens the
            // detail screen, so the user can choose which of them to enable.
            if (isChecked && item.hasMultiUserPackages() && item.isAllAppsMarkedFalse()) {
                NotificationApp app = item.getApp().getAppData();
                String packageName = app.isVirtualApp() ?
                        app.getRealPackageName() : app.getPackageName();
                // Tap to launch - show 2nd page if exists
                NotificationLaunchUtil.launchManageNotificationDetail(context, packageName);
            }
            NotificationLoggingUtils.sendSALogForSetFromAppsList(this.parentScreenId, this.currentAppListFilter);
        });
    }

    /**
     * Apps that show an on/off status save only their alert on/off setting. The others go through
     * setAppMarked, unless turning on the messages or email package needs a dialog first. In that
     * case the switch is put back to off and nothing is saved here.
     */
    private void setChecked(AppListViewHolder viewHolder, AppData item, boolean isChecked) {
        NotificationApp app = item.getApp().getAppData();
        NSLog.d(TAG, "setChecked", "appId: " + app.getAppId() +
                ", isChecked: " + isChecked);

        if (item.isNeedShowAppIsOnOffStatus()) {
            // Save without data update.
            item.getAlertSettings().setAppIsOnOff(isChecked);
            DataRepository.getInstance().setAppAlertOnOff(
                    item.getAlertSettings().getPackageName(), isChecked, false);
        } else {
            // If there is a code changing item that cannot be changed,
            // do not change the UI but proceed with that code.
            if (!app.getMark()) {
                if (app.getPackageName().equals("messages")) {
                    // Popup check whether user want to continue setting AA
                    if (NotificationUtil.doNeedMsgDialog(context)) {
                        setViewHolderSwitchedChecked(viewHolder, isChecked);
                        showMessageDialog(app);
                        return;
                    }
                } else if (app.getPackageName().equals("email")) {
                    // Any count above zero is enough to stop the save and show the email dialog.
                    int numberOfEmailAccounts = NotificationUtil.getEmailNonSelectCount(context);
                    if (numberOfEmailAccounts > 0) {
                        setViewHolderSwitchedChecked(viewHolder, isChecked);
                        showEmailDialog();

                        return;
                    }
                }
            }
            setAppMarked(item.getApp().getAppData(), isChecked);
        }
    }

    /**
     * Only an on state is reverted. An off request leaves the switch as it is.
     */
    private void setViewHolderSwitchedChecked(AppListViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.getAppSwitch().setChecked(!isChecked);
        }
    }

    /**
     * A null app is ignored. Otherwise the full search list is updated first, then the repository.
     */
    private void setAppMarked(NotificationApp app, boolean isChecked) {
        if (app != null) {
            setAppMarkedForSearchItem(app, isChecked);

            DataRepository.getInstance().setMarkedApp(app, isChecked, false);
        }
    }

    /**
     * Only the first entry equal to the app is updated. Null entries are skipped.
     */
    private void setAppMarkedForSearchItem(NotificationApp app, boolean isChecked) {
        for (AppData data : originalItemsForSearch) {
            if (data != null) {
                if (data.getApp().getAppData().equals(app)) {
                    data.getApp().getAppData().setMark(isChecked, 1);
                    break;
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        // Matching is a case-insensitive substring test on each item's label against the full
        // list. For example, the query "Mes" keeps an item labelled "Messages". An empty query
        // returns the full list object itself.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<AppData> filteredList = new ArrayList<>();
                if (TextUtils.isEmpty(charSequence.toString())) {
                    filteredList = originalItemsForSearch;
                } else {
                    for(AppData data: originalItemsForSearch) {
                        if (data.getLabel().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Results are copied into a new list, so the full list is never replaced here.
                // Each shown item is given the query, and an empty result leaves an empty list.
                ArrayList<AppData> filteredList = new ArrayList<>();

                ArrayList<AppData> filterItems = (ArrayList<AppData>) filterResults.values;
                if(filterItems != null && filterItems.size() > 0) {
                    filteredList.addAll(filterItems);

                    for (AppData data : filteredList) {
                        data.setSearchKeyword(charSequence.toString());
                    }
                }

                items = filteredList;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<AppData> getItems() {
        return items;
    }

    /**
     * If no default messaging app name is found, only an error is logged and the app stays
     * unmarked. Change opens the default-app screen. Cancel marks the app on anyway and redraws
     * every row so the switch shows it.
     */
    private void showMessageDialog(NotificationApp app) {
        NSLog.i(TAG, "showMessageDialog", ">>> Enter <<<");
        String appName = NotificationUtil.getDefaultMsgName(context);
        if (!TextUtils.isEmpty(appName)) {
            CommonDialog changeDefaultMessagingAppDialog = makeDialog(
                    context.getString(R.string.change_default_messaging_app_dialog_title),
                    context.getString(R.string.change_default_messaging_app_dialog_description));
            changeDefaultMessagingAppDialog.setTextToOkBtn(context.getString(R.string.change_button));
            changeDefaultMessagingAppDialog.setOkBtnListener(listener -> {
                NotificationLaunchUtil.launchChangeDefaultMessageActivity(context);
                changeDefaultMessagingAppDialog.dismiss();
            });

            changeDefaultMessagingAppDialog.setTextToCancelBtn(context.getString(R.string.cancel_button));
            changeDefaultMessagingAppDialog.setCancelBtnListener(listener -> {
                setAppMarked(app, true);
                notifyDataSetChanged();
                changeDefaultMessagingAppDialog.dismiss();
            });
        } else {
            NSLog.e(TAG, "showMessageDialog", "appName is null");
        }
    }

    private void showEmailDialog() {
        NSLog.i(TAG, "showEmailDialog", ">>> Enter <<<");

        // This count comes from Utilities, not from the NotificationUtil count that decided to
        // show the dialog. It picks both the message and the screen opened by Settings.
        int emailAcoountCount = Utilities.getNotSelectedEmailAcoountCount(context);
        CommonDialog alertEmailDialog = makeDialog(
                context.getResources().getString(R.string.popup_attention_email_title),
                getEmailDialogMessage(emailAcoountCount));
        // Cancel is labelled OK and only cancels the dialog, while the OK slot is labelled
        // Settings and opens the account settings.
        alertEmailDialog.setTextToCancelBtn(context.getString(R.string.bnr_ok));
        alertEmailDialog.setTextToOkBtn(context.getString(R.string.plugin_menu_settings).toUpperCase());
        alertEmailDialog.setOkBtnListener(listener -> {
            startTurnOnAllEmailAccountsSettingsActivity(emailAcoountCount);
            alertEmailDialog.dismiss();
        });

        alertEmailDialog.setCancelBtnListener(listener -> alertEmailDialog.cancel());
    }

    private String getEmailDialogMessage(int emailAcoountCount) {
        String emailDialogMsg;
        // A count of exactly 1 asks for one account and Integer.MAX_VALUE asks for all accounts.
        // Any other count, 0 included, gets the "some accounts" message.
        if (emailAcoountCount == 1) {
            //email should be on
            emailDialogMsg = context.getString(R.string.popup_attention_email_one_msg);
        } else if (emailAcoountCount == Integer.MAX_VALUE) {
            //All emails should be on
            emailDialogMsg = context.getString(R.string.popup_attention_email_all_msg);
        } else {
            //Some emails should be on
            emailDialogMsg = context.getString(R.string.popup_attention_email_some_msg);
        }

        return emailDialogMsg;
    }

    private CommonDialog makeDialog(String title, String message) {
        CommonDialog dialog = new CommonDialog(context, 1, 0,3);
        dialog.createDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * The account-setting intent is used only when it is supported and exactly one account is
     * unselected. Otherwise one of two email setup actions is chosen, based on whether the email
     * package name changed. A missing activity is caught and its stack trace printed.
     */
    private void startTurnOnAllEmailAccountsSettingsActivity(int emailAcoountCount) {
        try {
            NSLog.d(TAG, "startTurnOnAllEmailAccountsSettingsActivity",
                    "unselected email accounts: " + emailAcoountCount);
            if (Utilities.isSupportEmailAcoountSetting(context)
                    && emailAcoountCount == 1) {
                Intent emailAccountSettingIntent = Utilities.getIntentForEmailAccountSetting(context);
                if (emailAccountSettingIntent != null) {
                    context.startActivity(emailAccountSettingIntent);
                } else {
                    NSLog.e(TAG, "startTurnOnAllEmailAccountsSettingsActivity",
                            "Intent for Email Account Setting is null.");
                }
            } else {
                if (Utilities.isEmailPackageNameChanged(context)) {
                    context.startActivity(new Intent("com.samsung.android.email.setup.NOTISETUP"));
                } else {
                    context.startActivity(new Intent("com.android.email.activity.setup.ACCOUNT_MANAGER_ENTRY"));
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the category ordinal so onCreateViewHolder and onBindViewHolder can map it back
        // to AppCategory.
        return items.get(position).getAppCategory().ordinal();
    }

    /**
     * Covers only the rows now displayed, so items hidden by a search keep their previous enabled
     * state. Any exception is logged rather than thrown.
     */
    public void setViewEnabledAllChild(ViewBlockReason viewBlockReason) {
        try {
            for (AppData item: getItems()) {
                item.setViewEnabled(viewBlockReason);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "setViewEnabledAllChild", e.getMessage());
        }
    }

    public void setCurrentAppListFilter(@Nullable AppListFilter currentAppListFilter) {
        this.currentAppListFilter = currentAppListFilter;
    }

    /**
     * Like as 'force notifyDataSetChanged()',
     * this functions is added to be include any effect.
     */
    private void notifyDataSetChangedIncludeEffect() {
        for (int i = 0; i < items.size(); i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * Changes only the in-memory state of each displayed item, with no DataRepository write. The
     * loop runs over a copy, and each index is notified because the copy's order matches the
     * displayed list.
     */
    public void setAllItemChecked(boolean flag) {
        ArrayList<AppData> items = new ArrayList<>(getItems());
        if (items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                AppData item = items.get(index);
                if (item != null) {
                    if (item.isNeedShowAppIsOnOffStatus()) {
                        item.getAlertSettings().setAppIsOnOff(flag);
                    } else {
                        item.getApp().getAppData().setMark(flag, 1);
                    }
                    notifyItemChanged(index);
                }
            }
        }
    }
}
