// Stand-in for the AT&T Halo SDK certificate web call callback, written from WebServiceTask's calls.
package com.att.halox.common.X509CertUtils;

import com.att.halox.common.beans.CertEapErrorResponseBean;

public interface WebResponseCallBack {
    void onSuccess(String response);

    void onFailure(String error);

    void onFailure(Exception error);

    void onFailure(CertEapErrorResponseBean error);
}
