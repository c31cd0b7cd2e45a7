/*
 * Maps a mobile country code string to a region group, using a table of known codes per region and
 * a fallback on the code's first digit. MCC holds the per-code table, each code tagged with a
 * RegionType. RegionType also carries the first-digit fallback list. RegionGroup joins a
 * RegionType with its codes and a default-on app list, and findByMcc is the lookup entry point.
 * Each group's code list is built once, when the RegionGroup constants are created, by scanning
 * MCC.values().
 */
package com.samsung.android.hostmanager.notification.define;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MccConstants {
    /**
     * Region keys shared by MCC and RegionGroup, each carrying the first MCC digits that fall back
     * to that region when no exact code matches.
     */
    public enum RegionType {
        KOREA(Collections.<String>emptyList()),
        AFRICA(Collections.singletonList("6")),
        AMERICA(Arrays.asList("3","7")),
        CHINA(Collections.<String>emptyList()),
        EAST_SOUTH_ASIA(null),
        EUROPE_CIS(Collections.singletonList("2")),
        MIDDLE_EAST(Collections.<String>emptyList()),
        WEST_SOUTH_ASIA(Collections.<String>emptyList()),
        DEFAULT(Collections.<String>emptyList()),;

        /**
         * Null only for EAST_SOUTH_ASIA, which findByMcc skips; an empty list means the region is
         * reached by exact code only, as for KOREA and CHINA.
         */
        private List<String> firstDigitCodeListOfMcc;

        RegionType(List<String> firstDigitCode) {
            this.firstDigitCodeListOfMcc = firstDigitCode;
        }

        public List<String> getFirstDigitCodeListOfMcc() {
            return this.firstDigitCodeListOfMcc;
        }
    }

    /**
     * Lookup view of a region, holding the region's exact MCC codes, its first-digit fallbacks and
     * the default-on app list for that region.
     */
    public enum RegionGroup {
        KOREA(RegionType.KOREA, DefaultOnAppList.KOREA),
        AFRICA(RegionType.AFRICA, DefaultOnAppList.AFRICA),
        AMERICA(RegionType.AMERICA, DefaultOnAppList.AMERICA),
        CHINA(RegionType.CHINA, DefaultOnAppList.CHINA),
        EAST_SOUTH_ASIA(RegionType.EAST_SOUTH_ASIA, DefaultOnAppList.EAST_SOUTH_ASIA),
        EUROPE_CIS(RegionType.EUROPE_CIS, DefaultOnAppList.EUROPE_CIS),
        MIDDLE_EAST(RegionType.MIDDLE_EAST, DefaultOnAppList.MIDDLE_EAST),
        WEST_SOUTH_ASIA(RegionType.WEST_SOUTH_ASIA, DefaultOnAppList.WEST_SOUTH_ASIA),
        DEFAULT(RegionType.DEFAULT, null),;

        private RegionType regionType;
        private List<String> firstDigitOfMccList;
        /**
         * Codes whose MCC entry names this group's RegionType, in MCC declaration order; empty for
         * DEFAULT, since no MCC entry uses RegionType.DEFAULT.
         */
        private List<MCC> mccList;
        private List<String> defaultOnAppList;

        RegionGroup(RegionType regionType, List<String> defaultAppList) {
            this.regionType = regionType;
            this.firstDigitOfMccList = regionType.getFirstDigitCodeListOfMcc();
            // Scans every MCC constant once per group as the constants are built, so the list is
            // fixed for the life of the class.
            this.mccList = MCC.getListOfRegion(regionType);
            this.defaultOnAppList = defaultAppList;
        }

        /**
         * Two passes in group declaration order, so an exact code always beats a first-digit
         * match: "652" is BOTSWANA and gives AMERICA, while the unlisted "650" falls through to
         * first digit "6" and gives AFRICA. A null mcc throws NullPointerException, and an empty
         * string throws StringIndexOutOfBoundsException when the second pass reaches AFRICA.
         */
        public static RegionGroup findByMcc(String mcc) {
            for (RegionGroup regionGroup : RegionGroup.values()) {
                // Codes listed twice, such as "340", "362" and "425", share one RegionType, so
                // either entry yields the same group.
                for (MCC parentMcc : regionGroup.mccList) {
                    if (mcc.equals(parentMcc.getCode())) {
                        return regionGroup;
                    }
                }
            }

            // Fallback on the leading character alone, so "310" matches AMERICA through "3" and
            // "234" matches EUROPE_CIS through "2". The digit lists do not overlap, so group order
            // does not decide which one wins here.
            for (RegionGroup regionGroup : RegionGroup.values()) {
                if (regionGroup.firstDigitOfMccList != null) {
                    for (String firstDigitOfMcc : regionGroup.firstDigitOfMccList) {
                        if (mcc.substring(0,1).equals(firstDigitOfMcc)) {
                            return regionGroup;
                        }
                    }
                }
            }

            // Reached for codes such as "500" or "999", whose first digit is in no fallback list.
            return DEFAULT;

        }

        public RegionType getRegionType() {
            return this.regionType;
        }

        /**
         * Null for DEFAULT, so callers get no list when findByMcc falls through.
         */
        public List<String> getDefaultOnAppList() {
            return this.defaultOnAppList;
        }
    }

    /**
     * Table of known MCC codes, each paired with the region it belongs to; the same code string
     * may appear under more than one constant.
     */
    public enum MCC {
        AFGHANISTAN("412",RegionType.MIDDLE_EAST),
        AMERICAN_SAMOA("544",RegionType.AMERICA),
        ANGUILLA("365",RegionType.EUROPE_CIS),
        ANTIGUA_AND_BARBUDA("344",RegionType.EUROPE_CIS),
        ARUBA("363",RegionType.MIDDLE_EAST),
        AUSTRALIA("505",RegionType.EAST_SOUTH_ASIA),
        AZERBAIJAN("400",RegionType.EUROPE_CIS),
        BAHRAIN("426",RegionType.MIDDLE_EAST),
        BANGLADESH("470",RegionType.WEST_SOUTH_ASIA),
        BARBADOS("342",RegionType.MIDDLE_EAST),
        BERMUDA("350",RegionType.EUROPE_CIS),
        BHUTAN("402",RegionType.WEST_SOUTH_ASIA),
        BOTSWANA("652",RegionType.AMERICA),
        BRITISH_VIRGIN_ISLANDS("348",RegionType.EUROPE_CIS),
        BRUNEI_DARUSSALAM("528",RegionType.AFRICA),
        CAMBODIA("456",RegionType.EAST_SOUTH_ASIA),
        CAYMAN_ISLANDS("346",RegionType.EUROPE_CIS),
        CHINA("460",RegionType.CHINA),
        CHINA_2("461",RegionType.CHINA),
        COMOROS("654",RegionType.AMERICA),
        COOK_ISLANDS("548",RegionType.EAST_SOUTH_ASIA),
        CURACAO("362",RegionType.EUROPE_CIS),
        CYPRUS("280",RegionType.MIDDLE_EAST),
        EGYPT("602",RegionType.MIDDLE_EAST),
        EQUATORIAL_GUINEA("627",RegionType.AMERICA),
        FALKLAND_ISLANDS("750",RegionType.EUROPE_CIS),
        FIJI("542",RegionType.EAST_SOUTH_ASIA),
        FRENCH_GUIANA("340",RegionType.EUROPE_CIS),
        FRENCH_POLYNESIA("547",RegionType.EUROPE_CIS),
        GIBRALTAR("266",RegionType.AMERICA),
        HONGKONG("454",RegionType.EAST_SOUTH_ASIA),
        ICELAND("274",RegionType.AMERICA),
        INDIA("404",RegionType.WEST_SOUTH_ASIA),
        INDIA_2("405",RegionType.WEST_SOUTH_ASIA),
        INDONESIA("510",RegionType.EAST_SOUTH_ASIA),
        IRAN("432",RegionType.MIDDLE_EAST),
        IRAQ("418",RegionType.MIDDLE_EAST),
        ISRAEL("425",RegionType.MIDDLE_EAST),
        JAMAICA("338",RegionType.AFRICA),
        JAPAN("440",RegionType.EAST_SOUTH_ASIA),
        JAPAN_2("441",RegionType.EAST_SOUTH_ASIA),
        JORDAN("416",RegionType.MIDDLE_EAST),
        KAZAKHSTAN("401",RegionType.EUROPE_CIS),
        KIRIBATI("545",RegionType.EAST_SOUTH_ASIA),
        KOREA_NORTH("467",RegionType.EAST_SOUTH_ASIA),
        KOREA_SOUTH("450",RegionType.KOREA),
        KUWAIT("419",RegionType.MIDDLE_EAST),
        KYRGYZSTAN("437",RegionType.EUROPE_CIS),
        LAOS("457",RegionType.EAST_SOUTH_ASIA),
        LEBANON("415",RegionType.MIDDLE_EAST),
        MACAO("455",RegionType.EAST_SOUTH_ASIA),
        MALAYSIA("502",RegionType.EAST_SOUTH_ASIA),
        MALDIVES("472",RegionType.WEST_SOUTH_ASIA),
        MARTINIQUE("340",RegionType.EUROPE_CIS),
        MICRONESIA("550",RegionType.EAST_SOUTH_ASIA),
        MONGOLIA("428",RegionType.EUROPE_CIS),
        MONTSERRAT("354",RegionType.EUROPE_CIS),
        MYANMAR("414",RegionType.EAST_SOUTH_ASIA),
        NEPAL("429",RegionType.WEST_SOUTH_ASIA),
        NETHERLANDS_ANTILLES("362",RegionType.EUROPE_CIS),
        NEW_CALEDONIA("546",RegionType.EAST_SOUTH_ASIA),
        NEW_ZEALAND("530",RegionType.EAST_SOUTH_ASIA),
        NICARAGUA("710",RegionType.AMERICA),
        NIUE("555",RegionType.EAST_SOUTH_ASIA),
        OMAN("422",RegionType.MIDDLE_EAST),
        PAKISTAN("410",RegionType.MIDDLE_EAST),
        PALAU("552",RegionType.EAST_SOUTH_ASIA),
        PALESTINIAN_TERRITORY("425",RegionType.MIDDLE_EAST),
        PAPUA_NEW_GUINEA("537",RegionType.EAST_SOUTH_ASIA),
        PHILIPPINES("515",RegionType.EAST_SOUTH_ASIA),
        QATAR("427",RegionType.MIDDLE_EAST),
        SAINT_KITTS_AND_NEVIS("356",RegionType.EUROPE_CIS),
        SAINT_LUCIA("358",RegionType.AFRICA),
        SAMOA("549",RegionType.AMERICA),
        SAUDI_ARABIA("420",RegionType.MIDDLE_EAST),
        SIERRA_LEONE("619",RegionType.MIDDLE_EAST),
        SINGAPORE("525",RegionType.EAST_SOUTH_ASIA),
        SOLOMON_ISLANDS("540",RegionType.EAST_SOUTH_ASIA),
        SRI_LANKA("413",RegionType.WEST_SOUTH_ASIA),
        ST_VINCENT_GREN("360",RegionType.AFRICA),
        SURINAME("746",RegionType.EAST_SOUTH_ASIA),
        SYRIAN_ARAB_REPUBLIC("417",RegionType.MIDDLE_EAST),
        TAIWAN("466",RegionType.EAST_SOUTH_ASIA),
        TAJIKISTAN("436",RegionType.EUROPE_CIS),
        THAILAND("520",RegionType.EAST_SOUTH_ASIA),
        TIMOR_LESTE("514",RegionType.AFRICA),
        TONGA("539",RegionType.AFRICA),
        TURKMENISTAN("438",RegionType.EUROPE_CIS),
        TURKS_AND_CAICOS_ISLANDS("376",RegionType.EUROPE_CIS),
        TUVALU("553",RegionType.EAST_SOUTH_ASIA),
        UNITED_ARAB_EMIRATES("424",RegionType.MIDDLE_EAST),
        UZBEKISTAN("434",RegionType.EUROPE_CIS),
        VANUATU("541",RegionType.EAST_SOUTH_ASIA),
        VIETNAM("452",RegionType.EAST_SOUTH_ASIA),
        YEMEN("421",RegionType.MIDDLE_EAST),
        ;

        private String code;
        private RegionType regionType;

        MCC(String code, RegionType regionType) {
            this.code = code;
            this.regionType = regionType;
        }

        public String getCode() {
            return this.code;
        }

        public RegionType getRegionType() {
            return this.regionType;
        }

        /**
         * Linear scan that returns a new ArrayList in declaration order on each call, comparing by
         * identity, which is exact for enum constants.
         */
        public static List<MCC> getListOfRegion(RegionType regionType) {
            List<MCC> resultList = new ArrayList<>();
            for (MCC mcc : MCC.values()) {
                if (mcc.getRegionType() == regionType) {
                    resultList.add(mcc);
                }
            }
            return resultList;
        }
    }
}
