package com.samsung.android.weather.infrastructure.system.android;

public final class R {
    private R() {}

}
