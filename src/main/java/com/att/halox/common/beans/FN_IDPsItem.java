package com.att.halox.common.beans;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;

/**
 * 
 * FicatureNetwork Web Vforce
 * Description	This object represents IDP item
 **/
@JSONClass
public class FN_IDPsItem{

    /**
     * Both fields are marked for the JSONClass mapper, so renaming them changes which JSON keys
     * they map to.
     */
    @JSONField
    private String idpDisplayName;
    @JSONField
    private String idpLoginURL;
    
    /**
     * @param idpDisplayName
     * @param idpLoginURL
     */
    public FN_IDPsItem(String idpDisplayName, String idpLoginURL) {
        super();
        this.idpDisplayName = idpDisplayName;
        this.idpLoginURL = idpLoginURL;
    }

    
    /**
     * @return the idpDisplayName
     */
    public String getIdpDisplayName() {
        return idpDisplayName;
    }


    /**
     * @param idpDisplayName the idpDisplayName to set
     */
    public void setIdpDisplayName(String idpDisplayName) {
        this.idpDisplayName = idpDisplayName;
    }


    /**
     * @return the idpLoginURL
     */
    public String getIdpLoginURL() {
        return idpLoginURL;
    }


    /**
     * @param idpLoginURL the idpLoginURL to set
     */
    public void setIdpLoginURL(String idpLoginURL) {
        this.idpLoginURL = idpLoginURL;
    }


    @Override
    public String toString() {
        // The output begins "{, " because of the leading comma before idpDisplayName.
        return "FN_IDPsItem{" +
                ", idpDisplayName=" + idpDisplayName +
                ", idpLoginURL=" + idpLoginURL +
                '}';
    }
}
