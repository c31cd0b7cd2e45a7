/*
 * Shows the watch keyboard's input languages and opens the language manager screen. In onStart, if
 * the host manager is available the adapter is built at once from the keyboard object's input
 * language list. Otherwise a connect callback is queued and the host manager is initialized, and
 * the callback builds and attaches the adapter later. A main-looper handler is then registered
 * with the host manager: message 9900 repeats the refresh, 9903 finishes activities through the
 * stack manager, and 9902 shows the during-call toast. The adapter outlives onStop and is dropped
 * only in onDestroy.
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
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMLanguageAndType extends GeneralFragment {
    private static final String TAG = "HMLanguageAndType";

    /**
     * Fetched again on every initAdapter call; null while the host manager has no keyboard data,
     * and then no adapter is built.
     */
    private SamsungKeyboard mSamsungkeyboard;
    /**
     * Built once and reused across onStart calls; it is cleared in onDestroy so the next fragment
     * instance builds its own.
     */
    private HMLanguageAndTypeAdapter mAdapter;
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
        return inflater.inflate(R.layout.language_and_type, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // If the host manager is not ready, the list stays empty here and onConnected fills it in
        // later.
        BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
        if (mHostManagerInterface != null && mHostManagerInterface.IsAvailable()) {
            initAdapter();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }

        initActionBar(getString(R.string.input_languages_header));
        String open = getActivity().getIntent().getStringExtra("open");
        setUpButtonListener(open, "821");

        // Views are looked up through the activity, not the fragment's root view, so the inflated
        // layout must already be attached when onStart runs.
        mListView = (ListView) getActivity().findViewById(R.id.setting_listview);
        mButton = (Button) getActivity().findViewById(R.id.manage_languages);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("821", 8223L, "Manager languages");
                Navigator.startActivityFromResult(getActivity(), HMLanguagesFragment.class, null);
            }
        });

        // The adapter is still null when the connection is pending or no keyboard was returned;
        // the handler or the connect callback attaches it later.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setItemsCanFocus(true);

        // Registered after mListView is assigned, so a 9900 refresh can attach the adapter to the
        // list.
        addSettingHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forces initAdapter to build a fresh adapter tied to the new activity context next time.
        mAdapter = null;
    }

    /**
     * Returns early and leaves any existing adapter untouched if the keyboard is null. The
     * constructor takes the list, but setList still runs on every call, including the first, so
     * the adapter always holds the latest input language list.
     */
    private void initAdapter() {
        mSamsungkeyboard = HostManagerInterface.getInstance().getSamsungKeyboard();
        if (mSamsungkeyboard == null) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new HMLanguageAndTypeAdapter(getActivity(), R.layout.language_list_item, mSamsungkeyboard,
                                                    mSamsungkeyboard.getInputLanguageList(), this);
        }

        mAdapter.setList(mSamsungkeyboard.getInputLanguageList());
        updateUI();
    }

    private void addSettingHandler() {
        // Built on the main looper so the list and adapter are touched only on the UI thread,
        // whatever thread posts the message. Each onStart builds a new handler and passes it to
        // the host manager.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 9900:
                    BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
                    if (mHostManagerInterface != null && mHostManagerInterface.IsAvailable()) {
                        // getActivity() is null once the fragment is detached, and then the
                        // refresh is skipped.
                        if (getActivity() != null) {
                            initAdapter();
                            if (mAdapter != null) {
                                // Calls setAdapter only when the list does not already hold this
                                // adapter, because setAdapter resets the list; otherwise
                                // notifyDataSetChanged alone redraws the rows.
                                if (mListView != null && mListView.getAdapter() != mAdapter) {
                                    mListView.setAdapter(mAdapter);
                                }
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
        // The callback is queued before init so it is in place when the connection completes; it
        // runs the same refresh as message 9900.
        mHostmanager.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    initAdapter();
                    if (mAdapter != null) {
                        if (mListView != null && mListView.getAdapter() != mAdapter) {
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        }, 0);
        mHostmanager.init(getActivity());
    }
}
