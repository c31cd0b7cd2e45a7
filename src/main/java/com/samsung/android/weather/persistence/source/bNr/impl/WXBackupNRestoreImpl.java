/*
 * Builds weather backup JSON, moves it between files, and reads it back for restore. setUpJson
 * creates a root holding the format version, provider name and a timestamp. The add methods then
 * fill that root through converters picked by data type and format. On restore, the extract
 * methods read the stored VERSION to pick matching converters. backupToFile streams UTF-8 JSON
 * through an optional encrypting wrapper into a file, restoreToFile streams a file through an
 * optional decrypting wrapper into a temp file, and restoreToDB parses a file into a JSONObject.
 */
package com.samsung.android.weather.persistence.source.bNr.impl;

import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.domain.source.bNr.WXBackupNRestore;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.persistence.source.bNr.data.IWXBnRConverter;
import com.samsung.android.weather.persistence.source.bNr.data.WXBnRConverterFactory;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXBackupNRestoreImpl implements WXBackupNRestore {

    // Pass-through streams used when no encryption/decryption is supplied
    private static final IEncryptData sDefaultEncryptData = (input) -> input;
    private static final IDecryptData sDefaultDecryptData = (input) -> input;

    /**
     * Written as VERSION into every new backup root; on restore the stored value, not this
     * constant, selects the converter format.
     */
    private static final int VERSION_CURRENT = 2;
    /**
     * Highest backup version that isSupportRestoreMode accepts, so a root written now with VERSION
     * 2 reports false.
     */
    private static final int RESTORE_MODE_VERSION = 1;

    @Override
    public JSONObject setUpJson(ForecastProviderInfo cp) {
        JSONObject root = new JSONObject();
        try {
            String cpName = cp.getName();
            // The China news provider is stored under the fixed name "WCN" instead of its own
            // name.
            if (cp.isWeatherNewsChina()) {
                cpName = "WCN";
            }
            SLog.d("", "addSettingToJson::" + "CP_INFO" + " - " + cpName);
            root.put("VERSION", VERSION_CURRENT);
            root.put("CP_INFO", cpName);
            // Value is model, a slash, the incremental build string, a comma and the current epoch
            // milliseconds.
            root.put("BACKUP_FILE_TIMESTAMP",
                    WXSystemFeature.getModel() + "/" + Build.VERSION.INCREMENTAL
                            + ", " + System.currentTimeMillis());
        } catch (JSONException e) {
            // On a JSONException the root is still returned, holding whatever keys were put before
            // the failure.
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return root;
    }

    // Converter types: 0 = weather, 1 = setting, 2 = widget; second argument is the format version
    @Override
    public JSONObject addInfoToJson(List<Weather> list, JSONObject root) {
        // Weather is injected twice, in format 0 and then format 2, so the root carries both
        // encodings for readers of either version.
        IWXBnRConverter weatherConverter = WXBnRConverterFactory.getConverter(0, 0);
        weatherConverter.injectToJson(list, root);

        weatherConverter = WXBnRConverterFactory.getConverter(0, 2);
        weatherConverter.injectToJson(list, root);
        return root;
    }

    @Override
    public JSONObject addSettingToJson(Map<String, Object> settings, JSONObject root) {
        IWXBnRConverter settingConverter = WXBnRConverterFactory.getConverter(1, 2);
        settingConverter.injectToJson(settings, root);
        return root;
    }

    @Override
    public JSONObject addWidgetSettingToJson(List<WXWidgetInfo> list, JSONObject root) {
        // Widgets are likewise injected in format 0 and then format 1.
        IWXBnRConverter widgetConverter = WXBnRConverterFactory.getConverter(2, 0);
        widgetConverter.injectToJson(list, root);

        widgetConverter = WXBnRConverterFactory.getConverter(2, 1);
        widgetConverter.injectToJson(list, root);
        return root;
    }

    @Override
    public List<Weather> extractWeatherFromJson(JSONObject root) {
        // A root without VERSION gives 0, so such backups are read with the format-0 weather
        // converter.
        int ver = extractVersion(root);
        IWXBnRConverter weatherConverter = WXBnRConverterFactory.getConverter(0, ver);

        List<Weather> weatherList = new ArrayList<>();
        weatherConverter.extractFromJson(root, weatherList);
        return weatherList;
    }

    @Override
    public Map<String, Object> extractSettingFromJson(JSONObject root) {
        int ver = extractVersion(root);
        IWXBnRConverter settingConverter = WXBnRConverterFactory.getConverter(1, ver);

        Map<String, Object> settingMap = new HashMap<>();
        settingConverter.extractFromJson(root, settingMap);
        return settingMap;
    }

    @Override
    public List<WXWidgetInfo> extractWidgetSettingFromJson(List<WXWidgetInfo> list, JSONObject root) {
        int ver = extractVersion(root);
        // Entries are extracted into the caller's list, and that same list instance is returned.
        IWXBnRConverter widgetConverter = WXBnRConverterFactory.getConverter(2, ver);

        widgetConverter.extractFromJson(root, list);
        return list;
    }

    @Override
    public boolean checkRestoreCpType(ForecastProviderInfo cp, JSONObject root) {
        boolean isSameType = false;

        String backupCpType = extractCPFromJson(root);
        String currentCpType = cp.getName();

        SLog.d("", "checkRestoreCpType:" + "Backup" + " - " + backupCpType + " / " + "Current" + " - " + currentCpType);

        // An empty backup provider name, including the "" returned when SettingInfo is absent,
        // always yields false.
        if (!TextUtils.isEmpty(backupCpType)) {
            isSameType = (backupCpType.equals(currentCpType));
        }

        return isSameType;
    }

    private int extractVersion(JSONObject root) {
        int ver = 0;
        try {
            if (root.has("VERSION")) {
                // getInt accepts a number or a numeric string; any other value throws, is caught,
                // and leaves ver at 0.
                ver = root.getInt("VERSION");
            }
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return ver;
    }

    private String extractCPFromJson(JSONObject root) {
        String cpType = "";
        try {
            // getJSONArray throws when SettingInfo is missing or not an array; the catch then
            // returns "".
            JSONArray settingArr = root.getJSONArray("SettingInfo");

            if (settingArr != null && settingArr.length() > 0) {
                for (int i = 0; i < settingArr.length(); i++) {
                    JSONObject jsonObj = settingArr.getJSONObject(i);
                    // Each entry overwrites cpType, and optString gives "" for an entry without
                    // CP_INFO, so only the last entry decides the result.
                    cpType = jsonObj.optString("CP_INFO");

                    if (jsonObj.has("BACKUP_FILE_TIMESTAMP")) {
                        SLog.d("", "Backup setting time :" + jsonObj.getString("BACKUP_FILE_TIMESTAMP"));
                    }
                }
            }
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return cpType;
    }

    @Override
    public Maybe<File> backupToFile(JSONObject backupJson, String filePath, IEncryptData encryptManager) {


        return Maybe.just(backupJson)
                .map(json -> json.toString().getBytes(Charset.forName("UTF-8")))
                .map(data -> writeBackup(filePath, encryptManager, data));
    }

    private File writeBackup(String filePath, IEncryptData encryptManager, byte[] data) {
        File requestFile = null;
        SLog.i("", "doBackup request file :" + filePath);
        IEncryptData encrypt = encryptManager;
        if (encrypt == null) {
            encrypt = sDefaultEncryptData;
        }

        // Resources close in reverse order: the byte input, then the encrypting wrapper, then the
        // file. The wrapper therefore flushes its remaining output before the file is closed.
        try (OutputStream backupFileStream = new FileOutputStream(filePath);
             OutputStream encryptedStream = encrypt.encrypt(backupFileStream);
             InputStream jsonStream = new ByteArrayInputStream(data)) {
            byte[] buffer = new byte[1024];
            int size;
            while ((size = jsonStream.read(buffer, 0, buffer.length)) != -1) {
                encryptedStream.write(buffer, 0, size);
            }
            // Reached only after every byte was copied; any exception leaves requestFile null.
            requestFile = new File(filePath);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return requestFile;
    }

    @Override
    public Maybe<File> restoreToFile(String filePath, String tmpFilePath, IDecryptData decryptManager) {
        // fromCallable completes empty when the callable returns null, so a failed copy gives an
        // empty Maybe rather than an error.
        return Maybe.fromCallable(() -> {
            File restoreFile = null;
            SLog.i("", "doRestore request backup_file :" + filePath);
            IDecryptData decrypt = decryptManager;
            if (decrypt == null) {
                decrypt = sDefaultDecryptData;
            }

            // The decrypting wrapper reads from the backup file, and the plain bytes go to
            // tmpFilePath, which is created or truncated.
            try (InputStream backupFileStream = new FileInputStream(filePath);
                 InputStream decryptedStream = decrypt.decrypt(backupFileStream);
                 OutputStream tmpFileStream = new FileOutputStream(tmpFilePath)) {
                byte[] buffer = new byte[1024];
                int size;
                while ((size = decryptedStream.read(buffer, 0, buffer.length)) != -1) {
                    tmpFileStream.write(buffer, 0, size);
                }
                restoreFile = new File(tmpFilePath);
            } catch (FileNotFoundException e) {
                SLog.e("", "FileNotFoundException " + e.getLocalizedMessage());
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }

            return restoreFile;
        });
    }

    @Override
    public boolean isSupportRestoreMode(JSONObject jsonObject) {

        boolean isSupport = true;

        int ver = extractVersion(jsonObject);
        // Roots with VERSION 0 or 1, including roots with no VERSION at all, are supported;
        // VERSION 2 and above are not.
        if (ver > RESTORE_MODE_VERSION) {
            isSupport = false;
        }

        SLog.e("", "isSupportRestoreMode isSupport"+isSupport);

        return isSupport;
    }

    @Override
    public Maybe<JSONObject> restoreToDB(String filePath) {
        // The lambda opens the captured filePath rather than its path argument; these are the same
        // value, since just(filePath) emits it.
        Function<String, String> readfile = path -> {
            try (InputStream inputStream = new FileInputStream(filePath);
                 InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                 BufferedReader reader = new BufferedReader(inputStreamReader)) {

                // lines() strips line terminators and the pieces are joined with no separator, so
                // "{\n}" becomes "{}". Whitespace between JSON tokens is not needed, so parsing is
                // unaffected.
                return reader.lines().collect(StringBuilder::new, StringBuilder::append, StringBuilder::append)
                        .toString();
            }
        };

        // An I/O error while reading, or a JSONException from the constructor, ends the Maybe with
        // an error.
        return Maybe.just(filePath)
                .map(readfile::apply)
                .map(JSONObject::new);
    }

    @Override
    public Single<Boolean> deleteFiles(String rootDir) {
        return Maybe.just(rootDir)
                .map(File::new)
                .filter(dir -> dir.isDirectory() && dir.listFiles() != null && dir.listFiles().length > 0)
                .flattenAsFlowable(dir -> Arrays.asList(dir.listFiles()))
                .filter(file -> file.exists() && file.isFile())
                .doOnNext(file -> {
                    // A failed delete is logged rather than thrown. That file still exists, so the
                    // all() check below yields false.
                    if (!file.delete()) {
                        SLog.e("", "failed to delete file :" + file.getName());
                    }
                })
                .all(file -> !file.exists());
    }

}
