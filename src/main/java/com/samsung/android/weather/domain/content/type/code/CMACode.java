/*
 * Gives integer weather condition codes as one flat set of source-retained int constants, with no
 * day and night split. The values are inlined where they are used, so a changed number takes
 * effect only in code that is compiled again.
 */
package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CMACode {

    int SUNNY=0;   // 无持续降水晴天.
    int CLOUDY=1;   //  无持续降水多云.
    int OVERCAST=2;   //   无持续降水阴天.
    int SHOWER=3;
    int THUNDERSHOWER=4;   //   雷阵雨.
    int THUNDERSHOWER_WITH_HAIL=5;   //  雷阵雨伴有冰雹.
    int SLEET=6;   //  雨夹雪.
    int LIGHT_RAIN=7;   //  小雨：24小时内过程降雨量0.1～4.9mm的降雨，或1小时内降雨量<2.5mm的降雨.
    int MODERATE_RAIN=8;   //  中雨：24小时内过程降雨量5.0～9.9mm的降雨，或1小时内降雨量2.5～5.0mm的降雨.
    int HEAVY_RAIN=9;   //  大雨：24小时内过程降雨量10.0～24.9mm的降雨，或1小时内降雨量2.5～5.0mm的降雨.
    int STORM=10;   //  暴雨：24小时内过程降雨量25.0～49.9mm的降雨，或1小时内降雨量≥16.0mm的降雨.
    int HEAVY_STORM=11;   //  大暴雨：24小时内过程降雨量50.0～99.9mm的降雨.
    int SEVERE_STORM=12;   //  特大暴雨：24小时内过程降雨量≥100.0mm的降雨.
    int SNOW_FLURRY=13;   //  阵雪：间隙性降雪，降雪持续时间不足24小时.
    int LIGHT_SNOW=14;   //  小雪：24小时内过程降雪量0.1～2.4mm的降雪，或1小时内降雪量<0.5mm的降雪.
    int MODERATE_SNOW=15;   //  中雪：24小时内过程降雪量2.5～4.9mm的降雪，或1小时内降雪量0.5～1.0mm的降雪.
    int HEAVY_SNOW=16;   //  大雪：24小时内过程降雪量5.0～9.9mm的降雪，或1小时内降雪量1.0～2.0mm的降雪.
    int SNOWSTORM=17;   //  暴雪：24小时内过程降雪量10.0～19.9mm的降雪，或1小时内降雪量≥2.0mm的降雪.
    int FOGGY = 18;   //  雾：能见度<1.0km的天气现象.
    int ICE_RAIN=19;   //  冻雨：含有摄氏0度以下降水的雨滴或毛毛雨碰到地物冻结成的冰层.
    int DUST_STORM=20;
    int LIGHT_TO_MODERATE_RAIN=21;   //  小到中雨：24小时内过程降雨量0.1～9.9mm的降雨.
    int MODERATE_TO_HEAVY_RAIN=22;   //  中到大雨：24小时内过程降雨量5.0～24.9mm的降雨.
    /**
     * Each range code spans two neighbouring single grades: HEAVY_RAIN_TO_STORM at 23 covers
     * HEAVY_RAIN at 9 and STORM at 10, which is 10.0 to 49.9 mm in 24 hours.
     */
    int HEAVY_RAIN_TO_STORM=23;   //  大到暴雨：24小时内过程降雨量10.0～49.9mm的降雨.
    int STORM_TO_HEAVY_STORM=24;   //  暴雨到大暴雨：24小时内过程降雨量25.0～99.9mm的降雨.
    int HEAVY_TO_SEVERE_STORM=25;   //  大暴雨到特大暴雨：24小时内过程降雨量50.0～150mm的降雨.
    int LIGHT_TO_MODERATE_SNOW=26;   //  小到中雪：24小时内过程降雪量0.1～4.9mm的降雪.
    int MODERATE_TO_HEAVY_SNOW=27;   //  中到大雪：24小时内过程降雪量2.5～9.9mm的降雪.
    int HEAVY_SNOW_TO_BLIZZARD=28;   //  大到暴雪：24小时内过程降雪量5.0～19.9mm的降雪.
    int DUST=29;
    int SAND=30;   //  扬沙.
    int SANDSTORM=31;   //  沙尘暴：能见度<1.0km的沙尘暴天气现象.
    /**
     * SNOW_TEMP takes 33 and is declared before 32, so declaration order is not numeric order.
     */
    int SNOW_TEMP=33;
    int DENSE_FOGGY=32;   //  浓雾：能见度<500m的天气现象.
    int HAZE=53;   //  阴霾.
    int MODERATE_HAZE=54;
    int HEAVY_HAZE=55;
    int SEVERE_HAZE=56;   //  重度霾：能见度<2km并且≥1km的霾天气现象.
    int HEAVY_FOGGY=57;   //  大雾：能见度<200m的天气现象.
    int EXTRA_STRONG_DENSE=58;   //  特强浓雾：能见度<50m的天气现象.
    /**
     * Code numbers do not track fog visibility: DENSE_FOGGY at 32 is under 500 m, HEAVY_FOGGY at
     * 57 is under 200 m, this code at 49 is under 100 m, and EXTRA_STRONG_DENSE at 58 is under 50
     * m, so comparing codes does not rank fog.
     */
    int STRONG_DENSE_FOGGY=49;   //  强浓雾：能见度<100m的天气现象.
}
