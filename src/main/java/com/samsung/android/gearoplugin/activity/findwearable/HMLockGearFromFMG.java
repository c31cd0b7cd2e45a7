/*
 * Lets the user lock or unlock the connected watch remotely and keep an owner contact note that
 * goes to the watch with a lock. A tap on the switch row sends an unlock request or a lock
 * request. When the watch supports PIN unlock, the lock first asks for a PIN, requests a random
 * value from the watch, and then sends a lock request carrying a SHA-256 hash of the PIN plus that
 * value. Each request shows a connecting dialog and posts a 10-second timeout message.
 * LockGearResponseHandler receives the watch replies and that timeout, and two boolean flags
 * decide which of them counts. The switch is redrawn by refreshUI from the lock state stored by
 * the host manager, and a broadcast receiver triggers the same redraw.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONObject;

public class HMLockGearFromFMG extends BaseFragment {
    /**
     * Limit for the contact note; the length filter uses it, and it is also the number shown in
     * the over-limit warning text.
     */
    public static final int CONTACTINFO_MAX_INPUT_LENGTH = 32;
    public static final String SHA256 = "SHA-256";
    /**
     * Broadcast action that FindMyWatchReceiver listens for; receiving it redraws the switch from
     * the stored lock state.
     */
    private static final String ACTION_GET_WEARABLE_SCREENLOCK_STATUS = "com.samsung.android.app.watchmanager.widget.getwearablelockstatus.LOCK";
    /**
     * Message code for the 10-second timeout posted on mLockGearResponseHandler; it shares that
     * handler with the watch reply codes 4034 and 4051, so it must differ from both.
     */
    private static final int FMG_LOCK_START_CONNECTION_TIMEOUT = 1;
    private static final String TAG = "HMLockGearFromFMG";
    /**
     * Device id of the current watch, read in onStart; every request and every feature check is
     * keyed by it.
     */
    private String mBTAddress;

    /**
     * Both feature flags are read in onStart from the watch capabilities and decide which views
     * show and which request form is sent.
     */
    private boolean mIsContactInfoSupported;
    private boolean mIsInputPINSupported;
    private Context mContext;
    private View mRootView;

    /**
     * Set true when a 4034 lock reply is handled; the timeout case does nothing once it is true.
     * Reset to false before each request.
     */
    private boolean isResponseFromGearReceived;
    private LockGearResponseHandler mLockGearResponseHandler;
    /**
     * Set true when the timeout fires; while true, a late 4034 or 4051 reply is dropped and the
     * flag cleared, so only the first late reply is ignored.
     */
    private boolean isLockGearCheckTimedOut;
    private HostManagerInterface mHostManagerInterface = null;
    private CommonDialog mScanningCustomDialog;
    private CustomDialog mContactInfoDialog = null;

    private FrameLayout mLockOnOffLayout;
    private CustomSwitch mLockOnOffSwitch;
    private SettingSingleTextWithSwitchItem masterSwitch;
    private TextView mOnOffTextView;
    private TextView mLockedMessage;
    private TextView mDisabledMessage;
    private TextView mErrorMessage;
    private LinearLayout mLockGearImageLayout;

    private EditText mContactInfoEditText = null;
    private boolean isBTConnection;
    /**
     * PIN typed in the dialog, kept until the 4051 random reply arrives so it can be hashed with
     * the watch's random value.
     */
    private String mInputPin = null;
    /**
     * Registered in onResume and unregistered in onDestroyView; null means not registered.
     */
    private FindMyWatchReceiver mFindMyWatchReceiver;

    public HMLockGearFromFMG() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_hm_lock_gear_from_fmg, container, false);
        getActivity().setTitle(R.string.FMG_remote_lock_watch_label);
        // init, called next, sets the soft input mode again, and that later value replaces the one
        // set here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        init();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()");

        // Context used by the dialogs and toasts; it is assigned here, after onCreateView and init
        // have run, and showGearLockScanningPopup returns early while it is null.
        mContext = getActivity();
    }

    /**
     * Looks up the views and sets both description texts. It then wires the contact note field:
     * input filters, a watcher for the limit warning, the Done action that saves and sends the
     * note, and the initial text from shared preferences.
     */
    private void init() {
        mLockOnOffLayout = (FrameLayout) mRootView.findViewById(R.id.switch_container);
        mLockOnOffSwitch = (CustomSwitch) mRootView.findViewById(R.id.switch_btn);
        mOnOffTextView = (TextView) mRootView.findViewById(R.id.switch_text);
        masterSwitch = (SettingSingleTextWithSwitchItem) mRootView.findViewById(R.id.master_switch_id);
        mContactInfoEditText = (EditText) mRootView.findViewById(R.id.edit_contact_info);
        mLockGearImageLayout = (LinearLayout) mRootView.findViewById(R.id.content_locked);
        mLockedMessage = (TextView) mRootView.findViewById(R.id.fmg_lock_message);
        // Scrolling movement lets long description text scroll inside its TextView while clicks
        // stay disabled.
        mLockedMessage.setMovementMethod(new ScrollingMovementMethod());
        mLockedMessage.setClickable(false);
        mLockedMessage.setLongClickable(false);
        mLockedMessage.setLinksClickable(true);
        mLockedMessage.setText(R.string.remote_lock_gear_description_text);
        mDisabledMessage = (TextView) mRootView.findViewById(R.id.content_disabled);
        mDisabledMessage.setMovementMethod(new ScrollingMovementMethod());
        mDisabledMessage.setClickable(false);
        mDisabledMessage.setLongClickable(false);
        mDisabledMessage.setLinksClickable(true);
        // The disabled-state text is the description, a blank line, then the legal text; the
        // locked-state text is the description alone.
        String description = getString(R.string.remote_lock_gear_description_text) + "\n\n" + getString(R.string.lock_gear_legal_text);
        mDisabledMessage.setText(description);

        mErrorMessage = (TextView) mRootView.findViewById(R.id.fmg_textview_error_msg);

        // Private IME options ask keyboards that understand them to turn off prediction, emoji,
        // images, stickers and GIF input for the note field.
        mContactInfoEditText.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;" +
                "disableSticker=true;disableGifKeyboard=true");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView error_message = (TextView) mRootView.findViewById(R.id.fmg_textview_error_msg);
        // Fills the warning's format argument with the limit, so the shown maximum follows
        // CONTACTINFO_MAX_INPUT_LENGTH.
        error_message.setText(String.format(getString(R.string.maximum_size_warning_lock_gear), CONTACTINFO_MAX_INPUT_LENGTH));
        mContactInfoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measures the trimmed text, while the length filter counts untrimmed characters.
                // The warning hides once the trimmed length drops below 32, e.g. 31 after deleting
                // one character at the limit.
                int inputLength = mContactInfoEditText.getText().toString().trim().length();
                if (inputLength == 0) {
                    mContactInfoEditText.setHint(R.string.FMG_contact_info_hint_edittext);
                }
                if (inputLength < CONTACTINFO_MAX_INPUT_LENGTH) {
                    mErrorMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Filters run in array order, so newline and emoji input is handled before the length
        // limit sees it.
        mContactInfoEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned spanned, int dstart, int dend) {
                // Only a source that is exactly one newline is dropped; pasted text that has a
                // newline among other characters passes this check.
                if ("\n".equals(source)) {
                    return "";
                }
                // Rejects an emoji edit by returning the range of existing text it would replace,
                // so the field keeps its old content there, and shows a message.
                if (HostManagerUtils.hasEmoji(source)) {
                    showSnackbarAndToast(mContext.getString(R.string.invalid_rename_character));
                    return spanned.subSequence(dstart, dend);
                }
                return source;
            }
        }, new InputFilter.LengthFilter(CONTACTINFO_MAX_INPUT_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // LengthFilter returns null when the edit fits unchanged and a shortened or empty
                // sequence otherwise. Any non-null result means input was cut, so the warning
                // shows; e.g. typing a 33rd character returns "" and shows it.
                CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
                if (filtered != null) {
                    mErrorMessage.setVisibility(View.VISIBLE);
                }
                return filtered;
            }
        }});

        mContactInfoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor shows on tap and is hidden again by the editor action listener.
                mContactInfoEditText.setCursorVisible(true);
            }
        });

        mContactInfoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done saves and sends the note; every action, Done or not, then hides the cursor.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendContactInfoToGear();
                }
                mContactInfoEditText.setCursorVisible(false);
                // Returning false leaves the action unconsumed, so TextView's own handling of it
                // still runs.
                return false;
            }
        });

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "bnr_FMG_OWNER_CONTACT_INFO", 0);
        // An empty or blank saved note leaves the field empty, so its hint shows.
        String contactInfo = sharedPreferences.getString("contactInfo", "");
        if (!contactInfo.trim().isEmpty()) {
            mContactInfoEditText.setText(contactInfo);
        }
    }

    @Override
    public void onStart() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onStart()");
        super.onStart();
        // A new handler is created on each onStart on the main thread, so replies and the timeout
        // are handled there. It is registered as the listener for watch replies on the shared
        // HostManagerInterface instance.
        mLockGearResponseHandler = new LockGearResponseHandler();
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setControlRemotelyFMGSetupListener(mLockGearResponseHandler);
        }
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        int mConnectType = HostManagerUtils.getConnectedType(mBTAddress);
        com.samsung.android.gearoplugin.util.Log.i(TAG, "Connect Type = " + mConnectType);
        // Connect type 1 is treated as a Bluetooth link; it only matters for watches without
        // remote unlock support.
        isBTConnection = (mConnectType == 1);
        mIsContactInfoSupported = Utilities.isSupportFeatureWearable(mBTAddress, "support.fmg.ownerinfo");

        mLockOnOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so repeated taps cannot send overlapping requests. It is enabled again
                // by refreshUI, by cancelling the PIN dialog, or after the toast.
                mLockOnOffLayout.setClickable(false);
                // Without remote unlock support, a Bluetooth connection stops at a toast and the
                // row is enabled again; any other connection goes on to the lock/unlock flow.
                if (!Utilities.isSupportFeatureWearable(mBTAddress, "support.fmg.remoteunlock")) {
                    if (isBTConnection) {
                        showSnackbarAndToast(getResources().getString(R.string.lock_gear_toast_message));
                        mLockOnOffLayout.setClickable(true);
                    } else {
                        onClickLockGearOnOff();
                    }
                } else {
                    onClickLockGearOnOff();
                }
            }
        });
        // Decides in onClickLockGearOnOff whether locking first asks for a PIN.
        mIsInputPINSupported = Utilities.isSupportFeatureWearable(mBTAddress, "support.fmg.remotepinunlock");
        com.samsung.android.gearoplugin.util.Log.i(TAG, "mIsInputPINSupported = " + mIsInputPINSupported);
        initActionBar(getString(R.string.FMG_remote_lock_watch_label));
    }

    @Override
    public void onResume() {
        super.onResume();
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onResume()");
        // Redraws from stored state on every resume, which also makes the switch row clickable
        // again.
        refreshUI();
        // The guard keeps one registration across repeated resumes until onDestroyView unregisters
        // it; the permission argument limits delivery to senders holding it.
        if (mFindMyWatchReceiver == null) {
            IntentFilter filter = new IntentFilter(ACTION_GET_WEARABLE_SCREENLOCK_STATUS);
            mFindMyWatchReceiver = new FindMyWatchReceiver();
            getActivity().registerReceiver(mFindMyWatchReceiver,
                    filter, "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);
        }
    }

    @Override
    public void onDestroyView() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onDestroyView");
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the field is cleared either way, so onResume registers again.
        try {
            if (mFindMyWatchReceiver != null) {
                getActivity().unregisterReceiver(mFindMyWatchReceiver);
                mFindMyWatchReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            mFindMyWatchReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onDestroy");
        super.onDestroy();
        if (mLockGearResponseHandler != null) {
            mLockGearResponseHandler = null;
        }
        // Clearing the listener on the shared instance stops replies from reaching this fragment's
        // handler after it is destroyed.
        HostManagerInterface.getInstance().setControlRemotelyFMGSetupListener(null);
        // Dismisses the contact dialog if it is showing and detaches its handlers before dropping
        // the reference.
        if (mContactInfoDialog != null) {
            if (mContactInfoDialog.isShowing()) {
                mContactInfoDialog.dismiss();
            }
            mContactInfoDialog.setOkHandler(null);
            mContactInfoDialog.setCancelHandler(null);
            mContactInfoDialog = null;
        }
        SALogUtil.insertSALog("303", 1000L, "Up button");
    }

    /**
     * refreshUI sets the switch from the stored lock state, so checked means this tap unlocks.
     * Otherwise the tap locks, through the PIN dialog when supported. Analytics are logged before
     * the outcome is known, including when the PIN dialog is later cancelled.
     */
    private void onClickLockGearOnOff() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onClickLockGearOnOff");
        if (mLockOnOffSwitch.isChecked()) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "onClickLockGearOnOff :: isChecked Lock(On) -> Unlock(Off)" + mLockOnOffSwitch.isChecked());
            SALogUtil.insertSALog("303", 3030L, "Remote lock", "On->Off");
            SALogUtil.insertSALog("303", 3016L, "Remote lock_Switch_Status", "1");
            unlockGear();
        } else {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "onClickLockGearOnOff :: isChecked Unlock(Off) -> Lock(On)" + mLockOnOffSwitch.isChecked());
            if (mIsInputPINSupported) {
                showPinInputLockDialog();
            } else {
                lockGear();
            }
            SALogUtil.insertSALog("303", 3030L, "Remote lock", "Off->On");
            SALogUtil.insertSALog("303", 3016L, "Remote lock_Switch_Status", "0");
        }
        // Any over-limit warning is hidden as soon as a lock or unlock starts.
        mErrorMessage.setVisibility(View.GONE);
    }

    /**
     * Builds a PIN dialog that cannot be cancelled by back or an outside touch. OK with a PIN
     * starts the random-value request; only Cancel or a valid PIN closes it.
     */
    private void showPinInputLockDialog() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "showPinInputLockDialog()");
        CustomDialog pin_dialog = new CustomDialog(getActivity(), 14);
        pin_dialog.setTitleText(getString(R.string.FMG_PIN_dialog_title));
        pin_dialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(pin_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pin_dialog.setCancelable(false);
        pin_dialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String pin = pin_dialog.getMessageText();
                // Empty input keeps the dialog open: the handler returns before dismiss, and the
                // switch row stays disabled until a valid PIN or Cancel.
                if (TextUtils.isEmpty(pin)) {
                    showSnackbarAndToast(mContext.getString(R.string.FMG_empty_pin_toast_msg));
                    return;
                }
                Log.i(TAG, "handleMessage: PIN entered");
                mInputPin = pin;
                // The PIN is stored before the request goes out, so the 4051 reply can hash it.
                sendRequestForRandom();
                pin_dialog.dismiss();
            }
        });
        pin_dialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mLockOnOffLayout.setClickable(true);
                mLockOnOffLayout.invalidate();
                pin_dialog.dismiss();
            }
        });
        pin_dialog.show();
    }

    /**
     * First step of a PIN lock: shows the connecting dialog, resets both flags, starts the
     * 10-second timeout and asks the watch for a random value with message 4050. The reply arrives
     * as 4051. The lock request that follows posts no new timer, so this one timer covers both
     * replies.
     */
    private void sendRequestForRandom() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "sendRequestForRandom ");
        showGearLockScanningPopup(false);
        isLockGearCheckTimedOut = false;
        isResponseFromGearReceived = false;
        mLockGearResponseHandler.sendEmptyMessageDelayed(FMG_LOCK_START_CONNECTION_TIMEOUT, 10000L);
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_RANDOM_REQ, mBTAddress);
        HostManagerInterface.getInstance().sendJSONDataFromApp(mBTAddress, 4050, jsonObj.toString());
    }

    private void unlockGear() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "unlockGear()");
        LoggerUtil.insertLog(mContext, "C018", "Gear Unlock");
        showGearLockScanningPopup(false);
        // Flags are reset before the timer is posted, so a flag left by an earlier timed-out
        // request cannot drop this request's reply.
        isLockGearCheckTimedOut = false;
        isResponseFromGearReceived = false;
        mLockGearResponseHandler.sendEmptyMessageDelayed(FMG_LOCK_START_CONNECTION_TIMEOUT, 10000L);
        // The 4034 reply or the timeout ends this request; both close the connecting dialog.
        sendRequestToLockGear("unlock");
    }

    private void lockGear() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "lockGear()");
        LoggerUtil.insertLog(mContext, "C018", "Gear Lock");
        showGearLockScanningPopup(false);
        isLockGearCheckTimedOut = false;
        isResponseFromGearReceived = false;
        mLockGearResponseHandler.sendEmptyMessageDelayed(FMG_LOCK_START_CONNECTION_TIMEOUT, 10000L);
        // Reads the saved note at send time, so the watch gets the last value stored by Done, not
        // unsaved text in the field; an empty string is sent when nothing was saved.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "bnr_FMG_OWNER_CONTACT_INFO", 0);
        String ownerContactInfo = sharedPreferences.getString(
                "contactInfo", "");
        if (mIsContactInfoSupported) {
            sendRequestToLockGearWithContactInfo("lock", ownerContactInfo);
        } else {
            sendRequestToLockGear("lock");
        }
    }

    /**
     * Second step of a PIN lock, called from the 4051 reply with the salted hash; it relies on the
     * timer and connecting dialog started by sendRequestForRandom.
     */
    private void lockGearWithPIN(String hash) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "lockGearWithPIN()");
        LoggerUtil.insertLog(mContext, "C018", "Gear Lock");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "bnr_FMG_OWNER_CONTACT_INFO", 0);
        String ownerContactInfo = sharedPreferences.getString(
                "contactInfo", "");
        if (mIsContactInfoSupported) {
            sendRequestToLockGearWithContactInfoAndPIN("lock", ownerContactInfo, hash);
        } else {
            sendRequestToLockGearWithPIN("lock", hash);
        }
    }

    /**
     * Always makes the switch row clickable again. Only when the watch supports remote unlock does
     * it set the switch, style, label and content from isRemoteLocked. Locked shows the lock image
     * and, if supported, the note field. Unlocked hides the keyboard and note field and shows the
     * disabled text.
     */
    private void refreshUI() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "refreshUI");
        mLockOnOffLayout.setClickable(true);
        mLockOnOffLayout.invalidate();
        if (Utilities.isSupportFeatureWearable(mBTAddress, "support.fmg.remoteunlock")) {
            mLockOnOffSwitch.setChecked(isRemoteLocked());
            masterSwitch.setStyle(isRemoteLocked());
            if (isRemoteLocked()) {
                mOnOffTextView.setText(R.string.common_on);
                if (mIsContactInfoSupported) {
                    mContactInfoEditText.setVisibility(View.VISIBLE);
                }
                mLockGearImageLayout.setVisibility(View.VISIBLE);
                mDisabledMessage.setVisibility(View.GONE);
            } else {
                mOnOffTextView.setText(R.string.common_off);
                if (mIsContactInfoSupported) {
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "dismiss edit text view and keypad");
                    InputMethodManager imm = (InputMethodManager) this.mContactInfoEditText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden while the field is still visible, using the field's
                    // window token.
                    imm.hideSoftInputFromWindow(this.mContactInfoEditText.getWindowToken(), 0);
                    mContactInfoEditText.setVisibility(View.GONE);
                }
                mLockGearImageLayout.setVisibility(View.GONE);
                mDisabledMessage.setVisibility(View.VISIBLE);
            }
        }
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "bnr_FMG_OWNER_CONTACT_INFO", 0);
        preferences.getString("contactInfo", "");
    }

    /**
     * Saves the trimmed note, sends it to the watch only if the watch is locked, redraws, and logs
     * whether the note is empty. Saving comes first, so a later lockGear reads the same value.
     */
    private void sendContactInfoToGear() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "sendContactInfoToGear");
        String contactInfo = mContactInfoEditText.getText().toString().trim();
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onClickContactInformation DONE BUTTON contactInfo " + contactInfo);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "bnr_FMG_OWNER_CONTACT_INFO", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("contactInfo", contactInfo);
        editor.apply();
        updateContactInfoToGear(contactInfo);
        refreshUI();
        sendGSIMLogs(contactInfo);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than only hiding it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Locked means the host manager's stored "screenlock_key" in "screenlock" equals "gearLock".
     * Any other value, or a null HostManagerInterface, counts as unlocked.
     */
    private boolean isRemoteLocked() {
        String flag_remotelock = mHostManagerInterface != null ? mHostManagerInterface.getPreferenceWithFilename
                (mBTAddress, "screenlock", "screenlock_key") : "";
        boolean isRemoteLocked = "gearLock".equals(flag_remotelock);
        com.samsung.android.gearoplugin.util.Log.i(TAG, "flag_remotelock updateContactInfoToGear()" + isRemoteLocked);
        return isRemoteLocked;
    }

    /**
     * Sends the note with action "update" only while locked; when unlocked the note stays saved
     * locally and goes out with the next lock request if contact info is supported.
     */
    private void updateContactInfoToGear(String contactInfo) {
        if (isRemoteLocked()) {
            sendRequestToLockGearWithContactInfo("update", contactInfo);
        }
    }

    /**
     * Logs "0" for an empty note and "1000" otherwise; the caller passes the trimmed text, so a
     * blank note counts as empty.
     */
    private void sendGSIMLogs(String ownerContactInfo) {
        if (ownerContactInfo.equals("")) {
            LoggerUtil.insertLog(mContext, "C025", "0");
        } else {
            LoggerUtil.insertLog(mContext, "C025", "1000");
        }
    }

    /**
     * The four senders differ only in message type and in whether contact info and hash are
     * included. All send message id 4033 to the current device, and the handler treats 4034 as the
     * reply.
     */
    private void sendRequestToLockGearWithContactInfo(String lockAction, String ownerContactInfo) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "sendRequestToLockGear " + lockAction + " ownerContactInfo " + ownerContactInfo);
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ_CONTACT_INFO, mBTAddress,
                lockAction, ownerContactInfo);
        HostManagerInterface.getInstance().sendJSONDataFromApp(mBTAddress, 4033, jsonObj.toString());
    }

    private void sendRequestToLockGearWithContactInfoAndPIN(String lockAction,
                                                            String ownerContactInfo, String hash) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "sendRequestToLockGear " + lockAction + " ownerContactInfo " + ownerContactInfo);
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ_CONTACT_INFO_AND_PIN,
                mBTAddress, lockAction, ownerContactInfo, hash);
        HostManagerInterface.getInstance().sendJSONDataFromApp(mBTAddress, 4033, jsonObj.toString());
    }

    private void sendRequestToLockGear(String lockAction) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "sendRequestToLockGear " + lockAction);
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ, mBTAddress, lockAction);
        HostManagerInterface.getInstance().sendJSONDataFromApp(mBTAddress, 4033, jsonObj.toString());
    }

    private void sendRequestToLockGearWithPIN(String lockAction, String hash) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "sendRequestToLockGear " + lockAction);
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCK_DEVICE_REQ_WITH_PIN, mBTAddress, lockAction, hash);
        HostManagerInterface.getInstance().sendJSONDataFromApp(mBTAddress, 4033, jsonObj.toString());
    }

    /**
     * With isDismiss true, dismisses the connecting dialog if it is showing and clears the field
     * in finally, even if dismiss throws. With false, builds a new connecting dialog whose cancel
     * button only closes it, while the request and timeout keep running.
     */
    private void showGearLockScanningPopup(boolean isDismiss) {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "showGearLockScanningPopup() isDismiss = " + isDismiss + " mScanningCustomDialog " + mScanningCustomDialog);
        // Returns early before onActivityCreated has set mContext.
        if (this.mContext == null) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "showGearLockScanningPopup::isfinishing..");
            return;
        }
        if (isDismiss) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "dismissing dialog");
            if (this.mScanningCustomDialog != null && this.mScanningCustomDialog.isShowing()) {
                try {
                    this.mScanningCustomDialog.dismiss();
                } catch (Exception ex) {
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "Exception occured " + ex);
                    ex.printStackTrace();
                } finally {
                    this.mScanningCustomDialog = null;
                }
            }
        } else {
            mScanningCustomDialog = new CommonDialog(this.mContext, 0, 4, 0);
            mScanningCustomDialog.createDialog();
            mScanningCustomDialog.setMessage(this.mContext.getString(R.string.connecting_popup_message));
            mScanningCustomDialog.setCanceledOnTouchOutside(false);
            mScanningCustomDialog.setCancelBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mScanningCustomDialog.dismiss();

                }
            });
        }
    }

    /**
     * Returns early when there is no context or the activity is finishing, so no dialog is built
     * for a closing screen; otherwise builds an error dialog that its OK button closes.
     */
    private void showUnableToConnectPopup() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "showUnableToConnectPopup()");
        if (this.mContext == null || ((Activity) this.mContext).isFinishing()) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "mContext is null or Activity is not running ");
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(this.mContext, 1, 0, 1);
        commonDialog.createDialog();
        commonDialog.setTitle(this.mContext.getString(R.string.unable_to_connect_popup_title));
        commonDialog.setMessage(this.mContext.getString(R.string.unable_to_connect_popup_message));
        commonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * NoSuchAlgorithmException is checked; it is rethrown unchecked, and the catch in the 4051
     * case turns it into the error path.
     */
    private MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private byte[] sha256(byte[] input) {
        MessageDigest crypt = getDigest(SHA256);
        return crypt.digest(input);
    }

    /**
     * Hashes the UTF-8 bytes of the string and returns 64 uppercase hex characters; e.g. PIN
     * "1234" with random "5678" hashes the bytes of "12345678". getBytes(String) declares
     * UnsupportedEncodingException, though UTF-8 is a required charset on Java platforms.
     */
    private String sha256(String pin) throws UnsupportedEncodingException {
        byte[] hash = sha256(pin.getBytes("UTF-8"));
        return toHex(hash);
    }

    /**
     * Two hex digits per byte. The mask turns the signed byte into 0..255, e.g. -1 becomes 255 and
     * prints "FF", and 10 prints "0A".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for(byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Handles the replies forwarded through HostManagerInterface and the local timeout: 4034
     * carries the lock result, 4051 the random value, and FMG_LOCK_START_CONNECTION_TIMEOUT is the
     * 10-second timer.
     */
    private class LockGearResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4034:
                    // Every 4034 first closes the connecting dialog and cancels the pending
                    // timeout, even one that arrives after a timeout.
                    showGearLockScanningPopup(true);
                    mLockGearResponseHandler.removeCallbacksAndMessages(null);
                    if (!HMLockGearFromFMG.this.isLockGearCheckTimedOut) {
                        Bundle bundle = msg.getData();
                        String lockGearResult = bundle.getString("RESULT");
                        isResponseFromGearReceived = true;
                        // A null, empty or unknown result only logs, and the switch row stays
                        // disabled until the next refreshUI, e.g. on resume or on the broadcast.
                        if (lockGearResult != null && !lockGearResult.isEmpty()) {
                            com.samsung.android.gearoplugin.util.Log.i(TAG,
                                    "JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE. lockGearResult : " + lockGearResult);
                            if (lockGearResult.equals("success")) {
                                // The toast is chosen from the stored state at reply time, not
                                // from the request that was sent; the unlock toast is posted 200
                                // ms later on a new handler on this thread.
                                if (HMLockGearFromFMG.this.isRemoteLocked()) {
                                    showSnackbarAndToast(
                                            getResources().getString(R.string.gear_lock_toast_msg));
                                } else {
                                    new android.os.Handler().postDelayed(() ->
                                                    showSnackbarAndToast(getResources().
                                                            getString(R.string.gear_unlock_toast_msg)), 200L);

                                }
                                mErrorMessage.setVisibility(View.GONE);
                                // isAdded guards refreshUI, which reads shared preferences through
                                // the activity.
                                if (isAdded()) {
                                    refreshUI();
                                }

                            } else if (lockGearResult.equals("fail")) {
                                // "fail" shows the same dialog as a timeout and redraws, which
                                // returns the switch to the stored state.
                                showUnableToConnectPopup();
                                if (isAdded()) {
                                    refreshUI();
                                }
                            } else {
                                com.samsung.android.gearoplugin.util.Log.i(TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE. lockGearResult is wrong " + lockGearResult);
                            }
                        } else {
                            com.samsung.android.gearoplugin.util.Log.i(TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE. lockGearResult is null ");
                        }

                    } else {
                        isLockGearCheckTimedOut = false;
                        com.samsung.android.gearoplugin.util.Log.i(TAG, "Response to find Gear Status timed out");
                    }
                    break;
                case 4051:
                    if (!isLockGearCheckTimedOut) {
                        Bundle bundle = msg.getData();
                        String randomNumberResult = bundle.getString("RANDOM");
                        if (randomNumberResult != null && !randomNumberResult.isEmpty()) {
                            com.samsung.android.gearoplugin.util.Log.i(TAG,
                                    "JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE. randomNumberResult : "
                                            + randomNumberResult);
                            String random =
                                    bundle.getString("RANDOM");
                            // The hash input is the PIN followed by the random value, and the hex
                            // result is lowercased, e.g. "AB09" becomes "ab09". The timeout stays
                            // pending here and is cancelled by the 4034 that answers the lock
                            // request.
                            if (random != null && !random.isEmpty() && !mInputPin.isEmpty()) {
                                try {
                                    // The PIN is sent as a hash salted with the watch's random value
                                    String hash = sha256(mInputPin + random).toLowerCase();
                                    lockGearWithPIN(hash);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    com.samsung.android.gearoplugin.util.Log.i(TAG, "Error sending hash " + e.getMessage());
                                    mLockGearResponseHandler.removeCallbacksAndMessages(null);
                                    showGearLockScanningPopup(true);
                                    showUnableToConnectPopup();
                                    if (isAdded()) {
                                        refreshUI();
                                    }
                                }
                            }
                        } else {
                            com.samsung.android.gearoplugin.util.Log.i(TAG,
                                    "JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE. randomNumberResult is null ");
                        }
                    } else {
                        // A random value that arrives after the timeout is dropped and the flag
                        // cleared, so no lock request is sent.
                        isLockGearCheckTimedOut = false;
                        com.samsung.android.gearoplugin.util.Log.i(TAG, "Response to find Gear Status timed out");
                    }
                    break;
                // Fires only if no 4034 arrived within 10 s. It marks the request as timed
                // out so that a late reply is dropped, and then redraws the switch from stored
                // state.
                case FMG_LOCK_START_CONNECTION_TIMEOUT:
                    // isResponseFromGearReceived is set only by 4034, so a 4051 reply alone does
                    // not stop this timeout.
                    if (!isResponseFromGearReceived) {
                        isResponseFromGearReceived = false;
                        showGearLockScanningPopup(true);
                        isLockGearCheckTimedOut = true;
                        showUnableToConnectPopup();
                        if (isAdded()) {
                            refreshUI();
                        }
                        com.samsung.android.gearoplugin.util.Log.i(TAG, "Response to find Gear Status timed out");
                    }
                    break;
            }
        }
    }

    /**
     * Redraws only for the lock-status action and only while attached to an activity, since
     * refreshUI reads shared preferences through getActivity.
     */
    public class FindMyWatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "isFinishing....");
                return;
            }
            String action = intent.getAction();
            com.samsung.android.gearoplugin.util.Log.i(TAG, "FindMyWatchReceiver:" + action);
            if (ACTION_GET_WEARABLE_SCREENLOCK_STATUS.equals(intent.getAction())) {
                refreshUI();
            }
        }
    }
}
