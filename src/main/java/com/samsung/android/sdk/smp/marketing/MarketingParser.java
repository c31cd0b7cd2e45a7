/*
 * Parses marketing message payloads in two stages: first the push app data (mid, type, userdata
 * JSON) into a validated Marketing object, then the downloaded text resource file into
 * locale-specific text. Static entry points pick a concrete subclass parser through getParser from
 * the Marketing's runtime type, so each type fills its own text and image fields while sharing the
 * common userdata and locale logic here. Locale choice follows one pattern throughout: the exact
 * device locale, then the first entry starting with the device language, then a fallback (a
 * default URL for resources, en_US for text). JSON and format failures are logged with the mid and
 * rethrown as WrongMarketingDataException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.FileIOUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class MarketingParser {
    static final String TAG = MarketingParser.class.getSimpleName();

    /**
     * Any Marketing subtype other than the two matched here raises NotSupportedTypeException,
     * which both static entry points pass on to their callers.
     */
    private static MarketingParser getParser(Marketing marketing) throws InternalException.NotSupportedTypeException {
        if (marketing instanceof NotificationMarketing) {
            return new NotificationMarketingParser();
        } else if (marketing instanceof PopupMarketing) {
            return new PopupMarketingParser();
        }

        throw new InternalException.NotSupportedTypeException();
    }

    /**
     * Missing keys become null rather than failing, so each field must be checked by the caller;
     * the overloaded parseAppData rejects nulls. Empty input or malformed JSON returns null
     * instead of throwing.
     */
    static AppData parseAppData(String appData) {
        if (TextUtils.isEmpty(appData)) {
            SmpLog.e(TAG, "appdata is null");
            return null;
        }

        try {
            JSONObject marketingAppData = new JSONObject(appData);

            String mid = marketingAppData.optString("mid", null);
            String type = marketingAppData.optString("type", null);
            String userdata = marketingAppData.optString("userdata", null);

            return new AppData(mid, type, userdata);

        } catch (JSONException e) {
            SmpLog.e(TAG, "invalid appdata. " + e.toString());
            return null;
        }
    }

    /**
     * The marketingType key in userdata selects the Marketing subclass, getParser matches a parser
     * to it, and the common fields are parsed before isSupportType is checked. A missing
     * marketingType key is a JSONException and becomes WrongMarketingDataException, while
     * NotSupportedTypeException escapes unchanged because it is not caught here.
     */
    static Marketing parseAppData(Context context, String mid, String msgType, String userdata, int displayId) throws InternalException.NotSupportedTypeException, InternalException.WrongMarketingDataException {
        // A displayId of zero is accepted; only negative ids are rejected.
        if (mid == null || msgType == null || userdata == null || displayId < 0) {
            SmpLog.e(TAG, mid, "invalid appdata");
            throw new InternalException.WrongMarketingDataException();
        }

        try {
            JSONObject data = new JSONObject(userdata);

            Marketing marketing = Marketing.getMarketingByType(mid, msgType, data.getString("marketingType"), displayId);
            MarketingParser parser = getParser(marketing);

            parser.parseUserData(context, marketing, data);

            if (!marketing.isSupportType()) {
                throw new InternalException.NotSupportedTypeException();
            }

            return marketing;

        } catch (JSONException e) {
            SmpLog.e(TAG, mid, "invalid appdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * The broad catch also turns NumberFormatException from the number parsing, and the
     * WrongMarketingDataException thrown inside this block, into a freshly logged
     * WrongMarketingDataException.
     */
    void parseUserData(Context context, Marketing marketing, JSONObject data) throws InternalException.WrongMarketingDataException {
        try {
            marketing.setStyle(data.getString("st"));

            // Whitespace is stripped before splitting, so "9, 21" becomes ["9","21"]; exactly two
            // parts are required, so "9,21,23" or "9" fails the check below.
            String[] displayTime = data.getString("cardDisplayTime").replaceAll("\\p{Space}", "").split(",");
            String[] ttls = data.getString("ttl").replaceAll("\\p{Space}", "").split(",");

            if (displayTime.length != 2 || ttls.length != 2) {
                SmpLog.e(TAG, marketing.getMid(), "invalid ttl/displaytime");
                throw new InternalException.WrongMarketingDataException();
            }

            marketing.setDisplayTimeFrom(Integer.parseInt(displayTime[0]));
            marketing.setDisplayTimeTo(Integer.parseInt(displayTime[1]));

            marketing.setTtlFrom(Long.parseLong(ttls[0]));
            marketing.setTtlTo(Long.parseLong(ttls[1]));

            // The random value defaults to 60 when absent; isValid later limits it to 0 through
            // 1440.
            marketing.setRandomRange(data.optInt("random", 60));

            marketing.setContentsUrl(data.getString("contents"));

            marketing.setCctime(data.optInt("cctime", 0));

            // The chan value defaults to 2 when absent; any other value, for example 5, is coerced
            // to 1.
            int channelType = data.optInt("chan", 2);
            if (channelType != 1 &&
                    channelType != 2) {

                channelType = 1;
            }
            marketing.setChannelType(channelType);

            // Without freq, all four caps are -1. When present, the array must hold at least four
            // integers, because a shorter one makes getInt throw a JSONException.
            JSONArray freqArray = data.optJSONArray("freq");

            if (freqArray == null) {
                marketing.setFreqCapping(-1, -1, -1, -1);
            } else {
                marketing.setFreqCapping(freqArray.getInt(0),
                        freqArray.getInt(1),
                        freqArray.getInt(2),
                        freqArray.getInt(3));
            }

            // Check validity of time information
            if (!isValid(marketing.getMid(), marketing.getDisplayTimeFrom(), marketing.getDisplayTimeTo(),
                    marketing.getTtlFrom(), marketing.getTtlTo(), marketing.getRandomRange(), marketing.getCctime())) {
                throw new InternalException.WrongMarketingDataException();
            }

        } catch (Exception e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * A from-hour later than the to-hour is allowed, so 22 to 6 passes, but both hours must lie in
     * 0..24. The ttl values must be non-negative with from strictly below to, and cctime must be
     * -1 or above. Each failure logs its reason.
     */
    private boolean isValid(String mid, int displayTimeFrom, int displayTimeTo, long ttlFrom, long ttlTo, int randomRange, int cctime) {
        if (displayTimeFrom < 0 || displayTimeFrom > 24 ||
                displayTimeTo < 0 || displayTimeTo > 24) {
            SmpLog.e(TAG, mid, "invalid displaytime");
            return false;
        }

        // Equal hours, for example 9 and 9, give an empty window and are rejected.
        if (displayTimeFrom == displayTimeTo) {
            SmpLog.e(TAG, mid, "invalid displaytime");
            return false;
        }

        if (ttlFrom < 0 || ttlTo < 0 || ttlFrom >= ttlTo) {
            SmpLog.e(TAG, mid, "invalid ttl");
            return false;
        }

        if (randomRange < 0 || randomRange > 1440) {
            SmpLog.e(TAG, mid, "invalid random");
            return false;
        }

        if (cctime < -1) {
            SmpLog.e(TAG, mid, "invalid cctime");
            return false;
        }

        return true;
    }

    /**
     * type1 is required; type2 is optional, and optString yields an empty string when it is
     * missing. Screen type 1 uses type1 localized by lang1. Other screens prefer a non-empty
     * type2, localized by lang2 when that list exists, and fall back to type1. For example, on a
     * non-type-1 screen with no lang2 and an empty type2, the type1 URL is returned.
     */
    static String parseResourceUrl(Context context, String userdata) throws JSONException {
        if (userdata == null) {
            return null;
        }

        JSONObject resourceJson = new JSONObject(userdata);

        String url = resourceJson.getString("type1");
        String url2 = resourceJson.optString("type2");

        JSONArray tmpLocales1 = resourceJson.optJSONArray("lang1");
        JSONArray tmpLocales2 = resourceJson.optJSONArray("lang2");

        // resource url selection logic
        if (DeviceInfo.getScreenType(context) == 1) {
            if (tmpLocales1 != null) {
                // bURL and fname are read only when a locale list exists, so their absence throws
                // JSONException to the caller only then; a null from getResourceUrlByLocale is
                // returned as the URL.
                url = getResourceUrlByLocale("type1", resourceJson.getString("bURL"), resourceJson.getString("fname"), tmpLocales1, url);
            }
        } else {
            if (tmpLocales2 == null) {
                if (!TextUtils.isEmpty(url2)) {
                    url = url2;
                }
            } else {
                url = getResourceUrlByLocale("type2", resourceJson.getString("bURL"), resourceJson.getString("fname"), tmpLocales2, TextUtils.isEmpty(url2) ? url : url2);
            }
        }

        return url;
    }

    /**
     * Matches by language prefix, so a device language "ko" matches a key "ko_KR"; when several
     * keys match, the first one the iterator yields wins.
     */
    private static String getSubLocale(Iterator<String> iterator) {
        String subLocale;
        String lang = DeviceInfo.getLanguage();

        if (TextUtils.isEmpty(lang)) {
            return null;
        }

        while (iterator.hasNext()) {
            subLocale = iterator.next();
            if (subLocale.startsWith(lang)) {
                return subLocale;
            }
        }

        return null;
    }

    /**
     * Same prefix rule as the iterator version, applied in array order.
     */
    private static String getSubLocale(JSONArray localeArray) throws JSONException {
        String subLocale;
        String lang = DeviceInfo.getLanguage();

        if (TextUtils.isEmpty(lang)) {
            return null;
        }

        for (int i = 0; i < localeArray.length(); i++) {
            subLocale = localeArray.getString(i);
            if (subLocale.startsWith(lang)) {
                return subLocale;
            }
        }

        return null;
    }

    /**
     * The localized URL is built as base/type/locale/file, for example base/type2/ko_KR/a.png. A
     * null parameter or a JSON error yields null, not the default URL.
     */
    private static String getResourceUrlByLocale(String type, String baseUrl, String fileName, JSONArray localeArray, String defaultResourceUrl) {

        if (type == null || baseUrl == null || fileName == null || localeArray == null || defaultResourceUrl == null) {
            SmpLog.e(TAG, "fail to get res url by locale. invalid params");
            return null;
        }

        String locale = DeviceInfo.getLocale();

        try {
            // STEP 1 : Find for exact locale
            String targetLocale = null;
            for (int i = 0; i < localeArray.length(); i++) {
                if (locale.equals(localeArray.getString(i))) {
                    targetLocale = locale;
                    break;
                }
            }

            // STEP 2 : Find for sub locale
            if (targetLocale == null) {
                targetLocale = getSubLocale(localeArray);
                SmpLog.d(TAG, "use sub locale : " + targetLocale);
            }

            // STEP 3 : Use default url
            if (targetLocale == null) {
                SmpLog.d(TAG, "cannot get resource locale:" + locale + ". use default url");
                return defaultResourceUrl;

            } else {
                return baseUrl + "/" + type + "/" + targetLocale + "/" + fileName;
            }

        } catch (JSONException e) {
            SmpLog.e(TAG, "fail to get res url by locale." + e.toString());
            return null;
        }
    }

    static void parseResource(Context context, Marketing marketing) throws InternalException.WrongMarketingDataException, InternalException.InvalidArgumentException, InternalException.NotSupportedTypeException, InternalException.LocaleNotMatchException, IOException {
        try {
            // IOException from reading the stored text file propagates to the caller unchanged.
            String text = FileIOUtil.readFile(MarketingData.getTxtFilePath(context, marketing.getMid()));
            // Only the text from the first '{' to the last '}' is kept, so bytes around the JSON
            // are dropped. Without a brace, indexOf returns -1 and substring throws
            // IndexOutOfBoundsException, which is caught below.
            String content = text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1);

            JSONObject textJson = new JSONObject(content);
            textJson = getTextResourceByLanguage(textJson);

            MarketingParser parser = getParser(marketing);

            parser.parseTextContents(marketing, textJson);
            parser.parseImageContents(context, marketing);

            // Marked as parsed only after both text and image parsing succeed.
            marketing.setToResourceParsed();

        } catch (IndexOutOfBoundsException e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        } catch (JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /**
     * Falls back from the exact locale key to a language-prefix match, then to en_US; if none of
     * these exists, LocaleNotMatchException is thrown. The chosen entry must be a JSON object,
     * otherwise getJSONObject fails and the error becomes WrongMarketingDataException.
     */
    private static JSONObject getTextResourceByLanguage(JSONObject textJson) throws InternalException.WrongMarketingDataException, InternalException.LocaleNotMatchException {
        try {
            String locale = DeviceInfo.getLocale();

            if (!textJson.has(locale)) {
                locale = getSubLocale(textJson.keys());

                if (!TextUtils.isEmpty(locale)) {
                    SmpLog.d(TAG, "use sub locale : " + locale);
                } else {
                    locale = Locale.US.getLanguage() + "_" + Locale.US.getCountry();

                    if (!textJson.has(locale)) {
                        throw new InternalException.LocaleNotMatchException();
                    }
                    SmpLog.d(TAG, "use default locale");
                }
            }

            return textJson.getJSONObject(locale);

        } catch (JSONException e) {
            SmpLog.e(TAG, "invalid text resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    String applyLRMUnicode(String target, boolean isHTML) {
        if (TextUtils.isEmpty(target)) {
            return target;
        }

        String lineFeed = "\n";
        if (isHTML) {
            lineFeed = "<br>";
        }

        return "\u200e" + target.replaceAll("(?i)" + lineFeed, (lineFeed + "\u200e"));
    }

    /**
     * Fills the type-specific text fields from the locale-selected object; parseResource calls it
     * before parseImageContents.
     */
    abstract void parseTextContents(Marketing marketing, JSONObject textJson) throws InternalException.WrongMarketingDataException, InternalException.InvalidArgumentException;

    abstract void parseImageContents(Context context, Marketing marketing) throws InternalException.WrongMarketingDataException, InternalException.InvalidArgumentException;

    /**
     * Holds the raw app data fields from parseAppData, any of which may be null when the key was
     * absent.
     */
    static class AppData {
        String mid;
        String msgType;
        String userdata;

        AppData(String mid, String msgType, String userdata) {
            this.mid = mid;
            this.msgType = msgType;
            this.userdata = userdata;
        }
    }
}
