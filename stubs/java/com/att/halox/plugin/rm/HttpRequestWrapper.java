// Stand-in for the AT&T Halo SDK plugin's HTTP request holder.
package com.att.halox.plugin.rm;

import android.content.Context;

import com.att.halox.plugin.rm.json.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpRequestWrapper implements INetRequest {
    private int type;
    private String url;
    private JsonObject data;
    private INetResponse response;
    private Context context;
    private boolean akaFirstCall;
    private boolean akaSecondCall;
    private boolean useGzip;
    private boolean usingBrackets;
    private HeaderSupporter headerSupporter;

    @Override public void setType(int type) { this.type = type; }
    @Override public int getType() { return type; }
    @Override public void setUrl(String url) { this.url = url; }
    @Override public String getUrl() { return url; }
    @Override public void setData(JsonObject data) { this.data = data; }
    @Override public void setResponse(INetResponse response) { this.response = response; }
    @Override public INetResponse getResponse() { return response; }
    @Override public void setContext(Context context) { this.context = context; }
    @Override public Context getContext() { return context; }
    @Override public void setIsAkaFirstCall(boolean akaFirstCall) { this.akaFirstCall = akaFirstCall; }
    @Override public boolean IsAkaFirstCall() { return akaFirstCall; }
    @Override public void setIsAkaSecondCall(boolean akaSecondCall) { this.akaSecondCall = akaSecondCall; }
    @Override public boolean IsAkaSecondCall() { return akaSecondCall; }
    @Override public void setUseGzip(boolean useGzip) { this.useGzip = useGzip; }
    @Override public boolean useGzip() { return useGzip; }
    @Override public void usingBrackets(boolean usingBrackets) { this.usingBrackets = usingBrackets; }
    @Override public void setMyHeader(HeaderSupporter headerSupporter) { this.headerSupporter = headerSupporter; }
    @Override public HeaderSupporter getMyHeader() { return headerSupporter; }

    @Override
    public boolean isHttpRawDataNeed() {
        return false;
    }

    @Override
    public byte[] serialize() {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            try {
                for (String key : data.keySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    String value = data.getString(key);
                    sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] serializeByJson(String charsetName) {
        String json = data == null ? "{}" : data.toJsonString();
        if (usingBrackets) {
            json = "[" + json + "]";
        }
        return json.getBytes(Charset.forName(charsetName));
    }
}
