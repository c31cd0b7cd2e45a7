package com.samsung.android.sdk.health.tileprovider;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static int ic_launcher = 2130837504;
    }
}
