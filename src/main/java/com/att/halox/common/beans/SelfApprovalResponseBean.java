/*
 * Holds the status and auth request id returned for a self-approval push, with getters, setters
 * and a toString.
 */
package com.att.halox.common.beans;

//Response to a Self-Approval push.


public class SelfApprovalResponseBean {

    /**
     * With no access modifier these fields are package-private, so other classes in this package
     * can read or write them without the setters.
     */
    String status;
    String auth_req_id;

    public SelfApprovalResponseBean(String status, String auth_req_id) {

        super();
        this.status = status;
        this.auth_req_id = auth_req_id;

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuth_req_id() {
        return auth_req_id;
    }

    public void setAuth_req_id(String auth_req_id) {
        this.auth_req_id = auth_req_id;
    }

    @Override
    public String toString() {
        return "SelfApprovalResponseBean{" +
                "status=" + status  +
                ", auth_req_id=" + auth_req_id +
                '}';
    }


}
