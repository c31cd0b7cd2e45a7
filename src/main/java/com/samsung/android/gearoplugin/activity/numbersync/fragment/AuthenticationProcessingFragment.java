/*
 * Runs the authentication step of the number sync setup screen and routes the user to a success or
 * failure screen. After the view is built it either asks for the phone-state permission first or
 * starts authentication at once. startHaloSDKAuth creates the NumberSyncAuthentication helper and
 * either reuses stored credentials or calls authenticate, whose outcome this fragment receives in
 * onComplete as the registered listener. Both success paths write the base URL and common headers
 * into static fields of RestApiConfig before navigating. The cancel button destroys any helper,
 * picks the next screen by Bluetooth connection state, and then clears the number sync activity
 * back stack.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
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
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Serves as its own AuthCompletionListener, which onAttach assigns, so authentication results come
 * back to the onComplete method below.
 */
public class AuthenticationProcessingFragment extends BaseFragment implements AuthCompletionListener, UpdateRefreshTokenListener {

    private static final String TAG = AuthenticationProcessingFragment.class.getSimpleName();

    private TextView progressMessage;
    private TextView headerMessage;
    private TextView numberSyncTitle;
    private ImageView imageView;
    private Button getStartedButton;
    private Button cancelButton;
    private ProgressBar progressBarStatus;
    private Context mContext;
    private Activity mActivity;
    private AuthCompletionListener authCompletionListener;
    /**
     * Static, so it is shared by every instance; onViewCreated sets it and onDestroyView clears
     * it.
     */
    private static RelativeLayout relativeLayout;
    private int onClickCounter;
    private String mDeviceId;
    /**
     * Every outcome handled in onComplete, and onGettingNewAccessToken, destroys this helper after
     * use.
     */
    private NumberSyncAuthentication numberSyncAuthentication;
    /**
     * Holds only one permission, so a single request code is enough and onRequestPermissionsResult
     * reads just the first grant result.
     */
    private final String[] READ_PHONE_STATE_PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE};
    private final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 117;

    @Override
    public void onAttach(Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
        // Both branches register this fragment as the listener; only the source of the activity
        // differs, taken from the context when it is an Activity and from getActivity() otherwise.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            authCompletionListener = this;
        } else {
            mActivity = getActivity();
            authCompletionListener = this;
        }
        NSLog.i(TAG, "onAttach", ">> Complete <<");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_authentication_processing, container, false);
        NSLog.i(TAG, "onCreateView", ">> Complete <<");
        // The back callback is bound to this fragment's lifecycle and uses mDeviceId, which
        // onCreate has already filled because onCreate runs before onCreateView.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, NumberSyncUtil.getDefaultBackButtoncallback(getActivity(),mDeviceId));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relativeLayout = view.findViewById(R.id.relativelayout_fragment_authentication_processing);
        headerMessage = view.findViewById(R.id.textViewMessageOne);
        progressMessage = view.findViewById(R.id.textViewMessageTwo);
        numberSyncTitle = view.findViewById(R.id.numberSyncTitle);
        imageView = view.findViewById(R.id.numberSyncTitleImage);
        getStartedButton = view.findViewById(R.id.buttonGetStarted);
        cancelButton = view.findViewById(R.id.buttonCancel);
        // Called before authentication starts, so cancel works while waiting; it skips
        // numberSyncAuthentication, which stays null until startHaloSDKAuth creates it.
        cancelEvent();
        progressBarStatus = (ProgressBar) view.findViewById(R.id.progressBarStatus);
        // A fixed value; nothing else in this class changes the progress.
        progressBarStatus.setProgress(50);

        onClickCounter = 0;

        // Only devices matching the common NumberSyncUtil device check go through the permission
        // request first; all others start authentication immediately.
        if (com.samsung.android.numbersync.common.NumberSyncUtil.isDeviceSonim()) {
            checkPhoneStatePermission();
        } else {
            startHaloSDKAuth();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        NSLog.i(TAG, "onStart", ">> Enter");
        // Hides the app bar while this screen is shown; the null check covers hosts that provide
        // none.
        if (getAppBarLayout() != null) {
            getAppBarLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreate", ">> Hit <<");
        super.onCreate(savedInstanceState);
        // mContext is kept for the cancel handler's eSIM navigation, and the device id is read
        // once per creation for both the back callback and cancel.
        mContext = getContext();
        mDeviceId = NumberSyncUtil.getDeviceId(mContext);
        NSLog.i(TAG, "onCreate", ">> Complete <<");
    }

    @Override
    public void onDestroy() {
        NSLog.i(TAG, "onDestroy", ">> Hit <<");
        super.onDestroy();

        NSLog.i(TAG, "onDestroy", ">> Complete <<");
    }

    private void cancelEvent() {
        NSLog.i(TAG, "cancelEvent", ">> Enter");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NSLog.i(TAG, "cancelButton OnClick", ">> Hit <<");
                // Records the cancel action with its screen and event codes before any teardown.
                SALogUtil.insertSALog("NSYN001", "NSYN0002", "Cancel");
                // The helper can still be null if cancel is pressed before construction or after
                // construction threw.
                if (numberSyncAuthentication != null) {
                    numberSyncAuthentication.destroyNumberSyncAuthentication();
                }
                // Disconnected from Bluetooth leads to the disconnected mobile plan screen;
                // connected leads to the eSIM profile screen for this device id.
                if (!WatchfaceUtils.isDeviceConnectedByBT(getActivity())) {
                    Navigator.startSecondLvlFragment(getActivity(), BTDisconnectedMobilePlanFragment.class);
                } else {
                        NumberSyncUtil.gotoEsimProfileScreen(mContext, mDeviceId);
                }
                // Runs after either navigation so the number sync activities are finished once the
                // next screen is started.
                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();
            }
        });
        NSLog.i(TAG, "cancelEvent", ">> Complete <<");
    }

    private void checkPhoneStatePermission() {
        NSLog.i(TAG, "checkPhoneStatePermission", "checkPhoneStatePermission() method called");
        requestReadPhoneStatePermission();

    }

    private void requestReadPhoneStatePermission() {
        NSLog.i(TAG, "requestReadPhoneStatePermission", "requestReadPhoneStatePermission() method called");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is already granted, authentication starts here; otherwise the
            // system dialog is shown and its answer arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                NSLog.i(TAG, "requestReadPhoneStatePermission", "Permission has not been granted to the given package. So requesting permission");
                requestPermissions(READ_PHONE_STATE_PERMISSION, READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
            } else {
                NSLog.i(TAG, "requestReadPhoneStatePermission", "Permission has been granted to the given package. So don't need to request permission again");
                startHaloSDKAuth();
            }
        } else {
            NSLog.i(TAG, "requestReadPhoneStatePermission", "Build.VERSION.SDK_INT is less than Build.VERSION_CODES.M");
        }
    }

    private boolean isDeviceOsOlderThanHaloSDKMinVersion() {
        boolean isDeviceOsOlderThanHaloSDKMinVersion = false;
        NSLog.i(TAG, "isDeviceOsOlderThanHaloSDKMinVersion", "Checking device OS version before starting authentication");
        // The cut-off is API level N (24); for example, a device on API 23 gets true and sees the
        // upgrade toast instead of authentication.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            NSLog.i(TAG, "isDeviceOsOlderThanHaloSDKMinVersion", "Device OS " + Build.VERSION.SDK_INT + " which is less than the minimum OS version required by Halo SDK.");
            isDeviceOsOlderThanHaloSDKMinVersion = true;
        } else {
            NSLog.i(TAG, "isDeviceOsOlderThanHaloSDKMinVersion", "Device OS " + Build.VERSION.SDK_INT + " which is sufficient enough to access Halo SDK.");
        }

        return isDeviceOsOlderThanHaloSDKMinVersion;
    }

    private void startHaloSDKAuth() {
        if (isDeviceOsOlderThanHaloSDKMinVersion()) {
            // The toast is the only outcome on an older OS; no helper is created and no navigation
            // happens.
            Toast toast = Toast.makeText(mActivity, "Please upgrade your device to enjoy this feature", Toast.LENGTH_LONG);
            toast.show();
        } else {
            NSLog.i(TAG, "startHaloSDKAuth", "Starting Halo SDK Authentication process:");
            // Cleared first so a failed construction leaves the field null, which the cancel
            // handler checks.
            numberSyncAuthentication = null;
            try {
                numberSyncAuthentication = new NumberSyncAuthentication(getContext(), authCompletionListener);
            } catch (Exception e) {
                NSLog.i(TAG, "startHaloSDKAuth", "Exception in creating NumberSyncAuthentication instance " + e.getMessage());
                // On a constructor failure, goes to the failure screen and returns before anything
                // touches the helper.
                Navigator.startSecondLvlFragment(getActivity(), AuthenticationFailedFragment.class);
                return;
            }
            // Reached only when construction succeeded.
            NSLog.i(TAG, "startHaloSDKAuth", "Successfully created NumberSyncAuthentication instance");
            // Runs on every successful construction, before the stored-credential check.
            numberSyncAuthentication.handleFirebaseMessagingToken();

            // Reuse stored credentials when present, otherwise start a new authentication
            if (NumberSyncUtil.isAuthInfoExist(numberSyncAuthentication)) {
                RestApiConfig.setBaseUrl(numberSyncAuthentication.getFqdnUrl());
                // The header is built from the stored access token as "Bearer " plus the token,
                // with 6000, an empty string and the device IMEI, matching the values onComplete
                // uses for a fresh token.
                RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " + numberSyncAuthentication.getAccessToken(), 6000, "", SharedCommonUtils.getIMEI(getContext()));
                Navigator.startSecondLvlFragment(getActivity(), AuthenticationSuccessFragment.class);
            } else {
                // The outcome reaches onComplete through the listener passed to the constructor.
                numberSyncAuthentication.authenticate();
            }
        }
    }

    private void updateRefreshTokenAPI(String deviceId, String refreshToken) {
        NSLog.i(TAG, "updateRefreshTokenAPI", ">> Enter");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is handled like a denial, and
        // a denial leaves the screen without starting authentication.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            NSLog.i(TAG, "onRequestPermissionsResult", " " + grantResults[0] + " granted");
            startHaloSDKAuth();
        } else {
            NSLog.i(TAG, "onRequestPermissionsResult", " " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "") + " not granted");
        }
    }

    @Override
    public void onDestroyView() {
        NSLog.i(TAG, "onDestroyView", ">> Hit <<");
        // A static field outlives this fragment, so clearing it releases the destroyed view
        // hierarchy.
        relativeLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onComplete(@Nullable NumberSyncAuthInfo accessTokenObj, @Nullable ErrorResponse errorObj) {
        // Both arguments may be null; the error is only logged here, and the presence of a token
        // alone picks the branch, so a token wins even if an error also came.
        Log.d(TAG, "onComplete is called with accessTokenObj = " + accessTokenObj);
        if (errorObj != null) {
            NSLog.i(TAG, "onComplete", "onFailure was called with: " + errorObj.getMessage());
        }

        if (accessTokenObj != null) {
            NSLog.i(TAG, "onComplete", "accessTokenObj is received");
            RestApiConfig.setBaseUrl(accessTokenObj.fqdnUrl);

            // When the fragment is no longer attached, the headers and navigation are skipped, but
            // the base URL has already been set and the helper is still destroyed.
            if (getContext() != null) {
                HostManagerUtils.getCurrentDeviceID(getContext());
                RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " + accessTokenObj.accessToken,
                        6000, "", SharedCommonUtils.getIMEI(getContext()));
                Navigator.startSecondLvlFragment(getActivity(), AuthenticationSuccessFragment.class);
            }
            // Destroyed after the token has been copied into RestApiConfig, whether or not a
            // context was available.
            numberSyncAuthentication.destroyNumberSyncAuthentication();
        } else {
            NSLog.i(TAG, "onComplete", "accessTokenObj is not received");
            numberSyncAuthentication.destroyNumberSyncAuthentication();
            // With neither a token nor an error, the helper is destroyed and the screen stays as
            // it is.
            if (errorObj != null) {
                String errorMessage = NumberSyncUtil.getErrorTypeFromErrorResponse(errorObj);
                // The failure screen receives the error type derived from the response under the
                // "authErrorType" extra.
                Navigator.startSecondLvlFragment(getActivity(), AuthenticationFailedFragment.class, intent -> {
                    intent.putExtra("authErrorType", errorMessage);
                });
            }
        }
    }

    @Override
    public void onGettingNewAccessToken(NumberSyncAuthInfo accessTokenObj) {
        // A new access token only triggers teardown of the helper here.
        numberSyncAuthentication.destroyNumberSyncAuthentication();
    }

    @Override
    public void onSuccessRefreshTokenUpdate(NumberSyncUpdateTokenInfo accessTokenObj) {
        Log.d(TAG, "onSuccessRefreshTokenUpdate is called");
    }

    @Override
    public void onFailedRefreshTokenUpdate(NumberSyncUpdateTokenFailedInfo errorObj) {
        // On a failed refresh token update, the listener is deregistered from the helper before
        // logging.
        numberSyncAuthentication.deregisterUpdateRefreshTokenListener();
        NSLog.i(TAG, "onFailedRefreshTokenUpdate.updateToken", "onFailedRefreshTokenUpdate is called");
    }
}
