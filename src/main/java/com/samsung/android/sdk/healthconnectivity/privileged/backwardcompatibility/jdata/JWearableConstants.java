/*
 * Code tables for profile values, grouped in nested interfaces so that each constant is implicitly
 * public static final and read as, for example, Gender.MALE. Every group uses -1 for NOT_DEFINED.
 * Gender and DistanceUnit values are written in decimal, and HeightUnit and WeightUnit in hex.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JWearableConstants {

    /**
     * Evaluates to "[HealthSensor]JWearableConstants"; because it is not final, it can be
     * reassigned at runtime.
     */
    public static String TAG = "[HealthSensor]" + JWearableConstants.class.getSimpleName();

    public interface Gender {
        public static final int NOT_DEFINED = -1;
        public static final int MALE = 190005;
        public static final int FEMALE = 190006;
    }

    public interface HeightUnit {
        public static final int NOT_DEFINED = -1;
        public static final int CM = 0x249F1;
        public static final int FEET = 0x249F2;
    }

    public interface WeightUnit {
        public static final int NOT_DEFINED = -1;
        public static final int KILOGRAM = 0x1FBD1;
        public static final int LBS = 0x1FBD2;
    }

    public interface DistanceUnit {
        public static final int NOT_DEFINED = -1;
        public static final int KILLOMETERS = 170001;
        public static final int YARDS = 170002;
        public static final int MILES = 170003;

    }
}
