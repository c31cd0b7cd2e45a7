/*
 * Bundles six string settings used for on-device testing: an action, a sign-in status, an access
 * token, an endpoint URL, a test mode and a revision value. Each has a getter and a setter, so any
 * field can be replaced after construction, and toString reports all six.
 */
package com.samsung.android.bixbywatch.entity;

/* To set any values needed for testing */
public class OnDeviceTesting {

    private static final String TAG = OnDeviceTesting.class.getSimpleName();
    private String accessToken;
    private String action;
    private String signIn;
    private String endPointUrl;
    private String testMode;
    private String canRevision;

    /**
     * Arguments arrive in a different order from the field declarations, with action and signIn
     * before accessToken; all are Strings, so position mistakes are not caught by the compiler.
     */
    public OnDeviceTesting(String action, String signIn, String accessToken, String endPointUrl, String testMode, String canRevision) {
        this.action = action;
        this.signIn = signIn;
        this.accessToken = accessToken;
        this.endPointUrl = endPointUrl;
        this.testMode = testMode;
        this.canRevision = canRevision;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The signIn field is exposed under the name SignInStatus in both its getter and its setter.
     */
    public String getSignInStatus() {
        return signIn;
    }

    public void setSignInStatus(String signIn) {
        this.signIn = signIn;
    }

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public void setEndPointUrl(String endPointUrl) {
        this.endPointUrl = endPointUrl;
    }

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public String getCanRevision() {
        return canRevision;
    }

    public void setCanRevision(String canRevision) {
        this.canRevision = canRevision;
    }

    @Override
    public String toString() {
        // Reads each value through its getter; a null field is printed as the word null by string
        // concatenation.
        return "onDeviceTesting {action=" + getAction() + ", signIn=" + getSignInStatus() + ", accessToken=" + getAccessToken() +
                ", endPointUrl=" + getEndPointUrl() + ", testMode=" + getTestMode() + ", canRevision=" + getCanRevision() + "}";
    }
}
