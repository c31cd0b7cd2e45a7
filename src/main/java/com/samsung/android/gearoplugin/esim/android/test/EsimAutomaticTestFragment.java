/*
 * Provides a test screen that puts a connected device into eSIM test mode and starts automated or
 * UI tests. The operator and subscription-type spinners write their picks into
 * HostManagerInterface. The Start and Add buttons first call verifySubscriptionType, which sends a
 * check message and reads back whether the operator configuration loaded. In auto mode,
 * operator-subscription pairs are queued in targetTestNameList, shown through
 * ESimTestArrayAdapter, and serialized with Gson for the progress screen; "Full Test" sends a
 * fixed list instead. setupMainDescription is the single switch between the Enable and Disable
 * states. Other controls store a profile count, save or read call-forwarding MCC/MNC values, and
 * open a UI test page.
 */
package com.samsung.android.gearoplugin.esim.android.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSIMTestUtil;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContents;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.eSimManager.test.etc.EsimTestConstants;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * eSIM Test UI
 */
public class EsimAutomaticTestFragment extends BaseFragment  implements View.OnClickListener {
    public static final String TAG = "EsimAutomaticTestFragment";
    private View mRootView;
    private Context mContext;
    private Button mBtnStartTest;
    private Button mBtnSubFeature;
    private TextView mTxtOperator;
    private TextView mTxtSubscrption;
    private TextView mTxtTestMode;
    private LinearLayout mLayoutListView;
    private ListView mListViewAutoTest;
    private RadioGroup radioGroup;
    private Spinner mSpinerOperator, mSpinerType;
    private Button mBtnCallforwardSet, mBtnCallforwardClear, mBtnCallforwardGet, mBtnGoView;
    private Spinner mSpinerUiTestSubs, mSpinerUiTestDelta;
    /**
     * Folder name passed to getOperatorList when loading the operator names shown in the operator
     * spinner.
     */
    private String directoryName = "esimtest";
    private EditText mEditMcc, mEditMnc;
    /**
     * Subfolder of the app's files directory that holds values.txt, read by getCallforwardData.
     */
    private final String ROOT_FOLDER_NAME = "callforward";
    /**
     * Current operator pick. The empty string means none chosen: Disable sets it to "", Enable
     * reloads it from the host, and initSubscriptionPage only preselects when it is non-empty.
     */
    private String operatorName = "";
    /**
     * Current subscription-type pick, kept in step with operatorName under the same empty-string
     * rule.
     */
    private String subscriptionName = "";
    private String mDeviceId;
    /**
     * Per-device preference file name, built in onCreate; every preference write on this screen
     * targets it, so onCreate must run before any button handler.
     */
    private String mSharedPreferenceFile;
    private Button mBtnOneProfile, mBtnTwoProfile, mBtnNoProfile;
    /**
     * Operator names for the operator spinner; replaced by the built-in list when the host returns
     * null.
     */
    private String[] operatorNameList;
    /**
     * Page chosen in the UI test spinner; the Go button is enabled only when this and
     * selectDeltaValue are both non-null.
     */
    private String selectUiPage;
    /**
     * Delta chosen in the second UI test spinner; reset to null whenever the spinner sits on its
     * hidden placeholder.
     */
    private String selectDeltaValue;
    /**
     * Non-null only between onCreateView and onDestroyView, so the radio listener and the Reset
     * path use it to tell whether the view is fully built.
     */
    private ESimTestArrayAdapter<String> autoTestArrayAdapter;
    private String DESCRIPTION_TYPE_ENABLE = "Enable";
    private String DESCRIPTION_TYPE_DISABLE = "Disable";
    /**
     * Queue of "operator-subscription" strings for the auto test. It is a fragment field, so it
     * outlives the view, and the adapter displays this same list object.
     */
    private ArrayList<String> targetTestNameList = new ArrayList<>();
    private LinearLayout mBtnAddTc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Device id and preference file name are fixed once per fragment instance and reused by
        // every later preference write.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mSharedPreferenceFile = eSIMUtil.getSharedPreferenceFileName(mDeviceId, "esim_activation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.activity_esim_automatic_test_fragment, container, false);

        mBtnStartTest = (Button) mRootView.findViewById(R.id.btn_start_test);
        mBtnSubFeature = (Button) mRootView.findViewById(R.id.btn_sub_feature);
        mTxtTestMode = (TextView) mRootView.findViewById(R.id.txt_testmode);
        mTxtOperator = (TextView) mRootView.findViewById(R.id.txt_operator);
        mTxtSubscrption = (TextView) mRootView.findViewById(R.id.txt_subscription);
        mBtnCallforwardSet = (Button) mRootView.findViewById(R.id.btn_esimtest_callforward_set);
        mBtnCallforwardClear = (Button) mRootView.findViewById(R.id.btn_esimtest_callforward_clear);
        mBtnCallforwardGet = (Button) mRootView.findViewById(R.id.btn_esimtest_callforward_get);
        mBtnAddTc = (LinearLayout) mRootView.findViewById(R.id.txt_esim_test_addtc);
        mBtnNoProfile = (Button) mRootView.findViewById(R.id.btn_no_profile);
        mBtnOneProfile = (Button) mRootView.findViewById(R.id.btn_one_profile);
        mBtnTwoProfile = (Button) mRootView.findViewById(R.id.btn_two_profile);
        mEditMcc = (EditText) mRootView.findViewById(R.id.edit_esimtest_mcc);
        mEditMnc = (EditText) mRootView.findViewById(R.id.edit_esimtest_mnc);
        mBtnGoView = (Button) mRootView.findViewById(R.id.btn_esimtest_ui_test);
        mSpinerOperator = (Spinner) mRootView.findViewById(R.id.spinner_subs_test_operator);
        mSpinerType = (Spinner) mRootView.findViewById(R.id.spinner_subs_test_type);
        mSpinerUiTestSubs = (Spinner) mRootView.findViewById(R.id.spinner_uitest);
        mSpinerUiTestDelta = (Spinner) mRootView.findViewById(R.id.spinner_uitest_delta);
        mListViewAutoTest = (ListView) mRootView.findViewById(R.id.listview_subs_test_list);
        radioGroup = (RadioGroup) mRootView.findViewById(R.id.radiogroup_btn_esimtest);
        // Registered before initPage, because initPage checks a radio button and relies on this
        // listener to lay out the manual-mode controls.
        radioGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener);
        mLayoutListView = (LinearLayout) mRootView.findViewById(R.id.layout_subs_test_list);

        mBtnStartTest.setOnClickListener(this);
        mBtnSubFeature.setOnClickListener(this);
        mBtnCallforwardSet.setOnClickListener(this);
        mBtnCallforwardClear.setOnClickListener(this);
        mBtnCallforwardGet.setOnClickListener(this);
        mBtnGoView.setOnClickListener(this);
        mBtnNoProfile.setOnClickListener(this);
        mBtnAddTc.setOnClickListener(this);
        mBtnOneProfile.setOnClickListener(this);
        mBtnTwoProfile.setOnClickListener(this);
        // Go stays off until both UI test spinners hold a real selection.
        mBtnGoView.setEnabled(false);

        // Must follow the view lookups above, since setupMainDescription and the spinner setup
        // write to those views.
        initPage();

        // The adapter is cleared when the view is destroyed, so a recreated view gets a new
        // adapter over the same queue.
        if (autoTestArrayAdapter == null) {
            autoTestArrayAdapter = new ESimTestArrayAdapter<>(getContext(), R.layout.spinner_item_for_esim_test, targetTestNameList, false);
            mListViewAutoTest.setAdapter(autoTestArrayAdapter);
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter lets the next onCreateView bind a fresh one to the new ListView.
        // Until then, the radio listener and the Reset path skip their list updates.
        autoTestArrayAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_test:
                // Verification switches to the Enable state as a side effect. Only auto mode goes
                // on to launch a test, so in manual mode pressing Start just turns test mode on.
                if (verifySubscriptionType()) {
                    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_btn_esimtest_auto) {
                        startAutoeSimTest(false);
                    }
                }
                break;
            case R.id.btn_esimtest_callforward_set:
                // Passes the raw MCC and MNC text, even when empty.
                setCallforwardData();
                break;
            case R.id.btn_esimtest_callforward_clear:
                // Only empties the input fields; values already saved by Set are untouched.
                mEditMcc.setText("");
                mEditMnc.setText("");
                break;
            case R.id.btn_esimtest_callforward_get:
                getCallforwardData();
                break;
            case R.id.btn_esimtest_ui_test:
                goSelectPage();
                Log.i(TAG, "selectUiPage : " + selectUiPage + ",selectDeltaValue : " + selectDeltaValue);
                break;
            case R.id.btn_no_profile:
                // Count 0 also resets the test utility and turns automatic_test_mode off; 1 and 2
                // turn it on.
                setTestProfileCount(0);
                break;
            case R.id.btn_one_profile:
                setTestProfileCount(1);
                break;
            case R.id.btn_two_profile:
                setTestProfileCount(2);
                break;
            case R.id.btn_sub_feature:
                // The label of this button is set by the radio listener ("Full Test" or "Turn
                // Off") and by the add-test-case path ("Reset").
                int radioBtnId = radioGroup.getCheckedRadioButtonId();
                // With queued test cases this button acts as "Reset": it clears the queue in auto
                // mode and turns test mode off. In manual mode it turns test mode off. With an
                // empty queue in auto mode it runs "Full Test" instead.
                if (targetTestNameList.size() > 0 || radioBtnId == R.id.radio_btn_esimtest_manual) {
                    if (radioBtnId == R.id.radio_btn_esimtest_auto) {
                        if (autoTestArrayAdapter != null) {
                            targetTestNameList.clear();
                            autoTestArrayAdapter.notifyDataSetChanged();
                        }
                    }
                    // clearCheck itself fires the radio listener, which empties the queue again
                    // and applies the Disable state before this explicit call.
                    radioGroup.clearCheck();
                    setupMainDescription(DESCRIPTION_TYPE_DISABLE);
                }
                else {
                    if (radioBtnId == R.id.radio_btn_esimtest_auto) {
                        startAutoeSimTest(true);
                    }
                }
                break;
            case R.id.txt_esim_test_addtc:
                Log.i(TAG, "operatorName : " + operatorName + ",subscriptionName : " + subscriptionName);
                // Queue entries join the two names with a dash, so operator X and type Y give
                // "X-Y".
                String target = operatorName + "-" + subscriptionName;
                if (subscriptionName == null || operatorName == null || autoTestArrayAdapter == null || targetTestNameList == null) {
                    Log.e(TAG, "null pointer exception");
                    return;
                }
                // A pair already in the queue is rejected. Disable then clears the names and
                // spinners, and the subscription label shows the error text in the error color.
                if (autoTestArrayAdapter.verifyDataInList(target)) {
                    setupMainDescription(DESCRIPTION_TYPE_DISABLE);
                    mTxtSubscrption.setText("The data already exists.");
                    mTxtSubscrption.setTextColor(getResources().getColor(R.color.dialog_error_message_color));
                } else {
                    // Verification runs before each add, so a pair is queued only while the
                    // operator configuration loads without error.
                    if (verifySubscriptionType()) {
                        targetTestNameList.add(target);
                        autoTestArrayAdapter.notifyDataSetChanged();
                        mBtnSubFeature.setText("Reset");
                    } else {
                        // A failed verification dims both buttons through Disable. A non-empty
                        // queue re-enables them so it can still be started or reset.
                        if (targetTestNameList.size() > 0) {
                            initBtn(true, R.color.esim_setup_title_text);
                            mBtnSubFeature.setText("Reset");
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    private void initPage() {
        // Both values come from the host each time the view is created, so the screen reflects the
        // host's current test mode.
        boolean esimTestModeStatus = HostManagerInterface.getInstance().getEsimTestModeStatus();
        operatorNameList = HostManagerInterface.getInstance().getOperatorList(directoryName);

        Log.i(TAG, "initPage () > " + esimTestModeStatus);
        if (esimTestModeStatus) {
            setupMainDescription(DESCRIPTION_TYPE_ENABLE);
            // This fires radioGroupButtonChangeListener immediately. Because autoTestArrayAdapter
            // is still null while the view is created, the ENABLE state set just above is kept.
            radioGroup.check(R.id.radio_btn_esimtest_manual);
            // operatorName was just reloaded from the host by the Enable state, so a null name
            // from the host drops the screen back to Disable.
            if (operatorName == null) {
                setupMainDescription(DESCRIPTION_TYPE_DISABLE);
            }
        }
        // A null operator list falls back to the built-in constant list, with a toast, so the
        // spinner is never built from null.
        if (operatorNameList == null) {
            Toast.makeText(getContext(), "subscriptionNameList load fail", Toast.LENGTH_SHORT).show();
            operatorNameList = EsimTestConstants.ESIM_OPERATOR_LIST;
        }
        // Runs after the names are settled above, because initSubscriptionPage preselects the
        // spinners from operatorName and subscriptionName.
        initSubscriptionPage();
        initUiTest();
    }

    /**
     * Start and the sub-feature button are always toggled together; textColor is a color resource
     * id that is resolved here.
     */
    private void initBtn(boolean enabled, int textColor) {
        mBtnSubFeature.setEnabled(enabled);
        mBtnSubFeature.setTextColor(getResources().getColor(textColor));
        mBtnStartTest.setEnabled(enabled);
        mBtnStartTest.setTextColor(getResources().getColor(textColor));
    }

    /**
     * The count is stored as a string under "test_profile_count" together with the matching on/off
     * mode flag.
     */
    private void setTestProfileCount(int profileCount) {
        Log.i(TAG, "setTestProfileCount : " + profileCount);
        HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                "test_profile_count", String.valueOf(profileCount));
        if (profileCount == 0) {
            eSIMTestUtil.init();
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                    "automatic_test_mode", "off");
        } else {
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                    "automatic_test_mode", "on");
        }
    }

    /**
     * Opens the UI test screen in a new task, passing the chosen page and delta as string extras;
     * without a page it only logs.
     */
    private void goSelectPage() {
        if (selectUiPage != null) {
            Navigator.startSecondLvlFragment(getContext(), EsimUiTestFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("selectUiPage", selectUiPage);
                    intent.putExtra("selectDeltaValue", selectDeltaValue);
                }
            });
        } else Log.e(TAG, "selectUiPage is null");
    }

    /**
     * Both UI test spinners use spinner mode, where the last list entry is a hidden placeholder.
     * setSelection(getCount()) selects that entry: a list of 5 gives a count of 4, and index 4 is
     * the placeholder.
     */
    private void initUiTest() {
        ArrayList<String> uiSubsList = new ArrayList<>(Arrays.asList(EsimContents.UI_SUBSCRIPTION_LIST));
        ESimTestArrayAdapter<String> uiSubsAdapter = new ESimTestArrayAdapter<>(getContext(), R.layout.spinner_item, uiSubsList, true);
        mSpinerUiTestSubs.setAdapter(uiSubsAdapter);
        mSpinerUiTestSubs.setSelection(uiSubsAdapter.getCount());
        mSpinerUiTestSubs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a page rebuilds the delta spinner from the list matching its name. A
                // page matching none of the four names leaves the previous delta adapter in place.
                selectUiPage = (String) parent.getItemAtPosition(position);
                if (selectDeltaValue != null && selectUiPage != null) {
                    mBtnGoView.setEnabled(true);
                }
                if (selectUiPage == null) {
                    Log.e(TAG, "initUiTest() - selectUiPage is null");
                    return;
                }
                List<String> uiTypeDeltaList = null;
                if (selectUiPage.equals("OffLine Subscription")) {
                    uiTypeDeltaList = new ArrayList<>(Arrays.asList(EsimContents.UI_OFF_DELTA_LIST));
                } else if (selectUiPage.equals("ODA Subscription")) {
                    uiTypeDeltaList = new ArrayList<>(Arrays.asList(EsimContents.UI_ODA_DELTA_LIST));
                } else if (selectUiPage.equals("QR Subscription")) {
                    uiTypeDeltaList = new ArrayList<>(Arrays.asList(EsimContents.UI_QR_DELTA_LIST));
                } else if (selectUiPage.equals("eSIM Exception")) {
                    uiTypeDeltaList = new ArrayList<>(Arrays.asList(EsimContents.UI_EXCEPTION_LIST));
                }

                if (uiTypeDeltaList != null) {
                    ESimTestArrayAdapter<String> uiDeltaAdapter = new ESimTestArrayAdapter<>(getContext(), R.layout.spinner_item, uiTypeDeltaList, true);
                    mSpinerUiTestDelta.setAdapter(uiDeltaAdapter);
                    // The new delta adapter starts on its placeholder, so the delta listener
                    // clears selectDeltaValue when that position is reported, keeping Go off until
                    // a real delta is picked.
                    mSpinerUiTestDelta.setSelection(uiDeltaAdapter.getCount());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectUiPage = null;
                mBtnGoView.setEnabled(false);
            }
        });

        mSpinerUiTestDelta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position at or beyond the visible count is the hidden placeholder. With 4
                // visible items, position 4 clears the selection.
                if (position >= parent.getCount()) {
                    selectDeltaValue = null;
                    mBtnGoView.setEnabled(false);
                    return;
                }
                selectDeltaValue = (String) parent.getItemAtPosition(position);
                if (selectDeltaValue != null && selectUiPage != null) {
                    mBtnGoView.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectDeltaValue = null;
                mBtnGoView.setEnabled(false);
            }
        });
    }

    private void getCallforwardData() {
        // Reads callforward/values.txt in the app's files folder. Line 1 is shown as MCC and line 2
        // as MNC; a line is null if the file is shorter. Read errors are only logged.
        String path = getContext().getFilesDir().getAbsolutePath();
        path = path + "/" + ROOT_FOLDER_NAME + "/values.txt";
        // Declared outside the try so the finally block can close whatever was opened; if opening
        // the file fails, both stay null and nothing is closed.
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(is));
            String line1 = br.readLine();
            String line2 = br.readLine();
            Toast.makeText(getContext(), "Mcc : " + line1 + ", Mnc : " + line2, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setCallforwardData() {
        // No validation happens here; whatever text the two fields hold is handed to
        // CallforwardingUtil.
        CallforwardingUtil.setMobileCode(mEditMcc.getText().toString(), mEditMnc.getText().toString());
    }

    /**
     * The constructor casts the List argument to ArrayList, so callers must pass an ArrayList, as
     * every caller here does. dataList is the same list the base adapter shows, so lookups see
     * items the caller adds.
     */
    static class ESimTestArrayAdapter<T> extends ArrayAdapter<T> {
        ArrayList<T> dataList;
        boolean spinnerMode;

        public ESimTestArrayAdapter(Context context, int resource, List<T> objects, boolean mode) {
            super(context, resource, objects);
            this.spinnerMode = mode;
            dataList = (ArrayList<T>) objects;
        }

        // In spinner mode the last item is a placeholder and is hidden from the count
        @Override
        public int getCount() {
            int count = super.getCount();
            // With two operators plus the appended "NONE", the super count is 3 and this returns
            // 2, hiding "NONE" at index 2.
            return spinnerMode ? count - 1 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row whose text is "NONE" is shown empty, with the placeholder item, found at index
            // getCount(), as its hint.
            View v = super.getView(position, convertView, parent);
            String aa = ((TextView) v).getText().toString();
            if (TextUtils.equals(aa, "NONE")) {
                TextView tv = (TextView) v.findViewById(R.id.tv_esim_test_spinner);
                tv.setText("");
                tv.setHint((String) getItem(getCount()));
            }
            return v;
        }

        /**
         * Uses equals, so the same operator-subscription string cannot be queued twice.
         */
        public boolean verifyDataInList(T data) {
            return dataList.contains(data);
        }

        /**
         * Returns the item's index, or -1 when the item is not in the list. It is also used for
         * the subscription spinner.
         */
        public int getSelectionOperator(T data) {
            int index = dataList.indexOf(data);
            return index;
        }

        public int getSelectionSubscription(T data) {
            int index = dataList.indexOf(data);
            return 0;
        }
    }

    /**
     * Enable activates both buttons, reloads both names from the host, sets automatic_test_mode on
     * and sends message 2. Disable dims the buttons, moves both spinners to their placeholders,
     * sets both host names to "NONE", clears the subscription test flag, sets the mode off, sends
     * message 1 and blanks both names. Any other type only relabels, using color 0.
     */
    private void setupMainDescription(String type) {
        int textColor = 0;
        if (type.equals(DESCRIPTION_TYPE_ENABLE)) {
            textColor = getResources().getColor(R.color.esim_setup_title_text);
            initBtn(true, R.color.esim_setup_title_text);
            operatorName = HostManagerInterface.getInstance().getOperatorName_esimTest();
            subscriptionName = HostManagerInterface.getInstance().getSubscriptionType_esimTest();
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                    "automatic_test_mode", "on");
            HostManagerInterface.getInstance().sendEsimTestMsgFromApp(2);
        } else if (type.equals(DESCRIPTION_TYPE_DISABLE)) {
            textColor = getResources().getColor(R.color.progress_dim_color);
            initBtn(false, R.color.progress_dim_color);
            mSpinerOperator.setSelection(mSpinerOperator.getCount());
            mSpinerType.setSelection(mSpinerType.getCount());
            HostManagerInterface.getInstance().setSubscriptionType_esimTest("NONE");
            HostManagerInterface.getInstance().setOperatorName_esimTest("NONE");
            HostManagerInterface.getInstance().setPreferenceBooleanToCe(mSharedPreferenceFile,
                    "automatic_esim_subscription_test_mode", false);
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                    "automatic_test_mode", "off");
            HostManagerInterface.getInstance().sendEsimTestMsgFromApp(1);
            subscriptionName = "";
            operatorName = "";
        }
        Log.i(TAG, "setupMainDescription (" + type + ") > operatorName : " + operatorName + ", subscriptionName : " + subscriptionName);
        mTxtTestMode.setText(type);
        mTxtTestMode.setTextColor(textColor);
        mTxtOperator.setText(operatorName);
        mTxtOperator.setTextColor(textColor);
        mTxtSubscrption.setText(subscriptionName);
        mTxtSubscrption.setTextColor(textColor);
    };

    /**
     * Once the view is built, any change of mode empties the queue and applies the Disable state
     * before the layout is switched. clearCheck reports -1, which matches neither case, so only
     * the reset runs.
     */
    RadioGroup.OnCheckedChangeListener radioGroupButtonChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (autoTestArrayAdapter != null) {
                initBtn(false, R.color.progress_dim_color);
                targetTestNameList.clear();
                autoTestArrayAdapter.notifyDataSetChanged();
                setupMainDescription(DESCRIPTION_TYPE_DISABLE);
            }
            switch (checkedId) {
                case R.id.radio_btn_esimtest_auto:
                    mLayoutListView.setVisibility(View.VISIBLE);
                    mBtnAddTc.setVisibility(View.VISIBLE);
                    // Auto mode re-enables this button right after the reset dimmed it, so "Full
                    // Test" can be pressed without a prior verification.
                    mBtnSubFeature.setEnabled(true);
                    mBtnSubFeature.setTextColor(getResources().getColor(R.color.esim_setup_title_text));
                    mBtnSubFeature.setText("Full Test");
                    break;
                case R.id.radio_btn_esimtest_manual:
                    mBtnAddTc.setVisibility(View.INVISIBLE);
                    mLayoutListView.setVisibility(View.GONE);
                    // Manual mode keeps the button's current enabled state and only relabels it.
                    mBtnSubFeature.setText("Turn Off");
                    break;
            }
        }
    };

    /**
     * Sends message 0 to the host, then reads the host's XML load-error flag. On success it
     * applies Enable and returns true. On error it applies Disable, replaces the subscription
     * label with a hint in the error color, and returns false.
     */
    private boolean verifySubscriptionType() {
        HostManagerInterface.getInstance().sendEsimTestMsgFromApp(0);
        if (!HostManagerInterface.getInstance().isXmlLoadError())
            setupMainDescription(DESCRIPTION_TYPE_ENABLE);
        else {
            setupMainDescription(DESCRIPTION_TYPE_DISABLE);
            mTxtSubscrption.setText("please check operator configuration");
            mTxtSubscrption.setTextColor(getResources().getColor(R.color.dialog_error_message_color));
            return false;
        }

        return true;
    }

    private void initSubscriptionPage() {
        ArrayList<String> oprtatorList = new ArrayList<String>(Arrays.asList(operatorNameList));
        // The appended "NONE" becomes the hidden placeholder of the operator spinner.
        oprtatorList.add("NONE");
        ESimTestArrayAdapter<String> operatorAdapter = new ESimTestArrayAdapter<>(getContext(), R.layout.spinner_item_for_esim_test, oprtatorList, true);
        mSpinerOperator.setAdapter(operatorAdapter);
        // Defaults to the placeholder index; with a non-empty operatorName it selects that name's
        // index instead.
        int selection = operatorAdapter.getCount();
        if (!TextUtils.equals(operatorName, "")) {
            selection = operatorAdapter.getSelectionOperator(operatorName);
        }
        mSpinerOperator.setSelection(selection);
        mSpinerOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen operator is written to the host, and the subscription type is read
                // back from the host, so both fields match the host's pair.
                operatorName = (String) parent.getItemAtPosition(position);
                subscriptionName = HostManagerInterface.getInstance().getSubscriptionType_esimTest();
                HostManagerInterface.getInstance().setOperatorName_esimTest(operatorName);
                // Start is enabled only for a real operator: not "NONE" and not the hidden
                // placeholder position.
                if (!TextUtils.equals(operatorName, "NONE")) {
                    if (position < parent.getCount()) {
                        mBtnStartTest.setEnabled(true);
                        mBtnStartTest.setTextColor(getResources().getColor(R.color.esim_setup_title_text));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the host receives the first operator in the list.
                HostManagerInterface.getInstance().setOperatorName_esimTest((String) parent.getItemAtPosition(0));
            }
        });

        // No "NONE" is appended here, so the last entry of the constant list acts as this
        // spinner's placeholder.
        ArrayList<String> tagList = new ArrayList(Arrays.asList(EsimTestConstants.TAG_SUBSCRIPTION_LIST));
        ESimTestArrayAdapter<String> tagAdapter = new ESimTestArrayAdapter<>(getContext(), R.layout.spinner_item_for_esim_test, tagList, true);
        mSpinerType.setAdapter(tagAdapter);
        int selection2 = tagAdapter.getCount();
        if (!TextUtils.equals(subscriptionName, "")) {
            selection2 = tagAdapter.getSelectionOperator(subscriptionName);
        }
        mSpinerType.setSelection(selection2);
        mSpinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subscriptionName = (String) parent.getItemAtPosition(position);
                operatorName = HostManagerInterface.getInstance().getOperatorName_esimTest();
                HostManagerInterface.getInstance().setSubscriptionType_esimTest(subscriptionName);
                // Start depends on the operator held by the host, not on the subscription just
                // picked.
                if (!TextUtils.equals(operatorName, "NONE")) {
                    if (position < parent.getCount()) {
                        mBtnStartTest.setEnabled(true);
                        mBtnStartTest.setTextColor(getResources().getColor(R.color.esim_setup_title_text));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the host receives the first subscription type in the
                // list.
                HostManagerInterface.getInstance().setSubscriptionType_esimTest((String) parent.getItemAtPosition(0));
            }
        });
    }

    /**
     * Sets both test-mode preferences before launching. A full test ignores the queue and sends
     * the fixed constant list. The list is serialized immediately as a JSON string array, such as
     * ["X-Y","Z-W"], so later queue edits do not change what was sent.
     */
    private void startAutoeSimTest(boolean fulltest) {
        HostManagerInterface.getInstance().setPreferenceBooleanToCe(mSharedPreferenceFile,
                "automatic_esim_subscription_test_mode", true);
        HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                "automatic_test_mode", "on");
        ArrayList<String> list = targetTestNameList;
        String json = null;
        if (fulltest) {
            list = new ArrayList<>(Arrays.asList(EsimTestConstants.ESIM_AUTO_FULL_TEST_LIST));
        }
        json = new  Gson().toJson(list);

        // A final copy is needed so the anonymous intent handler can capture the JSON.
        final String finalJson = json;
        Navigator.startSecondLvlFragment(mContext, ESimAutomaticTestProgressFragment.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra(EsimTestConstants.KEY_ESIM_OPERATOR_LIST, finalJson);}});
    }
}
