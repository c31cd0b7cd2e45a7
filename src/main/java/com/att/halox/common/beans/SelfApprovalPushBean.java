/*
 * Request data for a self-approval push: an access token, a user id and an approval GUID, kept
 * alongside BaseRequest's own state with plain getters and setters.
 */
package com.att.halox.common.beans;

//Bean for Self-Approval push to auth server.


public class SelfApprovalPushBean extends BaseRequest {

    private String access_token;
    private String userID;
    private String mkapprvGuid;

    /**
     * All three arguments are positional Strings, so swapping userID and mkapprvGuid compiles
     * without warning; no value is validated.
     */
    public SelfApprovalPushBean(String access_token, String userID, String mkapprvGuid) {

        super();
        this.access_token = access_token;
        this.userID = userID;
        this.mkapprvGuid = mkapprvGuid;

    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMkapprvGuid() {
        return mkapprvGuid;
    }

    public void setMkapprvGuid(String mkapprvGuid) {
        this.mkapprvGuid = mkapprvGuid;
    }

    /**
     * Includes the access token in full alongside the two ids.
     */
    @Override
    public String toString() {
        return "SelfApprovalPushBean{" +
                "access_token=" + access_token +
                ", userID=" + userID +
                ", mkapprvGuid=" + mkapprvGuid +
                '}';
    }
}
