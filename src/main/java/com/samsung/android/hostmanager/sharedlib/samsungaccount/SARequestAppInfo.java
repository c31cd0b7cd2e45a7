/*
 * Packs a request mode and a service id into one integer code and unpacks it again. The code is
 * mode value times 100 plus service value, so the last two digits hold the service and the digits
 * above them hold the mode. Each SERVICE_ID carries the client id, secret and preference file name
 * for its service. getTypeFromReqMode reduces a mode to the REQUEST_TOKEN_MODE or
 * REQUEST_AUTH_MODE value.
 */
package com.samsung.android.hostmanager.sharedlib.samsungaccount;

public final class SARequestAppInfo {

    public static int requestModeToCode(REQUEST_MODE mode) {
        // Gives a code with an empty service part, e.g. GET_WMS_TOKEN (8) gives 800.
        return mode.toValue() * 100;
    }

    public static int requestInfoToCode(REQUEST_MODE mode, SERVICE_ID serviceID) {
        // Example: GET_WMS_TOKEN (8) with WMS (2) gives 802. Service values must stay below 100 or
        // they would spill into the mode digits.
        return (mode.toValue() * 100) + serviceID.toValue();
    }

    public static REQUEST_MODE requestModeFromCode(int code) {
        // Integer division drops the service digits: 802 / 100 = 8, which matches GET_WMS_TOKEN.
        int serviceID = code / 100;
        REQUEST_MODE[] modes = REQUEST_MODE.values();

        for (REQUEST_MODE mode : modes) {
            if (serviceID == mode.toValue()) {
                return mode;
            }
        }

        // A value with no matching mode, such as 1300 giving 13, falls back to NOTHING instead of
        // throwing.
        return REQUEST_MODE.NOTHING;
    }

    public static SERVICE_ID serviceIdFromCode(int code) {
        // The remainder gives the service: 802 % 100 = 2, which is WMS. A negative code gives a
        // negative remainder and so NOTHING.
        int serviceID = code % 100;
        SERVICE_ID[] SERVICEs = SERVICE_ID.values();

        for (SERVICE_ID id : SERVICEs) {
            if (serviceID == id.toValue()) {
                return id;
            }
        }

        return SERVICE_ID.NOTHING;
    }

    public static int getTypeFromReqMode(REQUEST_MODE mode) {
        // The result equals REQUEST_TOKEN_MODE (0) or REQUEST_AUTH_MODE (1), e.g.
        // GET_AUTH_FOR_RL_UNLOCK gives 3 % 2 = 1.
        return mode.toValue() % 2;
    }


    public enum SERVICE_ID {
        /**
         * AUTH reuses the WMS client id, secret and preference name, so both read and write the
         * same stored data. NOTHING has a null preference name.
         */
        NOTHING(null, null, null, 0), HM(SCS_CLIENT_ID_OF_HM, SCS_CLIENT_KEY_OF_HM, SCS_PREF_NAME_HM, 1), WMS(SCS_CLIENT_ID_OF_WMS, SCS_CLIENT_KEY_OF_WMS, SCS_PREF_NAME_WMS, 2), AUTH(SCS_CLIENT_ID_OF_WMS, SCS_CLIENT_KEY_OF_WMS, SCS_PREF_NAME_WMS, 3);
        private String clientId;
        private String clientSecret;
        private String prefName;
        /**
         * The value is the two-digit service part of a combined request code.
         */
        private int value;

        SERVICE_ID(String clientId, String clientSecret, String prefName, int value) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.prefName = prefName;
            this.value = value;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public String getPrefName() {
            return prefName;
        }

        public int toValue() {
            return value;
        }
    }


    // Even values request tokens, odd values request authentication (see getTypeFromReqMode)
    public enum REQUEST_MODE {
        /**
         * NOTHING is what requestModeFromCode returns when no other value matches.
         */
        NOTHING(0),

        GET_TOKEN_ALL(2),
        GET_TOKEN_ALL_FOR_SCS(4),
        GET_HM_TOKEN_FOR_BNR(6),
        GET_WMS_TOKEN(8),
        GET_WMS_TOKEN_FOR_GEAR_STORE(10),
        GET_JUST_SEND_WMS_TOKEN(12),

        GET_AUTH_FOR_RL_LOCK(1),
        GET_AUTH_FOR_RL_UNLOCK(3),
        GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING(5),
        GET_AUTH_FOR_GEAR_SA_LOGIN(7),
        GET_AUTH_FOR_ACCOUNT_LINKING(9);

        private int value;

        REQUEST_MODE(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }
    }

    public static final int REQUEST_TOKEN_MODE = 0;

    public static final int REQUEST_AUTH_MODE = 1;

    public static final String SCS_CLIENT_ID_OF_HM = "YOUR_HM_CLIENT_ID";
    public static final String SCS_CLIENT_ID_OF_WMS = "YOUR_WMS_CLIENT_ID";
    public static final String SCS_CLIENT_ID_OF_WMS_FROM_TIZEN_3_0 = "YOUR_WMS_TIZEN_3_0_CLIENT_ID";

    public static final String SCS_CLIENT_KEY_OF_HM = "YOUR_HM_CLIENT_SECRET";
    public static final String SCS_CLIENT_KEY_OF_WMS = "YOUR_WMS_CLIENT_SECRET";

    public static final String SCS_PREF_NAME_HM = "scs_pref_HM";
    public static final String SCS_PREF_NAME_WMS = "scs_pref_WMS";

    public static final String GEAR_SA_CLIENT_ID = "YOUR_GEAR_SA_CLIENT_ID";
}
