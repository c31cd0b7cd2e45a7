/*
 * Runs a step-by-step repair guide for a watch connection: the intro step reveals a watch-guide
 * step and a phone Bluetooth-reset step, and a completed reset reveals a final step that shows a
 * closing dialog. The reset runs through a Bluetooth state receiver that init() registers and
 * onDestroy() unregisters. bluetoothResetFlag links the reset action to that receiver, so only
 * state changes the reset started drive the off-then-on sequence. mProgressDialog is shared
 * between actionBluetoothReset, the receiver and onDestroy, and each of them may dismiss it.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class DetailSelfCheckFragment extends BaseFragment implements View.OnClickListener {
    // checkstyle:on

    public static final String TAG = DetailSelfCheckFragment.class.getSimpleName();

    /**
     * Opened in an external viewer by actionWatchGuide through an ACTION_VIEW intent.
     */
    private static final String URL_WATCH_GUIDE =
            "https://help.content.samsung.com/csweb/faq/searchFaq.do";

    private Context mContext;
    private View mRootView;

    private LinearLayout mIntroLayout;
    private LinearLayout mWatchGuideLayout;
    private LinearLayout mPhoneGuideLayout;
    private LinearLayout mWatchResetGuideLayout;

    /**
     * Created anew on each phone-reset tap and dismissed by the receiver, by a failed shutdown or
     * by onDestroy.
     */
    private ProgressDialog mProgressDialog;

    private TextView mPhoneGuideTextView;

    // checkstyle:off
    private BroadcastReceiver mBluetoothEventBroadcastReceiver = new BroadcastReceiver() {
            // checkstyle:on

            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is logged and ignored, leaving the flag and dialog untouched.
                if (intent == null) {
                    Log.d(TAG, "onReceive - intent is null");
                } else {
                    String action = intent.getAction();
                    Log.d(TAG, "onReceive, intent msg : " + action);
                    // Only adapter on/off transitions are handled, matching the single action
                    // added in getIntentFilter.
                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        bluetoothAdapterActionStateChanged(intent);
                    }
                }
            }
        };

    // checkstyle:off
    private boolean bluetoothResetFlag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is false because the fragment host adds the view; the root is kept so
        // init() can look up each step.
        mRootView = inflater.inflate(R.layout.fragment_detail_self_check, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated()");

        // The activity is kept as the context so the receiver registered here is unregistered on
        // the same context in onDestroy.
        mContext = getActivity();
        init();
    }

    private void init() {
        Log.d(TAG, "init()");

        // Step 0 (Introduction)
        mIntroLayout = mRootView.findViewById(R.id.detail_intro_layout);
        // Only the intro starts visible; the three guide steps stay GONE until taps reveal them.
        mIntroLayout.setVisibility(View.VISIBLE);
        mIntroLayout.setOnClickListener(this);
        mIntroLayout.setClickable(true);

        // Step 1 (Check watch guide)
        mWatchGuideLayout = mRootView.findViewById(R.id.detail_watch_guide_layout);
        mWatchGuideLayout.setVisibility(View.GONE);
        mWatchGuideLayout.setOnClickListener(this);
        mWatchGuideLayout.setClickable(true);


        // Step 2 (Check phone bluetooth reset guide)
        mPhoneGuideLayout = mRootView.findViewById(R.id.detail_phone_reset_guide_layout);
        mPhoneGuideLayout.setVisibility(View.GONE);
        mPhoneGuideLayout.setOnClickListener(this);
        mPhoneGuideLayout.setClickable(true);
        mPhoneGuideTextView = mRootView.findViewById(R.id.detail_phone_reset_guide_text);

        // Step 3 (Check watch reset guide)
        mWatchResetGuideLayout = mRootView.findViewById(R.id.detail_watch_reset_guide_layout);
        mWatchResetGuideLayout.setVisibility(View.GONE);
        mWatchResetGuideLayout.setOnClickListener(this);
        mWatchResetGuideLayout.setClickable(true);

        IntentFilter intentFilter = getIntentFilter();
        // Registration happens on every activity creation and is undone once in onDestroy, which
        // then nulls the receiver so it is not unregistered twice.
        mContext.registerReceiver(mBluetoothEventBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        if (mBluetoothEventBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBluetoothEventBroadcastReceiver);
            mBluetoothEventBroadcastReceiver = null;
        }

        // A dialog that is still showing is dismissed before the reference is dropped, so it does
        // not stay attached to the window.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each step's layout shares this listener, so the step is chosen by view id.
        if (v.getId() == R.id.detail_intro_layout) {
            showNextStep();

        } else if (v.getId() == R.id.detail_watch_guide_layout) {
            actionWatchGuide();

        } else if (v.getId() == R.id.detail_phone_reset_guide_layout) {
            actionBluetoothReset();

        } else if (v.getId() == R.id.detail_watch_reset_guide_layout) {
            actionWatchReset();
        }
    }

    private void showNextStep() {
        Log.d(TAG, "showNextStep()");

        // Steps 1 and 2 appear together, while step 3 stays hidden until a reset reaches STATE_ON.
        mIntroLayout.setClickable(false);
        mWatchGuideLayout.setVisibility(View.VISIBLE);
        mPhoneGuideLayout.setVisibility(View.VISIBLE);
    }

    private void actionWatchGuide() {
        Log.d(TAG, "actionWatchGuide()");

        Intent intentBrowse = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(URL_WATCH_GUIDE);
        intentBrowse.setData(uri);
        startActivity(intentBrowse);
    }

    private void actionBluetoothReset() {
        Log.d(TAG, "actionBluetoothReset()");
        // Marks the coming state changes as started here, so the receiver runs the off-then-on
        // sequence instead of treating them as foreign.
        bluetoothResetFlag = true;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("블루투스 리셋이 진행 중입니다...");
        // The dialog cannot be cancelled; the receiver dismisses it, on STATE_ON or on a
        // change seen while the flag is false, and a failed shutdown dismisses it at once.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter is shut down and the receiver turns it back on at STATE_OFF; a
        // disabled one is only enabled, so the receiver goes straight to STATE_ON.
        if (btAdapter.isEnabled()) {
            try {
                BluetoothAdapterFactory.get().shutdown(btAdapter);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Without the shutdown method no broadcast will arrive, so the dialog and flag are
                // cleared here.
                mProgressDialog.dismiss();
                bluetoothResetFlag = false;
            }
        } else {
            btAdapter.enable();
        }
    }

    private void actionWatchReset() {
        Log.d(TAG, "actionWatchReset()");

        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
        // Not cancelable and the OK listener is empty, so the dialog closes only through OK and
        // leaves the screen unchanged.
        ad.setCancelable(false);
        ad.setMessage(
                "모든 가이드가 끝났습니다.\n계속해서 불편을 느끼시면 삼성멤버스를 통해 문제를 등록해주세요.\n감사합니다.");
        ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();
    }

    private void bluetoothAdapterActionStateChanged(Intent intent) {
        // A change not started by the reset clears any showing dialog and the flag, then stops
        // before reading the state.
        if(bluetoothResetFlag != true){
            Log.d(TAG, "It is not ours logic.");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            bluetoothResetFlag = false;
            return;
        }

        // Integer.MIN_VALUE is returned when the extra is missing and matches neither branch;
        // intermediate states like turning on or off are ignored the same way.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
        // Example: resetting an enabled adapter broadcasts TURNING_OFF (ignored), OFF (enable
        // called), TURNING_ON (ignored), then ON (finish).
        if (state == BluetoothAdapter.STATE_OFF) {
            Log.d(TAG, "bluetoothAdapterActionStateChanged() - BluetoothAdapter.STATE_OFF");
            BluetoothAdapter.getDefaultAdapter().enable();
        } else if (state == BluetoothAdapter.STATE_ON) {
            Log.d(TAG, "bluetoothAdapterActionStateChanged() - BluetoothAdapter.STATE_ON");
            // The step update and flag reset happen only while the dialog is still showing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

                // The phone step is disabled and greyed once its reset has finished, and the final
                // step is revealed.
                mPhoneGuideLayout.setEnabled(false);
                mPhoneGuideTextView.setTextColor(
                        mContext.getResources().getColor(R.color.list_text_disabled));
                mWatchResetGuideLayout.setVisibility(View.VISIBLE);

                bluetoothResetFlag = false;
            }
        }
    }

    /**
     * Public so the same filter can be built outside the fragment; it holds only
     * ACTION_STATE_CHANGED.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

// checkstyle:on
}
