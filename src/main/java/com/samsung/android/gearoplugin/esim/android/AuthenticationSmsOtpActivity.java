/*
 * Runs a two-step SMS one-time-code check for the device named in the hosting activity's intent:
 * the user sends a phone number, then enters the code received and verifies it. Every step and the
 * cancel path call ICHostManager.requestSMSOTPAuth with a request type mapped from
 * mSubscriptionType. Replies arrive later on AuthenticationSMSHandler, which onStart registers
 * with HostManagerInterface. The handler closes the progress dialog, copies each reply into the
 * activity result, and then moves focus, shows a toast or an error dialog, or finishes. A Timer
 * counts a five-minute expiry label down once per second from each send until it reaches zero or
 * the fragment is destroyed.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Although it extends BaseFragment, it reads its inputs from the hosting activity's intent and
 * leaves by finishing that activity; it also handles back presses through IBackPressListener.
 */
public class AuthenticationSmsOtpActivity extends BaseFragment implements IBackPressListener {

    private static final String TAG = AuthenticationSmsOtpActivity.class.getSimpleName();

    private EditText mPhone_number, mVerification_code;
    private TextView mExpires;
    private Button mSend;
    private SetupwizardBottomLayout mBottomLayout;
    private String phoneNumber;
    /**
     * Seconds left before the sent code expires; the UI thread resets it on each send and the
     * Timer thread decrements it, hence volatile.
     */
    private volatile int currentTime;
    private final static int expireTime = 5 * 60; // 5 minutes
    private TimerTask expireTimerTask;
    private Timer expireTimer;
    private String mDeviceId;
    private String mFrom;

    private MobileNetworksInfo mMobileNetworksInfo;

    private HostManagerInterface mHostManagerInterface;
    private ICHostManager mICHostManager;

    private CommonDialog mProgressDialog;

    /**
     * Starts from the intent extra or "START_SUBSCRIPTION", is replaced by every handler reply,
     * and selects the request type sent to the host.
     */
    private String mSubscriptionType;
    /**
     * These final fields have literal initializers, so they are constant expressions that can
     * serve as the switch case labels below.
     */
    private final String UNSUBSCRIBE = "UNSUBSCRIBE";
    private final String CHANGE_SUBSCRIPTION = "CHANGE_SUBSCRIPTION";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // "object" supplies the carrier name for the error dialog, and "from" decides the skip
        // button label.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceid");
            mFrom = intent.getStringExtra("from");
            mMobileNetworksInfo = (MobileNetworksInfo) intent.getSerializableExtra("object");
            mSubscriptionType = intent.getStringExtra("subscriptionType");
            if (mSubscriptionType == null) {
                mSubscriptionType = "START_SUBSCRIPTION";
            }
        } else {
            mFrom = "";
            EsimLog.ew(TAG, "onCreateView() error no intent");
        }

        // Default result if the activity finishes before any reply; the handler or a user cancel
        // overwrites it later.
        setReturnResult(9001);

        EsimLog.dw(TAG, "onCreateView() from: " + mFrom + ", mSubscriptionType : " + mSubscriptionType);

        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.authentication_sms_otp, container, false);

        initView(rootView);

        mICHostManager = ICHostManager.getInstance();
        mHostManagerInterface = HostManagerInterface.getInstance();

        return rootView;
    }

    /**
     * Wires both input fields, the Send button and the bottom Next/Skip buttons, so the flow runs:
     * number entered, Send, code entered, Next.
     */
    private void initView(View view) {
        mPhone_number = view.findViewById(R.id.et_phone_number);
        mPhone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Send needs more than one character: "5" keeps it disabled and "55" enables it.
                // This listener only fires after mSend has been assigned below.
                if ( mPhone_number.getText().toString().length() > 1) {
                    mSend.setEnabled(true);
                } else {
                    mSend.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mSend = view.findViewById(R.id.btn_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.iw(TAG,"mSend() - onClick");
                if ( mPhone_number.getText().toString().length() > 1) {
                    // Disabling Send blocks a second request until the code field gains focus
                    // again.
                    mSend.setEnabled(false);

                    sendNumberAndStartTimer();
                }
            }
        });

        mVerification_code = view.findViewById(R.id.et_verification_code);
        // When the code field gains focus, Send is re-enabled and relabelled "send again", so a
        // new code can be requested and the countdown restarts.
        mVerification_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSend.setEnabled(true);
                    mSend.setText(R.string.esim_authentication_sms_otp_send_again);
                }
            }
        });
        mVerification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled from four characters on: "123" leaves it disabled and "1234"
                // enables it.
                if (mVerification_code.getText().toString().length() >= 4) {
                    mBottomLayout.setNextButtonEnabled(true);
                } else {
                    mBottomLayout.setNextButtonEnabled(false);
                }
            }
        });

        mExpires = view.findViewById(R.id.tv_expires);

        // Setup next button
        mBottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);

        mBottomLayout.setNextButtonEnabled(false);
        // Setup listener for BOTTOM_NEXT_BUTTON
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.dw(TAG, "click verify button");

                // The progress dialog stays up until the handler's next reply dismisses it.
                showVerifyDialog();      // show dialog
                mVerification_code.clearFocus();

                // phoneNumber is re-read here so that reply 7802 resends the number that was
                // actually verified.
                phoneNumber = mPhone_number.getText().toString();
                String codeString = mVerification_code.getText().toString();
                String type;

                // UNSUBSCRIBE maps to "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE", CHANGE_SUBSCRIPTION
                // to "CHANGE_SUBSCRIPTION_FOR_MANAGE", and any other value to
                // "START_SUBSCRIPTION"; the same mapping is repeated in the error dialog and in
                // sendNumberAndStartTimer.
                switch (mSubscriptionType) {
                    case UNSUBSCRIBE:
                        type = "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE";
                        break;
                    case CHANGE_SUBSCRIPTION:
                        type = "CHANGE_SUBSCRIPTION_FOR_MANAGE";
                        break;
                    default:
                        type = "START_SUBSCRIPTION";
                        break;
                }

                EsimLog.iw(TAG, "BOTTOM_NEXT_BUTTON - mType : " + type + " , mSubscriptionType : " + mSubscriptionType);
                // Sends the number together with the entered code; the outcome comes back as a
                // message on mAuthenticationSMSHandler.
                mICHostManager.requestSMSOTPAuth(mDeviceId, type, phoneNumber, codeString);
            }
        });

        // Setup listener for BOTTOM_SKIP_BUTTON
        mBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.dw(TAG, "click skip button");
               // Sets result 9002 and asks the host to cancel the subscription before the activity
               // closes.
               cancledByUser();
                getActivity().finish();
            }
        });

        // Only the label changes when opened from "setting"; the click still runs the skip path.
        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(0, getResources().getString(R.string.bnr_cancel));
        }

        // focus in the number field
        mPhone_number.requestFocus();
    }

    private void showVerifyDialog() {
        // A new dialog is built only when none is showing, so repeated Next taps do not stack
        // dialogs.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            EsimLog.dw(TAG, "showVerifyDialog()");
            mProgressDialog = new CommonDialog(
                    getContext(), 0, 4, 0);
            mProgressDialog.createDialog();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getResources().getString(R.string.esim_authentication_sms_otp_dialog_verify));
        }
    }

    /**
     * Shown for reply 1001. It offers to contact the carrier (OK) or to skip (Cancel), and cannot
     * be dismissed any other way.
     */
    private void showVerifyingErrorDialog() {
        final CommonDialog dialog = new CommonDialog(
                getContext(),
                1,
                0,
                3
        );


        dialog.createDialog();
        dialog.setTextToOkBtn(getContext().getResources().getString(R.string.esim2_contact_button));
        dialog.setTextToCancelBtn(getContext().getResources().getString(R.string.sa_account_oobe_skip));

        String providerName = mMobileNetworksInfo.getCarrierName();

        // A null carrier name, or one shorter than two characters, is replaced by "TEST" before it
        // is put into the title and message.
        if(providerName == null || providerName.length() < 2) {
            providerName = "TEST";
        }

        dialog.setTitle(String.format(getResources().getString(R.string.esim_authentication_sms_otp_dialog_verify_error_title), providerName));
        dialog.setMessage(String.format(getResources().getString(R.string.esim_authentication_sms_otp_dialog_verify_error_body), providerName));

        // OK sends "cancel" as both the phone number and the code, using the mapped request type,
        // then finishes the activity without setting result 9002.
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                String type;

                switch (mSubscriptionType) {
                    case UNSUBSCRIBE:
                        type = "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE";
                        break;
                    case CHANGE_SUBSCRIPTION:
                        type = "CHANGE_SUBSCRIPTION_FOR_MANAGE";
                        break;
                    default:
                        type = "START_SUBSCRIPTION";
                        break;
                }

                EsimLog.iw(TAG, "showVerifyingErrorDialog - mType : " + type + " , mSubscriptionType : " + mSubscriptionType);

                mICHostManager.requestSMSOTPAuth(mDeviceId, type, "cancel", "cancel");
                getActivity().finish();
            }
        });
        // Cancel behaves like the skip button: result 9002, subscription cancel request, finish.
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                cancledByUser();
                getActivity().finish();
            }
        });
        dialog.setCancelable(false);
    }


    /**
     * Enabling the field and making it focusable in touch mode lets requestFocus succeed; the
     * focus listener then re-enables Send as "send again".
     */
    private void changeFocus() {
        mVerification_code.setEnabled(true);
        mVerification_code.setFocusableInTouchMode(true);
        mVerification_code.requestFocus();
    }


    /**
     * Restarts the expiry countdown and then sends the entered number with no code, so each press
     * of Send or "send again" begins a fresh five-minute window.
     */
    private void sendNumberAndStartTimer(){

        // Cancel previous timer
        if (expireTimer != null) {
            // Both the old Timer and its task are cancelled so that only one countdown writes to
            // the label.
            expireTimer.cancel();
            expireTimer = null;
        }
        if(expireTimerTask != null){
            expireTimerTask.cancel();
            expireTimerTask = null;
        }

        // Set current time to expire time
        currentTime = expireTime;

        expireTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs once per second on the Timer thread; the UI runnable reads its own copy
                // of the count.
                currentTime--;
                // Clamped so the label never shows a negative count.
                final int remaining = Math.max(currentTime, 0);

                // At zero the task stops itself after the label is updated one last time.
                if (currentTime <= 0) {
                    // Stop timer
                    cancel();
                    expireTimerTask = null;
                }
                // getActivity() is null once the fragment is detached; the label update is then
                // skipped, but the count keeps running until zero.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Worked example: remaining 299 gives minute 4 and second 59, shown as
                            // "04 : 59"; remaining 59 gives minute 0, shown as "59".
                            int second = remaining % 60;
                            int minute = remaining / 60;

                            String time;
                            if (minute > 0) {
                                time = String.format(Locale.getDefault(), "%02d : %02d", minute, second);
                            } else {
                                time = String.format(Locale.getDefault(), "%02d", second);
                            }
                            if (mExpires != null) {
                                mExpires.setText(String.format(activity.getResources()
                                        .getString(R.string.esim_authentication_sms_otp_code_expires), time));
                            }
                        }
                    });
                }
            }
        };

        // Each call creates a new Timer thread; the previous Timer is cancelled above.
        expireTimer = new Timer();
        // With a zero delay the first tick runs at once, so the label reads "04 : 59" right after
        // sending.
        expireTimer.schedule(expireTimerTask,0,1000);
        phoneNumber = "";

        // Send number
        if (mPhone_number != null) {
            phoneNumber = mPhone_number.getText().toString();
        }

        String type;

        switch (mSubscriptionType) {
            case UNSUBSCRIBE:
                type = "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE";
                break;
            case CHANGE_SUBSCRIPTION:
                type = "CHANGE_SUBSCRIPTION_FOR_MANAGE";
                break;
            default:
                type = "START_SUBSCRIPTION";
                break;
        }

        EsimLog.iw(TAG, "sendNumberAndStartTimer - mType : " + type + " , mSubscriptionType : " + mSubscriptionType);

        // A null code marks this as the number-only request; the Next button sends the code later.
        mICHostManager.requestSMSOTPAuth(mDeviceId,
                type,
                phoneNumber, null);

        // Release focus from the number field
        if(mPhone_number != null) {
            mPhone_number.clearFocus();
        }
    }

    @Override
    public void onStart() {
        // Registered on every start, so host replies to all three request kinds reach this
        // fragment's handler.
        mHostManagerInterface.setESimActivationSetupListener(mAuthenticationSMSHandler);
        initActionBar(getString(R.string.esim_authentication_sms_otp_actionbar_title));
        super.onStart();
    }

    @Override
    public void onStop() {
        EsimLog.dw(TAG, "onStop()");
        super.onStop();
    }

    private void setReturnResult(int result) {
        getActivity().setResult(result);
    }

    /**
     * Wraps the reply bundle in a new Intent so the caller receives the reply data as result
     * extras.
     */
    private void setReturnResult(int result, Bundle data){
        Intent intent = new Intent();
        intent.putExtras(data);
        getActivity().setResult(result, intent);
    }

    /**
     * Shared exit path for skip, back, up and the error dialog's Cancel button: marks the result
     * as 9002 and asks the host to cancel the subscription.
     */
    private void cancledByUser() {
        setReturnResult(9002);
        mICHostManager.requestCancelSubscription();
    }

    @Override
    public void setUpButtonListener() {
        // Up navigation follows the same cancel-and-finish path as back and skip.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancledByUser();
                getActivity().finish();
            }
        });
    }


    /**
     * Held through a WeakReference inside the handler, so the registered listener does not keep
     * the fragment reachable on its own.
     */
    private final AuthenticationSMSHandler mAuthenticationSMSHandler = new AuthenticationSMSHandler(this);

    private static class AuthenticationSMSHandler extends Handler{
        private final WeakReference<AuthenticationSmsOtpActivity> mActivity;

        public AuthenticationSMSHandler(AuthenticationSmsOtpActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AuthenticationSmsOtpActivity activity = mActivity.get();
            // A null here means the fragment has already been collected, so the reply is dropped.
            if(activity == null) {
                EsimLog.ew(TAG,"AuthenticationSMSHandler() - activity is null.");
                return;
            }

            // Any reply ends the verify wait, whatever its code.
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.dismiss();
            }

            Bundle data = msg.getData();
            // Every reply becomes the activity result: msg.what is the result code and the reply
            // bundle becomes the extras, replacing 9001.
            activity.setReturnResult(msg.what, data);

            String resultcode = data.getString("result_code", null);
            String errorcode = data.getString("es_err_code", null);
            String result = data.getString("result", null);
            String subsciptionType = data.getString("subscriptionType", null);

            // Each reply resets the subscription type, to "START_SUBSCRIPTION" when the reply has
            // none, which changes the type used by later requests.
            if (subsciptionType != null) {
                EsimLog.dw(TAG, "AuthenticationSMSHandler() - subsciptionType : " + subsciptionType);
                activity.mSubscriptionType = subsciptionType;
            } else {
                activity.mSubscriptionType = "START_SUBSCRIPTION";
            }

            EsimLog.dw(TAG, "AuthenticationSMSHandler() - "+msg.what+"  resultCode : "+resultcode +"   result : "+result
                    + "   errorCode : "+ errorcode + " subsciptionType : " + subsciptionType);

            switch (msg.what) {

                case 6104:
                    activity.getActivity().finish();
                    break;
                case 7801:
                    // A "SUCCESS" result (in any letter case) moves focus to the code field; any
                    // other result, including none, shows the incorrect-code toast.
                    if (result != null && "SUCCESS".equalsIgnoreCase(result)) {
                        activity.changeFocus();
                    } else {
                        Toast.makeText(activity.getContext(),
                                activity.getContext().getString(R.string.esim_authentication_sms_otp_toast_incorrect_verification_code), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7800:
                    EsimLog.dw(TAG, "MESSAGE_REQUEST_OPT_MSISDN() - mSubscriptionType : " + activity.mSubscriptionType + " , phoneNumber : " + activity.phoneNumber);
                    // Only an explicit "FAIL" shows the invalid-number toast; other results leave
                    // the screen as it is so the user can wait for the code.
                    if (result != null && "FAIL".equalsIgnoreCase(result)) {
                        Toast.makeText(activity.getContext(),
                                activity.getContext().getString(R.string.esim_authentication_sms_otp_toast_enter_valid_phone_number), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7802:
                    // Resends the stored phone number with the unsubscribe type and no code, then
                    // closes the activity.
                    ICHostManager.getInstance().requestSMSOTPAuth(activity.mDeviceId, "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE", activity.phoneNumber, null);
                    activity.getActivity().finish();
                    break;
                case 1001:
                    activity.showVerifyingErrorDialog();
                    break;
                // Every other code closes the activity, and that code becomes its result.
                default:
                    activity.getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back behaves like skip, and the method returns false after the activity has been told to
        // finish.
        cancledByUser();
        getActivity().finish();
        return false;
    }

    @Override
    public void onDestroy() {
        EsimLog.dw(TAG, "onDestroy()");

        // Cancelling both the task and the Timer stops the Timer thread, so no label updates are
        // posted after destruction.
        if (expireTimerTask != null) {
            // Stop timer
            expireTimerTask.cancel();
            expireTimerTask = null;
        }
        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }

        // A verify dialog still showing is closed here, since no reply will reach this fragment
        // after it is destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();
    }

}
