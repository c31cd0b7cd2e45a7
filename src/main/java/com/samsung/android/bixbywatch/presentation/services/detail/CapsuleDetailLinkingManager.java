/*
 * Links and unlinks a service account from a capsule detail screen. It chooses between an SA
 * linking flow and a CP login flow, starts the matching activity, and turns each activity result
 * into a server link or unlink request through the view model. handleAccountLinking starts either
 * direction based on the current linked status, and the hosting screen must forward
 * onActivityResult with request codes 0, 1 and 2 for any flow to finish. Two flags carry state
 * across these asynchronous steps, and setLinkState reads them to turn LogIn into Linked, or to
 * turn LogOut into a server unlink call.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AuthResult;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.AccountLinkingUtil;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.cplogin.CpLoginActivity;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.salinking.SALinkingActivity;
import com.samsung.android.bixbywatch.util.PLog;

import org.json.JSONException;
import org.json.JSONObject;

class CapsuleDetailLinkingManager {
    private final static String TAG = "CapsuleDetailLinkingManager";

    private final AccountLinkingInterface.ViewInterface view;
    private final AccountLinkingInterface.ViewModelInterface viewModel;

    /**
     * Set once a link flow has started and cleared on an SA request error or when LogIn arrives;
     * while set, setLinkState reports an incoming LogIn as Linked.
     */
    private boolean isLinkRequested = false;
    /**
     * Set after the SA linking activity is launched or an SA unlink is confirmed; a LogOut that
     * arrives while it is set becomes a server unlink request instead of being shown.
     */
    private boolean isSALinkingRequested = false;

    CapsuleDetailLinkingManager(AccountLinkingInterface.ViewInterface view, AccountLinkingInterface.ViewModelInterface viewModel) {
        this.view = view;
        this.viewModel = viewModel;

    }

    void handleAccountLinking() {
        // A null linked status counts as not linked, so the method takes the linking branch.
        boolean isAccountLinked = viewModel.getLinkedStatus().getValue() != null ? viewModel.getLinkedStatus().getValue() : false;

        if (isAccountLinked) {
            requestUnLink();
        } else {
            // SA linking wins when both kinds are supported; if neither is supported, the method
            // returns without touching the flags or the displayed state.
            if (viewModel.isSupportAccountLinking()) {
                requestSALinking();
            } else if (viewModel.isSupportCpLogin()) {
                requestCpLogin();
            } else {
                return;
            }
            // The SA request is asynchronous, so the flag and the Processing state are set here,
            // before its callback runs.
            isLinkRequested = true;
            setLinkState(AccountLinkingInterface.LinkState.Processing);
        }
    }

    private void requestCpLogin() {
        OauthAccount oauthAccount = viewModel.getOauthAccount();
        Bundle bundle = new Bundle();
        // CpLoginActivity receives the account's auth URL, and its result comes back under request
        // code 0.
        bundle.putString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY", oauthAccount.getAuthUrl());
        launchCPLoginActivity(bundle);
    }

    private void requestSALinking() {
        // On success, the linking activity is launched under request code 1 and an SA link is
        // marked pending; on error, only isLinkRequested is cleared.
        viewModel.getSaLinkingRequest(new BaseCallback.Callback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                launchSaLinkingActivity(bundle);
                isSALinkingRequested = true;
            }

            @Override
            public void onError(Exception e) {
                isLinkRequested = false;
            }
        });
    }


    private void requestUnLink() {
        boolean isAvailableDeleteUserData = viewModel.isAvailableDeleteUserData();
        // The dialog offers user-data deletion only when the view model allows it; the negative
        // button does nothing.
        final AlertDialog alertDialog = view.createRemoveDialog(isAvailableDeleteUserData, new AccountLinkingInterface.ViewInterface.DialogCallback() {
            @Override
            public void onPositiveButtonClicked() {
                setLinkState(AccountLinkingInterface.LinkState.Processing);
                // On the SA path the server unlink is not sent here; it is sent later, when
                // setLinkState receives LogOut with isSALinkingRequested set. Other accounts are
                // unlinked on the server at once.
                if (viewModel.isSupportAccountLinking()) {
                    isSALinkingRequested = true;
                    unLinkSamsungAccount();
                } else {
                    viewModel.unLinkRequestToServer();
                }

                // Deletion is requested right after the unlink is started, on both paths.
                if (isAvailableDeleteUserData) {
                    viewModel.deleteUserData();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });

        Window dialogWindow = alertDialog.getWindow();
        // The remove dialog is placed at the bottom of the screen before it is shown.
        dialogWindow.setGravity(Gravity.BOTTOM);
        alertDialog.show();
    }

    private void unLinkSamsungAccount() {
        viewModel.getSaUnLinkRequest(new BaseCallback.Callback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                launchConnectedService(bundle);
            }

            @Override
            public void onError(Exception e) {
                isSALinkingRequested = false;
            }
        });
    }

    private void launchConnectedService(Bundle bundle) {
        // The settings screen is used only when the view model allows it and the debug-mode check
        // returns false. Otherwise the web flow runs; both report back under request code 2.
        if (viewModel.isLaunchSASettingAvailable()
                && !AccountLinkingUtil.checkDebugMode(view.getApplicationContext(), false)) {
            launchConnectedServicesSetting(bundle);
        } else {
            launchConnectedServicesWeb(bundle);
        }
    }


    private void launchCPLoginActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.bixbywatch.ACTION_LAUNCH_LINKING");
        // Request code 0 routes the login result to the first case of onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_LINKING_REQUEST", bundle);
        view.startActivityForResult(CpLoginActivity.class, intent, 0);
    }


    private void launchSaLinkingActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.bixbywatch.ACTION_LAUNCH_LINKING");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_LINKING_REQUEST", bundle);
        // Request code 1 makes onActivityResult fetch an SA auth code once the activity returns.
        view.startActivityForResult(SALinkingActivity.class, intent, 1);
    }

    private void launchConnectedServicesSetting(Bundle bundle) {
        String clientId = bundle.getString("ACCOUNTLINKING_SERVICE_ID_KEY");
        String accessToken = bundle.getString("ACCOUNT_LINKING_ACCESS_TOKEN_KEY");
        // For example, "type xyz" splits into two parts and becomes "xyz", while a token with no
        // space is kept whole.
        if (accessToken.split(" ").length > 1) {
            // Strip the token type prefix, keeping only the token itself.
            accessToken = accessToken.split(" ")[1];
        }

        PLog.d(TAG, "getSaUnLinkRequest", "clientId: " + clientId);

        // The external screen receives the client id, the bare token and the uri
        // "connected_service"; its result under code 2 reloads the link state.
        Intent intent = new Intent("com.samsung.android.mobileservice.action.ACTION_WEBVIEW_WITH_PASSWORD_EXTERNAL");
        intent.putExtra("client_id", clientId);
        intent.putExtra("access_token", accessToken);
        intent.putExtra("uri", "connected_service");

        view.startActivityForResult(intent, 2);
    }

    private void launchConnectedServicesWeb(Bundle bundle) {
        Intent intent = new Intent();
        // This reuses SALinkingActivity with the unlinking action, under request code 2.
        intent.setAction("com.samsung.android.bixbywatch.ACTION_LAUNCH_UN_LINKING");
        intent.putExtra("EXTRA_LINKING_REQUEST", bundle);
        view.startActivityForResult(SALinkingActivity.class, intent, 2);
    }

    void setLinkState(AccountLinkingInterface.LinkState state) {
        PLog.i(TAG, "setLinkState", state.toString());
        // LogIn becomes Linked only after this manager requested a link, and both flags are
        // cleared then. LogOut with an SA link pending triggers the server unlink and returns
        // without updating the view. All other states pass straight to the view.
        switch (state) {
            case LogIn:
                if (isLinkRequested) {
                    state = AccountLinkingInterface.LinkState.Linked;
                    isLinkRequested = false;
                    isSALinkingRequested = false;
                }
                break;
            case LogOut:
                if (isSALinkingRequested) {
                    isSALinkingRequested = false;
                    viewModel.unLinkRequestToServer();
                    return;
                }
                break;
            case Linked:
            default:
                break;
        }
        view.setLinkState(state);
    }

    /**
     * Code 0 sends the CP auth code and state to the server, and any non-OK result marks the
     * account unlinked. Code 1 fetches an SA auth code for the provider id. Code 2 reloads the
     * link state whatever the result code.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String authCode = data.getStringExtra("ACCOUNTLINKING_AUTH_CODE_KEY");
                    String stateKey = data.getStringExtra("ACCOUNTLINKING_STATE_KEY");
                    viewModel.linkRequestToServer(authCode, stateKey);
                } else {
                    viewModel.updateLinkStatus(false);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.getSaAuthCode(viewModel.getProviderIdFromAuthUrl(), new BaseCallback.Callback<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult result) {
                            String authCode = result.getAuthCode();
                            String authUrl = result.getAuthServerUrl();
                            String encodedAuthCode = encodeAuthCode(authCode, authUrl);

                            if (encodedAuthCode != null) {
                                // The state argument is empty because encodeAuthCode already
                                // embeds the state into the code.
                                viewModel.linkRequestToServer(encodedAuthCode, "");
                            } else {
                                viewModel.updateLinkStatus(false);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            viewModel.updateLinkStatus(false);
                        }
                    });
                } else {
                    viewModel.updateLinkStatus(false);
                }
                break;
            case 2:
                viewModel.loadLinkState();
                break;
        }
    }

    /**
     * An empty or null URL returns the code unchanged. Otherwise the code and URL become a JSON
     * object, encoded as URL-safe Base64 with no padding or wrapping. That text is stored as
     * verificationCode in the state object decoded from the auth URL, or in a new object, and the
     * whole object is Base64-encoded again with the standard alphabet. For example, a state of
     * {"a":1} becomes {"a":1,"verificationCode":"<inner>"} before this second encoding.
     */
    private String encodeAuthCode(String authCode, String authUrl) {
        if (authUrl == null || authUrl.isEmpty()) {
            return authCode;
        }
        PLog.v(TAG, "encodeAuthCode", "authUrl:" + authUrl);

        // Wrap the auth code and server url into the state's verificationCode
        try {
            JSONObject codeStateJsonObject = new JSONObject();
            codeStateJsonObject.put("code", authCode);
            codeStateJsonObject.put("auth_server_url", authUrl);
            authCode = Base64.encodeToString(codeStateJsonObject.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            JSONObject originStateJsonObject;
            if (TextUtils.isEmpty(viewModel.getStateFromAuthUrl())) {
                originStateJsonObject = new JSONObject();
            } else {
                // The state from the auth URL is expected to be Base64 of a JSON object, and it is
                // decoded with the platform default charset.
                final String originState = new String(Base64.decode(viewModel.getStateFromAuthUrl(), Base64.NO_WRAP));
                originStateJsonObject = new JSONObject(originState);
            }

            originStateJsonObject.put("verificationCode", authCode);

            authCode = Base64.encodeToString(originStateJsonObject.toString().getBytes(), Base64.NO_WRAP);

            PLog.d(TAG, "encodeAuthCode", "verificationCode encoded");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authCode;
    }
}
