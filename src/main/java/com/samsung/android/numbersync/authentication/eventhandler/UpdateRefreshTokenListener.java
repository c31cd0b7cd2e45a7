/*
 * Callback contract for the outcome of a refresh-token update. The success method receives the
 * token fields as a NumberSyncUpdateTokenInfo, and the failure method receives the error and
 * error_description pair as a NumberSyncUpdateTokenFailedInfo.
 */
package com.samsung.android.numbersync.authentication.eventhandler;

import com.samsung.android.numbersync.authentication.model.NumberSyncUpdateTokenFailedInfo;
import com.samsung.android.numbersync.authentication.model.NumberSyncUpdateTokenInfo;

public interface UpdateRefreshTokenListener {
    void onSuccessRefreshTokenUpdate(NumberSyncUpdateTokenInfo numberSyncUpdateTokenInfo);
    void onFailedRefreshTokenUpdate(NumberSyncUpdateTokenFailedInfo numberSyncUpdateTokenFailedInfo);
}
