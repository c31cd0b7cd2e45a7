/*
 * Shows a connection self-check screen built from a connection history database whose rows carry
 * state, reason and time columns, plus the phone's Bluetooth state and a saved set of wearable
 * ids. When the activity is created, the screen reads the most recent CONNECTED or DISCONNECTED
 * row to decide whether the check intro is shown. Tapping the intro fills in a Bluetooth
 * description and an auto-connection description and reveals both. From there, the Bluetooth item
 * opens a system history activity and the auto-connection item opens DetailSelfCheckFragment. Each
 * database read opens its own BasicConnectionDbManager in mDbManager and closes it before
 * returning.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.constant.EnumConstants;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.HashSet;
import java.util.Set;

public class SelfCheckFragment extends BaseFragment implements View.OnClickListener{
// checkstyle:on

    public static final String TAG = SelfCheckFragment.class.getSimpleName();

    private static final String PREF_NAME_CONNECTED_WEARABLE = "PREF_NAME_CONNECTED_WEARABLE";
    private static final String PREF_KEY_CONNECTED_WEARABLE = "PREF_KEY_CONNECTED_WEARABLE";
    /**
     * Bullet character prefixed to each status line.
     */
    private static final String DOT = "\u2022";

    private Context mContext;
    private View mRootView;

    private String mDeviceId;

    /**
     * Replaced by each database read; the last one is closed again in onDestroy.
     */
    private BasicConnectionDbManager mDbManager;
    /**
     * Both are filled only by getLastStatusFromDb and stay null when the cursor is null or empty.
     */
    private String mLastState;
    private String mLastTime;
    /**
     * Prefixes set by init() that makeDescriptionBtStatus appends to in place.
     */
    private String mBtStatus;
    private String mBtLastBtOff;

    private TextView mCurrentStateTextView;
    private TextView mLastTimeTextView;
    private LinearLayout mSelfCheckIntroLayout;
    private LinearLayout mSelfCheckBluetoothLayout;
    private TextView mBluetoothStatusDescription;
    private LinearLayout mSelfCheckAutoConnectionLayout;
    private TextView mAutoConnectionStatusDescription;

    // checkstyle:off
    private Intent BLUETOOTH_CONTROL_HISTORY_ACTIVITY
            = new Intent("com.samsung.settings.BluetoothControlHistory");

    /**
     * Checked once when the activity is created; showBtHistory opens the history screen only when
     * this is true.
     */
    private boolean mIsExistActivity;
    // checkstyle:on

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_connection_self_check, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");

        mContext = getActivity();
        // The history activity may not exist on the device, so its presence is recorded before any
        // click can use it.
        mIsExistActivity = SharedCommonUtils.isExistActivity(
                mContext, BLUETOOTH_CONTROL_HISTORY_ACTIVITY);
        // init() must run before the status read below, which touches views it looks up.
        init();

        // 1.If the last service state is CONNECTED : hide the check intro layout.
        // 2.Otherwise : show the check intro layout and make it clickable.
        if (getLastStatusFromDb()) {
            Log.d(TAG, "CONNECTED status");
            mSelfCheckIntroLayout.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "DISCONNECTED status");
            mSelfCheckIntroLayout.setVisibility(View.VISIBLE);
            mSelfCheckIntroLayout.setClickable(true);
        }
        // Uses mLastState and mLastTime as set by getLastStatusFromDb in the condition above; with
        // no rows these print as null.
        String currentState = DOT + " 연결상태 : " + mLastState;
        mCurrentStateTextView.setText(currentState);
        String lastTime = DOT + " 시간정보 : " + mLastTime;
        mLastTimeTextView.setText(lastTime);
    }


    private void init() {
        Log.d(TAG, "init()");

        // Last service state
        mCurrentStateTextView = mRootView.findViewById(R.id.info_last_service_state);
        mLastTimeTextView = mRootView.findViewById(R.id.info_last_time);

        // Disconnected
        mSelfCheckIntroLayout = mRootView.findViewById(R.id.self_check_intro_layout);
        // Left non-clickable here; it becomes clickable only in the disconnected branch of
        // onActivityCreated.
        mSelfCheckIntroLayout.setOnClickListener(this);

        // Check bluetooth status
        mSelfCheckBluetoothLayout = mRootView.findViewById(R.id.self_check_bluetooth_layout);
        mSelfCheckBluetoothLayout.setOnClickListener(this);
        mSelfCheckBluetoothLayout.setClickable(true);
        mBluetoothStatusDescription = mRootView.findViewById(R.id.self_check_bluetooth);

        // Check auto connection status
        mSelfCheckAutoConnectionLayout = mRootView.findViewById(
                R.id.self_check_auto_connection_layout);
        mSelfCheckAutoConnectionLayout.setOnClickListener(this);
        mSelfCheckAutoConnectionLayout.setClickable(true);
        mAutoConnectionStatusDescription = mRootView.findViewById(
                R.id.self_check_auto_connection);

        // The prefixes gain their values in makeDescriptionBtStatus, so the full text exists only
        // after the intro is tapped.
        mBtStatus = DOT + "블루투스 현재상태 : ";
        mBtLastBtOff = DOT + "마지막으로 꺼진 시간 : ";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy()");

        // Each read closes its own manager, so this closes the last one again, if any.
        if (mDbManager != null) {
            mDbManager.close();
            mDbManager = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.self_check_intro_layout) {
            actionCanNotConnect();

        } else if (v.getId() == R.id.self_check_bluetooth_layout) {
            showBtHistory();

        } else if (v.getId() == R.id.self_check_auto_connection_layout) {
            showAutoConnectionDetailPage();
        }
    }

    private void actionCanNotConnect() {
        Log.d(TAG, "actionCanNotConnect()");

        // 1.intro layout hidden visibility
        mSelfCheckIntroLayout.setVisibility(View.GONE);

        // 2.show bt description
        // 2.1 get bt status
        // 2.2 get db off time
        makeDescriptionBtStatus();
        mSelfCheckBluetoothLayout.setVisibility(View.VISIBLE);

        // 3.show auto connection description
        // 3.1 get PREF_KEY_CONNECTED_WEARABLE(Watch device info saved in preference)
        // 3.2 get last disconnected state from db
        makeDescriptionAutoConnectStatus();
        mSelfCheckAutoConnectionLayout.setVisibility(View.VISIBLE);
    }


    private void showAutoConnectionDetailPage() {
        // Opens the step-by-step guide as a second-level page.
        Navigator.startSecondLvlFragment(getActivity(), DetailSelfCheckFragment.class);
    }


    private void makeDescriptionBtStatus() {
        Log.d(TAG, "makeDescriptionBtStatus()");

        String onOff;
        // Any state other than STATE_ON, including turning on or off, counts as off here.
        if (getCurrentBluetoothState()) {
            onOff = "켜짐";
        } else {
            onOff = "꺼짐";
        }
        // Appended in place: after one call mBtStatus reads the prefix followed by the on/off
        // word, and a second call would add another word.
        mBtStatus += onOff;

        // Gets either a logged time or the fixed fallback text when no BT_OFF row is found.
        mBtLastBtOff += getLastBtOffTimeFromDb();

        StringBuilder sb = new StringBuilder();
        sb.append(mBtStatus).append('\n');
        sb.append(mBtLastBtOff).append('\n');
        sb.append("블루투스 실행기록을 보시려면 클릭하세요.");

        mBluetoothStatusDescription.setText(sb);
    }

    private void makeDescriptionAutoConnectStatus() {
        Log.d(TAG, "makeDescriptionAutoConnectStatus()");

        String isProcess;
        if (getCurrentAutoConnectionState()) {
            isProcess = "연결이 해제되어 자동으로 재연결되도록 기다리는 중입니다.";
        } else {
            isProcess = "수동으로 연결이 해제되는 등 자동으로 재연결하지 않습니다.";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("현재 웨어러블 디바이스와 ").append(isProcess).append('\n');
        sb.append("연결을 위해 상세한 가이드를 보시려면 클릭하세요.");

        mAutoConnectionStatusDescription.setText(sb);
    }

    private void showBtHistory() {
        Log.d(TAG, "showBtHistory()");

        // The field intent itself is used, so the flags set below stay on it for later taps.
        Intent moveIntent = BLUETOOTH_CONTROL_HISTORY_ACTIVITY;
        // Opens nothing when the activity is missing or the API level is below N.
        if (mIsExistActivity && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            moveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(moveIntent);
        }
    }

    private String getLastBtOffTimeFromDb() {
        // Returned unchanged when the cursor is null, empty or holds no BT_OFF reason.
        String result = "Bluetooth have been never off.";

        mDbManager = new BasicConnectionDbManager(mContext);
        mDbManager.open();

        Cursor c = mDbManager.fetch();
        // Walks from the cursor's last row toward the first and keeps the time of the first row
        // found whose reason is BT_OFF.
        if (c != null && c.moveToLast()) {
            do {
                String reason = c.getString(c.getColumnIndex("reason"));
                String time = c.getString(c.getColumnIndex("time"));

                if (EnumConstants.ReasonType.BT_OFF.name().equals(reason)) {
                    result = time;
                    break;
                }
            } while (c.moveToPrevious());
        }
        if (c != null) {
            c.close();
        }

        mDbManager.close();

        return result;
    }

    private boolean getLastStatusFromDb() {
        boolean res = false;
        mDbManager = new BasicConnectionDbManager(mContext);
        mDbManager.open();

        Cursor c = mDbManager.fetch();
        // Walks from the last row back and stops at the first CONNECTED or DISCONNECTED state.
        if (c != null && c.moveToLast()) {
            do {
                String stateName = c.getString(c.getColumnIndex("state"));
                // Example: with rows CONNECTED, DISCONNECTED, then one with another state, the
                // walk skips the last row and stops at DISCONNECTED, returning false.
                if (Event.ServiceState.DISCONNECTED.name().equals(stateName)) {
                    res = false;
                    break;
                } else if (Event.ServiceState.CONNECTED.name().equals(stateName)) {
                    res = true;
                    break;
                }
            } while (c.moveToPrevious());
            // When no row matched, moveToPrevious leaves the cursor before the first row, so it is
            // moved to the first row to have a readable row; the shown state and time then come
            // from that first row.
            if (c.isBeforeFirst()) {
                c.moveToFirst();
            }

            mLastState = c.getString(c.getColumnIndex("state"));
            mLastTime = c.getString(c.getColumnIndex("time"));
        }
        if (c != null) {
            c.close();
        }
        mDbManager.close();

        return res;
    }

    private boolean getCurrentBluetoothState() {
        boolean res = false;

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        // Transitional states leave res false, the same as STATE_OFF.
        if (btAdapter.getState() == BluetoothAdapter.STATE_ON) {
            res = true;
        } else if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            res = false;
        }
        return res;
    }

    private boolean getCurrentAutoConnectionState() {
        boolean res = false;
        SharedPreferences pref = mContext.
                getSharedPreferences(PREF_NAME_CONNECTED_WEARABLE, Context.MODE_PRIVATE);

        // Defaults to an empty set, so a missing key counts as no saved wearable.
        Set<String> deviceId = pref.getStringSet(PREF_KEY_CONNECTED_WEARABLE, new HashSet<String>());

        mDbManager = new BasicConnectionDbManager(mContext);
        mDbManager.open();

        Cursor c = mDbManager.fetch();
        // Only the first DISCONNECTED row found walking back from the last row decides the result,
        // and CONNECTED rows are skipped; with no such row the result stays false.
        if (c != null && c.moveToLast()) {
            do {
                String stateName = c.getString(c.getColumnIndex("state"));
                if (Event.ServiceState.DISCONNECTED.name().equals(stateName)) {
                    // Example: a DISCONNECTED row exists and the saved set holds one id, giving
                    // true, meaning an automatic reconnect is awaited.
                    if (deviceId.size() != 0) {
                        res = true;
                    } else {
                        res = false;
                    }
                    break;
                }
            } while (c.moveToPrevious());
        }
        if (c != null) {
            c.close();
        }
        mDbManager.close();

        return res;
    }

}
