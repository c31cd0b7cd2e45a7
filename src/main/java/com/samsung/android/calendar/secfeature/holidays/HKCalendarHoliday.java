/*
 * Builds a fixed table of fourteen holiday entries when constructed and serves them through the
 * base class accessors. The constructor resolves each title and description by resource name at
 * run time, then fills mHolEvent in a set order: seven non-lunar entries first, then seven lunar
 * ones whose description holds a second resource string. Nothing is loaded lazily, so every named
 * string must exist in the package before an instance is made. The calendar label is looked up
 * again on each getHolidayCalendarName call.
 */
package com.samsung.android.calendar.secfeature.holidays;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

public class HKCalendarHoliday extends CalendarHoliday {
    /**
     * Must equal the number of slots the constructor fills; getHolidayEvent trusts mHolidayCount,
     * so a larger value would hand back null entries.
     */
    private static final int HK_HOLIDAYS_COUNT = 14;

    public HKCalendarHoliday(Context context) {
        super(context);
        // Set before the array is made because the array length is read from it.
        this.mHolidayCount = HK_HOLIDAYS_COUNT;
        this.mHolEvent = new EventInfo[this.mHolidayCount];
        Resources res = this.mContext.getResources();
        String _packageName_ = this.mContext.getPackageName();
        // getIdentifier yields 0 for an unknown name, and getString(0) throws
        // Resources.NotFoundException, so a missing name stops construction.
        int nIdHkHolNewYearsDay = res.getIdentifier("hk_holiday_new_years_day", "string", _packageName_);
        int nIdHkHolValentinesDay = res.getIdentifier("hk_holiday_valentines_day", "string", _packageName_);
        int nIdHkHolLabourDay = res.getIdentifier("hk_holiday_labour_day", "string", _packageName_);
        int nIdHkHolBuddhasBirthday = res.getIdentifier("hk_holiday_buddhas_birthday", "string", _packageName_);
        int nIdHkHolEstablishmentDay = res.getIdentifier("hk_holiday_establishment_day", "string", _packageName_);
        int nIdHkHolNationalDay = res.getIdentifier("hk_holiday_national_day", "string", _packageName_);
        int nIdHkHolHalloween = res.getIdentifier("hk_holiday_halloween", "string", _packageName_);
        int nIdHkHolChristmas = res.getIdentifier("hk_holiday_christmas", "string", _packageName_);
        int nIdHkHolLunarNewYear = res.getIdentifier("hk_holiday_lunar_new_year", "string", _packageName_);
        int nIdHkHolLunarNewYear2 = res.getIdentifier("hk_holiday_second_lunar_new_year", "string", _packageName_);
        int nIdHkHolLunarNewYear3 = res.getIdentifier("hk_holiday_third_lunar_new_year", "string", _packageName_);
        int nIdHKHolDragonBoatFestival = res.getIdentifier("hk_holiday_dragon_boat_festival", "string", _packageName_);
        int nIdHKHolMidAutumnFestival = res.getIdentifier("hk_holiday_mid_autumn_festival", "string", _packageName_);
        int nIdHKHolDoubleNinthFestival = res.getIdentifier("hk_holiday_double_ninth_festival", "string", _packageName_);
        int nIdLNames_1_1 = res.getIdentifier("hk_holiday_lunar_1_1", "string", _packageName_);
        int nIdLNames_1_2 = res.getIdentifier("hk_holiday_lunar_1_2", "string", _packageName_);
        int nIdLNames_1_3 = res.getIdentifier("hk_holiday_lunar_1_3", "string", _packageName_);
        int nIdLNames_4_8 = res.getIdentifier("hk_holiday_lunar_4_8", "string", _packageName_);
        int nIdLNames_5_5 = res.getIdentifier("hk_holiday_lunar_5_5", "string", _packageName_);
        int nIdLNames_8_15 = res.getIdentifier("hk_holiday_lunar_8_15", "string", _packageName_);
        int nIdLNames_9_9 = res.getIdentifier("hk_holiday_lunar_9_9", "string", _packageName_);
        // The four-argument EventInfo constructor marks each entry as repeating; these non-lunar
        // entries have an empty description and lunar false.
        this.mHolEvent[0] = new EventInfo(res.getString(nIdHkHolNewYearsDay), "", "1902-01-01", false);
        this.mHolEvent[1] = new EventInfo(res.getString(nIdHkHolValentinesDay), "", "1902-02-14", false);
        this.mHolEvent[2] = new EventInfo(res.getString(nIdHkHolLabourDay), "", "1902-05-01", false);
        this.mHolEvent[3] = new EventInfo(res.getString(nIdHkHolEstablishmentDay), "", "1902-07-01", false);
        this.mHolEvent[4] = new EventInfo(res.getString(nIdHkHolNationalDay), "", "1902-10-01", false);
        this.mHolEvent[5] = new EventInfo(res.getString(nIdHkHolHalloween), "", "1902-10-31", false);
        this.mHolEvent[6] = new EventInfo(res.getString(nIdHkHolChristmas), "", "1902-12-25", false);
        // From index 7 on, entries pass lunar true and a second looked-up string as description;
        // each keeps a 1902 start date like the rows above.
        this.mHolEvent[7] = new EventInfo(res.getString(nIdHkHolLunarNewYear), res.getString(nIdLNames_1_1), "1902-02-08", true);
        this.mHolEvent[8] = new EventInfo(res.getString(nIdHkHolLunarNewYear2), res.getString(nIdLNames_1_2), "1902-02-09", true);
        this.mHolEvent[9] = new EventInfo(res.getString(nIdHkHolLunarNewYear3), res.getString(nIdLNames_1_3), "1902-02-10", true);
        this.mHolEvent[10] = new EventInfo(res.getString(nIdHkHolBuddhasBirthday), res.getString(nIdLNames_4_8), "1902-05-15", true);
        this.mHolEvent[11] = new EventInfo(res.getString(nIdHKHolDragonBoatFestival), res.getString(nIdLNames_5_5), "1902-06-10", true);
        this.mHolEvent[12] = new EventInfo(res.getString(nIdHKHolMidAutumnFestival), res.getString(nIdLNames_8_15), "1902-09-16", true);
        this.mHolEvent[13] = new EventInfo(res.getString(nIdHKHolDoubleNinthFestival), res.getString(nIdLNames_9_9), "1902-10-10", true);
    }

    /**
     * Resolved by name on every call rather than cached; a missing name throws as in the
     * constructor.
     */
    public String getHolidayCalendarName() {
        Resources res = this.mContext.getResources();
        int nIdHkLabel = res.getIdentifier("hk_festival_calendar_label", "string", this.mContext.getPackageName());
        return this.mContext.getString(nIdHkLabel);
    }

    /**
     * Same value the base class returns.
     */
    public int getHolidayCalendarAccountColor() {
        return Color.rgb(199, 28, 34);
    }

    /**
     * Fixed at 1; the base class leaves this number to each subclass.
     */
    public int getLatestSharedPrefVer() {
        return 1;
    }
}
