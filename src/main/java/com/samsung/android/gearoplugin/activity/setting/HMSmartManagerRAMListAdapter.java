/*
 * Backs a list view of watch apps and their RAM use. Each app's checked flag is kept on its
 * WearableRamUsageAppInfo object, not in the adapter. getCount, getItem and getView read mList, so
 * the rows follow the list last passed to the constructor or to updateList. A row tap flips the
 * app's flag, then gives the total listener the app's RAM and its new state, and gives the number
 * listener a fresh count from getCheckedAppNumber. getCheckedAppList collects the checked apps
 * later.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.WearableRamUsageAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch apps that use RAM, each with a check box: the checked ones are cleaned by "clean
 * now". Each tick tells the listeners the new number of checked apps and the RAM (bytes) added to
 * or taken from the amount to clean.
 */
public class HMSmartManagerRAMListAdapter extends ArrayAdapter<WearableRamUsageAppInfo> {

    /**
     * Receives the count of checked apps after each tap.
     */
    public interface onListViewCheckedNumberChangedListener {
        void onNumberChanged(int num);
    }

    /**
     * Receives the tapped app's RAM use, and true if the app is now checked or false if it was
     * just unchecked.
     */
    public interface onTotalCheckedChangedListener {
        void onCheckedChanged(double size, boolean action);
    }

    private final Context mContext;
    private final int mResource;
    private ArrayList<WearableRamUsageAppInfo> mList;
    private onListViewCheckedNumberChangedListener mNumberListener;
    private onTotalCheckedChangedListener mTotalListener;

    public HMSmartManagerRAMListAdapter(Context context, int resource, ArrayList<WearableRamUsageAppInfo> list,
            onListViewCheckedNumberChangedListener numberListener, onTotalCheckedChangedListener totalListener) {
        super(context, resource, list);
        mContext = context;
        mResource = resource;
        mList = list;
        mNumberListener = numberListener;
        mTotalListener = totalListener;
    }

    /**
     * The overridden getCount and getItem read mList, so it must point at the new list when the
     * base list is refilled.
     */
    public void updateList(ArrayList<WearableRamUsageAppInfo> list) {
        mList = list;
        clear();
        addAll(list);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public WearableRamUsageAppInfo getItem(int position) {
        return mList.get(position);
    }

    /**
     * Counts over the whole list each time, not only the rows on screen, and returns 0 when there
     * is no list.
     */
    public int getCheckedAppNumber() {
        int count = 0;
        if (mList != null) {
            for (WearableRamUsageAppInfo info : mList) {
                if (info.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The checked apps, by class name (true) or by app name (false). */
    public List<String> getCheckedAppList(boolean byClassName) {
        // Keeps list order. The result is empty when nothing is checked or there is no list.
        List<String> result = new ArrayList<>();
        if (mList != null) {
            for (WearableRamUsageAppInfo info : mList) {
                if (info.isChecked()) {
                    result.add(byClassName ? info.getClassName() : info.getAppName());
                }
            }
        }
        return result;
    }

    /**
     * After this call, taps still flip the apps' flags but notify no listener.
     */
    public void destroyAdapter() {
        mNumberListener = null;
        mTotalListener = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused when one is given, so every field and the click listener
        // are set again for this position.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mResource, parent, false);
        final WearableRamUsageAppInfo info = mList.get(position);
        TextView name = view.findViewById(R.id.ram_app_name);
        TextView usage = view.findViewById(R.id.ram_app_usage);
        final CheckBox checkBox = view.findViewById(R.id.ram_app_checkbox);
        name.setText(info.getAppName());
        usage.setText(Formatter.formatShortFileSize(mContext, info.getRamUsed()));
        checkBox.setChecked(info.isChecked());
        // The listener captures this position's info and check box, and a reused view gets a new
        // listener, so a tap always changes the app now shown. For example, tapping an unchecked
        // app that uses 52428800 bytes checks it and calls onCheckedChanged(52428800, true), then
        // onNumberChanged with the new count.
        view.setOnClickListener(v -> {
            info.toggleChecked();
            checkBox.setChecked(info.isChecked());
            if (mTotalListener != null) {
                mTotalListener.onCheckedChanged(info.getRamUsed(), info.isChecked());
            }
            if (mNumberListener != null) {
                mNumberListener.onNumberChanged(getCheckedAppNumber());
            }
        });
        return view;
    }
}
