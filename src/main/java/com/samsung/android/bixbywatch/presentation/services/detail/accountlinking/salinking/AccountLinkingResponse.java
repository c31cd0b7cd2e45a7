/*
 * Parses an account-linking result into an immutable value tagged with a Type, and carries it
 * between components as a Parcelable. The result can come from a redirect Uri or from JSON token
 * and user-profile strings. Each static factory fills a Builder and calls build(), whose private
 * constructor turns a null type into UNKNOWN. So a parse that throws before setType ends up
 * UNKNOWN, keeping whatever fields were already set. writeToParcel and the Parcel constructor must
 * handle fields in the same order, with the Type sent as its ordinal. mCpId is the one field that
 * can change after construction, through setCpId.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.salinking;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.bixbywatch.util.PLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLinkingResponse implements Parcelable {
    private static final String TAG = "AccountLinkingResponse";
    /**
     * Not set by the Builder or by either constructor; it stays null until setCpId is called.
     */
    private String mCpId;

    /**
     * Kind of result; toString gives the lowercase label. The Parcel form stores ordinal(), so
     * reordering or inserting constants changes what an already written parcel reads back as.
     */
    public enum Type {
        DEEPLINK("deeplink"),
        CODE("code"),
        TOKEN("token"),
        ERROR("error"),
        EMPTY("empty"),
        UNKNOWN("unknown");
        private final String mType;
        Type(String type) { mType = type; }

        @Override
        public String toString() { return mType; }
    }

    private final Type mType;
    private final String mCode;
    private final String mAccessToken;
    private final String mRefreshToken;
    private final String mState;
    private final String mErrorCode;
    private final String mErrorDescription;
    /**
     * Holds 0 whenever expires_in was absent or could not be parsed, because the Builder field
     * starts at 0.
     */
    private final int mExpiresIn;
    private final String mId;
    private final String mDisplayName;

    private AccountLinkingResponse(Type type,
                                   String code,
                                   String accessToken,
                                   String refreshToken,
                                   String state,
                                   String errorCode,
                                   String errorDescription,
                                   int expiresIn,
                                   String id,
                                   String displayName) {
        // A Builder that never got setType yields UNKNOWN rather than null, so getType() callers
        // and writeToParcel's ordinal() call never see null.
        mType = null == type ? Type.UNKNOWN : type;
        mCode = code;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mState = state;
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
        mExpiresIn = expiresIn;
        mId = id;
        mDisplayName = displayName;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the expires-in int, eight strings, then the
     * Type ordinal used as an index into Type.values(). An ordinal outside the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    public AccountLinkingResponse(Parcel in) {
        mExpiresIn = in.readInt();
        mErrorCode = in.readString();
        mErrorDescription = in.readString();
        mState = in.readString();
        mAccessToken = in.readString();
        mRefreshToken = in.readString();
        mId = in.readString();
        mDisplayName = in.readString();
        mCode = in.readString();
        mType = Type.values()[in.readInt()];
    }

    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    /**
     * Mutable collector used by the factories. Every field starts null or 0, and each build() call
     * makes a new response from the current values.
     */
    public static class Builder {
        private Type mType;
        private String mCode;
        private String mAccessToken;
        private String mRefreshToken;
        private String mState;
        private int mExpiresIn;
        private String mErrorCode;
        private String mErrorDescription;
        private String mId;
        private String mDisplayName;
        public Builder setType(Type type) {
            mType = type;
            return this;
        }
        public Builder setCode(String code) {
            mCode = code;
            return this;
        }
        public Builder setAccessToken(String accessToken) {
            mAccessToken = accessToken;
            return this;
        }
        public Builder setRefreshToken(String refreshToken) {
            mRefreshToken = refreshToken;
            return this;
        }
        public Builder setState(String state) {
            mState = state;
            return this;
        }
        public Builder setErrorCode(String errorCode) {
            mErrorCode = errorCode;
            return this;
        }
        public Builder setErrorDescription(String errorDescription) {
            mErrorDescription = errorDescription;
            return this;
        }
        public Builder setExpiresIn(int expiresIn) {
            mExpiresIn = expiresIn;
            return this;
        }
        public Builder setUserID(String id) {
            mId = id;
            return this;
        }
        public Builder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public AccountLinkingResponse build() {
            return new AccountLinkingResponse(mType, mCode, mAccessToken, mRefreshToken, mState, mErrorCode, mErrorDescription, mExpiresIn, mId, mDisplayName);
        }
    }

    /**
     * Key names shared by the Uri query and fragment parsing and by the JSON parsing; USER_ID and
     * DISPLAY_NAME are read only from the user-profile JSON.
     */
    static final class QueryParams {
        public static final String ERROR_CODE = "error_code";
        public static final String ERROR_DESCRIPTION = "error_description";
        public static final String STATE = "state";
        public static final String CODE = "code";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String EXPIRES_IN = "expires_in";
        // Server QueryParams
        public static final String USER_ID = "id";
        public static final String DISPLAY_NAME = "display_name";
    }

    /**
     * Classifies in this order. A null Uri gives EMPTY. With isDeepLink, an error_code parameter
     * gives ERROR, otherwise DEEPLINK, and state is copied in both cases. Without it, a code query
     * parameter gives CODE, then a non-empty fragment gives TOKEN, and anything else gives
     * UNKNOWN.
     */
    public static AccountLinkingResponse fromUri(final Uri uri, boolean isDeepLink) {
        final Builder builder = new Builder();
        String param;

        if (null == uri) {
            // return empty response
            builder.setType(Type.EMPTY);
            return builder.build();
        }

        // The deep-link branch reads only error_code, error_description and state; a code or a
        // fragment on the same Uri is not looked at.
        if (isDeepLink) {
            param = uri.getQueryParameter(QueryParams.ERROR_CODE);
            if (null != param) {
                final String errorDescription = uri.getQueryParameter(QueryParams.ERROR_DESCRIPTION);
                builder.setErrorCode(param);
                builder.setErrorDescription(errorDescription);
                builder.setType(Type.ERROR);
            } else {
                builder.setType(Type.DEEPLINK);
            }

            param = uri.getQueryParameter(QueryParams.STATE);
            builder.setState(param);
            return builder.build();
        }

        // code
        param = uri.getQueryParameter(QueryParams.CODE);
        // A code parameter wins over any fragment, so a Uri carrying both is reported as CODE.
        if (null != param) {
            final String state = uri.getQueryParameter(QueryParams.STATE);
            builder.setCode(param);
            builder.setState(state);
            builder.setType(Type.CODE);
            return builder.build();
        }

        // access token
        final String fragment = uri.getEncodedFragment();
        if (null != fragment && fragment.length() > 0) {
            String expiresIn = null;
            String state = null;
            String accessToken = null;

            final String[] parts = fragment.split("&");
            for (final String part : parts) {
                // The -1 limit keeps trailing empty strings, so "state=" splits into two parts
                // with an empty value instead of one part.
                final String[] keyValue = part.split("=", -1);
                // Pairs without exactly one '=' are skipped. For example "a=b=c" or a bare
                // "access_token" is ignored, as is a value containing or ending in a literal '='.
                if (keyValue.length == 2) {
                    // startsWith is used, so any key beginning with access_token matches. When
                    // several pairs match, the last one overwrites the earlier ones.
                    if (keyValue[0].startsWith(QueryParams.ACCESS_TOKEN)) {
                        accessToken = Uri.decode(keyValue[1]);
                    }

                    if (keyValue[0].startsWith(QueryParams.STATE)) {
                        state = Uri.decode(keyValue[1]);
                    }

                    if (keyValue[0].startsWith(QueryParams.EXPIRES_IN)) {
                        expiresIn = Uri.decode(keyValue[1]);
                    }
                }
            }

            // TOKEN is set below even when no access_token pair was found, so a TOKEN response
            // from a fragment can carry a null access token.
            builder.setAccessToken(accessToken);
            builder.setState(state);
            // "3600" becomes 3600. A non-numeric or overflowing value such as "abc" or
            // "99999999999" throws NumberFormatException, is dropped, and expiresIn stays 0.
            if (null != expiresIn) {
                try {
                    builder.setExpiresIn(Integer.parseInt(expiresIn));
                } catch (final NumberFormatException e) {
                    // ignore
                }
            }
            builder.setType(Type.TOKEN);

            return builder.build();
        }

        // return unknown response
        builder.setType(Type.UNKNOWN);
        return builder.build();
    }

    /**
     * Expects an object with access_token, refresh_token and an integer expires_in. getString and
     * getInt throw when a key is missing or mistyped. Values set before the failure are kept, and
     * the type stays unset, so build() reports UNKNOWN. Null input gives EMPTY instead.
     */
    public static AccountLinkingResponse fromJson(String json) {
        final Builder builder = new Builder();

        if (null == json) {
            // return empty response
            builder.setType(Type.EMPTY);
            return builder.build();
        }

        try {
            PLog.d(TAG, "AccountLinkingResponse", ">> Hit <<");
            JSONObject jsonObject = new JSONObject(json);
            builder.setAccessToken(jsonObject.getString(QueryParams.ACCESS_TOKEN));
            builder.setRefreshToken(jsonObject.getString(QueryParams.REFRESH_TOKEN));
            builder.setExpiresIn(jsonObject.getInt(QueryParams.EXPIRES_IN));
            // Set last, so TOKEN is reported only when all three keys were read.
            builder.setType(Type.TOKEN);
        } catch (JSONException e) {
            PLog.e(TAG, "AccountLinkingResponse", "JSONException is occurred");
            e.printStackTrace();
        }

        return builder.build();
    }

    /**
     * Parses the token object like fromJson, then takes id and display_name from an optional
     * second object. TOKEN is set before the profile is parsed. A malformed or incomplete profile
     * therefore still returns TOKEN with the token fields, and possibly with only the id.
     */
    public static AccountLinkingResponse fromJsonWithUserProfile(String jsonToken, String jsonUser) {
        final Builder builder = new Builder();

        if (null == jsonToken) {
            // return empty response
            builder.setType(Type.EMPTY);
            return builder.build();
        }

        try {
            PLog.d(TAG, "AccountLinkingResponse", ">> Hit <<");
            JSONObject jsonObject = new JSONObject(jsonToken);
            builder.setAccessToken(jsonObject.getString(QueryParams.ACCESS_TOKEN));
            builder.setRefreshToken(jsonObject.getString(QueryParams.REFRESH_TOKEN));
            builder.setExpiresIn(jsonObject.getInt(QueryParams.EXPIRES_IN));
            builder.setType(Type.TOKEN);

            if (null != jsonUser) {
                JSONObject jsonObjectUser = new JSONObject(jsonUser);
                builder.setUserID(jsonObjectUser.getString(QueryParams.USER_ID));
                builder.setDisplayName(jsonObjectUser.getString(QueryParams.DISPLAY_NAME));
            }
        } catch (JSONException e) {
            PLog.e(TAG, "AccountLinkingResponse", "JSONException is occurred");
            e.printStackTrace();
        }

        return builder.build();
    }

    public String getCpId() { return mCpId; }

    public Type getType() { return mType; }

    public String getCode() { return mCode; }

    public String getAccessToken() { return mAccessToken; }

    public String getRefreshToken() { return mRefreshToken; }

    public String getState() { return mState; }

    public String getErrorCode() { return mErrorCode; }

    public String getErrorDescription() { return mErrorDescription; }

    public int getExpiresIn() { return mExpiresIn; }

    public String getUserID() { return mId; }

    public String getDisplayName() { return mDisplayName; }

    /**
     * Required by Parcelable to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AccountLinkingResponse> CREATOR = new Parcelable.Creator<AccountLinkingResponse>() {
        public AccountLinkingResponse createFromParcel(Parcel in) {
            return new AccountLinkingResponse(in);
        }

        public AccountLinkingResponse[] newArray(int size) {
            return new AccountLinkingResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field. The Type goes last as its ordinal,
        // and mType is non-null because both constructors guarantee it.
        dest.writeInt(this.mExpiresIn);
        dest.writeString(this.mErrorCode);
        dest.writeString(this.mErrorDescription);
        dest.writeString(this.mState);
        dest.writeString(this.mAccessToken);
        dest.writeString(this.mRefreshToken);
        dest.writeString(this.mId);
        dest.writeString(this.mDisplayName);
        dest.writeString(this.mCode);
        dest.writeInt(this.mType.ordinal());
    }
}
