package com.att.halox.common.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forgot Password Error Bean for parsing the error response
 */

public class FNForgotPwdErrorResponseBean extends BaseErrorResponseBean {

      /**
     * @param status
     * @param code
     * @param message
     * @param variables
     */
    public FNForgotPwdErrorResponseBean(String status, String code,
            String message, JSONArray variables) {
        // This is the same as the change-password error bean and adds no fields of its own.
        super(status, code, message, variables);

    }

    /**
     * @param jsonError
     */
    public FNForgotPwdErrorResponseBean(JSONObject jsonError) {
        // Parsing is left entirely to BaseErrorResponseBean.
        super(jsonError);
    }

}
