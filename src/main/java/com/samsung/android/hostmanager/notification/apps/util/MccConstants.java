/*
 * Maps a mobile country code (MCC) string to a RegionGroup, which carries that region's default-on
 * app list. MCC holds the known codes, each tagged with a RegionType. RegionType holds the first
 * MCC digits used as a fallback. Each RegionGroup constant wraps one RegionType and, when the enum
 * is first loaded, copies that type's digit list and collects the MCC constants of that type.
 * findByMcc first looks for an exact code match, then for a first-digit match, and otherwise
 * returns DEFAULT.
 */
package com.samsung.android.hostmanager.notification.apps.util;

import com.samsung.android.hostmanager.notification.define.DefaultOnAppList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MccConstants
{
    /**
     * Region categories. The list on each constant holds the leading MCC digits that findByMcc's
     * second pass accepts for that region; an empty list means the region is reached only by an
     * exact code match.
     */
    public enum RegionType
    {
        KOREA(Collections.<String> emptyList()),
        AFRICA(Collections.singletonList("6")),
        AMERICA(Arrays.asList("3", "7")),
        CHINA(Collections.<String> emptyList()),
        /**
         * A null list, unlike an empty one, is read directly by findByMcc, whose null check skips
         * it, so this region is found only through its listed MCC codes.
         */
        EAST_SOUTH_ASIA(null),
        EUROPE_CIS(Collections.singletonList("2")),
        MIDDLE_EAST(Collections.<String> emptyList()),
        WEST_SOUTH_ASIA(Collections.<String> emptyList()),
        DEFAULT(Collections.<String> emptyList());

        private List<String> firstDigitCodeListOfMcc;

        RegionType(List<String> firstDigitCodeListOfMcc)
        {
            this.firstDigitCodeListOfMcc = firstDigitCodeListOfMcc;
        }

        public List<String> getFirstDigitCodeListOfMcc()
        {
            return firstDigitCodeListOfMcc;
        }

    }

    /**
     * Pairs a region with its default-on app list; findByMcc scans the constants in declaration
     * order, so for the digit fallback the first group listing a digit wins.
     */
    public enum RegionGroup
    {
        KOREA(RegionType.KOREA, DefaultOnAppList.KOREA),
        AFRICA(RegionType.AFRICA, DefaultOnAppList.AFRICA),
        AMERICA(RegionType.AMERICA, DefaultOnAppList.AMERICA),
        CHINA(RegionType.CHINA, DefaultOnAppList.CHINA),
        EAST_SOUTH_ASIA(RegionType.EAST_SOUTH_ASIA, DefaultOnAppList.EAST_SOUTH_ASIA),
        EUROPE_CIS(RegionType.EUROPE_CIS, DefaultOnAppList.EUROPE_CIS),
        MIDDLE_EAST(RegionType.MIDDLE_EAST, DefaultOnAppList.MIDDLE_EAST),
        WEST_SOUTH_ASIA(RegionType.WEST_SOUTH_ASIA, DefaultOnAppList.WEST_SOUTH_ASIA),
        /**
         * No MCC constant is tagged RegionType.DEFAULT, so this group has an empty MCC list and no
         * first digits; it is only reached as the final fallback. Its default-on app list is null,
         * so callers of getDefaultOnAppList must handle null.
         */
        DEFAULT(RegionType.DEFAULT, null);

        private RegionType regionType;
        private List<String> firstDigitOfMccList;
        /**
         * The MCC constants whose RegionType is this group's type, for example KOREA holds only
         * KOREA_SOUTH ("450").
         */
        private List<MCC> mccList;
        private List<String> defaultOnAppList;

        RegionGroup(RegionType regionType, List<String> defaultOnAppList)
        {
            this.regionType = regionType;
            firstDigitOfMccList = regionType.getFirstDigitCodeListOfMcc();
            // Runs once per constant while the enum is initialized, so the MCC-to-region mapping
            // is fixed for the life of the process.
            mccList = MCC.getListOfRegion(regionType);
            this.defaultOnAppList = defaultOnAppList;
        }

        // An exact MCC match wins; otherwise the first digit of the MCC decides.
        public static RegionGroup findByMcc(String mcc)
        {
            // Pass one compares the whole code against every group's MCC list. Because a listed
            // code wins outright, "344" resolves to EUROPE_CIS even though its leading "3" would
            // otherwise select AMERICA.
            RegionGroup[] values = RegionGroup.values();
            for (RegionGroup rg : values)
            {
                List<MCC> mccList = rg.mccList;
                for (MCC m : mccList)
                {
                    // The input must be non-null, because equals is called on it.
                    if (mcc.equals(m.getCode()))
                    {
                        return rg;
                    }
                }

            }
            // Pass two is reached only when no listed code matches. For example, "310" is not
            // listed, its first digit "3" is in AMERICA's list, and AMERICA is returned; "234"
            // leads with "2" and yields EUROPE_CIS.
            for (RegionGroup rg : values)
            {
                List<String> firstDigitOfMccList = rg.firstDigitOfMccList;
                if (firstDigitOfMccList != null)
                {
                    for (String s : firstDigitOfMccList)
                    {
                        // substring(0, 1) requires at least one character, so an empty mcc throws
                        // here, since it can never match in pass one.
                        if (mcc.substring(0, 1).equals(s))
                            return rg;
                    }
                }
            }
            // Codes matched by neither pass, such as "999" (no group lists "9"), end up here.
            return RegionGroup.DEFAULT;
        }

        public RegionType getRegionType()
        {
            return regionType;
        }

        public List<String> getDefaultOnAppList()
        {
            return defaultOnAppList;
        }

    }

    /**
     * Known country codes with the region each belongs to. A code may appear under two constants,
     * and findByMcc returns the group of whichever it meets first.
     */
    public enum MCC
    {
        AFGHANISTAN("412", RegionType.MIDDLE_EAST),
        AMERICAN_SAMOA("544", RegionType.AMERICA),
        ANGUILLA("365", RegionType.EUROPE_CIS),
        ANTIGUA_AND_BARBUDA("344", RegionType.EUROPE_CIS),
        ARUBA("363", RegionType.MIDDLE_EAST),
        AUSTRALIA("505", RegionType.EAST_SOUTH_ASIA),
        AZERBAIJAN("400", RegionType.EUROPE_CIS),
        BAHRAIN("426", RegionType.MIDDLE_EAST),
        BANGLADESH("470", RegionType.WEST_SOUTH_ASIA),
        BARBADOS("342", RegionType.MIDDLE_EAST),
        BERMUDA("350", RegionType.EUROPE_CIS),
        BHUTAN("402", RegionType.WEST_SOUTH_ASIA),
        BOTSWANA("652", RegionType.AMERICA),
        BRITISH_VIRGIN_ISLANDS("348", RegionType.EUROPE_CIS),
        BRUNEI_DARUSSALAM("528", RegionType.AFRICA),
        CAMBODIA("456", RegionType.EAST_SOUTH_ASIA),
        CAYMAN_ISLANDS("346", RegionType.EUROPE_CIS),
        CHINA("460", RegionType.CHINA),
        CHINA_2("461", RegionType.CHINA),
        COMOROS("654", RegionType.AMERICA),
        COOK_ISLANDS("548", RegionType.EAST_SOUTH_ASIA),
        CURACAO("362", RegionType.EUROPE_CIS),
        CYPRUS("280", RegionType.MIDDLE_EAST),
        EGYPT("602", RegionType.MIDDLE_EAST),
        EQUATORIAL_GUINEA("627", RegionType.AMERICA),
        FALKLAND_ISLANDS("750", RegionType.EUROPE_CIS),
        FIJI("542", RegionType.EAST_SOUTH_ASIA),
        FRENCH_GUIANA("340", RegionType.EUROPE_CIS),
        FRENCH_POLYNESIA("547", RegionType.EUROPE_CIS),
        GIBRALTAR("266", RegionType.AMERICA),
        HONGKONG("454", RegionType.EAST_SOUTH_ASIA),
        ICELAND("274", RegionType.AMERICA),
        INDIA("404", RegionType.WEST_SOUTH_ASIA), // india has two mcc
        INDIA_2("405", RegionType.WEST_SOUTH_ASIA), // india has two mcc
        INDONESIA("510", RegionType.EAST_SOUTH_ASIA),
        IRAN("432", RegionType.MIDDLE_EAST),
        IRAQ("418", RegionType.MIDDLE_EAST),
        ISRAEL("425", RegionType.MIDDLE_EAST), // mcc found for two countries
        JAMAICA("338", RegionType.AFRICA),
        JAPAN("440", RegionType.EAST_SOUTH_ASIA), // japan has two mcc
        JAPAN_2("441", RegionType.EAST_SOUTH_ASIA), // japan has two mcc
        JORDAN("416", RegionType.MIDDLE_EAST),
        KAZAKHSTAN("401", RegionType.EUROPE_CIS),
        KIRIBATI("545", RegionType.EAST_SOUTH_ASIA),
        KOREA_NORTH("467", RegionType.EAST_SOUTH_ASIA),
        KOREA_SOUTH("450", RegionType.KOREA),
        KUWAIT("419", RegionType.MIDDLE_EAST),
        KYRGYZSTAN("437", RegionType.EUROPE_CIS),
        LAOS("457", RegionType.EAST_SOUTH_ASIA),
        LEBANON("415", RegionType.MIDDLE_EAST),
        MACAO("455", RegionType.EAST_SOUTH_ASIA),
        MALAYSIA("502", RegionType.EAST_SOUTH_ASIA),
        MALDIVES("472", RegionType.WEST_SOUTH_ASIA),
        /**
         * Shares "340" with FRENCH_GUIANA; both are EUROPE_CIS, so the duplicate does not change
         * which group findByMcc returns.
         */
        MARTINIQUE("340", RegionType.EUROPE_CIS),
        MICRONESIA("550", RegionType.EAST_SOUTH_ASIA),
        MONGOLIA("428", RegionType.EUROPE_CIS),
        MONTSERRAT("354", RegionType.EUROPE_CIS),
        MYANMAR("414", RegionType.EAST_SOUTH_ASIA),
        NEPAL("429", RegionType.WEST_SOUTH_ASIA),
        /**
         * Shares "362" with CURACAO, also EUROPE_CIS, so lookup of "362" is unaffected by which
         * constant matches.
         */
        NETHERLANDS_ANTILLES("362", RegionType.EUROPE_CIS),
        NEW_CALEDONIA("546", RegionType.EAST_SOUTH_ASIA),
        NEW_ZEALAND("530", RegionType.EAST_SOUTH_ASIA),
        NICARAGUA("710", RegionType.AMERICA),
        NIUE("555", RegionType.EAST_SOUTH_ASIA),
        OMAN("422", RegionType.MIDDLE_EAST),
        PAKISTAN("410", RegionType.MIDDLE_EAST),
        PALAU("552", RegionType.EAST_SOUTH_ASIA),
        /**
         * Shares "425" with ISRAEL; both are MIDDLE_EAST, so either match gives the same group.
         */
        PALESTINIAN_TERRITORY("425", RegionType.MIDDLE_EAST),
        PAPUA_NEW_GUINEA("537", RegionType.EAST_SOUTH_ASIA),
        PHILIPPINES("515", RegionType.EAST_SOUTH_ASIA),
        QATAR("427", RegionType.MIDDLE_EAST),
        SAINT_KITTS_AND_NEVIS("356", RegionType.EUROPE_CIS),
        SAINT_LUCIA("358", RegionType.AFRICA),
        SAMOA("549", RegionType.AMERICA),
        SAUDI_ARABIA("420", RegionType.MIDDLE_EAST),
        SIERRA_LEONE("619", RegionType.MIDDLE_EAST),
        SINGAPORE("525", RegionType.EAST_SOUTH_ASIA),
        SOLOMON_ISLANDS("540", RegionType.EAST_SOUTH_ASIA),
        SRI_LANKA("413", RegionType.WEST_SOUTH_ASIA),
        ST_VINCENT_GREN("360", RegionType.AFRICA),
        SURINAME("746", RegionType.EAST_SOUTH_ASIA),
        SYRIAN_ARAB_REPUBLIC("417", RegionType.MIDDLE_EAST),
        TAIWAN("466", RegionType.EAST_SOUTH_ASIA),
        TAJIKISTAN("436", RegionType.EUROPE_CIS),
        THAILAND("520", RegionType.EAST_SOUTH_ASIA),
        TIMOR_LESTE("514", RegionType.AFRICA),
        TONGA("539", RegionType.AFRICA),
        TURKMENISTAN("438", RegionType.EUROPE_CIS),
        TURKS_AND_CAICOS_ISLANDS("376", RegionType.EUROPE_CIS),
        TUVALU("553", RegionType.EAST_SOUTH_ASIA),
        UNITED_ARAB_EMIRATES("424", RegionType.MIDDLE_EAST),
        UZBEKISTAN("434", RegionType.EUROPE_CIS),
        VANUATU("541", RegionType.EAST_SOUTH_ASIA),
        VIETNAM("452", RegionType.EAST_SOUTH_ASIA),
        YEMEN("421", RegionType.MIDDLE_EAST);

        private String code;
        private RegionType regionType;

        MCC(String code, RegionType regionType)
        {
            this.code = code;
            this.regionType = regionType;
        }

        public String getCode()
        {
            return code;
        }

        public RegionType getRegionType()
        {
            return regionType;
        }

        /**
         * Scans every constant in declaration order and returns a new list on each call; a type
         * with no tagged codes, such as DEFAULT, yields an empty list, never null.
         */
        public static List<MCC> getListOfRegion(RegionType regionType)
        {
            List<MCC> list = new ArrayList<>();
            for (MCC mcc : MccConstants.MCC.values())
            {
                if (mcc.getRegionType() == regionType)
                    list.add(mcc);
            }
            return list;
        }
    }
}
