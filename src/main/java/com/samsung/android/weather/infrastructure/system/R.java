package com.samsung.android.weather.infrastructure.system;

public final class R {
    private R() {
    }
}
