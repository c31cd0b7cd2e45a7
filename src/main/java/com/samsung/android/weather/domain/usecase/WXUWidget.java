/*
 * Keeps per-widget settings records in a local store, keyed by widget id. These cover the weather
 * key, background color and transparency, night mode, restore mode and a launcher flag. Most
 * writes subscribe on the io scheduler and return at once, so the change may not be stored yet
 * when the method returns. The Sync variants run on the caller's thread and finish before
 * returning. Reads return Maybe streams on io that log errors, or come as Sync calls. The
 * singleton is built lazily from WXUsecase's injection.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.domain.source.local.WXWidgetLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WXUWidget {

    WXWidgetLocalDataSource widgetDataSource;

    private static WXUWidget INSTANCE;

    private WXUWidget(WXWidgetLocalDataSource dataSource) {
        widgetDataSource = dataSource;
    }

    public void addWidgetInfo(final int widgetId, final String weatherKey, final int bgColor,
                              final float bgTransparency, final int addedInDcmLauncher) {

        final WXWidgetInfo widgetInfo =
                generateWidgetInfo(widgetId, weatherKey, bgColor, bgTransparency, addedInDcmLauncher);

        // No callbacks are attached, so the caller cannot learn when or whether the insert
        // finished.
        Completable.fromRunnable(() -> widgetDataSource.insertWidgetInfo(widgetInfo))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void addWidgetInfo(final WXWidgetInfo widgetInfo) {
        Completable.fromRunnable(() -> widgetDataSource.insertWidgetInfo(widgetInfo))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void addWidgetInfoSync(final int widgetId, final String weatherKey, final int bgColor,
                                  final float bgTransparency, final int addedInDcmLauncher) {

        final WXWidgetInfo widgetInfo =
                generateWidgetInfo(widgetId, weatherKey, bgColor, bgTransparency, addedInDcmLauncher);

        // Runs on the calling thread, so the record is stored before this returns.
        widgetDataSource.insertWidgetInfo(widgetInfo);
    }

    private WXWidgetInfo generateWidgetInfo(final int widgetId, final String weatherKey, final int bgColor,
                                            final float bgTransparency, final int addedInDcmLauncher) {

        return new WXWidgetInfo.Builder()
                .setWidgetId(widgetId)
                .setWeatherKey(weatherKey)
                .setWidgetBGColor(bgColor)
                .setWidgetBGTransparency(bgTransparency)
                .setAddedInDCMLauncher(addedInDcmLauncher)
                .build();
    }

    public Maybe<WXWidgetInfo> getWidgetInfo(final int widgetId) {

        // isExist blocks the caller until the lookup on io finishes. This happens when the method
        // is called, not when the Maybe is subscribed, so existence reflects the state at call
        // time.
        if (isExist(widgetId)) {
            return Maybe.fromCallable(() -> widgetDataSource.getWidgetInfo(widgetId))
                    .doOnError(throwable -> SLog.e("", throwable.toString()))
                    .subscribeOn(Schedulers.io());
        } else {
            // An unknown widget gets a placeholder record instead of an empty Maybe: widget id -1,
            // null weather key, color 0, transparency 0 and goDark -1. The launcher flag and
            // restore mode are not set here.
            WXWidgetInfo widgetInfo = new WXWidgetInfo.Builder()
                    .setWidgetId(-1)
                    .setWeatherKey(null)
                    .setWidgetBGColor(0)
                    .setWidgetBGTransparency(0f)
                    .setGoDark(-1)
                    .build();

            return Maybe.just(widgetInfo);
        }

    }

    public WXWidgetInfo getWidgetInfoSync(final int widgetId) {
        // Unlike getWidgetInfo, this performs no existence check and returns whatever the store
        // gives for an unknown id.
        return widgetDataSource.getWidgetInfo(widgetId);
    }

    public Maybe<List<WXWidgetInfo>> getWidgetInfoList() {

        return Maybe.fromCallable(() -> widgetDataSource.getWidgetInfoList())
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public void deleteWidgetInfo(final int widgetId) {

        Completable.fromRunnable(() -> widgetDataSource.deleteWidgetInfo(widgetId))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void deleteAllWidgetInfo() {

        Completable.fromRunnable(() -> widgetDataSource.deleteAllWidgetInfo())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void updateWeatherKey(final int widgetId, final String weatherKey) {

        // Each update method writes a single column named by a string, so the column name and
        // value type must match what the store expects.
        Completable.fromRunnable(() -> widgetDataSource.updateWidgetInfo(widgetId, "WEATHER_KEY", weatherKey))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void updateWeatherKeySync(final int widgetId, final String weatherKey) {

        widgetDataSource.updateWidgetInfo(widgetId, "WEATHER_KEY", weatherKey);
    }

    public void updateWidgetBGColor(final int widgetId, final int bgColor) {

        Completable.fromRunnable(() -> widgetDataSource.updateWidgetInfo(widgetId, "BG_COLOR", bgColor))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void updateWidgetBGTransparency(final int widgetId, final float bgTransparency) {

        Completable.fromRunnable(() -> widgetDataSource.updateWidgetInfo(widgetId, "BG_TRANSPARENCY", bgTransparency))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void updateGoDark(final int widgetId, final int goDark) {

        // The goDark value is stored in the NIGHT_MODE column.
        Completable.fromRunnable(() -> widgetDataSource.updateWidgetInfo(widgetId, "NIGHT_MODE", goDark))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void updateWidgetRestoreMode(final int widgetId, final int restoreMode) {

        Completable.fromRunnable(() -> widgetDataSource.updateWidgetInfo(widgetId, "RESTORE_MODE", restoreMode))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void updateAddedInDCMLauncher(final int widgetId, final int addedInDcmLauncher) {

        Completable.fromRunnable(() -> widgetDataSource.updateWidgetInfo(widgetId, "ADDED_IN_DCM_LAUNCHER", addedInDcmLauncher))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public Maybe<Integer> getWidgetCount() {

        return Maybe.fromCallable(() -> widgetDataSource.getWidgetInfoCount())
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public boolean isExist(final int widgetId) {

        // blockingGet makes the calling thread wait while the lookup runs on io, so this should
        // not be called where blocking is not allowed.
        return Maybe.fromCallable(() -> widgetDataSource.isWidgetExist(widgetId))
                .subscribeOn(Schedulers.io())
                .blockingGet();
    }

    public boolean isExistSync(final int widgetId) {

        // The same lookup as isExist, but with no thread switch.
        return widgetDataSource.isWidgetExist(widgetId);
    }

    public static WXUWidget get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUWidget(WXUsecase.getInjection().provideWidgetLocalRepository());
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

}
