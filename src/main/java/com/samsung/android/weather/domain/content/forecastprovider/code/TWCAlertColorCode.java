/*
 * Maps a weather alert, named by a phenomenon code, a significance code and a country or region
 * code, to one of four integer color constants. A static initializer fills the shared lookup map
 * once, when the class is initialized. Callers read the map by building a key object from the same
 * three strings; its value-based equals and hashCode let a freshly built key find the stored
 * entry. Europe rows are keyed on the region code "EU" and not on member countries, so the
 * country-list check is what lets a caller decide when a country code should be looked up as "EU".
 * No lookup method is provided, and a key missing from the map yields null from HashMap.get.
 */
package com.samsung.android.weather.domain.content.forecastprovider.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Objects;

/**
 * Holds only static data, one static helper and the nested key type, so nothing here depends on an
 * instance and the table is ready as soon as the class is initialized.
 */
public class TWCAlertColorCode {
    /**
     * Holds exact upper-case two-letter strings that isEurope matches with String.equals across
     * all 36 entries, so a lower-case or padded code such as "fr" or " FR" never matches. The
     * array is private and read only by isEurope, so a new country is added by adding its code
     * here.
     */
    private static String[] EuropeCountryCode =  {
            "AT","BE", "BA", "BG","HR","CY","CZ","DK","EE","FI"
            ,"FR","DE","GR","HU","IS","IE","IT","LV","LT","LU"
            ,"MK","MT","MD","ME","NL","NO","PL","PT","RO","RS"
            ,"SK","SI","ES","SE","CH","UK"
    };

    /**
     * Groups plain int constants inside an annotation type. SOURCE retention means the compiler
     * drops the annotation itself, while the constants, being implicitly public static final
     * compile-time values, are inlined wherever they are used. TABLE stores them boxed as Integer,
     * so a reader of the map gets the numbers 1 through 4, not the annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface COLOR {
        /**
         * Used only by Japanese entries whose significance is "E", and every such entry uses it,
         * so no other country or significance letter maps to 1.
         */
        int PURPLE = 1;
        int RED = 2;
        int ORANGE = 3;
        /**
         * The four values are distinct, which is what lets a consumer of the map, holding only the
         * number, tell the colors apart.
         */
        int YELLOW = 4;
    }

    /**
     * Shared lookup keyed by phenomena, significance and countryCode. A key that was never put,
     * for example ("FL","A","JP"), makes get return null, and unboxing that null into an int
     * throws NullPointerException, so readers check for null or use getOrDefault. Because this
     * field is declared before the static block, Java runs its initializer first, and the map
     * exists when the puts execute.
     */
    public static HashMap<TWCAlertColorCode.colorCodeKey, Integer> TABLE = new HashMap<>();
    static{
        // Canada rows use camelCase phenomenon names rather than short codes, and keys match
        // case-sensitively, so "AirQuality" would miss this entry. Each row sets its color
        // directly and nothing derives the color from the significance letter, which is why the
        // same letter gives different colors: ("airQuality","W","CA") is ORANGE while
        // ("tornado","W","CA") is RED.
        TABLE.put(new colorCodeKey("airQuality","Y","CA"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("airQuality","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("smog","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("airQuality","S","CA"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("galeWind","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("highWater","O","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("hurricane","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("hurricane","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("rpdCloseLead","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("spclMarine","Y","CA"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("spclMarine","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("spclMarine","A","CA"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("squall","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("squall","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("stormFrcWnd","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("stormSurge","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("tropStorm","S","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("tropStorm","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("tropStorm","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("waterspout","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("waterspout","A","CA"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("icePressure","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("spclIce","W","CA"), COLOR.ORANGE);
        // "weather" is listed with "S", "Y" and "W", and all three give ORANGE. A significance not
        // listed for a phenomenon, such as "A" here, is simply absent from the map and does not
        // fall back to another row.
        TABLE.put(new colorCodeKey("weather","S","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("tsunami","Y","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("tsunami","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("tsunami","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("weather","Y","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("weather","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("rainfall","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("arcticOut","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("extremeCold","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("flashFreeze","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("frost","Y","CA"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("extremeHeat","W","CA"), COLOR.ORANGE);
        // For each Canada phenomenon that has both a W and an A row, the A constant is one more
        // than the W constant. For example, thunderstorm W is RED (2) and thunderstorm A is ORANGE
        // (3).
        TABLE.put(new colorCodeKey("thunderstorm","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("thunderstorm","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("tornado","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("tornado","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("other","Y","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("dustStorm","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("lsWind","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("strongWind","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("wind","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("whWind","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("blizzard","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("blowingSnow","Y","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("freezeDrzl","Y","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("freezeRain","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("freezngSpray","W","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("snowSquall","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("snowSquall","A","CA"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("snowfall","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("winterStorm","W","CA"), COLOR.RED);
        TABLE.put(new colorCodeKey("winterStorm","A","CA"), COLOR.ORANGE);

        //Europe
        TABLE.put(new colorCodeKey("TAA","A","EU"), COLOR.ORANGE);
        // Europe rows, starting with the one above, are stored under the region code "EU" and not
        // under any member country code, so a get with ("TAA","W","FR") returns null. isEurope is
        // what lets a caller recognise "FR" as a listed country and build the key with "EU"
        // instead. Most groups in this section follow A to ORANGE, W to RED and S to ORANGE, as
        // TAA does.
        TABLE.put(new colorCodeKey("TAA","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TAA","S","EU"), COLOR.ORANGE);

        TABLE.put(new colorCodeKey("TCW","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TCW","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TCW","S","EU"), COLOR.ORANGE);

        // TFF departs from that pattern: A and W both give ORANGE and S gives YELLOW, so a W alert
        // for TFF is never RED.
        TABLE.put(new colorCodeKey("TFF","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TFF","W","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TFF","S","EU"), COLOR.YELLOW);

        // TFL, TRA and TRF are interleaved by significance. Put order has no effect on distinct
        // keys, so this grouping is only layout, and TRA alone never reaches RED.
        TABLE.put(new colorCodeKey("TFL","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TRA","A","EU"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TRF","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TFL","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TRA","W","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TRF","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TFL","S","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TRA","S","EU"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TRF","S","EU"), COLOR.ORANGE);

        // THT and TLT have opposite shapes. THT goes YELLOW, ORANGE, ORANGE for A, W, S, while TLT
        // goes ORANGE, RED, YELLOW, so no single rule per significance letter covers both.
        TABLE.put(new colorCodeKey("THT","A","EU"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TLT","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("THT","W","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TLT","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("THT","S","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TLT","S","EU"), COLOR.YELLOW);

        TABLE.put(new colorCodeKey("TTS","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TTS","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TTS","S","EU"), COLOR.ORANGE);

        TABLE.put(new colorCodeKey("TFA","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TFA","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TFA","S","EU"), COLOR.ORANGE);

        // TWA repeats the TFF shape: ORANGE for A and W, YELLOW for S.
        TABLE.put(new colorCodeKey("TWA","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TWA","W","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TWA","S","EU"), COLOR.YELLOW);

        TABLE.put(new colorCodeKey("TSI","A","EU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSI","W","EU"), COLOR.RED);
        TABLE.put(new colorCodeKey("TSI","S","EU"), COLOR.ORANGE);

        //Japan
        TABLE.put(new colorCodeKey("DAR","Y","JP"), COLOR.YELLOW);
        // Japanese rows use short phenomenon codes and include significance "E", which appears
        // only in this section. Because countryCode is part of the key, the same phenomenon code
        // can carry a different color in another country: ("HW","W","JP") is RED while
        // ("HW","W","US") is ORANGE.
        TABLE.put(new colorCodeKey("AVL","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("GA","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HW","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HW","W","JP"), COLOR.RED);
        TABLE.put(new colorCodeKey("HW","E","JP"), COLOR.PURPLE);
        TABLE.put(new colorCodeKey("SSG","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SSG","E","JP"), COLOR.PURPLE);
        TABLE.put(new colorCodeKey("SSG","W","JP"), COLOR.RED);
        TABLE.put(new colorCodeKey("OT","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FL","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FL","W","JP"), COLOR.RED);
        TABLE.put(new colorCodeKey("RF","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("RF","W","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("RF","E","JP"), COLOR.PURPLE);
        TABLE.put(new colorCodeKey("LT","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TDS","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("DFG","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("WS","E","JP"), COLOR.PURPLE);
        TABLE.put(new colorCodeKey("WS","W","JP"), COLOR.RED);
        TABLE.put(new colorCodeKey("FR","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SNG","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SNF","W","JP"), COLOR.YELLOW);
        // Puts a key already inserted a few rows above, with the same YELLOW value. HashMap.put
        // replaces the earlier value, so the map still holds one SNG/Y/JP entry. If the two rows
        // ever differed, the later one in this block would win.
        TABLE.put(new colorCodeKey("SNG","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SNG","E","JP"), COLOR.PURPLE);
        TABLE.put(new colorCodeKey("ICA","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SNA","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SNS","E","JP"), COLOR.PURPLE);
        TABLE.put(new colorCodeKey("SNM","Y","JP"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SNS","W","JP"), COLOR.RED);

        //US
        TABLE.put(new colorCodeKey("TAP","W","US"), COLOR.ORANGE);
        // US rows mix two-letter codes, T-prefixed three-letter codes and one camelCase name, and
        // they use the widest set of significance letters, including L, B, M, O and R. Phenomenon
        // codes recur across countries with different colors; for example ("FL","Y") is ORANGE
        // here but YELLOW for JP.
        TABLE.put(new colorCodeKey("TAP","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TAQ","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TAQ","L","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TAQ","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TAQ","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("AS","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("AS","O","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TOZ","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("DS","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("DS","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TOZ","L","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TOZ","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TAV","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TAV","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("BH","S","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("CF","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("CF","S","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("CF","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("CF","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TCL","B","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("GL","W","US"), COLOR.ORANGE);
        // Repeats a key put earlier in this block with the same YELLOW value, so this row leaves
        // the map unchanged. Later puts replace earlier ones, so keeping repeated rows equal keeps
        // the result independent of row order.
        TABLE.put(new colorCodeKey("TAV","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HF","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HF","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("HU","S","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SE","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SE","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SU","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SU","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("HI","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("HI","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("LS","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("LS","S","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("LS","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("LS","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("MA","S","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("RP","S","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SC","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SW","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RB","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SI","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("MA","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SS","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SS","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SR","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SR","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TI","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TI","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TNO","L","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TAD","M","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TAW","W","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TAV","M","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TCA","L","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TCD","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TCE","M","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TEQ","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TEV","L","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TFI","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FW","B","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FW","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("THM","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TLA","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TLC","L","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("LO","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TNM","L","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TNU","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TRH","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FW","W","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TSP","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSG","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSG","L","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSL","S","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TS","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TS","B","US"), COLOR.ORANGE);
        // TS is listed with four significance letters. Only W gives RED; Y, B and A all give
        // ORANGE.
        TABLE.put(new colorCodeKey("TS","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TS","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TVO","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TWX","B","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FF","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("FF","S","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FF","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FA","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FA","B","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FA","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("FA","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSF","O","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HY","S","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FL","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FL","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("FL","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("EH","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("EH","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("EC","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("EC","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FZ","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FZ","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FR","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HZ","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("HT","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("WC","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("WC","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("WC","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("ZR","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("ZY","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("UP","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("UP","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("SV","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("SV","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSA","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TSA","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TWX","R","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TO","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TO","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("AF","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("MH","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("AF","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("MH","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("DU","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("FG","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("MF","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("MS","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SM","Y","US"), COLOR.ORANGE);
        // Repeats the DS/W/US key from earlier in this block with the same ORANGE value, so the
        // single stored entry is unchanged.
        TABLE.put(new colorCodeKey("DS","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("BW","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("EW","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("HW","W","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("HW","A","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("HU","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("HU","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("LW","Y","US"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TR","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TR","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TTP","S","US"), COLOR.ORANGE);
        // Here "S" yields RED, as it does for TW below. Every other US phenomenon listed with "S"
        // maps to YELLOW or ORANGE, so the color cannot be read from the letter alone.
        TABLE.put(new colorCodeKey("TY","S","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TY","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("TY","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TW","S","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("WI","Y","US"), COLOR.YELLOW);
        // This is the only camelCase phenomenon in the US block, and a lookup must use exactly
        // this spelling and case.
        TABLE.put(new colorCodeKey("hurricFrcWnd","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("BZ","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("BZ","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("ZF","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("IS","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("UP","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SQ","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("WS","W","US"), COLOR.RED);
        TABLE.put(new colorCodeKey("WS","A","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("WW","Y","US"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("WW","B","US"), COLOR.ORANGE);

        //AU
        TABLE.put(new colorCodeKey("MWW-SMCRFT","W","AU"), COLOR.ORANGE);
        // Australian rows use hyphenated composite codes, some of which contain "+", and each must
        // match character for character. Every AU entry is ORANGE except the three with
        // significance S, which are YELLOW, so no AU key maps to RED or PURPLE.
        TABLE.put(new colorCodeKey("MWW-STR","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("MWW-GALE","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("MWW-STO","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("MWW-HURR","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("MWW","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-LH-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-GH-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("HSW-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-TO-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-FF-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-FF-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-HT-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-DS-STD","W","AU"), COLOR.ORANGE);
        // This watch code is stored under S and gives YELLOW, while the matching warn code under W
        // gives ORANGE. The significance letter is part of the key, so
        // ("TROPCYCLONE-WATCH","W","AU") is not found.
        TABLE.put(new colorCodeKey("TROPCYCLONE-WATCH","S","AU"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TROPCYCLONE-WARN","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TROPCYCLONE-STD","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSUNAMI-NOTHRT","S","AU"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TSUNAMI-WATCH","S","AU"), COLOR.YELLOW);
        TABLE.put(new colorCodeKey("TSUNAMI-WARN","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("TSUNAMI-STD","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FWW-MARG","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FWW-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FWW-SEV","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FWW-EXT","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FWW-CAT","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FWW-VH","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-SL-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-IC-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-SN-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-FL-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-RA-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-FG-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-DU-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-SM-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-W-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("RWA-W+-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("BWA-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("BWA-SN-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("BWA-CH-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SHW-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SHW-SEV","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("BRA-STV","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("BRA-SEV","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("DMA-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("DMA-SEV","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-UNK","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-WATCH","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-BLWMIN","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-MIN","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-MOD","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-MAJ","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-FINAL","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-MINMOD","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-MODMAJ","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLA-MINMAJ","A","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLW-UNCL","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLW-BLWMIN","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLW-MIN","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLW-MOD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLW-MAJ","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FLW-FINAL","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FRW-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("FRW-SEV","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-LH-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-TO-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-W-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-W+-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-W-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-W+-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-BZ-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-R-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("STW-R+-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-R-STD","W","AU"), COLOR.ORANGE);
        TABLE.put(new colorCodeKey("SWW-R+-STD","W","AU"), COLOR.ORANGE);
    }

    /**
     * Scans the 36 codes in order and stops at the first match. A null argument returns false,
     * because each element's equals(null) is false, and the check is case-sensitive. For example,
     * "DE" returns true, while "EU" itself is not in the list and returns false, so the region
     * code the table uses is never taken for a country.
     */
    public static boolean isEurope(String countryCode) {
        for (String europeCountry : EuropeCountryCode) {
            if (europeCountry.equals(countryCode)) {
                return true;
            }
        }
        // Reached only after every entry fails to match, which includes null, empty and lower-case
        // input.
        return false;
    }

    /**
     * Composite map key holding the three strings that select a color. Equality is by value, so a
     * key built at lookup time finds an entry inserted with a different object. The fields are
     * package-private and not final; changing one after the key is in TABLE alters its hash and
     * leaves the entry in the wrong bucket, so keys are treated as fixed once inserted.
     */
    public static class colorCodeKey{
        String phenomena;
        String significance;
        String countryCode;

        /**
         * Stores the arguments as given, with no trimming, case folding or null checks. Any of the
         * three may be null, and equals and hashCode both handle null fields.
         */
        public colorCodeKey(String phenomena, String significance, String countryCode) {
            this.phenomena = phenomena;
            this.significance = significance;
            this.countryCode = countryCode;
        }

        @Override
        public boolean equals(Object o) {
            // Identity shortcut that skips the field comparisons when both references are the same
            // object.
            if (this == o) return true;
            // Compares with getClass rather than instanceof, so a subclass instance never equals a
            // plain colorCodeKey and equals stays symmetric.
            if (o == null || getClass() != o.getClass()) return false;
            colorCodeKey that = (colorCodeKey) o;
            // Objects.equals treats two nulls as equal and null against non-null as unequal, so a
            // key with null phenomena matches only another key whose phenomena is also null.
            // Fields are compared in declaration order, and the method returns at the first
            // difference.
            if (!Objects.equals(phenomena, that.phenomena)) return false;
            if (!Objects.equals(significance, that.significance)) return false;
            return Objects.equals(countryCode, that.countryCode);
        }

        @Override
        public int hashCode() {
            // Folds the three field hashes with multiplier 31, counting null as 0. The result
            // equals Objects.hash(phenomena, significance, countryCode), since that starts from 1
            // and its first step is 31*1 plus the first hash. Equal keys always get equal hashes
            // because the same fields feed equals and this method. Example: all-null fields give
            // 31, then 961, then 29791; with significance "Y" (hash 89) instead, the second step
            // gives 31*31+89 = 1050, and the third gives 1050*31 = 32550. Int overflow wraps
            // silently, and any int is a valid HashMap hash.
            int result = 31 + (phenomena != null ? phenomena.hashCode() : 0);
            result = 31 * result + (significance != null ? significance.hashCode() : 0);
            result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
            return result;
        }
    }
}
