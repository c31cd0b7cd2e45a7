/*
 * Request data for polling a self-approval: an access token and an auth request id, stored
 * alongside BaseRequest's own state with plain getters and setters.
 */
package com.att.halox.common.beans;

//Bean for Self-Approval polling request.


public class SelfApprovalPollingBean extends BaseRequest {

    private String access_token;
    private String auth_req_id;

    /**
     * super() runs BaseRequest's no-arg constructor before the two fields are set; neither
     * argument is checked for null.
     */
    public SelfApprovalPollingBean(String access_token, String auth_req_id) {

        super();
        this.access_token = access_token;
        this.auth_req_id = auth_req_id;

    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAuth_req_id() {
        return auth_req_id;
    }

    public void setAuth_req_id(String auth_req_id) {
        this.auth_req_id = auth_req_id;
    }

    @Override
    public String toString() {
        return "SelfApprovalPushBean{" +
                "access_token=" + access_token +
                ", auth_req_id=" + auth_req_id +
                '}';
    }
}
