// Stand-in for the AT&T Halo SDK plugin's queued HTTP request, written from the calls in this tree.
package com.att.halox.plugin.rm;

import android.content.Context;

import com.att.halox.plugin.rm.json.JsonObject;

public interface INetRequest {
    void setType(int type);

    int getType();

    void setUrl(String url);

    String getUrl();

    void setData(JsonObject data);

    void setResponse(INetResponse response);

    INetResponse getResponse();

    void setContext(Context context);

    Context getContext();

    void setIsAkaFirstCall(boolean akaFirstCall);

    boolean IsAkaFirstCall();

    void setIsAkaSecondCall(boolean akaSecondCall);

    boolean IsAkaSecondCall();

    void setUseGzip(boolean useGzip);

    boolean useGzip();

    void usingBrackets(boolean usingBrackets);

    void setMyHeader(HeaderSupporter headerSupporter);

    HeaderSupporter getMyHeader();

    boolean isHttpRawDataNeed();

    /**
     * The data as a form-encoded body.
     */
    byte[] serialize();

    /**
     * The data as a JSON body, inside [ ] when usingBrackets was set.
     */
    byte[] serializeByJson(String charsetName);
}
