/*
 * Reads an optional JSON file of debug options from the root of external storage and answers
 * static queries about them. The first static query creates one shared instance, and its
 * constructor loads the file. getDebugLocation reloads the file on each call, while the other
 * queries reuse whatever was last loaded. When the options name a folder, each file in it is read
 * into a map from file name to text, which getFakeNetworkJson serves. Missing or unparsable input
 * leaves the options empty, so queries fall back to an empty string, false or null.
 */
package com.samsung.android.weather.common.base.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDebug {
    /**
     * File looked up directly under the external storage directory; if it exists, debug mode is
     * switched on.
     */
    private static final String WEATHER_DEBUB_JSON = "weatherdebug.json";

    /**
     * Keys into the parsed options object; get reads their values as strings.
     */
    private static final String OPT_CP = "W01";
    private static final String OPT_LOC1 = "W02";
    private static final String OPT_LOC2 = "W03";
    private static final String OPT_CONFIGCPTYPE = "W04";
    private static final String OPT_ALWAYS_NOTIFICATION = "W05";
    private static final String OPT_FAKE_NETWORK_JSON_FOLDER = "W06";

    public static final String LATTITUDE = "lat";
    public static final String LONGITUDE = "lon";
    public static final String JSON = "json";

    /**
     * Created lazily while holding LOCK; volatile, so the reference set in getInstance is visible
     * to other threads.
     */
    private static volatile WeatherDebug instance = null;
    private static final Object LOCK = new Object();

    private JSONObject mDebugOptions;
    /**
     * Fake response bodies keyed by bare file name; stays null until an options file names a
     * non-empty folder.
     */
    private HashMap<String,String> mFakeNetworkJsonHashMap;
    private boolean mDebugEnabled = false;

    private WeatherDebug() {
        loadOptions();
    }

    private static synchronized WeatherDebug getInstance() {
        synchronized (LOCK) {
            return getInstance(false);
        }
    }

    /**
     * On the first call the constructor already loads options, so reload only re-reads when an
     * instance exists and options are never loaded twice in one call.
     */
    private static synchronized WeatherDebug getInstance(boolean reload) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new WeatherDebug();
            } else {
                if (reload) {
                    instance.loadOptions();
                }
            }
            return instance;
        }
    }

    private boolean isDebugEnabled() {
        return mDebugEnabled;
    }

    private void setDebugMode(boolean bValue) {
        mDebugEnabled = bValue;
    }

    /**
     * Returns true when the file exists and reading it did not throw. If the file is absent,
     * nothing is reset, so an earlier debug flag and earlier options remain. An empty file keeps
     * debug mode on but leaves the previous options in place.
     */
    private synchronized boolean loadOptions() {
        File debugFile = new File(Environment.getExternalStorageDirectory(), WEATHER_DEBUB_JSON);

        if (debugFile.exists()) {
            setDebugMode(true);
            FileInputStream fis = null;
            // 1024 bytes is only the chunk size; readAll loops to end of stream, so larger files
            // are still read whole.
            byte[] inputBuffer = new byte[1024];

            try {
                fis = new FileInputStream(debugFile);
                String jsonStirng = readAll(fis, inputBuffer);
                if (!jsonStirng.isEmpty()) {
                    parseOptions(jsonStirng);
                }
            } catch (FileNotFoundException e) {
                setDebugMode(false);
            } catch (IOException e) {
                setDebugMode(false);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        SLog.e("", "" + e.getLocalizedMessage());
                    }
                }
            }
        }
        return isDebugEnabled();
    }

    private void parseOptions(String jsonString) {
        try {
            // Invalid JSON is replaced by an empty object, so later lookups return empty strings
            // instead of failing.
            mDebugOptions = new JSONObject(jsonString);
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            mDebugOptions = new JSONObject();
        }

        String fakeNetworkJsonFolder = get(OPT_FAKE_NETWORK_JSON_FOLDER);

        if (!fakeNetworkJsonFolder.isEmpty()) {
            mFakeNetworkJsonHashMap = new HashMap<String, String>();
            // The option is a path relative to external storage; for example, a value of fake
            // gives the folder fake under that directory.
            String path = Environment.getExternalStorageDirectory().toString()+"/"+fakeNetworkJsonFolder;
            File directory = new File(path);
            // listFiles returns null when the path is missing or is not a directory; the empty
            // array then leaves the map empty.
            File[] files = directory.listFiles();
            if (files == null) {
                files = new File[0];
            }
            SLog.d("Files", "Size: "+ files.length);
            for (int i = 0; i < files.length; i++) {
                String file = files[i].getName();
                FileInputStream fis = null;
                byte[] inputBuffer = new byte[50000];

                try {
                    File debugFile = new File(path, file);
                    fis = new FileInputStream(debugFile);
                    String jsonStirng = readAll(fis, inputBuffer);
                     // Empty files are not stored, so a lookup for one returns null, just like an
                     // unknown name.
                     if (!jsonStirng.isEmpty()) {
                        mFakeNetworkJsonHashMap.put(files[i].getName(), jsonStirng);
                        SLog.d("Files", "FileName:" + files[i].getName());
                    }
                } catch (FileNotFoundException e) {
                    // An unreadable file turns debug mode off, but the loop goes on and still adds
                    // the files that can be read.
                    setDebugMode(false);
                } catch (IOException e) {
                    setDebugMode(false);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            SLog.e("", "" + e.getLocalizedMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends each chunk until read returns -1, then decodes the bytes with the platform default
     * charset.
     */
    private static String readAll(FileInputStream fis, byte[] buffer) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int n;
        while ((n = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toString();
    }

    /**
     * Returns an empty string when no options are loaded or the key is absent.
     */
    private String get(String key) {
        String value = "";

        if (mDebugOptions != null) {
            try {
                value = mDebugOptions.getString(key);
                value.length();
            } catch (JSONException e) {
            } catch (NullPointerException e) {
            }
        }
        return value;
    }

    /**
     * Falls back to init when the stored value is empty and logs the key, the value and the
     * default.
     */
    private String get(String key, String init) {
        String value = get(key);

        if (TextUtils.isEmpty(value)) {
            value = init;
        }

        if (value != null && init != null) {
            SLog.d("", key + " : " + value + " / " + init);
        } else if (value == null) {
            SLog.d("", "value is null");
        } else {
            SLog.d("", "initial is null");
        }

        if (value == null || "".equals(value)) {
            value = init;
        }

        return value;
    }

    public static HashMap<String, String> getDebugLocation() {
        // Reloads the options file on each call, so edits to it take effect without restarting.
        WeatherDebug wd = getInstance(true);
        String fakeLattitude = wd.get(OPT_LOC1);
        String fakeLongitude = wd.get(OPT_LOC2);

        HashMap<String, String> loc = new HashMap<String, String>(2);

        // Both coordinates must be non-empty and contain only digits; any other character, such as
        // a minus sign or a dot, makes the result null rather than an empty map.
        if (fakeLattitude.isEmpty() || fakeLongitude.isEmpty()
                || !TextUtils.isDigitsOnly(fakeLattitude) || !TextUtils.isDigitsOnly(fakeLongitude)) {
            loc = null;
        } else {
            loc.put(LATTITUDE, fakeLattitude);
            loc.put(LONGITUDE, fakeLongitude);
        }

        return loc;
    }

    public static String getDebugConfigCpType() {
        WeatherDebug wd = getInstance();
        String ConfigCpType = wd.get(OPT_CONFIGCPTYPE);

        return ConfigCpType;
    }

    public static boolean getAlwaysNotification() {
        WeatherDebug wd = getInstance();
        // Only the exact lowercase text yes returns true; a missing key gives an empty string and
        // therefore false.
        return wd.get(OPT_ALWAYS_NOTIFICATION).equals("yes");
    }

    public static boolean isFakeNetworkJson() {
        WeatherDebug wd = getInstance();
        // Reflects the cached options, not whether any fake files were actually read.
        return !wd.get(OPT_FAKE_NETWORK_JSON_FOLDER).isEmpty();
    }

    public static String getFakeNetworkJson(final String fileName) {
        WeatherDebug wd = getInstance();
        // Null when no folder was configured or when no non-empty file with exactly this name was
        // read.
        return wd.mFakeNetworkJsonHashMap==null?null:wd.mFakeNetworkJsonHashMap.get(fileName);
    }
}
