/*
 * Downloads a static map image from the HERE map image service over HTTP and keeps it as map.jpg
 * in the app's files directory, and can delete that file again. downloadHereMapImage checks the
 * active network and the credentials, builds the query through getUrlForQuery and getLocaleStr,
 * then calls doDownload repeatedly until bytes arrive or stopDownloadHereMap, called from another
 * thread, sets the shared volatile flag. Callers get 0 on success, 2 with no connected network, 4
 * when the app id or code is null, and -1 on a stop or a failed write. clearHereMapImage works on
 * the same file path the download writes.
 */
package com.samsung.accessory.saproviders.salbsserver.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.samsung.accessory.saproviders.salbsserver.SALbsServerModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class SALbsServerHereMapDownloadService {
    private static final String TAG = "SALbsServerHereMapDownloadService";

    /**
     * Base endpoint only; getUrlForQuery appends every query parameter after a '?'.
     */
    private static final String HERE_MAP_API_URL = "https://image.maps.api.here.com/mia/1.6/mapview";

    private Context mContext = null;

    /**
     * Volatile, so a stop request from another thread is seen by the retry loop in
     * downloadHereMapImage.
     */
    private volatile boolean isStopCalled = false;

    /**
     * Creates SALbsServerHereMapDownloadService object
     *
     * @param context context whose files directory holds the map image
     */
    public SALbsServerHereMapDownloadService(Context context) {
        mContext = context;
    }

    /**
     * Blocks the calling thread until a download succeeds or a stop is requested, so it must not
     * run on a thread that has to stay responsive; the context argument is used only for the
     * connectivity check, while the file location comes from the constructor's context.
     */
    public int downloadHereMapImage(Context context, String hereAppId, String hereAppCode,
        int mapWidth, int mapHeight, double centerLatitude, double centerLogitude,
        float zoomLevel) {

        // Clears any earlier stop request so this call starts with retries enabled; a stop that
        // arrives before this line is overwritten and does not end the new download.
        isStopCalled = false;
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Reuses info for the state check.
            if (info == null
                || (info.getState() != NetworkInfo.State.CONNECTED)) {
                return 2; // network not available
            }
        } else {
            return 2; // network not available
        }

        // Checked after connectivity, so with no network and no credentials the result is 2, not
        // 4.
        if (hereAppId == null || hereAppCode == null) {
            return 4; // app id or app code missing
        }

        String url =
            getUrlForQuery(hereAppId, hereAppCode, mapWidth, mapHeight, centerLatitude,
              centerLogitude, zoomLevel);

        byte[] imageData = null;

        // Each pass sends a fresh request; a non-200 response or an I/O error makes doDownload
        // return null, which simply starts the next pass.
        while (imageData == null && !isStopCalled) { // try to download a map image
            imageData = doDownload(url);
        }

        if (imageData != null) {
            // save image file here.
            FileOutputStream outStream = null;
            // Same path that clearHereMapImage deletes; FileOutputStream truncates an existing
            // file, so a new image replaces the old one.
            File file = new File(mContext.getFilesDir().getAbsolutePath() + "/map.jpg");
            try {
                outStream = new FileOutputStream(file);

                outStream.write(imageData);

                Log.d(TAG, "Saved HERE map Image File");
                return 0;
            } catch (IOException e) {
                Log.w(TAG, "Could not save HERE map image file");
                // A failed write reports -1, the same code as an image that could not be saved.
                return -1;
            } finally {
                // Runs after the return value is chosen; a failed close is only printed, so a
                // successful write still returns 0.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        } else {
            Log.d(TAG, "Could not save HERE map image file "
                + "because the HERE map image is empty ");
            // Here -1 means the loop ended by a stop request, since the loop otherwise exits only
            // with data.
            return -1;
        }
    }

    /**
     * This method stops the HERE download service.
     */
    public void stopDownloadHereMap() {
        Log.d(TAG, "stopDownloadHereMap called");
        isStopCalled = true;
    }

    /** Generates URL address based on the parameters passed to construct HERE URL. */
    private String getUrlForQuery(String app_Id, String app_Code, int w, int h, double cntrlat,
        double cntrlng, float zoom) {
        StringBuffer buf = new StringBuffer();
        buf.append(HERE_MAP_API_URL);
        // App Id/Code entry
        buf.append("?");
        buf.append("app_id=").append(app_Id);
        buf.append("&");
        buf.append("app_code=").append(app_Code);
        buf.append("&");
        // getting width and height of map
        buf.append("w=").append(w);
        buf.append("&");
        buf.append("h=").append(h);
        buf.append("&");

        // Center position
        buf.append("ctr=").append(cntrlat).append(",").append(cntrlng);
        buf.append("&");
        buf.append("z=").append(zoom);
        buf.append("&");
        buf.append("ml=").append(getLocaleStr());
        return buf.toString();
    }

    /**
     * Maps the default locale's two-letter language to a three-letter code for the map labels; any
     * language not listed, such as "ja", falls back to "eng".
     */
    private String getLocaleStr() {
        String locale = "eng"; // default locale
        String language = Locale.getDefault().getLanguage();
        if (language.equals("ar")) {
            locale = "ara"; // Arabic
        } else if (language.equals("zh")) {
            locale = "chi"; // Chinese
        } else if (language.equals("nl")) {
            locale = "dut"; // Dutch
        } else if (language.equals("en")) {
            // English keeps the default locale
         } else if (language.equals("fr")) {
            locale = "fre"; // French
        } else if (language.equals("de")) {
            locale = "ger"; // German
        } else if (language.equals("el")) {
            locale = "gre"; // Greek
        } else if (language.equals("iw")) {
            locale = "heb"; // Hebrew
        } else if (language.equals("hi")) {
            locale = "hin"; // Hindi
        } else if (language.equals("in")) {
            locale = "ind"; // Indonesian
        } else if (language.equals("it")) {
            locale = "ita"; // Italian
        } else if (language.equals("pl")) {
            locale = "pol"; // Polish
        } else if (language.equals("pt")) {
            locale = "por"; // Portuguese
        } else if (language.equals("ru")) {
            locale = "rus"; // Russian
        } else if (language.equals("es")) {
            locale = "spa"; // Spanish
        } else if (language.equals("th")) {
            locale = "tha"; // Thai
        } else if (language.equals("tr")) {
            locale = "tur"; // Turkish
        } else if (language.equals("uk")) {
            locale = "ukr"; // Ukrainian
        } else if (language.equals("ur")) {
            locale = "urd"; // Urdu
        } else if (language.equals("vi")) {
            locale = "vie"; // Vietnamese
        }

        return locale;
    }

    /**
     * Method is used to clear the the temporary Here map image file from the internal memory of the
     * device.
     */
    public int clearHereMapImage() {

        boolean isDeleted = false;

        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "clear HERE map image");
        }

        File hPath = new File(mContext.getFilesDir().getAbsolutePath() + "/map.jpg");
        // isFile is false both for a missing path and for a directory at that path, so neither is
        // deleted.
        if (hPath.isFile()) {
            if (SALbsServerModel.DEBUG) {
                Log.d(TAG, "file exists");
            }
            isDeleted = hPath.delete();
        } else {
            if (SALbsServerModel.DEBUG) {
                Log.d(TAG, "file doesn't exist");
            }
        }

        if (SALbsServerModel.DEBUG) {
            if (!isDeleted) {
                Log.d(TAG, "Could not delete HERE map image");
                return -1;
            } else {
                Log.d(TAG, "Deleted HERE map image");
            }
        }
        return 0;
    }

    /**
     * Makes exactly one attempt and reads no instance state, so it cannot see a stop request;
     * retrying is left to the caller's loop.
     */
    protected static byte[] doDownload(String urlAddress) {

        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "Downloading Here map image from " + urlAddress);
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlAddress);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            final int response = connection.getResponseCode();
            // Any status other than 200, including redirects the connection did not follow, counts
            // as a failed attempt.
            if (response == HttpURLConnection.HTTP_OK) { // 200
                InputStream is = connection.getInputStream();
                try {
                    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[8 * 1024];
                    // Reads the body in 8 KB chunks until end of stream, so the whole image is
                    // held in memory before returning.
                    while ((nRead = is.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    if (SALbsServerModel.DEBUG) {
                        // The logged value is the header's content length, which is -1 when the
                        // server does not send one, not the number of bytes read.
                        Log.d(TAG, "ByteArrayOutputStream Size : " + connection.getContentLength());
                    }
                    return buffer.toByteArray();
                } finally {
                    is.close();
                }
            } else {
                if (SALbsServerModel.DEBUG) {
                    Log.d(TAG, "HTTP error downloading HERE map: " + response);
                }
            }
            return null;
        } catch (IOException e) {
            if (SALbsServerModel.DEBUG) {
                Log.d(TAG, "Error downloading Here Map: ", e);
            }
            return null;
        } finally {
            // Runs on success, HTTP error and exception alike, so each attempt releases its
            // connection before the caller retries.
            if (connection != null) {
                connection.disconnect();
                if (SALbsServerModel.DEBUG) {
                    Log.d(TAG, "Connection is disconnected");
                }
            }
        }
    }
}
