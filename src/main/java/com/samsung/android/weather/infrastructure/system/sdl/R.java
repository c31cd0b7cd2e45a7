package com.samsung.android.weather.infrastructure.system.sdl;

public final class R {
    private R() {
        // nop
    }
}
