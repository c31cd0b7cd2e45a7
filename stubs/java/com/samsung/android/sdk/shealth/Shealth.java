// Stand-in for the health app SDK's entry class: the SDK version that this app's tracker code speaks.
package com.samsung.android.sdk.shealth;

public class Shealth {
    private static final int VERSION_CODE = 1002000;
    private static final String VERSION_NAME = "1.2.0";

    public Shealth() {
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }
}
