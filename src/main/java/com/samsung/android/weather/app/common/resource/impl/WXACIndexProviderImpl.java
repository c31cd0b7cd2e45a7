/*
 * Builds display strings for weather index entries, choosing the format by the entry's numeric
 * type id. getIndexText picks between the entry's own text, a level label from getIndexLevelText
 * and a formatted value from getLifeIndexValueText, often joining them as "level (value)".
 * getIndexLevelText turns a level into a string resource through the inherited INDEX_LEVEL_MAP.
 * getLifeIndexValueText formats the value with WXUnitProvider helpers. Types that no case lists
 * produce an empty string.
 */
package com.samsung.android.weather.app.common.resource.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.resource.WXACIndexProvider;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.resource.WXIndexProvider;
import com.samsung.android.weather.ui.common.content.resource.WXUnitProvider;

import java.util.Locale;

public class WXACIndexProviderImpl extends WXIndexProvider implements WXACIndexProvider {

    @Override
    public String getIndexLevelText(Context context, int level) {
        Resources res;
        if (WeatherContext.isChinaProvider()) {
            // When WeatherContext.isChinaProvider() is true, the label comes from resources built
            // on a copy of the current configuration with a zh locale, so it is Chinese whatever
            // the device language, and the context's own configuration is left untouched.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(new Locale("zh"));
            res = context.createConfigurationContext(configuration).getResources();
        } else {
            res = context.getResources();
        }

        // Levels missing from the map fall back to the moderate string.
        Integer levelId = INDEX_LEVEL_MAP.get(level);
        return res.getString(null != levelId && levelId > 0 ? levelId : R.string.index_state_chn__moderate);
    }

    @Override
    public String getLifeIndexValueText(Context context, WXIndex index, int unit, boolean isSimple) {
        // num truncates toward zero, so 12.7 becomes 12; only type 24 is formatted from the
        // unrounded float.
        int num = (int) index.getValue();
        float value = index.getValue();

        // case labels are WXIndex type ids
        switch (index.getType()) {
            case 1:
            case 10:
            case 26:
            case 30:
            case 42:
            case 44:
                return String.format("%d", num);

            case 16:
            case 17:
                // A truncated value of 999 renders as "-"; otherwise isSimple picks the bare
                // number over the unit-formatted one.
                return 999 == num ? "-" : (isSimple ? String.valueOf(num) : WXUnitProvider.getMgM3(context, num));

            case 13:
            case 14:
                return index.getText();

            case 24:
                return WXUnitProvider.getKM(context, value);

            case 18:
                boolean isTun = WeatherContext.isTheWeatherChannel();
                // The speed helper gets 2 when WeatherContext.isTheWeatherChannel() is true, else
                // 1, along with the caller's unit.
                return WXUnitProvider.getSpeed(context, num, isTun ? 2 : 1, unit);

            case 0:
            case 27:
            case 46:
                return WXUnitProvider.getProp(context, num);

            case 47:
            case 48:
                return WXUnitProvider.getMM(context, num);

            default:
                // Types 19 to 23 also land here, but getIndexText only asks this method's callers
                // for their level label, never for a value.
                return "";
        }
    }

    @Override
    public String getIndexText(Context context, WXIndex index, int unit, boolean isSimple) {
        String indexText = "";
        switch (index.getType()) {
            case 0:
            case 24:
            case 27:
            case 46:
            case 47:
            case 48:
                // The entry's own text wins; the formatted value is used only when the text is
                // null or empty.
                if (!TextUtils.isEmpty(index.getText())) {
                    indexText = index.getText();
                } else {
                    indexText = getLifeIndexValueText(context, index, unit, isSimple);
                }

                break;
            case 1:
            case 10:
            case 30:
            case 42:
            case 44:
                if (!TextUtils.isEmpty(index.getText())) {
                    indexText = index.getText();
                } else {
                    // With no text the result is the level label, and unless isSimple the value is
                    // appended in parentheses, for example "<label> (42)".
                    indexText = indexText + getIndexLevelText(context, index.getLevel());
                    if (!isSimple) {
                        indexText = indexText + " (" + getLifeIndexValueText(context, index, unit, isSimple) + ")";
                    }
                }
                break;

            case 13:
            case 14:
            case 18:
                indexText = getLifeIndexValueText(context, index, unit, isSimple);
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                if (TextUtils.isEmpty(index.getText())) {
                    // The level label keeps a leading space here, unlike the other branches.
                    indexText = " " + getIndexLevelText(context, index.getLevel());
                } else {
                    indexText = index.getText();
                }
                break;

            case 16:
            case 17:
            case 26:
                if (!TextUtils.isEmpty(index.getText())) {
                    // When text is present, only the isTheWeatherChannel() setup also appends the
                    // value in parentheses.
                    if (WeatherContext.isTheWeatherChannel()) {
                        indexText = index.getText() + " (" + getLifeIndexValueText(context, index, unit, isSimple) + ")";
                    } else {
                        indexText = index.getText();
                    }
                } else {
                    // A value of exactly 0 under WeatherContext.isHuafengAccu() shows "--";
                    // otherwise label and value are joined, and the parenthesised value is added
                    // even when isSimple is true.
                    if (WeatherContext.isHuafengAccu() && (index.getValue() == 0f)) {
                        indexText = indexText + "--";
                    } else {
                        indexText = indexText + getIndexLevelText(context, index.getLevel());
                        indexText = indexText + " (" + getLifeIndexValueText(context, index, unit, isSimple) + ")";
                    }
                }
                break;

            default:
                break;
        }

        return indexText;
    }
}
