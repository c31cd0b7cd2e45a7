/*
 * Callback for an IDP lookup: one method receives the FN_IDPsItem list, the other the list of
 * errors.
 */
package com.att.halox.common.beans;

import com.att.halox.common.utils.MyError;

import java.util.List;

public interface IDPsResponse {
    void onIDPsResponse(List<FN_IDPsItem> idpsList);
    void onIDPsError(List<MyError> errors);
}
