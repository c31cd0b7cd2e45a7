/*
 * Shows a test screen where manual eSIM lookup values can be entered and kept as overrides. The
 * values are SM-DP and entitlement URL lists, operator name, a gm feature string, seven true/false
 * radio groups and three activation-method checkboxes. When the view is created, the title and
 * "full_mode" are read from the host activity's intent extras, the widgets are bound, and the
 * widgets are filled from the CE preference group "esim_test_manual_lookup_setting". Save gathers
 * the widgets into an EsimSGCManualSettingTestModel, calls eSIMUtil.resetOperatorInfo, then clears
 * the whole preference group and writes back only the values that are set. The clear and reset
 * buttons change only the widgets until Save is pressed.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One listener, this fragment, serves every clear, save and reset button, and onClick tells them
 * apart by view id.
 */
public class EsimSGCManualSettingTestFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "EsimSGCManualSettingTestFragment";
    /**
     * Inflated root that every findViewById call goes through, including the radio button lookups
     * in saveValues.
     */
    private View mRootView;
    /**
     * Filled in onActivityCreated from HostManagerUtils for the current device.
     */
    private String mDeviceId = null;
    /**
     * Host activity, set in onActivityCreated, which runs after onCreateView; the save toast uses
     * it.
     */
    private Context mContext = null;

    /**
     * Bound in init; each text field and group below has its own clear button handled in onClick.
     */
    private EditText smdpUrlEditText;
    private EditText entitlementUrlEditText;
    /**
     * Each radio group holds a true and a false button; saveValues reads the checked button's
     * label, and restoreValues checks it by its fixed _true or _false id.
     */
    private RadioGroup esSupportRadioGroup;
    private RadioGroup callForkingRadioGroup;
    private RadioGroup extendedAuthSupportRadioGroup;
    private RadioGroup oneNumberQueryAllowedRadioGroup;
    private RadioGroup manageSubsSupportRadioGroup;
    private RadioGroup unSubscribeSupportRadioGroup;
    private RadioGroup disableVersionControlRadioGroup;
    /**
     * The three checkboxes are saved as one unit: none checked means unset, and any checked means
     * all three are stored explicitly.
     */
    private CheckBox onlineCheckBox;
    private CheckBox offlineCheckBox;
    private CheckBox qrCodeCheckBox;
    private EditText operatorNameEditText;
    private EditText gmFeatureEditText;
    /**
     * From the "full_mode" extra, default false; when false, init hides every row listed there.
     */
    private boolean mIsFullMode;
    /**
     * Title from the EsimSettingsTestFragment.TITLE_NAME extra, empty if absent, passed to
     * initActionBar.
     */
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets ADJUST_PAN on the host activity's window, so the window pans to keep the focused
        // field visible when the keyboard opens instead of resizing; this applies to the whole
        // activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.esim_sgc_manual_setting_test, container, false);

        Intent intent = getActivity().getIntent();
        // The launching intent must carry extras, because getString and getBoolean are called on
        // this Bundle directly.
        Bundle extras = intent.getExtras();
        Log.i(TAG, "getActivity().getIntent() : " + intent);
        // The key is taken from EsimSettingsTestFragment so that the launcher and this screen use
        // the same key.
        String title = EsimSettingsTestFragment.TITLE_NAME;
        this.mTitle = extras.getString(title,"");
        initActionBar(mTitle);
        // Must be read before init, because init decides from it which rows to hide.
        this.mIsFullMode = extras.getBoolean("full_mode", false);

        init();

        return this.mRootView;
    }

    /**
     * Binds widgets, registers click handlers, applies the full-mode visibility and restores
     * stored values last, since restoring needs every widget bound first.
     */
    private void init() {
        smdpUrlEditText = (EditText) mRootView.findViewById(R.id.editText_smdpurl);
        entitlementUrlEditText= (EditText) mRootView.findViewById(R.id.editText_entitlementUrl);
        operatorNameEditText = (EditText) mRootView.findViewById(R.id.editText_operatorName);
        gmFeatureEditText = (EditText) mRootView.findViewById(R.id.editText_gmFeature);
        esSupportRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_entitlementSupported);
        callForkingRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_oneNumberSupported);
        extendedAuthSupportRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_extendedAuthSupport);
        oneNumberQueryAllowedRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_oneNumberQueryAllowed);
        manageSubsSupportRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_manageSubscriptionSupport);
        unSubscribeSupportRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_unSubscribeSupport);
        disableVersionControlRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_disableVersionControl);
        onlineCheckBox = (CheckBox) mRootView.findViewById(R.id.checkbox_online);
        offlineCheckBox = (CheckBox) mRootView.findViewById(R.id.checkbox_offline);
        qrCodeCheckBox = (CheckBox) mRootView.findViewById(R.id.checkbox_qrcode);


        // All twelve clear buttons route to onClick; each clears only its own widget.
        mRootView.findViewById(R.id.btn_smdpUrl_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_entitlementUrl_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_operatorName_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_gmFeature_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_entitlementSupported_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_oneNumberSupported_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_supportedActivationMethod_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_extendedAuthSupport_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_oneNumberQueryAllowed_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_manageSubscriptionSupport_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_unSubscribeSupport_clear).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_disableVersionControl_clear).setOnClickListener(this);

        // Save persists the form; reset only empties the form.
        mRootView.findViewById(R.id.btn_save_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_reset_setting).setOnClickListener(this);

        // Hiding changes visibility only: the hidden widgets are still bound and restored, and
        // saveValues still reads them, so stored values in hidden rows are written back on Save.
        if (!mIsFullMode) {
            mRootView.findViewById(R.id.layout_entitlementSupported).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_oneNumberSupported).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_supportedActivationMethod).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_extendedAuthSupport).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_oneNumberQueryAllowed).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_manageSubscriptionSupport).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_unSubscribeSupport).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_disableVersionControl).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_operatorName).setVisibility(View.GONE);
            mRootView.findViewById(R.id.layout_gmFeature).setVisibility(View.GONE);

        }
        // Runs on every view creation, so reopening the screen shows the last saved values, not
        // whatever was typed and left unsaved.
        restoreValues();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        android.util.Log.i(TAG, "onActivityCreated()");
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_smdpUrl_clear) {
            smdpUrlEditText.getText().clear();
        }
        else if (view.getId() == R.id.btn_entitlementUrl_clear) {
            entitlementUrlEditText.getText().clear();
        }
        else if (view.getId() == R.id.btn_operatorName_clear) {
            operatorNameEditText.getText().clear();
        }
        else if (view.getId() == R.id.btn_gmFeature_clear) {
            gmFeatureEditText.getText().clear();
        }
        else if (view.getId() == R.id.btn_entitlementSupported_clear) {
            esSupportRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_oneNumberSupported_clear) {
            callForkingRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_extendedAuthSupport_clear) {
            extendedAuthSupportRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_oneNumberQueryAllowed_clear) {
            oneNumberQueryAllowedRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_manageSubscriptionSupport_clear) {
            manageSubsSupportRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_unSubscribeSupport_clear) {
            unSubscribeSupportRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_disableVersionControl_clear) {
            disableVersionControlRadioGroup.clearCheck();
        }
        else if (view.getId() == R.id.btn_supportedActivationMethod_clear) {
            onlineCheckBox.setChecked(false);
            offlineCheckBox.setChecked(false);
            qrCodeCheckBox.setChecked(false);
        }
        else if(view.getId() == R.id.btn_save_setting) {
            saveValues();
        } else if(view.getId() == R.id.btn_reset_setting) {
            clearAllFields();
        }
    }

    /**
     * Builds a fresh model from the current widget state. Any field left empty or unchecked is
     * never set on the model, so updateTestOperatorInfo skips it and its stored key stays removed.
     */
    private void saveValues() {
        android.util.Log.i(TAG, "saveValues");
        EsimSGCManualSettingTestModel manualTestData = new EsimSGCManualSettingTestModel();

        String smdpUrlFieldValue = smdpUrlEditText.getText().toString();
        android.util.Log.i(TAG, "smdpUrlFieldValue: " + smdpUrlFieldValue);
        // Text is taken only if it is not blank after trimming and is not the word "null" in any
        // case; for example "   " and "NULL" are both skipped.
        if (smdpUrlFieldValue != null && !smdpUrlFieldValue.trim().isEmpty() && !smdpUrlFieldValue.equalsIgnoreCase("null")) {
            // The text is split into a list, so "a.com, b.com" becomes ["a.com", "b.com"].
            manualTestData.setSmdpAddress(convertToStringList(smdpUrlFieldValue));
        }

        String entitlementUrlFieldValue = entitlementUrlEditText.getText().toString();
        android.util.Log.i(TAG, "entitlementUrlFieldValue: " + entitlementUrlFieldValue);
        if (entitlementUrlFieldValue != null && !entitlementUrlFieldValue.trim().isEmpty() && !entitlementUrlFieldValue.equalsIgnoreCase("null")) {
            manualTestData.setEsAddress(convertToStringList(entitlementUrlFieldValue));
        }

        String operatorNameFieldValue = operatorNameEditText.getText().toString();
        android.util.Log.i(TAG, "operatorNameFieldValue: " + operatorNameFieldValue);
        if (operatorNameFieldValue != null && !operatorNameFieldValue.trim().isEmpty() && !operatorNameFieldValue.equalsIgnoreCase("null")) {
            // Operator name is stored untrimmed, so " X " keeps its spaces; only the emptiness
            // check trims.
            manualTestData.setOperatorName(operatorNameFieldValue);
        }

        String gmFeatureFieldValue = gmFeatureEditText.getText().toString();
        android.util.Log.i(TAG, "gmFeatureFieldValue: " + gmFeatureFieldValue);
        if (gmFeatureFieldValue != null && !gmFeatureFieldValue.trim().isEmpty() && !gmFeatureFieldValue.equalsIgnoreCase("null")) {
            manualTestData.setGmFeature(gmFeatureFieldValue);
        }

        // -1 means no button in the group is checked, and then the flag stays unset.
        if (esSupportRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = esSupportRadioGroup.getCheckedRadioButtonId();
            // The checked button is found from the root by id, and its label decides the value:
            // "true" in any case gives true, and any other label gives false. The layout's button
            // labels must therefore read true and false.
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "esSupportRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setEsSupport(true);
            } else {
                manualTestData.setEsSupport(false);
            }
        }

        // The one-number group sets the model's call forking flag, which is stored under
        // "test_callforking_support".
        if (callForkingRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = callForkingRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "callForkingRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setCallforking(true);
            } else {
                manualTestData.setCallforking(false);
            }
        }

        // The same label rule applies to the remaining five groups, each feeding its own model
        // flag.
        if (extendedAuthSupportRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = extendedAuthSupportRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "extendedAuthSupportRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setExtendedAuthSupport(true);
            } else {
                manualTestData.setExtendedAuthSupport(false);
            }
        }

        if (oneNumberQueryAllowedRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = oneNumberQueryAllowedRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "oneNumberQueryAllowedRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setOneNumberQueryAllowed(true);
            } else {
                manualTestData.setOneNumberQueryAllowed(false);
            }
        }

        if (manageSubsSupportRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = manageSubsSupportRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "manageSubsSupportRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setManageSubscriptionSupport(true);
            } else {
                manualTestData.setManageSubscriptionSupport(false);
            }
        }

        if (unSubscribeSupportRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = unSubscribeSupportRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "unSubscribeSupportRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setUnSubscribeSupport(true);
            } else {
                manualTestData.setUnSubscribeSupport(false);
            }
        }

        if (disableVersionControlRadioGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = disableVersionControlRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) mRootView.findViewById(selectedId);
            String radioButtonText = radioButton.getText().toString();
            android.util.Log.i(TAG, "disableVersionControlRadioGroup radioButtonText: " + radioButtonText);
            if (radioButtonText.equalsIgnoreCase("true")) {
                manualTestData.setDisableVersionControl(true);
            } else {
                manualTestData.setDisableVersionControl(false);
            }
        }

        // If at least one box is checked, all three flags are set explicitly. For example, with
        // only QR checked, offline and online are false and QR is true, and all three keys are
        // written.
        if (onlineCheckBox.isChecked() || offlineCheckBox.isChecked() || qrCodeCheckBox.isChecked()) {
            if (offlineCheckBox.isChecked()) {
                manualTestData.setOfflineSupport(true);
            } else {
                manualTestData.setOfflineSupport(false);
            }

            if (onlineCheckBox.isChecked()) {
                manualTestData.setOnlineSupport(true);
            } else {
                manualTestData.setOnlineSupport(false);
            }

            if (qrCodeCheckBox.isChecked()) {
                manualTestData.setQrSupport(true);
            } else {
                manualTestData.setQrSupport(false);
            }
        } else {
            // Explicit nulls keep the three activation keys out of the store, because
            // updateTestOperatorInfo writes only non-null flags.
            manualTestData.setOfflineSupport(null);
            manualTestData.setOnlineSupport(null);
            manualTestData.setQrSupport(null);
        }

        // Called before the new override values are written.
        eSIMUtil.resetOperatorInfo();
        updateTestOperatorInfo(manualTestData);

        // The toast text says the saved values take effect only when test mode is on.
        Toast.makeText(mContext, "Settings saved successfully. It will override server response value when TESTMODE is ON", Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits on a single space, a comma, or a newline with an optional preceding CR. Tabs are not
     * separators. A null or empty input gives an empty list, never null.
     */
    private List<String> convertToStringList(String smdpAddress) {
        List<String> arrList = new ArrayList<>();
        if (smdpAddress != null && !smdpAddress.isEmpty()) {
            // Adjacent separators produce empty tokens; ", " between "a" and "b" yields "a", "",
            // "b".
            String[] strValues = smdpAddress.split(" |\\,|\\r?\\n");
            for (String value: strValues) {
                // Drops the empty tokens. String.split already removes trailing empties, but a
                // leading one such as in ",a" would remain without this check.
                if (!value.isEmpty()) {
                    arrList.add(value);
                }
            }
        }
        return arrList;
    }

    /**
     * Joins with ", " and returns null for a null or empty list, which tells
     * updateTestOperatorInfo to skip the key. Round trip: ["a","b"] becomes "a, b", and
     * convertToStringList turns that back into ["a","b"].
     */
    private String convertToString(List<String> arrList) {
        String smdpAddress = null;
        if (arrList != null && !arrList.isEmpty()) {
            smdpAddress = StringUtils.join(arrList, ", ");
        }
        return smdpAddress;
    }

    /**
     * Fills each widget only when a stored value exists; a widget with nothing stored keeps its
     * layout default.
     */
    private void restoreValues() {
        android.util.Log.i(TAG, "restoreValues");
        EsimSGCManualSettingTestModel manualTestModel = fetchTestOperatorInfo();

        List<String> smdpUrlList = manualTestModel.getSmdpAddress();
        if (smdpUrlList != null && !smdpUrlList.isEmpty()) {
            // Uses the same ", " join as convertToString, so the field shows the same text that
            // saving would store.
            String smdpUrlFieldValue = StringUtils.join(smdpUrlList, ", ");
            android.util.Log.i(TAG, "smdpUrlFieldValue: " + smdpUrlFieldValue);
            smdpUrlEditText.setText(smdpUrlFieldValue);
        }

        List<String> entitlementUrlList = manualTestModel.getEsAddress();
        if (entitlementUrlList != null && !entitlementUrlList.isEmpty()) {
            String entitlementUrlFieldValue = StringUtils.join(entitlementUrlList, ", ");
            android.util.Log.i(TAG, "entitlementUrlEditText: " + entitlementUrlFieldValue);
            entitlementUrlEditText.setText(entitlementUrlFieldValue);
        }
        String operatorNameFieldValue = manualTestModel.getOperatorName();
        if (operatorNameFieldValue != null && !operatorNameFieldValue.isEmpty()) {
            android.util.Log.i(TAG, "operatorNameEditText: " + operatorNameFieldValue);
            operatorNameEditText.setText(operatorNameFieldValue);
        }

        String gmFeatureFieldValue = manualTestModel.getGmFeature();
        if (gmFeatureFieldValue != null && !gmFeatureFieldValue.isEmpty()) {
            android.util.Log.i(TAG, "gmFeatureEditText: " + gmFeatureFieldValue);
            gmFeatureEditText.setText(gmFeatureFieldValue);
        }

        // The model flags are Boolean objects, so null means nothing is stored and the group is
        // left as the layout set it.
        if (manualTestModel.isEsSupport() != null) {
            if (manualTestModel.isEsSupport().booleanValue() == true) {
                // Checks by resource id, while saveValues reads the label, so the _true and _false
                // ids must match buttons labelled true and false.
                esSupportRadioGroup.check(R.id.entitlementSupported_true);
            } else {
                esSupportRadioGroup.check(R.id.entitlementSupported_false);
            }
        }

        if (manualTestModel.isCallforking() != null) {
            if (manualTestModel.isCallforking().booleanValue() == true) {
                callForkingRadioGroup.check(R.id.oneNumberSupported_true);
            } else {
                callForkingRadioGroup.check(R.id.oneNumberSupported_false);
            }
        }

        if (manualTestModel.isExtendedAuthSupport() != null) {
            if (manualTestModel.isExtendedAuthSupport().booleanValue() == true) {
                extendedAuthSupportRadioGroup.check(R.id.extendedAuthSupport_true);
            } else {
                extendedAuthSupportRadioGroup.check(R.id.extendedAuthSupport_false);
            }
        }

        if (manualTestModel.isOneNumberQueryAllowed() != null) {
            if (manualTestModel.isOneNumberQueryAllowed().booleanValue() == true) {
                oneNumberQueryAllowedRadioGroup.check(R.id.oneNumberQueryAllowed_true);
            } else {
                oneNumberQueryAllowedRadioGroup.check(R.id.oneNumberQueryAllowed_false);
            }
        }

        if (manualTestModel.isManageSubscriptionSupport() != null) {
            if (manualTestModel.isManageSubscriptionSupport().booleanValue() == true) {
                manageSubsSupportRadioGroup.check(R.id.manageSubscriptionSupport_true);
            } else {
                manageSubsSupportRadioGroup.check(R.id.manageSubscriptionSupport_false);
            }
        }

        if (manualTestModel.isUnSubscribeSupport() != null) {
            if (manualTestModel.isUnSubscribeSupport().booleanValue() == true) {
                unSubscribeSupportRadioGroup.check(R.id.unSubscribeSupport_true);
            } else {
                unSubscribeSupportRadioGroup.check(R.id.unSubscribeSupport_false);
            }
        }

        if (manualTestModel.isDisableVersionControl() != null) {
            if (manualTestModel.isDisableVersionControl().booleanValue() == true) {
                disableVersionControlRadioGroup.check(R.id.disableVersionControl_true);
            } else {
                disableVersionControlRadioGroup.check(R.id.disableVersionControl_false);
            }
        }

        // Each checkbox is restored on its own. A stored false unchecks a box, and a missing value
        // leaves it as the layout set it.
        if (manualTestModel.isOfflineSupport() != null) {
            if (manualTestModel.isOfflineSupport().booleanValue() == true) {
                offlineCheckBox.setChecked(true);
            } else {
                offlineCheckBox.setChecked(false);
            }
        }

        if (manualTestModel.isOnlineSupport() != null) {
            if (manualTestModel.isOnlineSupport().booleanValue() == true) {
                onlineCheckBox.setChecked(true);
            } else {
                onlineCheckBox.setChecked(false);
            }
        }

        if (manualTestModel.isQrSupport() != null) {
            if (manualTestModel.isQrSupport().booleanValue() == true) {
                qrCodeCheckBox.setChecked(true);
            } else {
                qrCodeCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Resets every widget to empty or unchecked without touching stored preferences; hidden rows
     * are cleared too.
     */
    private void clearAllFields() {
        android.util.Log.i(TAG, "clearAllFields");
        smdpUrlEditText.getText().clear();
        entitlementUrlEditText.getText().clear();
        operatorNameEditText.getText().clear();
        gmFeatureEditText.getText().clear();
        esSupportRadioGroup.clearCheck();
        callForkingRadioGroup.clearCheck();
        extendedAuthSupportRadioGroup.clearCheck();
        oneNumberQueryAllowedRadioGroup.clearCheck();
        manageSubsSupportRadioGroup.clearCheck();
        unSubscribeSupportRadioGroup.clearCheck();
        disableVersionControlRadioGroup.clearCheck();
        onlineCheckBox.setChecked(false);
        offlineCheckBox.setChecked(false);
        qrCodeCheckBox.setChecked(false);
    }

    /**
     * Reads each key of "esim_test_manual_lookup_setting" into a new model; an absent or empty
     * value leaves that field unset.
     */
    private EsimSGCManualSettingTestModel fetchTestOperatorInfo() {
        EsimSGCManualSettingTestModel manualTestModel = new EsimSGCManualSettingTestModel();
        String operatorInfo;
        android.util.Log.i(TAG, "fetchTestOperatorInfo()");

        // The group and key names here must match the ones in updateTestOperatorInfo, or saved
        // values would not be restored.
        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_smdp_addresses");
        List<String> smdpUrlList = convertToStringList(operatorInfo);
        // convertToStringList never returns null, so this only checks for emptiness.
        if (smdpUrlList != null && !smdpUrlList.isEmpty()) {
            manualTestModel.setSmdpAddress(smdpUrlList);
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_es_addresses");
        List<String> entitlementUrlList = convertToStringList(operatorInfo);
        if (entitlementUrlList != null && !entitlementUrlList.isEmpty()) {
            manualTestModel.setEsAddress(entitlementUrlList);
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_es_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            // Boolean.valueOf gives true only for "true" in any case; any other non-empty text,
            // such as "yes", gives false.
            manualTestModel.setEsSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_callforking_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setCallforking(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_online_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setOnlineSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_offline_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setOfflineSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_qr_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setQrSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_extended_auth_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setExtendedAuthSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_one_number_query_allowed");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setOneNumberQueryAllowed(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_manage_subscription_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setManageSubscriptionSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_unsubscribe_support");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setUnSubscribeSupport(Boolean.valueOf(operatorInfo));
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_disable_version_control");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setDisableVersionControl(Boolean.valueOf(operatorInfo));
        }

        // Text fields are taken exactly as stored, with no splitting or parsing.
        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_operator_name");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setOperatorName(operatorInfo);
        }

        operatorInfo = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_test_manual_lookup_setting", "test_gm_feature");
        if (operatorInfo != null && !operatorInfo.isEmpty()) {
            manualTestModel.setGmFeature(operatorInfo);
        }
        return manualTestModel;
    }

    /**
     * Clears the whole group first, then writes only the values present on the model. A field left
     * unset in the form therefore deletes its previously stored value, and no old key survives a
     * save.
     */
    private void updateTestOperatorInfo(EsimSGCManualSettingTestModel manualTestModel) {
        android.util.Log.i(TAG, "updateOperatorInfo()");

        HostManagerInterface.getInstance().clearPreferenceFromCe("esim_test_manual_lookup_setting");
        // Null when the list is missing or empty, in which case no key is written.
        String smdpUrlList = convertToString(manualTestModel.getSmdpAddress());
        if (smdpUrlList != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_smdp_addresses", smdpUrlList);
        }
        String entitlementUrlList = convertToString(manualTestModel.getEsAddress());
        if (entitlementUrlList != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_es_addresses", entitlementUrlList);
        }
        if (manualTestModel.isEsSupport() != null) {
            // String.valueOf on a Boolean gives "true" or "false", which fetchTestOperatorInfo
            // parses back with Boolean.valueOf.
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_es_support", String.valueOf(manualTestModel.isEsSupport()));
        }
        if (manualTestModel.isCallforking() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_callforking_support", String.valueOf(manualTestModel.isCallforking()));
        }
        if (manualTestModel.isOnlineSupport() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_online_support", String.valueOf(manualTestModel.isOnlineSupport()));
        }
        if (manualTestModel.isOfflineSupport() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_offline_support", String.valueOf(manualTestModel.isOfflineSupport()));
        }
        if (manualTestModel.isQrSupport() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_qr_support", String.valueOf(manualTestModel.isQrSupport()));
        }

        if (manualTestModel.isExtendedAuthSupport() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_extended_auth_support", String.valueOf(manualTestModel.isExtendedAuthSupport()));
        }
        if (manualTestModel.isOneNumberQueryAllowed() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_one_number_query_allowed", String.valueOf(manualTestModel.isOneNumberQueryAllowed()));
        }
        if (manualTestModel.isManageSubscriptionSupport() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_manage_subscription_support", String.valueOf(manualTestModel.isManageSubscriptionSupport()));
        }
        if (manualTestModel.isUnSubscribeSupport() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_unsubscribe_support", String.valueOf(manualTestModel.isUnSubscribeSupport()));
        }
        if (manualTestModel.isDisableVersionControl() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_disable_version_control", String.valueOf(manualTestModel.isDisableVersionControl()));
        }
        // Operator name and gm feature reach the model only when not blank and not "null", so any
        // value stored here is non-empty.
        if (manualTestModel.getOperatorName() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_operator_name", String.valueOf(manualTestModel.getOperatorName()));
        }
        if (manualTestModel.getGmFeature() != null) {
            HostManagerInterface.getInstance().setPreferenceStringToCe("esim_test_manual_lookup_setting", "test_gm_feature", String.valueOf(manualTestModel.getGmFeature()));
        }
    }
}
