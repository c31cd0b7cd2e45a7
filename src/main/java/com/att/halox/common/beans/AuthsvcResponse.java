/*
 * Holds one authorization service response: access, refresh and ID tokens, authorization code,
 * state, scope and expiry. The MyTable, MyColumn and MyId annotations mark it for the library's
 * table mapping, and JSONField marks fields for its JSON mapping. The argument constructors turn
 * the relative expires_in seconds into an absolute expires_in_ms deadline at the moment of
 * construction. loadIdToken splits id_token on dots and Base64-decodes the first two segments. It
 * parses both as JSON, fills a single IdTokenBean from them, and returns null when the token is
 * empty or any caught error occurs. The no-argument overload passes a logger that routes to
 * LogUtils.
 */
package com.att.halox.common.beans;

import com.att.halox.common.utils.LogUtils;
import com.dorrira.MyDroidLib.util.json.DroidJsonHandler;
import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;
import com.dalvarel.IProtocol.sql.annotation.MyColumn;
import com.dalvarel.IProtocol.sql.annotation.MyId;
import com.dalvarel.IProtocol.sql.annotation.MyTable;
import com.dalvarel.itool.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@MyTable(tableName = "authsvcresponse")
@JSONClass
public class AuthsvcResponse {
    @MyId
    private long myid;
    /**
     * Unlike the token fields, these two and expires_in_ms carry neither MyColumn nor JSONField.
     */
    private Map<String, String> httpResponseHeader;
    private String fullSuccessResponse;

    /**
     * The parameter order (code, id_token, state, then the access token fields) differs from the
     * field declaration order. Callers must match the parameters, not the fields.
     */
    public AuthsvcResponse(String code, String id_token, String state, String access_token, String token_type, long expires_in, String ref_token) {
        this.state = state;
        this.code = code;
        this.id_token = id_token;
        this.access_token = access_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        // The deadline is computed from the current time, not from when the server answered. With
        // expires_in 3600 at time T it is T + 3,600,000 ms. The 1000L keeps the multiplication in
        // long arithmetic.
        expires_in_ms = System.currentTimeMillis() + 1000L * expires_in;
        this.refresh_token = ref_token;
    }

    public AuthsvcResponse(long myid, String code, String id_token, String state, String access_token, String token_type, long expires_in, String ref_token) {
        this.myid = myid;
        this.state = state;
        this.code = code;
        this.id_token = id_token;
        this.access_token = access_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        expires_in_ms = System.currentTimeMillis() + 1000L * expires_in;
        this.refresh_token = ref_token;
    }

    /**
     * With this constructor expires_in_ms stays 0. setExpires_in does not update it, so a caller
     * filling the object field by field must also call setExpires_in_ms.
     */
    public AuthsvcResponse() {
    }

    @JSONField
    private String appName;
    @MyColumn
    @JSONField
    private String access_token;
    @MyColumn
    @JSONField
    private long expires_in;
    /**
     * An absolute deadline in epoch milliseconds, not a duration.
     */
    private long expires_in_ms;
    @MyColumn
    @JSONField
    private String token_type;
    //Code Response
    @MyColumn
    @JSONField
    private String code;
    //OpenIdResponse
    @MyColumn
    @JSONField
    private String id_token;
    //StateResponse
    @MyColumn
    @JSONField
    private String state;
    @MyColumn
    @JSONField
    private String scope;
    @MyColumn
    @JSONField
    private String refresh_token;


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getExpires_in_ms() {
        return expires_in_ms;
    }

    public void setExpires_in_ms(long expires_in_ms) {
        this.expires_in_ms = expires_in_ms;
    }

    public long getMyid() {
        return myid;
    }

    public void setMyid(long myid) {
        this.myid = myid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Map<String, String> getHttpResponseHeader() {
        return httpResponseHeader;
    }

    public void setHttpResponseHeader(Map<String, String> httpResponseHeader) {
        this.httpResponseHeader = httpResponseHeader;
    }

    public String getFullSuccessResponse() {
        return fullSuccessResponse;
    }

    public void setFullSuccessResponse(String fullSuccessResponse) {
        this.fullSuccessResponse = fullSuccessResponse;
    }

    public IdTokenBean loadIdToken() {
        // Adapter that hands each log level to LogUtils, so the logging overload below can be used
        // without a caller-supplied logger.
        return loadIdToken(new UniversalLogSupporter() {
            @Override
            public void v(String tag, String text) {
                LogUtils.e(tag, text);
            }

            @Override
            public void d(String tag, String text) {
                LogUtils.d(tag, text);
            }

            @Override
            public void i(String tag, String text) {
                LogUtils.i(tag, text);
            }

            @Override
            public void e(String tag, String text) {
                LogUtils.e(tag, text);
            }

            @Override
            public void w(String tag, String text) {
                LogUtils.w(tag, text);
            }
        });
    }

    /**
     * logProvider may be null; every logging step checks for it and is skipped. A null or empty
     * id_token returns null at once, before any logging.
     */
    public IdTokenBean loadIdToken(UniversalLogSupporter logProvider) {
        if (SystemUtil.isTxtEmpty(id_token)) {
            return null;
        }
        try {
            // split takes a regex, so the dot is escaped. "h.p.s" gives three segments; only the
            // first two (header and payload) are decoded here, and the third is never read.
            String[] split = id_token.split("\\.");
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "the length of idtoken:" + split.length);
            }
            String headerJson = getJson(split[0]);
            // A token with no '.' throws ArrayIndexOutOfBoundsException here, which is caught
            // below.
            String bodyJson = getJson(split[1]);
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "header:" + headerJson + "\n body:" + bodyJson);
            }
            // Both JSON objects are read into the same IdTokenBean, header first and then body, so
            // the result combines claims from both segments.
            JSONObject header = new JSONObject(headerJson);
            JSONObject body = new JSONObject(bodyJson);
            IdTokenBean idTokenBean = new IdTokenBean();
            DroidJsonHandler.ReadJson(idTokenBean, header, null);
            DroidJsonHandler.ReadJson(idTokenBean, body, null);
            return idTokenBean;
        } catch (UnsupportedEncodingException e) {
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "UnsupportedEncodingException:" + e.getMessage());
            }
        } catch (JSONException e) {
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "JSONException:" + e.getMessage());
            }
        } catch (IllegalArgumentException e) {
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "IllegalArgumentException:" + e.getMessage());
            }
        } catch (IllegalAccessException e) {
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "IllegalAccessException:" + e.getMessage());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            if (logProvider != null) {
                logProvider.d(getClass().getSimpleName(), "ArrayIndexOutOfBoundsException:" + e.getMessage());
            }
        }

        return null;
    }

    /**
     * The parameter is one dot-separated segment of the token, not an array. Decoding is left
     * entirely to SystemUtil.
     */
    private String getJson(String split) throws UnsupportedEncodingException {
        return SystemUtil.decodeFromBase64(split);
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Includes every field except httpResponseHeader and fullSuccessResponse.
     */
    @Override
    public String toString() {
        return "AuthsvcResponse{" +
                "myid=" + myid +
                ", appName=" + appName +
                ", access_token=" + access_token +
                ", state=" + state +
                ", expires_in=" + expires_in +
                ", token_type=" + token_type +
                ", code=" + code +
                ", id_token=" + id_token +
                ", scope=" + scope +
                ", refresh_token=" + refresh_token +
                ", expires_in_ms=" + expires_in_ms +
                '}';
    }
}
