// Stand-in for the AT&T Halo SDK password change request (FirstNet).
package com.att.halox.common.beans;

public class ChangePwdBean {
    private String requestUrl;
    private String accessToken;
    private String userGuid;
    private String userGroup;
    private String oldPassword;
    private String newPassword;

    public ChangePwdBean(String requestUrl, String accessToken, String userGuid, String userGroup, String oldPassword, String newPassword) {
        this.requestUrl = requestUrl;
        this.accessToken = accessToken;
        this.userGuid = userGuid;
        this.userGroup = userGroup;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
