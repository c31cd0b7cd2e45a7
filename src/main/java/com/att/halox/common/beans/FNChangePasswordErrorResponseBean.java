package com.att.halox.common.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Change Password Error Bean for parsing the error response
 */

public class FNChangePasswordErrorResponseBean extends BaseErrorResponseBean {

      /**
     * @param status
     * @param code
     * @param message
     * @param variables
     */
    public FNChangePasswordErrorResponseBean(String status, String code,
            String message, JSONArray variables) {
        // This class adds no fields. All parsing is done in BaseErrorResponseBean.
        super(status, code, message, variables);

    }

    /**
     * @param jsonError
     */
    public FNChangePasswordErrorResponseBean(JSONObject jsonError) {
        // The whole JSON error object is handed to the base class for parsing.
        super(jsonError);
    }

}
