/*
 * Builds the short subtitle that lists which customization tabs a given watch face package offers.
 * makeWatchfaceSubText loads the tab titles from string resources and picks a combination by exact
 * package name. It joins the chosen titles with " | " and colors each bar separator with the
 * preview divider color. The package names are kept as package-private constants that feed the
 * switch.
 */
package com.samsung.android.gearoplugin.watchface.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.samsung.android.gearoplugin.R;

public class CustomizationItems {
    private static final String TAG = CustomizationItems.class.getSimpleName();

    /**
     * The switch in makeWatchfaceSubText matches these package names exactly. Some pairs share one
     * case (MY_PHOTO, ROAMING_CLOCK, MY_DAY, LARGE); others, such as the two BREATHE names, get
     * different tab lists. Adding a constant here has no effect until a case uses it.
     */
    static final String DASHBOARD_R = "com.samsung.watchface-renaissance-u3";
    static final String LIVE_WALLPAPER_R = "com.samsung.watchface-renaissance-t4";
    static final String LIVE_WALLPAPER_N = "com.samsung.watchface-noblesse-t4";
    static final String BREATHE_R = "com.samsung.watchface-renaissance-p7";
    static final String MY_PHOTO_R = "com.samsung.watchface-renaissance-u1";
    static final String MY_PHOTO_N = "com.samsung.watchface-noblesse-u1";
    static final String MY_DAY_R = "com.samsung.watchface-renaissance-ontime";
    static final String LARGE_R = "com.samsung.watchface-renaissance-u6";
    static final String PREMIUM_ANALOGUE_R = "com.samsung.watchface-renaissance-t1";
    static final String SIMPLE_ANALOGUE_R = "com.samsung.watchface-renaissance-t3";
    static final String MY_STYLE_R = "com.samsung.watchface-renaissance-t5";
    static final String DIGITAL_NEON_R = "com.samsung.watchface-renaissance-t2";
    static final String HEALTH_DASHBOARD_R = "com.samsung.watchface-renaissance-p5";
    static final String FRONTIER_R = "com.samsung.watchface-renaissance-e1";
    static final String ROAMING_CLOCK_R = "com.samsung.watchface-renaissance-dualclock";
    static final String ROAMING_CLOCK_N = "com.samsung.watchface-noblesse-dualclock";
    static final String MY_DAY_N = "com.samsung.watchface-noblesse-ontime";
    static final String CLASSIC_ADVENTURE_N = "com.samsung.watchface-noblesse-a1";
    static final String CASUAL_MINIMALIST_N = "com.samsung.watchface-noblesse-a2";
    static final String QUAD_HIVE_N  = "com.samsung.watchface-noblesse-a3";
    static final String DIGITAL_DASHBOARD_N = "com.samsung.watchface-noblesse-a4";
    static final String ANALOGUE_DASHBOARD_N = "com.samsung.watchface-noblesse-a5";
    static final String MODERN_MINIMALIST_N = "com.samsung.watchface-noblesse-a7";
    static final String ACENTRIC_N = "com.samsung.watchface-noblesse-a8";
    static final String ANALOG_UTILITY = "com.samsung.watchface-noblesse-n1";
    static final String ACTIVITY_SPARKLES_N = "com.samsung.watchface-noblesse-p6";
    static final String BREATHE_N = "com.samsung.watchface-noblesse-p7";
    static final String MY_STYLE_N = "com.samsung.watchface-noblesse-t5";
    static final String BASIC_DASHBOARD_N = "com.samsung.watchface-noblesse-u3";
    static final String LARGE_N = "com.samsung.watchface-noblesse-u6";

    /**
     * Any package with no matching case returns an empty SpannableString, because resultAttribute
     * keeps its "" start value. A null packageName makes the String switch throw
     * NullPointerException.
     */
    public static SpannableString makeWatchfaceSubText(Context context, String packageName) {
        // Titles are resolved through the context's resources on every call, so they follow its
        // current locale.
        String premadeText = context.getResources().getString(R.string.wf_customize_tab_title_premade);
        String backgroundText = context.getResources().getString(R.string.wf_customize_tab_title_background);
        String samplerText = context.getResources().getString(R.string.wf_customize_tab_title_sampler);
        String clockTypeText = context.getResources().getString(R.string.wf_customize_tab_title_clocktype);
        String dialText = context.getResources().getString(R.string.wf_customize_tab_title_dial);
        String indexesText = context.getResources().getString(R.string.wf_customize_tab_title_indexes);
        String handsText = context.getResources().getString(R.string.wf_customize_tab_title_hands);
        String colorText = context.getResources().getString(R.string.wf_customize_tab_title_color);
        String fontText = context.getResources().getString(R.string.wf_customize_tab_title_font);
        String complicationText = context.getResources().getString(R.string.wf_customize_tab_title_complication);

        String resultAttribute = "";

        WFLog.i(TAG, "subtext - package name = " + packageName);

        // The switch compares the whole package name with String.equals. Cases with no statements
        // fall through to the next one, so all six names from HEALTH_DASHBOARD_R to LARGE_N get
        // premade | color | complication.
        switch (packageName) {
            case HEALTH_DASHBOARD_R :
            case DIGITAL_NEON_R:
            case LARGE_R:
            case DIGITAL_DASHBOARD_N:
            case BASIC_DASHBOARD_N:
            case LARGE_N:
                resultAttribute = premadeText + " | " + colorText + " | " + complicationText;
                break;
            case FRONTIER_R :
                resultAttribute = handsText + " | " + complicationText;
                break;
            case BREATHE_R :
                resultAttribute = premadeText + " | " + indexesText + " | " + handsText + " | " + colorText;
                break;
            case PREMIUM_ANALOGUE_R:
                resultAttribute = premadeText + " | " + dialText + " | " + handsText + " | " + colorText + " | " + complicationText;
                break;
            case SIMPLE_ANALOGUE_R:
                resultAttribute = premadeText + " | " + backgroundText + " | " + indexesText + " | " + handsText + " | "
                        + colorText + " | " + complicationText;
                break;
            case LIVE_WALLPAPER_R:
                resultAttribute = premadeText + " | " + backgroundText + " | " + clockTypeText;
                break;
            case MY_STYLE_R:
            case LIVE_WALLPAPER_N:
                resultAttribute = backgroundText + " | " + clockTypeText;
                break;
            case MY_PHOTO_R:
            case MY_PHOTO_N:
                resultAttribute = backgroundText + " | " + clockTypeText + " | " + colorText;
                // When WatchfaceUtils.isNewWatchfaceSupport() is false, the first string is
                // replaced and clock type gives way to font. For example, MY_PHOTO_N then yields
                // background | color | font instead of background | clock type | color.
                if (!WatchfaceUtils.isNewWatchfaceSupport()) {
                    resultAttribute = backgroundText + " | " + colorText + " | " + fontText;
                }
                break;
            case DASHBOARD_R:
                resultAttribute = colorText + " | " + complicationText;
                break;
            case ROAMING_CLOCK_N:
            case ROAMING_CLOCK_R:
                // This result has a single title and no separator, so the coloring loop below
                // finds no bar and sets no span.
                resultAttribute = colorText;
                break;
            case CLASSIC_ADVENTURE_N:
            case ANALOGUE_DASHBOARD_N:
                resultAttribute = premadeText + " | " + handsText + " | " + colorText + " | " + complicationText;
                break;
            case CASUAL_MINIMALIST_N:
                resultAttribute = premadeText + " | " + indexesText + " | " + handsText + " | " + colorText + " | "
                        + complicationText;
                break;
            case QUAD_HIVE_N:
                resultAttribute = premadeText + " | " + complicationText;
                break;
            case ACTIVITY_SPARKLES_N:
            case ACENTRIC_N:
                resultAttribute = complicationText;
                break;
            case MODERN_MINIMALIST_N:
                resultAttribute = handsText + " | " + colorText + " | " + complicationText;
                break;
            case BREATHE_N:
                resultAttribute = indexesText + " | " + handsText + " | " + colorText;
                break;
            case ANALOG_UTILITY:
                resultAttribute = premadeText + " | " + indexesText + " | " + colorText + " | " + complicationText;
                break;
            case MY_DAY_R:
            case MY_DAY_N:
                resultAttribute = handsText;
                break;
            case MY_STYLE_N:
                resultAttribute = backgroundText + " | " + clockTypeText + " | " + complicationText;
                break;
            default:
                break;
        }

        WFLog.i(TAG, "subtext - " + resultAttribute);

        // The spans go on a copy of the joined text, and the text itself is unchanged; only the
        // bar characters are recolored.
        SpannableString spannable = new SpannableString(resultAttribute);
        // The color is read once per call, but each bar gets its own ForegroundColorSpan. Setting
        // the same span object again would only move it, leaving just one bar colored.
        int color = context.getResources().getColor(R.color.wf_preview_divider_color);
        // Every separator is " | ". After the bar at index i is colored, adding 2 plus the loop's
        // ++i skips the next two characters unchecked. In "A | B" the bar at 2 gets span [2,3),
        // and the next check starts at index 5.
        for (int i = 0; i < resultAttribute.length(); ++i) {
            if (resultAttribute.charAt(i) == '|') {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span on exactly the one bar character, so
                // text typed at either edge would not inherit the color.
                spannable.setSpan(new ForegroundColorSpan(color), i,  i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += 2;
            }
        }

        return spannable;
    }
}
