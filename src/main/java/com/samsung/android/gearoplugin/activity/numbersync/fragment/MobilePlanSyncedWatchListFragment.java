package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.os.Bundle;

import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.numbersync.authentication.NumberSyncAuthentication;
import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;

/**
 * The synced watch list opened from the mobile plan page (ProfileInfoActivity). It is the number
 * sync watch list under its own name, so that the screens after it (FailedScreenFragment) can tell
 * where the user came from.
 */
public class MobilePlanSyncedWatchListFragment extends SyncedWatchListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mobile plan page is not reached through the sign-in screens, so the stored sign-in
        // gives the server and the token of the list request, as AuthenticationProcessingFragment does.
        NumberSyncAuthentication numberSyncAuthentication = new NumberSyncAuthentication(getContext(), null);
        if (NumberSyncUtil.isAuthInfoExist(numberSyncAuthentication)) {
            RestApiConfig.setBaseUrl(numberSyncAuthentication.getFqdnUrl());
            RestApiConfig.COMMON_HEADERS = new CommonHeaders("Bearer " + numberSyncAuthentication.getAccessToken(), 6000, "", SharedCommonUtils.getIMEI(getContext()));
        }
        super.onCreate(savedInstanceState);
    }
}
