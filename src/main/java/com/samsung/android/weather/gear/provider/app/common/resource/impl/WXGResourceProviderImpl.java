/*
 * Serves the wearable's weather resources. Icon and animation requests go to a
 * WXGIconProviderImpl, and index, fine-dust and alert requests go to a WXACIndexProviderImpl; both
 * are built once in the constructor. The code this class owns itself covers wind text and a few
 * conversions: fine-dust colors become ARGB values, and alert ids fall back to a default drawable.
 * Wind text follows one of two paths. For the China provider with Chinese grades it reads grade
 * strings from a Chinese-locale copy of the resources; otherwise it formats a speed through
 * WXUnitProvider. Background colors are not supported and throw.
 */
package com.samsung.android.weather.gear.provider.app.common.resource.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.resource.WXACIconProvider;
import com.samsung.android.weather.app.common.resource.WXACIndexProvider;
import com.samsung.android.weather.app.common.resource.WXACResourceProvider;
import com.samsung.android.weather.app.common.resource.impl.WXACIndexProviderImpl;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.resource.WXUnitProvider;

import java.util.Locale;

/**
 * {@link WXACResourceProvider} for gear
 */
public class WXGResourceProviderImpl implements WXACResourceProvider {

    /**
     * Set once in the constructor and never reassigned in this class, as is indexProvider below.
     */
    private WXACIconProvider iconProvider;
    private WXACIndexProvider indexProvider;

    /**
     * Both delegates are concrete types created here, so this provider cannot be handed other
     * implementations.
     */
    public WXGResourceProviderImpl() {
        iconProvider = new WXGIconProviderImpl();
        indexProvider = new WXACIndexProviderImpl();
    }

    @Override
    public int getWeatherIcon(WXCurrentObservation currentObservation) {
        return iconProvider.getWeatherIcon(currentObservation);
    }

    @Override
    public int getWeatherIcon(WXDailyObservation dailyObservation, boolean isDay) {
        return iconProvider.getWeatherIcon(dailyObservation, isDay);
    }

    @Override
    public int getWeatherIcon(WXHourlyObservation hourlyObservation) {
        return iconProvider.getWeatherIcon(hourlyObservation);
    }

    @Override
    public int getWeatherSmallIcon(WXCurrentObservation currentObservation) {
        return iconProvider.getWeatherSmallIcon(currentObservation);
    }

    @Override
    public int getWeatherSmallIcon(WXDailyObservation dailyObservation, boolean isDay) {
        return iconProvider.getWeatherSmallIcon(dailyObservation, isDay);
    }

    @Override
    public int getWeatherSmallIcon(WXHourlyObservation hourlyObservation) {
        return iconProvider.getWeatherSmallIcon(hourlyObservation);
    }

    @Override
    public int getWeatherBGColor(Context context, int condition, boolean isDay) {
        // Not supported on this provider: any caller gets an UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getWeatherAnimation(Context context, int condition, WXTime time) {
        return iconProvider.getWeatherAnimation(context, condition, time);
    }

    @Override
    public int getWeatherBixbyIcon(WXHourlyObservation hourlyObservation) {
        return iconProvider.getWeatherBixbyIcon(hourlyObservation);
    }

    @Override
    public int getWeatherBixbyIcon(WXCurrentObservation currentObservation) {
        return iconProvider.getWeatherBixbyIcon(currentObservation);
    }

    @Override
    public int getWeatherRailDrawerIcon(WXCurrentObservation currentObservation) {
        return iconProvider.getWeatherRailDrawerIcon(currentObservation);
    }

    @Override
    public String getWindLevelText(Context context, int windLevel, int windUnit, boolean isChineseGrade) {
        String unit = "";
        if (WeatherContext.isChinaProvider() && isChineseGrade) {
            // Copies the current configuration and forces the zh locale, so the grade strings come
            // out in Chinese whatever the device language is; the passed context itself is not
            // modified.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale("zh"));

            Context localizedContext = context.createConfigurationContext(config);
            Resources localizedResources = localizedContext.getResources();

            // Huafeng data carries a raw wind force, which is first bucketed into a grade index.
            // For example, 20 falls in 18..25, becomes index 2 and renders as the 4-5 grade. Other
            // China data is already taken as the grade index.
            if (WeatherContext.isHuafengAccu()) {
                int index = getWindForceIndex(windLevel);
                unit = getWindGradeText(localizedResources, index);
            } else {
                unit = getWindGradeText(localizedResources, windLevel);
            }
        } else {
            // Outside that case the level is formatted as a speed in windUnit, passing 2 to
            // WXUnitProvider when the provider is The Weather Channel and 1 otherwise.
            unit = WXUnitProvider.getSpeed(context, windLevel, WeatherContext.isTheWeatherChannel() ? 2 : 1, windUnit);
        }
        return unit;
    }

    @Override
    public int getWindIcon(String windDirection) {
        return indexProvider.getWindIcon(windDirection);
    }

    @Override
    public String getIndexLevelText(Context context, int indexCode) {
        return indexProvider.getIndexLevelText(context, indexCode);
    }

    @Override
    public String getLifeIndexValueText(Context context, WXIndex index, int value, boolean showValue) {
        return indexProvider.getLifeIndexValueText(context, index, value, showValue);
    }

    @Override
    public String getIndexText(Context context, WXIndex index, int value, boolean needUnit) {
        return indexProvider.getIndexText(context, index, value, needUnit);
    }

    @Override
    public int getIndexIcon(Context context, WXIndex index) {
        return indexProvider.getIndexIcon(context, index);
    }

    @Override
    public int getIndexTitle(Context context, WXIndex index) {
        return indexProvider.getIndexTitle(context, index);
    }

    @Override
    public String getIndexTitleResourceName(Context context, WXIndex index) {
        return indexProvider.getIndexTitleResourceName(context, index);
    }

    @Override
    public int getFineDustTextColor(Context context, int fineDustIndex, int fineDustScale) {
        // The index provider returns a color resource id, and ContextCompat resolves it to the
        // ARGB int that callers draw with; the bar color below works the same way.
        return ContextCompat.getColor(context, indexProvider.getFineDustTextColor(context, fineDustIndex, fineDustScale));
    }

    @Override
    public int getFineDustBarColor(Context context, int fineDustIndex, int fineDustScale) {
        return ContextCompat.getColor(context, indexProvider.getFineDustBarColor(context, fineDustIndex, fineDustScale));
    }

    @Override
    public int getFineDustColorSize(int fineDustScale) {
        return indexProvider.getFineDustColorSize(fineDustScale);
    }

    @Override
    public int getFineDustIndexNum(int fineDustScale, int fineDustIndex) {
        return indexProvider.getFineDustIndexNum(fineDustScale, fineDustIndex);
    }

    @Override
    public int getAlertIcon(int alertType) {
        return indexProvider.getAlertIcon(alertType);
    }

    @Override
    public Drawable getAlertIcon(Context context, int alertType) {
        int resourceId = indexProvider.getAlertIcon(alertType);
        // no icon for this alert type, fall back to the default alert icon
        if (resourceId == 0) resourceId = R.drawable.alert_yellow;
        // Loading through the context's theme lets themed attributes inside the drawable resolve.
        return context.getResources().getDrawable(resourceId, context.getTheme());
    }

    @Override
    public String getSTLevelText(Context context, String unit, int level) {
        return null;
    }

    /**
     * Turns a grade index into display text. Index 0 uses its own string, and 1 to 9 fill the
     * wind_grade_chn format with a range from 3-4 up to 11-12. Any other value returns an empty
     * string.
     */
    private String getWindGradeText(Resources resources, int windGrade) {
        String windGradeFormat = resources.getString(R.string.wind_grade_chn);
        String value = "";
        switch (windGrade) {
            case 0:
                value = resources.getString(R.string.index_state_chn_wind_force_0);
                break;
            case 1:
                value = String.format(windGradeFormat, "3-4");
                break;
            case 2:
                value = String.format(windGradeFormat, "4-5");
                break;
            case 3:
                value = String.format(windGradeFormat, "5-6");
                break;
            case 4:
                value = String.format(windGradeFormat, "6-7");
                break;
            case 5:
                value = String.format(windGradeFormat, "7-8");
                break;
            case 6:
                value = String.format(windGradeFormat, "8-9");
                break;
            case 7:
                value = String.format(windGradeFormat, "9-10");
                break;
            case 8:
                value = String.format(windGradeFormat, "10-11");
                break;
            case 9:
                value = String.format(windGradeFormat, "11-12");
                break;
        }
        return value;
    }

    /**
     * Buckets a wind force into grade indexes 0 to 9 by the upper bounds 9, 17, 25, 34, 43, 54,
     * 65, 77, 89 and 102. For example, 50 is above 43 and at most 54, so it gives 5. Negative
     * values land in the first bucket, and values above 102 also return 0.
     */
    private int getWindForceIndex(int windForce) {
        if (windForce <= 9) {
            return 0;
        } else if (windForce <= 17) {
            return 1;
        } else if (windForce <= 25) {
            return 2;
        } else if (windForce <= 34) {
            return 3;
        } else if (windForce <= 43) {
            return 4;
        } else if (windForce <= 54) {
            return 5;
        } else if (windForce <= 65) {
            return 6;
        } else if (windForce <= 77) {
            return 7;
        } else if (windForce <= 89) {
            return 8;
        } else if (windForce <= 102) {
            return 9;
        }
        return 0;
    }
}
