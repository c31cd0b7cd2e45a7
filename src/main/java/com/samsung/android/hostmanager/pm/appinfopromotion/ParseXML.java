/*
 * parseAppInfoList walks the response with an XmlPullParser. It starts a new AppInfoPromotion at
 * each productID start tag and fills it from the text of the tags that follow, until the next
 * productID starts another. CompareData keeps a SHA-256 hex digest of the last response in the
 * app-for-you preferences, so a repeated response can be recognised. The two methods share no
 * state.
 */
package com.samsung.android.hostmanager.pm.appinfopromotion;

import android.content.Context;
import android.util.Xml;

import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Reads the featured watch apps of a store response: one element per product holding productID,
 * productName, appId, wAppId, productImgUrl and averageRating.
 */
public class ParseXML {
    private static final String TAG = ParseXML.class.getSimpleName();
    private static final String PREF_RESPONSE_HASH = "afy_response_hash";

    public static ArrayList<AppInfoPromotion> parseAppInfoList(Context context, String response) {
        // Null input gives null, while a response with no productID gives an empty list, so
        // callers can tell missing input from an empty result.
        if (response == null) {
            return null;
        }
        ArrayList<AppInfoPromotion> list = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            AppInfoPromotion current = null;
            String tag = null;
            // tag holds the name of the element last opened and is reset at every end tag, so text
            // after a closing tag is ignored. For
            // <productID>7</productID><productName>X</productName>, the first start tag creates an
            // item and the text 7 sets its ID. The end tag clears tag, and X sets the name.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // The item is added as soon as it is created, before any field is set, so a
                    // product whose other tags never appear is still listed with those fields
                    // unset.
                    if ("productID".equalsIgnoreCase(tag)) {
                        current = new AppInfoPromotion();
                        list.add(current);
                    }
                } else if (event == XmlPullParser.TEXT && current != null && tag != null) {
                    String text = parser.getText().trim();
                    // Whitespace-only text, such as indentation, is skipped.
                    if (text.isEmpty()) {
                        continue;
                    }
                    // Tag names match case-insensitively: appId sets the host app ID, wAppId the
                    // watch app ID, and unknown tags are ignored.
                    if ("productID".equalsIgnoreCase(tag)) {
                        current.setProductID(text);
                    } else if ("productName".equalsIgnoreCase(tag)) {
                        current.setProductName(text);
                    } else if ("appId".equalsIgnoreCase(tag)) {
                        current.setHostAppID(text);
                    } else if ("wAppId".equalsIgnoreCase(tag)) {
                        current.setWatchAppID(text);
                    } else if ("productImgUrl".equalsIgnoreCase(tag)) {
                        current.setProductIconURL(text);
                    } else if ("averageRating".equalsIgnoreCase(tag)) {
                        current.setProductRate(text);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "parseAppInfoList() " + e.toString());
            return null;
        }
    }

    /**
     * Whether the response is the same as the one last taken (by its hash), so it needs no
     * processing; a forced or changed response is recorded and gives false.
     */
    public static boolean CompareData(Context context, String response, boolean isForce) {
        // A null response hashes to null, which never counts as a match, so it is always treated
        // as new and null is stored.
        String hash = hash(response);
        String last = PrefUtils.getLastAppForYouPreference(context, PREF_RESPONSE_HASH);
        // Given the same text twice with isForce false, the second call returns true and leaves
        // the preference as it is; every other case overwrites the stored hash.
        if (!isForce && hash != null && hash.equals(last)) {
            return true;
        }
        PrefUtils.updateLastAppForYouPreference(context, PREF_RESPONSE_HASH, hash);
        return false;
    }

    private static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Each digest byte becomes two lowercase hex digits, giving a 64-character string for
            // the 32-byte SHA-256 digest.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
