/*
 * Collects a five-character code from five single-character boxes and uses it, with a refresh
 * token, to activate a twinning relation with the number-sync service. onViewCreated wires the
 * views and reads any earlier failure record from the host activity's intent, then restores the
 * code or asks the watch for it again. The watch's reply arrives through a main-looper handler
 * that fills the boxes. Continue either reuses stored authentication info or starts
 * authentication, and both routes end in createTwinningRelation. A first connection timeout and a
 * 401 store a failure record and click Continue again (the 401 case after a token refresh); any
 * other error opens the failure screen.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.numbersync.authentication.NumberSyncAuthentication;
import com.samsung.android.numbersync.authentication.eventhandler.AuthCompletionListener;
import com.samsung.android.numbersync.authentication.eventhandler.UpdateRefreshTokenListener;
import com.samsung.android.numbersync.authentication.model.NumberSyncAuthInfo;
import com.samsung.android.numbersync.authentication.model.NumberSyncUpdateTokenFailedInfo;
import com.samsung.android.numbersync.authentication.model.NumberSyncUpdateTokenInfo;
import com.samsung.android.numbersync.common.FNNumberSyncFailedApiDataModel;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.NumberSyncTwinning;
import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelationActivationCode;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningToken;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both the authentication-completion listener and the refresh-token listener,
 * so authentication results come back into this fragment and go on to the same activation call.
 */
public class SyncWatchFragment extends BaseFragment implements AuthCompletionListener, UpdateRefreshTokenListener {

    private static final String TAG = SyncWatchFragment.class.getSimpleName();
    /**
     * Number of code boxes; setTACCodeUI accepts only a code of exactly this length, so "1234" or
     * "123456" is rejected with a toast.
     */
    private static final int TAC_LENGTH = 5;

    private Button buttonContinue;
    private Button cancelButton;

    private EditText editTextSyncCodeOne;
    private EditText editTextSyncCodeTwo;
    private EditText editTextSyncCodeThree;
    private EditText editTextSyncCodeFour;
    private EditText editTextSyncCodeFive;
    private NumberSyncAuthentication numberSyncAuthentication;
    private Context mContext;
    private Activity mActivity;
    private String mDeviceId;
    private LinearLayout loadingLayout;
    /**
     * Failure record of an earlier activation attempt; null means a fresh start. It is read from
     * the intent when the view is created and replaced in ActivateTwinningResponse.onFailure
     * before a timeout or 401 retry.
     */
    private FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = null;
    /**
     * Copied from the failure record by initiateRetryEventForCreateTwinningApi and reset to empty
     * when there is no record.
     */
    private String previousTacCode = "";
    /**
     * Allows one automatic retry after a connection timeout: set on the first timeout and cleared
     * when the second timeout sends the user to the failure screen, so a later timeout gets one
     * retry again.
     */
    private boolean isRetriedForTimeOut = false;

    @Override
    public void onAttach(Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
        // mActivity is later used by createTwinningRelation to get the current device ID; when the
        // context is not an Activity, the fragment's host activity is used instead.
        if (context instanceof Activity){
            mActivity =(Activity) context;
        }else{
            mActivity = getActivity();
        }
        NSLog.i(TAG, "onAttach", ">> Complete <<");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loading_layout);
        editTextSyncCodeOne = view.findViewById(R.id.editTextSyncCodeOne);
        editTextSyncCodeTwo = view.findViewById(R.id.editTextSyncCodeTwo);
        editTextSyncCodeThree = view.findViewById(R.id.editTextSyncCodeThree);
        editTextSyncCodeFour = view.findViewById(R.id.editTextSyncCodeFour);
        editTextSyncCodeFive = view.findViewById(R.id.editTextSyncCodeFive);
        buttonContinue = view.findViewById(R.id.buttonContinue);
        cancelButton = view.findViewById(R.id.numbersync_fragment_sync_watch_btn_cancel);
        // Continue starts disabled; enableDisableContinueButton re-checks it after every edit in
        // any box.
        buttonContinue.setEnabled(false);
        // Each watcher keeps its own box so afterTextChanged can switch on that box's id and
        // decide where focus moves.
        editTextSyncCodeOne.addTextChangedListener(new GenericTextWatcher(editTextSyncCodeOne));
        editTextSyncCodeTwo.addTextChangedListener(new GenericTextWatcher(editTextSyncCodeTwo));
        editTextSyncCodeThree.addTextChangedListener(new GenericTextWatcher(editTextSyncCodeThree));
        editTextSyncCodeFour.addTextChangedListener(new GenericTextWatcher(editTextSyncCodeFour));
        editTextSyncCodeFive.addTextChangedListener(new GenericTextWatcher(editTextSyncCodeFive));
        // Context and device ID must be set before the retry setup below, because the SVC1046
        // branch sends the watch request with mDeviceId.
        mContext = getContext();
        mDeviceId = NumberSyncUtil.getDeviceId(mContext);

        // The failure record comes from the host activity's intent as a parcelable inside a named
        // bundle extra; if the bundle is missing, the field keeps its initial null.
        Intent fnNumberSyncFailedDataExtras = getActivity().getIntent();
        if (fnNumberSyncFailedDataExtras != null) {
            Bundle bundle = fnNumberSyncFailedDataExtras.getBundleExtra("fnNumberSyncFailedApiDataModelBundle");
            if (bundle != null) {
                fnNumberSyncFailedApiData  = bundle.getParcelable("fnNumberSyncFailedApiDataModel");
            } else {
                NSLog.i(TAG, "onViewCreated", "fnNumberSyncFailedDataExtras is null");
            }
        } else {
            fnNumberSyncFailedApiData = null;
        }

        // Runs after the boxes, watchers and Continue button are in place, so a restored code
        // passes through the watchers and enables Continue at once.
        initiateRetryEventForCreateTwinningApi();
        cancelEvent();
        initUI();
        initResponsehandlers();
    }

    /**
     * Resumes after a failure. For error SVC1046 the code is requested again from the watch. For
     * any other error the previous code is put back in the boxes. This runs again after a token
     * refresh and after a first timeout, but it does not resend the request itself; callers that
     * need a resend start it afterwards.
     */
    private void initiateRetryEventForCreateTwinningApi() {
        if (fnNumberSyncFailedApiData != null) {
            String errorID = fnNumberSyncFailedApiData.getErrorID();
            previousTacCode = fnNumberSyncFailedApiData.getPreviousTacCode();
            NSLog.i(TAG, "initiateRetryEventForCreateTwinningApi", "fnNumberSyncFailedApiData not null,"+ " errorCode: "+ errorID + " previousTacCode: "+ previousTacCode);
            if (errorID.equals("SVC1046")) {
                NSLog.i(TAG, "initiateRetryEventForCreateTwinningApi", "errorCode SVC1046, sending request to watch for tac code");
                NumberSyncWearableCommunicator.sendNumberSyncSetupReq(mDeviceId, true);
            } else {
                NSLog.i(TAG, "initiateRetryEventForCreateTwinningApi", "setting previousTacCode to UI: " + previousTacCode);
                setTACCodeUI(previousTacCode);
            }
        } else {
            previousTacCode = "";
            NSLog.i(TAG, "initiateRetryEventForCreateTwinningApi", "fnNumberSyncFailedApiData is null");
        }
    }


    /**
     * Cancel goes to the Bluetooth-disconnected screen when the watch is not connected by
     * Bluetooth, and otherwise to the eSIM profile screen.
     */
    private void cancelEvent() {
        NSLog.i(TAG, "cancelEvent", ">> Enter");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSLog.i(TAG, "cancelButton OnClick", ">> Hit <<");
                SALogUtil.insertSALog("NSYN004", "NSYN0009",
                        "Cancel");
                if (!WatchfaceUtils.isDeviceConnectedByBT(getActivity())) {
                    Navigator.startSecondLvlFragment(getActivity(), BTDisconnectedMobilePlanFragment.class);
                } else {
                    NumberSyncUtil.gotoEsimProfileScreen(mContext, mDeviceId);
                }
                // Runs after the next screen has been started, and closes the activities on the
                // number-sync back stack, including this one.
                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();
            }
        });
        NSLog.i(TAG, "cancelEvent", ">> Complete <<");
    }

    /**
     * Continue is the single entry for activation; the timeout retry and the token refresh both
     * re-enter it through performClick.
     */
    private void initUI() {

        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NSLog.i(TAG, "buttonContinue.setOnClickListener", "Replacing with SyncCompletedFragment");
                SALogUtil.insertSALog("NSYN004", "NSYN0008", "Continue", "1");
                // The loading view stays up until a failure path hides it or the flow leaves this
                // screen.
                showLoading(true);
                NSLog.i(TAG, "startHaloSDKAuth", "Starting Halo SDK Authentication process:");
                initNumberSyncAuthentication();
                // With stored auth info the call skips authentication and sends one "Refresh"
                // token built from the stored refresh token, FQDN URL, token endpoint and client
                // ID.
                if (NumberSyncUtil.isAuthInfoExist(numberSyncAuthentication)) {
                    List<TwinningToken> numberSyncCreateTwinningRelationInputDataTokens = new ArrayList<>();
                    numberSyncCreateTwinningRelationInputDataTokens.add(new TwinningToken("Refresh", numberSyncAuthentication.getRefreshToken(),
                            numberSyncAuthentication.getFqdnUrl(), numberSyncAuthentication.getTokenEndpoint(),
                            com.samsung.android.numbersync.common.NumberSyncUtil.getClientId(mContext)));
                    createTwinningRelation(numberSyncCreateTwinningRelationInputDataTokens);
                } else {
                    // Without stored info, full authentication runs and its result comes back
                    // through onComplete, which builds the same token list.
                    numberSyncAuthentication.authenticate();
                }
            }
        });
    }

    /**
     * Builds the authentication object on first use only and reuses it afterwards; this fragment
     * is passed as its completion listener, and any exception from the constructor is only logged.
     */
    private void initNumberSyncAuthentication() {
        NSLog.i(TAG, "initNumberSyncAuthentication", ">> Enter");
        if (numberSyncAuthentication == null) {
            NSLog.i(TAG, "initNumberSyncAuthentication", "numberSyncAuthentication is null");
            try {
                numberSyncAuthentication = new NumberSyncAuthentication(getContext(), this);
            } catch (Exception exception) {
                NSLog.i(TAG, "initNumberSyncAuthentication", "Exception in creating NumberSyncAuthentication instance " + exception.getMessage());
            }
        } else {
            NSLog.i(TAG, "initNumberSyncAuthentication", "numberSyncAuthentication is not null");
        }

    }

    /**
     * Used after a 401. On a device OS older than the SDK's minimum, it hides the loading view and
     * shows a toast with no retry. Otherwise it asks for a refresh, whose result arrives in
     * onSuccessRefreshTokenUpdate or onFailedRefreshTokenUpdate.
     */
    private void updateToken() {
        NSLog.i(TAG, "updateToken", ">> Enter");
        boolean isDeviceOsOlderThanHaloSDKMinVersion = NumberSyncUtil.isDeviceOsOlderThanHaloSDKMinVersion();
        NSLog.i(TAG, "updateToken", "isDeviceOsOlderThanHaloSDKMinVersion: " + isDeviceOsOlderThanHaloSDKMinVersion);
        if (isDeviceOsOlderThanHaloSDKMinVersion) {
            showLoading(false);
            Toast.makeText(getActivity(), "Please upgrade your device to enjoy this feature", Toast.LENGTH_LONG).show();
        } else {
            initNumberSyncAuthentication();
            numberSyncAuthentication.updateRefreshToken(this);
        }
        NSLog.i(TAG, "updateToken", ">> Complete <<");
    }

    @Override
    public void onSuccessRefreshTokenUpdate(NumberSyncUpdateTokenInfo numberSyncUpdateTokenInfo) {
        // Deregisters first, so each refresh gets one callback here; updateToken registers again
        // by passing this fragment to updateRefreshToken.
        numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        NSLog.i(TAG, "onSuccessRefreshTokenUpdate", ">> Enter");
        NSLog.i(TAG, "onSuccessRefreshTokenUpdate", "accessToken received: " + (numberSyncUpdateTokenInfo.access_token != null));
        NSLog.i(TAG, "onSuccessRefreshTokenUpdate", "refreshToken received: " + (numberSyncUpdateTokenInfo.refresh_token != null));
        // Replaces the static request headers in RestApiConfig with the new bearer access token,
        // so the activation call that follows uses it.
        RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " + numberSyncUpdateTokenInfo.access_token, 6000, "", SharedCommonUtils.getIMEI(getContext()));
        // The failure record from the 401 is still set, so this restores the code or asks the
        // watch again before Continue is clicked.
        initiateRetryEventForCreateTwinningApi();
        buttonContinue.performClick();
    }

    @Override
    public void onFailedRefreshTokenUpdate(NumberSyncUpdateTokenFailedInfo failureInfo) {
        // A failed refresh falls back to a full authentication run.
        numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        NSLog.i(TAG, "onFailedRefreshTokenUpdate", ">> Enter");
        numberSyncAuthentication.initiateAuthenticationAfterUpdateTokenFailure();
    }

    /**
     * GONE, not INVISIBLE, so a hidden loading view takes no space in the layout.
     */
    private void showLoading(boolean show) {
        NSLog.i(TAG, "showLoading", "isVisible: " + show);
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host manager deliver the watch's code replies to the handler below; onDestroyView
     * removes it again.
     */
    private void initResponsehandlers() {
        NSLog.i(TAG, "initResponsehandlers", ">> Enter");
        HostManagerInterface.getInstance().setNymberSyncWearableTACResListener(mWearableTACCodeResponseHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
        NSLog.i(TAG, "onStart", ">> Enter");
        // Hides the base fragment's app bar each time the fragment starts.
        if(getAppBarLayout()!= null){
            getAppBarLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        NSLog.i(TAG, "onAttach", ">> Enter");

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment framework adds the view to the container.
        return inflater.inflate(R.layout.fragment_sync_watch, container, false);
    }

    @Override
    public void onDestroyView() {
        NSLog.i(TAG, "onDestroyView", ">> Enter");
        super.onDestroyView();
        // Removing the listener stops code replies that arrive after the view is destroyed from
        // reaching boxes that no longer exist.
        HostManagerInterface.getInstance().removeNymberSyncWearableTACResListener(mWearableTACCodeResponseHandler);
        if(numberSyncAuthentication != null){
            numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        }

    }

    /**
     * Looks up the registry entry of the currently connected device for its name, then asks the
     * service to activate the relation with the code now in the boxes and the given tokens. The
     * result comes back through ActivateTwinningResponse.
     */
    private void createTwinningRelation(List<TwinningToken> tokens) {
        NSLog.i(TAG, "createTwinningRelation", ">> Enter");
        DeviceRegistryData deviceRegistryData = getDeviceRegistryDataByDeviceId(HostManagerUtils.getCurrentDeviceID(mActivity),getContext());
        String deviceName = deviceRegistryData.deviceName;
        NSLog.i(TAG, "createTwinningRelation", "deviceName: " + deviceName);
        // getCode reads the boxes at call time, so a retry sends whatever code was restored or
        // received from the watch.
        NumberSyncTwinning.activateRelation("",deviceName,true,
                new TwinningRelationActivationCode(getCode(), null, null),
                tokens, new ActivateTwinningResponse());
        NSLog.i(TAG, "createTwinningRelation", ">> Complete <<");
    }

    @Override
    public void onComplete(NumberSyncAuthInfo numberSyncAuthInfo, ErrorResponse errorResponse) {
        NSLog.i(TAG, "onComplete", "Access token has been received");
        // The error and success checks are independent; if both arguments are non-null, the
        // failure screen is started and activation is attempted as well.
        if (errorResponse != null) {
            NSLog.i(TAG, "onComplete", "onFailure was called with: " + errorResponse.getMessage());
            String authErrorType = NumberSyncUtil.getErrorTypeFromErrorResponse(errorResponse);
            NSLog.i(TAG, "onComplete", "authentication error type" + authErrorType);
            // The error type taken from the response is passed to the failure screen as an intent
            // extra.
            Navigator.startSecondLvlFragment(getActivity(), AuthenticationFailedFragment.class, intent ->
                    intent.putExtra("authErrorType", authErrorType));
        }
        if (numberSyncAuthInfo != null) {
            List<TwinningToken> numberSyncCreateTwinningRelationInputDataTokens = new ArrayList<>();
            numberSyncCreateTwinningRelationInputDataTokens.add(new TwinningToken("Refresh", numberSyncAuthInfo.refreshToken,
                    numberSyncAuthInfo.fqdnUrl, numberSyncAuthInfo.token_endpoint, com.samsung.android.numbersync.common.NumberSyncUtil.getClientId(mContext)));
            createTwinningRelation(numberSyncCreateTwinningRelationInputDataTokens);
        }
    }

    @Override
    public void onGettingNewAccessToken(NumberSyncAuthInfo accessInfo) {
        NSLog.i(TAG, "onGettingNewAccessToken", ">> Enter");
        // Points later REST calls at the FQDN from the authentication result and sets the bearer
        // header, then runs the retry setup and releases the authentication object.
        RestApiConfig.setBaseUrl(accessInfo.fqdnUrl);
        RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " + accessInfo.accessToken, 6000, "", SharedCommonUtils.getIMEI(getContext()));
        initiateRetryEventForCreateTwinningApi();
        numberSyncAuthentication.destroyNumberSyncAuthentication();
        NSLog.i(TAG, "onGettingNewAccessToken", ">> Complete <<");
    }

    /**
     * Handles the activation result: success opens the completed screen, and failure picks between
     * a timeout retry, a token refresh and the failure screen.
     */
    public class ActivateTwinningResponse implements RestApiCallback<TwinningRelation> {

        @Override
        public void onSuccess(TwinningRelation response) {
            // A null response returns with no navigation and no change to the loading view.
            if (response == null) {
                NSLog.i(TAG, "ActivateTwinningResponse.onSuccess: ", "response is null");
                return;
            }
            NSLog.i(TAG, "ActivateTwinningResponse.onSuccess: ", response.id + " "
                    + response.name + " " + response.primaryAddress + " " + response.secondaryAddress);

            // Stored authentication info is deleted before navigating to the completed screen.
            deleteAuthInfoOfHaloSdk();

            Navigator.startSecondLvlFragment(getActivity(),SyncCompletedFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("SECONDARY_ADDRESS", response.secondaryAddress);
                    // The completed screen is started with FLAG_ACTIVITY_NEW_TASK and receives the
                    // relation's secondary address.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            });
        }

        @Override
        public void onFailure(com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse errorResponse) {
            NSLog.i(TAG, "ActivateTwinningResponse.onFailure", String.format("Activate Twinning Response:\n%s", errorResponse.getMessage()));
            NSLog.i(TAG, "ActivateTwinningResponse.onFailure", "http error code: "+ errorResponse.getHttpCode());
            // The failure record holds the service's error ID, a fixed screen name and the code
            // that was just sent, so a retry can put that code back in the boxes.
            FNNumberSyncFailedApiDataModel fnNumberSyncFailedData = NumberSyncUtil.createTwinningRelationData(errorResponse.getErrorId(), "com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment.SyncWatchFragment", getCode());
            // Timeout is checked before the HTTP code, so a timeout never reaches the 401 branch.
            // For example, a first timeout retries at once; a second timeout in a row goes to the
            // failure screen marked as a timeout.
            if (errorResponse.isConnectionTimeoutError()) {
                NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnFailure", "Time out error");
                if (!isRetriedForTimeOut) {
                    isRetriedForTimeOut = true;
                    // The record must be stored before the retry setup runs, because that setup
                    // reads this field to restore the code or ask the watch for a new one.
                    fnNumberSyncFailedApiData =  fnNumberSyncFailedData;
                    initiateRetryEventForCreateTwinningApi();
                    buttonContinue.performClick();
                } else {
                    NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnFailure", "Time out error -- already retried once");
                    isRetriedForTimeOut = false;
                    fnNumberSyncFailedData.setConnectionTimeoutError(true);
                    NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedData);
                }
            } else if (errorResponse.getHttpCode() == 401) {
                NSLog.i(TAG, "ActivateTwinningResponse.OnFailure" , "got invalid token error");
                // Stored so that, after the refresh, onSuccessRefreshTokenUpdate can restore the
                // code before clicking Continue again; the loading view stays up through the
                // refresh.
                fnNumberSyncFailedApiData = fnNumberSyncFailedData;
                updateToken();
            }  else {
                // Any other error hides the loading view and opens the failure screen with the
                // record.
                showLoading(false);
                NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedData);
            }
        }
    }


    /**
     * Returns the first registry row for the device ID, or null when the ID is null or no row
     * matches.
     */
    private DeviceRegistryData getDeviceRegistryDataByDeviceId(String deviceId, Context context) {
        DeviceRegistryData data = null;
        if (deviceId != null) {
            RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
            List<DeviceRegistryData> devices = registryDbManager.queryDevicebyDeviceIdRegistryData(deviceId, context);
            if (devices != null && devices.size() > 0) {
                data = devices.get(0);
            } else {
                NSLog.i(TAG, "getDeviceRegistryDataByDeviceId: ", "devices value is null or empty ");
            }
        } else {
            NSLog.i(TAG, "getDeviceRegistryDataByDeviceId: ", "deviceId is null");
        }
        NSLog.i(TAG, "getDeviceRegistryDataByDeviceId", "deviceId [" + deviceId + "], data [" + data + "]");
        return data;
    }

    /**
     * Joins the boxes in order, so boxes "1","2","3","4","5" give "12345". Empty boxes add
     * nothing, but Continue is enabled only when every box holds one character.
     */
    private String getCode() {
        String editTextSyncCodeOneStr = editTextSyncCodeOne.getText().toString();
        String editTextSyncCodeTwoStr = editTextSyncCodeTwo.getText().toString();
        String editTextSyncCodeThreeStr = editTextSyncCodeThree.getText().toString();
        String editTextSyncCodeFourStr = editTextSyncCodeFour.getText().toString();
        String editTextSyncCodeFiveStr = editTextSyncCodeFive.getText().toString();
        NSLog.d(TAG, "getCode: ", "returning: " + editTextSyncCodeOneStr + editTextSyncCodeTwoStr + editTextSyncCodeThreeStr + editTextSyncCodeFourStr + editTextSyncCodeFiveStr);
        return editTextSyncCodeOneStr + editTextSyncCodeTwoStr + editTextSyncCodeThreeStr + editTextSyncCodeFourStr + editTextSyncCodeFiveStr;
    }

    private String getPrimaryDeviceCtnId() {
        // Uses the number of the selected phone SIM of the primary device
        String primaryDeviceCtnId = eSIMUtil.getSelectedPhoneSim(getContext(), NumberSyncUtil.getDeviceId(getContext())).getSimNumber();
        NSLog.i(TAG, "getPrimaryDeviceCtnId", "getPrimaryDeviceCtnId was called & primaryDeviceCtnId: " + primaryDeviceCtnId);
        return primaryDeviceCtnId;
    }

    /**
     * Enabled only when every box holds exactly one character; for example, lengths 1,1,0,1,1 keep
     * Continue disabled.
     */
    private void enableDisableContinueButton() {
        int oneCodelength = editTextSyncCodeOne.getText().length();
        int twoCodelength = editTextSyncCodeTwo.getText().length();
        int threeCodelength = editTextSyncCodeThree.getText().length();
        int fourCodelength = editTextSyncCodeFour.getText().length();
        int fiveCodelength = editTextSyncCodeFive.getText().length();

        if (oneCodelength == 1 && twoCodelength == 1 && threeCodelength == 1 && fourCodelength == 1 && fiveCodelength == 1) {
            buttonContinue.setEnabled(true);
            NSLog.i(TAG, "enableDisableContinueButton", "buttonContinue has enabled");
        } else {
            buttonContinue.setEnabled(false);
            NSLog.i(TAG, "enableDisableContinueButton", "buttonContinue has disabled");
        }
    }

    /**
     * Each setText fires that box's watcher, so focus moves forward box by box, and after the
     * fifth box Continue is enabled. A null or wrong-length code leaves the boxes as they were and
     * shows a toast.
     */
    private void setTACCodeUI(String code) {
        if (code != null && code.length() == TAC_LENGTH ) {
            editTextSyncCodeOne.setText(String.valueOf(code.charAt(0)));
            editTextSyncCodeTwo.setText(String.valueOf(code.charAt(1)));
            editTextSyncCodeThree.setText(String.valueOf(code.charAt(2)));
            editTextSyncCodeFour.setText(String.valueOf(code.charAt(3)));
            editTextSyncCodeFive.setText(String.valueOf(code.charAt(4)));
            NSLog.i(TAG, "setTACCodeUI", "TAC Code set complete : " + code);
        } else {
            NSLog.i(TAG, "setTACCodeUI", "TAC is invalid : " + code);
            Toast.makeText(getContext(), "Invalid TAC", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One watcher per box: it moves focus forward when the box gets a character and back when it
     * is emptied, then re-checks Continue.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {

            // Only a non-empty box is logged, so deleting a character records no input event.
            if (editable.toString().length() > 0) {
                NSLog.i(TAG, "afterTextChanged", String.valueOf(editable.toString().charAt(0)));
                SALogUtil.insertSALog("NSYN004", "NSYN0007", "Code input");
            }

            String text = editable.toString();
            switch (view.getId()) {
                // The first box never moves focus back and the fifth never moves it forward,
                // because those boxes are the ends of the row.
                case R.id.editTextSyncCodeOne:
                    if (text.length() == 1) {
                        editTextSyncCodeTwo.requestFocus();
                    }
                    break;

                 case R.id.editTextSyncCodeTwo:
                     if (text.length() == 1) {
                         editTextSyncCodeThree.requestFocus();
                     } else if (text.length() == 0) {
                         editTextSyncCodeOne.requestFocus();
                     }
                     break;
                case R.id.editTextSyncCodeThree:
                    if (text.length() == 1) {
                        editTextSyncCodeFour.requestFocus();
                    } else if (text.length() == 0) {
                        editTextSyncCodeTwo.requestFocus();
                    }
                    break;

                case R.id.editTextSyncCodeFour:
                    if (text.length() == 1) {
                        editTextSyncCodeFive.requestFocus();
                    } else if (text.length() == 0) {
                        editTextSyncCodeThree.requestFocus();
                    }
                    break;

                case R.id.editTextSyncCodeFive:
                    if (text.length() == 0) {
                        editTextSyncCodeFour.requestFocus();
                    }
                    break;
            }

            enableDisableContinueButton();
        }

        /**
         * Left empty; all the work happens in afterTextChanged once the edit is applied.
         */
        public void beforeTextChanged(CharSequence charSequence, int start, int count,int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before,int count) {
        }

    }

    /**
     * Runs on the main looper so the code reply can update the boxes on the UI thread. Only
     * message 9998 is handled: its "tacCode" string goes to setTACCodeUI, and a null code ends in
     * the invalid-code toast.
     */
    private Handler mWearableTACCodeResponseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 9998) {
                NSLog.i(TAG, "mWearableTACCodeResponseHandler", ">> Enter");
                Bundle bundle = msg.getData();
                String tacCode = bundle.getString("tacCode");
                NSLog.i(TAG, "mWearableTACCodeResponseHandler", "TAC Code : " + tacCode);
                setTACCodeUI(tacCode);

                // Drops any queued copies of the same message, so a code already applied is not
                // handled again.
                mWearableTACCodeResponseHandler.removeMessages(9998);
                NSLog.i(TAG, "mWearableTACCodeResponseHandler", "<< Leave");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Called only after a successful activation.
     */
    private void deleteAuthInfoOfHaloSdk() {
        numberSyncAuthentication.deleteAuthInfo();
    }
}
