// Stand-in for the vendor analytics SDK's Configuration: the tracking settings an app registers.
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    private String mTrackingId;
    private String mVersion;
    private boolean mAutoDeviceId = false;
    private boolean mAlwaysRunningApp = false;

    public Configuration setTrackingId(String trackingId) {
        mTrackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        mVersion = version;
        return this;
    }

    public Configuration enableAutoDeviceId() {
        mAutoDeviceId = true;
        return this;
    }

    public Configuration setAlwaysRunningApp(boolean alwaysRunningApp) {
        mAlwaysRunningApp = alwaysRunningApp;
        return this;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean isEnableAutoDeviceId() {
        return mAutoDeviceId;
    }

    public boolean isAlwaysRunningApp() {
        return mAlwaysRunningApp;
    }
}
