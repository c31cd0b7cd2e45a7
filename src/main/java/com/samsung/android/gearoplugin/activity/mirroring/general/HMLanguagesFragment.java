/*
 * Manages the downloaded keyboard languages and asks the watch to download more. onStart builds
 * the adapter if the host manager is available; otherwise it queues a connect callback and
 * initializes the host manager. It then wires the download button and attaches the adapter. The
 * registered main-looper handler refreshes on 9900, finishes activities on 9903 and shows the call
 * toast on 9902. The adapter itself enforces the activation limits and syncs row toggles.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMLanguagesFragment extends GeneralFragment {
    private static final String TAG = "HMLanguagesFragment";

    /**
     * Null until the host manager supplies keyboard data; while null, no adapter is created.
     */
    private SamsungKeyboard mSamsungkeyboard;
    private HMLanguagesAdapter mAdapter;
    private ListView mListView;
    private Button mButton;

    @Override
    protected void updateSettingValue() {
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.languages, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
        // When the host manager is ready, initAdapter runs before mListView is assigned below, so
        // the later setAdapter is what attaches it.
        if (mHostManagerInterface != null && mHostManagerInterface.IsAvailable()) {
            initAdapter();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }

        initActionBar(getString(R.string.manage_languages_header));
        String open = getActivity().getIntent().getStringExtra("open");

        setUpButtonListener(open, "822");

        // Found through the activity's view tree, so the layout must be attached by onStart.
        mListView = (ListView) getActivity().findViewById(R.id.setting_listview);
        mButton = (Button) getActivity().findViewById(R.id.download_more_languages);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast and sends a sync request; the download itself happens on the
                // connected device.
                SharedCommonUtils.showToast(getActivity(), getString(R.string.check_your_gear));
                HostManagerInterface.getInstance().settingSync(88,
                        null, null, "download_more_languages");
                SALogUtil.insertSALog("821", 8224L, "Download");
            }
        });

        // Runs even when mAdapter is null, which leaves the list empty until initAdapter later
        // builds the adapter and attaches it.
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);

        addSettingHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes the next initAdapter build a new adapter bound to the current activity.
        mAdapter = null;
    }

    private void initAdapter() {
        mSamsungkeyboard = HostManagerInterface.getInstance().getSamsungKeyboard();
        // The adapter is attached here only when it is newly created and the list view exists, as
        // in a callback that arrives after onStart.
        if (mAdapter == null && mSamsungkeyboard != null) {
            mAdapter = new HMLanguagesAdapter(getActivity(), R.layout.language_download_item, mSamsungkeyboard, mSamsungkeyboard.getDownloadedLanguageList(), this);
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }

        // Passes the whole keyboard object, not a list; a non-null keyboard guarantees the adapter
        // exists by this point.
        if (mSamsungkeyboard != null) {
            mAdapter.setList(mSamsungkeyboard);
        }

        updateUI();
    }

    private void addSettingHandler() {

        // Runs on the main thread. Unlike the input-language screen, a 9900 refresh only notifies
        // and never reattaches, because initAdapter attaches new adapters itself.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 9900:
                    BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
                    if (mHostManagerInterface != null && mHostManagerInterface.IsAvailable()) {
                        if (getActivity() != null) {
                            initAdapter();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Log.d(TAG, "Hostmanager is null");
                        connectHostManager();
                    }
                    break;
                case 9903:
                    ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                    break;
                case 9902:
                    showDuringCallToast();
                    break;
                default:
                    break;
                }
            }
        };

        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface mHostmanager = HostManagerInterface.getInstance();
        // Queued before init so it is registered by the time the connection completes; it does the
        // same work as message 9900.
        mHostmanager.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    initAdapter();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        }, 0);
        mHostmanager.init(getActivity());
    }
}
