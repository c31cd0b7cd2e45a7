/*
 * Reason codes are defined twice, as int constants and as ReasonType. Each enum value() returns
 * the matching int, for example BT_ON.value() is 2, equal to REASON_BT_ON.
 */
package com.samsung.android.hostmanager.constant;

public class EnumConstants {
    public static final int REASON_NORMAL = 0;
    public static final int REASON_BT_OFF = 1;
    public static final int REASON_BT_ON = 2;
    public static final int REASON_BT_ERROR = 3;
    public static final int REASON_FOUND_DEVICE = 4;

    public  enum ReasonType {
        /**
         * These numbers must stay equal to the REASON_ constants above.
         */
        NORMAL(0), BT_OFF(1), BT_ON(2), BT_ERROR(3), FOUND_DEVICE(4);

        private final int value;

        private ReasonType(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

}
