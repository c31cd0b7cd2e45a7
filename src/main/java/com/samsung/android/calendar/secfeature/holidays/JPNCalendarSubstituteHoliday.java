/*
 * Builds a fixed table of holiday entries for the calendar's holiday feature. The constructor
 * resolves two label strings from the app's resources by name, then fills the inherited mHolEvent
 * array and mHolidayCount with one CalendarHoliday.EventInfo per date. Most entries carry the
 * substitute label and run from 1902 to 2037, and a final group of nineteen September dates
 * carries the second label. All entries are created in the constructor, and nothing else in this
 * class writes to the table. The three overrides report the calendar's display name, read from the
 * same resource as the main label, a fixed account colour and a fixed preference version.
 */
package com.samsung.android.calendar.secfeature.holidays;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * Supplies data only. It takes its storage fields and the EventInfo type from CalendarHoliday and
 * overrides three of its methods, and it adds no date arithmetic or lookup logic of its own. Every
 * date is written out as a literal rather than computed.
 */
public class JPNCalendarSubstituteHoliday extends CalendarHoliday {
    /**
     * Holds the same total as the literal used for both mHolidayCount and the array size in the
     * constructor. That total is 217 entries with the substitute label plus 19 entries with the
     * second label.
     */
    private static final int JPN_HOLIDAYS_COUNT = 236;

    /**
     * Does all of the class's work in one pass: resolve the two labels, then write slots 0 to 235
     * in ascending slot order. Each construction looks up the resources again and allocates a new
     * array, so no entry is shared with an earlier instance's array.
     */
    public JPNCalendarSubstituteHoliday(Context context) {
        // mContext, read a few lines below, is not assigned in this class. The resource lookups
        // therefore depend on the superclass constructor having set it from this argument before
        // it returns.
        super(context);

        // The count and the array length must both equal the number of entries written below: 206
        // fixed-index entries plus 30 written through count, 236 in total. Adding a date without
        // raising both values throws ArrayIndexOutOfBoundsException. Removing one leaves a
        // trailing null slot that is still counted in mHolidayCount.
        mHolidayCount = 236;
        // Every slot from 0 to 235 is filled before the constructor returns. Each entry is built
        // separately, though all of them share the same label and description strings.
        mHolEvent = new CalendarHoliday.EventInfo[236];
        // One description value is passed to all 236 entries, so entries differ from each other
        // only by label and date string.
        String description = "";
        // Resources and the package name are fetched once and reused for both label lookups,
        // rather than fetched again for each entry.
        Resources resources = mContext.getResources();
        // getIdentifier needs the package whose resources it searches. Passing the running app's
        // own package name means both resource names below must exist among this app's string
        // resources.
        String package_name = mContext.getPackageName();
        // Resolves the resource by name at run time. If no string of that name exists,
        // getIdentifier returns 0, and getString then throws Resources.NotFoundException, so the
        // constructor fails before any slot is filled. Renaming the resource without updating this
        // literal is not caught at build time.
        String substituteholiday = resources.getString(resources.getIdentifier("jp_holiday_substitute", "string", package_name));
        // Second label, used only for the nineteen entries at the end of the table. All other 217
        // entries use the label from the line above, and the same missing-resource failure applies
        // here.
        String national_people = resources.getString(resources.getIdentifier("jp_holiday_9_people", "string", package_name));

        // Every entry uses the same four-argument form: label, the shared description, a date
        // written as year-month-day with a four-digit year and a two-digit month and day, and
        // false. Keep that zero-padded date layout when adding lines, because every existing entry
        // follows it.
        mHolEvent[0] = new CalendarHoliday.EventInfo(substituteholiday, description, "1902-05-06", false);
        mHolEvent[1] = new CalendarHoliday.EventInfo(substituteholiday, description, "1902-11-24", false);
        mHolEvent[2] = new CalendarHoliday.EventInfo(substituteholiday, description, "1903-05-06", false);
        mHolEvent[3] = new CalendarHoliday.EventInfo(substituteholiday, description, "1904-03-21", false);
        mHolEvent[4] = new CalendarHoliday.EventInfo(substituteholiday, description, "1905-01-02", false);
        mHolEvent[5] = new CalendarHoliday.EventInfo(substituteholiday, description, "1906-02-12", false);
        mHolEvent[6] = new CalendarHoliday.EventInfo(substituteholiday, description, "1906-04-30", false);
        mHolEvent[7] = new CalendarHoliday.EventInfo(substituteholiday, description, "1906-09-24", false);
        mHolEvent[8] = new CalendarHoliday.EventInfo(substituteholiday, description, "1906-12-24", false);
        mHolEvent[9] = new CalendarHoliday.EventInfo(substituteholiday, description, "1907-05-06", false);
        mHolEvent[10] = new CalendarHoliday.EventInfo(substituteholiday, description, "1907-11-04", false);
        mHolEvent[11] = new CalendarHoliday.EventInfo(substituteholiday, description, "1908-05-06", false);
        mHolEvent[12] = new CalendarHoliday.EventInfo(substituteholiday, description, "1911-01-02", false);
        mHolEvent[13] = new CalendarHoliday.EventInfo(substituteholiday, description, "1912-02-12", false);
        mHolEvent[14] = new CalendarHoliday.EventInfo(substituteholiday, description, "1912-05-06", false);
        mHolEvent[15] = new CalendarHoliday.EventInfo(substituteholiday, description, "1912-09-23", false);
        mHolEvent[16] = new CalendarHoliday.EventInfo(substituteholiday, description, "1912-11-04", false);
        mHolEvent[17] = new CalendarHoliday.EventInfo(substituteholiday, description, "1913-05-06", false);
        mHolEvent[18] = new CalendarHoliday.EventInfo(substituteholiday, description, "1913-11-24", false);
        mHolEvent[19] = new CalendarHoliday.EventInfo(substituteholiday, description, "1914-05-06", false);
        mHolEvent[20] = new CalendarHoliday.EventInfo(substituteholiday, description, "1915-03-22", false);
        mHolEvent[21] = new CalendarHoliday.EventInfo(substituteholiday, description, "1917-02-12", false);
        mHolEvent[22] = new CalendarHoliday.EventInfo(substituteholiday, description, "1917-04-30", false);
        mHolEvent[23] = new CalendarHoliday.EventInfo(substituteholiday, description, "1917-09-24", false);
        mHolEvent[24] = new CalendarHoliday.EventInfo(substituteholiday, description, "1917-12-24", false);
        mHolEvent[25] = new CalendarHoliday.EventInfo(substituteholiday, description, "1918-05-06", false);
        mHolEvent[26] = new CalendarHoliday.EventInfo(substituteholiday, description, "1918-11-04", false);
        mHolEvent[27] = new CalendarHoliday.EventInfo(substituteholiday, description, "1919-05-06", false);
        mHolEvent[28] = new CalendarHoliday.EventInfo(substituteholiday, description, "1919-11-24", false);
        mHolEvent[29] = new CalendarHoliday.EventInfo(substituteholiday, description, "1921-03-21", false);
        mHolEvent[30] = new CalendarHoliday.EventInfo(substituteholiday, description, "1922-01-02", false);
        mHolEvent[31] = new CalendarHoliday.EventInfo(substituteholiday, description, "1923-02-12", false);
        mHolEvent[32] = new CalendarHoliday.EventInfo(substituteholiday, description, "1923-04-30", false);
        mHolEvent[33] = new CalendarHoliday.EventInfo(substituteholiday, description, "1923-09-24", false);
        mHolEvent[34] = new CalendarHoliday.EventInfo(substituteholiday, description, "1923-12-24", false);
        mHolEvent[35] = new CalendarHoliday.EventInfo(substituteholiday, description, "1924-05-06", false);
        mHolEvent[36] = new CalendarHoliday.EventInfo(substituteholiday, description, "1924-11-24", false);
        mHolEvent[37] = new CalendarHoliday.EventInfo(substituteholiday, description, "1925-05-06", false);
        mHolEvent[38] = new CalendarHoliday.EventInfo(substituteholiday, description, "1926-03-22", false);
        mHolEvent[39] = new CalendarHoliday.EventInfo(substituteholiday, description, "1928-01-02", false);
        mHolEvent[40] = new CalendarHoliday.EventInfo(substituteholiday, description, "1928-04-30", false);
        mHolEvent[41] = new CalendarHoliday.EventInfo(substituteholiday, description, "1928-12-24", false);
        mHolEvent[42] = new CalendarHoliday.EventInfo(substituteholiday, description, "1929-05-06", false);
        mHolEvent[43] = new CalendarHoliday.EventInfo(substituteholiday, description, "1929-11-04", false);
        mHolEvent[44] = new CalendarHoliday.EventInfo(substituteholiday, description, "1930-05-06", false);
        mHolEvent[45] = new CalendarHoliday.EventInfo(substituteholiday, description, "1930-11-24", false);
        mHolEvent[46] = new CalendarHoliday.EventInfo(substituteholiday, description, "1931-05-06", false);
        mHolEvent[47] = new CalendarHoliday.EventInfo(substituteholiday, description, "1932-03-21", false);
        mHolEvent[48] = new CalendarHoliday.EventInfo(substituteholiday, description, "1933-01-02", false);
        mHolEvent[49] = new CalendarHoliday.EventInfo(substituteholiday, description, "1934-02-12", false);
        mHolEvent[50] = new CalendarHoliday.EventInfo(substituteholiday, description, "1934-04-30", false);
        mHolEvent[51] = new CalendarHoliday.EventInfo(substituteholiday, description, "1934-09-24", false);
        mHolEvent[52] = new CalendarHoliday.EventInfo(substituteholiday, description, "1934-12-24", false);
        mHolEvent[53] = new CalendarHoliday.EventInfo(substituteholiday, description, "1935-05-06", false);
        mHolEvent[54] = new CalendarHoliday.EventInfo(substituteholiday, description, "1935-11-04", false);
        mHolEvent[55] = new CalendarHoliday.EventInfo(substituteholiday, description, "1936-05-06", false);
        mHolEvent[56] = new CalendarHoliday.EventInfo(substituteholiday, description, "1939-01-02", false);
        mHolEvent[57] = new CalendarHoliday.EventInfo(substituteholiday, description, "1940-02-12", false);
        mHolEvent[58] = new CalendarHoliday.EventInfo(substituteholiday, description, "1940-05-06", false);
        mHolEvent[59] = new CalendarHoliday.EventInfo(substituteholiday, description, "1940-09-23", false);
        mHolEvent[60] = new CalendarHoliday.EventInfo(substituteholiday, description, "1940-11-04", false);
        mHolEvent[61] = new CalendarHoliday.EventInfo(substituteholiday, description, "1941-05-06", false);
        mHolEvent[62] = new CalendarHoliday.EventInfo(substituteholiday, description, "1941-11-24", false);
        mHolEvent[63] = new CalendarHoliday.EventInfo(substituteholiday, description, "1942-05-06", false);
        mHolEvent[64] = new CalendarHoliday.EventInfo(substituteholiday, description, "1943-03-22", false);
        mHolEvent[65] = new CalendarHoliday.EventInfo(substituteholiday, description, "1945-02-12", false);
        mHolEvent[66] = new CalendarHoliday.EventInfo(substituteholiday, description, "1945-04-30", false);
        mHolEvent[67] = new CalendarHoliday.EventInfo(substituteholiday, description, "1945-09-24", false);
        mHolEvent[68] = new CalendarHoliday.EventInfo(substituteholiday, description, "1945-12-24", false);
        mHolEvent[69] = new CalendarHoliday.EventInfo(substituteholiday, description, "1946-05-06", false);
        mHolEvent[70] = new CalendarHoliday.EventInfo(substituteholiday, description, "1946-11-04", false);
        mHolEvent[71] = new CalendarHoliday.EventInfo(substituteholiday, description, "1947-05-06", false);
        mHolEvent[72] = new CalendarHoliday.EventInfo(substituteholiday, description, "1947-11-24", false);
        mHolEvent[73] = new CalendarHoliday.EventInfo(substituteholiday, description, "1949-03-21", false);
        mHolEvent[74] = new CalendarHoliday.EventInfo(substituteholiday, description, "1950-01-02", false);
        mHolEvent[75] = new CalendarHoliday.EventInfo(substituteholiday, description, "1951-02-12", false);
        mHolEvent[76] = new CalendarHoliday.EventInfo(substituteholiday, description, "1951-04-30", false);
        mHolEvent[77] = new CalendarHoliday.EventInfo(substituteholiday, description, "1951-09-24", false);
        mHolEvent[78] = new CalendarHoliday.EventInfo(substituteholiday, description, "1951-12-24", false);
        mHolEvent[79] = new CalendarHoliday.EventInfo(substituteholiday, description, "1952-05-06", false);
        mHolEvent[80] = new CalendarHoliday.EventInfo(substituteholiday, description, "1952-11-24", false);
        mHolEvent[81] = new CalendarHoliday.EventInfo(substituteholiday, description, "1953-05-06", false);
        mHolEvent[82] = new CalendarHoliday.EventInfo(substituteholiday, description, "1954-03-22", false);
        mHolEvent[83] = new CalendarHoliday.EventInfo(substituteholiday, description, "1956-01-02", false);
        mHolEvent[84] = new CalendarHoliday.EventInfo(substituteholiday, description, "1956-04-30", false);
        mHolEvent[85] = new CalendarHoliday.EventInfo(substituteholiday, description, "1956-12-24", false);
        mHolEvent[86] = new CalendarHoliday.EventInfo(substituteholiday, description, "1957-05-06", false);
        mHolEvent[87] = new CalendarHoliday.EventInfo(substituteholiday, description, "1957-11-04", false);
        mHolEvent[88] = new CalendarHoliday.EventInfo(substituteholiday, description, "1958-05-06", false);
        mHolEvent[89] = new CalendarHoliday.EventInfo(substituteholiday, description, "1958-11-24", false);
        mHolEvent[90] = new CalendarHoliday.EventInfo(substituteholiday, description, "1959-05-06", false);
        mHolEvent[91] = new CalendarHoliday.EventInfo(substituteholiday, description, "1960-03-21", false);
        mHolEvent[92] = new CalendarHoliday.EventInfo(substituteholiday, description, "1961-01-02", false);
        mHolEvent[93] = new CalendarHoliday.EventInfo(substituteholiday, description, "1962-02-12", false);
        mHolEvent[94] = new CalendarHoliday.EventInfo(substituteholiday, description, "1962-04-30", false);
        mHolEvent[95] = new CalendarHoliday.EventInfo(substituteholiday, description, "1962-09-24", false);
        mHolEvent[96] = new CalendarHoliday.EventInfo(substituteholiday, description, "1962-12-24", false);
        mHolEvent[97] = new CalendarHoliday.EventInfo(substituteholiday, description, "1963-05-06", false);
        mHolEvent[98] = new CalendarHoliday.EventInfo(substituteholiday, description, "1963-11-04", false);
        mHolEvent[99] = new CalendarHoliday.EventInfo(substituteholiday, description, "1964-05-06", false);
        // Literal indices must stay gapless and unique. Two lines with the same index leave only
        // the later entry, and a skipped index leaves a null slot inside the counted range.
        // Inserting a date in date order anywhere in this block means renumbering every later
        // literal index by one.
        mHolEvent[100] = new CalendarHoliday.EventInfo(substituteholiday, description, "1967-01-02", false);
        mHolEvent[101] = new CalendarHoliday.EventInfo(substituteholiday, description, "1968-02-12", false);
        mHolEvent[102] = new CalendarHoliday.EventInfo(substituteholiday, description, "1968-05-06", false);
        mHolEvent[103] = new CalendarHoliday.EventInfo(substituteholiday, description, "1968-09-23", false);
        mHolEvent[104] = new CalendarHoliday.EventInfo(substituteholiday, description, "1968-11-04", false);
        mHolEvent[105] = new CalendarHoliday.EventInfo(substituteholiday, description, "1969-05-06", false);
        mHolEvent[106] = new CalendarHoliday.EventInfo(substituteholiday, description, "1969-11-24", false);
        mHolEvent[107] = new CalendarHoliday.EventInfo(substituteholiday, description, "1970-05-06", false);
        mHolEvent[108] = new CalendarHoliday.EventInfo(substituteholiday, description, "1971-03-22", false);
        mHolEvent[109] = new CalendarHoliday.EventInfo(substituteholiday, description, "1973-02-12", false);
        mHolEvent[110] = new CalendarHoliday.EventInfo(substituteholiday, description, "1973-04-30", false);
        mHolEvent[111] = new CalendarHoliday.EventInfo(substituteholiday, description, "1973-09-24", false);
        mHolEvent[112] = new CalendarHoliday.EventInfo(substituteholiday, description, "1973-12-24", false);
        mHolEvent[113] = new CalendarHoliday.EventInfo(substituteholiday, description, "1974-05-06", false);
        mHolEvent[114] = new CalendarHoliday.EventInfo(substituteholiday, description, "1974-11-04", false);
        mHolEvent[115] = new CalendarHoliday.EventInfo(substituteholiday, description, "1975-05-06", false);
        mHolEvent[116] = new CalendarHoliday.EventInfo(substituteholiday, description, "1975-11-24", false);
        mHolEvent[117] = new CalendarHoliday.EventInfo(substituteholiday, description, "1977-03-21", false);
        mHolEvent[118] = new CalendarHoliday.EventInfo(substituteholiday, description, "1978-01-02", false);
        mHolEvent[119] = new CalendarHoliday.EventInfo(substituteholiday, description, "1979-02-12", false);
        mHolEvent[120] = new CalendarHoliday.EventInfo(substituteholiday, description, "1979-04-30", false);
        mHolEvent[121] = new CalendarHoliday.EventInfo(substituteholiday, description, "1979-09-24", false);
        mHolEvent[122] = new CalendarHoliday.EventInfo(substituteholiday, description, "1979-12-24", false);
        mHolEvent[123] = new CalendarHoliday.EventInfo(substituteholiday, description, "1980-05-06", false);
        mHolEvent[124] = new CalendarHoliday.EventInfo(substituteholiday, description, "1980-11-24", false);
        mHolEvent[125] = new CalendarHoliday.EventInfo(substituteholiday, description, "1981-05-06", false);
        mHolEvent[126] = new CalendarHoliday.EventInfo(substituteholiday, description, "1982-03-22", false);
        mHolEvent[127] = new CalendarHoliday.EventInfo(substituteholiday, description, "1984-01-02", false);
        mHolEvent[128] = new CalendarHoliday.EventInfo(substituteholiday, description, "1984-04-30", false);
        mHolEvent[129] = new CalendarHoliday.EventInfo(substituteholiday, description, "1984-12-24", false);
        mHolEvent[130] = new CalendarHoliday.EventInfo(substituteholiday, description, "1985-05-06", false);
        mHolEvent[131] = new CalendarHoliday.EventInfo(substituteholiday, description, "1985-11-04", false);
        mHolEvent[132] = new CalendarHoliday.EventInfo(substituteholiday, description, "1986-05-06", false);
        mHolEvent[133] = new CalendarHoliday.EventInfo(substituteholiday, description, "1986-11-24", false);
        mHolEvent[134] = new CalendarHoliday.EventInfo(substituteholiday, description, "1987-05-06", false);
        mHolEvent[135] = new CalendarHoliday.EventInfo(substituteholiday, description, "1988-03-21", false);
        mHolEvent[136] = new CalendarHoliday.EventInfo(substituteholiday, description, "1989-01-02", false);
        mHolEvent[137] = new CalendarHoliday.EventInfo(substituteholiday, description, "1990-02-12", false);
        mHolEvent[138] = new CalendarHoliday.EventInfo(substituteholiday, description, "1990-04-30", false);
        mHolEvent[139] = new CalendarHoliday.EventInfo(substituteholiday, description, "1990-09-24", false);
        mHolEvent[140] = new CalendarHoliday.EventInfo(substituteholiday, description, "1990-12-24", false);
        mHolEvent[141] = new CalendarHoliday.EventInfo(substituteholiday, description, "1991-05-06", false);
        mHolEvent[142] = new CalendarHoliday.EventInfo(substituteholiday, description, "1991-11-04", false);
        mHolEvent[143] = new CalendarHoliday.EventInfo(substituteholiday, description, "1992-05-06", false);
        mHolEvent[144] = new CalendarHoliday.EventInfo(substituteholiday, description, "1995-01-02", false);
        mHolEvent[145] = new CalendarHoliday.EventInfo(substituteholiday, description, "1996-02-12", false);
        mHolEvent[146] = new CalendarHoliday.EventInfo(substituteholiday, description, "1996-05-06", false);
        mHolEvent[147] = new CalendarHoliday.EventInfo(substituteholiday, description, "1996-09-23", false);
        mHolEvent[148] = new CalendarHoliday.EventInfo(substituteholiday, description, "1996-11-04", false);
        mHolEvent[149] = new CalendarHoliday.EventInfo(substituteholiday, description, "1997-05-06", false);
        mHolEvent[150] = new CalendarHoliday.EventInfo(substituteholiday, description, "1997-11-24", false);
        mHolEvent[151] = new CalendarHoliday.EventInfo(substituteholiday, description, "1998-05-06", false);
        mHolEvent[152] = new CalendarHoliday.EventInfo(substituteholiday, description, "1999-03-22", false);
        mHolEvent[153] = new CalendarHoliday.EventInfo(substituteholiday, description, "2001-02-12", false);
        mHolEvent[154] = new CalendarHoliday.EventInfo(substituteholiday, description, "2001-04-30", false);
        mHolEvent[155] = new CalendarHoliday.EventInfo(substituteholiday, description, "2001-09-24", false);
        mHolEvent[156] = new CalendarHoliday.EventInfo(substituteholiday, description, "2001-12-24", false);
        mHolEvent[157] = new CalendarHoliday.EventInfo(substituteholiday, description, "2002-05-06", false);
        mHolEvent[158] = new CalendarHoliday.EventInfo(substituteholiday, description, "2002-11-04", false);
        mHolEvent[159] = new CalendarHoliday.EventInfo(substituteholiday, description, "2003-05-06", false);
        mHolEvent[160] = new CalendarHoliday.EventInfo(substituteholiday, description, "2003-11-24", false);
        mHolEvent[161] = new CalendarHoliday.EventInfo(substituteholiday, description, "2005-03-21", false);
        mHolEvent[162] = new CalendarHoliday.EventInfo(substituteholiday, description, "2006-01-02", false);
        mHolEvent[163] = new CalendarHoliday.EventInfo(substituteholiday, description, "2007-02-12", false);
        mHolEvent[164] = new CalendarHoliday.EventInfo(substituteholiday, description, "2007-04-30", false);
        mHolEvent[165] = new CalendarHoliday.EventInfo(substituteholiday, description, "2007-09-24", false);
        mHolEvent[166] = new CalendarHoliday.EventInfo(substituteholiday, description, "2007-12-24", false);
        mHolEvent[167] = new CalendarHoliday.EventInfo(substituteholiday, description, "2008-05-06", false);
        mHolEvent[168] = new CalendarHoliday.EventInfo(substituteholiday, description, "2008-11-24", false);
        mHolEvent[169] = new CalendarHoliday.EventInfo(substituteholiday, description, "2009-05-06", false);
        mHolEvent[170] = new CalendarHoliday.EventInfo(substituteholiday, description, "2010-03-22", false);
        mHolEvent[171] = new CalendarHoliday.EventInfo(substituteholiday, description, "2012-01-02", false);
        mHolEvent[172] = new CalendarHoliday.EventInfo(substituteholiday, description, "2012-04-30", false);
        mHolEvent[173] = new CalendarHoliday.EventInfo(substituteholiday, description, "2012-12-24", false);
        mHolEvent[174] = new CalendarHoliday.EventInfo(substituteholiday, description, "2013-05-06", false);
        mHolEvent[175] = new CalendarHoliday.EventInfo(substituteholiday, description, "2013-11-04", false);
        mHolEvent[176] = new CalendarHoliday.EventInfo(substituteholiday, description, "2014-05-06", false);
        mHolEvent[177] = new CalendarHoliday.EventInfo(substituteholiday, description, "2014-11-24", false);
        mHolEvent[178] = new CalendarHoliday.EventInfo(substituteholiday, description, "2015-05-06", false);
        mHolEvent[179] = new CalendarHoliday.EventInfo(substituteholiday, description, "2016-03-21", false);
        mHolEvent[180] = new CalendarHoliday.EventInfo(substituteholiday, description, "2017-01-02", false);
        mHolEvent[181] = new CalendarHoliday.EventInfo(substituteholiday, description, "2018-02-12", false);
        mHolEvent[182] = new CalendarHoliday.EventInfo(substituteholiday, description, "2018-04-30", false);
        mHolEvent[183] = new CalendarHoliday.EventInfo(substituteholiday, description, "2018-09-24", false);
        mHolEvent[184] = new CalendarHoliday.EventInfo(substituteholiday, description, "2018-12-24", false);
        mHolEvent[185] = new CalendarHoliday.EventInfo(substituteholiday, description, "2019-05-06", false);
        mHolEvent[186] = new CalendarHoliday.EventInfo(substituteholiday, description, "2019-11-04", false);
        mHolEvent[187] = new CalendarHoliday.EventInfo(substituteholiday, description, "2020-05-06", false);
        // The dates jump from 2020-05-06 to 2023-01-02, but the index still rises by exactly one.
        // Indices follow the number of entries written, not the year, so a gap in dates never
        // calls for a gap in slots.
        mHolEvent[188] = new CalendarHoliday.EventInfo(substituteholiday, description, "2023-01-02", false);
        mHolEvent[189] = new CalendarHoliday.EventInfo(substituteholiday, description, "2024-02-12", false);
        mHolEvent[190] = new CalendarHoliday.EventInfo(substituteholiday, description, "2024-05-06", false);
        mHolEvent[191] = new CalendarHoliday.EventInfo(substituteholiday, description, "2024-09-23", false);
        mHolEvent[192] = new CalendarHoliday.EventInfo(substituteholiday, description, "2024-11-04", false);
        mHolEvent[193] = new CalendarHoliday.EventInfo(substituteholiday, description, "2025-05-06", false);
        mHolEvent[194] = new CalendarHoliday.EventInfo(substituteholiday, description, "2025-11-24", false);
        mHolEvent[195] = new CalendarHoliday.EventInfo(substituteholiday, description, "2026-05-06", false);
        mHolEvent[196] = new CalendarHoliday.EventInfo(substituteholiday, description, "2027-03-22", false);
        mHolEvent[197] = new CalendarHoliday.EventInfo(substituteholiday, description, "2029-02-12", false);
        mHolEvent[198] = new CalendarHoliday.EventInfo(substituteholiday, description, "2029-04-30", false);
        mHolEvent[199] = new CalendarHoliday.EventInfo(substituteholiday, description, "2029-09-24", false);
        mHolEvent[200] = new CalendarHoliday.EventInfo(substituteholiday, description, "2029-12-24", false);
        mHolEvent[201] = new CalendarHoliday.EventInfo(substituteholiday, description, "2030-05-06", false);
        mHolEvent[202] = new CalendarHoliday.EventInfo(substituteholiday, description, "2030-11-04", false);
        mHolEvent[203] = new CalendarHoliday.EventInfo(substituteholiday, description, "2031-05-06", false);
        mHolEvent[204] = new CalendarHoliday.EventInfo(substituteholiday, description, "2031-11-24", false);
        // Slot 205 is the last literal index. A literal-index line added after this one at 206
        // would be overwritten by the first count-based assignment below, because that assignment
        // also writes slot 206.
        mHolEvent[205] = new CalendarHoliday.EventInfo(substituteholiday, description, "2033-03-21", false);

        // From here on entries are appended through a running index, which continues directly
        // after slot 205. After the last statement count is 236, equal to the array length, so any
        // new line here needs a larger array.
        int count = 206;
        // Each count++ writes the current slot and then advances, so this line fills slot 206 and
        // leaves count at 207. These eight entries continue the rising date order of the block
        // above, from 2034 to 2037, in slots 206 to 213.
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2034-01-02", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2035-02-12", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2035-04-30", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2035-09-24", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2035-12-24", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2036-05-06", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2036-11-24", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2037-05-06", false);
        // From here the table leaves date order. These three entries for 12 August, in slots 214
        // to 216, go back to 2019, 2024 and 2030 after the 2037 entry, and the next group restarts
        // in 1903. Past this point, an entry's slot says nothing about its date.
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2019-08-12", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2024-08-12", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(substituteholiday, description, "2030-08-12", false);
        // The nineteen entries from here to the end use the second label instead of the substitute
        // one. Their dates fall between 1903 and 2032, each on 21 or 22 September, and they fill
        // slots 217 to 235. For example, this first line writes slot 217 and leaves count at 218.
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1903-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1914-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1920-09-21", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1925-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1931-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1942-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1948-09-21", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1953-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1959-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1970-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1976-09-21", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1981-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1987-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "1998-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "2004-09-21", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "2009-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "2015-09-22", false);
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "2026-09-22", false);
        // Writes the last slot, 235, and leaves count at 236. count is a local variable and is
        // dropped when the constructor returns. mHolidayCount is set from a literal rather than
        // from count, so the two totals agree only because both were written by hand.
        mHolEvent[count++] = new CalendarHoliday.EventInfo(national_people, description, "2032-09-21", false);
    }

    /**
     * The returned text comes from the app's string resources. It therefore follows the device's
     * locale wherever the app provides localized versions of that string.
     */
    @Override
    public String getHolidayCalendarName() {
        // Looks up the same resource name the constructor uses for its main label, so the
        // calendar's name matches the label shown on 217 of the 236 entries. The lookup runs again
        // on every call instead of reusing the constructor's local, and a missing resource makes
        // getString throw Resources.NotFoundException here as well.
        int resId = mContext.getResources().getIdentifier("jp_holiday_substitute",
                "string", mContext.getPackageName());
        return mContext.getString(resId);
    }

    @Override
    public int getHolidayCalendarAccountColor() {
        // Returns a packed ARGB int with full opacity. Red 222 is 0xDE, green 84 is 0x54 and blue
        // 0 is 0x00, so the result is 0xFFDE5400. As a signed Java int that value is -2206720,
        // because the alpha byte sets the sign bit.
        return Color.rgb(222, 84, 0);
    }

    @Override
    public int getLatestSharedPrefVer() {
        // Returns the constant 1 on every call. The value does not follow the table contents, so
        // editing the entries above leaves the reported version unchanged unless this literal is
        // edited by hand.
        return 1;
    }
}
