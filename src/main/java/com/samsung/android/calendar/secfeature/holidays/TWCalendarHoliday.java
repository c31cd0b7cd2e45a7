/*
 * Builds a fixed table of sixteen holiday entries when constructed and serves them through the
 * base class accessors. The constructor resolves each title and description by resource name at
 * run time, then fills mHolEvent in a set order: eleven non-lunar entries at indexes 0 to 10, then
 * five lunar ones whose description holds a second resource string. All lookups happen up front,
 * so every named string must exist in the package before an instance is made. The calendar label
 * is looked up again on each getHolidayCalendarName call.
 */
package com.samsung.android.calendar.secfeature.holidays;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

public class TWCalendarHoliday extends CalendarHoliday {
    /**
     * Must equal the number of slots the constructor fills; getHolidayEvent bounds positions by
     * mHolidayCount, so a larger value would return null for the unfilled slots.
     */
    private static final int TW_HOLIDAYS_COUNT = 16;

    public TWCalendarHoliday(Context context) {
        super(context);
        // Assigned before the array is created since the array length comes from it; the base
        // default of -1 would make the allocation throw.
        this.mHolidayCount = TW_HOLIDAYS_COUNT;
        this.mHolEvent = new EventInfo[this.mHolidayCount];
        Resources res = this.mContext.getResources();
        String _packageName_ = this.mContext.getPackageName();
        // An unknown name gives identifier 0, and getString(0) then throws
        // Resources.NotFoundException, ending construction.
        int nIdTwHolNewYearsDay = res.getIdentifier("tw_holiday_new_years_day", "string", _packageName_);
        int nIdTwHolValentinesDay = res.getIdentifier("tw_holiday_valentines_day", "string", _packageName_);
        int nIdTWHolPeaceMemorialDay = res.getIdentifier("tw_holiday_peace_memorial_day", "string", _packageName_);
        int nIdTWHolChineseYouthDay = res.getIdentifier("tw_holiday_chinese_youth_day", "string", _packageName_);
        // Reads the package name again instead of reusing _packageName_; both come from the same
        // context.
        int nIdTWHolWomensChildrensDay = res.getIdentifier("tw_holiday_womens_childrens_day", "string", this.mContext.getPackageName());
        int nIdTWHolLaborDay = res.getIdentifier("tw_holiday_labor_day", "string", _packageName_);
        int nIdTWHolFathersDay = res.getIdentifier("tw_holiday_fathers_day", "string", _packageName_);
        int nIdTWHolTearchersDay = res.getIdentifier("tw_holiday_tearchers_day", "string", _packageName_);
        int nIdTWHolDoubleTenthDay = res.getIdentifier("tw_holiday_double_tenth_day", "string", _packageName_);
        int nIdTWHolIndependenceDay = res.getIdentifier("tw_holiday_independence_day", "string", _packageName_);
        int nIdTWHolConstitutionDay = res.getIdentifier("tw_holiday_constitution_day", "string", _packageName_);
        int nIdTWHolChineseNewYearsDay = res.getIdentifier("tw_holiday_chinese_new_years_day", "string", _packageName_);
        int nIdTWHolLanternFestival = res.getIdentifier("tw_holiday_lantern_festival", "string", _packageName_);
        int nIdTWHolDragonBoatFestival = res.getIdentifier("tw_holiday_dragon_boat_festival", "string", _packageName_);
        int nIdTWHolDoubleSeventhDay = res.getIdentifier("tw_holiday_double_seventh_day", "string", _packageName_);
        int nIdTWHolMidAutumnFestival = res.getIdentifier("tw_holiday_mid_autumn_festival", "string", _packageName_);
        int nIdLNames_1_1 = res.getIdentifier("tw_holiday_lunar_1_1", "string", _packageName_);
        int nIdLNames_1_15 = res.getIdentifier("tw_holiday_lunar_1_15", "string", _packageName_);
        int nIdLNames_5_5 = res.getIdentifier("tw_holiday_lunar_5_5", "string", _packageName_);
        int nIdLNames_7_7 = res.getIdentifier("tw_holiday_lunar_7_7", "string", _packageName_);
        int nIdLNames_8_15 = res.getIdentifier("tw_holiday_lunar_8_15", "string", _packageName_);
        // Non-lunar entries use the four-argument EventInfo constructor, so each repeats, has an
        // empty description and lunar false.
        this.mHolEvent[0] = new EventInfo(res.getString(nIdTwHolNewYearsDay), "", "1902-01-01", false);
        this.mHolEvent[1] = new EventInfo(res.getString(nIdTwHolValentinesDay), "", "1902-02-14", false);
        this.mHolEvent[2] = new EventInfo(res.getString(nIdTWHolPeaceMemorialDay), "", "1902-02-28", false);
        this.mHolEvent[3] = new EventInfo(res.getString(nIdTWHolChineseYouthDay), "", "1902-03-29", false);
        this.mHolEvent[4] = new EventInfo(res.getString(nIdTWHolWomensChildrensDay), "", "1902-04-04", false);
        this.mHolEvent[5] = new EventInfo(res.getString(nIdTWHolLaborDay), "", "1902-05-01", false);
        this.mHolEvent[6] = new EventInfo(res.getString(nIdTWHolFathersDay), "", "1902-08-08", false);
        this.mHolEvent[7] = new EventInfo(res.getString(nIdTWHolTearchersDay), "", "1902-09-28", false);
        this.mHolEvent[8] = new EventInfo(res.getString(nIdTWHolDoubleTenthDay), "", "1902-10-10", false);
        this.mHolEvent[9] = new EventInfo(res.getString(nIdTWHolIndependenceDay), "", "1902-10-25", false);
        this.mHolEvent[10] = new EventInfo(res.getString(nIdTWHolConstitutionDay), "", "1902-12-25", false);
        // Indexes 11 to 15 pass lunar true with a second resource string as description; the start
        // dates stay in 1902 like the rows above.
        this.mHolEvent[11] = new EventInfo(res.getString(nIdTWHolChineseNewYearsDay), res.getString(nIdLNames_1_1), "1902-02-08", true);
        this.mHolEvent[12] = new EventInfo(res.getString(nIdTWHolLanternFestival), res.getString(nIdLNames_1_15), "1902-02-22", true);
        this.mHolEvent[13] = new EventInfo(res.getString(nIdTWHolDragonBoatFestival), res.getString(nIdLNames_5_5), "1902-06-10", true);
        this.mHolEvent[14] = new EventInfo(res.getString(nIdTWHolDoubleSeventhDay), res.getString(nIdLNames_7_7), "1902-08-10", true);
        this.mHolEvent[15] = new EventInfo(res.getString(nIdTWHolMidAutumnFestival), res.getString(nIdLNames_8_15), "1902-09-16", true);
    }

    /**
     * Resolved by name on every call instead of cached; a missing name throws as in the
     * constructor.
     */
    public String getHolidayCalendarName() {
        Resources res = this.mContext.getResources();
        int nIdTwLabel = res.getIdentifier("tw_festival_calendar_label", "string", this.mContext.getPackageName());
        return this.mContext.getString(nIdTwLabel);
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
