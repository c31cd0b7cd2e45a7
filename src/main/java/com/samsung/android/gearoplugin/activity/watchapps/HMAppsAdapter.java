/*
 * Feeds a list view with the rows of a watch-app management screen. The rows are a header and one
 * row per shown app, then, for each non-empty section, a header and rows for hidden apps, fonts
 * and IMEs; in footer mode they are the shown apps followed by a manage-apps footer. The four data
 * lists come from the caller, and each is paired with a drawable list that a save…Icons method
 * builds in the same order from image bytes fetched through HostManagerInterface. calPreloadCount
 * caches the section sizes and presence flags, and getCount, getItemViewType and getView all use
 * them to map a position to a section and an index. Row buttons move an entry and its icon between
 * the shown and hidden lists, queue a HideAppsSetup record and notify OnAppChangeListener;
 * sendDataToGear later pushes the queued records out as JSON. getView must set the shared mView
 * holder for the current row before appsSetupInListItem writes through it.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDividerTextItem;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsPreCheckSettingCondition;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsTypeDecision;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMAppsAdapter extends BaseAdapter {
    private static final String TAG = HMAppsAdapter.class.getSimpleName();
    private static final String CLASS_NAME_CALENDAR = "com.samsung.w-calendar2";
    /**
     * Row kinds returned by getItemViewType. getViewTypeCount reports 3, so the list hands a
     * recycled view back only for a row of the same kind.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Font, IME and hidden-app sizes cached by calPreloadCount. The position arithmetic reads
     * these caches rather than the lists, so after any list change they are stale until
     * calPreloadCount runs again.
     */
    private int mFontSize = 0;
    private int mIMESize = 0;
    private int mHideAppsSize = 0;
    /**
     * Number of shown apps that are either not preloaded or marked not displayable.
     * calPreloadCount rebuilds it and getNotPreloadCount returns it.
     */
    private int mNotPreloadCount;
    /**
     * True when the shown-app list is non-empty. It adds the app header row to getCount and shifts
     * every later section by one; the next three flags do the same for their own sections.
     */
    private boolean isAppItemsList;
    private boolean isFontPresent;
    private boolean isIMEPresent;
    private boolean isHideAppsPresent;
    private String mNextItemViewType;
    /**
     * Set to true each time a row button moves an app between the shown and hidden lists. Nothing
     * in this class sets it back to false.
     */
    public static boolean isChange = false;
    public HostManagerInterface mHostManagerInterface = null;
    private Context mContext = null;
    /**
     * Holder of the row being bound. getView assigns it before any binding, and
     * appsSetupInListItem writes through it, so that method is only meaningful when getView calls
     * it for the same row.
     */
    private ViewHolder mView = null;
    private LayoutInflater mInflater = null;
    private String mDeviceId = "";
    private ArrayList<MyAppsSetup> mWappItemsList = null;
    private ArrayList<MyAppsSetup> mHideappItemsList = null;
    private ArrayList<FontsSetup> mFontSetupList = null;
    private ArrayList<IMESetup> mIMESetupList = null;
    /**
     * Icon lists kept index-aligned with their data lists (apps, hidden apps, IMEs, fonts). Every
     * move or removal must change both lists of a pair at the same index, or rows show another
     * entry's icon.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private ArrayList<Drawable> mHideAppIconsList = null;
    private ArrayList<Drawable> mImeIconsList = null;
    private ArrayList<Drawable> mFontIconsList = null;
    private ArrayList<String> IconBadgeList = null;
    private boolean mIsGearSupportHideApps;
    /**
     * When true, the layout is a collapsed header at 0, the shown apps at 1..size, and a footer at
     * size+1. The hidden, font and IME headers are then never placed.
     */
    private boolean mHasFooter = false;
    private OnAppChangeListener onAppChangeListener;
    /**
     * Hide and unhide changes queued by the row buttons. sendDataToGear sends them and then drops
     * the list.
     */
    private ArrayList<HideAppsSetup> mHideAppsSetupList;

    /**
     * Stores the caller's lists by reference, so later moves and removals here also change the
     * caller's lists. calPreloadCount runs first so that section sizes and flags are ready before
     * the first getCount.
     */
    public HMAppsAdapter(Context context, int callType,
            ArrayList<MyAppsSetup> wappItemsList,
            ArrayList<MyAppsSetup> hideAppItemsList,
            ArrayList<FontsSetup> mFontSetupList,
            ArrayList<IMESetup> mIMESetupList) {

        Log.i(TAG, "HMAppsAdapter() - Constructor");
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mWappItemsList = wappItemsList;
        this.mHideappItemsList = hideAppItemsList;
        this.mFontSetupList = mFontSetupList;
        this.mIMESetupList = mIMESetupList;
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mHideAppsSetupList = new ArrayList<HideAppsSetup>();
        // Only the side effects on the cached sizes matter here; the returned preload count is
        // just logged.
        int preloadCnt = calPreloadCount();
        Log.i(TAG, "HMAppsAdapter() preloadCnt : " + preloadCnt);
        saveIcons();
    }

    /**
     * hasFooter changes getCount and every position mapping. isGearSupportHideApps decides whether
     * shown apps get an active remove button. Both should be set before rows are bound.
     */
    public void setParams(boolean hasFooter, boolean isGearSupportHideApps) {
        this.mHasFooter = hasFooter;
        this.mIsGearSupportHideApps = isGearSupportHideApps;
    }

    public void setListener(OnAppChangeListener onAppChangeListener) {
        this.onAppChangeListener = onAppChangeListener;
    }

    /**
     * Rebuilds all four icon lists from their current data lists, fetching every image again
     * through HostManagerInterface.
     */
    public void saveIcons() {
        saveAppsIcons();
        saveHideAppIcons();
        saveIMEIcons();
        saveFontIcons();
    }

    /**
     * With an empty queue it only logs. Otherwise it writes the queued records to the host
     * manager, reads back the full app setup list for the current device and sends one JSON
     * message with every app's class name and hide state, then discards the queue. A JSONException
     * while building an array entry propagates to the caller before the message is sent.
     */
    public void sendDataToGear() throws JSONException {
        Log.i(TAG, "start sendDataToGear()");
        // A null queue and an empty queue are handled alike; both fall through to the log line at
        // the end.
        if (mHideAppsSetupList != null && mHideAppsSetupList.size() != 0) {
            for (int i = 0; i < mHideAppsSetupList.size(); i++) {
                Log.i(TAG, "mHideAppsSetupList  ::" + mHideAppsSetupList.get(i).getName() + "   "
                        + mHideAppsSetupList.get(i).isChecked());
            }
            if (mHostManagerInterface != null) {
                // The write comes before getMyAppsSetup, and the hide states that call returns are
                // what the message carries.
                mHostManagerInterface.setHideAppsInMyAppSetup(mDeviceId, mHideAppsSetupList);
                ArrayList<MyAppsSetup> hideListData = null;
                hideListData = mHostManagerInterface.getMyAppsSetup(mDeviceId);
                JSONArray infoArray = new JSONArray();
                // Each entry is {appid: class name, hide: hide state}. The array covers every app
                // returned, not only those changed since the last send; for example, five apps
                // with one newly hidden yield five objects.
                for (MyAppsSetup item : hideListData) {
                    JSONObject jObject = new JSONObject();
                    jObject.put("appid", item.getClassName());
                    jObject.put("hide", item.getHideState());
                    infoArray.put(jObject);
                }

                Log.i(TAG, "send using Id mgr_host_message_delivery_req");
                // The envelope holds msgId, deviceId and the data array. Only these three puts are
                // guarded; if one fails, the trace is printed and the partly filled object is
                // still sent.
                JSONObject mainObject = new JSONObject();
                try {
                    mainObject.put("msgId", "mgr_hide_apps_req");
                    mainObject.put("deviceId", mDeviceId);
                    mainObject.put("data", infoArray);
                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                }
                Log.i(TAG, "send using Id mgr_host_message_delivery_req  " + mainObject);
                // The device id is looked up again here instead of reusing mDeviceId, which was
                // fixed at construction.
                mHostManagerInterface.sendJSONDataFromApp(
                        HostManagerUtils.getCurrentDeviceID(mContext), 5055, mainObject.toString());
                /**
                 * Sending json data to gear to upadte hide status of apps
                 */
            } else {
                Log.i(TAG, "mHostManagerInterface is null");
            }
            // The queue is cleared and nulled after the send attempt, whether or not the host
            // manager was available.
            if (mHideAppsSetupList != null) {
                mHideAppsSetupList.clear();
                mHideAppsSetupList = null;
            }
        } else {
            Log.i(TAG, "mHideAppsSetupList is null");
        }

    }
    /**
     * The value is as fresh as the last calPreloadCount call.
     */
    public int getNotPreloadCount() {
        Log.i(TAG, "getNotPreloadCount()");
        return mNotPreloadCount;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int pos) {
        int type = TYPE_ITEM;

        // In footer mode only two positions are special: 0 for the header and size+1 for the
        // footer. Any font, IME or hidden rows counted by getCount are reported as plain items
        // here.
        if (mHasFooter) {
            if (pos == mWappItemsList.size() + 1) {
                type = TYPE_FOOTER;
            } else if (pos == 0) {
                type = TYPE_SEPARATOR;
            } else {
                type = TYPE_ITEM;
            }
        } else {
            // An absent section adds no rows and no header, so its start coincides with the next
            // section's and the same formula lands on the next present header.
            if (pos == 0 || pos == mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                    || pos == mWappItemsList.size() + (isAppItemsList ? 1 : 0) + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                    || pos == mWappItemsList.size() + (isAppItemsList ? 1 : 0) + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                            + mFontSize + (isFontPresent ? 1 : 0)) {
                type = TYPE_SEPARATOR;
            } else {
                type = TYPE_ITEM;
            }
        }
        return type;
    }

    @Override
    public int getCount() {
        int count = mWappItemsList.size() + mFontSize + mIMESize + mHideAppsSize;
        Log.i(TAG, "mFontSize " + mFontSize + ", mIMESize " + mIMESize + ", mHideAppsSize " + mHideAppsSize);
        if (isAppItemsList) {
            count = count + 1;
        }
        if (isFontPresent) {
            count = count + 1;
        }
        if (isIMEPresent) {
            count = count + 1;
        }
        if (isHideAppsPresent) {
            count = count + 1;
        }
        if (mHasFooter) {
            count = count + 1;
        }
        Log.i(TAG, "getCount = " + count);
        return count;
    }

    @Override
    public String getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int rowType = getItemViewType(position);
        View result = convertView;
        // A new holder is filled only with the views of this row type; fields for other types stay
        // null. Item binding relies on the type check matching the position checks below.
        if (convertView == null) {
            mView = new ViewHolder();
            switch (rowType) {
                case TYPE_ITEM:
                    Log.i(TAG, "TYPE_ITEM position: " + position);
                    result = mInflater.inflate(R.layout.item_manager_apps, null);
                    mView.appImage = (ImageView) result.findViewById(R.id.watchapp_icon);
                    mView.frameAppIcon = (FrameLayout) result.findViewById(R.id.app_icon);
                    mView.btnaddAppImage = (ImageButton) result.findViewById(R.id.add);
                    mView.downloadAppImage = (ImageView) result.findViewById(R.id.watchapp_icon_downloaded);
                    mView.appName = (TextView) result.findViewById(R.id.watchapp_name);
                    mView.wappsSettingLayout = (LinearLayout) result.findViewById(R.id.settingLayout);
                    mView.applicationsSetting = (LinearLayout) result.findViewById(R.id.application_setting);
                    mView.updateBadge = (ImageView) result.findViewById(R.id.txtCount);
                    mView.item_divider = (RelativeLayout) result.findViewById(R.id.app_item_divider);
                    mView.item_divider_finally = (RelativeLayout) result.findViewById(R.id.app_item_divider_finally);
                    mView.root_setting = (RelativeLayout) result.findViewById(R.id.root_setting);
                    // Right-to-left layouts right-align the name. This is set once at inflation
                    // and travels with the recycled view.
                    if (mContext.getApplicationContext().getResources()
                            .getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        mView.appName.setGravity(Gravity.RIGHT);
                    }
                    break;
                case TYPE_SEPARATOR:
                    Log.i(TAG, "TYPE_SEPARATOR position: " + position);
                    result = mInflater.inflate(R.layout.separator, parent, false);
                    mView.headerText = (SettingDividerTextItem) result.findViewById(R.id.textSeparator);
                    break;
                case TYPE_FOOTER:
                    Log.i(TAG, "TYPE_FOOTER position: " + position);
                    result = mInflater.inflate(R.layout.item_type_footer, parent, false);
                    mView.idmanageapps = (TextView) result.findViewById(R.id.id_manage_apps);
                    break;
                default:
                    break;
            }
            // The holder is tagged onto the view so the recycle branch can reuse its lookups
            // instead of searching again.
            result.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }
        // Only the footer row gets this listener, and each bind replaces the previous one.
        if (mHasFooter) {
            if (position == mWappItemsList.size() + 1) {
                View footerView = result.findViewById(R.id.manage_app_container);
                footerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Log.i(TAG, "Footer click: Start HMManagerAppsFragment");
                        SALogUtil.insertSALog("202", 2056L, "Manage apps");
                        Navigator.startSecondLvlFragment(mContext, HMManagerAppsFragment.class);
                    }
                });
            }
        }
        // Shown-app rows occupy positions 1 to size. The background depends on the row's place in
        // the group: a lone row is rounded all round, the first row top-rounded, the last
        // bottom-rounded, and the others plain with a divider.
        if (position > 0 && position < mWappItemsList.size() + 1) {
            if (mWappItemsList.size() == 1) {
                mView.root_setting.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                mView.root_setting.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == mWappItemsList.size()) {
                // When a footer follows, the last app row keeps a plain background and shows the
                // closing divider instead of rounding off.
                if (mHasFooter) {
                    mView.root_setting.setBackgroundResource(R.drawable.list_ripple_effect);
                    mView.item_divider.setVisibility(View.GONE);
                    mView.item_divider_finally.setVisibility(View.VISIBLE);
                } else {
                    mView.root_setting
                            .setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                    mView.item_divider.setVisibility(View.GONE);
                }
            } else {
                mView.root_setting.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }
            // The list index is position minus one for the app header; for example, position 3
            // binds mWappItemsList index 2. Listeners created from here capture this index at bind
            // time.
            final int positionOfList = position - 1;
            // Runs after the background is chosen. At its end it may clear that background and the
            // row's clickability, depending on the device's release value.
            appsSetupInListItem(positionOfList);

            // These package checks run after appsSetupInListItem and override its settings-button
            // decision. The first two packages always get the button, routed through
            // wappsSettingClickListener; the other two get their visibility from their own checks
            // and their own launch actions.
            if (mWappItemsList.get(positionOfList).getPackageName()
                    .equalsIgnoreCase("com.samsung.message")) {
                mView.applicationsSetting.setVisibility(View.VISIBLE);
                Log.i(TAG, "setting com.samsung.message ");
                mView.applicationsSetting.setOnClickListener(
                        new wappsSettingClickListener(mContext, positionOfList));
            } else if (mWappItemsList.get(positionOfList).getPackageName()
                    .equalsIgnoreCase("com.samsung.w-logs2")) {
                mView.applicationsSetting.setVisibility(View.VISIBLE);
                Log.i(TAG, "setting com.samsung.w-logs2 ");
                mView.applicationsSetting.setOnClickListener(
                        new wappsSettingClickListener(mContext, positionOfList));
            } else if (mWappItemsList.get(positionOfList).getPackageName()
                    .equalsIgnoreCase("com.samsung.samsung-pay-guide-app")) {
                setSamsungPaySettingVisible(mView.applicationsSetting);
                Log.i(TAG, "com.samsung.samsung-pay-guide-app");
                mView.applicationsSetting.setOnClickListener(v -> startSamsungPay());
            } else if (mWappItemsList.get(positionOfList).getPackageName()
                    .equalsIgnoreCase("com.samsung.tizen.bixby-voice")) {
                Log.i(TAG, "com.samsung.tizen.bixby-voice");
                showHideBixbyMenu(mView.applicationsSetting);

                mView.applicationsSetting.setOnClickListener(v -> startBixby());
            }
            // Accessibility label for the settings button, made of the app name plus the localized
            // settings word. It is set for every shown app, even when the button is hidden.
            String appSettingDescription = mWappItemsList.get(positionOfList).getName() + " "
                    + mContext.getResources().getString(R.string.app_name_settings);
            mView.applicationsSetting.setContentDescription(appSettingDescription);

        } else if (position > mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                && position < mWappItemsList.size() + (isAppItemsList ? 1 : 0) + mHideAppsSize + 1 && isHideAppsPresent) {
            // Hidden-app rows follow the hidden header, at index = position - (shown size + app
            // header + 1). With 3 shown apps, position 5 is hidden index 0.
            Log.i(TAG, "hide item at position " + position);
            // Margins, alpha and enabled state are reset on every bind because a recycled item
            // view may come from a shown-app row that set different values.
            LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                    .getLayoutParams();
            frameAppIconParam.setMarginStart(
                    SharedCommonUtils.convertDpToPixel(10, mContext));
            mView.frameAppIcon.setLayoutParams(frameAppIconParam);
            // divider start margin
            RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                    .getLayoutParams();
            item_divider.setMarginStart(
                    SharedCommonUtils.convertDpToPixel(115, mContext));
            mView.item_divider.setLayoutParams(item_divider);
            // Same lone, first and last rules as the shown section, except that a lone row hides
            // its divider. The last row is at shown size + app header + hidden size.
            if (mHideappItemsList.size() == 1) {
                mView.root_setting.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1) {
                mView.root_setting.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) + mHideAppsSize) {
                mView.root_setting.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else {
                mView.root_setting.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }
            // The same index expression is repeated for the name, icon, listeners and package
            // checks below. A change to it must be made in all of them.
            mView.appName.setText(mHideappItemsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1))
                    .getName());

            mView.btnaddAppImage.setAlpha(1f);
            mView.btnaddAppImage.setEnabled(true);
            mView.btnaddAppImage.setImageResource(R.drawable.tw_list_icon_add_mtrl);
            mView.btnaddAppImage.setContentDescription(mContext.getResources().getString(R.string.add_btn_description));
            // Moves this hidden entry and its icon to the end of the shown lists, queues a record
            // with checked false, recomputes sizes and notifies the listener. The index is derived
            // from the bound position and the shown-list size at click time.
            mView.btnaddAppImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "setOnClickListener()");
                    // Both items are read before either list is changed, and both removes use the
                    // same index, keeping the hidden pair aligned.
                    MyAppsSetup addApp = mHideappItemsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1));
                    Drawable item_drawable = mHideAppIconsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1));
                    mHideappItemsList.remove(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1));
                    mHideAppIconsList.remove(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1));
                    // Appended, so an unhidden app appears last in the shown section.
                    mWappItemsList.add(addApp);
                    mAppIconsList.add(item_drawable);
                    // The false flag records the app as not hidden; the remove button in
                    // appsSetupInListItem queues the same record type with true.
                    HideAppsSetup hideappsetup = new HideAppsSetup(addApp.getName(), addApp.getPackageName(), addApp.getClassName(),
                            addApp.getImageName(), false);
                    mHideAppsSetupList.add(hideappsetup);
                    // Refreshes the cached sizes and flags that getCount and the position
                    // arithmetic read.
                    calPreloadCount();
                    onAppChangeListener.onSetHidenApp();
                    HMAppsAdapter.isChange = true;
                }
            });

            mView.appImage.setVisibility(View.VISIBLE);
            // When the icon list is empty, the lookup is skipped and the recycled view keeps its
            // previous image.
            if (mHideAppIconsList != null && mHideAppIconsList.size() > 0) {
                Log.i(TAG, "setting hide image ");
                mView.appImage
                        .setImageDrawable(mHideAppIconsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1)));
            }
            // A row click opens the detail screen for this hidden index.
            mView.root_setting.setOnClickListener(
                    new HideAppsDetailClickListener(mContext, position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1)));
            // The settings button and update badge start hidden here, and only the two package
            // checks below can show the button again.
            mView.applicationsSetting.setVisibility(View.GONE);
            mView.updateBadge.setVisibility(View.GONE);
            // A hidden entry of this package still gets its settings button, with visibility from
            // the preference check and a click that starts the payment service.
            if (mHideappItemsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1)).getPackageName().equalsIgnoreCase("com.samsung.samsung-pay-guide-app")) {
                setSamsungPaySettingVisible(mView.applicationsSetting);
                Log.i(TAG, "com.samsung.samsung-pay-guide-app");
                String appSettingDescription = mHideappItemsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1)).getName() + " "
                        + mContext.getResources().getString(R.string.app_name_settings);
                mView.applicationsSetting.setContentDescription(appSettingDescription);
                mView.applicationsSetting.setOnClickListener(v -> startSamsungPay());
            }
            // Same treatment for this package, with visibility from the device feature check and a
            // click that opens its main screen.
            if (mHideappItemsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1)).getPackageName().equalsIgnoreCase("com.samsung.tizen.bixby-voice")) {
                Log.i(TAG, "com.samsung.tizen.bixby-voice");
                showHideBixbyMenu(mView.applicationsSetting);
                String appSettingDescription = mHideappItemsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0) + 1)).getName() + " "
                        + mContext.getResources().getString(R.string.app_name_settings);
                mView.applicationsSetting.setContentDescription(appSettingDescription);
                mView.applicationsSetting.setOnClickListener(v -> startBixby());
            }
        } else if (position > mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                && isFontPresent
                && position < mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                        + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + 1) {
            // Font rows follow the font header, at index = position - (shown + hidden + every
            // present header up to and including the font one). With 3 shown, 2 hidden and fonts
            // present, position 8 is font index 0 (8 - (3+2+1+1+1)).
            Log.i(TAG, "font item at position " + position);

            LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                    .getLayoutParams();
            frameAppIconParam.setMarginStart(
                    SharedCommonUtils.convertDpToPixel(10, mContext));
            mView.frameAppIcon.setLayoutParams(frameAppIconParam);
            // divider start margin
            RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                    .getLayoutParams();
            item_divider.setMarginStart(
                    SharedCommonUtils.convertDpToPixel(115, mContext));
            mView.item_divider.setLayoutParams(item_divider);

            // The last font row is at shown + app header + hidden + fonts + hidden header; with 3
            // shown, 2 hidden and 2 fonts that is 3+1+2+2+1 = 9. A single font takes the lone-row
            // branch before these checks.
            if (mFontSetupList.size() == 1) {
                mView.root_setting.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) +
                    mHideAppsSize + (isHideAppsPresent ? 1 : 0) + 1) {
                mView.root_setting.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) +
                    mHideAppsSize + mFontSize + (isHideAppsPresent ? 1 : 0)) {
                mView.root_setting.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else {
                mView.root_setting.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }

            mView.appImage.setVisibility(View.VISIBLE);
            mView.appName.setText(mFontSetupList
                    .get(position - (mWappItemsList.size()
                    + mHideAppsSize + (isAppItemsList ? 1 : 0) + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0)))
                            .getName());
            // Font and IME rows show the add icon greyed out and disabled, so only shown and
            // hidden apps can be moved.
            mView.btnaddAppImage.setAlpha(0.4f);
            mView.btnaddAppImage.setEnabled(false);
            mView.btnaddAppImage.setImageResource(R.drawable.tw_list_icon_add_mtrl);
            if (mFontIconsList != null && mFontIconsList.size() > 0) {
                Log.i(TAG, "setting font image ");
                mView.appImage
                        .setImageDrawable(
                                mFontIconsList.get(position - (mWappItemsList.size()
                                        + mHideAppsSize + (isAppItemsList ? 1 : 0) + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0))));
            }
            mView.root_setting.setOnClickListener(
                    new fontDetailClickListener(mContext, position - (mWappItemsList.size()
                            + mHideAppsSize + (isAppItemsList ? 1 : 0) + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0))));
            mView.applicationsSetting.setVisibility(View.GONE);
            mView.updateBadge.setVisibility(View.GONE);
        } else if (position > mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) && isIMEPresent
                && position < mWappItemsList.size() + (isAppItemsList ? 1 : 0) + mHideAppsSize +
                (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) + mIMESize + 1) {
            // IME rows follow the IME header, and the index subtracts every earlier row, including
            // all present headers. Example: 3 shown, 2 hidden, 1 font, IMEs present puts the
            // header at 9 and the first IME at 10, index 10 - (3+1+2+1+1+1+1) = 0.
            Log.i(TAG, "ime item at position " + position);
            LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                    .getLayoutParams();
            frameAppIconParam.setMarginStart(
                    SharedCommonUtils.convertDpToPixel(10, mContext));
            mView.frameAppIcon.setLayoutParams(frameAppIconParam);
            // divider start margin
            RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                    .getLayoutParams();
            item_divider.setMarginStart(
                    SharedCommonUtils.convertDpToPixel(115, mContext));
            mView.item_divider.setLayoutParams(item_divider);
            // Same lone, first and last rules. The last IME row is at the sum of all sections plus
            // the headers before the IME rows; with 2 IMEs in the example above that is 11.
            if (mIMESetupList.size() == 1) {
                mView.root_setting.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) +
                    mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) + 1) {
                mView.root_setting.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) +
                    mHideAppsSize + mFontSize + (isFontPresent ? 1 : 0) + mIMESize + (isHideAppsPresent ? 1 : 0)) {
                mView.root_setting.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else {
                mView.root_setting.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }
            mView.appName.setText(mIMESetupList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                    + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0)))
                            .getName());

            mView.appImage.setVisibility(View.VISIBLE);
            mView.btnaddAppImage.setAlpha(0.4f);
            mView.btnaddAppImage.setEnabled(false);
            mView.btnaddAppImage.setImageResource(R.drawable.tw_list_icon_add_mtrl);
            if (mImeIconsList != null && mImeIconsList.size() > 0) {
                Log.i(TAG, "setting ime image ");
                mView.appImage
                        .setImageDrawable(mImeIconsList.get(position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                                + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0))));
            }

            mView.applicationsSetting.setVisibility(View.GONE);
            mView.updateBadge.setVisibility(View.GONE);
            mView.root_setting.setOnClickListener(
                    new IMEDetailClickListener(mContext, position - (mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                            + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0))));
        } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                && isHideAppsPresent) {
            // Each header branch matches one section start and requires that section to be
            // present. A position whose section is absent falls through to the next present
            // header.
            Log.i(TAG, "Hide Apps HEADER :" + position);
            mView.headerText.setText(R.string.hide_apps_header);
        } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0)
                + mHideAppsSize + (isHideAppsPresent ? 1 : 0) && isFontPresent) {
            Log.i(TAG, "FONT HEADER :" + position);
            mView.headerText.setText(R.string.font_heading);
        } else if (position == mWappItemsList.size() + (isAppItemsList ? 1 : 0) +
                mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) && isIMEPresent) {
            Log.i(TAG, "IME HEADER :" + position);
            mView.headerText.setText(R.string.setting_textinput_keyboard);
        } else if (position == 0) {
            // Reached at position 0 only when no later header claimed it.
            Log.i(TAG, "APP HEADER :" + position);
            if (!mHasFooter) {
                mView.headerText.setVisibility(View.VISIBLE);
                mView.headerText.setText(R.string.header_apps_shown_watch);
            } else {
                // In footer mode the header row is kept but shrunk to 1 px and made gone, so the
                // apps still start at position 1.
                result.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                result.setVisibility(View.GONE);
            }
        }
        return result;
    }

    /**
     * Removes the first entry with an exactly matching package from the hidden, font or IME list,
     * as chosen by app_type, and rebuilds that list's icons. It then recomputes sizes and notifies
     * the listener even when nothing matched or the type is unknown. Shown apps are not searched
     * for any type.
     */
    public void setUninstall(String package_name, String app_type) {
        Log.i(TAG, "Uninstalled PackageName:" + package_name +
                "Type:" + app_type);
        if (app_type.equals("type_app")) {
            if (mHideappItemsList != null) {
                // Removing inside the for-each is followed at once by break, so the iterator is
                // not advanced after the list changed.
                for (MyAppsSetup setup : mHideappItemsList) {
                    if (setup.getPackageName().equals(package_name)) {
                        mHideappItemsList.remove(setup);
                        saveHideAppIcons();
                        break;
                    }
                }
            }
        } else if (app_type.equals("type_font")) {
            if (mFontSetupList != null) {
                for (FontsSetup setup : mFontSetupList) {
                    if (setup.getPackageName().equals(package_name)) {
                        mFontSetupList.remove(setup);
                        saveFontIcons();
                        break;
                    }
                }
            }
        } else if (app_type.equals("type_ime")) {
            if (mIMESetupList != null) {
                for (IMESetup setup : mIMESetupList) {
                    if (setup.getPackageName().equals(package_name)) {
                        mIMESetupList.remove(setup);
                        saveIMEIcons();
                        break;
                    }
                }
            }
        }
        // Runs after every branch, so callers get a notification even for a no-op call.
        calPreloadCount();
        onAppChangeListener.onSetHidenApp();
    }

    /**
     * Binds the shown app at list index positionOfList into mView: icon, name, remove button,
     * settings button, update badge and row click. An out-of-range or null entry skips the binding
     * but still reaches the release-value check at the end.
     */
    public void appsSetupInListItem(int positionOfList) {
        if (mWappItemsList != null && mWappItemsList.size() > positionOfList && mWappItemsList.
                get(positionOfList) != null) {
            // A missing icon only prints the exception and leaves the recycled image in place.
            mView.downloadAppImage.setVisibility(View.GONE);
            mView.appImage.setVisibility(View.VISIBLE);
            try {
                if (mAppIconsList != null) {
                    mView.appImage.
                            setImageDrawable(mAppIconsList.get(positionOfList));
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            mView.appName.setText(mWappItemsList.get(positionOfList).getName());
            mView.btnaddAppImage.setImageResource(R.drawable.tw_list_icon_delete_mtrl);
            mView.btnaddAppImage
                    .setContentDescription(mContext.getResources().getString(R.string.remove_btn_description));
            // Moves this entry and its icon to the end of the hidden lists, queues a record with
            // checked true, recomputes sizes and notifies the listener. Both items are read before
            // either remove so the two pairs stay aligned.
            mView.btnaddAppImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick()");
                    MyAppsSetup removeApp = mWappItemsList.get(positionOfList);
                    Drawable item_drawable = mAppIconsList.get(positionOfList);
                    mWappItemsList.remove(positionOfList);
                    mAppIconsList.remove(positionOfList);
                    mHideappItemsList.add(removeApp);
                    mHideAppIconsList.add(item_drawable);
                    HideAppsSetup hideappsetup = new HideAppsSetup(removeApp.getName(), removeApp.getPackageName(), removeApp.getClassName(),
                            removeApp.getImageName(), true);
                    mHideAppsSetupList.add(hideappsetup);
                    calPreloadCount();
                    onAppChangeListener.onSetHidenApp();
                    HMAppsAdapter.isChange = true;
                }
            });

            // An entry whose package and class both equal this id takes its own path, where the
            // button is greyed and disabled in both branches. It is hidden only when the watch
            // lacks hide support.
            boolean isClockSettingPackage = mWappItemsList.get(positionOfList).getPackageName()
                    .equals("com.samsung.clocksetting");

            if (isClockSettingPackage && mWappItemsList.get(positionOfList).getClassName()
                    .equals("com.samsung.clocksetting")) {
                Log.i("TAG", "check com.samsung.clocksetting:true");
                Log.i("TAG", "mIsGearSupportHideApps:"
                        + mIsGearSupportHideApps);
                // Without hide support the button is gone and the icon and divider move inward to
                // 24 dp and 80 dp. With the button shown the margins are 10 dp and 115 dp, the
                // same values used by hidden, font and IME rows.
                if (!mIsGearSupportHideApps) {
                    mView.btnaddAppImage.setEnabled(false);
                    mView.btnaddAppImage.setAlpha(0.4f);
                    mView.btnaddAppImage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                            .getLayoutParams();
                    frameAppIconParam.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(24, mContext));
                    mView.frameAppIcon.setLayoutParams(frameAppIconParam);
                    // divider start margin
                    RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                            .getLayoutParams();
                    item_divider.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(80, mContext));
                    mView.item_divider.setLayoutParams(item_divider);
                } else {
                    mView.btnaddAppImage.setEnabled(false);
                    mView.btnaddAppImage.setAlpha(0.4f);
                    mView.btnaddAppImage.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                            .getLayoutParams();
                    frameAppIconParam.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(10, mContext));
                    mView.frameAppIcon.setLayoutParams(frameAppIconParam);
                    // divider start margin
                    RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                            .getLayoutParams();
                    item_divider.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(115, mContext));
                    mView.item_divider.setLayoutParams(item_divider);
                }
            } else {
                Log.i("TAG", "check com.samsung.clocksetting:false");
                Log.i("TAG", "mIsGearSupportHideApps:"
                        + mIsGearSupportHideApps);
                // Ordinary apps follow the same margin rule; the difference is only in the
                // supported branch below.
                if (!mIsGearSupportHideApps) {
                    mView.btnaddAppImage.setEnabled(false);
                    mView.btnaddAppImage.setAlpha(0.4f);
                    mView.btnaddAppImage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                            .getLayoutParams();
                    frameAppIconParam.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(24, mContext));
                    mView.frameAppIcon.setLayoutParams(frameAppIconParam);
                    // divider start margin
                    RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                            .getLayoutParams();
                    item_divider.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(80, mContext));
                    mView.item_divider.setLayoutParams(item_divider);
                } else {
                    // The only case with an active remove button: an ordinary app on a watch that
                    // supports hiding.
                    mView.btnaddAppImage.setAlpha(1f);
                    mView.btnaddAppImage.setEnabled(true);
                    mView.btnaddAppImage.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams frameAppIconParam = (LinearLayout.LayoutParams) mView.frameAppIcon
                            .getLayoutParams();
                    frameAppIconParam.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(10, mContext));
                    mView.frameAppIcon.setLayoutParams(frameAppIconParam);
                    // divider start margin
                    RelativeLayout.LayoutParams item_divider = (RelativeLayout.LayoutParams) mView.item_divider
                            .getLayoutParams();
                    item_divider.setMarginStart(
                            SharedCommonUtils.convertDpToPixel(115, mContext));
                    mView.item_divider.setLayoutParams(item_divider);
                }
            }
            // The settings button starts out allowed, and each check below can veto it.
            boolean preCheckpassed = true;
            boolean preInstallNeeded = mWappItemsList.get(positionOfList)
                    .getPreCheckSettingCondition();
            // Apps flagged for a precheck have their setting file name evaluated under the
            // "AppSetting" condition set; a false result hides the button.
            if (preInstallNeeded) {
                SettingsPreCheckSettingCondition checksetting = new SettingsPreCheckSettingCondition(
                        mContext);
                String conditions = mWappItemsList.get(positionOfList).getSettingFileName();
                preCheckpassed = checksetting.getResultParsingMotherConditionOfSetting(conditions,
                        "AppSetting");
            }
            // No settings button for the Music and Gallery apps
            if (mWappItemsList.get(positionOfList).getClassName()
                    .equals("com.samsung.w-music-player")
                    || mWappItemsList.get(positionOfList).getClassName()
                            .equals("com.samsung.w-gallery")) {
                // Applies to the two class names in the check above, whatever the precheck said.
                preCheckpassed = false;
            }

            // For the calendar class, the phone must also have at least one broadcast receiver for
            // the calendars-view action; none means no button.
            boolean isCalendarAppPackage = true;
            if (mWappItemsList.get(positionOfList).getClassName()
                    .equals(CLASS_NAME_CALENDAR)) {
                Intent i = new Intent("com.sec.android.app.view.calendars");
                PackageManager packageManager = mContext.getPackageManager();
                List<ResolveInfo> calendarAppList = packageManager.queryBroadcastReceivers(i,
                        PackageManager.GET_RESOLVED_FILTER);
                if (calendarAppList == null || calendarAppList.isEmpty()) {
                    isCalendarAppPackage = false;
                }
            }

            // Any veto hides the button: the literal text "null" as setting file name, a failed or
            // overridden precheck, no calendar receiver, category FONT, or an app marked not
            // displayable.
            if ("null".equals(mWappItemsList.get(positionOfList).getSettingFileName())
                    || !preCheckpassed || !isCalendarAppPackage
                    || "FONT".equals(mWappItemsList.get(positionOfList).getAppCategory())
                    || mWappItemsList.get(positionOfList).isNotDisplayable()) {
                mView.applicationsSetting.setVisibility(View.GONE);
            } else {
                Log.i(TAG, "enter applications menu :: onClick");
                mView.applicationsSetting.setVisibility(View.VISIBLE);
                mView.applicationsSetting.
                        setOnClickListener(new wappsSettingClickListener(mContext, positionOfList));
            }

            // The badge shows when the host manager holds any value for this package in the
            // update-list preference file. Without a host manager the badge keeps its recycled
            // state.
            final String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            if (HostManagerInterface.getInstance() != null) {
                String count = HostManagerInterface.getInstance()
                        .getPreferenceWithFilename(deviceId,
                                "updateAppList_tempfile",
                                mWappItemsList.get(positionOfList).getPackageName());
                if (count != null) {
                    mView.updateBadge.setVisibility(View.VISIBLE);
                } else {
                    mView.updateBadge.setVisibility(View.GONE);
                }
            }
            // A row click opens the detail screen; that listener ignores repeated taps for 1.5 s.
            mView.root_setting.setOnClickListener(new wappsDetailClickListener(mContext,
                    positionOfList));
        }

        // Runs on every call, even when the guard above skipped binding. Unless the device's
        // release.version equals "solis" ignoring case, the row is made unclickable and its
        // background removed, undoing the background getView chose.
        if (!HostManagerUtils.getSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), "release.version").equalsIgnoreCase("solis")) {
            mView.root_setting.setClickable(false);
            mView.root_setting.setBackground(null);
        }
    }

    /**
     * @brief get Preload count
     */
    public int calPreloadCount() {
        // Returns how many shown apps are both preloaded and displayable, counts the rest into
        // mNotPreloadCount, and refreshes each section's size and flag. Example: 4 shown apps, one
        // not preloaded and one not displayable, return 2 and leave mNotPreloadCount at 2.
        Log.i(TAG, "calPreloadCount()");
        // Reset first so repeated calls do not accumulate.
        mNotPreloadCount = 0;
        int appCount = 0;
        if (mWappItemsList != null) {
            if (mWappItemsList.size() > 0) {
                isAppItemsList = true;
            } else {
                isAppItemsList = false;
            }
            for (int i = 0; i < mWappItemsList.size(); i++) {
                if (mWappItemsList.get(i).getPreloadState() && !mWappItemsList.get(i).isNotDisplayable()) {
                    appCount = appCount + 1;
                } else {
                    mNotPreloadCount = mNotPreloadCount + 1;
                }
            }
        }
        // A null list leaves its cached size and flag at their previous values; only a non-null
        // list refreshes them.
        if (mFontSetupList != null) {
            mFontSize = mFontSetupList.size();
            if (mFontSize > 0) {
                isFontPresent = true;
            } else {
                isFontPresent = false;
            }
        }
        if (mIMESetupList != null) {
            mIMESize = mIMESetupList.size();
            if (mIMESize > 0) {
                isIMEPresent = true;
            } else {
                isIMEPresent = false;
            }
        }
        if (mHideappItemsList != null) {
            mHideAppsSize = mHideappItemsList.size();
            if (mHideAppsSize > 0) {
                isHideAppsPresent = true;
            } else {
                isHideAppsPresent = false;
            }
        }
        Log.i(TAG, "mFontSize= " + mFontSize + ", mIMESize " + mIMESize + ", mHideAppsSize " + mHideAppsSize);
        return appCount;
    }

    /**
     * Releases the views, context and inflater plus the shown, font and IME lists with their
     * icons, after which the adapter cannot bind rows. The lists are the caller's own objects, so
     * clear() empties them for the caller too.
     */
    public void destroyAdapter() {
        Log.i(TAG, "destroyAdapter()");
        if (mView != null) {
            if (mView.appImage != null) {
                mView.appImage.setImageDrawable(null);
            }
            if (mView.root_setting != null) {
                mView.root_setting.setOnClickListener(null);
            }
            mView = null;
        }
        mContext = null;
        mWappItemsList.clear();
        mWappItemsList = null;
        mInflater = null;
        mAppIconsList.clear();
        mAppIconsList = null;
        mFontSetupList.clear();
        mFontSetupList = null;
        mIMESetupList.clear();
        mIMESetupList = null;
        mFontIconsList.clear();
        mFontIconsList = null;
        mImeIconsList.clear();
        mImeIconsList = null;
        System.gc();
    }

    /**
     * Removes from the incoming list, in place, each package already in the hidden list
     * (case-insensitive, first match per hidden entry), so a hidden package is not listed again as
     * shown. It then adopts the list and rebuilds its icons.
     */
    public void setMyAppsList(ArrayList<MyAppsSetup> wappItemsList) {
        if (mHideappItemsList != null) {
            for (int i = 0; i < mHideappItemsList.size(); i++) {
                for (int j = 0; j < wappItemsList.size(); j++) {
                    if (mHideappItemsList.get(i).getPackageName()
                            .equalsIgnoreCase(wappItemsList.get(j).getPackageName())) {
                        Log.i(TAG, "newMyAppsSetup() remove: "
                                + wappItemsList.get(j).getPackageName());
                        // Breaking right after remove(j) avoids continuing with indices shifted by
                        // the removal.
                        wappItemsList.remove(j);
                        break;
                    }
                }
            }
        }
        this.mWappItemsList = wappItemsList;
        saveAppsIcons();
    }

    /**
     * Drops the old icon list and builds a new one in data-list order, so icon i matches
     * mWappItemsList entry i. Each image's bytes come from the host manager for the current
     * device.
     */
    public void saveAppsIcons() {
        Log.i(TAG, "saveClockIcons() mWappItemsList");
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList<Drawable>();

        if (mWappItemsList != null) {
            int count = mWappItemsList.size();
            Log.i(TAG, " count = " + count);
            for (int i = 0; i < count; i++) {
                String imgFileName = mWappItemsList.get(i).getImageName();
                Log.i(TAG, "count = " + i + " ::App imgFileName :: "
                        + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance().
                        getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    // Present bytes are copied to a local image file and decoded into a drawable.
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    Drawable item_drawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(),
                            bmp);
                    try {
                        mAppIconsList.add(i, item_drawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A default drawable fills the slot so that later indices stay aligned.
                    Log.i(TAG, "imgData is null, Adding dummy drawable icon");
                    mAppIconsList.add(
                            i,
                            mContext.getApplicationContext().getResources()
                                    .getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.i(TAG, "saveAppsIcons() mWappItemsList is null");
        }
    }

    /**
     * Same build as saveAppsIcons, for the hidden list and its icon list.
     */
    public void saveHideAppIcons() {
        Log.i(TAG, "saveHideAppIcons() mWappItemsList");
        if (mHideAppIconsList != null) {
            mHideAppIconsList.clear();
            mHideAppIconsList = null;
            System.gc();
        }
        mHideAppIconsList = new ArrayList<Drawable>();
        if (mHideappItemsList != null) {
            int count = mHideappItemsList.size();
            Log.i(TAG, " count = " + count);
            for (int i = 0; i < count; i++) {
                String imgFileName = mHideappItemsList.get(i).getImageName();
                Log.i(TAG, "count = " + i + " ::App imgFileName :: "
                        + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance().
                        getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    Drawable item_drawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(),
                            bmp);
                    try {
                        mHideAppIconsList.add(i, item_drawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "imgData is null, Adding dummy drawable icon");
                    mHideAppIconsList.add(
                            i,
                            mContext.getApplicationContext().getResources()
                                    .getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.i(TAG, "saveHideAppIcons() mWappItemsList is null");
        }
    }

    /**
     * Same build for IMEs, except that the image name comes from getImageFileName.
     */
    public void saveIMEIcons() {
        Log.i(TAG, "saveIMEIcons() mWappItemsList");
        if (mImeIconsList != null) {
            mImeIconsList.clear();
            mImeIconsList = null;
            System.gc();
        }
        mImeIconsList = new ArrayList<Drawable>();
        if (mIMESetupList != null) {
            int count = mIMESetupList.size();
            Log.i(TAG, " count = " + count);
            for (int i = 0; i < count; i++) {
                String imgFileName = mIMESetupList.get(i).getImageFileName();
                Log.i(TAG, "count = " + i + " :: Font imgFileName :: "
                        + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance().
                        getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    Drawable item_drawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(),
                            bmp);
                    try {
                        mImeIconsList.add(i, item_drawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "imgData is null, Adding dummy drawable icon");
                    mImeIconsList.add(
                            i,
                            mContext.getApplicationContext().getResources()
                                    .getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.i(TAG, "saveAppsIcons() mIMESetupList is null");
        }
    }

    /**
     * Same build for fonts.
     */
    public void saveFontIcons() {
        Log.i(TAG, "saveFontIcons() mFontsItemsList");
        if (mFontIconsList != null) {
            mFontIconsList.clear();
            mFontIconsList = null;
            System.gc();
        }
        mFontIconsList = new ArrayList<Drawable>();
        if (mFontSetupList != null) {
            int count = mFontSetupList.size();
            Log.i(TAG, " count = " + count);
            for (int i = 0; i < count; i++) {
                String imgFileName = mFontSetupList.get(i).getImageName();
                Log.i(TAG, "count = " + i + " :: Font imgFileName :: "
                        + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance().
                        getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    Drawable item_drawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(),
                            bmp);
                    try {
                        mFontIconsList.add(i, item_drawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "imgData is null, Adding dummy drawable icon");
                    mFontIconsList.add(
                            i,
                            mContext.getApplicationContext().getResources()
                                    .getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.i(TAG, "saveAppsIcons() mFontSetupList is null");
        }
    }

    /**
     * Searches the shown apps, then hidden apps, fonts and IMEs, for an exact package match. The
     * first hit is removed, its icon list rebuilt, sizes recomputed and the listener notified, and
     * the method returns at once, which also ends iteration over the changed list. No match
     * changes nothing and notifies no one.
     */
    public void clearAppUninstalled(String packagename) {
        Log.i(TAG, "Uninstalled PackageName:" + packagename);
        if (mWappItemsList != null) {
            for (MyAppsSetup setup : mWappItemsList) {
                if (setup.getPackageName().equals(packagename)) {
                    mWappItemsList.remove(setup);
                    saveAppsIcons();
                    calPreloadCount();
                    onAppChangeListener.onSetHidenApp();
                    return;
                }
            }
        }
        if (mHideappItemsList != null) {
            for (MyAppsSetup setup : mHideappItemsList) {
                if (setup.getPackageName().equals(packagename)) {
                    mHideappItemsList.remove(setup);
                    saveHideAppIcons();
                    calPreloadCount();
                    onAppChangeListener.onSetHidenApp();
                    return;
                }
            }
        }
        if (mFontSetupList != null) {
            for (FontsSetup setup : mFontSetupList) {
                if (setup.getPackageName().equals(packagename)) {
                    mFontSetupList.remove(setup);
                    saveFontIcons();
                    calPreloadCount();
                    onAppChangeListener.onSetHidenApp();
                    return;
                }
            }
        }
        if (mIMESetupList != null) {
            for (IMESetup setup : mIMESetupList) {
                if (setup.getPackageName().equals(packagename)) {
                    mIMESetupList.remove(setup);
                    saveIMEIcons();
                    calPreloadCount();
                    onAppChangeListener.onSetHidenApp();
                    return;
                }
            }
        }

    }
    /**
     * Opens the settings of a shown app by the list index captured at bind. Two packages go to the
     * quick-message list screens; any other app has its setting file copied into internal storage
     * and passed, with its icon path, to SettingsTypeDecision.
     */
    private class wappsSettingClickListener implements OnClickListener {
        private int mPosition;
        private Context mContext;

        public wappsSettingClickListener(Context context, int position) {
            this.mContext = context;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // mPosition indexes mWappItemsList as it is at click time.
            Log.i(TAG, "wappsSettingClickListener - mPosition: " + mPosition);
            SALogUtil.insertSALog("202", 2053L, "App setting",
                    mWappItemsList.get(mPosition).getName());

            if (mWappItemsList.get(mPosition).getPackageName()
                    .equalsIgnoreCase("com.samsung.message")) {
                Log.i(TAG, "wappsSettingClickListener - Message: " + mPosition);
                try {
                    onTextManagement();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            } else if (mWappItemsList.get(mPosition).getPackageName()
                    .equalsIgnoreCase("com.samsung.w-logs2")) {
                Log.i(TAG, "wappsSettingClickListener - Phone: " + mPosition);
                try {
                    onCallRejectManagement();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            } else {

                String appImgName = mWappItemsList.get(mPosition).getImageName();
                String settingImgName = mWappItemsList.get(mPosition)
                        .getSettingFileName();
                String appName = mWappItemsList.get(mPosition).getName();
                LoggerUtil.insertLog(mContext, "G016", null, appName);

                // copy last data to internal folder
                HostManagerUtils.copyAppSettingFile(mContext, HostManagerUtils.getCurrentDeviceID(mContext),
                        settingImgName);
                // Both paths are the files dir plus getAddressPath(mContext, true) plus a name:
                // the image name for the icon path, the setting file name for the settings path.
                String appSettingPath = mContext.getFilesDir() + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + appImgName;
                String filename = mContext.getFilesDir() + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + settingImgName;
                // SettingsTypeDecision receives the app name, package, settings path, icon path
                // and preload state, with both boolean options false; startSetting then takes
                // over.
                SettingsTypeDecision settingAction =
                        new SettingsTypeDecision(mWappItemsList.get(mPosition).getName(),
                                mWappItemsList.get(mPosition)
                                        .getPackageName(),
                                filename,
                                appSettingPath, false,
                                mWappItemsList.get(mPosition).getPreloadState(),
                                false,
                                mContext);
                settingAction.startSetting();
            }
        }
    }

    /**
     * Opens SAQuickMessageListActivity as a second-level screen with quickMessageType set to
     * text_template.
     */
    public void onTextManagement() {
        Log.i(TAG, "onClicked TextManagement");
        LoggerUtil.insertLog(mContext, "S016", "Start General message activity");
        Navigator.startSecondLvlFragment(mContext, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("quickMessageType", "text_template");
            }
        });
    }

    /**
     * Same screen as onTextManagement, with quickMessageType set to call_reject.
     */
    public void onCallRejectManagement() {
        Log.i(TAG, "onClicked onCallRejectManagement");
        LoggerUtil.insertLog(mContext, "S017", "Start Call reject activity");
        Navigator.startSecondLvlFragment(mContext, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("quickMessageType", "call_reject");
            }
        });
    }

    /**
     * Shows the given settings button when the PrefSamsungPay preferences hold true for
     * forceMenuVisible, or for the key that getWatchdeviceId returns. Both default to false, so
     * missing keys hide it.
     */
    void setSamsungPaySettingVisible(View applicationsSetting) {
        int visibility;
        SharedPreferences prefs =
                mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        boolean forceMenuVisible = prefs.getBoolean("forceMenuVisible", false);
        boolean enabled = prefs.getBoolean(GearPayPluginService.getWatchdeviceId(mContext, ""), false);

        if (forceMenuVisible || enabled) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        applicationsSetting.setVisibility(visibility);
    }

    /**
     * Starts GearPayPluginService with the click action; any exception from the start is only
     * logged.
     */
    void startSamsungPay() {
        try {
            Intent intent = new Intent(mContext, GearPayPluginService.class);
            intent.setAction("ACTION_GEARPAY_CLICK");
            // Lets the intent reach components of packages that are in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            GearPayPluginService.startService(mContext, intent);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
    }

    void startBixby() {
        Log.i(TAG, "Bixby menu button is pressed!!");
        WatchBixbyUtils.startActivityWatchBixbyMain(mContext);
    }

    /**
     * Visibility follows isSupportedBixby, which reads the support.bixby feature of the current
     * device.
     */
    void showHideBixbyMenu(View applicationsSetting) {
        if (isSupportedBixby()) {
            applicationsSetting.setVisibility(View.VISIBLE);
        } else {
            applicationsSetting.setVisibility(View.GONE);
        }
    }

    private void showBixbyMenuIcon(View applicationsSetting) {
        final HostManagerInterface hmInterface = HostManagerInterface.getInstance();
        final String version = hmInterface.checkInstalledGearAppVersion("com.samsung.tizen.bixby-voice");
        if (version == null) {
            return;
        }
        final String fileVersion = (version != "") ? version.substring(version.length() - 8) : version;
        try {
            final int realVersion = Integer.parseInt(fileVersion.trim());
        } catch (NumberFormatException e) {
        }
    }

    boolean isSupportedBixby() {
        String cId = HostManagerUtils.getCurrentDeviceID(mContext);
        return Utilities.isSupportFeatureWearable(cId, "support.bixby");
    }

    /**
     * View lookups for one inflated row. Which fields are set depends on the row type: headerText
     * only for separators, idmanageapps only for the footer, and the rest only for item rows.
     */
    private static class ViewHolder {
        private ImageView appImage;
        private FrameLayout frameAppIcon;
        private TextView appName;
        private ImageButton btnaddAppImage;
        private ImageView downloadAppImage;
        private LinearLayout wappsSettingLayout;
        private LinearLayout applicationsSetting;
        private ImageView updateBadge;
        private RelativeLayout item_divider;
        private RelativeLayout item_divider_finally;
        private RelativeLayout root_setting;
        private SettingDividerTextItem headerText;
        private TextView idmanageapps;
    }

    /**
     * Opens HMGearAppInfo for a hidden app, passing its package name as "packagename" and logging
     * it. The request code 9001 is shared by all detail listeners here.
     */
    private class HideAppsDetailClickListener implements OnClickListener {
        private int mPosition;
        private Context mContext;

        public HideAppsDetailClickListener(Context context, int position) {
            this.mContext = context;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "HideAppsDetailClickListener - mPosition: " + mPosition);
            Navigator.startActivityFromResult(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    if (mHideappItemsList != null) {
                        if (mHideappItemsList.get(mPosition) != null) {
                            intent.putExtra("packagename",
                                    mHideappItemsList.get(mPosition).getPackageName());
                            new LoggerUtil.Builder(mContext, "G001")
                                    .setExtra(mHideappItemsList.get(mPosition).getPackageName())
                                    .buildAndSend();
                        }
                    }
                }
            }, 9001);
        }
    }

    /**
     * Detail opener for shown apps that ignores repeated taps for 1.5 s, then launches
     * HMGearAppInfo like the other detail listeners.
     */
    private class wappsDetailClickListener implements OnClickListener {
        private int mPosition;
        private Context mContext;
        /**
         * While true, onClick returns at once. A click sets it and a delayed task clears it 1500
         * ms later.
         */
        boolean canClick = false;

        public wappsDetailClickListener(Context context, int position) {
            this.mContext = context;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (canClick) {
                return;
            }
            canClick = true;
            // new Handler() binds to the calling thread's looper, here the UI thread that delivers
            // clicks, which runs the reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = false;
                }
            }, 1500);
            Log.i(TAG, "wappsDetailClickListener - mPosition: " + mPosition);
            SALogUtil.insertSALog("202", 2052L, "App detail",
                    mWappItemsList.get(mPosition).getName());
            Navigator.startActivityFromResult(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    // Bounds and null check on the captured index; if either fails, no package
                    // extra is added.
                    if (mWappItemsList != null && mWappItemsList.size() > mPosition) {
                        if (mWappItemsList.get(mPosition) != null) {
                            intent.putExtra("packagename",
                                    mWappItemsList.get(mPosition).getPackageName());
                            new LoggerUtil.Builder(mContext, "G001")
                                    .setExtra(mWappItemsList.get(mPosition).getPackageName())
                                    .buildAndSend();
                        }
                    }
                }
            }, 9001);
        }
    }

    /**
     * Same detail launch for a font, keyed by font-list index.
     */
    private class fontDetailClickListener implements OnClickListener {
        private int mPosition;
        private Context mContext;

        public fontDetailClickListener(Context context, int position) {
            this.mContext = context;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "fontDetailClickListener - mPosition: " + mPosition);
            SALogUtil.insertSALog("202", 2052L, "App detail",
                    mFontSetupList.get(mPosition).getName());
            Navigator.startActivityFromResult(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    if (mFontSetupList != null) {
                        if (mFontSetupList.get(mPosition) != null) {
                            intent.putExtra("packagename",
                                    mFontSetupList.get(mPosition).getPackageName());
                            new LoggerUtil.Builder(mContext, "G001")
                                    .setExtra(mFontSetupList.get(mPosition).getPackageName())
                                    .buildAndSend();
                        }
                    }
                }
            }, 9001);
        }
    }

    /**
     * Same detail launch for an IME, keyed by IME-list index.
     */
    private class IMEDetailClickListener implements OnClickListener {
        private int mPosition;
        private Context mContext;

        public IMEDetailClickListener(Context context, int position) {
            this.mContext = context;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "IMEDetailClickListener - mPosition: " + mPosition);
            SALogUtil.insertSALog("202", 2052L, "App detail",
                    mIMESetupList.get(mPosition).getName());
            Navigator.startActivityFromResult(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    if (mIMESetupList != null) {
                        if (mIMESetupList.get(mPosition) != null) {
                            intent.putExtra("packagename",
                                    mIMESetupList.get(mPosition).getPackageName());
                            new LoggerUtil.Builder(mContext, "G001")
                                    .setExtra(mIMESetupList.get(mPosition).getPackageName())
                                    .buildAndSend();
                        }
                    }
                }
            }, 9001);

        }
    }

}
