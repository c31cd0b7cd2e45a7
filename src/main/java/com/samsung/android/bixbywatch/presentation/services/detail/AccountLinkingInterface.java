/*
 * Defines the contract between an account-linking screen and its view model. The view receives
 * LinkState values, launches activities for results and builds removal dialogs. The view model
 * exposes the linked status as LiveData and answers capability questions. It fetches linking,
 * unlinking and auth-code requests through callbacks, sends link or unlink requests to a server,
 * and loads or deletes user data.
 */
package com.samsung.android.bixbywatch.presentation.services.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AuthResult;
import com.samsung.android.bixbywatch.entity.OauthAccount;

public interface AccountLinkingInterface {
    /**
     * In the shown activity, Linked and LogIn clear a pending login request and show the unlink
     * icon, and LogOut shows the link icon. Checking shows the button disabled, Processing shows
     * loading after a delay, and None and NoNeed hide the button.
     */
    enum LinkState {
        LogIn,
        LogOut,
        Linked,
        Checking,
        Processing,
        None,
        NoNeed
    }

    interface ViewInterface {
        void setLinkState(LinkState linkState);
        void startActivityForResult(Intent intent, int RC);
        void startActivityForResult(Class activityClass, Intent intent, int RC);
        Context getApplicationContext();
        AlertDialog createRemoveDialog(boolean dataRemoval, DialogCallback callback);

        /**
         * Receives the two button presses of the dialog that createRemoveDialog builds. Only the
         * negative path dismisses the dialog explicitly in the shown activity.
         */
        interface DialogCallback {
            void onPositiveButtonClicked();
            void onNegativeButtonClicked();
        }
    }

    interface ViewModelInterface {
        LiveData<Boolean> getLinkedStatus();

        void updateLinkStatus(boolean isLinked);
        boolean isLaunchSASettingAvailable();
        boolean isSupportCpLogin();
        boolean isSupportAccountLinking();
        String getStateFromAuthUrl();
        String getProviderIdFromAuthUrl();
        void getSaLinkingRequest(final BaseCallback.Callback<Bundle> callback);
        void getSaUnLinkRequest(final BaseCallback.Callback<Bundle> callback);
        void getSaAuthCode(String saAuthUrl, final BaseCallback.Callback<AuthResult> callback);
        void linkRequestToServer(String provideId, String authCode);
        void unLinkRequestToServer();

        void loadLinkState();
        OauthAccount getOauthAccount();

        boolean isAvailableDeleteUserData();
        void deleteUserData();
    }
}
