/*
 * Hosts the connection troubleshooting pager and drives the Bluetooth reset that its last page
 * triggers. onCreate registers a Bluetooth state receiver and a ConnectionManager subscription;
 * onDestroy removes both, together with any pending handler work. When the adapter reports a
 * restart click, setConnectFailTimer posts a failure task and resetBluetooth turns the adapter off
 * or on while setting mIsBtReset. The receiver turns Bluetooth back on once it reaches the off
 * state. Once it is on, the receiver starts a manual connection if auto-connect is disabled. A
 * connection event closes the screen, while an expired timer opens the failure fragment, deferred
 * to onResume if the fragment is paused.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.CONNECTION_TIME_LIMIT;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_NUMBERS;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_PLACE_NEAR_MOBILE;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_RESTART_BLUETOOTH;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

public class DiagnosisFragment extends BaseFragment
    implements DiagnosisInterface {

    private static final String TAG = "DiagnosisFragment";

    private ViewPager mViewPager;
    private TextView mPageNumberTextView;
    private ImageButton mPrevButton, mNextButton;

    private Context mContext;
    private Activity mParentActivity;

    private Handler mHandler;

    private String mDeviceId;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Together with mIsConnectFailedReceived, decides whether the failure screen can be shown now
     * or must wait for onResume.
     */
    private boolean mIsPaused = false;
    /**
     * Set only by resetBluetooth. The state receiver acts only while it is true, so Bluetooth
     * changes made elsewhere are ignored.
     */
    private boolean mIsBtReset = false;
    private boolean mIsAlreadyConnectedReceived = false;
    private boolean mIsConnectFailedReceived = false;

    /**
     * Kept as a single instance so that removeCallbacks finds the same Runnable that postDelayed
     * queued.
     */
    private Runnable failedTask = this::onConnectFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mParentActivity = (Activity) mContext;
        // Device id used by the turnOffACMode call, the auto-connect lookup and the manual
        // connection.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mParentActivity);
        ((HMSecondFragmentActivity) mParentActivity).
                addExcludedClassForDisconnection(DiagnosisFragment.class);
        // Every registration made here is undone by removeAllCallbacks in onDestroy.
        initialize();
    }

    private void initialize() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Created on the thread running onCreate, so the failure task runs on that thread's
        // looper.
        mHandler = new Handler();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the parent activity, so it must be unregistered from that same activity.
        mParentActivity.registerReceiver(mBluetoothEventBroadcastReceiver, filter);
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        HostManagerInterface.getInstance().turnOffACMode(mDeviceId, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.activity_connectivity_diagnosis, root, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpButtonListener("830");
    }

    private void initUi(View v) {
        mViewPager = v.findViewById(R.id.viewpager);
        mPageNumberTextView = v.findViewById(R.id.diagnosis_page_number);
        mPrevButton = v.findViewById(R.id.prev_button);
        mNextButton = v.findViewById(com.samsung.android.gearrplugin.R.id.next_button);
        initTitle();
        initViewPager();
        setPageButtonClickListener();
        // Shows the first page's number before any page-change event arrives.
        setPageNumberTextView(PAGE_PLACE_NEAR_MOBILE);
        setRTL();
    }

    private void initTitle() {
        mParentActivity.setTitle(mContext.getString(R.string.menu_connection_help));
        ((GeneralActivity) mParentActivity).getExtendedActionBar().setTitle(mContext.getString(R.string.menu_connection_help));
        ActionBar actionBar = ((GeneralActivity) mParentActivity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mContext.getString(R.string.menu_connection_help));
        }
    }

    private void initViewPager() {
        DiagnosisAdapter diagnosisAdapter = new DiagnosisAdapter(mContext, this);
        mViewPager.setAdapter(diagnosisAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected, position: " + position);
                // Keeps the counter in step with swipes; the arrow buttons also update it
                // directly.
                setPageNumberTextView(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setPageNumberTextView(int position) {
        // Positions are zero based, so position 0 shows "1 / " followed by PAGE_NUMBERS.
        String text = (position + 1) + " / " + PAGE_NUMBERS;
        mPageNumberTextView.setText(text);
    }

    private void setPageButtonClickListener() {
        mPrevButton.setOnClickListener(v -> {
            // On the first page nothing is logged. The move below still runs, and ViewPager clamps
            // the index to 0.
            if (mViewPager.getCurrentItem() != PAGE_PLACE_NEAR_MOBILE) {
                // Logged as from_to, for example "2_1" when going back from position 2.
                DiagnosisUtil.insertPreviousPageSALog(mViewPager.getCurrentItem() + "_" + (mViewPager.getCurrentItem() - 1));
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            setPageNumberTextView(mViewPager.getCurrentItem());
        });

        mNextButton.setOnClickListener(v -> {
            // Same pattern going forward: from position 1 the log is "1_2". On the restart page
            // nothing is logged, and ViewPager clamps to the last index.
            if (mViewPager.getCurrentItem() != PAGE_RESTART_BLUETOOTH) {
                DiagnosisUtil.insertNextPageSALog(mViewPager.getCurrentItem() + "_" + (mViewPager.getCurrentItem() + 1));
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            setPageNumberTextView(mViewPager.getCurrentItem());
        });
    }

    private void setRTL() {
        // In right-to-left layouts, only the next button is mirrored horizontally; the previous
        // button keeps scale 1.
        if (HostManagerUtils.isRTL(mParentActivity)) {
            mPrevButton.setScaleX(1);
            mNextButton.setScaleX(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A connection that arrived earlier closes the screen on return.
        if (mIsAlreadyConnectedReceived) {
            mParentActivity.finish();
        }
        mIsPaused = false;
        // A failure timer that fired while paused set mIsConnectFailedReceived without navigating.
        // It is acted on here, once mIsPaused is cleared.
        if (isNeedFailedFragment()) {
            showFailedFragment();
        }
        if (mViewPager.getAdapter() != null) {
            // Makes the adapter rebuild its pages, because getItemPosition returns POSITION_NONE.
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, onConnectFailed only records the failure.
        mIsPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initialize, so no callback reaches this fragment after
        // it is destroyed.
        removeAllCallbacks();
    }

    private void removeAllCallbacks() {
        Log.i(TAG, "removed handler callback");
        mHandler.removeCallbacks(failedTask);
        // Passing null clears every pending message and callback on this handler, not just the
        // failure task.
        mHandler.removeCallbacksAndMessages(null);
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        mParentActivity.unregisterReceiver(mBluetoothEventBroadcastReceiver);
    }

    private void onConnectFailed() {
        Log.i(TAG, "Connect failed");
        mIsConnectFailedReceived = true;
        if (isNeedFailedFragment()) {
            showFailedFragment();
        }
    }

    private boolean isNeedFailedFragment() {
        return !mIsPaused && mIsConnectFailedReceived;
    }

    private void showFailedFragment() {
        // The current activity is finished and the failure fragment is started as a new
        // second-level screen.
        mParentActivity.finish();
        Navigator.startSecondLvlFragment(mContext, DiagnosisDetailConnectFailFragment.class);
    }

    public ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected() {
            Log.i(TAG, "onConnected()");
            // The toast appears only on the first connection event, but every event finishes the
            // activity.
            if (!mIsAlreadyConnectedReceived) {
                mIsAlreadyConnectedReceived = true;
                SharedCommonUtils.showToast(mContext, mContext.getString(R.string.diagnosis_toast_watch_connected));
            }
            mParentActivity.finish();
        }

    };

    private BroadcastReceiver mBluetoothEventBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only adapter state changes are handled; any other action is ignored.
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                bluetoothAdapterActionStateChanged(intent);
            }
        }
    };

    private void bluetoothAdapterActionStateChanged(Intent intent) {
        // Changes not triggered by resetBluetooth are ignored; the flag is already false on this
        // path.
        if (!mIsBtReset) {
            Log.i(TAG, "It is not our logic");
            mIsBtReset = false;
            return;
        }
        // A missing extra yields ERROR, which matches neither branch. Intermediate states such as
        // turning on or turning off also fall through untouched.
        int mLastState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
        // After the reset's off step, Bluetooth is turned back on. mIsBtReset stays true so the
        // following on state is handled too.
        if (mLastState == BluetoothAdapter.STATE_OFF) {
            Log.i(TAG, "Turn on BT");
            try {
                mBluetoothAdapter.enable();
            } catch (Exception ex) {
                Log.i(TAG,"bluetoothAdapterActionStateChanged() = " + ex.getMessage());
            }
        } else if (mLastState == BluetoothAdapter.STATE_ON) {
            // Clearing the flag at the on state ends the off-then-on cycle, so later changes are
            // ignored.
            mIsBtReset = false;
            HostManagerInterface hmIntf = HostManagerInterface.getInstance();
            boolean autoConnect = hmIntf.getAutoConnectionMode(mDeviceId);
            // With auto-connect enabled, nothing is started here. Otherwise HMConnectSwitchManager
            // is asked to connect the device.
            if (!autoConnect) {
                Log.i(TAG, "Connect Device with manual connect");
                new HMConnectSwitchManager(mParentActivity, mDeviceId)
                        .onClickConnection(2);
            }
        }
    }

    @Override
    public void resetBluetooth() {
        // When the SharedCommonUtils device check passes, a running adapter is stopped through the
        // BluetoothAdapterFactory shutdown. On other devices, the platform disable call is used
        // instead.
        if (SharedCommonUtils.isSamsungDevice()) {
            boolean isBluetoothOn = mBluetoothAdapter.isEnabled();
            // If Bluetooth is already off, turning it on is enough. The receiver then sees
            // STATE_ON with mIsBtReset set and goes straight to the connection step.
            if (!isBluetoothOn) {
                Log.i(TAG, "BT was off. Turn on");
                try {
                    mBluetoothAdapter.enable();
                } catch (Exception ex) {
                    Log.i(TAG,"resetBluetooth() = " + ex.getMessage());
                }
                mIsBtReset = true;
            } else {
                try {
                    Log.i(TAG, "BT shutting down...");
                    // Set before shutdown so that the resulting STATE_OFF broadcast is treated as
                    // part of the reset.
                    mIsBtReset = true;
                    BluetoothAdapterFactory.get().shutdown(mBluetoothAdapter);
                } catch (NoSuchMethodException e) {
                    Log.i(TAG, "shutdown error");
                    e.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "It is not our company device");
            if (!mBluetoothAdapter.isEnabled()) {
                try {
                    mBluetoothAdapter.enable();
                } catch (Exception ex) {
                    Log.i(TAG,"resetBluetooth() = " + ex.getMessage());
                }
            } else {
                try {
                    mBluetoothAdapter.disable();
                } catch (Exception ex) {
                    Log.i(TAG,"resetBluetooth() = " + ex.getMessage());
                }
            }
            // Here the flag is set after the enable or disable call. The receiver has no handler
            // and runs on the main thread, like this click path, so the flag is in place before
            // the broadcast is handled.
            mIsBtReset = true;
        }
    }

    @Override
    public void setConnectFailTimer() {
        // Clearing first means a repeated click restarts the countdown rather than queuing a
        // second failure.
        mHandler.removeCallbacks(failedTask);
        mHandler.removeCallbacksAndMessages(null);
        Log.i(TAG, "Timer started, Time limit: " + CONNECTION_TIME_LIMIT);
        // postDelayed takes milliseconds, so CONNECTION_TIME_LIMIT is used as a delay in ms.
        mHandler.postDelayed(failedTask, CONNECTION_TIME_LIMIT);
    }
}
