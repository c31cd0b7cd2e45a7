/*
 * Models the outcome of an account-linking round trip as an immutable value that can be passed
 * between Android components. The three static factories classify their input: fromUri sorts a
 * redirect URI into deep-link, error, authorization-code or fragment-token results, while the two
 * JSON factories read a token response and, optionally, a user profile. Every result is assembled
 * through Builder, whose unset fields stay null or 0 and whose null type becomes UNKNOWN.
 * writeToParcel writes the fields in a fixed order that the Parcel constructor reads back in the
 * same order; the cp id, set after construction, is the one field outside that pair.
 */
package com.samsung.android.gearoplugin.activity.accountlinking;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.gearoplugin.util.GMLog;
import com.samsung.android.gearoplugin.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLinkingResponse implements Parcelable {

    private static final String TAG = "AccountLinkingResponse";

    /**
     * Kinds of result. toString gives the lower-case label rather than the constant name, and the
     * ordinal is what travels in a parcel, so reordering the constants changes how parceled values
     * decode.
     */
    public enum Type {
        DEEPLINK("deeplink"),
        CODE("code"),
        TOKEN("token"),
        ERROR("error"),
        EMPTY("empty"),
        UNKNOWN("unknown");

        private final String mType;

        Type(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }

    public static final Creator<AccountLinkingResponse> CREATOR = new Creator<AccountLinkingResponse>() {
        @Override
        public AccountLinkingResponse createFromParcel(Parcel in) {
            return new AccountLinkingResponse(in);
        }

        @Override
        public AccountLinkingResponse[] newArray(int size) {
            return new AccountLinkingResponse[size];
        }
    };



    private final Type mType;

    private final String mCode;
    private final String mAccessToken;
    private final String mRefreshToken;
    private final String mState;

    private final String mErrorCode;
    private final String mErrorDescription;

    private final int mExpiresIn;
    private final String mId;
    private final String mDisplayName;

    /**
     * The only mutable field. It is set after construction through setCpId and is not written to
     * the parcel, so a copy rebuilt from a parcel holds null here.
     */
    private String mCpId;

    /**
     * Parameter names shared by the query-string, fragment and JSON parsing below.
     */
    static final class QueryParams {
        public static final String CODE = "code";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String REFRESH_TOKEN = "refresh_token";

        public static final String ERROR_CODE = "error_code";
        public static final String ERROR_DESCRIPTION = "error_description";
        public static final String STATE = "state";

        public static final String EXPIRES_IN = "expires_in";
        public static final String DISPLAY_NAME = "display_name";
        public static final String USER_ID = "id";
    }

    static final class ErrorCode {
        public static final String DISAGREE = "ALP_1001";
    }

    /**
     * Reached only through Builder.build. A null type becomes UNKNOWN, so a built response never
     * reports a null type.
     */
    private AccountLinkingResponse(Type type, String code, String accessToken, String refreshToken, String state, String errorCode,
                                   String errorDescription, int expiresIn, String uid, String displayName) {
        mType = (type == null) ? Type.UNKNOWN : type;
        mCode = code;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mState = state;
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
        mExpiresIn = expiresIn;
        mId = uid;
        mDisplayName = displayName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one side must
     * be mirrored on the other, or values land in the wrong fields.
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
        // Turns the written ordinal back into a constant; an ordinal outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        mType = Type.values()[in.readInt()];
    }

    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    /**
     * Collects fields in any order; anything not set reaches the response as null, with expiresIn
     * 0.
     */
    public static class Builder {
        private Type mType;
        private String mCode;
        private String mAccessToken;
        private String mRefreshToken;
        private String mState;
        private String mErrorCode;
        private String mErrorDescription;
        private int mExpiresIn;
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

        public Builder setUserID(String userID) {
            mId = userID;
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
     * Checks run in a fixed order and the first match wins: null gives EMPTY, a deep-link URI
     * gives ERROR or DEEPLINK, a code query parameter gives CODE, a non-empty fragment gives
     * TOKEN, and anything else gives UNKNOWN.
     */
    public static AccountLinkingResponse fromUri(Uri uri) {
        Builder builder = new Builder();
        if (uri == null) {
            builder.setType(Type.EMPTY);
            return builder.build();
        }

        if (AccountLinkingUtil.isDeepLinkingUri(uri)) {
            String errorCode = uri.getQueryParameter(QueryParams.ERROR_CODE);
            // The mere presence of error_code decides ERROR; state is copied for both deep-link
            // outcomes.
            if (errorCode != null) {
                String errorDescription = uri.getQueryParameter(QueryParams.ERROR_DESCRIPTION);
                builder.setErrorCode(errorCode);
                builder.setErrorDescription(errorDescription);
                builder.setType(Type.ERROR);
            } else {
                builder.setType(Type.DEEPLINK);
            }
            String state = uri.getQueryParameter(QueryParams.STATE);
            builder.setState(state);
            return builder.build();
        }

        // Check Code Response
        String code = uri.getQueryParameter(QueryParams.CODE);
        // A code parameter wins over any fragment the same URI may carry.
        if (code != null) {
            String state = uri.getQueryParameter(QueryParams.STATE);
            builder.setCode(code);
            builder.setState(state);
            builder.setType(Type.CODE);
            return builder.build();
        }

        // Check Token Response
        String fragment = uri.getEncodedFragment();

        // Any non-empty fragment yields TOKEN, even when no access_token pair is found; the token
        // then stays null.
        if (fragment != null && fragment.length() > 0) {
            String[] params = fragment.split("&");

            String accessToken = null;
            String state = null;
            String expiresIn = null;

            for (String param : params) {
                String[] keyValue = param.split("=", -1);
                // A pair with no "=", or with "=" inside or at the end of its value, splits to a
                // length other than 2 and is dropped; "a=b=c" gives three parts and is ignored.
                if (keyValue.length == 2) {
                    // Keys are matched by prefix, so a key that only begins with one of these
                    // names also matches, and a later matching pair overwrites an earlier one. For
                    // example, the fragment access_token=ab%20c&expires_in=3600&state=x gives
                    // token "ab c", expiresIn 3600 and state "x".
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

            builder.setAccessToken(accessToken);
            builder.setState(state);

            // A missing or non-numeric expires_in leaves expiresIn at the builder default of 0.
            if (expiresIn != null) {
                try {
                    builder.setExpiresIn(Integer.parseInt(expiresIn));
                } catch (NumberFormatException ignore) {
                }
            }

            builder.setType(Type.TOKEN);
            return builder.build();
        }

        builder.setType(Type.UNKNOWN);

        return builder.build();
    }

    /**
     * All three fields are read before any setter runs. If any key is missing or malformed, the
     * JSONException skips every setter and the result is UNKNOWN with all fields empty; invalid
     * JSON ends the same way.
     */
    public static AccountLinkingResponse fromJson(String json) {
        Builder builder = new Builder();
        if (json == null) {
            builder.setType(Type.EMPTY);
            return builder.build();
        }

        try {
            GMLog.d(TAG, "fromJson");
            JSONObject jsonObject = new JSONObject(json);

            String accessToken = jsonObject.getString(QueryParams.ACCESS_TOKEN);
            String refreshToken = jsonObject.getString(QueryParams.REFRESH_TOKEN);
            int expiresIn = jsonObject.getInt(QueryParams.EXPIRES_IN);
            builder.setAccessToken(accessToken);
            builder.setRefreshToken(refreshToken);
            builder.setExpiresIn(expiresIn);
            builder.setType(Type.TOKEN);
        } catch (JSONException e) {
            Log.e(TAG, "fromJson - JSONException is occurred");
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Token fields are set before the profile is parsed, so a profile that fails to parse still
     * yields a TOKEN result, only without user id and display name; a null profile skips that
     * step. A failing token part gives UNKNOWN, as in fromJson.
     */
    public static AccountLinkingResponse fromJsonWithUserProfile(String accountTokenResponse, String userProfileResponse) {
        Builder builder = new Builder();
        if (accountTokenResponse == null) {
            builder.setType(Type.EMPTY);
            return builder.build();
        }

        try {
            GMLog.d(TAG, "fromJson");
            JSONObject jsonObject = new JSONObject(accountTokenResponse);

            String accessToken = jsonObject.getString(QueryParams.ACCESS_TOKEN);
            String refreshToken = jsonObject.getString(QueryParams.REFRESH_TOKEN);
            int expiresIn = jsonObject.getInt(QueryParams.EXPIRES_IN);
            builder.setAccessToken(accessToken);
            builder.setRefreshToken(refreshToken);
            builder.setExpiresIn(expiresIn);
            builder.setType(Type.TOKEN);

            if (userProfileResponse != null) {
                jsonObject = new JSONObject(userProfileResponse);
                String id = jsonObject.getString(QueryParams.USER_ID);
                String displayName = jsonObject.getString(QueryParams.DISPLAY_NAME);
                builder.setUserID(id);
                builder.setDisplayName(displayName);
            }

        } catch (JSONException e) {
            Log.e(TAG, "fromJson - JSONException is occurred");
            e.printStackTrace();
        }
        return builder.build();
    }

    public String getCpId() {
        return mCpId;
    }

    public Type getType() {
        return mType;
    }

    public String getCode() {
        return mCode;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getState() {
        return mState;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public int getExpiresIn() {
        return mExpiresIn;
    }

    public String getUserID() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; the type goes last, as its
        // ordinal.
        dest.writeInt(mExpiresIn);
        dest.writeString(mErrorCode);
        dest.writeString(mErrorDescription);

        dest.writeString(mState);
        dest.writeString(mAccessToken);
        dest.writeString(mRefreshToken);

        dest.writeString(mId);
        dest.writeString(mDisplayName);
        dest.writeString(mCode);
        dest.writeInt(mType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
