package com.samsung.android.weather.domain;

public final class R {

    private R() {}
}
