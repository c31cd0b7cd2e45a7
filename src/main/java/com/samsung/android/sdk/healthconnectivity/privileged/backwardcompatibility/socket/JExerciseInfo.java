/*
 * Holds integer codes for exercise types, grouped by thousands into blocks. Each constant named
 * CATEGORY_ ends in 000, and the other codes in its block count up from it. The codes are plain
 * int constants on a nested interface, so any class can read them as JExerciseInfo.ExerciseType.X
 * without an instance. In several places the listing is not in numeric order, so code that needs
 * sorted or contiguous values must sort or check them rather than rely on declaration order.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

/**
 * Wrapper class with no fields or methods of its own; it only scopes the ExerciseType interface.
 */
public class JExerciseInfo {

    /**
     * Interface fields are implicitly public static final, so each entry is a compile-time
     * constant that other classes inline; changing a value needs those classes rebuilt.
     */
    public interface ExerciseType {
        /**
         * General block, 12000 to 12059; a value v belongs here when v / 1000 == 12, e.g. 12037 /
         * 1000 = 12.
         */
        int CATEGORY_GENERAL                    = 12000;
        int HIKING                              = 12001;
        int DANCING                             = 12003;
        int INLINE_SKATING_SLOW                 = 12004;
        int INLINE_SKATING_NORMAL               = 12005;
        int INLINE_SKATING_FAST                 = 12006;
        int STRETCHING_MILD                     = 12007;
        int PILATES                             = 12008;
        int YOGA                                = 12009;
        int AEROBIC_LOW_IMPACT                  = 12010;
        int AEROBIC_HIGH_IMPACT                 = 12011;
        int SKIPPING_120_160_PER_MIN            = 12012;
        int SKIPPING_100_120_PER_MIN            = 12013;
        int SKIPPING_100_PER_MIN                = 12014;
        int HULA_HOOPING                        = 12015;
        int ROCK_CLIMBING_HIGH_DIFFICULTY       = 12016;
        int ROCK_CLIMBING_LOW_MODERATE_DIFFICULTY = 12017;
        int TAI_CHI_GENERAL                     = 12018;
        int TAI_CHI_LIGHT_EFFORT                = 12019;
        int HANGLIDING                          = 12020;
        int PISTOL_SHOOTING                     = 12021;
        int ARCHERY_NON_HUNTING                 = 12022;
        int FIELD_HOCKEY                        = 12023;
        /**
         * Declared out of numeric order: 12002 lies between HIKING at 12001 and DANCING at 12003,
         * so the block still runs 12001 to 12023 without a gap.
         */
        int BALLET                              = 12002;
        /**
         * Codes resume at 12029 and run to 12059; 12024 and 12025 are not assigned by any constant
         * here.
         */
        int BASKETBALL_GENERAL                  = 12029;
        int BASKETBALL_GAME                     = 12030;
        int SQUASH_GENERAL                      = 12031;
        int BALLROOM_DANCE_FAST                 = 12032;
        int BALLROOM_DANCE_SLOW                 = 12033;
        int BASEBALL                            = 12034;
        int SOCCER_COMPETATIVE                  = 12035;
        int SOCCER_CASUAL                       = 12036;
        int TENNIS_GENERAL                      = 12037;
        int TENNIS_SINGLES                      = 12038;
        int TENNIS_DOUBLES                      = 12039;
        int BADMINTON_COMPETATIVE               = 12040;
        int BADMINTON_SOCIAL_SINGLE_DOUBLES     = 12041;
        int BILLIARD                            = 12042;
        int BOXING_IN_RING                      = 12043;
        int BOXING_PUNCHING_BAG                 = 12044;
        int BOXING_SPARRING                     = 12045;
        int HANDBALL_GENERAL                    = 12046;
        int HANDBALL_TEAM                       = 12047;
        int HORSEBACK_RIDING                    = 12048;
        int MARTIAL_ARTS_MODERATE_PACE          = 12049;
        int MARTIAL_ARTS_SLOWER_PACE            = 12050;
        int SOFTBALL_GENERAL                    = 12051;
        int SOFTBALL_PRACTICE                   = 12052;
        int SOFTBALL_PITCHING                   = 12053;
        int TABLE_TENNIS                        = 12054;
        int VOLLEYBALL_COMPETATIVE              = 12055;
        int VOLLEYBALL_GENERAL                  = 12056;
        int STEP_MACHINE                        = 12057;
        int WEIGHT_MACHINE                      = 12058;
        int BOWLING                             = 12059;
        /**
         * GOLF and the two rugby codes below fill 12026 to 12028, closing the range up to
         * BASKETBALL_GENERAL at 12029.
         */
        int GOLF                                = 12028;
        int RUGBY_UNION_TEAM_COMPETATIVE        = 12026;
        int RUGBY_TOUCH_NON_COMPETATIVE         = 12027;
        /**
         * Bicycling block 14001 to 14010; it is declared between general and running, although the
         * 13000 water block comes first numerically.
         */
        int CATEGORY_BICYCLING                  = 14000;
        int BICYCLING_SLOW                      = 14001;
        int BICYCLING_MODERATE                  = 14002;
        int BICYCLING_FAST                      = 14003;
        int BICYCLING_VERY_FAST                 = 14004;
        /**
         * Stationary bicycle codes 14005 to 14010; their order by code does not follow the watt
         * figures in the names, e.g. 14010 carries 51_89 and 14009 carries 201_270.
         */
        int STATIONARY_BICYCLE_VERY_LIGHT_TO_LIGHT_EFFORT  = 14005;
        int STATIONARY_BICYCLE_MODERATE_TO_VIGOROUS_EFFORT = 14006;
        int STATIONARY_BICYCLE_VIGOROUE_EFFORT_101_160_WATTS = 14007;
        int STATIONARY_BICYCLE_VIGOROUS_EFFORT             = 14008;
        int STATIONARY_BICYCLE_201_270_WATTS_VERY_VIGOROUS_EFFORT = 14009;
        int STATIONARY_BICYCLE_51_89_WATTS_LIGHT_TO_MODERATE_EFFORT = 14010;
        /**
         * Running block 11001 to 11012, contiguous and declared in ascending order, so code minus
         * 11000 gives the position in the list, e.g. RUNNING_6_MPH is 11004, position 4.
         */
        int CATEGORY_RUNNING                    = 11000;
        int RUNNING_GENERAL                     = 11001;
        int RUNNING_4_MPH                       = 11002;
        int RUNNING_5_MPH                       = 11003;
        int RUNNING_6_MPH                       = 11004;
        int RUNNING_7_MPH                       = 11005;
        int RUNNING_8_MPH                       = 11006;
        int RUNNING_9_MPH                       = 11007;
        int RUNNING_10_MPH                      = 11008;
        int RUNNING_11_MPH                      = 11009;
        int RUNNING_12_MPH                      = 11010;
        int RUNNING_13_MPH                      = 11011;
        int RUNNING_14_MPH                      = 11012;
        /**
         * Walking block 10000 to 10005, the lowest codes in the interface.
         */
        int CATEGORY_WALKING                    = 10000;
        int SLOW_WALKING                        = 10001;
        int NORMAL_WALKING                      = 10002;
        int FAST_WALKING                        = 10003;
        int WALKING_UPSTAIRS                    = 10004;
        int WALKING_DOWNSTAIRS                  = 10005;
        /**
         * Water block 13001 to 13015.
         */
        int CATEGORY_WATER_ACTIVITIES           = 13000;
        /**
         * 13002 and 13003 are declared before WATER_SKIING at 13001, so the first three entries
         * are not listed in code order.
         */
        int FREE_STYLE_SWIMMING_FAST            = 13002;
        int FREE_STYLE_SWIMMING_SLOW            = 13003;
        int WATER_SKIING                        = 13001;
        int BACKSTROKE_TRAINING                 = 13004;
        int BACKSTROKE_RECREATIONAL             = 13005;
        int BREASTSTROKE_TRAINING               = 13006;
        int BREASTSTROKE_RECREATIONAL           = 13007;
        int BUTTERFLY_STROKE_SWIMMING           = 13008;
        int AQUAROBICS                          = 13009;
        int CANOEING_ROWING                     = 13010;
        int SAILING_YATCHING_FOR_LEISURE        = 13011;
        int SKINDIVING_FAST                     = 13012;
        int SKINDIVING_SLOW                     = 13013;
        int SKINDIVING_SCUBA_DIVING_GENERAL_ROWING = 13014;
        int SNORKELING_FOR_LEISURE              = 13015;
        /**
         * Winter block 15001 to 15011, contiguous and in declaration order.
         */
        int CATEGORY_WINTER_ACTIVITIES          = 15000;
        int SKIING_SNOWBOARDING_LIGHT           = 15001;
        int SKIING_SNOWBOARDING_MODERATE        = 15002;
        int SKIING_SNOWBOARDING_VIGOROUS        = 15003;
        int ICE_DANCING                         = 15004;
        int ICE_SKATING_SLOW                    = 15005;
        int ICE_SKATING_GENERAL                 = 15006;
        int ICE_SKATING_REPIDLY                 = 15007;
        int SPEED_SKATING_COMPETATIVE           = 15008;
        int ICE_HOCKEY_GENERAL                  = 15009;
        int ICE_HOCKEY_COMPETATIVE              = 15010;
        int SNOWBOARDING                        = 15011;
        /**
         * Strength block 16001 to 16031 with no gaps.
         */
        int CATEGORY_STRENGTH                   = 16000;
        int PUSH_UP                             = 16001;
        int PULL_UP                             = 16002;
        int SIT_UP                              = 16003;
        int DUMBBELL_BENCHPRESS                 = 16004;
        int BARBELL_BENCHPRESS                  = 16005;
        int FLAT_BENCH_DUMBBELL_FLYE            = 16006;
        int INCLINE_BARBELL_PRESS               = 16007;
        int DUMBBELL_LATERAL_RAISE              = 16008;
        int SMITH_MACHINE_UPRIGHT_ROW           = 16009;
        int DUMBBELL_OVERHEAD_PRESS             = 16010;
        int BARBELL_BENT_OVER_ROW               = 16011;
        int BARBELL_UPRIGHT_ROW                 = 16012;
        int ONE_ARM_DUMBBELL_ROW                = 16013;
        int LAT_PULLDOEN                        = 16014;
        int BARBELL_CURL                        = 16015;
        int PREACHER_CURL_MACHINE               = 16016;
        int INCLINE_DUMBBELL_CURL               = 16017;
        int LYING_BARBELL_EXTENSION             = 16018;
        int ROPE_PRESSDOWN                      = 16019;
        int DUMBBELL_KICKBACK                   = 16020;
        int LEG_EXTENSION                       = 16021;
        int BARBELL_SQUAT                       = 16022;
        /**
         * From here the listing is out of order: 16024, 16026, 16023, 16027 to 16030, then 16025
         * and 16031; sorted, they still cover 16023 to 16031 once each.
         */
        int SEATED_LEG_CURL                     = 16024;
        int LYING_LEG_CURL                      = 16026;
        int LEG_PRESS                           = 16023;
        int SEATED_CALF_RAISE                   = 16027;
        int STANDING_CALF_RAISE                 = 16028;
        int CRUNCH                              = 16029;
        int REVERSE_CRUNCH                      = 16030;
        int ROMANIAN_DEADLIFT                   = 16025;
        int STRENGTH_WORKOUT                    = 16031;
        /**
         * CATEGORY_CUSTOM and OTHERS are the only thousand-boundary codes with no member codes
         * after them.
         */
        int CATEGORY_CUSTOM                     = 17000;
        /**
         * Realtime block: PEDOMETER takes 18001 although it is declared last, while the named
         * workouts take 18002 to 18005.
         */
        int CATEGORY_REALTIME_WORKOUT           = 18000;
        int REALTIME_WALKING                    = 18002;
        int REALTIME_RUNNING                    = 18003;
        int REALTIME_CYCLING                    = 18004;
        int REALTIME_HIKING                     = 18005;
        int PEDOMETER                           = 18001;
        /**
         * Highest code in the interface; it has no CATEGORY_ prefix yet sits on a thousand
         * boundary like the category heads.
         */
        int OTHERS                              = 19000;
    }

}
