package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

public class DeviceAuthsvcRequestBean extends BaseRequest{

    /**
     * @param response_type
     * @param client_id
     * @param redirect_uri
     * @param scope
     * @param state
     * @param response_mode
     * @param nonce
     * @param eap
     * @param msptoken
     * @param deviceMake
     * @param deviceModel
     * @param deviceType
     * @param deviceIdentifier
     * @param deviceOS
     * @param deviceOSVersion
     * @param pushToken
     * @param mkUUID
     * @param mkVersion
     * @param mkSDKVersion
     * @param mkLanguage
     * @param code_challenge
     * @param code_challenge_method
     */
    public DeviceAuthsvcRequestBean(String response_mode,
                                    String eap,String msptoken,
                                    String deviceMake, String deviceModel,
                                    String deviceType, String deviceIdentifier, String deviceOS,
                                    String deviceOSVersion, String pushToken, String mkUUID,
                                    String mkVersion, String mkSDKVersion, CCLanguage mkLanguage,
                                    ResponseType[] response_type, String client_id, String redirect_uri,
                                    ScopeItem[] scope, String state, String nonce, String code_challenge,
                                    String code_challenge_method) {
        // The two trailing arguments are always empty strings for this request type.
        super(response_type, client_id, redirect_uri, scope, state, response_mode, nonce, eap, msptoken, deviceMake,
                deviceModel, deviceType, deviceIdentifier, deviceOS, deviceOSVersion, pushToken, mkUUID,
                mkVersion, mkSDKVersion, mkLanguage, code_challenge, code_challenge_method, "", "");
    }
    
    /**
     * This no-argument form leaves every inherited field at the BaseRequest defaults.
     */
    public DeviceAuthsvcRequestBean() {
        super();
        
    }
    

}
