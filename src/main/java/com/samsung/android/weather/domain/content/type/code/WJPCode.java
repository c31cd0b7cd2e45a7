/*
 * Defines integer weather-condition codes as compile-time constants on an annotation type, so
 * every reader gets the values inlined at compile time. The values fall into bands by hundreds:
 * 100s start fine, 200s start cloudy, 300s rain, 400s snow, 500 clear, 550 to 583 heat wave, 600
 * fine, 800 thunderstorm and 850 to 884 heavy rain, with 999 for no data. Wherever a name ends in
 * a number, that number equals the constant's value.
 */
package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is dropped at compile time and cannot be read by reflection
 * at run time; only the int constants, which are implicitly public static final, reach callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WJPCode {

    /**
     * The bands are sparse: 109 and 133 to 139, for example, have no constant, so a value within a
     * band's range may match no name here.
     */
    int FINE = 100;
    int FINE_PARTLY_CLOUDY_101 = 101;
    int FINE_PARTLY_RAIN_102 = 102;
    int FINE_PARTLY_RAIN_103 = 103;
    int FINE_PARTLY_SNOW_104 = 104;
    int FINE_PARTLY_SNOW_105 = 105;
    int FINE_PARTLY_RAIN_106 = 106;
    int FINE_PARTLY_RAIN_107 = 107;
    int FINE_PARTLY_RAIN_108 = 108;
    int FINE_BECOMING_CLOUDY_110 = 110;
    int FINE_BECOMING_CLOUDY_111 = 111;
    int FINE_BECOMING_PARTLY_RAIN_112 = 112;
    int FINE_BECOMING_PARTLY_RAIN_113 = 113;
    int FINE_BECOMING_PARTLY_RAIN_114 = 114;
    int FINE_BECOMING_PARTLY_SNOW_115 = 115;
    int FINE_BECOMING_PARTLY_SNOW_116 = 116;
    int FINE_BECOMING_PARTLY_SNOW_117 = 117;
    int FINE_BECOMING_PARTLY_RAIN_118 = 118;
    int FINE_BECOMING_PARTLY_RAIN_119 = 119;
    int FINE_PARTLY_RAIN_120 = 120;
    int FINE_PARTLY_RAIN_121 = 121;
    int FINE_BECOMING_PARTLY_RAIN_122 = 122;
    int FINE_123 = 123;
    int FINE_124 = 124;
    int FINE_BECOMING_PARTLY_RAIN_125 = 125;
    int FINE_BECOMING_PARTLY_RAIN_126 = 126;
    int FINE_BECOMING_PARTLY_RAIN_127 = 127;
    int FINE_BECOMING_PARTLY_RAIN_128 = 128;
    int FINE_BECOMING_PARTLY_RAIN_129 = 129;
    int FINE_130 = 130;
    int FINE_131 = 131;
    int FINE_PARTLY_CLOUDY_132 = 132;
    int FINE_PARTLY_RAIN_140 = 140;
    int FINE_PARTLY_SNOW_160 = 160;
    int FINE_PARTLY_SNOW_170 = 170;
    int FINE_BECOMING_PARTLY_SNOW_181 = 181;

    // 200번대 Cloudy
    int CLOUDY_200 = 200;
    /**
     * Most of the 200 band mirrors the 100 band offset by 100, with fine and cloudy swapped, e.g.
     * 102 FINE_PARTLY_RAIN and 202 CLOUDY_PARTLY_RAIN, or 110 FINE_BECOMING_CLOUDY and 210
     * CLOUDY_BECOMING_FINE; 209 has no 100-band counterpart.
     */
    int CLOUDY_PARTLY_FINE_201 = 201;
    int CLOUDY_PARTLY_RAIN_202 = 202;
    int CLOUDY_PARTLY_RAIN_203 = 203;
    int CLOUDY_PARTLY_SNOW_204 = 204;
    int CLOUDY_PARTLY_SNOW_205 = 205;
    int CLOUDY_PARTLY_RAIN_206 = 206;
    int CLOUDY_PARTLY_RAIN_207 = 207;
    int CLOUDY_PARTLY_RAIN_208 = 208;
    int CLOUDY_209 = 209;
    int CLOUDY_BECOMING_FINE_210 = 210;
    int CLOUDY_BECOMING_FINE_211 = 211;
    int CLOUDY_BECOMING_PARTLY_RAIN_212 = 212;
    int CLOUDY_BECOMING_PARTLY_RAIN_213 = 213;
    int CLOUDY_BECOMING_PARTLY_RAIN_214 = 214;
    int CLOUDY_BECOMING_PARTLY_SNOW_215 = 215;
    int CLOUDY_BECOMING_PARTLY_SNOW_216 = 216;
    int CLOUDY_BECOMING_PARTLY_SNOW_217 = 217;
    int CLOUDY_BECOMING_PARTLY_RAIN_218 = 218;
    int CLOUDY_BECOMING_PARTLY_RAIN_219 = 219;
    int CLOUDY_PARTLY_RAIN_220 = 220;
    int CLOUDY_PARTLY_RAIN_221 = 221;
    int CLOUDY_BECOMING_PARTLY_RAIN_222 = 222;
    int CLOUDY_PARTLY_FINE_223 = 223;
    int CLOUDY_BECOMING_PARTLY_RAIN_224 = 224;
    int CLOUDY_BECOMING_PARTLY_RAIN_225 = 225;
    int CLOUDY_BECOMING_PARTLY_RAIN_226 = 226;
    int CLOUDY_BECOMING_PARTLY_RAIN_227 = 227;
    int CLOUDY_BECOMING_PARTLY_SNOW_228 = 228;
    int CLOUDY_BECOMING_PARTLY_SNOW_229 = 229;
    int CLOUDY_BECOMING_PARTLY_SNOW_230 = 230;
    int CLOUDY_231 = 231;
    int CLOUDY_PARTLY_RAIN_240 = 240;
    int CLOUDY_PARTLY_SNOW_250 = 250;
    int CLOUDY_PARTLY_SNOW_260 = 260;
    int CLOUDY_PARTLY_SNOW_270 = 270;
    int CLOUDY_BECOMING_PARTLY_SNOW_281 = 281;

    // 300번대 Rain
    int RAIN = 300;
    int RAIN_PARTLY_FINE = 301;
    int RAIN_PARTLY_CLOUDY = 302;
    int RAIN_PARTLY_SNOW_303 = 303;
    int RAIN_SNOW_304 = 304;
    int HEAVY_RAIN_306 = 306;
    int RAIN_WITH_THUNDERSTORM = 308;
    int RAIN_PARTLY_SNOW_309 = 309;
    int RAIN_BECOMING_FINE_311 = 311;
    int RAIN_BECOMING_CLOUDY_313 = 313;
    int RAIN_BECOMING_SNOW_314 = 314;
    int RAIN_BECOMING_SNOW_315 = 315;
    int RAIN_BECOMING_FINE_316 = 316;
    int RAIN_BECOMING_CLOUDY_317 = 317;
    int RAIN_BECOMING_FINE_320 = 320;
    int RAIN_BECOMING_CLOUDY_321 = 321;
    int RAIN_PARTLY_SNOW_322 = 322;
    int RAIN_BECOMING_FINE_323 = 323;
    int RAIN_BECOMING_FINE_324 = 324;
    int RAIN_BECOMING_FINE_325 = 325;
    int RAIN_BECOMING_SNOW_326 = 326;
    int RAIN_BECOMING_SNOW_327 = 327;
    int HEAVY_RAIN_328 = 328;
    int RAIN_SNOW_329 = 329;
    /**
     * These values sit in the 300 band by number even though their names begin with SNOW or
     * THUNDERSTORM, so a range test on 300 to 399 includes them.
     */
    int SNOW_340 = 340;
    int THUNDERSTORM_350 = 350;
    int SNOW_BECOMING_FINE_361 = 361;
    int SNOW_BECOMING_CLOUDY_371 = 371;

    // 400번대 Snow
    int SNOW_400 = 400;
    int SNOW_PARTLY_FINE = 401;
    int SNOW_PARTLY_CLOUDY = 402;
    int SNOW_PARTLY_RAIN_403 = 403;
    /**
     * SNOW_BECOMING_RAIN_414 is declared ahead of 405, and SLEET (430) ahead of 420, so
     * declaration order here is not value order.
     */
    int SNOW_BECOMING_RAIN_414 = 414;
    int HEAVY_SNOW = 405;
    int SNOW_406 = 406;
    int SNOW_407 = 407;
    int SNOW_PARTLY_RAIN_409 = 409;
    int SNOW_BECOMING_FINE_411 = 411;
    int SNOW_BECOMING_CLOUDY_413 = 413;
    int SLEET = 430;
    int SNOW_BECOMING_FINE_420 = 420;
    int SNOW_BECOMING_CLOUDY_421 = 421;
    int SNOW_BECOMING_RAIN_422 = 422;
    int SNOW_BECOMING_RAIN_423 = 423;
    int SNOW_BECOMING_RAIN_424 = 424;
    int SNOW_425 = 425;
    int SNOW_RAIN_426 = 426;
    int SNOW_RAIN_427 = 427;
    int SNOW_450 = 450;

    // 500번대 Fine
    int CLEAR = 500;

    // 550번대 Heat-Wave
    int HEAT_WAVE = 550;
    /**
     * From 550 to 568 the tens digit gives the kind of change and the units digit the other
     * condition: 55x is partly and 56x is becoming, while units 2, 3 and 8 give cloudy, rain and
     * heavy rain, so 568 is heat wave becoming heavy rain.
     */
    int HEAT_WAVE_PARTLY_CLOUDY = 552;
    int HEAT_WAVE_PARTLY_RAIN = 553;
    int HEAT_WAVE_PARTLY_HEAVY_RAIN = 558;
    int HEAT_WAVE_BECOMING_CLOUDY = 562;
    int HEAT_WAVE_BECOMING_RAIN = 563;
    int HEAT_WAVE_BECOMING_HEAVY_RAIN = 568;

    // 570번대
    int CLOUDY_PARTLY_HEAT_WAVE = 572;
    /**
     * In the 570s and 580s heat wave comes second but the units digit keeps its meaning: 57x is
     * partly and 58x is becoming, so 583 is rain becoming heat wave.
     */
    int RAIN_PARTLY_HEAT_WAVE = 573;

    // 580번대
    int CLOUDY_BECOMING_HEAT_WAVE = 582;
    int RAIN_BECOMING_HEAT_WAVE = 583;

    // 600번대
    int FINE_600 = 600;

    // 800번대
    int THUNDERSTORM_800 = 800;

    // 850번대 Heavy Rain
    int HEAVY_RAIN = 850;
    /**
     * The 850s and 860s follow one pattern: 85x is partly and 86x is becoming, with units 1 to 5
     * giving fine, cloudy, rain, snow and heat wave, so 864 is heavy rain becoming snow.
     */
    int HEAVY_RAIN_PARTLY_FINE = 851;
    int HEAVY_RAIN_PARTLY_CLOUDY = 852;
    int HEAVY_RAIN_PARTLY_RAIN = 853;
    int HEAVY_RAIN_PARTLY_SNOW = 854;
    int HEAVY_RAIN_PARTLY_HEAT_WAVE = 855;
    int HEAVY_RAIN_BECOMING_FINE = 861;
    int HEAVY_RAIN_BECOMING_CLOUDY = 862;
    int HEAVY_RAIN_BECOMING_RAIN = 863;
    int HEAVY_RAIN_BECOMING_SNOW = 864;
    int HEAVY_RAIN_BECOMING_HEAT_WAVE = 865;

    // 870번대
    int FINE_PARTLY_HEAVY_RAIN = 871;
    /**
     * In the 870s and 880s heavy rain comes second with units 1 to 4 as fine, cloudy, rain and
     * snow, so 882 is cloudy becoming heavy rain.
     */
    int CLOUDY_PARTLY_HEAVY_RAIN = 872;
    int RAIN_PARTLY_HEAVY_RAIN = 873;
    int SNOW_PARTLY_HEAVY_RAIN = 874;

    // 880번대
    int FINE_BECOMING_HEAVY_RAIN = 881;
    int CLOUDY_BECOMING_HEAVY_RAIN = 882;
    int RAIN_BECOMING_HEAVY_RAIN = 883;
    int SNOW_BECOMING_HEAVY_RAIN = 884;
    /**
     * 999 falls in none of the condition bands above, so it has to be compared for directly.
     */
    int NO_DATA = 999; // 데이터 없는 경우
}
