/*
 * Callback contract that reports authentication outcomes to a caller: onComplete carries both the
 * auth info and an ErrorResponse, while onGettingNewAccessToken carries only the auth info.
 */
package com.samsung.android.numbersync.authentication.eventhandler;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.samsung.android.numbersync.authentication.model.NumberSyncAuthInfo;

public interface AuthCompletionListener {

    void onComplete(NumberSyncAuthInfo numberSyncAuthInfo, ErrorResponse errorResponse);

    void onGettingNewAccessToken(NumberSyncAuthInfo numberSyncAuthInfo);
}
