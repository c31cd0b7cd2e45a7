// Stand-in for the vendor account service SDK's profile result.
package com.samsung.android.sdk.mobileservice.profile.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.profile.Profile;

public class ProfileResult {
    private final CommonResultStatus mStatus;
    private final Profile mProfile;

    public ProfileResult(CommonResultStatus status, Profile profile) {
        mStatus = status;
        mProfile = profile;
    }

    public CommonResultStatus getStatus() {
        return mStatus;
    }

    public Profile getResult() {
        return mProfile;
    }
}
