/*
 * Holds an access token and a redirect URI for an app consent request, under the field name
 * rediect_uri as declared; its text form is labelled AppConsentList.
 */
package com.att.halox.common.beans;

public class AppConsentInfoBean extends BaseRequest {

    private String access_token;
    private String rediect_uri;

    /**
     * Stores both values as given, after BaseRequest's no-argument constructor has run.
     */
    public  AppConsentInfoBean(String access_token, String rediect_uri) {
        this.access_token = access_token;
        this.rediect_uri = rediect_uri;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRediect_uri() {
        return rediect_uri;
    }

    public void setRediect_uri(String rediect_uri) {
        this.rediect_uri = rediect_uri;
    }

    @Override
    public String toString() {
        return "AppConsentList{" +
                "access_token=" + access_token +
                ", rediect_uri=" + rediect_uri +
                '}';
    }
}
