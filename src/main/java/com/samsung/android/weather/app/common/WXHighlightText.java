/*
 * Colors the first case-insensitive occurrence of a search key inside a text and returns the
 * result as a spannable. getText checks its inputs and the device locale, finds the match with
 * indexOfIgnoreCase, and for locales that WXLocale flags as count-dependent widens the end with
 * countDependentChar. That widening uses the table in COUNT_DEPENDENT_MAP chosen by the caller's
 * language code, not by the locale.
 */
package com.samsung.android.weather.app.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.ui.common.util.WXLocale;

import java.util.HashMap;
import java.util.Locale;

public class WXHighlightText {

    // Per language: code points of dependent signs that belong to the preceding character
    static HashMap<String, int[]> COUNT_DEPENDENT_MAP;
    static {
        COUNT_DEPENDENT_MAP = new HashMap<>();
        COUNT_DEPENDENT_MAP.put("bn", new int[]{2433, 2434, 2435, 2472, 2479, 2480, 2492, 2494, 2495, 2496, 2497, 2498, 2499, 2503, 2504, 2507, 2508, 2509, 8204});
        COUNT_DEPENDENT_MAP.put("hi", new int[]{2304, 2305, 2306, 2307, 2362, 2363, 2364, 2366, 2367, 2368, 2369, 2370, 2371, 2372, 2373, 2374, 2375, 2376, 2377, 2378, 2379, 2380, 2381, 2382, 2383, 2387, 2388, 2389, 2390, 2391, 2419, 2420, 2421, 2422, 2423, 2424, 2425, 2426});
        COUNT_DEPENDENT_MAP.put("th", new int[]{3633, 3636, 3637, 3638, 3639, 3640, 3641, 3642, 3643, 3644, 3645, 3646, 3655, 3656, 3657, 3658, 3659, 3660, 3661, 3662});
        COUNT_DEPENDENT_MAP.put("gu", new int[]{2765, 2750, 2751, 2752, 2753, 2690, 2759, 2760, 2763, 2764, 2690, 2691, 2755, 2761, 2757});
        COUNT_DEPENDENT_MAP.put("te", new int[]{3149, 3134, 3135, 3142, 3147, 3137, 3138, 3136, 3074});
    }

    /**
     * Returns null when either string is null, and the unchanged text when the locale is excluded
     * or there is no match, so callers must handle all three result kinds.
     */
    public static CharSequence getText(Context context, String searchKey, String text, String language, int color) {
        if ((searchKey == null) || (text == null)) {
            SLog.d("", "iH arg n");
            return null;
        }
        Locale locale = WXLocaleInterface.get().getLocale(context);
        if (WXLocale.nonHighlightLanguage(locale)) {
            return text;
        }
        // The match position is the leftmost one; later occurrences are never highlighted.
        int start = indexOfIgnoreCase(text, searchKey);
        if (start < 0) return text;
        SpannableString spannableString = new SpannableString(text);
        if (start >= 0) {
            int startHighlight = Math.min(start, text.length());
            // Both bounds are clamped to the original text's length before setting the span.
            int endHighlight = Math.min(start + searchKey.length(), text.length());
            if(WXLocale.isCountDependentChar(locale)) {
                // Example: text of length 5 and a match ending at 3; if chars 3 and 4 are both in
                // the table, this adds 2 and the span ends at 5.
                endHighlight += countDependentChar(spannableString, endHighlight, language);
            }
            // With inclusive-inclusive flags, text later inserted at either edge of the span also
            // takes the color.
            spannableString.setSpan(new ForegroundColorSpan(color), startHighlight, endHighlight, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;

    }

    private static int indexOfIgnoreCase(String text, String part) {
        // The bound stops once the remaining text is shorter than part; an empty part matches at
        // 0.
        for (int i = 0; i + part.length() <= text.length(); ++i) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }

    // Counts the dependent signs directly following endX so the highlight does not split them off
    private static int countDependentChar(SpannableString spannableString, int endX, String languageCode) {
        // The table is looked up by the language argument, so it has to be one of the keys in the
        // static block.
        int[] map = COUNT_DEPENDENT_MAP.get(languageCode);
        int mapLen = map.length;
        int i = endX;
        int len = spannableString.length();
        int continueCount = 0;
        // Scanning stops at the first char not in the table or at the end, so endX plus the count
        // never passes the length.
        for (; i < len; ++i) {
            boolean isContinue = false;
            for (int j = 0; j < mapLen; ++j) {
                if (spannableString.charAt(i) == map[j]) {
                    isContinue = true;
                    break;
                }
            }
            if (!isContinue) {
                break;
            }
            ++continueCount;
        }
        return continueCount;
    }

}
