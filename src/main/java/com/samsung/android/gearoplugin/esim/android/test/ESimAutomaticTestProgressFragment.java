/*
 * Runs an automated eSIM subscription test over a list of operator and subscription-type pairs
 * passed in the hosting activity's intent, showing one table row per pair and a progress bar.
 * onCreate parses the list, onCreateView builds the rows and starts the first step. Each step
 * publishes its operator and type to HostManagerInterface, waits five seconds on the main thread,
 * then opens the mobile network setup activity for result, with the step index as request code.
 * onActivityResult records that row's outcome, advances testStepCount and starts the next step
 * until every row is done, then switches the test mode preferences off.
 */
package com.samsung.android.gearoplugin.esim.android.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.setupwizard.SetupWizardMobileNetworkSetupActivity;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.eSimManager.test.etc.EsimTestConstants;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ESimAutomaticTestProgressFragment extends BaseFragment {

    public static final String TAG = "ESimAutomaticTestProgressFragment";

    private View mRootView;
    LinearLayout table_item;
    private Context mContext;
    private String mDeviceId;
    /**
     * Set only when onCreate parsed at least one entry, and cleared on completion or in onDestroy.
     * launchEsimSetupActivityForTest checks it, so a delayed launch still pending at that point
     * starts no activity.
     */
    private boolean mIsAutoTestOn = false;
    private String testFlowStep = "";
    private String testResult;
    /**
     * Index of the entry under test. It is also the request code of the launched activity, and it
     * is set to requestCode + 1 when a result returns.
     */
    private int testStepCount = 0;
    /**
     * Number of parsed entries; it stays zero when no list was given, so no rows are built.
     */
    private int subscriptionCount=0;
    private ProgressBar mTestProgress;
    TableLayout autoTestTable;
    TextView testStatus;
    /**
     * Result cells, one per row in list order, indexed by request code in onActivityResult.
     */
    TextView[] ResultList;
    private String[] selectedOperatorNames,selectedSubscriptionTypes;
    private String mSharedPreferenceFile;


    /**
     * Each operator list entry is expected as "operator-type"; the part before the last '-'
     * becomes the operator, so an operator name may itself hold a '-', and the part after it the
     * subscription type. An entry without '-' makes parts[1] throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // getESimData yields null when the extra holds no list, which the check below catches.
            ArrayList<String> operatorList = getESimData(intent.getStringExtra(EsimTestConstants.KEY_ESIM_OPERATOR_LIST));
            if (operatorList != null && operatorList.size() > 0) {
                subscriptionCount = operatorList.size();
                selectedOperatorNames = new String[subscriptionCount];
                selectedSubscriptionTypes = new String[subscriptionCount];
                EsimLog.i(TAG, "onCreate() : list size : " + subscriptionCount);
                for(int i=0; i< subscriptionCount; i++){
                    // The lookahead splits only at the last '-': for example "Op-A - Prepaid"
                    // gives "Op-A " and " Prepaid", which are trimmed to "Op-A" and "Prepaid".
                    String[] parts = operatorList.get(i).split("-(?=[^-]*$)");
                    selectedOperatorNames[i] = parts[0].trim();
                    selectedSubscriptionTypes[i] = parts[1].trim();
                    EsimLog.i(TAG,"selectedOperatorNames : "+selectedOperatorNames[i]+", selectedSubscriptionTypes : "+selectedSubscriptionTypes[i]);
                }
                mIsAutoTestOn = true;
            } else
                EsimLog.e(TAG, "onCreate() operatorList is null");
        } else
            EsimLog.e(TAG, "onCreate() intent is null");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EsimLog.i(TAG, "onCreateView()");
        mRootView = inflater.inflate(R.layout.activity_esim_automatic_test_progress_fragment, container, false);
        mTestProgress = mRootView.findViewById(R.id.test_progress);
        testStatus = mRootView.findViewById(R.id.esimtest_status);
        autoTestTable=mRootView.findViewById(R.id.esimtest_table);
        mContext = getContext();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mSharedPreferenceFile = eSIMUtil.getSharedPreferenceFileName(mDeviceId, "esim_activation");
        // Sized from the count found in onCreate, so with no list the array is empty and the loop
        // adds no rows.
        ResultList = new TextView[subscriptionCount];
        EsimLog.i(TAG, "onCreateCreated() subscriptionCount: " + subscriptionCount);
        for (int i = 0; i < subscriptionCount; i++) {
            // Each entry gets its own inflated item wrapped in a TableRow. Its result cell starts
            // as Ready and is overwritten when its step returns.
            table_item = (LinearLayout) inflater.inflate(R.layout.esimtest_table_item, null);
            TextView operatorList = table_item.findViewById(R.id.esimtest_table_operator);
            TextView subscriptionList = table_item.findViewById(R.id.esimtest_table_subscription);
            TextView result = table_item.findViewById(R.id.esimtest_table_result);
            ResultList[i] = result;
            TableRow tableRow = new TableRow(getContext());
            tableRow.addView(table_item);
            String selectedOperator = selectedOperatorNames[i];
            String selectedSubscription = selectedSubscriptionTypes[i];
            operatorList.setText(selectedOperator);
            subscriptionList.setText(selectedSubscription);
            result.setText("Ready");
            autoTestTable.addView(tableRow);
        }
        // Only the first step is started here; each later one is started from onActivityResult.
        if (mIsAutoTestOn)
            esimTestProcess(0);
        else
            EsimLog.e(TAG, "mIsAutoTestOn is false");
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsAutoTestOn = false;
        EsimLog.e(TAG, "onDestroy()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EsimLog.i(TAG, "oneActivityResult() , requestCode : " + requestCode + ", resultCode : " + resultCode);
            // The flow step is read from the hosting activity's intent. requestCode is used as the
            // row index, so it must lie within ResultList.
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                EsimLog.i(TAG, "oneActivityResult() , ResultList size : "+ResultList.length+", testStepCount : "+testStepCount);
                testFlowStep = intent.getStringExtra("flow_step");
                // Result code 0 counts as SUCCESS and any other code produces the FAIL text. Only
                // code 1 gets the clickable link, a log dump and the fail log panel; other codes
                // show the text as it is.
                testResult = resultCode == 0 ? "SUCCESS" : "FAIL > (Flow Step :  " + testFlowStep + ")";
                if (resultCode == 1) {
                    ResultList[requestCode].setLinksClickable(true);
                    ResultList[requestCode].setMovementMethod(LinkMovementMethod.getInstance());
                    ResultList[requestCode].setAutoLinkMask(Linkify.WEB_URLS);
                    ResultList[requestCode].setClickable(false);
                    // Only the word FAIL is shown in the cell; the full text with the flow step
                    // opens in a dialog on tap.
                    SpannableStringBuilder link = setErrorInfoText(testResult);
                    ResultList[requestCode].setText(link);
                    // The logcat dump waits for its process to end, so it runs off the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getErrorEsimLog(requestCode);
                        }
                    }).start();
                    mRootView.findViewById(R.id.esimtest_faillog_layout).setVisibility(View.VISIBLE);
                } else {
                    ResultList[requestCode].setText(testResult);
                }
                EsimLog.i(TAG, "currentTestUIStep : " + testFlowStep + ", currentTestResult : " + testResult);
            }
        testStepCount = requestCode + 1;
        // Integer division: with 3 entries the steps give 33, 66 and 100, so 100 is reached only
        // after the last index returns.
        int percent = (testStepCount * 100) / subscriptionCount;
        EsimLog.i(TAG, "Progress percent: " + percent + " testIndex: " + testStepCount);
        mTestProgress.setProgress(percent);
        testStatus.setText(percent + " %");
        if (percent == 100) {
            EsimLog.i(TAG, "Test completed");
            // Completion switches the test mode flags off in the device's esim_activation
            // preferences and sends test message 1 through HostManagerInterface.
            HostManagerInterface.getInstance().setPreferenceBooleanToCe(mSharedPreferenceFile, "automatic_esim_subscription_test_mode", false);
            HostManagerInterface.getInstance().setPreferenceStringToCe(mSharedPreferenceFile, "automatic_test_mode", "off");
            HostManagerInterface.getInstance().sendEsimTestMsgFromApp(1);
            mIsAutoTestOn = false;
        } else
            esimTestProcess(percent);
    }

    private void esimTestProcess(int percent) {
        // Indexes with testStepCount, which must stay below subscriptionCount. The completion
        // check in onActivityResult stops the chain before it passes the end.
        String finalOperator = selectedOperatorNames[testStepCount];
        String self_sub = selectedSubscriptionTypes[testStepCount];
        // The operator and type are published before the launch, so they are in place for this
        // step's setup flow.
        HostManagerInterface.getInstance().setOperatorName_esimTest(finalOperator);
        HostManagerInterface.getInstance().setSubscriptionType_esimTest(self_sub);
        EsimLog.i(TAG, "Operator Name: "+finalOperator+" subscription Type: "+self_sub+" Progress percent: " + percent);
        // The launch is deferred 5000 ms on the main looper. Nothing keeps the Handler, so the
        // mIsAutoTestOn check in the launch method is what stops a pending launch after onDestroy.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = launchEsimSetupActivityForTest(mContext, mDeviceId);
                EsimLog.i(TAG, "startAutoeSimTest result: " + result);
            }
        }, 5000);
    }

    private boolean launchEsimSetupActivityForTest(Context context, String deviceId) {
        ArrayList<SimInfo> simInfoList = SimCardUtil.getPhoneSimList(context);
        EsimLog.dw(TAG, "launchSelectMobileNetworkActivity() api :" + Build.VERSION.SDK_INT);
        // With no phone SIM the method returns false before launching. No result then comes back,
        // so the chain of steps stops at this entry.
        if (simInfoList.isEmpty()) {
            EsimLog.d(TAG, "launchSelectMobileNetworkActivity: no sim case");
            eSIMUtil.isFromEsimNotificationReceiver = false;
            return false;
        } else {
            // The first listed SIM is the one stored as the selected slot.
            String slotId = simInfoList.get(0).getSimId();
            EsimLog.d(TAG, "launchSelectMobileNetworkActivity: single-sim case slotId : " + slotId);
            HostManagerInterface.getInstance().setPreferenceStringToCe(eSIMUtil.getSharedPreferenceFileName(deviceId, "esim_activation"),
                    "esim_selected_sim_slot", slotId);
        }
        if (mIsAutoTestOn) {
            Intent intent = new Intent(context, SetupWizardMobileNetworkSetupActivity.class);
            intent.putExtra("deviceid", deviceId);
            intent.putExtra("from", "setting");
            // step and serviceConfigProfileID are sent as explicit nulls; the casts pick the
            // matching putExtra overloads.
            intent.putExtra("step", (Serializable) null);
            intent.putExtra("serviceConfigProfileID", (String) null);
            // The new-task flag is added only when the shared notification-receiver flag is set.
            // That flag is reset on both the no-SIM path and the launch path.
            if (eSIMUtil.isFromEsimNotificationReceiver) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            eSIMUtil.isFromEsimNotificationReceiver = false;
            // The request code ties the result to its row, since onActivityResult uses it to index
            // ResultList.
            startActivityForResult(intent, testStepCount);
        }
        return true;
    }

    private void getErrorEsimLog(int index) {
        EsimLog.i(TAG, "getErrorEsimLog () index : " + index);
        String Op_name = selectedOperatorNames[index];
        String sub = selectedSubscriptionTypes[index];
        String extension = ".log";
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_", Locale.ENGLISH);
        String date = simpleDateFormat.format(dt);
        // The name joins the date, operator and type: operator Op with type Prepaid gives
        // <date>_Op-Prepaid.log. A rerun of the same pair on the same day replaces that file.
        String name = date + Op_name+"-"+sub + extension;
        // Files go under eSimTestResult in external storage, and the directory is created on first
        // use.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eSimTestResult";
        File directory = new File(path);
        File logFile = new File(path, name);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (logFile.exists()) {
            logFile.delete();
            EsimLog.i(TAG, "deleting existing EsimLog file: " + Environment.getExternalStorageDirectory() + "/eSimTestResult/" + Op_name);
        }
        // A logcat process dumps the current entries at Info level and above into the file, with
        // rotation size set to 1000, and the logs are cleared once the dump has finished.
        String[] arg = {"logcat", "-d", "-v", "time", "-f", logFile.getAbsolutePath(), "-r", Integer.toString(1000), "*:" + "I"};
        try {
            Process process = Runtime.getRuntime().exec(arg);
            process.waitFor();
            Runtime.getRuntime().exec("logcat -c");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // On interruption the thread's flag is restored and the clear step is skipped, so the
            // logs stay in place.
            Thread.currentThread().interrupt();
        }
    }

    private SpannableStringBuilder setErrorInfoText(String extra) {
        String link;
        final String linkText;
        // The span covers the whole word FAIL; the text passed in appears only in the dialog.
        link = "FAIL";
        linkText = extra;
        SpannableStringBuilder builder = new SpannableStringBuilder(link);
        builder.setSpan(new ClickableSpan() {
            // Kept as a field so the Ok listener can dismiss the dialog it belongs to.
            AlertDialog dialog;
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(getContext()).setMessage(linkText)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the EULA link color with an underline.
                ds.setColor(getResources().getColor(R.color.eula_link_color));
                ds.setUnderlineText(true);
            }
        }, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private ArrayList<String> getESimData(String operatorList) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic type, so Gson builds an ArrayList of String. A null or
        // empty string gives null.
        ArrayList<String> operatorListConverted = gson.fromJson(operatorList, new TypeToken<ArrayList<String>>() {
        }.getType());
        return operatorListConverted;
    }

}
