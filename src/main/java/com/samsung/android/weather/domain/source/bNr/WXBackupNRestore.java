/*
 * Declares the backup and restore steps that move data between the app and a JSON document.
 * Settings, widget settings and weather entries are each added to or extracted from a main
 * JSONObject. backupToFile writes the JSON under a file name, and restoreToFile reads one back.
 * The file streams pass through caller-supplied IEncryptData and IDecryptData wrappers, which may
 * throw any Exception.
 */
package com.samsung.android.weather.domain.source.bNr;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface WXBackupNRestore {

    Single<Boolean>deleteFiles(String path);

    Maybe<JSONObject> restoreToDB(String path);
    Maybe<File> backupToFile(JSONObject json, String fileName, IEncryptData encryptData);
    Maybe<File> restoreToFile(String fileName, String isEncryption, IDecryptData decryptData);

    JSONObject addWidgetSettingToJson(List<WXWidgetInfo> widgetInfo, JSONObject setMainJson);
    List<WXWidgetInfo> extractWidgetSettingFromJson(List<WXWidgetInfo> widgetInfoList,JSONObject getMainJson);
    JSONObject addSettingToJson(Map<String, Object> setting, JSONObject setMainJson);
    Map<String, Object> extractSettingFromJson(JSONObject getMainJson);
    List<Weather> extractWeatherFromJson(JSONObject getMainJson);
    JSONObject addInfoToJson(List<Weather> weatherList, JSONObject setMainJson);
    JSONObject setUpJson(ForecastProviderInfo cpInfo);

    boolean checkRestoreCpType(ForecastProviderInfo cpInfo, JSONObject getMainJson);
    boolean isSupportRestoreMode(JSONObject getMainJson);

    /**
     * Receives the raw output stream and returns the stream the backup is written through.
     */
    interface IEncryptData {
        OutputStream encrypt(OutputStream outStream) throws Exception;
    }
    interface IDecryptData {
        InputStream decrypt(InputStream inStream) throws Exception;
    }
}
