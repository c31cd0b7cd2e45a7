/*
 * Holds one marketing link and converts it between JSON, Bundle and its target string.
 * parse(JSONObject) reads the array under "action" into links, and decodes typed intent extras
 * along the way. toBundle and parse(Bundle) round-trip the same fields under the same keys. The
 * static isValid requires a non-empty list where every link passes the per-type rules, which
 * depend on whether the message is a popup. getReferrerString turns the referrer keys into a
 * "key=value|key=value" string filled with the mid and the stored UID.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.storage.PrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketingLink {
    private static final String TAG = MarketingLink.class.getSimpleName();

    /**
     * mType selects which of the other fields matter: package for app, url for url or api, and
     * package, component, data, class and extras for intent.
     */
    String mType;
    String mPackageName;
    String mUrl;
    ArrayList<String> mReferrer;
    String mAction;
    /**
     * Only the value 1 lets an intent link pass isValid. 0 is the default when the key is absent.
     */
    int mComponent;
    String mData;
    String mClassName;
    Bundle mExtra;

    /**
     * Mirrors toBundle key for key, so a link survives the round trip. A missing component reads
     * back as 0, and missing strings, referrer or extras read back as null.
     */
    static MarketingLink parse(Bundle marketingLink) {
        MarketingLink link = new MarketingLink();
        link.mType = marketingLink.getString(MarketingData.LINK_TYPE);
        link.mUrl =  marketingLink.getString(MarketingData.LINK_URL);
        link.mPackageName =  marketingLink.getString(MarketingData.LINK_PKG);
        link.mReferrer = marketingLink.getStringArrayList(MarketingData.LINK_REF);
        link.mAction = marketingLink.getString(MarketingData.INTENT_ACTION);
        link.mComponent = marketingLink.getInt(MarketingData.INTENT_COMPONENT, 0);
        link.mData = marketingLink.getString(MarketingData.INTENT_DATA);
        link.mClassName = marketingLink.getString(MarketingData.INTENT_CLASS);
        link.mExtra = marketingLink.getBundle(MarketingData.INTENT_EXTRA);
        return link;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(MarketingData.LINK_TYPE, mType);
        bundle.putString(MarketingData.LINK_URL, mUrl);
        bundle.putString(MarketingData.LINK_PKG, mPackageName);
        bundle.putStringArrayList(MarketingData.LINK_REF, mReferrer);
        bundle.putString(MarketingData.INTENT_ACTION, mAction);
        bundle.putInt(MarketingData.INTENT_COMPONENT, mComponent);
        bundle.putString(MarketingData.INTENT_DATA, mData);
        bundle.putString(MarketingData.INTENT_CLASS, mClassName);
        bundle.putBundle(MarketingData.INTENT_EXTRA, mExtra);

        return bundle;
    }

    /**
     * For intent links, data wins when it is non-empty; otherwise the package name is returned.
     * For example, data "" with package "p" yields "p". Null or unknown types, including "ignore",
     * return null.
     */
    String getLinkUri() {
        if (mType == null) {
            return null;
        }

        switch (mType) {
            case MarketingData.LINK_TYPE_APP:
                return mPackageName;

            case MarketingData.LINK_TYPE_URL:
            case MarketingData.LINK_TYPE_API:
                return mUrl;

            case MarketingData.LINK_TYPE_INTENT:
                if (!TextUtils.isEmpty(mData)) {
                    return mData;
                }
                return mPackageName;
        }

        return null;
    }

    /**
     * A missing "action" array, an element that is not an object, or an element without "type"
     * throws JSONException, and no partial list is returned. Every other field is optional and
     * becomes null or 0.
     */
    static ArrayList<MarketingLink> parse(JSONObject jsonLinks) throws JSONException {
        ArrayList<MarketingLink> links = new ArrayList<>();
        JSONArray jsonActionArray = jsonLinks.getJSONArray(MarketingData.LINK_KEY);

        for (int i = 0; i < jsonActionArray.length(); i++) {
            JSONObject jsonLink = jsonActionArray.getJSONObject(i);
            MarketingLink link = new MarketingLink();

            link.mType = jsonLink.getString(MarketingData.LINK_TYPE);
            link.mPackageName = jsonLink.optString(MarketingData.LINK_PKG, null);
            link.mUrl = jsonLink.optString(MarketingData.LINK_URL, null);

            JSONArray referrerJsonArray = jsonLink.optJSONArray(MarketingData.LINK_REF);
            // An absent or empty referrer array leaves mReferrer null, so getReferrerString then
            // returns null rather than "".
            if (referrerJsonArray != null && referrerJsonArray.length() > 0) {
                link.mReferrer = new ArrayList<>();
                for (int j = 0; j < referrerJsonArray.length(); j++) {
                    String refKey = referrerJsonArray.getString(j);
                    link.mReferrer.add(refKey);
                }
            }
            link.mAction = jsonLink.optString(MarketingData.INTENT_ACTION, null);
            link.mComponent = jsonLink.optInt(MarketingData.INTENT_COMPONENT, 0);
            link.mData = jsonLink.optString(MarketingData.INTENT_DATA, null);
            link.mClassName = jsonLink.optString(MarketingData.INTENT_CLASS, null);
            link.mExtra = parseIntentExtras(jsonLink);
            links.add(link);
        }

        return links;
    }

    /**
     * Each extra is a three-element array [typeCode, key, value], decoded by typeCode. An unknown
     * code is skipped, and a missing or empty extras array gives null instead of an empty Bundle.
     */
    private static Bundle parseIntentExtras(JSONObject jsonLink) throws JSONException {
        JSONArray extraJsonArray = jsonLink.optJSONArray(MarketingData.INTENT_EXTRA);

        if (extraJsonArray == null || extraJsonArray.length() <= 0) {
            return null;
        }

        Bundle extra = new Bundle();

        for (int i = 0; i < extraJsonArray.length(); i++) {
            JSONArray extraItemJsonArray = extraJsonArray.getJSONArray(i);

            // The key is read before the type, so a triple too short to hold a key throws before
            // its type is checked.
            String key = extraItemJsonArray.getString(1);
            int dataType = extraItemJsonArray.getInt(0);

            switch (dataType) {
                case MarketingData.DATA_TYPE_STRING:
                    extra.putString(key, extraItemJsonArray.getString(2));
                    break;
                case MarketingData.DATA_TYPE_INT:
                    extra.putInt(key, extraItemJsonArray.getInt(2));
                    break;
                case MarketingData.DATA_TYPE_LONG:
                    extra.putLong(key, extraItemJsonArray.getLong(2));
                    break;
                case MarketingData.DATA_TYPE_DOUBLE:
                    extra.putDouble(key, extraItemJsonArray.getDouble(2));
                    break;
                case MarketingData.DATA_TYPE_BOOLEAN:
                    extra.putBoolean(key, extraItemJsonArray.getBoolean(2));
                    break;
                case MarketingData.DATA_TYPE_INT_ARRAY:
                    extra.putIntArray(key, parseToIntArray(extraItemJsonArray.getJSONArray(2)));
                    break;
                case MarketingData.DATA_TYPE_INT_ARRAYLIST:
                    extra.putIntegerArrayList(key, parseToIntArrayList(extraItemJsonArray.getJSONArray(2)));
                    break;
                case MarketingData.DATA_TYPE_STRING_ARRAY:
                    extra.putStringArray(key, parseToStringArray(extraItemJsonArray.getJSONArray(2)));
                    break;
                case MarketingData.DATA_TYPE_STRING_ARRAYLIST:
                    extra.putStringArrayList(key, parseToStringArrayList(extraItemJsonArray.getJSONArray(2)));
                    break;
                case MarketingData.DATA_TYPE_FLOAT:
                    // Floats and shorts arrive as double and int and are narrowed by cast. A short
                    // value of 70000, for instance, wraps to 70000 - 65536 = 4464.
                    extra.putFloat(key, (float)extraItemJsonArray.getDouble(2));
                    break;
                case MarketingData.DATA_TYPE_SHORT:
                    extra.putShort(key, (short)extraItemJsonArray.getInt(2));
                    break;
                default:
                    break;
            }
        }

        return extra;
    }

    /**
     * The four array helpers reject an empty array with JSONException. That exception escapes
     * parseIntentExtras and parse, failing the whole link list instead of storing an empty
     * collection.
     */
    private static ArrayList<Integer> parseToIntArrayList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<Integer> ints = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ints.add(jsonArray.getInt(i));
        }
        return ints;
    }

    private static ArrayList<String> parseToStringArrayList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.getString(i));
        }
        return strings;
    }

    private static int[] parseToIntArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        int[] ints = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            ints[i] = jsonArray.getInt(i);
        }

        return ints;
    }

    private static String[] parseToStringArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        String[] strings = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            strings[i] = jsonArray.getString(i);
        }

        return strings;
    }

    /**
     * Null or empty lists are invalid. Otherwise the result is true only when every link passes,
     * and the first failing link returns false.
     */
    static boolean isValid(ArrayList<MarketingLink> marketingLinks, String msgType) {
        if (marketingLinks != null && marketingLinks.size() > 0) {
            for (MarketingLink link : marketingLinks) {
                if (!link.isValid(msgType)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Type order matters. app, url and intent links are judged whatever the msgType. Only popup
     * messages ("2") also accept "ignore", or "api" with a non-empty url. For example, an api link
     * in a notification message ("1") returns false.
     */
    private boolean isValid(String msgType) {
        if (MarketingData.LINK_TYPE_APP.equals(mType)) {
            return !TextUtils.isEmpty(mPackageName);
        } else if (MarketingData.LINK_TYPE_URL.equals(mType)) {
            return !TextUtils.isEmpty(mUrl);
        } else if (MarketingData.LINK_TYPE_INTENT.equals(mType)) {
            return !TextUtils.isEmpty(mPackageName) && mComponent == 1;
        } else if (MarketingData.MARKETING_TYPE_POPUP.equals(msgType)) {
            return MarketingData.LINK_TYPE_IGNORE.equals(mType) || (MarketingData.LINK_TYPE_API.equals(mType) && !TextUtils.isEmpty(mUrl));
        } else {
            return false;
        }
    }

    /**
     * Walks the referrer keys in list order, writing mid=<mid> or uid=<stored UID> and skipping
     * any other key. For example, ["uid","x","mid"] with mid M1 and UID U gives "uid=U|mid=M1". A
     * null list returns null, and a list with no known key returns "".
     */
    String getReferrerString(Context context, String mid) {
        if (mReferrer != null) {
            String referString = "";

            for (int i = 0; i < mReferrer.size(); i++) {
                String refKey = mReferrer.get(i);

                if (MarketingData.REFERRER_KEY_MID.equals(refKey)) {
                    referString = appendReferrerDelimiter(referString);
                    referString += (refKey + "=" + mid);
                } else if (MarketingData.REFERRER_KEY_UID.equals(refKey)) {
                    // A new PrefManager is made for each uid key met, so the UID is read fresh
                    // each time that key appears.
                    PrefManager pref = new PrefManager(context);
                    String uid = pref.getUID();
                    referString = appendReferrerDelimiter(referString);
                    referString += (refKey + "=" + uid);
                }

            }
            SmpLog.d(TAG, mid, "referrer : " + referString);

            return referString;
        }
        return null;
    }

    /**
     * Adds "|" only after some pair has already been written, so the string never starts with a
     * delimiter.
     */
    private String appendReferrerDelimiter(String referString) {
        if (!TextUtils.isEmpty(referString)) {
            referString += "|";
        }
        return referString;
    }
}
