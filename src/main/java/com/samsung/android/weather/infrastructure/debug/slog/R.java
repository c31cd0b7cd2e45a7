package com.samsung.android.weather.infrastructure.debug.slog;

public final class R {
    private R() {
    }
}
