/*
 * Publishes the stored forecasts, or an error payload, as bytes through a pluggable converter and
 * transport. publish loads every forecast and keeps only the current location entries when the GUI
 * mode is current-only. It then converts them and sends them on an IO thread, logging the send
 * result or the error. Both setters must run before any publish call, since neither field is
 * null-checked.
 */
package com.samsung.android.weather.gear.provider.content.publish;

import android.content.Context;

import com.samsung.android.weather.domain.content.publish.WXContentConverter;
import com.samsung.android.weather.domain.content.publish.WXPublisher;
import com.samsung.android.weather.domain.content.publish.WXTransport;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.WXGByteArrayType;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WXGByteArrayPublisher implements WXPublisher {

    private static final String TAG = "SAWeather:" + "WXGByteArrayPublisher";

    /**
     * Both this field and mTransport are set only through their setters and are read inside the
     * publish pipelines.
     */
    private WXContentConverter mContentConverter;
    private WXTransport mTransport;

    /**
     * The context is not kept or used.
     */
    public WXGByteArrayPublisher(Context context) {
    }

    @Override
    public void setContentConverter(WXContentConverter contentConverter) {
        mContentConverter = contentConverter;
    }

    @Override
    public void setTransport(WXTransport transport) {
        mTransport = transport;
    }

    @Override
    public void publish() {
        SLog.d(TAG, "publish]");

        WXUForecast.get().getInfos()
                .map(weatherList -> {
                    WXGUIModeProvider guiProvider = new WXGUIModeProvider(WeatherContext.getConfiguration());
                    // In current-only mode, a list with no current-location entry becomes empty,
                    // and the converter then takes its empty-list path.
                    if (guiProvider.isCurrentOnly()) {
                        List<Weather> currentWeatherList = new ArrayList<>();
                        for (Weather weather : weatherList) {
                            if (weather.getLocation().isCurrentLocation()) {
                                currentWeatherList.add(weather);
                            }
                        }
                        return currentWeatherList;
                    } else {
                        return weatherList;
                    }
                })
                .map(weathers -> {
                    // mTransport.send returns an int, which becomes the Maybe value logged on
                    // success.
                    return mTransport.send(mContentConverter.convert(weathers));
                })
                .subscribeOn(Schedulers.io())
                .subscribe(WXRxObservers.toMaybe(integer -> SLog.d("", "byte array transported : " + String.valueOf(integer)), throwable -> SLog.e("", "" + throwable.getLocalizedMessage())));

    }

    @Override
    public void publishError() {
        // Uses error id 0 when no id is given.
        publishError(0);
    }

    @Override
    public void publishError(int errorId) {
        // getError runs on the calling thread when Maybe.just is built; only the send moves to the
        // IO thread.
        Maybe.just(mContentConverter.getError(errorId))
                .map(error -> mTransport.send(error))
                .subscribeOn(Schedulers.io())
                .subscribe(WXRxObservers.toMaybe(integer -> SLog.d("", "error transported : " + String.valueOf(integer)), throwable -> SLog.e("", "" + throwable.getLocalizedMessage())));
    }

    @WXGByteArrayType
    @Override
    public int getType() {
        return WXGByteArrayType.MESSAGE;
    }

    @WXGByteArrayType
    @Override
    public int setType(int type) {
        return WXGByteArrayType.MESSAGE;
    }
}
