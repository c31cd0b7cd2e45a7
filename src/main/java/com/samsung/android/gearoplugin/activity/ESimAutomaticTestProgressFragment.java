/*
 * Runs an automatic eSIM subscription test as a sequence of steps over the operator/subscription
 * pairs stored as a JSON list in default shared preferences. onCreate parses that list and reads
 * from the launching intent how the previous step ended. onViewCreated resolves the per-device CE
 * preference file that holds the run's state. onResume reads that state, advances the persisted
 * step counter, appends the previous outcome to the stored results and updates the progress views.
 * It then either starts the next step (logcat capture to a per-pair file, then a delayed launch of
 * the mobile network activity) or shows the final results. onResume depends on onViewCreated
 * having set the file name and on a non-empty stored list; onDestroy stops any logcat capture.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Runs one step of an automatic eSIM subscription test on the first resume of each instance. The step index, the
 * on/off mode and the running results are kept in CE preferences, so the run survives the activity
 * restarting between operators.
 */
public class ESimAutomaticTestProgressFragment extends BaseFragment {
    public static final String TAG = ESimAutomaticTestProgressFragment.class.getSimpleName();
    private View mRootView;
    private boolean mIsAutoTestOn = false;
    /**
     * Index into the selected arrays of the pair this resume runs; it is written back as the
     * persisted step counter.
     */
    private int testIndex = 0;
    private TextView mOperatorNameView;
    private TextView mSubscriptionTypeView;
    private TextView mTestsRemainingCount;
    private String[] selectedOperatorNames;
    private String[] selectedSubscriptionTypes;
    private SharedPreferences mSharedPreferences;
    private String mSharedPreferenceFile;
    private ProgressBar mTestProgress;
    private TextView mTestProgressText;
    private LinearLayout mCircularProgressLayout;
    private LinearLayout mOperatorDetailLayout;
    private TextView mPreviousTestText;
    private TextView mCurrentTestText;
    /**
     * Outcome of the previous step, taken from the intent's "result" and "ui_step" extras and
     * folded into the stored results by onResume.
     */
    private boolean currentTestResult = false;
    private String currentTestUIStep = "";
    private TextView mLogPathTextView;
    private Context mContext;
    private String mDeviceId;
    private SharedPreferences.Editor mEditor;
    private Process logcatProcess;
    private TextView mPreviousTestResults;
    /**
     * Set on the first resume so that later resumes of the same instance return early, which keeps
     * the persisted counter from advancing twice for one step.
     */
    private boolean mStepStarted = false;

    @Override

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Default preferences hold only the selected-pair list; all run state lives in the
        // separate CE file.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mEditor = mSharedPreferences.edit();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Boolean result = intent.getBooleanExtra("result", false);
            String uiStep = intent.getStringExtra("ui_step");
            currentTestUIStep = uiStep;
            currentTestResult = result;
            ArrayList<String> eSimDataSelected = getESimData(GlobalConst.KEY_ESIM_OPERATOR_LIST);
            if(eSimDataSelected != null && eSimDataSelected.size() > 0) {
                selectedOperatorNames = new String[eSimDataSelected.size()];
                selectedSubscriptionTypes = new String[eSimDataSelected.size()];
                for(int i = 0; i<eSimDataSelected.size(); i++) {
                    // The lookahead splits only on the last hyphen, so hyphens inside operator
                    // names survive: "Op-A - Prepaid" becomes "Op-A " and " Prepaid", trimmed to
                    // "Op-A" and "Prepaid".
                    String[] split = eSimDataSelected.get(i).split("-(?=[^-]*$)");
                    selectedOperatorNames[i] = split[0].trim();
                    selectedSubscriptionTypes[i] = split[1].trim();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        Log.d(TAG, "onCreateView()");
        mRootView = layoutInflater.inflate(R.layout.activity_esim_automatic_test_progress_fragment, viewGroup, false);

        mCircularProgressLayout = (LinearLayout) mRootView.findViewById(R.id.circular_progress_layout);
        mOperatorDetailLayout = (LinearLayout) mRootView.findViewById(R.id.subscription_operator_details);
        mOperatorNameView = (TextView) mRootView.findViewById(R.id.operator_name);
        mSubscriptionTypeView = (TextView) mRootView.findViewById(R.id.operator_subscription);

        mTestProgress = (ProgressBar) mRootView.findViewById(R.id.test_progress);
        mTestProgressText = (TextView) mRootView.findViewById(R.id.operator_subscription_progress);
        mPreviousTestText = (TextView) mRootView.findViewById(R.id.previous_test);
        mTestsRemainingCount = (TextView) mRootView.findViewById(R.id.test_remaining_count);
        mLogPathTextView = (TextView) mRootView.findViewById(R.id.test_logpath_txt);
        mPreviousTestResults = (TextView) mRootView.findViewById(R.id.previous_test_results);
        mCurrentTestText = (TextView) mRootView.findViewById(R.id.current_test);
        // The spinner stays visible until onResume fills in the operator details.
        mCircularProgressLayout.setVisibility(View.VISIBLE);
        mOperatorDetailLayout.setVisibility(View.GONE);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // Every persisted key below is read and written in this per-device file, so the name must
        // be set before onResume runs.
        mSharedPreferenceFile = eSIMUtil.getSharedPreferenceFileName(mDeviceId, "esim_activation");
        Log.d(TAG, "onCreateCreated() : "+mSharedPreferenceFile);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        if (mStepStarted) {
            return;
        }
        mStepStarted = true;
        int totalTests = selectedOperatorNames.length;
        int progressPercentage = 0;
        // Mode off means no run is in progress, so this resume starts a fresh run at the first
        // pair.
        mIsAutoTestOn = HostManagerInterface.getInstance().getPreferenceBooleanFromCe(mSharedPreferenceFile,
                "automatic_esim_subscription_test_mode");
        Log.d(TAG, "mAutoTestOn: "+mIsAutoTestOn);
        String previousResult = "";
        if(mIsAutoTestOn) {
            String subscriptionCount = HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile,
                    "automatic_esim_subscription_count");
            Log.d(TAG, "subscriptionCount: "+subscriptionCount);
            // Mode on with no stored counter starts at index 0 and records no result.
            if(TextUtils.isEmpty(subscriptionCount)) {
                testIndex = 0;
            }else {
                // The stored counter is the index of the step that just finished, so its outcome
                // is appended as the next colon-separated entry, keeping entries in pair order.
                testIndex = Integer.parseInt(subscriptionCount);
                previousResult = HostManagerInterface.getInstance().getPreferenceStringFromCe(mSharedPreferenceFile,
                        "automatic_eSim_test_results");
                if(TextUtils.isEmpty(previousResult)) {
                    previousResult = getResult(currentTestResult);
                }else {
                    previousResult = previousResult+":"+getResult(currentTestResult);
                }
                //test completed
                if(testIndex == (selectedOperatorNames.length-1)) {
                    Log.d(TAG, "Test completed");
                    progressPercentage = 100;
                    testIndex =0;
                    mIsAutoTestOn = false;
                    HostManagerInterface.getInstance().setPreferenceBooleanToCe(mSharedPreferenceFile,
                            "automatic_esim_subscription_test_mode", mIsAutoTestOn);
                } else {
                    testIndex = testIndex+1;
                    // Integer percentage of finished steps: with 4 pairs, finishing index 1 gives
                    // testIndex 2 and 2*100/4 = 50; with 3 pairs, testIndex 1 gives 33.
                    progressPercentage = (testIndex*100)/totalTests;
                    Log.d(TAG, "Progress percent: "+progressPercentage+" testIndex: "+testIndex);
                }
            }
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                    "automatic_esim_subscription_count", String.valueOf(testIndex));
        } else {
            // Fresh run: previousResult stays empty, so the write below also clears any results
            // left from an earlier run.
            testIndex = 0;
            mIsAutoTestOn = true;
            HostManagerInterface.getInstance().setPreferenceBooleanToCe(mSharedPreferenceFile,
                    "automatic_esim_subscription_test_mode", mIsAutoTestOn);
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                    "automatic_esim_subscription_count", String.valueOf(testIndex));
        }
        HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile,
                "automatic_eSim_test_results", previousResult);
        // After completion testIndex was reset to 0, so the first pair is named here.
        String operatorName = selectedOperatorNames[testIndex];
        String subscriptionType = selectedSubscriptionTypes[testIndex];
        HostManagerInterface.getInstance().setOperatorName_esimTest(operatorName);
        HostManagerInterface.getInstance().setSubscriptionType_esimTest(subscriptionType);

        // Previous results are hidden only at the start of a fresh run; on completion they show
        // the full list.
        if(testIndex == 0 && mIsAutoTestOn) {
            mPreviousTestText.setVisibility(View.GONE);
            mPreviousTestResults.setVisibility(View.GONE);
        }else {
            mPreviousTestText.setVisibility(View.VISIBLE);
            mPreviousTestResults.setVisibility(View.VISIBLE);
            mPreviousTestResults.setText(printTestResults(previousResult));
        }
        // Mode off at this point means the run has just completed.
        if(!mIsAutoTestOn) {
            mTestsRemainingCount.setVisibility(View.GONE);
            mLogPathTextView.setVisibility(View.VISIBLE);
            mLogPathTextView.setText("Logs are available at the path :: "+ Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    "eSimAutomationTest");
        }else {
            mTestsRemainingCount.setVisibility(View.VISIBLE);
            mLogPathTextView.setVisibility(View.GONE);
            // Counts the current step as remaining: 4 pairs at index 0 shows 4, at index 3 shows
            // 1.
            mTestsRemainingCount.setText("Tests remaining: "+(selectedOperatorNames.length - (testIndex)));
        }
        mTestProgress.setProgress(progressPercentage);
        mTestProgressText.setText("Test Progress:  "+progressPercentage +" %");
        Log.d(TAG, "Operator Name: "+operatorName+" subscription Type: "+subscriptionType+" Progress percent: "+progressPercentage);
        if(mIsAutoTestOn) {
            mCurrentTestText.setVisibility(View.VISIBLE);
            mSubscriptionTypeView.setVisibility(View.VISIBLE);
            mOperatorNameView.setText("Operator: "+operatorName);
            mSubscriptionTypeView.setText("Subscription: "+subscriptionType);
            // Each pair logs to "<operator>-<subscription>.txt" under eSimAutomationTest on
            // external storage. An existing file is deleted so it holds only this run's output.
            File logFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    "eSimAutomationTest");
            File logFile=new File(Environment.getExternalStorageDirectory()  + "/" +
                    "eSimAutomationTest"+"/", operatorName+"-"+subscriptionType+".txt");

            if(!logFolder.exists()) {
                logFolder.mkdirs();
            }
            if(logFile.exists()) {
                logFile.delete();
                Log.d(TAG, "deleting existing log file: "+Environment.getExternalStorageDirectory()  + "/" +
                        "eSimAutomationTest"+"/"+operatorName);
            }
            // Message 0 is always sent when a step starts; message 2 follows only when no XML load
            // error is reported. Message 1 is sent on completion instead.
            HostManagerInterface.getInstance().sendEsimTestMsgFromApp(0);
            if(HostManagerInterface.getInstance().isXmlLoadError()) {
                Log.e(TAG, "XML Load error");
            }else {
                HostManagerInterface.getInstance().sendEsimTestMsgFromApp(2);
            }

            // After 5000 ms on the main thread the logcat buffer is cleared first, so the capture
            // file starts with this step's output, and only then is the mobile network activity
            // launched.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Runtime.getRuntime().exec(new String[]{"logcat", "-c"});

                        // The "logcat -f" process is kept in logcatProcess and stopped in
                        // onDestroy.
                        String[] cmd = {"logcat", "-f", logFile.getAbsolutePath()};
                        logcatProcess = Runtime.getRuntime().exec(cmd);
                        boolean result = ActivityLauncher.checkLaunchMobileNetworkActivity(mContext, mDeviceId,
                                CallforwardingUtil.hasPhoneSIM(mDeviceId), false);
                        Log.d(TAG, "startAutoeSimTest result: "+result);
                    } catch (IOException ioe) {
                        Log.d(TAG, ioe.getMessage());
                    }
                }
            }, 5000);
        }else {
            mCurrentTestText.setVisibility(View.GONE);
            mPreviousTestText.setText("Test Results: ");
            mOperatorNameView.setText("Tests Completed");
            mSubscriptionTypeView.setVisibility(View.GONE);
            // Persists the cleared mode again, so the next launch starts a fresh run.
            HostManagerInterface.getInstance().setPreferenceBooleanToCe(mSharedPreferenceFile,
                    "automatic_esim_subscription_test_mode", mIsAutoTestOn);
            HostManagerInterface.getInstance().sendEsimTestMsgFromApp(1);
        }
        // Swaps the spinner for the filled-in details once either branch has set the texts.
        mCircularProgressLayout.setVisibility(View.GONE);
        mOperatorDetailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Stops the logcat child so it does not keep writing to the pair's file after this
        // instance is gone; the next step's instance starts its own capture.
        if (logcatProcess != null) {
            logcatProcess.destroy();
            logcatProcess = null;
        }
        super.onDestroy();
    }

    /**
     * Produces one results entry: "SUCCESS", or "FAIL" with the UI step appended when the intent
     * supplied one, e.g. step "3" gives "FAIL in UI Step - 3". Entries are joined with ':', so
     * that character serves as the separator.
     */
    private String getResult(boolean result) {
        if(result) {
            return "SUCCESS";
        }else {
            if(TextUtils.isEmpty(currentTestUIStep))
                return "FAIL";
            else
                return "FAIL"+" in"+" UI Step - "+currentTestUIStep;
        }
    }

    /**
     * Matches entries to pairs by position: "SUCCESS:FAIL" with pairs A-X and B-Y gives "\n A - X
     * : SUCCESS\n B - Y : FAIL". A string without ':' is a single entry and is labelled with the
     * first pair.
     */
    private String printTestResults(String previousResult) {
        String result = "";
        if(previousResult.contains(":")) {
            String[] split = previousResult.split(":");
            int index = 0;
            for(String test : split) {
                result = result +"\n" + " "+selectedOperatorNames[index]+ " - "+selectedSubscriptionTypes[index]
                        + " : "+test;
                index++;
            }
        }else {
            result = selectedOperatorNames[0]+" - "+selectedSubscriptionTypes[0] +" : "+previousResult;
        }
        Log.d(TAG, "Previous Result: "+result);
        return result;
    }

    /**
     * Reads a JSON array of strings under the given key and parses it with Gson; a missing or
     * empty value yields an empty list.
     */
    private ArrayList<String> getESimData(String selectedApiKey) {

        ArrayList<String> result = new ArrayList<String>();
        Gson gson = new Gson();

        String json = mSharedPreferences.getString(selectedApiKey, "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            result = gson.fromJson(json, type);
        }
        return result;
    }
}
