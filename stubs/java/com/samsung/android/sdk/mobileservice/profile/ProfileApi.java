// Stand-in for the vendor account service SDK's profile API: it needs a connected session, which this phone never has.
package com.samsung.android.sdk.mobileservice.profile;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;

public class ProfileApi {
    public interface SyncResultCallback {
        void onResult(ProfileResult result);
    }

    private final SeMobileServiceSession mSession;

    public ProfileApi(SeMobileServiceSession session)
            throws NotConnectedException, NotAuthorizedException, NotSupportedApiException {
        if (session == null || !session.isConnected()) {
            throw new NotConnectedException("The session is not connected");
        }
        if (!session.getServices().contains("ProfileService")) {
            throw new NotSupportedApiException("ProfileService was not added to the session");
        }
        mSession = session;
    }

    /** No account agent answers here, so the result carries a failure status and no profile. */
    public ProfileResult getProfile() {
        return new ProfileResult(new CommonResultStatus(CommonResultStatus.FAILURE, "No account agent"), null);
    }

    public boolean requestSync(SyncResultCallback callback) {
        if (callback != null) {
            callback.onResult(getProfile());
        }
        return true;
    }
}
