/*
 * Describes one life-index entry (type, category bitmask, text, numeric value, priority, level and
 * link) and carries it between Android components as a Parcelable. The nested classes only hold
 * int constants for the type, level and category codes that the setters accept, and nothing here
 * checks stored values against them. writeToParcel and readFromParcel share a fixed seven-field
 * order. compareTo orders entries by priority alone, so lists of entries can be sorted for display
 * order.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeIndexInfo implements Parcelable, Comparable<LifeIndexInfo> {
    
    /**
     * Type ids run from 0 to 45 with no gaps, so each one can index an array.
     */
    public static class TYPE {
        public static final int PRECIPITATION = 0;
        public static final int UV = 1;
        public static final int FOOD_POISONING = 2;
        public static final int EXCESSIVE_HEAT = 3;
        public static final int PUTREFACTION = 4;
        public static final int DISCOMFORT = 5;
        public static final int SENSORY_TEMP = 6;
        public static final int FREEZE_BURST = 7;
        public static final int FROSTBITE = 8;
        public static final int COLD = 9;
        public static final int POLLEN = 10;
        public static final int DRY_SKIN = 11;
        public static final int HEAT_STROKE = 12;
        public static final int SUNRISE = 13;
        public static final int SUNSET = 14;
        public static final int AIR_DUST = 15;
        public static final int PM10 = 16;
        public static final int PM2_5 = 17;
        public static final int WIND_SPEED = 18;
        public static final int DRESS = 19;
        public static final int SPORTS = 20;
        public static final int CAR_WASH = 21;
        public static final int MAKEUP = 22;
        public static final int COMFORT = 23;
        public static final int VISIBILITY = 24;
        public static final int RAIN = 25;
        public static final int AQI = 26;
        public static final int HUMIDITY = 27;
        public static final int ALLERGY = 28;
        public static final int LAUNDRY = 29;
        public static final int TRAFFIC = 30;
        public static final int FISHING = 31;
        public static final int FIRE_PREVENTION = 32;
        public static final int OUTGOING = 33;
        public static final int WALK_PET = 34;
        public static final int UMBRELLA = 35;
        public static final int BEER = 36;
        public static final int FLOWER_BLOSSOM_VIEW = 37;
        public static final int ICECREAM = 38;
        public static final int RAINBOW = 39;
        public static final int FRUIT_PICK = 40;
        public static final int SUNSET_INDEX = 41;
        public static final int JOGGING = 42;
        public static final int SLEEP = 43;
        public static final int GOLF = 44;
        public static final int AIR_POLLUTION = 45;
        /**
         * One past the highest type id (45), which makes it usable as an array length or an
         * exclusive loop bound, not as a real type.
         */
        public static final int LIFEINDEX_MAX = 46;
    }
    
    /**
     * Two-digit level codes whose tens digit marks the band named in the comments. The values are
     * not contiguous: there is no 32 in the 30s band, and LEVEL_BAD (34) is declared before the
     * smaller LEVEL_SOME_BAD (33). Compare against the constants rather than stepping through
     * ranges.
     */
    public static class OLDLEVEL {
        public static final int LEVEL_NONE = 0;
        
        // 10 ~ 19 Living drives level
        public static final int LEVEL_LOW = 11;
        public static final int LEVEL_NORMAL = 12;
        public static final int LEVEL_HIGH = 13;
        public static final int LEVEL_VERY_HIGH = 14;
        public static final int LEVEL_DANGER = 15;
        
        // 20 ~ 29 Information/good level
        public static final int LEVEL_GOOD = 21;
        public static final int LEVEL_INTEREST = 22;
        public static final int LEVEL_CAUTION = 23;
        public static final int LEVEL_WARNING = 24;
        public static final int LEVEL_VERY_BAD = 25;
        
        // 30 ~ 39 Not good level
        public static final int LEVEL_LITTLE = 31;
        public static final int LEVEL_BAD = 34;
        public static final int LEVEL_SOME_BAD = 33;
        public static final int LEVEL_VERY_MUCH = 35;
        
        // 40 ~ 59 Air level
        public static final int LEVEL_MUCH = 43;
        public static final int LEVEL_UNHEALTHYFORSENSITIVE = 52;
        public static final int LEVEL_UNHEALTHY = 53;
        public static final int LEVEL_VERY_UNHEALTHY = 54;
        public static final int LEVEL_HAZARDOUS = 55;
    }
    
    /**
     * Three-digit codes: the hundreds digit is 1, the tens digit is the group number and the ones
     * digit is the rank within the group. For example, GROUP3.HAZARDOUS is 136, meaning group 3,
     * rank 6. Every value is at least 111 and OLDLEVEL never exceeds 55, so apart from 0 the two
     * schemes never overlap.
     */
    public static final class LEVEL {
        public final static int NONE = 0;
        
        // Living drives level
        public static final class GROUP1 {
            public static final int VERY_LOW = 111;
            public static final int LOW = 112;
            public static final int NORMAL = 113;
            public static final int HIGH = 114;
            public static final int VERY_HIGH = 115;
            public static final int EXTREME = 116;
        }
        
        // Information/good level
        public static final class GROUP2 {
            public static final int VERY_BAD = 121;
            public static final int BAD = 122;
            public static final int NOT_GOOD = 123;
            public static final int NORMAL = 124;
            public static final int GOOD = 125;
            public static final int VERY_GOOD = 126;
        }
        
        // Air pollution level
        public static final class GROUP3 {
            public static final int GOOD = 131;
            public static final int NORMAL = 132;
            public static final int UNHEALTHYFORSENSITIVE = 133;
            public static final int UNHEALTHY = 134;
            public static final int VERY_UNHEALTHY = 135;
            public static final int HAZARDOUS = 136;
        }
        
        // Status level
        public static final class GROUP4 {
            public static final int LOW = 141;
            public static final int NORMAL = 142;
            public static final int WARNING = 143;
            public static final int DANGER = 144;
            
        }
        
        // Recommended items / contributions level
        public static final class GROUP5 {
            public static final int INTERESTS = 151;
            public static final int CAUTION = 152;
            public static final int WARNING = 153;
            public static final int DANGER = 154;
            
        }
        // Recommended Clothes level
        public static final class GROUP6 {
            public static final int VERY_WARM = 161;
            public static final int WARM = 162;
            public static final int MILD = 163;
            public static final int COLD = 164;
            public static final int VERY_COLD = 165;
            
        }
        // Umbrella recommend level
        public static final class GROUP7 {
            public static final int NO_UMBRELLA_NEEDED = 171;
            public static final int UMBRELLA_MIGHT_BE_NEEDED = 172;
            public static final int UMBRELLA_PROBABLY_NEEDED = 173;
            public static final int UMBRELLA_DEFINITELY_NEEDED = 174;
            public static final int HEAVY_DUTY_UMBRELLA_NEEDED = 175;
            
        }
        
        // Level of comfort
        public static final class GROUP8 {
            public static final int LOW = 181;
            public static final int MODERATE = 182;
            public static final int WARNING = 183;
            public static final int DANGER = 184;
            public static final int HIGH_RISK = 185;
            
        }
        
        // Amount
        public static final class GROUP9 {
            public static final int LITTLE = 191;
            public static final int MUCH = 192;
            public static final int VERY_MUCH = 193;
            
        }
        
        
    }
    
    /**
     * Single-bit flags that can be combined with bitwise OR: LIFEINDEX | AIR gives 0x05. ALL is 0
     * and has no bits set, so a bitwise AND test against any flag yields 0 for it.
     */
    public static class CATEGORY {
        // accu_tag_Category: 0:ALL, 1:LIFEINDEX, 2:DETAIL, 4:AIR, 8:WIDGET
        public static final int ALL = 0x00;
        public static final int LIFEINDEX = 0x01;
        public static final int DETAIL = 0x02;
        public static final int AIR = 0x04;
        public static final int WIDGET = 0x08;
    }
    
    /**
     * Expected to hold one of the TYPE ids.
     */
    private int mType;
    /**
     * Expected to hold a CATEGORY value or an OR of several flags.
     */
    private int mCategory;
    private String mText;
    private float mValue;
    /**
     * The only field compareTo reads, so it alone decides sort order.
     */
    private int mPriority;
    /**
     * Holds either an OLDLEVEL or a LEVEL code. The two schemes are told apart only by value
     * range.
     */
    private int mLevel;
    private String mUrl;

    /**
     * Android finds this field by the name CREATOR. It rebuilds entries through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LifeIndexInfo> CREATOR = new Parcelable.Creator<LifeIndexInfo>() {
        @Override
        public LifeIndexInfo createFromParcel(Parcel in) {
            return new LifeIndexInfo(in);
        }

        @Override
        public LifeIndexInfo[] newArray(int size) {
            return new LifeIndexInfo[size];
        }
    };
    
    public LifeIndexInfo() {
    }
    
    public LifeIndexInfo(Parcel source) {
        readFromParcel(source);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }
    
    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        this.mValue = value;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }
    
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
    
    /**
     * Returns a flags mask with no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: int, int, string, float, int, int, string. readFromParcel must mirror this
        // exactly, because Parcel data carries no field names.
        dest.writeInt(mType);
        dest.writeInt(mCategory);
        dest.writeString(mText);
        dest.writeFloat(mValue);
        dest.writeInt(mPriority);
        dest.writeInt(mLevel);
        dest.writeString(mUrl);
    }
    
    /**
     * Public, so calling it on an existing entry overwrites all seven fields from the parcel's
     * current read position. Nothing from the earlier state is kept.
     */
    public void readFromParcel(Parcel source) {
        mType = source.readInt();
        mCategory = source.readInt();
        mText = source.readString();
        mValue = source.readFloat();
        mPriority = source.readInt();
        mLevel = source.readInt();
        mUrl = source.readString();
    }

    /**
     * Orders entries by ascending priority, so priority 3 sorts before 5 (returns -1). Explicit
     * comparisons avoid the int overflow that subtraction would hit, e.g. Integer.MIN_VALUE minus
     * 1. Entries with equal priority return 0 even when every other field differs, so a sorted set
     * would keep only one of them.
     */
    @Override
    public int compareTo(LifeIndexInfo another) {
        if (mPriority > another.getPriority()) {
            return 1;
        } else if(mPriority < another.getPriority()) {
            return -1;
        }
        return 0;
    }
    
}
