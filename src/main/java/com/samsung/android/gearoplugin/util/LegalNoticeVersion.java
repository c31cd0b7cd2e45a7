package com.samsung.android.gearoplugin.util;

public class LegalNoticeVersion {

    final char mType;
    final int mRegion;
    final int mMajor;
    final int mMinor;

    public LegalNoticeVersion(char type, int region, int major, int minor) {
        mType = type;
        mRegion = region;
        mMajor = major;
        mMinor = minor;
    }

    /** Return the type character of the version */
    public char getType() {
        return mType;
    }

    /** Return the region number of the version */
    public int getRegion() {
        return mRegion;
    }

    /** Return the major version */
    public int getMajor() {
        return mMajor;
    }

    /** Return the minor version */
    public int getMinor() {
        return mMinor;
    }

    /**
     * For example, "A01.02.03" gives type 'A', region 1, major 2 and minor 3. The characters at
     * positions 3 and 6 are skipped, whatever they are. Trimming first stops leading spaces from
     * shifting the fields.
     */
    public static LegalNoticeVersion parse(String mGearVersion) {
        // expects at least 9 characters: type, region at 1-2, major at 4-5, minor at 7-8
        mGearVersion = mGearVersion.trim();
        // A string shorter than 9 characters after trimming throws
        // StringIndexOutOfBoundsException. Non-digit fields throw NumberFormatException.
        char type = mGearVersion.charAt(0);
        int region = Integer.parseInt(mGearVersion.substring(1, 3));
        int major = Integer.parseInt(mGearVersion.substring(4, 6));
        int minor = Integer.parseInt(mGearVersion.substring(7, 9));
        return new LegalNoticeVersion(type, region, major, minor);
    }
}
