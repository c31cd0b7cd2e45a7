/*
 * Checks for a connected network, picks a download address from the chipset type, reads the whole
 * response into memory and writes it over gpsPlus.dat in the files directory, returning a status
 * code. doDownload returns null on a non-200 response or an IOException. downloadGpsPlusData turns
 * that null, or an empty body, into -1. clearGpsPlusData removes the same file.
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

/**
 * Downloads the GPS assistance (predicted orbit) data of the watch's GPS chipset into
 * files/gpsPlus.dat, which the provider then sends to the watch.
 * Result codes: 0 saved, 2 network not available, 3 no data for this chipset or saving failed,
 * -1 download failed.
 */
public class SALbsServerGpsPlusDownloadService {
    private static final String TAG = "SALbsServerGpsPlusDownloadService";

    private static final String GPS_PLUS_FILE_NAME = "/gpsPlus.dat";
    /** Qualcomm XTRA data. */
    private static final String QCT_DATA_URL = "https://xtrapath1.izatcloud.net/xtra3grc.bin";
    /** Broadcom long term orbit data. */
    private static final String BRCM_DATA_URL = "http://gllto.glpals.com/7day/v5/latest/lto2.dat";

    private static final int TIMEOUT_MS = 30000;

    private final Context mContext;

    public SALbsServerGpsPlusDownloadService(Context context) {
        mContext = context;
    }

    /**
     * The context parameter is used only for the connectivity check, while the file path comes
     * from the context given to the constructor.
     */
    public int downloadGpsPlusData(Context context, int chipsetType) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
        // A missing connectivity service, no active network, or a network that is still connecting
        // all return 2 before any request is made.
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
            return 2; // network not available
        }

        String url;
        if (chipsetType == SALbsServerModel.GPSPLUS_REQ_METHOD_QCT) {
            url = QCT_DATA_URL;
        } else if (chipsetType == SALbsServerModel.GPSPLUS_REQ_METHOD_BRCM) {
            url = BRCM_DATA_URL;
        } else {
            // Any chipset type other than the two known methods returns 3 without sending a
            // request.
            Log.w(TAG, "No GpsPlus data source for chipset " + chipsetType);
            return 3;
        }

        byte[] data = doDownload(url);
        // An empty body counts as a failed download, so an existing gpsPlus.dat is not replaced by
        // a zero-byte file.
        if (data == null || data.length == 0) {
            return -1;
        }

        File file = new File(mContext.getFilesDir().getAbsolutePath() + GPS_PLUS_FILE_NAME);
        // Opening the stream replaces any earlier file contents; an IOException while opening or
        // writing returns 3.
        try (FileOutputStream outStream = new FileOutputStream(file)) {
            outStream.write(data);
            Log.d(TAG, "Saved GpsPlus data, size : " + data.length);
            return 0;
        } catch (IOException e) {
            Log.w(TAG, "Could not save GpsPlus data : " + e.getMessage());
            return 3;
        }
    }

    public void clearGpsPlusData() {
        File file = new File(mContext.getFilesDir().getAbsolutePath() + GPS_PLUS_FILE_NAME);
        // A missing file is not an error; only a failed delete of an existing file is logged.
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "Could not delete GpsPlus data");
        }
    }

    private byte[] doDownload(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Connect and read each time out after 30000 ms, so a stalled server makes the call
            // fail after about 30 seconds rather than block the calling thread indefinitely.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "GpsPlus download response : " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream();
                 ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                // The body is copied in 4096-byte chunks until end of stream, so the entire file
                // sits in memory before it is saved.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            Log.w(TAG, "GpsPlus download failed : " + e.getMessage());
            return null;
        } finally {
            // The finally block disconnects on every path, including the early null return for a
            // non-200 status and the IOException path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
