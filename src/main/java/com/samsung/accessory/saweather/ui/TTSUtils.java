/*
 * Builds the text that screen readers speak for the weather city list: a city summary with its
 * current, high and low temperatures, the label of a select-all tick box, and the state of a row
 * in edit mode. The two private helpers turn a temperature into a localized phrase, and only
 * getGridCityListTTS calls them. Each public method joins string resources with comma separators.
 * getSelectAllCheckBoxTTS sets its result on the view itself, while the other two return theirs.
 */
package com.samsung.accessory.saweather.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

public class TTSUtils {

    /**
     * Builds "<current label>, <value>, ". A value of 1 uses the singular degree string. A
     * negative value uses the minus string with the absolute value. Every other value, 0 included,
     * uses the plural string. For example, -3 gives the minus phrase formatted with 3.
     */
    private static String getCurrentTempTTS(Context context, int tempType, int temp) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.current_tmep_tts)).append(", ");
        if (temp == 1) {
            sb.append(context.getResources().getString(R.string.degree_tts));
        } else if (temp < 0) {
            sb.append(String.format(context.getResources().getString(R.string.degree_minus_tts),
                Math.abs(temp)));
        } else {
            sb.append(String.format(context.getResources().getString(R.string.degree_plural_tts),
                temp));
        }
        sb.append(", ");
        return sb.toString();
    }

    /**
     * Makes the same three-way choice as getCurrentTempTTS, first for the high and then for the
     * low value, each after its label and followed by ", ". For example, high 1 and low -2 give
     * the singular degree phrase and then the minus phrase formatted with 2.
     */
    private static String getHighLowTempTTS(Context context, int tempType, int mHighTempM, int mLowTempM) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.highest_tmep_tts)).append(", ");
        if (mHighTempM == 1) {
            sb.append(context.getResources().getString(R.string.degree_tts));
        } else if (mHighTempM < 0) {
            sb.append(String.format(context.getResources().getString(R.string.degree_minus_tts),
                Math.abs(mHighTempM)));
        } else {
            sb.append(
                String.format(context.getResources().getString(R.string.degree_plural_tts),
                    mHighTempM));
        }
        sb.append(", ");
        sb.append(context.getResources().getString(R.string.lowest_tmep_tts)).append(", ");
        if (mLowTempM == 1) {
            sb.append(context.getResources().getString(R.string.degree_tts));
        } else if (mLowTempM < 0) {
            sb.append(String.format(context.getResources().getString(R.string.degree_minus_tts),
                Math.abs(mLowTempM)));
        } else {
            sb.append(
                String.format(context.getResources().getString(R.string.degree_plural_tts), mLowTempM));
        }
        sb.append(", ");
        return sb.toString();
    }

    /**
     * The parts come in this order: city, optional state, time, optional current temperature, high
     * and low, optional weather text, optional probability. The helpers already end with ", " and
     * the caller adds ", " before them, so two separators stand between those parts.
     */
    public static String getGridCityListTTS(Context context, int tempType, String cityName,
        String cityState, String time, int currentTemp, int highTempM, int lowTempM,
        String weatherText, String probability) {
        StringBuilder sb = new StringBuilder();
        sb.append(cityName);
        // The state is left out when it is empty or equal to the city name, so a city A with state
        // A is read once. cityName must be non-null, since equals is called on it.
        if (!TextUtils.isEmpty(cityState) && !cityName.equals(cityState)) {
            sb.append(", " + cityState);
        }
        sb.append(", " + time);
        // A value of 999 is treated as no current temperature, so that part is skipped.
        if (999 != currentTemp) {
            sb.append(", " + getCurrentTempTTS(context, tempType, currentTemp));
        }
        sb.append(", " + getHighLowTempTTS(context, tempType, highTempM, lowTempM));
        if (!TextUtils.isEmpty(weatherText)) {
            sb.append(weatherText);
        }
        // probability is appended only when the device check returns false, or when the mass
        // feature flag is set on a device that is not a tablet.
        if (!DeviceUtil.isSamsungDevice(context)
            || (WeatherFloatingFeature.getMassFeature() && !DeviceUtil.isTablet())) {
            sb.append(probability);
        }
        return sb.toString();
    }


    /**
     * Sets the text as the view's content description instead of returning it. A count of 0 always
     * reads "nothing selected" with the select-all hint and the not-selected state, whatever
     * selected is. Any other count starts with n_selected formatted with count. Then selected
     * picks either the deselect-all hint with the selected state or the select-all hint with the
     * not-selected state.
     */
    public static void getSelectAllCheckBoxTTS(Context context, View selectAll, boolean selected, int count) {
        StringBuilder sb = new StringBuilder();
        String description = String.format(context.getString(R.string.n_selected), count);
        if (count == 0) {
            sb.append(context.getString(R.string.nothing_selected) + ", ");
            sb.append(context.getString(R.string.double_tab_to_select_all_tts) + ", ");
            sb.append(context.getString(R.string.tick_box_tts) + ", ");
            sb.append(context.getString(R.string.not_selected) + " ");
        } else {
            if (selected){
                sb.append(description + ", ");
                sb.append(context.getString(R.string.double_tab_to_deselect_all_tts) + ", ");
                sb.append(context.getString(R.string.tick_box_tts) + ", ");
                sb.append(context.getString(R.string.selected) + " ");
            }else {
                sb.append(description + ", ");
                sb.append(context.getString(R.string.double_tab_to_select_all_tts) + ", ");
                sb.append(context.getString(R.string.tick_box_tts) + ", ");
                sb.append(context.getString(R.string.not_selected) + " ");
            }
        }
        selectAll.setContentDescription(sb);
    }

    /**
     * Returns the edit-mode suffix for a city row: selection state, reorder hint and button role.
     * Each part is preceded by ", ", so the result itself begins with a separator.
     */
    public static String getCityListEditModeTTS(Context context,boolean selected) {
        StringBuilder sb = new StringBuilder();
        sb.append(", "+(selected ? context.getString(R.string.selected) : context.getString(R.string.not_selected)));
        sb.append(", " + context.getString(R.string.reorder_tts));
        sb.append(", " + context.getString(R.string.button_tts));
        return sb.toString();
    }
}
