// Stand-in for the vendor account service SDK's session builder.
package com.samsung.android.sdk.mobileservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SeMobileServiceSessionFactory {
    private final Context mContext;
    private final SeMobileServiceSession.ConnectionResultCallback mCallback;
    private final List<String> mServices = new ArrayList<String>();
    private String mAppId;

    public SeMobileServiceSessionFactory(Context context, SeMobileServiceSession.ConnectionResultCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public SeMobileServiceSessionFactory addService(String serviceName) {
        if (serviceName != null && !mServices.contains(serviceName)) {
            mServices.add(serviceName);
        }
        return this;
    }

    public SeMobileServiceSessionFactory setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public SeMobileServiceSession build() {
        return new SeMobileServiceSession(mContext, mCallback, mServices, mAppId);
    }
}
