/*
 * Backs up and restores settings, stored forecasts and widget settings through WXBackupNRestore. A
 * backup gathers each setting key declared as a public field of WXSettingKey and builds one JSON
 * object holding the provider info, settings, forecasts and widget list. It then clears the
 * destination and writes the file through the supplied encryptor. A restore either decrypts to a
 * file or loads JSON into the database. Loading checks that the provider matches, throwing
 * CPMismatchedException otherwise, and then replaces settings, forecasts and widget entries in
 * that order. The RESTORE_MODE setting marks a pending restore.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.type.setting.WXSettingKey;
import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.domain.source.bNr.WXBackupNRestore;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXWidgetLocalDataSource;
import com.samsung.android.weather.domain.usecase.exception.CPMismatchedException;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.json.JSONObject;

public class WXURestore {
    WXForecastLocalDataSource weatherDataSource;
    WXWidgetLocalDataSource widgetDataSource;
    WXBackupNRestore backupNRestore;

    private WXURestore(WXBackupNRestore backupNRestore, WXForecastLocalDataSource weatherDataSource, WXWidgetLocalDataSource widgetDataSource) {
        this.backupNRestore = backupNRestore;
        this.weatherDataSource = weatherDataSource;
        this.widgetDataSource = widgetDataSource;
    }

    /**
     * The stored value is cast to Integer, so any other stored type makes the Maybe fail with
     * ClassCastException.
     */
    public Maybe<Integer> getRestoreMode() {
        return WXUSetting.get()
                .getRxValue("RESTORE_MODE")
                .cast(Integer.class);
    }

    public Maybe<Integer> setRestoreMode(int value) {
        return WXUSetting.get().setRxValue("RESTORE_MODE", value);
    }

    /**
     * Field.get(null) reads static fields only, so each public field of WXSettingKey must be a
     * static String holding a setting key; any other field makes the chain fail.
     */
    public Maybe<File> backupToFile(ForecastProviderInfo forecastProviderInfo, String dest_path, WXBackupNRestore.IEncryptData iEncryptData) {
        // collect every setting key declared in WXSettingKey with its current value
        return Flowable.fromArray(WXSettingKey.class.getFields())
                .map(field -> field.get(null))
                .cast(String.class)
                .collect(HashMap<String, Object>::new,
                        (hashMap, key) ->
                                hashMap.put(key, WXUSetting.get().getValue(key)))
                .toMaybe()

                .map(settingMap -> {
                    // Each later stage adds to this same JSONObject: settings here, then
                    // forecasts, then widgets.
                    JSONObject jsonObject = backupNRestore.setUpJson(forecastProviderInfo);
                    backupNRestore.addSettingToJson(settingMap, jsonObject);
                    return jsonObject;
                })

                .flatMap(jsonObject -> WXUForecast.get().getInfos()
                        .map(weatherList -> {
                            backupNRestore.addInfoToJson(weatherList, jsonObject);
                            return jsonObject;
                        })
                )
                .flatMap(jsonObject -> WXUWidget.get().getWidgetInfoList()
                        .map(widgetList -> {
                            backupNRestore.addWidgetSettingToJson(widgetList, jsonObject);
                            return jsonObject;
                        })
                )
                .zipWith(backupNRestore.deleteFiles(new File(dest_path).getAbsolutePath()).toMaybe(), (jsonObject, aBoolean) -> {
                    if (aBoolean)
                        return jsonObject;
                    else
                        return null;
                })
                .flatMap(jsonObject -> backupNRestore.backupToFile(jsonObject, dest_path, iEncryptData))
                .doOnError((e -> SLog.e(TAG, e.toString())))
                .subscribeOn(Schedulers.io());
    }

    public Maybe<File> restoreToFile(String restore_path, String dest_path, WXBackupNRestore.IDecryptData iDecryptData) {
        // The deletion result is ignored; the decrypted restore proceeds whether or not anything
        // was deleted.
        return backupNRestore.deleteFiles(new File(dest_path).getAbsolutePath())
                .flatMapMaybe(aBoolean -> backupNRestore.restoreToFile(restore_path, dest_path, iDecryptData))
                .doOnError((e -> SLog.e(TAG, e.toString())))
                .subscribeOn(Schedulers.io());
    }

    /**
     * When the backup supports restore mode, the JSON is emitted without touching the database,
     * leaving the restore pending. Otherwise it is applied now: success sets RESTORE_MODE to 0 and
     * a provider mismatch sets it to 1. Other errors leave the mode unchanged.
     */
    public Maybe<JSONObject> restoreToDBInDirect(ForecastProviderInfo forecastProviderInfo, String restore_path, boolean isForWidget) {
        return backupNRestore.restoreToDB(restore_path)
                .flatMap(jsonObject -> {
                    if (backupNRestore.isSupportRestoreMode(jsonObject)) {
                        return Maybe.just(jsonObject);
                    } else {
                        return restoreToDB(forecastProviderInfo, jsonObject, isForWidget)
                                .doOnSuccess(jsonObject1 -> WXUSetting.get().setValue("RESTORE_MODE", 0))
                                .doOnError(throwable -> {
                                    if (throwable instanceof CPMismatchedException) {
                                        SLog.d("", "set Restore mode on by CPMismatchedException");
                                        WXUSetting.get().setValue("RESTORE_MODE", 1);
                                    }
                                });
                    }
                });
    }

    /**
     * doFinally resets RESTORE_MODE to 0 whether the restore succeeds, errors, completes empty or
     * is disposed.
     */
    public Maybe<JSONObject> restoreToDB(ForecastProviderInfo forecastProviderInfo, String restore_path) {
        return backupNRestore.restoreToDB(restore_path)
                .flatMap(jsonObject -> restoreToDB(forecastProviderInfo, jsonObject, false))
                .doFinally(() -> WXUSetting.get().setValue("RESTORE_MODE", 0));
    }

    /**
     * Later steps use the outer jsonObject, which is the same instance the chain emits.
     */
    private Maybe<JSONObject> restoreToDB(ForecastProviderInfo forecastProviderInfo, JSONObject jsonObject, boolean isForWidget) {
        return Maybe.just(jsonObject)
                .filter(jsonObject12 -> {
                    // Throwing inside the filter makes a provider mismatch surface as a
                    // CPMismatchedException error rather than as an empty Maybe.
                    boolean isClear = backupNRestore.checkRestoreCpType(forecastProviderInfo, jsonObject12);
                    if (!isClear) {
                        throw new CPMismatchedException("restore cp is mismatched");
                    }
                    return isClear;
                })
                .doOnSuccess(jsonObject1 -> {
                    // Settings are written one at a time, so a failure partway through leaves the
                    // earlier keys already written.
                    final Map<String, Object> settingMap = backupNRestore.extractSettingFromJson(jsonObject);
                    settingMap.forEach((key, value) -> {
                        WXUSetting.get().setValue(key, value);
                    });
                })
                .doOnSuccess(jsonObject1 -> weatherDataSource.deleteAll())
                .doOnSuccess(jsonObject12 -> weatherDataSource.insertInfo(backupNRestore.extractWeatherFromJson(jsonObject)))
                .doOnSuccess(jsonObject1 -> WXUWidget.get().deleteAllWidgetInfo())
                .doOnSuccess(jsonObject1 -> {
                    // Existing widget entries from the widget source are passed to the extraction
                    // along with the JSON. With isForWidget, each inserted widget is also marked
                    // with RESTORE_MODE 1.
                    List<WXWidgetInfo> wxWidgetInfoList = backupNRestore.extractWidgetSettingFromJson(widgetDataSource.getWidgetInfoList(), jsonObject);
                    for (WXWidgetInfo wxWidgetInfo : wxWidgetInfoList) {
                        widgetDataSource.insertWidgetInfo(wxWidgetInfo);
                        if (isForWidget)
                            widgetDataSource.updateWidgetInfo(wxWidgetInfo.getWidgetId(), "RESTORE_MODE", 1);
                    }
                })
                .doOnError((e -> SLog.e(TAG, e.toString())))
                .subscribeOn(Schedulers.io());
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXURestore INSTANCE;

    /**
     * Lazily wires the injected backup helper and the forecast and widget repositories;
     * clearInstance makes the next call rebuild it.
     */
    public static WXURestore get() {
        if (INSTANCE == null)
            INSTANCE = new WXURestore(WXUsecase.getInjection().provideBackupNRestore(),
                    WXUsecase.getInjection().provideForecastLocalRepository(),
                    WXUsecase.getInjection().provideWidgetLocalRepository());
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    private static final String TAG = WXURestore.class.getName();
}
