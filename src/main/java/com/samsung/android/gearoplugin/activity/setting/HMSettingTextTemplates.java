/*
 * Settings screen with two rows that both open the same quick-message list screen; the only
 * difference between them is the "quickMessageType" intent extra, "text_template" or
 * "call_reject". onStart binds the click listeners, onResume closes the host activity when the
 * host manager is unavailable, and onDestroy detaches the listeners.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingTextTemplates extends BaseFragment {

    private static String TAG = HMSettingTextTemplates.class.getSimpleName();
    private Activity mContext;
    private HostManagerInterface mHostManagerInterface;
    private SettingSingleTextItem mTextManagementLayout = null;
    private SettingSingleTextItem mCallRejectManagementLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting_text_templates, container, false);
        // The title is set on the host activity, using a string fetched from the application
        // context.
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.bnr_except_texttemplate));
        return view;
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // The cached activity is passed to LoggerUtil by both navigation handlers.
        if (mContext == null) {
            mContext = getActivity();
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        // Without an available host manager the screen cannot work, so the host activity is
        // finished and nothing else in onResume runs.
        if (!mHostManagerInterface.IsAvailable()) {
            Log.i(TAG, "IUHostmanager is null");
            getActivity().finish();
            return;
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        mTextManagementLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.WatchSettingTextmanageLayout);
        mCallRejectManagementLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.WatchSettingTextmanageLayout2);
        mTextManagementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from logging or navigation is logged and swallowed, so a failed
                // tap does not propagate out of the click handler.
                try {
                    onTextManagement(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        mCallRejectManagementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onCallRejectManagement(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        mTextManagementLayout.setVisibility(View.VISIBLE);
        mCallRejectManagementLayout.setVisibility(View.VISIBLE);
    }

    public void onTextManagement(View v) {
        Log.i(TAG, "onClicked TextManagement");
        // Usage event "S016"; the call-reject handler records "S017" instead.
        LoggerUtil.insertLog(mContext, "S016", "Start General message activity");

        Navigator.startSecondLvlFragment(getActivity(), com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                // This extra is the only thing that separates this navigation from the call-reject
                // one.
                intent.putExtra("quickMessageType", "text_template");
            }
        });
    }

    public void onCallRejectManagement(View v) {
        Log.i(TAG, "onClicked onCallRejectManagement");
        LoggerUtil.insertLog(mContext, "S017", "Start Call reject activity");

        Navigator.startSecondLvlFragment(getActivity(), com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("quickMessageType", "call_reject");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        super.onDestroy();
        // mContext is set only in onResume, so when it never ran, the cleanup is skipped and the
        // listeners stay attached.
        if (mContext == null) return;
        if (mTextManagementLayout != null) {
            // Clears the listener before dropping the reference, so the row no longer holds the
            // anonymous handler that refers back to this fragment.
            mTextManagementLayout.setOnClickListener(null);
            mTextManagementLayout = null;
        }
        if (mCallRejectManagementLayout != null) {
            mCallRejectManagementLayout.setOnClickListener(null);
            mCallRejectManagementLayout = null;
        }
    }
}
