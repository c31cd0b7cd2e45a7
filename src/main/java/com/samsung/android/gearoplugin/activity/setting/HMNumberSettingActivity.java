/*
 * Shows an editable phone-number field for the current wearable, prefilled from the number
 * CallforwardingUtil holds for that device ID. Edits to the field enable the OK button only while
 * the text is non-empty. OK sends the text to the device through HostManagerInterface as message
 * 5025 and closes the host activity; Cancel only closes it. A handler registered with
 * HostManagerInterface also closes the host activity when message 4037 arrives. onCreateView must
 * run before onResume, onPause and onDestroy, which all use the views it looks up.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class HMNumberSettingActivity extends BaseFragment {
    private static final String TAG = HMNumberSettingActivity.class.getSimpleName();
    private Activity mContext = null;
    private HostManagerInterface mHostManagerInterface;
    private SetupwizardBottomLayout mBottomLayout;
    private String mDeviceId = null;
    private EditText mEditText = null;
    private String mWearablePhoneNumber = null;
    /**
     * Built with the fragment, so its plain Handler constructor binds it to the looper of the
     * constructing thread; it is registered as the call-forwarding listener in onCreateView.
     */
    private final HMNumberSettingActivity.CallForwardHandler mCallForwardHandler = new HMNumberSettingActivity.CallForwardHandler(this);

    public HMNumberSettingActivity() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.activity_setting_number_dialog, container, false);
        this.mContext = this.getActivity();
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        // The device ID is needed first because the stored number is looked up by it on the next
        // line.
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
        this.mWearablePhoneNumber = CallforwardingUtil.getWearableNumber(this.mDeviceId);
        this.initActionBar(this.getString(R.string.number_setting));
        this.mEditText = (EditText)view.findViewById(R.id.getGearNumber);
        this.mEditText.setFocusable(true);
        this.mEditText.setText(this.getNumberMessageText());
        // Puts the caret after the prefilled text, e.g. a 7-character number leaves the caret at
        // index 7.
        Selection.setSelection(this.mEditText.getText(), this.mEditText.getText().length());
        // The listener is added after setText, so the prefilled text triggers no callback here;
        // onResume sets the initial button state instead.
        this.mEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each edit recomputes the button state from the whole text length, not from the
            // changed range.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int lenght = s.toString().length();
                HMNumberSettingActivity.this.setButtonState(lenght);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.mBottomLayout = (SetupwizardBottomLayout)view.findViewById(R.id.layout_bottom_button);
        this.mBottomLayout.setOnClickButtonListener(1, new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Log.d(HMNumberSettingActivity.TAG, "click ok button");
                SALogUtil.insertSALog("603", 6008L, "OK");
                // Must run before finish, since it reads the current text from mEditText.
                HMNumberSettingActivity.this.sendNumberSetting();
                HMNumberSettingActivity.this.getActivity().finish();
            }
        });
        this.mBottomLayout.setOnClickButtonListener(0, new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Log.d(HMNumberSettingActivity.TAG, "click cancel button");
                SALogUtil.insertSALog("603", 6007L, "Cancel");
                HMNumberSettingActivity.this.getActivity().finish();
            }
        });
        this.mHostManagerInterface.setCallForwardingListener(this.mCallForwardHandler);
        return view;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                Log.d(TAG, "onOptionsItemSelected home");
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Syncs the button with whatever text is present, covering the prefilled value that the
        // text listener never saw.
        this.setButtonState(this.mEditText.getText().length());
        this.mEditText.requestFocus();
        // The keyboard is requested only if the focus request actually took effect.
        if(this.mEditText.isFocused()) {
            this.setShowSIP(true);
        }

    }

    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        this.setShowSIP(false);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
        this.setShowSIP(false);
    }

    private void setButtonState(int lenght) {
        Log.d(TAG, "setButtonState - length : " + lenght);
        // Only zero disables: length 0 turns OK off, and length 1 or more turns it on.
        if(lenght == 0) {
            this.mBottomLayout.setNextButtonEnabled(false);
        } else {
            this.mBottomLayout.setNextButtonEnabled(true);
        }

    }

    private void setShowSIP(boolean isShowSIP) {
        Log.d(TAG, "setShowSIP() - isShowSIP : " + isShowSIP);
        InputMethodManager imm;
        if(isShowSIP) {
            Handler mHandler = new Handler();
            // Focus is checked when the task is posted, not when it runs 500 ms later.
            if(this.mEditText.isFocused()) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)HMNumberSettingActivity.this.mContext.getSystemService("input_method");
                        imm.showSoftInput(HMNumberSettingActivity.this.mEditText, 0);
                    }
                }, 500L);
            }
        } else {
            // Hiding happens at once, with no delay, using the field's current window token.
            imm = (InputMethodManager)this.mContext.getSystemService("input_method");
            imm.hideSoftInputFromWindow(this.mEditText.getWindowToken(), 0);
        }

    }

    private String getNumberMessageText() {
        // Falls back to an empty string, so the field starts blank and OK starts disabled.
        return CallforwardingUtil.hasDeviceNumber(this.mWearablePhoneNumber)?this.mWearablePhoneNumber:"";
    }

    private void sendNumberSetting() {
        Log.d(TAG, "sendNumberSetting()");
        // The field is overwritten with the text being sent, so it holds the last value sent from
        // this screen.
        this.mWearablePhoneNumber = this.mEditText.getText().toString();
        CallforwardingUtil.printPhoneNumber(this.mWearablePhoneNumber);
        this.mHostManagerInterface.sendJSONDataFromApp(this.mDeviceId, 5025, String.valueOf(this.mWearablePhoneNumber));
    }

    private static class CallForwardHandler extends Handler {
        private final WeakReference<HMNumberSettingActivity> mActivity;

        public CallForwardHandler(HMNumberSettingActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            // A null referent means the fragment has been garbage-collected, and the message is
            // then ignored.
            HMNumberSettingActivity activity = this.mActivity.get();
            if(activity != null) {
                Log.d(HMNumberSettingActivity.TAG, "CallForwardHandler() - " + msg.what);
                // Only code 4037 acts; any other code is only logged.
                if(msg.what == 4037) {
                    Activity host = activity.getActivity();
                    // getActivity returns null once the fragment is detached, so there is no
                    // activity left to finish.
                    if(host != null) {
                        host.finish();
                    }
                }
            }

        }
    }
}
