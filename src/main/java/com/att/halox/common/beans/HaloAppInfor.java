/*
 * Holds an app's client id, current language and error action. The client id is fixed at
 * construction, while the error action can be replaced later.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.dalvarel.itool.SystemUtil;

/**
 * App information
 */
public class HaloAppInfor {
    private String client_id;
    private CCLanguage currentLanguage;
    private HaloXErrorAction haloXErrorAction;

    /**
     * @param client_id
     * @param language
     * @param haloXErrorAction
     */
    public HaloAppInfor(String client_id,
            CCLanguage language,
            HaloXErrorAction haloXErrorAction) {
        super();
        // Throws IllegalArgumentException when SystemUtil.isTxtEmpty reports the client id empty,
        // so every instance has one; there is no setter to change it later.
        if (SystemUtil.isTxtEmpty(client_id))
            throw new IllegalArgumentException(
                    "client_id is null in HaloAppInfor in XConfig!");
        this.client_id = client_id;
        // Language and error action are stored without checks and may be null.
        currentLanguage = language;
        this.haloXErrorAction = haloXErrorAction;
    }

    /**
     * @return the client_id
     */
    public String getClient_id() {
        return client_id;
    }

    /**
     * @return the currentLanguage
     */
    public CCLanguage getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * @return the haloXErrorAction
     */
    public HaloXErrorAction getHaloXErrorAction() {
        return haloXErrorAction;
    }

    /**
     * @param haloXErrorAction
     *            the haloXErrorAction to set
     */
    public void setHaloXErrorAction(HaloXErrorAction haloXErrorAction) {
        this.haloXErrorAction = haloXErrorAction;
    }

    @Override
    public String toString() {
        return "HaloAppInfor{" + "client_id=" + client_id
                + ", currentLanguage=" + currentLanguage
                  + ", haloXErrorAction=" + haloXErrorAction
                + '}';
    }
}
