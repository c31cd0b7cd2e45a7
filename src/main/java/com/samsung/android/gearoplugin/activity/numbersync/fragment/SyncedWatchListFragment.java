/*
 * Shows the watches linked to this phone's number as twinning relations fetched from a REST
 * service, and lets the user switch a relation on or off, remove it, or start adding a new watch.
 * On resume the list is fetched, setData turns the result into SyncedWatch rows, and
 * loadRecyclerView redraws the list, its header and the sync button. The watch's own number
 * arrives through a main-thread Handler and is matched against relation addresses in setData, so
 * it only counts for list loads that finish after it is stored. Every REST callback handles
 * failure the same way: the first timeout retries the call, an HTTP 401 refreshes the token and
 * then replays the call, and any other error opens the failure screen. The state behind this is
 * shared: fnNumberSyncFailedApiData holds the single pending call to replay, and one
 * isRetriedForTimeOut flag serves all four callbacks.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.activity.numbersync.common.CustomDialog;
import com.samsung.android.gearoplugin.activity.numbersync.common.FNNumberSyncDataConnectionDialog;
import com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch.SyncedWatch;
import com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch.SyncedWatchAdapter;
import com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch.SyncedWatchContract;
import com.samsung.android.gearoplugin.activity.numbersync.eventhandler.TermsAndConditionEventListener;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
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
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.Eligibility;
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.GetTwinningRelationEligibilityResponseBody;
import com.samsung.android.numbersync.restapimanager.gettwinningrelations.GetTwinningRelationsResponseBody;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements the adapter contract for per-row toggle and remove, the terms-and-conditions dialog
 * listener and both authentication listeners, so every one of these callbacks lands on this
 * instance and can read and change its shared fields.
 */
public class SyncedWatchListFragment extends BaseFragment implements SyncedWatchContract, TermsAndConditionEventListener,
        AuthCompletionListener, UpdateRefreshTokenListener {

    private static final String TAG = "SyncedWatchListFragment";
    /**
     * Captured in onCreate and read later by the Cancel click handler and the disconnect handler,
     * which run after the fragment is set up.
     */
    private Context mContext;
    /**
     * Caps the rows. setData keeps only the first MAX_SYNCED_WATCHES relations, and
     * checkSyncWatchButtonState disables the sync button once the count reaches the cap. Example:
     * 7 relations from the server give 5 rows and a disabled button.
     */
    private static int MAX_SYNCED_WATCHES = 5;
    private Button syncWatchButton;
    /**
     * Holds the latest list request so onDestroyView can cancel it. Each getSyncedWatchList call
     * overwrites it, so only the most recent request is cancelled.
     */
    private Call<GetTwinningRelationsResponseBody> getTwinningRelationsRetrofitCall;
    private TextView syncedWatchesNumberText;
    private TextView noWatchSyncedTextView;
    private RecyclerView deviceListRecyclerView;
    private LinearLayout listViewLoadingLayout;
    /**
     * Backs the adapter. The indexes the adapter passes to removeFromSyncedWatchList and
     * updateStatus, and the indexes the delete and update callbacks capture, all point into this
     * list.
     */
    private ArrayList<SyncedWatch> deviceInfoList;
    private SyncedWatchAdapter syncedWatchAdapter;
    private Button cancelButton;
    /**
     * Stored so the agree and cancel handlers can dismiss the same dialog that
     * showUserTCAgreementPopup opened.
     */
    private CustomDialog userTCAgreementDialog;
    /**
     * Set from the first eligibility entry on success and opened in a browser by
     * onClickTermsAndConditionText.
     */
    private String tcUrl;
    private String mDeviceId;
    /**
     * Minimum length connectedSecondaryDeviceCtn must reach before a suffix match in setData
     * counts. Any address ends with an empty or very short string, so without this check every
     * relation would match.
     */
    private final int LEAST_CTN_ID_LENGTH = 10;
    private TextView phoneNumberTextView;
    private TextView phoneModelTextView;
    /**
     * Created lazily by updateToken and reused for later refreshes. onDestroyView uses it only to
     * deregister its listener.
     */
    private NumberSyncAuthentication numberSyncAuthentication;
    /**
     * Held only so onDestroyView can cancel an eligibility request that is still in flight.
     */
    private Call<GetTwinningRelationEligibilityResponseBody> twinningRelationEligibilityRetrofitCall;
    /**
     * Progress layout of the row the user last acted on, set by removeFromSyncedWatchList or
     * updateStatus. Until then it is null, and listItemViewShowLoading does nothing.
     */
    private LinearLayout itemLoadingLayout;
    /**
     * The one pending call to replay. It comes from the intent extras or from a failure callback,
     * handleRetryEvents dispatches it by type and clears it, and a failure during the replay can
     * set a new one.
     */
    private FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = null;
    /**
     * Watch number reported through mWearableNumberResponseHandler. It stays null until that
     * message arrives, and setData turns null into an empty string, which the length check then
     * rejects.
     */
    private String connectedSecondaryDeviceCtn;
    /**
     * One flag shared by the list, delete, update and eligibility callbacks. The first timeout
     * sets it and retries; the next timeout clears it and shows the failure screen; any success
     * clears it. Example: the list call times out (false to true, retry), the retry times out
     * (true to false, failure screen).
     */
    private boolean isRetriedForTimeOut = false;
    @Override
    public void onAttach(Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list for each created view, so rows from an earlier view are not carried over
        // before the next fetch fills it.
        deviceInfoList = new ArrayList<>();
        NSLog.i(TAG, "onViewCreated", "devieID: " + mDeviceId);
        syncedWatchesNumberText = view.findViewById(R.id.synced_watches_text_view);
        noWatchSyncedTextView = view.findViewById(R.id.no_watch_synced_text_view);
        syncWatchButton = view.findViewById(R.id.button_sync_watch);
        deviceListRecyclerView = view.findViewById(R.id.watch_list_recycler_view);
        listViewLoadingLayout = view.findViewById(R.id.watch_list_loading_layout);
        cancelButton = view.findViewById(R.id.buttonCancel);
        phoneNumberTextView = view.findViewById(R.id.phone_number_text_view);
        phoneModelTextView = view.findViewById(R.id.phone_model_text_view);
        // The activity's intent may carry a failed call to replay. It stays pending until
        // handleRetryEvents runs after the list loads or fails.
        Intent intent = getActivity().getIntent();
        if (intent != null && getActivity().getIntent().getExtras() != null) {
            fnNumberSyncFailedApiData = intent.getExtras().getParcelable("fnNumberSyncFailedApiDataModel");
        }
        cancelEvent();
        setPhoneNumberInTextView();
        setPhoneModelInTextView();
        // The list spinner stays up until loadRecyclerView or the generic failure branch hides it.
        listViewShowLoading(true);
        syncWatchButton.setEnabled(false);
        initUI();
        initResponsehandlers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreate", ">> Enter");
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mDeviceId = NumberSyncUtil.getDeviceId(getContext());
        NSLog.i(TAG, "onCreate", "adding MobilePlanSyncedWatchListFragment to addExcludedClassForDisconnection list");
        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(SyncedWatchListFragment.class);
        NSLog.i(TAG, "onCreate", ">> Complete <<");
    }

    @Override
    public void onStart() {
        NSLog.i(TAG, "onStart", ">> Enter");
        super.onStart();
        if (getAppBarLayout() != null) {
            getAppBarLayout().setVisibility(View.GONE);
        }
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        NSLog.i(TAG, "onStart", ">> Complete <<");
    }

    @Override
    public void onStop() {
        NSLog.i(TAG, "onStop", ">> Enter");
        super.onStop();
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        NSLog.i(TAG, "onStop", ">> Complete <<");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_synced_watch_list, container, false);
        NSLog.i(TAG, "onCreateView", ">> Complete <<");
        requireActivity().getOnBackPressedDispatcher().addCallback(this, NumberSyncUtil.getDefaultBackButtoncallback(getActivity(), mDeviceId));
        return rootView;
    }

    @Override
    public void onResume() {
        NSLog.i(TAG, "onResume", ">> Enter");
        super.onResume();
        checkNetworkStatus();
        NSLog.i(TAG, "onResume", ">> Complete <<");
    }

    /**
     * Either shows the data-connection dialog, whose Retry button runs this check again (and can
     * show a new dialog), or, when the dialog is not needed, fetches the list.
     */
    private void checkNetworkStatus() {
        NSLog.i(TAG, "checkNetworkStatus", ">> Enter");
        if (FNNumberSyncDataConnectionDialog.needToDisplayDataConnectionDialog(getContext())) {
            NSLog.i(TAG, "checkNetworkStatus", "needToDisplayDataConnectionDialog TRUE");

            FNNumberSyncDataConnectionDialog fnNumberSyncDataConnectionDialog = new FNNumberSyncDataConnectionDialog(getContext());
            fnNumberSyncDataConnectionDialog.showDataConnectionDialog();
            fnNumberSyncDataConnectionDialog.setOnRetryClickListener(view -> {
                NSLog.i(TAG, "checkNetworkStatus", "setOnRetryClickListener pressed");
                checkNetworkStatus();
            });
        } else {
            NSLog.i(TAG, "checkNetworkStatus", "needToDisplayDataConnectionDialog FALSE");
            getSyncedWatchList();
        }
        NSLog.i(TAG, "checkNetworkStatus", ">> Complete <<");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NSLog.i(TAG, "onDestroyView", ">> Enter");
        if (getTwinningRelationsRetrofitCall != null) {
            NSLog.i(TAG, "onDestroyView", "cancelling getTwinningRelationsRetrofitCall");
            getTwinningRelationsRetrofitCall.cancel();
        }
        if (twinningRelationEligibilityRetrofitCall != null) {
            NSLog.i(TAG, "onDestroyView", "cancelling twinningRelationEligibilityRetrofitCall");
            twinningRelationEligibilityRetrofitCall.cancel();
        }
        HostManagerInterface.getInstance().removeNumberSyncWearableNumberResListener(mWearableNumberResponseHandler);
        if (numberSyncAuthentication != null) {
            numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        }
        NSLog.i(TAG, "onDestroyView", ">> Complete <<");
    }

    /**
     * Wires Cancel. With no Bluetooth link it opens the disconnected screen, otherwise the eSIM
     * profile screen, and in both cases it then finishes the number-sync back stack. Navigation
     * starts before that stack is finished.
     */
    private void cancelEvent() {
        NSLog.i(TAG, "cancelEvent", ">> Enter");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSLog.i(TAG, "cancelButton OnClick", ">> Hit <<");
                SALogUtil.insertSALog("NSYN003", "NSYN0006", "Cancel");
                if (!WatchfaceUtils.isDeviceConnectedByBT(getActivity())) {
                    Navigator.startSecondLvlFragment(getActivity(), BTDisconnectedMobilePlanFragment.class);
                } else {
                    NumberSyncUtil.gotoEsimProfileScreen(mContext, mDeviceId);
                }
                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();
            }
        });
        NSLog.i(TAG, "cancelEvent", ">> Complete <<");
    }

    /**
     * Shows the number of the selected phone SIM, or blank text when that number is null.
     */
    private void setPhoneNumberInTextView() {
        NSLog.i(TAG, "setPhoneModelInTextView", "setting phone number");
        String primaryDeviceCtnId = getPrimaryDeviceCtnId();
        if(primaryDeviceCtnId != null) {
            phoneNumberTextView.setText(primaryDeviceCtnId);
        } else {
            phoneNumberTextView.setText("");
        }
    }

    private void setPhoneModelInTextView() {
        NSLog.i(TAG, "setPhoneModelInTextView", "setting phone mode name");
        phoneModelTextView.setText(SharedCommonUtils.getModelName());
    }

    /**
     * Starts the list request and keeps the call for cancellation. GetTwinningRelationsCallback
     * handles the result.
     */
    private void getSyncedWatchList() {
        NSLog.i(TAG, "getSyncedWatchList", "calling getSyncedWatchList");
        getTwinningRelationsRetrofitCall = NumberSyncTwinning.getSyncedWatchList(new GetTwinningRelationsCallback());
    }

    /**
     * With no relations yet, the sync button first requests eligibility so the terms dialog can be
     * shown; with at least one relation it goes straight to setup. It also asks the watch for its
     * number, which setData needs for matching.
     */
    private void initUI() {
        NSLog.i(TAG, "initUI", ">> Enter");
        syncWatchButton.setOnClickListener(view-> {
            NSLog.i(TAG, "syncWatchButton.setOnClickListener", "Sync Watch button tapped.");
            SALogUtil.insertSALog("NSYN003", "NSYN0005", "Sync watch");
            if(deviceInfoList.isEmpty()) {
                NSLog.i(TAG, "initUI", "No twinning relationship");
                getTwiningRelationEligibility();
            } else {
                NSLog.i(TAG, "initUI", deviceInfoList.size() + " twinning relationship");
                initSyncWatchFragment();
            }
        });
        NumberSyncWearableCommunicator.sendWearableNumberRequestFromApp(mDeviceId);
        NSLog.i(TAG, "initUI", ">> Complete <<");
    }

    /**
     * Keeps the call for cancellation. GetTwinningRelationEligibilityCallback handles the result.
     */
    private void getTwiningRelationEligibility() {
        NSLog.i(TAG, "getTwiningRelationEligibility", "getTwiningRelationEligibility is called");
        twinningRelationEligibilityRetrofitCall = NumberSyncTwinning.getTwinningRelationEligibility("", new GetTwinningRelationEligibilityCallback());
    }

    /**
     * Tells the watch that setup is starting, then opens SyncWatchFragment. It is reached from the
     * sync button when relations exist, or after the user agrees to the terms.
     */
    private void initSyncWatchFragment() {
        NSLog.i(TAG, "initSyncWatchFragment", "Replacing with SyncWatchFragment");
        NumberSyncWearableCommunicator.sendNumberSyncSetupReq(mDeviceId, true);
        Navigator.startSecondLvlFragment(getActivity(), SyncWatchFragment.class);
    }

    /**
     * Registers the Handler that receives the watch number. It is removed in onDestroyView.
     */
    private void initResponsehandlers() {
        NSLog.i(TAG, "initResponsehandlers", ">> Enter");
        HostManagerInterface.getInstance().setNumberSyncWearableNumberResListener(mWearableNumberResponseHandler);
    }

    /**
     * Toggles only the whole-list spinner. Row spinners go through listItemViewShowLoading.
     */
    private void listViewShowLoading(boolean isVisible) {
        NSLog.i(TAG, "listViewShowLoading", "isVisible: " +isVisible);
        if (isVisible) {
            listViewLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            listViewLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replays a failed delete by finding the pending relation id in the current rows. If that
     * relation is no longer listed, nothing is sent. Because the rows must already be loaded, this
     * only does useful work after a list load.
     */
    private void initiateRetryDeleteOperation() {
        if (fnNumberSyncFailedApiData == null) {
            NSLog.i(TAG, "initiateRetryDeleteOperation", "fnNumberSyncFailedApiData is null");
            return;
        }
        String targetTwinningId = fnNumberSyncFailedApiData.getTwinningRelationId();
        if (NumberSyncUtil.isTargetDeviceExist(targetTwinningId, deviceInfoList)) {
            NSLog.i(TAG, "initiateRetryDeleteOperation", "target device is found in deviceInfoList");
            int targetDeviceIndex = NumberSyncUtil.getTargetDeviceIndex(
                    targetTwinningId, deviceInfoList);
            NumberSyncTwinning.deactivateRelation(getPrimaryDeviceCtnId(),
                    deviceInfoList.get(targetDeviceIndex).getTwinningRelationId(),
                    new DeletedTwinningRelationResponse(targetDeviceIndex));
        }
    }

    /**
     * Flips a status: "On" gives "Off", and any other value gives "On". A retried update sends the
     * opposite of the row's status, because only a successful update writes the row.
     */
    private String getUpdateStatus(String status) {
        return (status.equals(SyncedWatch.TwiningRelationStatus.On.toString())) ? SyncedWatch.TwiningRelationStatus.Off.toString(): SyncedWatch.TwiningRelationStatus.On.toString();
    }

    /**
     * Same lookup as the delete retry. The status sent is the flip of what the row currently
     * holds, and the index captured here goes to the new callback.
     */
    private void initiateRetryUpdateOperation() {
        if (fnNumberSyncFailedApiData == null) {
            NSLog.i(TAG, "initiateRetryDeleteOperation", "fnNumberSyncFailedApiData is null");
            return;
        }

        String targetTwinningId = fnNumberSyncFailedApiData.getTwinningRelationId();
        if (NumberSyncUtil.isTargetDeviceExist(targetTwinningId, deviceInfoList)) {
            NSLog.i(TAG, "initiateRetryUpdateOperation", "target device is found in deviceInfoList");
            int targetDeviceIndex = NumberSyncUtil.getTargetDeviceIndex(
                    targetTwinningId, deviceInfoList);
            String updatedRelationshipStatus = getUpdateStatus(deviceInfoList.get(targetDeviceIndex).getTwiningRelationStatus());
            NumberSyncTwinning.updateTwinningStatus(
                    deviceInfoList.get(targetDeviceIndex).getTwinningRelationId(),
                    updatedRelationshipStatus, new UpdateTwinningRelationCallback(targetDeviceIndex));
        }
    }

    /**
     * Dispatches the pending call by its type string, then clears it whether or not the type
     * matched, so each pending call is replayed at most once. An unknown type is dropped silently.
     */
    private void handleRetryEvents(boolean isFromGetTwinningRelationApionSuccess) {
        if (fnNumberSyncFailedApiData != null) {
            NSLog.i(TAG, "handleRetryEvents", "initiating retry action");
            if (fnNumberSyncFailedApiData.getRestApiType().equals("FnNumberSyncDeleteApi")) {
                NSLog.i(TAG, "handleRetryEvents", "starting retry event for delete api");
                initiateRetryDeleteOperation();
            } else if (fnNumberSyncFailedApiData.getRestApiType().equals("FnNumberSyncUpdateApi")) {
                NSLog.i(TAG, "handleRetryEvents", "starting retry event for update api");
                initiateRetryUpdateOperation();
            } else if (fnNumberSyncFailedApiData.getRestApiType().equals("FnNumberSyncTwinningRelationEligibilityApi")) {
                NSLog.i(TAG, "handleRetryEvents", "starting retry event for twinning relation eligibility api");
                getTwiningRelationEligibility();
            } else if (fnNumberSyncFailedApiData.getRestApiType().equals("FnNumberSyncGetTwinningList")) {
                // A list-success caller has just fetched the list, so a pending list retry would
                // only fetch it again and is skipped.
                if (!isFromGetTwinningRelationApionSuccess) {
                    NSLog.i(TAG, "handleRetryEvents", "starting retry event for get twinning relation list api");
                    getSyncedWatchList();
                } else {
                    NSLog.i(TAG, "handleRetryEvents", "isFromGetTwinningRelationApionSuccess: " + isFromGetTwinningRelationApionSuccess);
                }
            }
            // Cleared before any replayed call can fail. Its failure callback stores a new
            // descriptor if needed.
            fnNumberSyncFailedApiData = null;
        } else {
            NSLog.i(TAG, "handleRetryEvents", "fnNumberSyncFailedApiData is null");
        }
    }

    /**
     * Handles the list result. A timeout retries once through the shared flag, a 401 refreshes the
     * token, SVC1047 is treated as an empty list, and anything else opens the failure screen.
     */
    private class GetTwinningRelationsCallback implements RestApiCallback<List<TwinningRelation>> {

        @Override
        public void onSuccess(List<TwinningRelation> response) {
            NSLog.i(TAG, "GetTwinningRelationsCallback.OnSuccess",
                    "Watch List retrieved Successfully");
            syncWatchButton.setEnabled(true);
            isRetriedForTimeOut = false;
            setData(response);
            checkEmptyList();
            loadRecyclerView();

            handleRetryEvents(true);

            NumberSyncUtil.updateCacheAndShowFNNumberSyncNotification(response);

        }

        @Override
        public void onFailure(com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse error) {
            NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure",
                    String.format("Get watch list failed with error response:\n%s", error.getMessage()));
            NSLog.i(TAG, "GetTwinningRelationsCallback.onFailure", "http error code: " + error.getHttpCode());
            FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = NumberSyncUtil.getTwinningRelationsData(
                    error.getErrorId(), SyncedWatchListFragment.class.getName());
            if (error.isConnectionTimeoutError()) {
                NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "Time out error");
                // First timeout: stores the descriptor and replays it now. The list spinner stays
                // visible until the retry's result arrives.
                if (!isRetriedForTimeOut) {
                    isRetriedForTimeOut = true;
                    SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                    handleRetryEvents(false);
                } else {
                    NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "Time out error -- already retried once");
                    isRetriedForTimeOut = false;
                    fnNumberSyncFailedApiData.setConnectionTimeoutError(true);
                    NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
                }
            } else if (error.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
                NSLog.i(TAG, "GetTwinningRelationsCallback.OnFailure", "got invalid token error");
                SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                updateToken();
            } else if (error.getErrorId().equals("SVC1047")) {
                NSLog.i(TAG, "GetTwinningRelationsCallback.onFailure", "ErrorCodes SVC1047 is received, empty list loading");
                deviceInfoList.clear();
                checkEmptyList();
                loadRecyclerView();
                NumberSyncUtil.cancelFNNumberSyncNotification();
            } else {
                // Shows whatever rows are still held and hides the spinner before moving to the
                // failure screen.
                checkEmptyList();
                loadRecyclerView();
                listViewShowLoading(false);
                NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
            }
        }
    }

    /**
     * Remembers the row index the deactivate request was made for. The index is taken when the
     * request is sent, so success and failure both look up that position.
     */
    public class DeletedTwinningRelationResponse implements RestApiCallback<com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels.TwinningRelation> {
        int index;

        public DeletedTwinningRelationResponse(int index) {
            NSLog.i(TAG, "DeletedTwinningRelationResponse", "DeletedTwinningRelationResponse constructor has been called");
            this.index = index;
        }

        @Override
        public void onSuccess(com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels.TwinningRelation response) {
            NSLog.i(TAG, "DeletedTwinningRelationResponse: onSuccess", "Success response received");
            NSLog.i(TAG, "DeletedTwinningRelationResponse: onSuccess",
                    " ID: " + response.getId() + " primaryAddress: " + response.getPrimaryAddress() + " secondaryAddress" + response.getSecondaryAddress());
            isRetriedForTimeOut = false;
            deviceInfoList.remove(index);
            checkEmptyList();
            loadRecyclerView();
            listItemViewShowLoading(false);
            getSyncedWatchList();

        }

        @Override
        public void onFailure(com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse error) {
            NSLog.i(TAG, "onFailure", String.format("Delete relation error response:\n%s",
                    error.getMessage()));
            NSLog.i(TAG, "DeletedTwinningRelationResponse.onFailure", "http error code: " + error.getHttpCode());
            final FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = NumberSyncUtil.getDeleteTwinningRelationRetryEventData(error.getErrorId(),
                    deviceInfoList.get(index).getTwinningRelationId(), SyncedWatchListFragment.class.getName());
            if (error.isConnectionTimeoutError()) {
                NSLog.i(TAG, "DeletedTwinningRelationResponse.onFailure", "Time out error");
                if (!isRetriedForTimeOut) {
                    isRetriedForTimeOut = true;
                    SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                    handleRetryEvents(false);
                } else {
                    NSLog.i(TAG, "DeletedTwinningRelationResponse.onFailure", "Time out error -- already retried once");
                    isRetriedForTimeOut = false;
                    fnNumberSyncFailedApiData.setConnectionTimeoutError(true);
                    NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
                }
            } else if (error.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                NSLog.i(TAG, "DeletedTwinningRelationResponse.OnFailure", "got invalid token error");
                SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                updateToken();
            } else {
                listItemViewShowLoading(false);
                NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
            }
        }
    }

    /**
     * "On" saves the twinning state as true; every other status saves false. Both paths also
     * broadcast the saved state.
     */
    private void updateFNNumberSyncTwinningState(String twiningRelationStatus) {
        NSLog.i(TAG, "updateFNNumberSyncConnectionState", "state: " + twiningRelationStatus);
        if (twiningRelationStatus.equals(SyncedWatch.TwiningRelationStatus.On.toString())) {
            NumberSyncUtil.saveFNNumberSyncTwinningStateAndSendBroadcast(mDeviceId, true);
        } else {
            NumberSyncUtil.saveFNNumberSyncTwinningStateAndSendBroadcast(mDeviceId, false);
        }
    }

    /**
     * Rebuilds the rows from at most MAX_SYNCED_WATCHES relations and records whether the watch's
     * number belongs to one of them. A match saves registered=true and the twinning state from
     * that relation's status; with no match both are saved false. There is no break, so if several
     * relations match, the last one's status is what stays saved.
     */
    private void setData(List<TwinningRelation> response) {
        deviceInfoList.clear();
        boolean isWearableNumberFound = false;
        List<TwinningRelation> twinningRelations = new ArrayList<>();
        if (response.size() > MAX_SYNCED_WATCHES) {
            twinningRelations.addAll(response.subList(0, MAX_SYNCED_WATCHES));
        } else {
            twinningRelations.addAll(response);
        }
        for (TwinningRelation twinningRelation: twinningRelations) {
            deviceInfoList.add(new SyncedWatch(twinningRelation.getId(), twinningRelation.getName(), twinningRelation.getStatus()));

            // A null watch number becomes an empty string so endsWith cannot throw, and the length
            // check below then rejects it.
            if (connectedSecondaryDeviceCtn == null){
                connectedSecondaryDeviceCtn = "";
            }if (twinningRelation.getSecondaryAddress().endsWith(connectedSecondaryDeviceCtn) && connectedSecondaryDeviceCtn.length() >= LEAST_CTN_ID_LENGTH) {
                NSLog.i(TAG, "setData", "wearable number is found in connected watch list");
                NumberSyncUtil.saveFNNumberSyncRegisterStateAndSendBroadcast(mDeviceId, true);
                updateFNNumberSyncTwinningState(twinningRelation.getStatus());
                isWearableNumberFound = true;
            }
        }
        if (!isWearableNumberFound) {
            NSLog.i(TAG, "setData", "isWearableNumberFound: " + isWearableNumberFound);
            NumberSyncUtil.saveFNNumberSyncRegisterStateAndSendBroadcast(mDeviceId, false);
            NumberSyncUtil.saveFNNumberSyncTwinningStateAndSendBroadcast(mDeviceId, false);
        }


        NSLog.i(TAG, "setData", "Data has been set in deviceInfoList");
    }

    /**
     * Holds the row index the status update was sent for, so the callbacks can read and write that
     * row.
     */
    private class UpdateTwinningRelationCallback implements RestApiCallback<com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels.TwinningRelation> {

        private int index;

        UpdateTwinningRelationCallback(int index) {
            NSLog.i(TAG, "UpdateTwinningRelationCallback", "UpdateTwinningRelationCallback constructor has been called");
            this.index = index;
        }

        @Override
        public void onSuccess(com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels.TwinningRelation response) {
            deviceInfoList.get(index).setTwiningRelationStatus(response.getStatus());
            loadRecyclerView();
            listItemViewShowLoading(false);
            isRetriedForTimeOut = false;
            NSLog.i(TAG, "UpdateTwinningRelationCallback.OnSuccess", "Twinning status updated to "
                    + response.getStatus());
        }

        @Override
        public void onFailure(com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse error) {
            NSLog.i(TAG, "UpdateTwinningRelationCallback.OnFailure",
                    String.format("Twinning status updated failed due to %s", error.getMessage()));
            NSLog.i(TAG, "UpdateTwinningRelationCallback.onFailure", "http error code: " + error.getHttpCode());
            FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = NumberSyncUtil.getUpdateTwinningRelationRetryEventData(
                    error.getErrorId(), deviceInfoList.get(index).getTwinningRelationId(),
                    deviceInfoList.get(index).getTwiningRelationStatus(),
                    SyncedWatchListFragment.class.getName());
            if (error.isConnectionTimeoutError()) {
                NSLog.i(TAG, "UpdateTwinningRelationCallback.OnFailure", "Time out error");
                if (!isRetriedForTimeOut) {
                    isRetriedForTimeOut = true;
                    SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                    handleRetryEvents(false);
                } else {
                    NSLog.i(TAG, "UpdateTwinningRelationCallback.OnFailure", "Time out error -- already retried once");
                    isRetriedForTimeOut = false;
                    fnNumberSyncFailedApiData.setConnectionTimeoutError(true);
                    NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
                }

            } else if (error.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                NSLog.i(TAG, "UpdateTwinningRelationCallback.OnFailure", "got invalid token error");
                SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                updateToken();
            } else {
                listItemViewShowLoading(false);
                NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
            }
        }
    }

    /**
     * Takes the terms URL from the first entry of the result and opens the agreement dialog. That
     * dialog decides whether setup continues.
     */
    private class GetTwinningRelationEligibilityCallback implements RestApiCallback<List<Eligibility>> {

        @Override
        public void onSuccess(List<Eligibility> response) {
            tcUrl = response.get(0).getTcUrl();
            NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnSuccess", "tcUrl retrieved Successfully");
            NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnSuccess", "calling showUserTCAgreementPopup()");
            isRetriedForTimeOut = false;
            showUserTCAgreementPopup();
        }

        @Override
        public void onFailure(com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse error) {
            NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnFailure",
                    String.format("Get tcUrl failed with error response:\n%s", error.getMessage()));
            NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.onFailure", "http error code: " + error.getHttpCode());
            FNNumberSyncFailedApiDataModel fnNumberSyncFailedApiData = NumberSyncUtil.getTwinningRelationEligibilityRetryEventData(
                    error.getErrorId(), SyncedWatchListFragment.class.getName());
            if (error.isConnectionTimeoutError()) {
                NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnFailure", "Time out error");
                if (!isRetriedForTimeOut) {
                    isRetriedForTimeOut = true;
                    SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                    handleRetryEvents(false);
                } else {
                    NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnFailure", "Time out error -- already retried once");
                    isRetriedForTimeOut = false;
                    fnNumberSyncFailedApiData.setConnectionTimeoutError(true);
                    NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
                }
            } else if (error.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                NSLog.i(TAG, "GetTwinningRelationEligibilityCallback.OnFailure", "got invalid token error");
                SyncedWatchListFragment.this.fnNumberSyncFailedApiData = fnNumberSyncFailedApiData;
                updateToken();
            } else {
                NumberSyncUtil.gotoFailedScreenFragment(getActivity(), fnNumberSyncFailedApiData);
            }
        }
    }

    /**
     * Touching outside the dialog does not close it, so the user must choose. The outcome comes
     * back through the three TermsAndConditionEventListener methods on this fragment.
     */
    private void showUserTCAgreementPopup() {
        NSLog.i(TAG, "showUserTCAgreementPopup", ">> Enter");
        userTCAgreementDialog = new CustomDialog(getContext());
        userTCAgreementDialog.setTermsAndConditionsHandler(this);
        userTCAgreementDialog.setCanceledOnTouchOutside(false);
        userTCAgreementDialog.show();
        NSLog.i(TAG, "showUserTCAgreementPopup", ">> Complete <<");
    }

    /**
     * Swaps between the empty-state text and the list, and adds the count to the header when rows
     * exist. Example: 3 rows show the label followed by " (3)".
     */
    private void checkEmptyList() {
        NSLog.i(TAG, "checkEmptyList", ">> Enter");
        if(deviceInfoList.isEmpty()) {
            NSLog.i(TAG, "checkEmptyList", "deviceInfoList is empty");
            noWatchSyncedTextView.setVisibility(View.VISIBLE);
            deviceListRecyclerView.setVisibility(View.GONE);
            syncedWatchesNumberText.setText(getString(R.string.fragment_synced_watch_list_synced_watches_text_view_text));
        } else {
            noWatchSyncedTextView.setVisibility(View.GONE);
            deviceListRecyclerView.setVisibility(View.VISIBLE);
            syncedWatchesNumberText.setText(String.format("%s (%d)",
                    getString(R.string.fragment_synced_watch_list_synced_watches_text_view_text),
                    deviceInfoList.size()));
        }
        NSLog.i(TAG, "checkEmptyList", ">> Complete <<");
    }

    /**
     * Builds a new layout manager and adapter on every call instead of updating the old ones,
     * hands them the shared row list, hides the list spinner and recomputes the sync button.
     */
    private void loadRecyclerView() {
        NSLog.i(TAG, "loadRecyclerView", ">> Enter");
        deviceListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        syncedWatchAdapter = new SyncedWatchAdapter(this);
        deviceListRecyclerView.setAdapter(syncedWatchAdapter);
        syncedWatchAdapter.replaceItems(deviceInfoList);
        listViewShowLoading(false);
        checkSyncWatchButtonState();
        NSLog.i(TAG, "loadRecyclerView", ">> Complete <<");
    }

    /**
     * Example: 5 rows disable the button and 4 rows enable it. This can enable the button even
     * when onViewCreated had disabled it.
     */
    private void checkSyncWatchButtonState() {
        if (deviceInfoList.size() >= MAX_SYNCED_WATCHES) {
            syncWatchButton.setEnabled(false);
        } else {
            syncWatchButton.setEnabled(true);
        }
    }

    /**
     * Acts only on the row layout passed in by the last row action. Before any row action it does
     * nothing.
     */
    private void listItemViewShowLoading(boolean isVisible) {
        NSLog.i(TAG, "listItemViewShowLoading", "isVisible: " +isVisible);
        if (itemLoadingLayout != null) {
            if (isVisible) {
                itemLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                itemLoadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void removeFromSyncedWatchList(int index, LinearLayout view) {
        itemLoadingLayout = view;
        NSLog.i(TAG, "removeFromSyncedWatchList", "index: " + index);
        SALogUtil.insertSALog("NSYN003", "NSYN0004", "Deactivate");
        NumberSyncTwinning.deactivateRelation(getPrimaryDeviceCtnId(),
                deviceInfoList.get(index).getTwinningRelationId(),
                new DeletedTwinningRelationResponse(index));
    }

    /**
     * Uses the number of the phone SIM selected for this device id. It is read fresh on each call
     * rather than cached.
     */
    private String getPrimaryDeviceCtnId() {
        String primaryDeviceCtnId = eSIMUtil.getSelectedPhoneSim(getContext(), mDeviceId).getSimNumber();
        NSLog.i(TAG, "getPrimaryDeviceCtnId", "getPrimaryDeviceCtnId was called & primaryDeviceCtnId: " + primaryDeviceCtnId);
        return primaryDeviceCtnId;
    }

    /**
     * On an OS below the required minimum it shows only a toast, and the pending call is then
     * never replayed. Otherwise it creates the authentication object once and requests a refresh;
     * the result arrives in onSuccessRefreshTokenUpdate or onFailedRefreshTokenUpdate.
     */
    private void updateToken() {
        NSLog.i(TAG, "updateToken", ">> Enter");
        boolean isDeviceOsOlderThanHaloSDKMinVersion = NumberSyncUtil.isDeviceOsOlderThanHaloSDKMinVersion();
        NSLog.i(TAG, "updateToken", "isDeviceOsOlderThanHaloSDKMinVersion: " + isDeviceOsOlderThanHaloSDKMinVersion);
        if (isDeviceOsOlderThanHaloSDKMinVersion) {
            Toast.makeText(getActivity(), "Please upgrade your device to enjoy this feature", Toast.LENGTH_LONG).show();
        } else {
            if (numberSyncAuthentication == null) {
                NSLog.i(TAG, "updateToken", "numberSyncAuthentication is null and creating numberSyncAuthentication object");
                numberSyncAuthentication = new NumberSyncAuthentication(getContext(), this);
            }
            numberSyncAuthentication.updateRefreshToken(this);
        }
        NSLog.i(TAG, "updateToken", ">> Complete <<");
    }

    @Override
    public void onComplete(NumberSyncAuthInfo accessTokenObj, ErrorResponse errorResponse) {
        NSLog.i(TAG, "onComplete", ">> Enter");
        if (accessTokenObj != null) {
            NSLog.i(TAG, "onComplete", "accessTokenObj has value");
            NumberSyncUtil.startUniquePeriodicWorkToRefreshSyncWatchList(getContext());
        }
    }

    @Override
    public void onGettingNewAccessToken(NumberSyncAuthInfo accessTokenObj) {
        NSLog.i(TAG, "onGettingNewAccessToken", ">> Enter");
        RestApiConfig.setBaseUrl(accessTokenObj.fqdnUrl);
        RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " +  accessTokenObj.accessToken, 6000,
                "", SharedCommonUtils.getIMEI(getContext()));
        handleRetryEvents(false);
        numberSyncAuthentication.destroyNumberSyncAuthentication();
        NSLog.i(TAG, "onGettingNewAccessToken", ">> Complete <<");
    }

    @Override
    public void onSuccessRefreshTokenUpdate(NumberSyncUpdateTokenInfo updateTokenInfo) {
        numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        NSLog.i(TAG, "onSuccessRefreshTokenUpdate", ">> Enter");
        NSLog.i(TAG, "onSuccessRefreshTokenUpdate", "accessToken received");
        NSLog.i(TAG, "onSuccessRefreshTokenUpdate", "refreshToken received");
        RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " +  updateTokenInfo.access_token, 6000,
                "", SharedCommonUtils.getIMEI(getContext()));
        handleRetryEvents(false);
    }

    @Override
    public void onFailedRefreshTokenUpdate(NumberSyncUpdateTokenFailedInfo updateTokenFailedInfo) {
        numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        NSLog.i(TAG, "onFailedRefreshTokenUpdate", ">> Enter");
        numberSyncAuthentication.initiateAuthenticationAfterUpdateTokenFailure();
    }

    @Override
    public void updateStatus(int index, Boolean status, LinearLayout view) {
        itemLoadingLayout = view;
        String actionCode;
        if (status) {
            NumberSyncTwinning.updateTwinningStatus(deviceInfoList.get(index).getTwinningRelationId(),
                    SyncedWatch.TwiningRelationStatus.On.toString(),new UpdateTwinningRelationCallback(index));
            actionCode = "1";
        } else {
            NumberSyncTwinning.updateTwinningStatus(deviceInfoList.get(index).getTwinningRelationId(),
                    SyncedWatch.TwiningRelationStatus.Off.toString(), new UpdateTwinningRelationCallback(index));
            actionCode = "2";
        }
        SALogUtil.insertSALog("NSYN003", "NSYN0003", "On/Off synced watch", actionCode);
    }

    @Override
    public void onClickAgreeButton() {
        NSLog.i(TAG, "onClickAgreeButton", "User taps on Agree button of Terms and Condition.");
        userTCAgreementDialog.dismiss();
        initSyncWatchFragment();
    }

    @Override
    public void onClickTermsAndConditionCancelButton() {
        NSLog.i(TAG, "onClickTermsAndConditionCancelButton", "User taps on cancel button of Terms and Condition.");
        userTCAgreementDialog.dismiss();
    }

    @Override
    public void onClickTermsAndConditionText() {
        NSLog.i(TAG, "onClickTermsAndConditionText", "Handling user tap on Terms and Condition launch Url.");
        if (tcUrl != null && !tcUrl.equals("")) {
            Intent tcBrowsableIntent = new Intent();
            tcBrowsableIntent.setAction(Intent.ACTION_VIEW);
            tcBrowsableIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            tcBrowsableIntent.setData(Uri.parse(tcUrl));
            startActivity(tcBrowsableIntent);
            NSLog.i(TAG, "onClickTermsAndConditionText", "Browsable intent has been initiated");
        } else {
            NSLog.i(TAG, "onClickTermsAndConditionText", "tcUrl value is empty or null");
        }
    }

    /**
     * Runs on the main looper, so fields and views are only touched on the UI thread. It stores
     * the watch number only for later setData calls and does not reload the list. Only messages
     * with what 9996 are handled; after one is read, removeMessages drops any queued copies.
     */
    private Handler mWearableNumberResponseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if( msg.what == 9996) {
                NSLog.i(TAG, "mWearableNumberResponseHandler", ">> Enter");
                Bundle bData = msg.getData();
                String wearableNumber = bData.getString("wearableNumber");
                connectedSecondaryDeviceCtn = wearableNumber;
                bData.getInt("reason");
                NSLog.i(TAG, "mWearableNumberResponseHandler", "wearableNumber : " + wearableNumber);
                mWearableNumberResponseHandler.removeMessages(9996);
                NSLog.i(TAG, "mWearableNumberResponseHandler", "<< Leave");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Active only between onStart and onStop. A disconnect is the only event that acts, by moving
     * to the Bluetooth-disconnected screen.
     */
    private final ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
            NSLog.i(TAG, "ConnectionManager.IEvents onConnected", "device connected");
        }

        @Override
        public void onDisconnected() {
            NSLog.i(TAG, "ConnectionManager.IEvents onDisconnected", "device disconnected");
            NumberSyncUtil.gotoBTDisconnectedScreen(mContext);
        }
    };
}
