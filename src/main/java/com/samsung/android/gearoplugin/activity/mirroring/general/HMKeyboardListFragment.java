/*
 * Shows the list of keyboards that the host manager's Samsung keyboard object reports, as a
 * radio-button list. In onStart the adapter is built at once when the host manager is available;
 * otherwise a connection callback is queued that builds it once connected. After that the list
 * view, action bar and up button are set up. A main-looper handler is then registered with
 * HostManagerInterface. It rebuilds the adapter on message 9900, shows a toast on 9902 and
 * finishes activities on 9903. mAdapter, mSamsungKeyboard and list are shared by onStart, the
 * handler and the connection callback, and each of them rebuilds through initAdapter.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.Keyboard;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMKeyboardListFragment extends SettingFragment {

    private static final String TAG = "HMRadioButtonListFragment";
    private ListView mListView;
    private HMKeyboardListAdapter mAdapter;
    private String mScreenId = "";
    SamsungKeyboard mSamsungKeyboard;
    /**
     * Replaced by the host manager's keyboard list on every initAdapter call, so it always mirrors
     * the latest fetch.
     */
    private ArrayList<Keyboard> list = new ArrayList<Keyboard>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radiobutton_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseHostManagerInterface mBaseHost = BaseHostManagerInterface.getObject();
        // When the host manager is not ready, mAdapter stays null here and is filled in later by
        // the queued connection callback.
        if (mBaseHost != null && mBaseHost.IsAvailable()){
            initAdapter();
        }
        else{
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
        // The view is looked up after initAdapter may have run; initAdapter only attaches the
        // adapter when mListView is already set, so on the first start the adapter is attached
        // here instead.
        mListView = (ListView) getActivity().findViewById(R.id.setting_listview);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        String mScreenName = getString(R.string.default_keyboard);
        mScreenId = "227";
        mListView.setSelection(0);
        initActionBar(mScreenName);
        // The "open" extra from the launching intent is passed to the up-button setup along with
        // screen id "227".
        setUpButtonListener(getActivity().getIntent().getStringExtra("open"), mScreenId);
        // Installed last, so messages from the host manager only reach this fragment once the list
        // and adapter are in place.
        addSettingHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the adapter makes the next initAdapter call create a new one bound to the
        // then-current activity.
        mAdapter = null;
    }

    /**
     * Re-reads the keyboard list on every call, creates the adapter only once, then pushes the
     * fresh list with setList; the callers in the handler and connection callback call
     * notifyDataSetChanged afterwards.
     */
    private void initAdapter() {
        mSamsungKeyboard = HostManagerInterface.getInstance().getSamsungKeyboard();
        list  = mSamsungKeyboard.getKeyboardList().getKeyboard();

        if (mAdapter == null) {
               mAdapter = new HMKeyboardListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist,
                        HostManagerInterface.getInstance().getSamsungKeyboard(), list);
               if (mListView != null) {
                   mListView.setAdapter(mAdapter);
               }
            }
           mAdapter.setList(list);
        
        updateUI();
    }

    private void addSettingHandler() {
        // Bound to the main looper so adapter and UI updates triggered by host manager messages
        // run on the UI thread.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // setting values synced
                    case 9900:
                        BaseHostManagerInterface mBaseHost = BaseHostManagerInterface.getObject();
                        if (mBaseHost != null && mBaseHost.IsAvailable()){
                            // Skips the rebuild when the fragment is no longer attached, since the
                            // adapter needs the activity.
                            if (getActivity() != null) {
                                initAdapter();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        else{
                            Log.d(TAG, "Hostmanager is null");
                            connectHostManager();
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    case 9903:
                        ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init is called, so it is already registered when the
        // connection completes; it re-checks getActivity because it may run after the fragment is
        // detached.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    initAdapter();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }
}
