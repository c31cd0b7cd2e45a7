// Stand-in for the vendor sign-up service's client (a sign-in service, not rebuilt): no service is signed up on this phone.
package com.samsung.android.coreapps.sdk.easysignup;

import android.content.Context;

public class EasySignUpManager {
    public static final int SERVICE_STATUS_INACTIVE = 0;
    public static final int SERVICE_STATUS_ACTIVE = 1;

    public static int getServiceStatus(Context context, int serviceId) {
        return SERVICE_STATUS_INACTIVE;
    }
}
