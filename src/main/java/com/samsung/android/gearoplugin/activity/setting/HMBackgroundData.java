/*
 * Shows the paired watch's push-privileged apps and watch faces as two switch lists, plus a master
 * switch for the app list. A checked row adds its package name to an in-memory set. The set is
 * saved in the default SharedPreferences and sent to the current device as a JSON array through
 * HostManagerInterface. onStart loads and filters both lists, restores the master switch, builds
 * the adapters and wires the click listeners, in that order. A Handler registered in onStart and
 * cleared in onStop reloads the app list when the host manager reports a change.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose lifecycle drives all loading: onCreateView binds views, onStart fills and wires
 * them, and onStop/onDestroy release the host manager link.
 */
public class HMBackgroundData extends BaseFragment {
    private static final String DISABLED_APPS_SETTING = "disabledApps";
    private static final String DISABLED_WATCHFACE_SETTING = "disabledWatchFace";
    private static final String MASTER_SWITCH_SETTING = "backgroundPushData";
    public static final String SPP_CLIENT_PACKAGE = "com.sec.spp.push";
    /**
     * Built once by concatenation, so every log line from this class carries the "[PUSH]" prefix
     * before the simple class name.
     */
    private static final String TAG = ("[PUSH]" + HMBackgroundData.class.getSimpleName());
    private String mDeviceId;
    private LinearLayout mLayoutListAvailable;
    private LinearLayout mLayoutListWatchFace;
    private LinearLayout mLayoutNoItems;
    private CustomSwitch mMasterSwitch;
    private MainSwitch mMasterSwitchItem;
    /**
     * Apps after processAppList filtering and sorting; row positions in mListView index into this
     * list, so it must be replaced together with a new adapter.
     */
    private ArrayList<MyAppsSetup> mWappItemsList = null;
    private ArrayList<ClocksSetup> mWatchFaceItemsList = null;
    private Context mContext = null;
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * Last state reported by the master switch listener; processSyncAppListSwitches copies it onto
     * every visible app row.
     */
    private boolean mMasterSwitchValue = false;
    private ListView mListView = null;
    private ListView mWatchFaceListView = null;
    private FrameLayout mBackgroundDataMasterSw = null;
    private TextView mNoAvailable = null;
    /**
     * Package names of apps whose row switch is on; persisted under DISABLED_APPS_SETTING and sent
     * by sendPushDisabledData.
     */
    private HashSet<String> mOptimizedApps = new HashSet<>();
    /**
     * Package names of every app currently listed, rebuilt in inflateList; its size is compared
     * with mOptimizedApps to tell whether all apps are selected.
     */
    private HashSet<String> mAllApps = new HashSet<>();
    /**
     * Same role as mOptimizedApps but for watch faces, persisted under DISABLED_WATCHFACE_SETTING
     * and never touched by the master switch.
     */
    private HashSet<String> mOptimizedWatchFaces = new HashSet<>();
    /**
     * Reset in onCreateView and set in onStart, so the battery-optimization prompt appears at most
     * once per created view even though onStart can run many times.
     */
    private boolean checkOptimizeBattery = false;
    private boolean sppServiceType = false;

    /**
     * Attached to the host manager in onStart, so app list updates from the device arrive here
     * until onStop detaches it.
     */
    private Handler mBackgroundDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message code 4007 triggers a reload; other codes fall straight through to the
            // base handler.
            if (msg.what == 4007) {
                Log.d(HMBackgroundData.TAG, "mBackgroundDataHandler JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                if (HMBackgroundData.this.mHostManagerInterface != null) {
                    HMBackgroundData.this.mWappItemsList = HMBackgroundData.this.mHostManagerInterface.getMyAppsSetup(HMBackgroundData.this.mDeviceId);
                    // The raw list must be filtered before inflateList, which indexes rows into
                    // mWappItemsList and rebuilds mAllApps from it.
                    HMBackgroundData.this.mWappItemsList = HMBackgroundData.this.processAppList(HMBackgroundData.this.mWappItemsList);
                    HMBackgroundData.this.inflateList();
                    // The app set is sent again after the reload, so the device receives the
                    // selection together with the new list.
                    HMBackgroundData.this.sendPushDisabledData(HMBackgroundData.this.mOptimizedApps);
                }
            }
            super.handleMessage(msg);
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View v = inflater.inflate(R.layout.fragment_background_data, container, false);
        mLayoutNoItems = v.findViewById(R.id.background_data_noitem);
        mLayoutListAvailable = v.findViewById(R.id.background_data_list);
        mLayoutListWatchFace = v.findViewById(R.id.watchface_data_list);
        mListView = v.findViewById(R.id.listview_single_select);
        mWatchFaceListView = v.findViewById(R.id.listview_watchface_select);
        mBackgroundDataMasterSw = v.findViewById(R.id.main_switch_container);
        mMasterSwitchItem = v.findViewById(R.id.background_data_master_switch);
        mMasterSwitch = mMasterSwitchItem.getSwitch();
        mNoAvailable = v.findViewById(R.id.NoAvailableItemsDescription);
        // Cleared for each new view so the battery prompt in onStart can show once for this view.
        checkOptimizeBattery = false;
        // Decided once per view; onStart uses it to choose whether to check the battery
        // optimization exemption.
        sppServiceType = isGCMServiceSupported(getActivity());
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onStart() {
        Log.i(TAG, "onStart()");
        // The context and device id must be set before any list is fetched, because both the host
        // manager query and the clock list use them.
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            mWappItemsList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
            mWappItemsList = processAppList(mWappItemsList);
            mHostManagerInterface.setMyAppsSetupListener(mBackgroundDataHandler);
            StringBuilder append = new StringBuilder().append("mWappItemsList.size() : ");
            Object obj = (mWappItemsList == null) ? "NULL" : mWappItemsList.size();
            Log.d(TAG, append.append(obj).toString());
        }
        // Watch faces come from ClockUtils rather than the host manager, so this list loads even
        // when the host manager instance is null.
        mWatchFaceItemsList = ClockUtils.getClockSetupList(mContext);
        mWatchFaceItemsList = processListWatchFace(mWatchFaceItemsList);
        StringBuilder append = new StringBuilder().append("mWatchFaceItemsList.size() : ");
        Object obj = (mWatchFaceItemsList == null) ? "NULL" : mWatchFaceItemsList.size();
        Log.d(TAG, append.append(obj).toString());
        // The container takes the taps and toggles the MainSwitch item, because initMasterSwitch
        // makes the inner switch non-clickable.
        mBackgroundDataMasterSw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mMasterSwitchItem.setChecked(!mMasterSwitchItem.isChecked());
            }
        });
        // The master switch is restored before inflateList, and its listener is attached after the
        // saved value is applied, so restoring the state does not send anything.
        initMasterSwitch();
        inflateList();
        // A row click flips that row's switch first and then reads the new state, so the switch
        // drives both the set and the master switch.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String pkg = "";
                String tag;
                // Without a list there is no package to map the position to, so the click is
                // ignored before any switch changes.
                if (mWappItemsList == null) {
                    tag = HMBackgroundData.TAG;
                    Log.d(tag, "mWappItemsList is NULL");
                    return;
                }
                CustomSwitch dataSwitch = (CustomSwitch) view.findViewById(R.id.multy_select_item_switch);
                dataSwitch.setChecked(!dataSwitch.isChecked());
                try {
                    // If the position is out of range the exception is only logged and pkg stays
                    // the empty string for the steps below.
                    pkg = mWappItemsList.get(position).getPackageName();
                } catch (IndexOutOfBoundsException ie) {
                    Log.e(HMBackgroundData.TAG, "IndexOutOfBoundsException", ie);
                }
                tag = HMBackgroundData.TAG;
                Log.d(tag, "ChoiceNumber :: " + position + " " + pkg);
                if (!dataSwitch.isChecked()) {
                    mOptimizedApps.remove(pkg);
                } else if (!mOptimizedApps.contains(pkg)) {
                    mOptimizedApps.add(pkg);
                }
                // The whole set is written on every click, so the stored copy always equals the
                // in-memory set after a toggle.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putStringSet(HMBackgroundData.DISABLED_APPS_SETTING, mOptimizedApps).apply();
                boolean wasMasterOn = mMasterSwitchItem.isChecked();
                // Checking the first app turns the master switch on, and unchecking the last one
                // turns it off. With 3 apps and none selected, checking one gives size 1, so the
                // master goes on while the other two rows stay off.
                if (dataSwitch.isChecked() && mOptimizedApps.size() == 1) {
                    mMasterSwitchItem.setChecked(true);
                } else if (mOptimizedApps.size() == 0) {
                    mMasterSwitchItem.setChecked(false);
                }
                // The list is sent from here while some app is still unchecked, or when the master
                // switch did not change. Otherwise the copy is left to the master switch path
                // above, so the same set is not sent twice.
                if (mAllApps.size() != mOptimizedApps.size() || mMasterSwitchItem.isChecked() == wasMasterOn) {
                    sendPushDisabledData(mOptimizedApps);
                }
            }
        });
        // Watch face clicks update only the watch face set and never touch the master switch or
        // the app set.
        mWatchFaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                String pkg = "";
                String tag;
                if (mWatchFaceItemsList == null) {
                    tag = HMBackgroundData.TAG;
                    Log.d(tag, "mWatchFaceItemsList is NULL");
                    return;
                }
                CustomSwitch dataSwitch = (CustomSwitch) v.findViewById(R.id.multy_select_item_switch);
                dataSwitch.setChecked(!dataSwitch.isChecked());
                try {
                    pkg = mWatchFaceItemsList.get(position).getPackageName();
                } catch (IndexOutOfBoundsException ie) {
                    Log.e(HMBackgroundData.TAG, "IndexOutOfBoundsException", ie);
                }
                tag = HMBackgroundData.TAG;
                Log.d(tag, "ChoiceNumber :: " + position + " " + pkg);
                if (!dataSwitch.isChecked()) {
                    mOptimizedWatchFaces.remove(pkg);
                } else if (!mOptimizedWatchFaces.contains(pkg)) {
                    mOptimizedWatchFaces.add(pkg);
                }
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putStringSet(HMBackgroundData.DISABLED_WATCHFACE_SETTING, mOptimizedWatchFaces).apply();
                // Only the watch face set is sent here, in the same message format used for apps.
                sendPushDisabledData(mOptimizedWatchFaces);
            }
        });
        // The battery exemption is only checked when isGCMServiceSupported returned true for this
        // device.
        if (sppServiceType) {
            HostManagerInterface.getInstance().HMlogging(TAG, "onStart() supports SPP Push Service Type");
            if (!checkOptimizeBattery) {
                HostManagerInterface.getInstance().HMlogging(TAG, "onStart() checkOptimizeBattery, popup shows one time after create");
                checkOptimizeBattery = true;
                checkOptimizeBatteryIgnored();
            }
        }
        // The base onStart runs after all wiring, and the action bar title is set after it.
        super.onStart();
        initActionBar(getString(R.string.menu_actionbar_optimize_battery));
    }

    public void onStop() {
        Log.i(TAG, "onStop()");
        // Detaching the handler stops reload messages from arriving while the fragment is not
        // visible.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMyAppsSetupListener(null);
        }
        super.onStop();
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Dropping the reference means any later sendPushDisabledData call would have no interface
        // to send through.
        mHostManagerInterface = null;
        super.onDestroy();
    }

    private void inflateList() {
        // Nothing is rebuilt without an app list, so the watch face list below is also left unset
        // in that case.
        if (mWappItemsList != null && mAllApps != null) {
            // mAllApps is cleared before refilling, so it matches the new list even when apps were
            // removed.
            mAllApps.clear();
            Iterator<MyAppsSetup> appIterator = mWappItemsList.iterator();
            while (appIterator.hasNext()) {
                mAllApps.add(appIterator.next().getPackageName());
            }
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Saved names are added to the current set rather than replacing it, so selections
            // already in memory are kept. The current set is passed as the default when nothing is
            // stored.
            mOptimizedApps.addAll(settings.getStringSet(DISABLED_APPS_SETTING, this.mOptimizedApps));
            mOptimizedWatchFaces.addAll(settings.getStringSet(DISABLED_WATCHFACE_SETTING, mOptimizedWatchFaces));
            // An empty but non-null list shows the no-items layout and makes the list INVISIBLE
            // (4), which keeps its space in the layout.
            if (mWappItemsList.size() == 0) {
                mLayoutNoItems.setVisibility(0);
                mLayoutListAvailable.setVisibility(4);
            } else {
                mLayoutNoItems.setVisibility(4);
                mLayoutListAvailable.setVisibility(0);
            }
            mListView.setAdapter(new ArrayAdapter<MyAppsSetup>(mContext, R.layout.item_image_multy_switch, R.id.single_select_item_title, this.mWappItemsList) {
                // Rows are recycled: a new row is inflated by ArrayAdapter and its child views are
                // cached in a ViewHolder stored as the view tag. Every bind then resets
                // background, icon, title and switch.
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View v;
                    ViewHolder holder;
                    Log.d(HMBackgroundData.TAG, "-position :" + position);
                    Drawable itemImage = null;
                    if (convertView == null) {
                        // ArrayAdapter fills the title with the item's toString; that text is
                        // replaced with the app name below.
                        v = super.getView(position, null, parent);
                        holder = new ViewHolder();
                        holder.layout = v;
                        holder.watchAppIcon = v.findViewById(R.id.WatchApp_icon);
                        holder.itemTitle = v.findViewById(R.id.single_select_item_title);
                        holder.dataSwitch = v.findViewById(R.id.multy_select_item_switch);
                        holder.divide = v.findViewById(R.id.SafetyDivider);
                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                        v = holder.layout;
                    }
                    if (mWappItemsList != null) {
                        Log.d(HMBackgroundData.TAG, "Size : " + HMBackgroundData.this.mWappItemsList.size());
                        // Background depends on position. A single row is fully rounded with no
                        // divider. With 3 rows, row 0 is top-rounded with a divider, row 1 is
                        // plain with a divider, and row 2 is bottom-rounded without one.
                        if (HMBackgroundData.this.mWappItemsList.size() == 1) {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.rounded_corner_ripple_effect));
                            holder.divide.setVisibility(8);
                        } else if (position == 0) {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
                            holder.divide.setVisibility(0);
                        } else if (position == mWappItemsList.size() - 1) {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                            holder.divide.setVisibility(8);
                        } else {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                            holder.divide.setVisibility(0);
                        }
                        String mImageName = HMBackgroundData.this.mWappItemsList.get(position).getImageName();
                        // Icon bytes are requested from the host manager on every bind, keyed by
                        // the device id and the item's image name. Null bytes mean no icon.
                        byte[] mMyAppsImageData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), mImageName);
                        if (mMyAppsImageData != null) {
                            itemImage = HostManagerUtils.getDrawableFromByteArray(mContext, mMyAppsImageData);
                        }
                        // Recycled rows have their icon cleared when no image bytes come back.
                        if (itemImage != null) {
                            holder.watchAppIcon.setVisibility(0);
                            ((ImageView) holder.watchAppIcon).setImageDrawable(itemImage);
                        } else {
                            ((ImageView) holder.watchAppIcon).setImageDrawable(null);
                        }
                        ((TextView) holder.itemTitle).setText(HMBackgroundData.this.mWappItemsList.get(position).getName());
                        ((CustomSwitch) holder.dataSwitch).setChecked(mOptimizedApps.contains(mWappItemsList.get(position).getPackageName()));
                        // Hebrew ("iw"), Arabic and Persian titles are right-aligned with gravity
                        // 5 (Gravity.RIGHT).
                        String language = mContext.getResources().getConfiguration().locale.getLanguage();
                        if (language.equalsIgnoreCase("iw") || language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("fa")) {
                            ((TextView) holder.itemTitle).setGravity(5);
                        }
                    }
                    return v;
                }
            });
            // Both lists use the same view as their empty view.
            mListView.setEmptyView(mNoAvailable);
            mListView.setSelectionFromTop(0, 0);
            mListView.setChoiceMode(1);
            // With no watch faces the whole section is GONE (8), and the method returns before the
            // watch face adapter and empty view are set.
            if (mWatchFaceItemsList == null || mWatchFaceItemsList.size() == 0) {
                Log.d(TAG, "mWatchFaceItemsList is NULL");
                mLayoutListWatchFace.setVisibility(8);
                return;
            }
            mLayoutListWatchFace.setVisibility(0);
            // Same row binding as the app adapter, except that it uses clock image and clock name
            // fields and checks membership in mOptimizedWatchFaces.
            mWatchFaceListView.setAdapter(new ArrayAdapter<ClocksSetup>(mContext, R.layout.item_image_multy_switch, R.id.single_select_item_title, this.mWatchFaceItemsList) {
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View v;
                    ViewHolder holder;
                    Log.d(HMBackgroundData.TAG, "-position :" + position);
                    Drawable itemImage = null;
                    if (convertView == null) {
                        v = super.getView(position, null, parent);
                        holder = new ViewHolder();
                        holder.layout = v;
                        holder.watchAppIcon = v.findViewById(R.id.WatchApp_icon);
                        holder.itemTitle = v.findViewById(R.id.single_select_item_title);
                        holder.dataSwitch = v.findViewById(R.id.multy_select_item_switch);
                        holder.divide = v.findViewById(R.id.SafetyDivider);
                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                        v = holder.layout;
                    }
                    if (mWatchFaceItemsList != null) {
                        Log.d(HMBackgroundData.TAG, "Size : " + HMBackgroundData.this.mWatchFaceItemsList.size());
                        if (HMBackgroundData.this.mWatchFaceItemsList.size() == 1) {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.rounded_corner_ripple_effect));
                            holder.divide.setVisibility(8);
                        } else if (position == 0) {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
                            holder.divide.setVisibility(0);
                        } else if (position == mWatchFaceItemsList.size() - 1) {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                            holder.divide.setVisibility(8);
                        } else {
                            holder.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
                            holder.divide.setVisibility(0);
                        }
                        String mImageName = HMBackgroundData.this.mWatchFaceItemsList.get(position).getClockImageName();
                        byte[] mMyAppsImageData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), mImageName);
                        if (mMyAppsImageData != null) {
                            itemImage = HostManagerUtils.getDrawableFromByteArray(mContext, mMyAppsImageData);
                        }
                        // Unlike the app rows, a recycled watch face row keeps whatever icon it
                        // had when no image bytes come back.
                        if (itemImage != null) {
                            holder.watchAppIcon.setVisibility(0);
                            ((ImageView) holder.watchAppIcon).setImageDrawable(itemImage);
                        }
                        ((TextView) holder.itemTitle).setText(HMBackgroundData.this.mWatchFaceItemsList.get(position).getClockName());
                        ((CustomSwitch) holder.dataSwitch).setChecked(mOptimizedWatchFaces.contains(mWatchFaceItemsList.get(position).getPackageName()));
                        String language = mContext.getResources().getConfiguration().locale.getLanguage();
                        if (language.equalsIgnoreCase("iw") || language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("fa")) {
                            ((TextView) holder.itemTitle).setGravity(5);
                        }
                    }
                    return v;
                }
            });
            mWatchFaceListView.setEmptyView(mNoAvailable);
            mWatchFaceListView.setSelectionFromTop(0, 0);
            mWatchFaceListView.setChoiceMode(1);
        }
    }

    // Keeps only push-privileged apps; names starting with other characters come first, then alphanumeric ones
    public ArrayList<MyAppsSetup> processAppList(ArrayList<MyAppsSetup> mAppsItemsList) {
        if (mAppsItemsList == null) {
            return null;
        }
        // Apps are split into two lists, each sorted with the shared comparator, and the
        // alphanumeric list is appended to the other. For "#Tag", "Alarm" and "Éclair", the result
        // is "#Tag" and "Éclair" (sorted), then "Alarm".
        ArrayList<MyAppsSetup> specialChars = new ArrayList<>();
        ArrayList<MyAppsSetup> alphabetAndNums = new ArrayList<>();
        Iterator<MyAppsSetup> appIterator = mAppsItemsList.iterator();
        while (appIterator.hasNext()) {
            MyAppsSetup item = appIterator.next();
            Log.d(TAG, "item :" + item.getClassName());
            // Apps without push privilege are dropped, so they never appear in the list or in
            // mAllApps.
            if (item.getPushPrivilege()) {
                if (isNameStartsWithAlphabetOrNumber(item.getName())) {
                    alphabetAndNums.add(item);
                } else {
                    specialChars.add(item);
                }
            }
        }
        Collections.sort(alphabetAndNums, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        Collections.sort(specialChars, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        specialChars.addAll(alphabetAndNums);
        return specialChars;
    }

    /**
     * Returns a new list holding only push-privileged watch faces, in their original order; null
     * input gives null.
     */
    public ArrayList<ClocksSetup> processListWatchFace(ArrayList<ClocksSetup> mWatchFaceList) {
        if (mWatchFaceList == null) {
            return null;
        }
        Log.i(TAG, "ListWatchFaceDisplay()");
        ArrayList<ClocksSetup> mWatchFaceListDisplay = new ArrayList<>();
        Iterator<ClocksSetup> clockIterator = mWatchFaceList.iterator();
        while (clockIterator.hasNext()) {
            ClocksSetup item = clockIterator.next();
            Log.d(TAG, " ListWatchFaceDisplay item :" + item.getClassName() + "isPushPrivilege():" + item.getPushPrivilege());
            if (item.getPushPrivilege()) {
                mWatchFaceListDisplay.add(item);
            }
        }
        return mWatchFaceListDisplay;
    }

    /**
     * Only the first char is tested, against ASCII ranges 48–57 (digits), 65–90 (A–Z) and 97–122
     * (a–z). An accented letter such as 'É' (201) falls outside them and counts as a special
     * character.
     */
    private boolean isNameStartsWithAlphabetOrNumber(String name) {
        char nameAlpha = name.charAt(0);
        return (Integer.valueOf(nameAlpha).intValue() > 47 && Integer.valueOf(nameAlpha).intValue() < 58) || (Integer.valueOf(nameAlpha).intValue() > 64 && Integer.valueOf(nameAlpha).intValue() < 91) || (Integer.valueOf(nameAlpha).intValue() > 96 && Integer.valueOf(nameAlpha).intValue() < 123);
    }

    /**
     * Serializes the given set as an array of objects with one "pkgID" field each and sends it to
     * the current device with message id 7008. For {"a","b"} the payload is
     * [{"pkgID":"a"},{"pkgID":"b"}] in set iteration order, and an empty set sends [].
     */
    public void sendPushDisabledData(HashSet<String> disabledApps) {
        JSONArray upload_items = new JSONArray();
        try {
            Iterator<String> packageIterator = disabledApps.iterator();
            while (packageIterator.hasNext()) {
                JSONObject package_item = new JSONObject();
                package_item.put("pkgID", packageIterator.next());
                upload_items.put(package_item);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException ", e);
        }
        Log.i(TAG, "disabledApps.toString()" + upload_items.toString());
        mHostManagerInterface.HMlogging(TAG, "sendPushDisabledData() send push disabled apps");
        // Uses mHostManagerInterface and mDeviceId, both set in onStart, so this must run after
        // onStart and before onDestroy.
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 7008, upload_items.toString());
    }

    /**
     * Restores the saved master state, syncs the visible app rows to it, and attaches the listener
     * that handles later changes.
     */
    private void initMasterSwitch() {
        boolean masterSwitch = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(MASTER_SWITCH_SETTING, false);
        // The inner switch ignores direct taps; state changes reach it through the container click
        // set up in onStart.
        mMasterSwitch.setClickable(false);
        mMasterSwitchItem.setChecked(masterSwitch);
        processSyncAppListSwitches();
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton aView, boolean isChecked) {
                String tag = HMBackgroundData.TAG;
                StringBuilder append = new StringBuilder().append("[PUSH]onCheckedChanged() master switch is changed : ");
                Object obj = isChecked;
                Log.d(tag, append.append(obj).toString());
                mMasterSwitchValue = isChecked;
                processMasterSwitchClick(isChecked);
                // Rows are forced to the master state only when it is turned off, or turned on
                // with every app selected. Turning on while only some apps are checked leaves the
                // rows as they are.
                if ((isChecked && mOptimizedApps.size() == mAllApps.size()) || (!isChecked)) {
                    processSyncAppListSwitches();
                }
            }
        });
        mListView.invalidateViews();
    }

    /**
     * Saves the master state and adjusts the app set before sending it. Turning on with an empty
     * set selects every listed app, turning on with a partial set keeps it, and turning off clears
     * it.
     */
    private void processMasterSwitchClick(boolean isChecked) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        settings.edit().putBoolean(MASTER_SWITCH_SETTING, isChecked).apply();
        if (isChecked && mOptimizedApps.size() == 0) {
            // The set is replaced with a copy of mAllApps, so later changes to either set do not
            // affect the other.
            mOptimizedApps = (HashSet) mAllApps.clone();
        } else if (!isChecked) {
            mOptimizedApps.clear();
        }
        // The set is saved and sent in every case, including when turning on left an existing
        // partial selection unchanged.
        settings.edit().putStringSet(DISABLED_APPS_SETTING, mOptimizedApps).apply();
        sendPushDisabledData(mOptimizedApps);
    }

    /**
     * Posts the update to the UI thread, where each child view of mListView that exists gets its
     * switch set to mMasterSwitchValue.
     */
    private void processSyncAppListSwitches() {
        Log.d(TAG, "[PUSH]processSyncAppListSwitches() starts");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String tag = HMBackgroundData.TAG;
                Log.d(tag, "[PUSH]processSyncAppListSwitches().runOnUiThread check all ");
                int listCount = mListView.getCount();
                tag = HMBackgroundData.TAG;
                StringBuilder append = new StringBuilder().append("listCount: ");
                Object obj = Integer.valueOf(listCount);
                Log.d(tag, append.append(obj).toString());
                for (int i = 0; i < listCount; i++) {
                    // getChildAt returns null for indexes beyond the attached rows, so those
                    // positions are skipped.
                    View child = mListView.getChildAt(i);
                    if (child != null) {
                        ((CustomSwitch) child.findViewById(R.id.multy_select_item_switch)).setChecked(mMasterSwitchValue);
                    }
                }
            }
        });
    }

    /**
     * On Samsung devices support depends on the China model check; on other phones it depends on
     * the non-Samsung China phone check.
     */
    private boolean isGCMServiceSupported(Context context) {
        if (SharedCommonUtils.isSamsungDevice()) {
            return !HostManagerUtils.isChinaModel(context);
        }
        return !HostManagerUtils.isNonSamsungChinaPhone();
    }

    /**
     * On API 23 and higher, checks whether the push client package is exempt from battery
     * optimization and, if not, asks the user to exempt it.
     */
    private void checkOptimizeBatteryIgnored() {
        HostManagerInterface.getInstance().HMlogging(TAG, "checkOptimizeBatteryIgnored() starts");
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isIdleMode = pm.isIgnoringBatteryOptimizations(SPP_CLIENT_PACKAGE);
            HostManagerInterface.getInstance().HMlogging(TAG, "checkOptimizeBatteryIgnored() isIgnored(com.sec.spp.push) = " + isIdleMode);
            if (!isIdleMode) {
                try {
                    // The system request dialog targets only the push client package through its
                    // package URI.
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:com.sec.spp.push"));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "checkOptimizeBatteryIgnored() Ignore Battery Opmization popup throws exception");
                    e.printStackTrace();
                    try {
                        // If the direct request cannot start, the general battery optimization
                        // settings screen is opened instead; if that also fails, the error is only
                        // logged.
                        getActivity().startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    } catch (Exception ex) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "checkOptimizeBatteryIgnored() show Ignore Battery Opmization Setting screen throws excetion too");
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Caches the row's views so recycled rows skip repeated findViewById calls; all fields are
     * typed as View and cast at use.
     */
    static class ViewHolder {
        public View dataSwitch;
        public View divide;
        public View itemTitle;
        public View layout;
        public View watchAppIcon;

        ViewHolder() {
        }
    }
}
