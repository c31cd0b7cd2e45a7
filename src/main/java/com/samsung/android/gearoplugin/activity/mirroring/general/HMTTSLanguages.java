/*
 * Shows the phone-side list of installed and downloadable text-to-speech voices, built from a
 * TTSSettings object fetched through HostManagerInterface, in two ListViews whose adapters call
 * back into this fragment. Each voice's state is kept in the "tts_setting_mirroring" preference
 * group under a key of the form code_male_status or code_female_status. Download percentages per
 * key live in a map that both adapters read. A main-looper handler given to HostManagerInterface
 * feeds in progress, reset and reconnect messages. Setup through initAdapter runs only once the
 * host manager is available, otherwise after connectHostManager's callback fires.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class HMTTSLanguages extends GeneralFragment {
    private static final String TAG = HMTTSLanguages.class.getSimpleName();
    /**
     * Status strings in the same order as the available voice list; null means the next
     * getAvailableStatusList call rebuilds it from preferences.
     */
    private ArrayList<String> mAvailableList = null;
    private ArrayList<String> mDownloadableList = null;
    /**
     * Maps a voice status key to the last percentage recorded for it; the status getters seed each
     * known voice with 0.
     */
    private HashMap<String, Integer> mDownloadingList;
    private TTSSettings mTTSSettings;

    private ListView mAvailableListView;
    private ListView mDownloadableListView;
    private TTSAvailableListAdapter mTTSAvailableListAdapter;
    private TTSDownloadableListAdapter mTTSDownloadableListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tts_languages, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the host manager is not ready yet, adapter setup is deferred to the onConnected
        // callback queued by connectHostManager.
        BaseHostManagerInterface baseContext = BaseHostManagerInterface.getObject();
        if (baseContext != null && baseContext.IsAvailable()) {
            initAdapter();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
        initActionBar(getString(R.string.languages_title_text));
        setUpButtonListener(getActivity().getIntent().getStringExtra("open"), "");
        IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        // This receiver is unregistered in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, filter);
        // Installs the message handler on HostManagerInterface so progress and reset messages
        // reach this fragment.
        addSettingHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a locale change the hosting activity is finished, if the fragment is still attached.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "locale changed");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Fetches settings and replaces the progress map, but creates each adapter only when it is
     * still null, so on later calls the existing adapters stay bound. The status getters rebuild
     * only when their cached list is null, so a repeat call does not reseed the new map.
     */
    private void initAdapter() {
        Log.d(TAG, "initAdapter");
        mTTSSettings = HostManagerInterface.getInstance().getTTSSettings();
        // Dropping the old map discards any progress recorded before this call.
        mDownloadingList = new HashMap<>();
        if (mTTSAvailableListAdapter == null) {
            mTTSAvailableListAdapter = new TTSAvailableListAdapter(getActivity(), R.layout.tts_available_list_item,
                    mTTSSettings, mTTSSettings.getAvailableTTSList(), this);
        }
        if (mTTSDownloadableListAdapter == null) {
            mTTSDownloadableListAdapter = new TTSDownloadableListAdapter(getActivity(), R.layout.tts_downloadable_list_item,
                    mTTSSettings, mTTSSettings.getDownloadableTTSList(), this);
        }
        mAvailableListView = getActivity().findViewById(R.id.available_listview);
        mAvailableListView.setAdapter(mTTSAvailableListAdapter);
        mAvailableListView.setItemsCanFocus(true);
        mDownloadableListView = getActivity().findViewById(R.id.downloadable_listview);
        mDownloadableListView.setAdapter(mTTSDownloadableListAdapter);
        mDownloadableListView.setItemsCanFocus(true);
        getAvailableStatusList();
        getDownloadableStatusList();
        mTTSAvailableListAdapter.setTTSSettings(mTTSSettings);
        // updateUI runs after the adapters are bound so the section visibility matches the lists
        // just loaded.
        updateUI();
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // The handler and the connect callback can run while the fragment is detached, hence the
        // guard.
        if (getActivity() == null || mTTSSettings == null) {
            return;
        }
        // An empty or missing downloadable list hides both its container and its subheader. An
        // empty available list hides only its container.
        if ((mTTSSettings.getDownloadableTTSList() == null) || (mTTSSettings.getDownloadableTTSList().size() == 0)) {
            getActivity().findViewById(R.id.downloadable_listview_container).setVisibility(View.GONE);
            getActivity().findViewById(R.id.downloadable_subheader).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.downloadable_listview_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.downloadable_subheader).setVisibility(View.VISIBLE);
        }
        if ((mTTSSettings.getAvailableTTSList() == null) || (mTTSSettings.getAvailableTTSList().size() == 0)) {
            getActivity().findViewById(R.id.available_list_container).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.available_list_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateSettingValue() {

    }

    /**
     * Lazily builds one status per available voice from preferences, keyed as code, gender word,
     * "_status". Example: code "ab" with gender 1 gives "ab_male_status"; any other gender gives
     * "ab_female_status". Each key is also put into the progress map as 0, overwriting any earlier
     * value.
     */
    public ArrayList<String> getAvailableStatusList() {
        if (mAvailableList == null) {
            mAvailableList = new ArrayList<>();
            for (int i = 0; i < mTTSSettings.getAvailableTTSList().size(); i++) {
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(mTTSSettings.getAvailableTTSList().get(i).getCode())
                        .append("_")
                        .append(mTTSSettings.getAvailableTTSList().get(i).getGender() == 1 ? "male" : "female")
                        .append("_status");
                String status = getStringToHMPref("tts_setting_mirroring", keyBuilder.toString());
                mAvailableList.add(status);
                getDownloadingList().put(keyBuilder.toString(), 0);
            }
        }

        return mAvailableList;
    }

    /**
     * Same as getAvailableStatusList for the downloadable voices. A voice with the same code and
     * gender in both lists shares one map entry.
     */
    public ArrayList<String> getDownloadableStatusList() {
        if (mDownloadableList == null) {
            mDownloadableList = new ArrayList<>();
            for (int i = 0; i < mTTSSettings.getDownloadableTTSList().size(); i++) {
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(mTTSSettings.getDownloadableTTSList().get(i).getCode())
                        .append("_")
                        .append(mTTSSettings.getDownloadableTTSList().get(i).getGender() == 1 ? "male" : "female")
                        .append("_status");
                String status = getStringToHMPref("tts_setting_mirroring", keyBuilder.toString());
                mDownloadableList.add(status);
                getDownloadingList().put(keyBuilder.toString(), 0);
            }
        }

        return mDownloadableList;
    }

    private void addSettingHandler() {
        // Bound to the main looper so the list and view updates below run on the UI thread.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9906:
                        // The stored statuses are cleared before refresh so the rebuilt status
                        // lists read no leftover download state.
                        HostManagerInterface.getInstance().clearPreference("tts_setting_mirroring");
                        refresh();
                        break;
                    case 9900:
                        BaseHostManagerInterface baseContext = BaseHostManagerInterface.getObject();
                        if (baseContext != null && baseContext.IsAvailable()) {
                            if (getActivity() != null) {
                                initAdapter();
                                // Both adapters are told to redraw after initAdapter has rebound
                                // the settings.
                                mTTSAvailableListAdapter.notifyDataSetChanged();
                                mTTSDownloadableListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "Hostmanager is null");
                            connectHostManager();
                        }
                        break;
                    case 9907:
                        // The progress message carries a JSON string under the "result" key of its
                        // data bundle.
                        String progress = msg.getData().getString("result");
                        onProgressUpdate(progress);
                        break;
                    case 9903:
                        ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    /**
     * Rebuilds everything from fresh settings. Setting the cached lists and the map to null makes
     * their getters rebuild them on next access. If the settings are null, the last ones are kept,
     * so the lists are rebuilt from them.
     */
    public void refresh() {
        TTSSettings ttsSettings = HostManagerInterface.getInstance().getTTSSettings();
        if (ttsSettings != null) {
            mTTSSettings = ttsSettings;
        }
        mAvailableList = null;
        mDownloadableList = null;
        mDownloadingList = null;
        // Unlike initAdapter, this always replaces both adapters so they hold the newly fetched
        // settings.
        if (mTTSSettings != null) {
            mTTSAvailableListAdapter = new TTSAvailableListAdapter(getActivity(), R.layout.tts_available_list_item,
                    mTTSSettings, mTTSSettings.getAvailableTTSList(), this);
            mTTSDownloadableListAdapter = new TTSDownloadableListAdapter(getActivity(), R.layout.tts_downloadable_list_item,
                    mTTSSettings, mTTSSettings.getDownloadableTTSList(), this);
        }
        mAvailableListView = getActivity().findViewById(R.id.available_listview);
        if (mTTSAvailableListAdapter != null) {
            mAvailableListView.setAdapter(mTTSAvailableListAdapter);
        }
        mAvailableListView.setItemsCanFocus(true);
        mDownloadableListView = getActivity().findViewById(R.id.downloadable_listview);
        if (mTTSDownloadableListAdapter != null) {
            mDownloadableListView.setAdapter(mTTSDownloadableListAdapter);
        }
        mDownloadableListView.setItemsCanFocus(true);
        updateUI();
        if (mTTSAvailableListAdapter != null) {
            mTTSAvailableListAdapter.notifyDataSetChanged();
        }
        if (mTTSDownloadableListAdapter != null) {
            mTTSDownloadableListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init starts the connection. It checks getActivity because
        // the fragment may have been detached by the time it fires.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    initAdapter();
                    mTTSAvailableListAdapter.notifyDataSetChanged();
                    mTTSDownloadableListAdapter.notifyDataSetChanged();
                }
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }

    /**
     * A redraw needs a jump of more than this many points since the last stored value, or
     * completion.
     */
    private static final int UPDATE_PERCENT_DIFF = 5;
    private static final int UPDATE_PERCENT_MAX = 100;

    /**
     * Parses code, gender and percent from the JSON. If a lookup throws, the default for that
     * field is kept. It then builds the same status key the getters use and updates the progress
     * map and the lists.
     */
    public void onProgressUpdate(String progress) {
        Log.d(TAG, "onProgressUpdate : " + progress);
        int prePercent = 0;
        String json = progress;
        String code = "";
        try {
            code = (String) JSONUtil.fromJSON(json, "code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String gender = "1";
        try {
            gender = (String) JSONUtil.fromJSON(json, "gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gender "1" becomes "male" and anything else "female", matching the key format of the
        // status getters.
        gender = Integer.parseInt(gender) == 1 ? "male" : "female";
        String percentJson = "0";
        try {
            percentJson = (String) JSONUtil.fromJSON(json, "percent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int result = Integer.parseInt(percentJson);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(code)
                .append("_")
                .append(gender)
                .append("_status");
        // A voice that has a stored status but is not yet in the map is recorded at the reported
        // percentage right away, and both lists are redrawn.
        if (!TextUtils.isEmpty(getStringToHMPref("tts_setting_mirroring", keyBuilder.toString()))) {
            if (!getDownloadingList().containsKey(keyBuilder.toString())) {
                getDownloadingList().put(keyBuilder.toString(), result);
                mTTSAvailableListAdapter.notifyDataSetChanged();
                mTTSDownloadableListAdapter.notifyDataSetChanged();
            }
        }
        // When the entry was just inserted above, prePercent equals result, so only a value of 100
        // passes the check below.
        if (getDownloadingList().containsKey(keyBuilder.toString())) {
            prePercent = getDownloadingList().get(keyBuilder.toString());
        }

        // Example: stored 10, reported 14 gives a difference of 4, not above 5, so nothing changes
        // and the map keeps 10. Reported 16 gives 6, so 16 is stored and the lists are redrawn.
        Log.d(TAG, "prePercent : " + prePercent + "// result : " + result);
        // Only refresh the lists on noticeable progress steps or on completion
        if (((result - prePercent) > UPDATE_PERCENT_DIFF) || (result == UPDATE_PERCENT_MAX)) {
            if (result == UPDATE_PERCENT_MAX) {
                // At 100 the stored status is removed, so a later status rebuild no longer reads
                // "downloading" for this voice.
                HostManagerInterface.getInstance().removeValueToPref("tts_setting_mirroring", keyBuilder.toString());
            }
            // The adapters read this value for the bar, so small steps below the threshold never
            // reach the screen.
            getDownloadingList().put(keyBuilder.toString(), result);
            mTTSAvailableListAdapter.notifyDataSetChanged();
            mTTSDownloadableListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recreates the map after refresh has set it to null, so callers never get null.
     */
    public HashMap<String, Integer> getDownloadingList() {
        if (mDownloadingList == null) {
            mDownloadingList = new HashMap<>();
        }
        return mDownloadingList;
    }
}
