/*
 * onCreateView reads the launch extras, asks HostManagerInterface for the current watch's apps and
 * keeps the displayable ones in mApps. It puts their names in a single-choice ListView in the same
 * order, so a row position is also an index into mApps. A tap on a row sets the result on the host
 * activity and finishes it.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Picks the watch app that a shortcut complication opens. It lists the watch's apps, marks the
 * one named by the "currentShortcutAppClassName" extra, and returns the choice to the caller
 * (request 2912) as "chosenApp", "className" and the "location" it was given.
 */
public class SettingSelectShortcutApp extends BaseFragment {
    private static final String TAG = SettingSelectShortcutApp.class.getSimpleName();

    /**
     * Kept in step with the names list, so that mApps.get(position) is the app of the tapped row.
     */
    private final ArrayList<MyAppsSetup> mApps = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent launchIntent = getActivity().getIntent();
        String currentClassName = launchIntent.getStringExtra("currentShortcutAppClassName");
        final String location = launchIntent.getStringExtra("location");
        String title = launchIntent.getStringExtra("actionBarTitle");
        // Without a title extra, the action bar gets an empty title.
        initActionBar(title != null ? title : "");

        String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // A null list leaves the screen with no rows and nothing checked.
        ArrayList<MyAppsSetup> apps = HostManagerInterface.getInstance().getMyAppsSetup(deviceId);
        ArrayList<String> names = new ArrayList<>();
        int checked = -1;
        if (apps != null) {
            for (MyAppsSetup app : apps) {
                // Hidden apps are skipped before indexing, so checked counts only the rows that
                // are listed.
                if (app.isNotDisplayable()) {
                    continue;
                }
                // The size before the add is this app's row, so with two apps already listed,
                // checked becomes 2 (the third row). If several apps match, the last one wins, and
                // TextUtils.equals also matches when both class names are null.
                if (TextUtils.equals(app.getClassName(), currentClassName)) {
                    checked = mApps.size();
                }
                mApps.add(app);
                names.add(app.getName());
            }
        }
        Log.d(TAG, "onCreateView() apps : " + mApps.size() + ", checked : " + checked);

        ListView listView = new ListView(getActivity());
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice, names));
        // With no match (-1), no row is preselected.
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MyAppsSetup app = mApps.get(position);
            Intent result = new Intent();
            result.putExtra("chosenApp", app.getName());
            result.putExtra("className", app.getClassName());
            // The location extra is passed back unchanged, so the caller can tell which shortcut
            // slot the choice is for.
            result.putExtra("location", location);
            getActivity().setResult(Activity.RESULT_OK, result);
            // The activity closes right after the first tap, so only one choice is ever returned.
            getActivity().finish();
        });
        return listView;
    }
}
