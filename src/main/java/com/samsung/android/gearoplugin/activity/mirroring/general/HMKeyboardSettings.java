/*
 * Shows the Samsung keyboard settings held by the host manager and sends each change back through
 * it. onStart binds ten setting items and makes this fragment their click listener. onResume
 * refreshes from the host manager, or first connects and refreshes in the connection callback.
 * updateSettingValue fetches the SamsungKeyboard model and either requests a full sync when the
 * model is absent or has updateUI copy its values into the items. A click flips the item locally,
 * then sends the new state with settingSync or settingSyncWithAttribute. Reset and clear go
 * through a confirmation dialog that sends the action on OK and refreshes the screen whenever it
 * closes.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.HandWriting;
import com.samsung.android.hostmanager.aidl.InputLanguages;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HMKeyboardSettings extends GeneralFragment implements View.OnClickListener {

    private static final String TAG = "HMKeyboardSettings";
    private SettingSingleTextWithSwitchItem mSound;
    private SettingSingleTextWithSwitchItem mVibration;
    private SettingDoubleTextItem mLanguageType;
    private SettingDoubleTextWithSwitchItem mHandWriting;
    private SettingDoubleTextWithSwitchItem mPredictiveText;
    private SettingDoubleTextWithSwitchItem mAutoSpacing;
    private SettingDoubleTextWithSwitchItem mAutoCapitalize;
    private SettingDoubleTextWithSwitchItem mAutoPunctuate;
    private SettingSingleTextItem mResetKeyboardSettings;
    private SettingSingleTextItem mClearPersonalizedData;
    /**
     * Stays null until updateSettingValue fetches it; the handwriting click and getAttribute read
     * it.
     */
    private SamsungKeyboard mSamsungKeyboard = null;
    /**
     * Cleared by the dismiss listener, so the next showDialog call builds a fresh dialog.
     */
    private CommonDialog mCommonDialog;

    @Override
    public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.keyboard_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLanguageType = (SettingDoubleTextItem) getActivity().findViewById(R.id.language_type);
        mHandWriting = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.handwriting);
        mPredictiveText = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.predictive_text);
        mAutoSpacing = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.auto_spacing);
        mAutoCapitalize = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.auto_capitalize);
        mAutoPunctuate = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.auto_punctuate);
        mSound = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.sound);
        mVibration = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.vibration);
        mResetKeyboardSettings = (SettingSingleTextItem) getActivity().findViewById(R.id.reset_keyboard_settings);
        mClearPersonalizedData = (SettingSingleTextItem) getActivity().findViewById(R.id.clear_personalized_data);

        // Every item routes to onClick, which tells them apart by view id.
        mLanguageType.setOnClickListener(this);
        mHandWriting.setOnClickListener(this);
        mPredictiveText.setOnClickListener(this);
        mAutoSpacing.setOnClickListener(this);
        mAutoCapitalize.setOnClickListener(this);
        mAutoPunctuate.setOnClickListener(this);
        mSound.setOnClickListener(this);
        mVibration.setOnClickListener(this);
        mResetKeyboardSettings.setOnClickListener(this);
        mClearPersonalizedData.setOnClickListener(this);

        String mScreenName = getString(R.string.samsung_keyboard_header);
        initActionBar(mScreenName);
        // "820" is also the screen id passed first to every SALog call in onClick and the dialog.
        setUpButtonListener("820");
        addSettingHandler("display");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface mBaseHost = BaseHostManagerInterface.getObject();
        // Refreshing in onResume means the screen also picks up changes made in HMLanguageAndType
        // after returning from it.
        if (mBaseHost != null && mBaseHost.IsAvailable()){
            updateSettingValue();
        }
        else{
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle branch flips the switch first and then sends String.valueOf of the new
        // state, so the value synced is what the user now sees; the log text is also derived after
        // the flip, so "Off->On" means the switch is now checked.
        if(v.getId() == R.id.language_type) {
            SALogUtil.insertSALog("820", 8200L, "Input languages");
            Navigator.startActivityFromResult(getActivity(), HMLanguageAndType.class, null);
        } else if(v.getId() == R.id.handwriting) {
            // Returns before flipping because getAttribute("handWriting") reads the model's
            // HandWriting object; a missing model leaves the switch untouched.
            if (mSamsungKeyboard == null || mSamsungKeyboard.getHandWriting() == null) {
                return;
            }
            boolean checked = mHandWriting.isChecked();
            mHandWriting.setChecked(!checked);
            // Action 82 carries an extra attribute string built by getAttribute; action 81, used
            // by the other toggles, sends only the key, the group "samsungKeyboard" and the value.
            HostManagerInterface.getInstance().settingSyncWithAttribute(82, "handWriting",
                    "samsungKeyboard", getAttribute("handWriting"), String.valueOf(mHandWriting.isChecked()));
            SALogUtil.insertSALog("820", 8201L, "Handwriting", mHandWriting.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.predictive_text) {
            boolean checked = mPredictiveText.isChecked();
            mPredictiveText.setChecked(!checked);
            // Auto spacing is usable only while predictive text is on; updateUI applies the same
            // rule when it reloads the model.
            mAutoSpacing.setEnabled(mPredictiveText.isChecked());
            HostManagerInterface.getInstance().settingSync(81, "predictiveText",
                    "samsungKeyboard", String.valueOf(mPredictiveText.isChecked()));
            SALogUtil.insertSALog("820", 8202L, "Handwriting", mPredictiveText.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.auto_spacing) {
            boolean checked = mAutoSpacing.isChecked();
            mAutoSpacing.setChecked(!checked);
            HostManagerInterface.getInstance().settingSyncWithAttribute(82, "autoSpacing",
                    "samsungKeyboard", getAttribute("autoSpacing"), String.valueOf(mAutoSpacing.isChecked()));
            SALogUtil.insertSALog("820", 8203L, "Auto spacing", mAutoSpacing.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.auto_capitalize) {
            boolean checked = mAutoCapitalize.isChecked();
            mAutoCapitalize.setChecked(!checked);
            HostManagerInterface.getInstance().settingSync(81, "autoCapital",
                    "samsungKeyboard", String.valueOf(mAutoCapitalize.isChecked()));
            SALogUtil.insertSALog("820", 8204L, "Auto capitalize", mAutoCapitalize.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.auto_punctuate) {
            boolean checked = mAutoPunctuate.isChecked();
            mAutoPunctuate.setChecked(!checked);
            HostManagerInterface.getInstance().settingSync(81, "autoPunctuate",
                    "samsungKeyboard", String.valueOf(mAutoPunctuate.isChecked()));
            SALogUtil.insertSALog("820", 8205L, "Auto punctuate", mAutoPunctuate.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.sound) {
            boolean checked = mSound.isChecked();
            mSound.setChecked(!checked);
            HostManagerInterface.getInstance().settingSyncWithAttribute(82, "keytapSound",
                    "samsungKeyboard", getAttribute("keytapSound"), String.valueOf(mSound.isChecked()));
            SALogUtil.insertSALog("820", 8206L, "Keytap_Sound", mSound.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.vibration) {
            boolean checked = mVibration.isChecked();
            mVibration.setChecked(!checked);
            HostManagerInterface.getInstance().settingSync(81, "keytapVibration",
                    "samsungKeyboard", String.valueOf(mVibration.isChecked()));
            SALogUtil.insertSALog("820", 8207L, "Keytap_Vibration", mVibration.isChecked() ? "Off->On" : "On->Off");
        } else if(v.getId() == R.id.reset_keyboard_settings) {
            SALogUtil.insertSALog("820", 8208L, "Reset keyboard settings");
            // Reset and clear send nothing here; the action id and message key are held by the
            // dialog's OK listener.
            showDialog(86, "reset_keyboard_settings");
        } else if(v.getId() == R.id.clear_personalized_data) {
            SALogUtil.insertSALog("820", 8211L, "Clear personalized data");
            showDialog(87, "clear_personalized_data");
        }
    }

    /**
     * Returns the attribute text for action 82. "handWriting" gives a JSON object with the model's
     * enabled flag and sub-label. "autoSpacing" gives the fixed text enabled=true and
     * "keytapSound" gives display=true, whatever the switch state, which travels separately as the
     * last sync argument. Any other key, or a JSONException, yields an empty string.
     */
    private String getAttribute(String key) {
        StringBuilder mSendValue = new StringBuilder();
        if (key.equals("handWriting")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("enabled", mSamsungKeyboard.getHandWriting().isEnabled());
                jsonObject.put("sub-label", mSamsungKeyboard.getHandWriting().getSubLabel());
                mSendValue.append(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(key.equals("autoSpacing")) {
            mSendValue.append("enabled");
            mSendValue.append("=");
            mSendValue.append("true");
        } else if(key.equals("keytapSound")) {
            mSendValue.append("display");
            mSendValue.append("=");
            mSendValue.append("true");
        }
        return mSendValue.toString();
    }

    public void showDialog(final int actionId, final String message) {

        // A dialog that is already showing is reused, and its message and listeners are set again
        // below; otherwise a new one is created.
        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 0, 0, 3);
            mCommonDialog.createDialog();
        }

        // Defaults to the clear-data message; only action 86 switches to the reset message.
        int msgId = R.string.clear_personalized_data_message;
        if(actionId == 86) {
            msgId = R.string.reset_keyboard_settings_dialog_message;
        }
        mCommonDialog.setMessage(getString(msgId));
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog; returning false leaves the key unconsumed, so normal
                // dialog handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mCommonDialog.dismiss();
                }
                return false;
            }

        });
        // Every way of closing (OK, cancel, back) ends here, so the screen is reloaded from the
        // model and the field reset once the dialog is gone.
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                updateSettingValue();
                mCommonDialog = null;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Confirmation sends the action id with no key or group and the message key as the
                // value, e.g. action 86 with "reset_keyboard_settings".
                HostManagerInterface.getInstance().settingSync(actionId, null, null, message);
                if(actionId == 86) {
                    SALogUtil.insertSALog("820", 8210L, "Reset_Yes");
                } else {
                    SALogUtil.insertSALog("820", 8214L, "Clear_Yes");
                }
                // The null check guards against the field having already been cleared by the
                // dismiss listener.
                if(mCommonDialog != null)
                    mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(actionId == 86) {
                    SALogUtil.insertSALog("820", 8209L, "Reset_No");
                } else {
                    SALogUtil.insertSALog("820", 8213L, "Clear_No");
                }
                if(mCommonDialog != null)
                    mCommonDialog.dismiss();

            }
        });
    }

    @Override
    protected void updateSettingValue() {
        // The model is fetched fresh each time, so updateUI always reads the host manager's
        // current copy.
        mSamsungKeyboard = HostManagerInterface.getInstance().getSamsungKeyboard();
        // A missing model triggers a full sync request with action 85 and skips the UI. A present
        // model with a detached fragment does nothing, since updateUI needs the activity for
        // resources and views.
        if (mSamsungKeyboard == null || getActivity() == null) {
            if (mSamsungKeyboard == null) {
                HostManagerInterface.getInstance().settingSync(85, null, null, "fullsync");
            }
        } else {
            setMenuVisibility();
            updateUI();
        }
    }

    @Override
    protected void updateUI() {
        android.util.Log.d(TAG, "updateUI()");
        if (mSamsungKeyboard != null) {
            // Joins the language names with R.string.comma plus a space; with three languages the
            // subtext is the three names with two separators, and an empty list gives empty text.
            ArrayList<InputLanguages> mInputLanguageList = mSamsungKeyboard.getInputLanguageList();
            if (mInputLanguageList != null) {
                StringBuilder mInputLanguages = new StringBuilder();
                for (int i = 0; i < mSamsungKeyboard.getInputLanguageList().size(); i++) {
                    if (i != 0) {
                        mInputLanguages.append(getString(R.string.comma));
                        mInputLanguages.append(" ");
                    }
                    mInputLanguages.append(mSamsungKeyboard.getInputLanguageList().get(i).getName());
                }
                // In right-to-left layouts the subtext is right-aligned and takes its direction
                // from its first strong character, so mixed-script language names read correctly.
                if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mLanguageType.getSubTextView().setGravity(Gravity.RIGHT);
                    mLanguageType.getSubTextView().setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                }
                mLanguageType.setSubText(mInputLanguages.toString());
                // The subtext is highlighted in orange only when more than one input language is
                // set; a single language uses the normal secondary colour.
                if (mSamsungKeyboard.getInputLanguageList().size() > 1) {
                    mLanguageType.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
                } else {
                    mLanguageType.setSubTextColor(getResources().getColor(R.color.secondline_text_color_list));
                }
                SALogUtil.registerPrefDetailSALog(getActivity(), "8215", mLanguageType.getSubText());
            }

            // The handwriting subtext repeats the input language names; the loop condition
            // tolerates a null list and then leaves the text empty.
            HandWriting mHandWritting = mSamsungKeyboard.getHandWriting();
            if (mHandWritting != null) {
                StringBuilder mInputLanguages = new StringBuilder();
                ArrayList<InputLanguages> mLanguageList = mSamsungKeyboard.getInputLanguageList();
                for (int i = 0; mLanguageList != null && i < mLanguageList.size(); i++) {
                    if (i != 0) {
                        mInputLanguages.append(getString(R.string.comma));
                        mInputLanguages.append(" ");
                    }
                    mInputLanguages.append(mLanguageList.get(i).getName());
                }
                if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mHandWriting.getSubTextView().setGravity(Gravity.RIGHT);
                    mHandWriting.getSubTextView().setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                }
                mHandWriting.setSubText(mInputLanguages.toString());
                // Both the checked state and the enabled state come from the model, so handwriting
                // can be shown on but not changeable.
                mHandWriting.setChecked(mSamsungKeyboard.getHandWriting().isChecked());
                mHandWriting.setEnabled(mSamsungKeyboard.getHandWriting().isEnabled());
                SALogUtil.registerPrefDetailSALog(getActivity(), "8216", mHandWriting.isChecked() ? 1L : 0L);
            }

            mPredictiveText.setChecked(mSamsungKeyboard.isPredictiveText());
            SALogUtil.registerPrefDetailSALog(getActivity(), "8217", mPredictiveText.isChecked() ? 1L : 0L);

            mAutoSpacing.setChecked(mSamsungKeyboard.isAutoSpacing());
            SALogUtil.registerPrefDetailSALog(getActivity(), "8218", mAutoSpacing.isChecked() ? 1L : 0L);

            // Applied after predictive text is loaded, so auto spacing is disabled exactly when
            // the model's predictive text is off.
            mAutoSpacing.setEnabled(mPredictiveText.isChecked());

            mAutoCapitalize.setChecked(mSamsungKeyboard.isAutoCapital());
            SALogUtil.registerPrefDetailSALog(getActivity(), "8219", mAutoCapitalize.isChecked() ? 1L : 0L);

            mAutoPunctuate.setChecked(mSamsungKeyboard.isAutoPunctuate());
            SALogUtil.registerPrefDetailSALog(getActivity(), "8220", mAutoPunctuate.isChecked() ? 1L : 0L);

            // When the model says the key-tap sound menu is not shown, the row and its divider are
            // hidden and vibration gets the rounded-corner background 3; this code never makes
            // them visible again.
            if (mSamsungKeyboard.getKeytapSound() != null) {
                mSound.setChecked(mSamsungKeyboard.getKeytapSound().isEnabled());
                SALogUtil.registerPrefDetailSALog(getActivity(), "8221", mSound.isChecked() ? 1L : 0L);
                if (!mSamsungKeyboard.getKeytapSound().isShowMenu()) {
                    mSound.setVisibility(View.GONE);
                    getActivity().findViewById((R.id.sound_divider)).setVisibility(View.GONE);
                    mVibration.setBackgroundWithRoundedCorner(3);
                }
            }

            mVibration.setChecked(mSamsungKeyboard.isKeytapVibration());
            SALogUtil.registerPrefDetailSALog(getActivity(), "8222", mVibration.isChecked() ? 1L : 0L);
        }
    }

    /**
     * Currently only logs; updateSettingValue calls it before updateUI.
     */
    private void setMenuVisibility() {
        android.util.Log.d(TAG, "setMenuVisibility()");
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }


}
