/*
 * Shows the number-sync failure screen and offers retry, login or cancel. onViewCreated binds the
 * views and wires the listeners first. It then reads the failure model from the hosting activity's
 * intent and picks the message text and button mode from its error ID. The click listeners read
 * the shared fields errorID, apiErrorCode, previousFragment and buttonState only when tapped. In
 * retry mode, the retry button returns to the screen the failure came from and sends the model
 * back. In login mode, it opens a stored deep link instead. Cancel leaves for the eSIM profile
 * screen or the Bluetooth-disconnected screen, then finishes the number-sync back stack.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.numbersync.common.FNNumberSyncFailedApiDataModel;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class FailedScreenFragment extends BaseFragment {
    private final String TAG = FailedScreenFragment.class.getSimpleName();

    private TextView errorTextView;
    private Button retryButton;
    private Button cancelButton;
    private Button cancelButtonLeftAligned;
    /**
     * Starts as a default ID that no switch case names, so without a model the generic message is
     * shown; the model's error ID replaces it.
     */
    private String errorID;
    /**
     * Null until the error mapping sets it. The connection-timeout path and the
     * left-aligned-cancel case leave it null, and null counts as not LOGIN when the retry button
     * is clicked.
     */
    private ButtonState buttonState;
    private String mDeviceId;
    private Context mContex;
    /**
     * Passed as the first format argument, ahead of the error code, into the account-not-active
     * message.
     */
    private final String ATNT_ACCOUNT_NOT_ACTIVE_PLACEHOLDER_URL = "Myatt.com";
    /**
     * Passed as the first format argument, ahead of the error code, into the
     * account-not-compatible message.
     */
    private final String ATNT_ACCOUNT_NOT_COMPATIBLE_PLACEHOLDER_URL = "www.att.com/NumberSync";
    private OnBackPressedCallback onBackPressedCallback;
    /**
     * The request-level code from the model, prefixed to errorID in the shown code unless it is
     * null or the marker noCodeProvided.
     */
    private String apiErrorCode;


    /**
     * Stays null unless the activity intent carries the bundle. The retry lambdas dereference it,
     * but they are only reached when previousFragment matched an origin, and previousFragment is
     * only set from this model.
     */
    private FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = null;
    /**
     * Fully qualified class name of the screen the failure came from; it is compared by exact
     * string in the retry listener.
     */
    private String previousFragment = "";



    /**
     * RETRY keeps the retry label and navigates back on click. LOGIN relabels the same button and
     * opens the stored deep link instead.
     */
    private enum ButtonState {
        RETRY,
        LOGIN
    }

    public FailedScreenFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Hides the app bar for as long as this screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getAppBarLayout() != null) {
            getAppBarLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContex = getContext();
        mDeviceId = NumberSyncUtil.getDeviceId(mContex);
        // Views and listeners must exist before the error mapping below writes text and hides
        // buttons; otherwise errorTextView and the buttons would be null.
        initUI(view);
        errorID = "FIRSTNET_DEFAULT_ERROR";
        // The failure data comes from the hosting activity's intent, not from fragment arguments.
        Intent thisIntent = getActivity().getIntent();
        if (thisIntent != null) {
            NSLog.i(TAG, "onViewCreated", "intent is not null");
            Bundle fnNumberSyncFailedDataExtras = thisIntent.getBundleExtra("fnNumberSyncFailedApiDataModelBundle");
            if (fnNumberSyncFailedDataExtras != null) {
                fnNumberSyncFailedApiData = fnNumberSyncFailedDataExtras.getParcelable("fnNumberSyncFailedApiDataModel");
            } else {
                NSLog.i(TAG, "onViewCreated", "fnNumberSyncFailedDataExtras is null");
            }
            // Reset so an intent without a model leaves an empty origin, which matches no retry
            // branch.
            previousFragment = "";
            if (fnNumberSyncFailedApiData != null) {
                errorID = fnNumberSyncFailedApiData.getErrorID();
                apiErrorCode = fnNumberSyncFailedApiData.getErrorCode();
                previousFragment = fnNumberSyncFailedApiData.getFragmentFrom();
            }
            NSLog.i(TAG, "onViewCreated", "errorID : " + errorID + " apiErrorCode: " + apiErrorCode);
        }

        // A connection timeout skips the ID mapping. It shows the generic message with a fixed
        // code and leaves buttonState null, so the retry button keeps its layout label.
        if (fnNumberSyncFailedApiData != null && fnNumberSyncFailedApiData.isConnectionTimeoutError()) {
            String error_text_numbersync_has_a_problem = getResources().getString(R.string.error_text_numbersync_has_encountered_a_problem);
            errorTextView.setText(String.format(error_text_numbersync_has_a_problem, "SD-TA-<504>"));
        } else {
            setTwinningErrorTextandButtonStateBasedOnErrorID();
        }

    }

    /**
     * Maps errorID to a message resource and a button mode. Every message is formatted with the
     * code built by appendErrorCodeWithApiRequestTypeErrorCode, and the retry label is set at the
     * end. For example, SVC1090 sets LOGIN, shows the log-in message and relabels the retry button
     * as login; SVC1046 sets RETRY with the get-another-code message.
     */
    private void setTwinningErrorTextandButtonStateBasedOnErrorID() {
        NSLog.i(TAG, "setTwinningErrorTextandButtonStateBasedOnErrorID", ">> Enter");
        if (errorID != null) {
            // Pick the message and button state for the service error ID
            switch (errorID) {
                case "SVC1004":
                case "SVC1005":
                case "SVC1080":
                case "SVC1081":
                case "SVC1085":
                case "SVC1012":
                case "SVC1010":
                case "SVC1038":
                case "SVC1036":
                case "SVC1011":
                case "SVC1028":
                    setButtonsToRetry();
                    String AttAccountNotCompatibleError = getResources().getString(R.string.your_att_account_is_not_compatible);
                    // This resource takes two arguments, the placeholder URL and then the combined
                    // error code.
                    errorTextView.setText(String.format(AttAccountNotCompatibleError, ATNT_ACCOUNT_NOT_COMPATIBLE_PLACEHOLDER_URL, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;
                case "SVC1002":
                    setButtonsToRetry();
                    String attAccountIsNotActiveError = getResources().getString(R.string.your_att_account_is_not_active);
                    errorTextView.setText(String.format(attAccountIsNotActiveError, ATNT_ACCOUNT_NOT_ACTIVE_PLACEHOLDER_URL, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;
                case "SVC1045":
                    setButtonsToRetry();
                    String tooManyWearablePairedError = getResources().getString(R.string.too_many_wearable_connected);
                    errorTextView.setText(String.format(tooManyWearablePairedError, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;
                // The only ID that switches the button into login mode.
                case "SVC1090":
                    setLoginButton();
                    String pleaseLogInAttError = getResources().getString(R.string.error_text_please_log_into_atnt);
                    errorTextView.setText(String.format(pleaseLogInAttError, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;
                case "SVC1091":
                case "SVC1092":
                    // Both pairing-failure IDs hide retry and cancel and show only the
                    // left-aligned cancel. buttonState is not set here, so the label step below
                    // takes its else branch on a button that is hidden anyway.
                    setCancelButtonLeftAligned();
                    String unablePairError = getResources().getString(R.string.error_text_unable_to_pair);
                    errorTextView.setText(String.format(unablePairError, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;
                case "SVC1015":
                    setButtonsToRetry();
                    String error_numberSync_has_problem = getResources().getString(R.string.error_text_numbersync_has_encountered_a_problem);
                    errorTextView.setText(String.format(error_numberSync_has_problem, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;

                case "SVC1048":
                case "SVC1007":
                case "SVC1041":
                case "SVC1042":
                case "SVC1043":
                case "SVC1051":
                case "SVC1052":
                case "SVC1082":
                case "SVC1083":
                case "SVC1084":
                case "CSI0001":
                case "CSI0002":
                case "CPS.PDR-0001":
                case "CPS.PDR-0002":
                case "SVC0000":
                case "SVC0001":
                case "UPR0001":
                case "UPR0002":
                    setButtonsToRetry();
                    String error_numbersync_has_encountered_problem = getResources().getString(R.string.error_text_numbersync_has_encountered_a_problem);
                    errorTextView.setText(String.format(error_numbersync_has_encountered_problem, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;

                case "SVC1093":
                    setButtonsToRetry();
                    String unable_to_add_mobile_plan_error = getResources().getString(R.string.error_text_unable_to_pair);
                    errorTextView.setText(String.format(unable_to_add_mobile_plan_error, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;

                case "SVC1046":
                    setButtonsToRetry();
                    String please_get_another_code = getResources().getString(R.string.please_get_another_code);
                    errorTextView.setText(String.format(please_get_another_code, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;

                case "SVC1017":
                    setButtonsToRetry();
                    String please_obtain_telecom_consent = getResources().getString(R.string.please_obtain_telecom_manager_consent);
                    errorTextView.setText(String.format(please_obtain_telecom_consent, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;

                case "SVC1049":
                case "SVC1053":
                    setButtonsToRetry();
                    String please_try_again_in_five_minutes = getResources().getString(R.string.please_try_again_in_five_minutes);
                    errorTextView.setText(String.format(please_try_again_in_five_minutes, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;


                // Any unlisted ID ends up here, including the default ID set in onViewCreated when
                // no model was received.
                default:
                    setButtonsToRetry();
                    String error_problem = getResources().getString(R.string.error_text_numbersync_has_encountered_a_problem);
                    errorTextView.setText(String.format(error_problem, appendErrorCodeWithApiRequestTypeErrorCode()));
                    break;
            }
        } else {
            NSLog.i(TAG, "setTwinningErrorTextandButtonStateBasedOnErrorID", "errorID is NULL");
            setButtonsToRetry();
            String error_problem = getResources().getString(R.string.error_text_numbersync_has_encountered_a_problem);
            errorTextView.setText(String.format(error_problem, ""));
        }
        // Any state other than RETRY, null included, gets the login label.
        if (buttonState == ButtonState.RETRY) {
            retryButton.setText(getResources().getString(R.string.button_retry));
        } else {
            retryButton.setText(getResources().getString(R.string.login_button_text));
        }
        NSLog.i(TAG, "setTwinningErrorTextandButtonStateBasedOnErrorID", ">> Complete <<");
    }


    /**
     * Builds the code shown to the user. With apiErrorCode "E1" and errorID "SVC1002", the result
     * is "E1SVC1002". With a null apiErrorCode or the marker noCodeProvided, it is just "SVC1002".
     */
    private String appendErrorCodeWithApiRequestTypeErrorCode() {
        NSLog.i(TAG, "appendErrorCodeWithApiRequestTypeErrorCode", ">> Enter");
        String finalErrorCode;
        if (apiErrorCode != null && !apiErrorCode.equals("noCodeProvided")) {
            NSLog.i(TAG, "api error code is provided", ">> Enter");

            finalErrorCode = apiErrorCode + errorID;
        } else {
            NSLog.i(TAG, "api error code is not provided", ">> Enter");

            finalErrorCode = errorID;
        }
        NSLog.i(TAG, "after processing, final error code becomes: " + finalErrorCode, ">> Enter");
        NSLog.i(TAG, "appendErrorCodeWithApiRequestTypeErrorCode", ">> Complete <<");
        return finalErrorCode;
    }

    private void setButtonsToRetry() {
        buttonState = ButtonState.RETRY;
    }

    private void setLoginButton() {
        buttonState = ButtonState.LOGIN;
    }

    /**
     * The left-aligned cancel button replaces both normal buttons; it shares the cancel listener
     * wired in cancelEvent.
     */
    private void setCancelButtonLeftAligned() {
        retryButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelButtonLeftAligned.setVisibility(View.VISIBLE);
    }


    /**
     * Must run before retryEvent and cancelEvent, which attach listeners to the buttons found
     * here.
     */
    private void initUI(View view) {
        NSLog.i(TAG, "initUI", ">> Enter");
        errorTextView = view.findViewById(R.id.error_message_text_view);
        retryButton = view.findViewById(R.id.button_retry);
        cancelButton = view.findViewById(R.id.buttonCancel);
        cancelButtonLeftAligned = view.findViewById(R.id.buttonCancelLeftAligned);

        retryEvent();
        cancelEvent();
        NSLog.i(TAG, "initUI", ">> Complete <<");
    }

    /**
     * The listener reads buttonState and previousFragment when it is clicked, not when it is
     * registered. This lets the mapping done later in onViewCreated decide the behaviour.
     */
    private void retryEvent() {
        NSLog.i(TAG, "retryEvent", ">> Enter");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NSLog.i(TAG, "retryButton OnClick", "Retry event is initiated");
                if (buttonState == ButtonState.LOGIN) {
                    NSLog.i(TAG, "retryButton OnClick", "Log in state");
                    SALogUtil.insertSALog("NSYN006", "NSYN0012", "Login");
                    // The deep link is read per device from shared preferences. If it is null or
                    // empty, nothing happens and the screen stays open.
                    String deeplinkURI = com.samsung.android.numbersync.common.NumberSyncUtil.getATTDeepLinkFromSharedPreference(mContex, mDeviceId);
                    NSLog.i(TAG, "retryEvent", "deeplink from sharedprefernce: " + deeplinkURI);
                    if (deeplinkURI != null && !deeplinkURI.isEmpty()) {
                        NSLog.i(TAG, "retryEvent", "launcging deeplink");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // CATEGORY_BROWSABLE with ACTION_VIEW lets a browser or a matching app
                        // handle the link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(deeplinkURI));
                        startActivity(intent);
                    } else {
                        NSLog.i(TAG, "retryEvent", "deeplink is empty");
                    }

                } else {
                    NSLog.i(TAG, "retryButton OnClick", "Retry in state");
                    SALogUtil.insertSALog("NSYN006", "NSYN0010", "Retry");
                    // Routes back by origin. Both watch-list origins return to
                    // SyncedWatchListFragment, and the third matching name returns to
                    // SyncWatchFragment. Any other origin, including the empty one, only logs the
                    // analytics event.
                    if (previousFragment.equals("com.samsung.android.gearoplugin.activity.numbersync.fragment.MobilePlanSyncedWatchListFragment")) {
                        Navigator.startSecondLvlFragment(getActivity(), SyncedWatchListFragment.class, intent -> {
                            // Rewrites the model's origin to this class and resends it under the
                            // same bundle and parcel keys that onViewCreated reads, so the next
                            // screen receives the failure data.
                            fnNumberSyncFailedApiData.setFragmentFrom("com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment");
                            Bundle resultBundle = new Bundle();
                            resultBundle.putParcelable("fnNumberSyncFailedApiDataModel", fnNumberSyncFailedApiData);
                            intent.putExtra("fnNumberSyncFailedApiDataModelBundle", resultBundle);
                        });
                    } else if (previousFragment.equals("com.samsung.android.gearoplugin.activity.numbersync.fragment.SyncedWatchListFragment")) {
                        Navigator.startSecondLvlFragment(getActivity(), SyncedWatchListFragment.class, intent -> {
                            fnNumberSyncFailedApiData.setFragmentFrom("com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment");
                            Bundle resultBundle = new Bundle();
                            resultBundle.putParcelable("fnNumberSyncFailedApiDataModel", fnNumberSyncFailedApiData);
                            intent.putExtra("fnNumberSyncFailedApiDataModelBundle", resultBundle);
                        });
                    } else if (previousFragment.equals("com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment.SyncWatchFragment")) {
                        Navigator.startSecondLvlFragment(getActivity(), SyncWatchFragment.class, intent -> {
                            fnNumberSyncFailedApiData.setFragmentFrom("com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment");
                            Bundle resultBundle = new Bundle();
                            resultBundle.putParcelable("fnNumberSyncFailedApiDataModel", fnNumberSyncFailedApiData);
                            intent.putExtra("fnNumberSyncFailedApiDataModelBundle", resultBundle);
                        });
                    }
                }

            }
        });
        NSLog.i(TAG, "retryEvent", ">> Complete <<");

    }

    /**
     * A single listener serves both cancel buttons. It goes to the eSIM profile screen when the
     * watch is connected over Bluetooth and to the Bluetooth-disconnected screen otherwise. In
     * either case it then finishes the activities on the number-sync back stack.
     */
    private void cancelEvent() {
        NSLog.i(TAG, "cancelEvent", ">> Enter");

        View.OnClickListener onClickCancelListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NSLog.i(TAG, "cancelButton OnClick", ">> Hit <<");
                SALogUtil.insertSALog("NSYN006", "NSYN0011", "Cancel");
                if (WatchfaceUtils.isDeviceConnectedByBT(getActivity())) {
                    NumberSyncUtil.gotoEsimProfileScreen(mContex, mDeviceId);
                } else {
                    Navigator.startSecondLvlFragment(getActivity(), BTDisconnectedMobilePlanFragment.class);
                }
                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();
            }
        };
        cancelButton.setOnClickListener(onClickCancelListner);
        cancelButtonLeftAligned.setOnClickListener(onClickCancelListner);
        NSLog.i(TAG, "cancelEvent", ">> Complete <<");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates the layout; views are bound later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_failed_screen, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NSLog.i(TAG, "onDestroyView", ">> Enter");
        if (onBackPressedCallback != null) {
            NSLog.i(TAG, "onBackPressedCallback is not null, so remove onBackPressedCallback", ">> Hit <<");
        }
        NSLog.i(TAG, "onDestroyView", ">> Complete <<");
    }
}
