/*
 * Lazy singleton that returns a weather entry's alert list only when three checks pass: the
 * SHOW_ALERT setting allows alerts, the list is non-empty, and the first alert has not expired at
 * the given time in milliseconds. The Maybe form looks the entry up by key through WXUForecast and
 * runs on the io scheduler, while the blocking form takes the Weather directly. Failing checks
 * surface as AlertException in the order listed.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.usecase.exception.AlertException;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class WXUAlert {

    private static WXUAlert INSTANCE = null;

    private WXUAlert() {
    }

    public Maybe<List<WXAlert>> getAlert(String weatherKey, long time) {

        // Each filter that rejects leaves the Maybe empty, and the doOnComplete right after it
        // throws, so every rejection becomes an AlertException error; a Maybe success never
        // triggers doOnComplete. An empty result from WXUForecast also ends in 'Alert is Empty.'
        return WXUSetting.get().getRxValue("SHOW_ALERT").cast(Integer.class)
                .filter(showAlert -> showAlert == 1)
                .doOnComplete(() -> {
                    SLog.e("", "Please change the alert settings to see Alert.");
                    throw new AlertException("Please change the alert settings to see Alert.");
                })
                .flatMap(showAlert -> WXUForecast.get().getInfo(weatherKey))
                .filter(weather -> {
                    List<WXAlert> alerts = weather.getAlerts();
                    if (alerts == null || alerts.size() == 0) {
                        SLog.e("", "alert list is empty ");
                        return false;
                    }
                    return true;
                })
                .doOnComplete(() -> {
                    SLog.e("", "Alert is Empty.");
                    throw new AlertException("Alert is Empty.");
                })
                .filter(weather -> weather.getAlerts().stream().findFirst()
                        .filter(alert -> {
                                    // Expiry is scaled by 1000 before comparing with time, so it
                                    // is read as seconds against milliseconds. For example, expiry
                                    // 100 gives 100000, which passes for time 99999 and fails for
                                    // 100000 because after() is strict. Only the first alert is
                                    // checked, yet the whole list is returned.
                                    Date expireTime = new Date(alert.getExpireTime()*1000L);
                                    Date currentTime = new Date(time);
                                    SLog.d("getAlert", " expire time : " + expireTime + " current time :" + currentTime);
                                    return expireTime.after(currentTime); })
                        .isPresent())
                .doOnComplete(() -> {
                    SLog.e("", "Alert timeout.");
                    throw new AlertException("Alert timeout.");
                })
                .map(weather -> weather.getAlerts()).subscribeOn(Schedulers.io());
    }

    public List<WXAlert> getAlert(Weather weather, long time) throws AlertException {

        Integer showAlert = WXUSetting.get().getRxValue("SHOW_ALERT").cast(Integer.class).blockingGet();

        // Only 0 disables alerts here, whereas the Maybe form needs exactly 1.
        if (showAlert == 0) {
            SLog.e("", " showAlert is OFF ");
            throw new AlertException("Please change the alert settings to see Alert.");
        }

        List<WXAlert> alerts = weather.getAlerts();

        if (alerts == null || alerts.isEmpty()) {
            SLog.e("", "alert list is empty ");
            throw new AlertException("Alert is Empty.");
        }

        Boolean isAlertExit = alerts.stream().findFirst()
                .filter(alert -> {
                    Date expireTime = new Date(alert.getExpireTime()*1000L);
                    Date currentTime = new Date(time);
                    SLog.d("getAlert", " exist alert : "+ (alert != null) +" expire time : " + expireTime + " current time :" + currentTime );
                    return expireTime.after(currentTime);
                }).isPresent();

        if(!isAlertExit){
            throw new AlertException("Alert timeout.");
        }
        return alerts;
    }

    /**
     * Created on first call; clearInstance makes the next get() build a new one.
     */
    public static WXUAlert get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUAlert();
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
