/*
 * Holds an account-linking request that does not change once built. The nested Builder validates
 * the client id, service id, URI and custom parameters, and build copies them into the private
 * constructor. toAuthRequestUri renders the fields as query parameters on the base URI.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order.
 * getEndpointURL picks one of the base URLs below from a region code.
 */
package com.samsung.android.gearoplugin.activity.accountlinking;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data.AuthData;
import com.samsung.android.gearoplugin.util.GMLog;

import java.util.HashMap;
import java.util.Map;

public class AccountLinkingRequest implements Parcelable {
    /**
     * Base disclaimer URLs per region plus a staging URL, returned by getEndpointURL.
     */
    public static final String ACCOUNT_LINKING_CHINA_PRD_URL = "https://account.samsung.cn/oauth/disclaimer";
    public static final String ACCOUNT_LINKING_EU_PRD_URL = "https://account.samsung.com/oauth/disclaimer";
    public static final String ACCOUNT_LINKING_US_PRD_URL = "https://us.account.samsung.com/oauth/disclaimer";
    public static final String ACCOUNT_LINKING_US_STG_URL = "https://stg-us.account.samsung.com/oauth/disclaimer";
    public static final Parcelable.Creator<AccountLinkingRequest> CREATOR = new Parcelable.Creator<AccountLinkingRequest>() {
        @Override
        public AccountLinkingRequest createFromParcel(Parcel in) {
            return new AccountLinkingRequest(in);
        }

        @Override
        public AccountLinkingRequest[] newArray(int size) {
            return new AccountLinkingRequest[size];
        }
    };
    /**
     * Values meant for the disclaimerYNFlag parameter. Neither the builder nor build checks that a
     * flag is one of them.
     */
    public static final String DISCLAIMER_M_FLAG = "M";
    public static final String DISCLAIMER_NO_FLAG = "N";
    public static final String DISCLAIMER_YES_FLAG = "Y";
    /**
     * When true, getEndpointURL returns the staging URL for every code. It is false and has no
     * setter here.
     */
    private static boolean isDebugMode = false;
    private static final String SCOPES_SEPARATOR = " ";
    private static final String TAG = "AccountLinkingRequest";
    private final AuthData mAuthData;
    private final String mAccountLinkingUri;
    private final String mClientId;
    private final Map<String, String> mCustomParams;
    private final String mDisclaimerFlag;
    private final String[] mScopes;
    private final String mServiceId;
    private final String mState;
    private final String mReturnType;

    /**
     * Values meant for the returnType parameter. They are not enforced.
     */
    public static final class ReturnType {
        public static final String APK = "APK";
        public static final String SDK = "SDK";
        public static final String WEB = "WEB";
        public static final String XTN = "XTN";
    }

    /**
     * toAuthRequestUri spells these parameter names as string literals rather than reading these
     * constants, so a name changed here must also be changed there.
     */
    private static final class QueryParams {
        public static final String AUTH_SERVER_URL = "auth_server_url";
        public static final String CLIENT_ID = "clientId";
        public static final String CODE = "code";
        public static final String DISCLAIMER_FLAG = "disclaimerYNFlag";
        public static final String RETURN_TYPE = "returnType";
        public static final String SCOPE = "scope";
        public static final String SERVICE_ID = "serviceId";
        public static final String STATE = "state";
    }

    public String getAccountLinkingUri() {
        return this.mAccountLinkingUri;
    }

    public String getClientId() {
        return this.mClientId;
    }

    public String getServiceId() {
        return this.mServiceId;
    }

    public String getDisclaimerFlag() {
        return this.mDisclaimerFlag;
    }

    public String[] getScopes() {
        return this.mScopes;
    }

    public String getState() {
        return this.mState;
    }

    public String getReturnType() {
        return this.mReturnType;
    }

    /**
     * Never returns null. A missing AuthData yields a new AuthData(""), which lets callers chain
     * getAuthCode() without a null check.
     */
    public AuthData getAuthData() {
        AuthData authData = this.mAuthData;
        return authData == null ? new AuthData("") : authData;
    }

    /**
     * Returns null for a key that was never set.
     */
    public String getCustomParam(String paramKey) {
        return this.mCustomParams.get(paramKey);
    }

    private AccountLinkingRequest(String uri, String clientId, String serviceId, String disclaimerFlag, String[] scopes, String state, String returnType, AuthData authData, Map<String, String> customParams) {
        this.mAccountLinkingUri = uri;
        this.mClientId = clientId;
        this.mServiceId = serviceId;
        this.mDisclaimerFlag = disclaimerFlag;
        this.mScopes = scopes;
        this.mState = state;
        this.mReturnType = returnType;
        this.mAuthData = authData;
        // Copied so that later changes to the builder's map do not reach this request.
        this.mCustomParams = new HashMap<>(customParams);
    }

    public Uri toAuthRequestUri() {
        // clientId, serviceId and disclaimerYNFlag are appended unconditionally; the later
        // parameters are appended only when present. Custom parameters come last, in HashMap
        // iteration order rather than insertion order.
        Uri.Builder uriBuilder = Uri.parse(this.mAccountLinkingUri).buildUpon().appendQueryParameter("clientId", this.mClientId).appendQueryParameter("serviceId", this.mServiceId).appendQueryParameter("disclaimerYNFlag", this.mDisclaimerFlag);
        String[] scopes = this.mScopes;
        // A null or empty scopes array adds no scope parameter at all.
        if (scopes != null && scopes.length > 0) {
            uriBuilder.appendQueryParameter("scope", scopesToString());
        }
        String state = this.mState;
        if (state != null) {
            uriBuilder.appendQueryParameter("state", state);
        }
        AuthData authData = this.mAuthData;
        // Checks only that AuthData is present, so auth_server_url is appended with whatever
        // getAuthServerUrl returns.
        if (authData != null) {
            uriBuilder.appendQueryParameter("auth_server_url", authData.getAuthServerUrl());
        }
        if (this.mReturnType != null) {
            uriBuilder.appendQueryParameter("returnType", this.mReturnType);
        }
        if (this.mCustomParams.size() > 0) {
            for (Map.Entry<String, String> param : this.mCustomParams.entrySet()) {
                uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        Uri build = uriBuilder.build();
        GMLog.d(TAG, "toAuthRequestUri", "AccountLinking url = " + build.toString());
        return build;
    }

    /**
     * Joins scopes with single spaces. For example, {"profile","email"} becomes "profile email "
     * and is trimmed to "profile email". The trim also strips spaces at the outer ends of the
     * first and last scope.
     */
    private String scopesToString() {
        StringBuilder out = new StringBuilder();
        for (String scope : this.mScopes) {
            out.append(scope);
            out.append(SCOPES_SEPARATOR);
        }
        return out.toString().trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must match the Parcel constructor exactly, since the fields are
        // read back positionally.
        out.writeString(this.mAccountLinkingUri);
        out.writeString(this.mClientId);
        out.writeString(this.mServiceId);
        out.writeString(this.mDisclaimerFlag);
        out.writeStringArray(this.mScopes);
        out.writeString(this.mState);
        out.writeString(this.mReturnType);
        out.writeParcelable(this.mAuthData, flags);
        // The map is written as a string-only Bundle, which is always non-null, so the constructor
        // can iterate it without a null check.
        Bundle customParams = new Bundle();
        for (Map.Entry<String, String> param : this.mCustomParams.entrySet()) {
            customParams.putString(param.getKey(), param.getValue());
        }
        out.writeBundle(customParams);
    }

    public AccountLinkingRequest(Parcel incoming) {
        this.mAccountLinkingUri = incoming.readString();
        this.mClientId = incoming.readString();
        this.mServiceId = incoming.readString();
        this.mDisclaimerFlag = incoming.readString();
        this.mScopes = incoming.createStringArray();
        this.mState = incoming.readString();
        this.mReturnType = incoming.readString();
        // AuthData is read with its own class loader because it is written as a Parcelable, not as
        // plain strings.
        this.mAuthData = (AuthData) incoming.readParcelable(AuthData.class.getClassLoader());
        this.mCustomParams = new HashMap<>();
        Bundle customParams = incoming.readBundle(getClass().getClassLoader());
        for (String key : customParams.keySet()) {
            this.mCustomParams.put(key, customParams.getString(key));
        }
    }

    /**
     * Example: a country code of "EU" returns the EU URL. An unrecognized or null code falls
     * through to the US production URL. getCountryCode is called again for each comparison.
     */
    public static String getEndpointURL(String sapCode) {
        if (isDebugMode) {
            return ACCOUNT_LINKING_US_STG_URL;
        }
        if (TextUtils.equals(AccountLinkingUtil.getCountryCode(sapCode), "US")) {
            return ACCOUNT_LINKING_US_PRD_URL;
        }
        if (TextUtils.equals(AccountLinkingUtil.getCountryCode(sapCode), "EU")) {
            return ACCOUNT_LINKING_EU_PRD_URL;
        }
        if (TextUtils.equals(AccountLinkingUtil.getCountryCode(sapCode), "CN")) {
            return ACCOUNT_LINKING_CHINA_PRD_URL;
        }
        return ACCOUNT_LINKING_US_PRD_URL;
    }

    public static class Builder {
        private AuthData mAuthData = null;
        private String mAccountLinkingUri = null;
        private String mClientId = null;
        private final Map<String, String> mCustomParams = new HashMap<>();
        private String mDisclaimerFlag = null;
        /**
         * Stays null unless setScopes is called, in which case toAuthRequestUri adds no scope
         * parameter.
         */
        private String[] mScopes;
        private String mServiceId = null;
        private String mState = null;
        private String mReturnType = null;

        /**
         * Rejects a null or empty client id or service id with IllegalArgumentException. The
         * client id is checked first.
         */
        public Builder(String clientId, String serviceId) {
            if (clientId == null || clientId.length() == 0) {
                throw new IllegalArgumentException("Client ID can't be null");
            } else if (serviceId == null || serviceId.length() == 0) {
                throw new IllegalArgumentException("Service ID can't be null");
            } else {
                this.mClientId = clientId;
                this.mServiceId = serviceId;
            }
        }

        public Builder setAccountLinkingUri(String uri) {
            if (uri == null || uri.length() == 0) {
                throw new IllegalArgumentException("AccountLinking URI can't be null or empty");
            }
            this.mAccountLinkingUri = uri;
            return this;
        }

        public Builder setDisclaimerFlag(String flag) {
            this.mDisclaimerFlag = flag;
            return this;
        }

        public Builder setScopes(String[] scopes) {
            this.mScopes = scopes;
            return this;
        }

        public Builder setState(String state) {
            this.mState = state;
            return this;
        }

        public Builder setReturnType(String returnType) {
            this.mReturnType = returnType;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it can't be chained and must be called as a
         * separate statement.
         */
        public void setAuthData(AuthData data) {
            this.mAuthData = data;
        }

        /**
         * A null or empty key or value throws IllegalArgumentException. Setting a key twice keeps
         * only the last value.
         */
        public Builder setCustomParam(String key, String value) {
            if (key == null || key.isEmpty()) {
                throw new IllegalArgumentException("Custom parameter key can't be null or empty");
            } else if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException("Custom parameter value can't be null or empty");
            } else {
                this.mCustomParams.put(key, value);
                return this;
            }
        }

        /**
         * No further checks are made. The URI is null unless setAccountLinkingUri was called. The
         * built request copies this builder's map, so later setCustomParam calls do not change it.
         */
        public AccountLinkingRequest build() {
            AccountLinkingRequest accountLinkingRequest = new AccountLinkingRequest(this.mAccountLinkingUri, this.mClientId, this.mServiceId, this.mDisclaimerFlag, this.mScopes, this.mState, this.mReturnType, this.mAuthData, this.mCustomParams);
            return accountLinkingRequest;
        }
    }
}
