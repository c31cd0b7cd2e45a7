/*
 * Groups a login URL, a header View and a process-info string for an identity-provider login
 * request, with plain getters and setters and a toString that prints all three.
 */
package com.att.halox.common.beans;

import android.view.View;

/**
 * Facebook  GoogleIDP bean
 */
public class FNIDPRequestBean {
    private String LoginUrl;
    /**
     * Holds the View by reference, so the View stays reachable for as long as this bean does.
     */
    private View header;
    private String process_Info;

    /**
     * constructor for FNIDPRequestBean
     * @param loginurl
     * @param header
     * @param process_Info
     */
    public FNIDPRequestBean(String loginurl, View header,String process_Info){
        this.LoginUrl=loginurl;
        this.header=header;
        this.process_Info=process_Info;
    }

    public String getLoginUrl() {
        return LoginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.LoginUrl = loginUrl;
    }

    public View getHeader() {
        return header;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public String getProcess_Info() {
        return process_Info;
    }

    public void setProcess_Info(String process_Info) {
        this.process_Info = process_Info;
    }

    @Override
    public String toString() {
        return "FNIDPRequestBean{" +
                "LoginUrl=" + LoginUrl +
                ", header=" + header +
                ", process_Info=" + process_Info +
                "}";
    }
}
