// Stand-in for the AT&T Halo SDK password change request.
package com.att.halox.common.beans;

public class ChangePwdMKHaloE {
    private String requestUrl;
    private String accessToken;
    private String uid;
    private String currentPassword;
    private String newPassword;

    public ChangePwdMKHaloE(String requestUrl, String accessToken, String uid, String currentPassword, String newPassword) {
        this.requestUrl = requestUrl;
        this.accessToken = accessToken;
        this.uid = uid;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
