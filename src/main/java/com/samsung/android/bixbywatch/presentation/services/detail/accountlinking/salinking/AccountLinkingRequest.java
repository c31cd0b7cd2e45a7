/*
 * Holds the parameters of one account-linking authorization request and turns them into the URI
 * that opens the disclaimer page. Callers fill a Builder, call build, and then use
 * toAuthRequestUri. The request can also cross process or component boundaries as a Parcel. The
 * writer and the Parcel constructor must keep the same field order. getEndpointURL separately
 * picks the server base URL, either staging or by region, which a caller can pass to
 * setAccountLinkingUri.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.salinking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.AccountLinkingUtil;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data.AuthData;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountLinkingRequest implements Parcelable {

    /**
     * When true, getEndpointURL returns the staging URL whatever the country; it is static, so it
     * affects every caller in the process.
     */
    private static boolean isDebugMode;

    private final String mAccountLinkingUri;
    private final String mClientId;
    private final String mServiceId;
    private final String mDisclaimerFlag;
    private final String[] mScopes;
    private final String mState;
    private final String mReturnType;
    private final AuthData mAuthData;

    /**
     * Extra query parameters appended after the fixed ones; never null, since both constructors
     * create a new HashMap.
     */
    private final Map<String, String> mCustomParams;
    private static final String TAG = "AccountLinkingRequest";

    private static final String SCOPES_SEPARATOR = " ";

    // PRD
    public final static String ACCOUNT_LINKING_US_PRD_URL = "https://us.account.samsung.com/accounts/oauth/disclaimer";
    public final static String ACCOUNT_LINKING_EU_PRD_URL = "https://account.samsung.com/accounts/oauth/disclaimer";
    public final static String ACCOUNT_LINKING_CHINA_PRD_URL = "https://account.samsung.cn/accounts/oauth/disclaimer";

    // STG
    public final static String ACCOUNT_LINKING_US_STG_URL = "https://stg-us.account.samsung.com/accounts/oauth/disclaimer";

    public static final String DISCLAIMER_YES_FLAG = "Y";
    public static final String DISCLAIMER_NO_FLAG = "N";
    public static final String DISCLAIMER_M_FLAG = "M";

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field. writeToParcel always writes a Bundle, so buffBundle
     * is non-null for parcels made by this class.
     */
    public AccountLinkingRequest(Parcel in) {
        mAccountLinkingUri = in.readString();
        mClientId = in.readString();
        mServiceId = in.readString();
        mDisclaimerFlag = in.readString();
        mScopes = in.createStringArray();
        mState = in.readString();
        mReturnType = in.readString();
        mAuthData = in.readParcelable(AuthData.class.getClassLoader());

        mCustomParams = new HashMap<>();
        Bundle buffBundle = in.readBundle(getClass().getClassLoader());
        for (String key : buffBundle.keySet()) {
            mCustomParams.put(key, buffBundle.getString(key));
        }
    }

    public String getAccountLinkingUri() {
        return mAccountLinkingUri;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getDisclaimerFlag() {
        return mDisclaimerFlag;
    }

    public String[] getScopes() {
        return mScopes;
    }

    public String getState() {
        return mState;
    }

    public String getReturnType() {
        return mReturnType;
    }

    /**
     * Returns a fresh AuthData("") when none was set, so callers never get null; toAuthRequestUri
     * reads the field directly and omits auth_server_url in that case.
     */
    public AuthData getAuthData() {
        if (mAuthData == null)
            return new AuthData("");
        else
            return mAuthData;
    }

    /**
     * Returns null when the key was never set, because custom values are never null or empty.
     */
    public String getCustomParam(String key) {
        return mCustomParams.get(key);
    }


    /**
     * Gets the {@link Uri} required to perform the authorization request.
     */
    public Uri toAuthRequestUri() {
        // Client ID, service ID and disclaimer flag are appended unconditionally; only the later
        // parameters are guarded against null.
        Uri.Builder uriBuilder = Uri.parse(mAccountLinkingUri)
                .buildUpon()
                .appendQueryParameter(QueryParams.CLIENT_ID, mClientId)
                .appendQueryParameter(QueryParams.SERVICE_ID, mServiceId)
                .appendQueryParameter(QueryParams.DISCLAIMER_FLAG, mDisclaimerFlag);

        // Scopes are sent as one space-joined parameter, e.g. {"profile","email"} becomes
        // scope=profile email, with the space percent-encoded by the builder.
        if (mScopes != null && mScopes.length > 0) {
            uriBuilder.appendQueryParameter(QueryParams.SCOPE, scopesToString());
        }

        if (mState != null) {
            uriBuilder.appendQueryParameter(QueryParams.STATE, mState);
        }

        // AuthData reaches the URI only through its server URL.
        if (mAuthData != null) {
            uriBuilder.appendQueryParameter(QueryParams.AUTH_SERVER_URL, mAuthData.getAuthServerUrl());
        }

        if (mReturnType != null) {
            uriBuilder.appendQueryParameter(QueryParams.RETURN_TYPE, mReturnType);
        }

        // Custom parameters come last in HashMap iteration order, which is not fixed. A custom key
        // equal to a fixed name such as "state" adds a second parameter rather than replacing the
        // first, because appendQueryParameter always appends.
        if (mCustomParams.size() > 0) {
            Iterator it = mCustomParams.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry customParam = (Map.Entry)it.next();
                uriBuilder.appendQueryParameter((String)customParam.getKey(), (String)customParam.getValue());
            }
        }

        Uri unatRequest = uriBuilder.build();
        PLog.d(TAG, "toAuthRequestUri", "AccountLinking url = " + unatRequest.toString());
        return unatRequest;
    }


    /**
     * Reached only from Builder.build, which passes the builder's values as they stand with no
     * further validation.
     */
    private AccountLinkingRequest(String accountLinkingUri, String clientId,
                                  String serviceId, String disclaimerFlag, String[] scopes,
                                  String state, String returnType, AuthData authData,
                                  Map<String, String> customParams) {

        mAccountLinkingUri = accountLinkingUri;
        mClientId = clientId;
        mServiceId = serviceId;
        mDisclaimerFlag = disclaimerFlag;
        mScopes = scopes;
        mState = state;
        mReturnType = returnType;
        mAuthData = authData;
        // The builder's map is copied. Later setCustomParam calls on the same Builder do not
        // affect requests it already built.
        mCustomParams = new HashMap<>(customParams);
    }

    /**
     * Appends a separator after every scope, then trim drops the trailing one; for {"a","b"} the
     * buffer holds "a b " and the result is "a b". An empty scope in the middle leaves a double
     * space.
     */
    private String scopesToString() {
        StringBuilder sb = new StringBuilder();
        for (String scope : mScopes) {
            sb.append(scope).append(SCOPES_SEPARATOR);
        }
        return sb.toString().trim();
    }

    /**
     * The name of the query parameters used to generate a unat authorization request.
     */
    private static final class QueryParams {
        /**
         * Wire names of the query parameters; the URI format depends on these exact spellings.
         */
        public static final String CLIENT_ID = "clientId";
        public static final String SERVICE_ID = "serviceId";
        public static final String DISCLAIMER_FLAG = "disclaimerYNFlag";
        public static final String SCOPE = "scope";
        public static final String STATE = "state";
        public static final String CODE = "code";
        public static final String AUTH_SERVER_URL = "auth_server_url";
        public static final String RETURN_TYPE = "returnType";
    }

    /**
     * Suggested values for setReturnType; the builder accepts any string.
     */
    public static final class ReturnType {
        public static final String APK = "APK";
        public static final String XTN = "XTN";
        public static final String SDK = "SDK";
        public static final String WEB = "WEB";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no specially flagged contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(mAccountLinkingUri);
        dest.writeString(mClientId);
        dest.writeString(mServiceId);
        dest.writeString(mDisclaimerFlag);
        dest.writeStringArray(mScopes);
        dest.writeString(mState);
        dest.writeString(mReturnType);
        // A null AuthData is written as a null marker and comes back as null.
        dest.writeParcelable(mAuthData, flags);

        // Custom parameters are flattened into a Bundle of strings, which the Parcel constructor
        // reads back key by key into a new HashMap.
        Bundle buffBundle = new Bundle();
        for ( Map.Entry<String, String> entry : mCustomParams.entrySet()) {
            buffBundle.putString(entry.getKey(), entry.getValue());
        }

        dest.writeBundle(buffBundle);
    }

    /**
     * Required by Parcelable so the framework can recreate requests from a Parcel.
     */
    public static final Creator<AccountLinkingRequest> CREATOR = new Creator<AccountLinkingRequest>() {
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
     * Helper for constructing a {@link AccountLinkingRequest} and ensuring
     * that all parameters are correctly specified.
     */
    public static class Builder {
        /**
         * Everything except client and service ID starts null and stays optional until set.
         */
        private String mAccountLinkingUri = null;
        private String mClientId = null;
        private String mServiceId = null;
        private String mDisclaimerFlag = null;
        /**
         * Stored by reference and passed to the request as-is, so later changes to the caller's
         * array show up in already built requests.
         */
        private String[] mScopes;
        private String mState = null;
        private String mReturnType = null;
        private AuthData mAuthData = null;
        private final Map<String, String> mCustomParams = new HashMap<>();


        /**
         * Null or empty IDs throw IllegalArgumentException; the message says null for either case.
         */
        public Builder(@NonNull String clientId, @NonNull String serviceId) {
            if (clientId == null || clientId.length() == 0) {
                throw new IllegalArgumentException("Client ID can't be null");
            }
            if (serviceId == null || serviceId.length() == 0) {
                throw new IllegalArgumentException("Service ID can't be null");
            }
            mClientId = clientId;
            mServiceId = serviceId;
        }

        /**
         * Sets the AccountLinking server URI. Must be specified and must not be null.
         */
        public Builder setAccountLinkingUri(@NonNull String accountLinkingUri) {
            // Rejects an empty string too, but build does not check that this setter was ever
            // called.
            if (accountLinkingUri == null || accountLinkingUri.length() == 0) {
                throw new IllegalArgumentException("AccountLinking URI can't be null or empty");
            }
            mAccountLinkingUri = accountLinkingUri;
            return this;
        }

        /**
         * Expected to be one of the DISCLAIMER_* constants, but any string, including null, is
         * accepted.
         */
        public Builder setDisclaimerFlag(@Nullable String disclaimerFlag) {
            mDisclaimerFlag = disclaimerFlag;
            return this;
        }

        /**
         * Sets the requested scopes from optional.
         */
        public Builder setScopes(@Nullable String[] scopes) {
            mScopes = scopes;
            return this;
        }

        /**
         * Sets an application-specific state variable that will be returned to the calling
         * application at the end of the authorization process.
         */
        public Builder setState(@Nullable String state) {
            mState = state;
            return this;
        }

        /**
         * Sets requested return type
         *
         */
        public Builder setReturnType(@Nullable String returnType) {
            mReturnType = returnType;
            return this;
        }

        /**
         * Sets the authData.
         */
        public void setAuthData(@Nullable AuthData authData){
            // Unlike the other setters this returns void, so it cannot be chained and must be a
            // separate statement.
            mAuthData = authData;
        }

        /**
         * Null or empty keys and values throw; setting an existing key again overwrites its value.
         */
        public Builder setCustomParam(@Nullable String key, @Nullable String value) {
            if (key == null || key.isEmpty()) {
                throw new IllegalArgumentException("Custom parameter key can't be null or empty");
            }
            if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException("Custom parameter value can't be null or empty");
            }
            mCustomParams.put(key, value);
            return this;
        }

        /**
         * Creates a AccountLinkingRequest instance based on the current configuration state of
         * this builder.
         */
        public AccountLinkingRequest build() {
            // The builder stays usable after build; each request gets its own copy of the custom
            // parameter map.
            return new AccountLinkingRequest(
                    mAccountLinkingUri, mClientId, mServiceId, mDisclaimerFlag, mScopes,
                    mState, mReturnType, mAuthData, mCustomParams);
        }

    }



    /* US_STG, US_PRD, EU_PRD, CHINA_PRD */
    public static String getEndpointURL(Context context, String country){

        // The raw country is normalized through AccountLinkingUtil before matching against "US",
        // "EU" and "CN".
        String countryCode = AccountLinkingUtil.getCountryCode(country);

        // Debug mode wins over any region: either the static flag or
        // AccountLinkingUtil.checkDebugMode selects staging.
        if(isDebugMode || AccountLinkingUtil.checkDebugMode(context, true)){
            return ACCOUNT_LINKING_US_STG_URL;
        }

        // TextUtils.equals is null-safe, so a null or unrecognized country code falls through to
        // the US production URL.
        if(TextUtils.equals(countryCode, "US")){
            return ACCOUNT_LINKING_US_PRD_URL;
        } else if(TextUtils.equals(countryCode, "EU")){
            return ACCOUNT_LINKING_EU_PRD_URL;
        } else if(TextUtils.equals(countryCode, "CN")){
            return ACCOUNT_LINKING_CHINA_PRD_URL;
        } else{
            // default
            return ACCOUNT_LINKING_US_PRD_URL;
        }
    }

}
