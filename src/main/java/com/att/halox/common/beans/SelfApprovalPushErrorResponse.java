/*
 * Error response for a self-approval push that adds nothing to BaseErrorResponseBean; each
 * constructor passes its arguments straight to the matching parent constructor.
 */
package com.att.halox.common.beans;

import org.json.JSONArray;
import org.json.JSONObject;

//Error response for a Self-Approval push.

public class SelfApprovalPushErrorResponse extends BaseErrorResponseBean {

    public SelfApprovalPushErrorResponse(String status, String code, String message, JSONArray variables) {

        super(status, code, message, variables);
    }

    public SelfApprovalPushErrorResponse(JSONObject jsonObject) {

        super(jsonObject);
    }
}
