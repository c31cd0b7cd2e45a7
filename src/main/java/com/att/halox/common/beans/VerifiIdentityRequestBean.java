/*
 * Holds the inputs for an identity verification request: a user or ccid GUID, a notification
 * target value, and the flow and method used to notify, which start as cc and email. The
 * constructor takes only the GUID and the target, so flow and method change only through their
 * setters. toString lists all four fields.
 */
package com.att.halox.common.beans;

public class VerifiIdentityRequestBean extends BaseRequest {

    /**
     * These defaults are assigned to every new instance before the constructor body runs; to use
     * another flow or method, call the setter afterwards.
     */
    private String notification_flow = "cc";
    private String notification_method = "email";
    private String userid_ccid_GUID;
    private String notification_value;

    /**
     * Stores the ccid_GUID argument in userid_ccid_GUID; neither argument is checked for null or
     * empty.
     */
    public VerifiIdentityRequestBean(String ccid_GUID, String notification_value) {
        this.userid_ccid_GUID = ccid_GUID;
        this.notification_value = notification_value;

    }

    public String getNotification_flow() {
        return notification_flow;
    }

    public void setNotification_flow(String notification_flow) {
        this.notification_flow = notification_flow;
    }

    public String getNotification_method() {
        return notification_method;
    }

    public void setNotification_method(String notification_method) {
        this.notification_method = notification_method;
    }

    public String getNotification_value() {
        return notification_value;
    }

    public void setNotification_value(String notification_value) {
        this.notification_value = notification_value;
    }

    public String getUserid_ccid_GUID() {
        return userid_ccid_GUID;
    }

    public void setUserid_ccid_GUID(String userid_ccid_GUID) {
        this.userid_ccid_GUID = userid_ccid_GUID;
    }

    @Override
    public String toString() {
        return "VerifiIdentityRequestBean{" +
                "userid_ccid_GUID=" + userid_ccid_GUID +
                ", notification_flow=" + notification_flow +
                ", notification_method=" + notification_method +
                ", notification_value=" + notification_value +
                '}';
    }

}
