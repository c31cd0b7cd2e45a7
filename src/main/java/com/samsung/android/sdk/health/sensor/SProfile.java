/*
 * Describes a user profile (body measures, age, units, activity class and birthday) and parcels it
 * in a fixed order with the inherited extra bundle last, rebuilding it through CREATOR. The nested
 * interfaces hold int codes for gender, units and activity level. The fields are plain ints, so
 * nothing checks that a stored value is one of these codes.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SProfile extends Health implements Parcelable {
    public static final Creator<SProfile> CREATOR = new Creator<SProfile>() {
        @Override
        public SProfile createFromParcel(Parcel in) {
            return new SProfile(in);
        }

        @Override
        public SProfile[] newArray(int size) {
            return new SProfile[size];
        }
    };
    /**
     * All fields default to MAX_VALUE, which differs from the NOT_DEFINED value of -1 in the code
     * groups below, so an unset field can be told apart from one set to NOT_DEFINED.
     */
    public long time = Long.MAX_VALUE;
    public float height = Float.MAX_VALUE;
    public float weight = Float.MAX_VALUE;
    public int gender = Integer.MAX_VALUE;
    public int age = Integer.MAX_VALUE;
    public int distanceUnit = Integer.MAX_VALUE;
    public int weightUnit = Integer.MAX_VALUE;
    public int heightUnit = Integer.MAX_VALUE;
    public int activityClass = Integer.MAX_VALUE;
    public long birthday = Long.MAX_VALUE;

    public SProfile() {

    }

    public SProfile(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(distanceUnit);
        dest.writeInt(weightUnit);
        dest.writeInt(heightUnit);
        dest.writeInt(activityClass);
        // birthday is written just before the bundle and readFromParcel reads it in the same slot,
        // so a new field must be added at the matching point in both methods.
        dest.writeLong(birthday);
        dest.writeBundle(extra);
    }

    /**
     * Only time is also passed through TimeChange.changeTimeToString; birthday is printed as its
     * raw long.
     */
    public String toString() {
        return "[PROFILE] time=" + time + ", " + TimeChange.changeTimeToString(time)
                + ", height=" + height + ", weight = " + weight
                + ", gender =" + gender
                + ", age = " + age
                + ", distanceUnit =" + distanceUnit
                + ", weightUnit = " + weightUnit
                + ", heightUnit =" + heightUnit
                + ", activityClass = " + activityClass
                + ", birthday =" + birthday;
    }

    private void readFromParcel(Parcel in) {
        time = in.readLong();
        height = in.readFloat();
        weight = in.readFloat();
        gender = in.readInt();
        age = in.readInt();
        distanceUnit = in.readInt();
        weightUnit = in.readInt();
        heightUnit = in.readInt();
        activityClass = in.readInt();
        birthday = in.readLong();
        this.extra = in.readBundle();
    }

    /**
     * Each code group uses -1 for NOT_DEFINED and its own distinct range for its other values, so
     * codes from different groups never collide.
     */
    public interface Gender {
        public static final int NOT_DEFINED = -1;
        public static final int MALE = 190005;
        public static final int FEMALE = 190006;
    }

    public interface HeightUnit {
        public static final int NOT_DEFINED = -1;
        public static final int CM = 150001;
        public static final int FEET = 150002;
    }

    public interface WeightUnit {
        public static final int NOT_DEFINED = -1;
        public static final int KILOGRAM = 130001;
        public static final int LBS = 130002;
    }

    public interface DistanceUnit {
        public static final int NOT_DEFINED = -1;
        public static final int KILLOMETERS = 170001;
        public static final int YARDS = 170002;
        public static final int MILES = 170003;
    }

    public interface ActivityType {
        public static final int NOT_DEFINED = -1;
        public static final int TYPE_ACTIVITY_LITTLE_TO_NO = 180001;
        public static final int TYPE_ACTIVITY_LIGHT = 180002;
        public static final int TYPE_ACTIVITY_MODERATE = 180003;
        public static final int TYPE_ACTIVITY_HEAVY = 180004;
        public static final int TYPE_ACTIVITY_VERY_HEAVY = 180005;
    }
}
