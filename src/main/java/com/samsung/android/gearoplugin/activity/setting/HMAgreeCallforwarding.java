/*
 * Shows a consent screen that the user must accept before call forwarding is set up for the
 * current wearable. onCreate reads the device ID, the wearable's stored number and two device
 * flags, and from them decides mShowAuto, so it must run before onCreateView, which uses that flag
 * to choose between automatic and manual wording. The OK button starts disabled and is only
 * enabled while the agreement row is ticked. OK sends the agreement, may also switch on automatic
 * forwarding, then closes the activity and opens the call forwarding screen; Cancel only closes
 * the activity.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMAgreeCallforwarding extends BaseFragment {
    private static final String TAG = HMAgreeCallforwarding.class.getSimpleName();
    /**
     * Hosting activity, captured in onCreate and used by the click listeners both to read
     * resources and to finish the screen.
     */
    private Activity mContext;
    private CheckBox mAgreeCheckBox;
    private TextView mCancelButton;
    private TextView mOkButton;
    /**
     * Decides the description text and whether OK also tries to switch on automatic forwarding;
     * stays false unless onCreate sets it.
     */
    private boolean mShowAuto = false;
    private String mDeviceId;
    private String mGearNumber;

    public HMAgreeCallforwarding() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this.getActivity();
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
        this.mGearNumber = CallforwardingUtil.getWearableNumber(this.mDeviceId);
        boolean isSupportAutoCallforward = CallforwardingUtil.isSupportAutoCallForward(this.mDeviceId);
        boolean isCheckedMultiSim = CallforwardingUtil.getIsCheckedMultiSim(this.mDeviceId);
        Log.d(TAG, "supportAuto : " + isSupportAutoCallforward + ", checkedMultisim: " + isCheckedMultiSim);
        // With multi-SIM checked, the device's own auto flag is ignored: for example, if the host
        // supports "support.callforward.primary" the screen is manual even when the device
        // supports auto. Without multi-SIM the device flag is used as is.
        if(isCheckedMultiSim) {
            this.mShowAuto = !Utilities.isSupportFeatureHost("support.callforward.primary");
        } else {
            this.mShowAuto = isSupportAutoCallforward;
        }

        Log.d(TAG, "mShowAuto : " + this.mShowAuto);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.activity_agree_callforwarding, container, false);
        TextView descriptionTextView = (TextView)view.findViewById(R.id.imageDescTextView);
        LinearLayout checkLinearLayout = (LinearLayout)view.findViewById(R.id.checkbox_textview_layout);
        this.mAgreeCheckBox = (CheckBox)view.findViewById(R.id.agree_checkbox);
        this.mCancelButton = (TextView)view.findViewById(R.id.btn_cancel);
        this.mOkButton = (TextView)view.findViewById(R.id.btn_ok);
        // Automatic mode builds one text from the number label, the formatted wearable number and
        // two messages, separated by blank lines.
        if(this.mShowAuto) {
            descriptionTextView.setText(this.mContext.getResources().getString(R.string.gear_phone_number)
                    + " : "
                    + CallforwardingUtil.getFormatGearPhoneNumber(this.mContext, this.mGearNumber)
                    + "\n\n"
                    + this.mContext.getResources().getString(R.string.enable_auto_call_forwarding_msg1)
                    + "\n\n"
                    + this.mContext.getResources().getString(R.string.enable_auto_call_forwarding_msg3));
        } else {
            descriptionTextView.setText(this.mContext.getResources().getString(R.string.manual_call_forwarding_popup_desc));
        }

        // OK is disabled and greyed out until the agreement row is ticked, so the agreement cannot
        // be sent without explicit consent.
        this.mOkButton.setEnabled(false);
        this.mOkButton.setTextColor(this.getResources().getColor(R.color.list_text_disabled));
        this.setOkBtnListener();
        this.setCancelBtnListener();
        // The toggle listener sits on the whole row layout rather than on the checkbox, so tapping
        // the row's text also flips the agreement.
        this.setCheckBoxListener(checkLinearLayout);
        return view;
    }

    private void setOkBtnListener() {
        this.mOkButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Log.d(HMAgreeCallforwarding.TAG, "setOnClickButtonListener() - click next button");
                // A different analytics event is logged for each mode before any data is sent.
                if(HMAgreeCallforwarding.this.mShowAuto) {
                    SALogUtil.insertSALog("602", 6006L, "Next");
                } else {
                    SALogUtil.insertSALog("605", 6014L, "OK");
                }

                // The agreement is sent in both modes, before any automatic forwarding request.
                CallforwardingUtil.sendCallForwardAgree(HMAgreeCallforwarding.this.mDeviceId);
                if(HMAgreeCallforwarding.this.mShowAuto) {
                    HostManagerInterface hmi = HostManagerInterface.getInstance();
                    boolean isPreLoaded = hmi.getThreeGSettingValue(HMAgreeCallforwarding.this.mDeviceId);
                    // Automatic forwarding is requested only when the host manager's preloaded
                    // setting is true and a wearable number is present; otherwise only the
                    // agreement goes out.
                    if(isPreLoaded && CallforwardingUtil.hasDeviceNumber(HMAgreeCallforwarding.this.mGearNumber)) {
                        CallforwardingUtil.sendAutoCallForward(HMAgreeCallforwarding.this.mContext, HMAgreeCallforwarding.this.mDeviceId, true);
                    }
                }

                // Finishing the activity first and then launching the forwarding screen from the
                // same context replaces this screen with the settings screen, so Back does not
                // return to the consent page.
                HMAgreeCallforwarding.this.mContext.finish();
                CallforwardingUtil.launchCallforwardingLayout(HMAgreeCallforwarding.this.mContext);
            }
        });
    }

    /**
     * Cancel closes the screen without sending the agreement.
     */
    private void setCancelBtnListener() {
        this.mCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Log.d(HMAgreeCallforwarding.TAG, "setOkBtnListener()::onClick() - click prev button");
                SALogUtil.insertSALog("605", 6013L, "Cancel");
                HMAgreeCallforwarding.this.mContext.finish();
            }
        });
    }

    private void setCheckBoxListener(LinearLayout checkLinearLayout) {
        checkLinearLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Log.d(HMAgreeCallforwarding.TAG, "mAgreeCheckBox.isChecked() : " + HMAgreeCallforwarding.this.mAgreeCheckBox.isChecked());
                // Each tap flips the current state, and the OK button's enabled state and colour
                // are updated with it, so OK is enabled exactly while the box is ticked.
                if(HMAgreeCallforwarding.this.mAgreeCheckBox.isChecked()) {
                    HMAgreeCallforwarding.this.mAgreeCheckBox.setChecked(false);
                    HMAgreeCallforwarding.this.mOkButton.setEnabled(false);
                    HMAgreeCallforwarding.this.mOkButton.setTextColor(HMAgreeCallforwarding.this.getResources().getColor(R.color.list_text_disabled));
                } else {
                    HMAgreeCallforwarding.this.mAgreeCheckBox.setChecked(true);
                    HMAgreeCallforwarding.this.mOkButton.setEnabled(true);
                    HMAgreeCallforwarding.this.mOkButton.setTextColor(HMAgreeCallforwarding.this.getResources().getColor(R.color.setupwizard_button_text_color));
                }

            }
        });
    }
}
