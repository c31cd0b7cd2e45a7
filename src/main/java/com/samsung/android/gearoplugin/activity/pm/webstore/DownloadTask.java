/*
 * Downloads one file over HTTPS on a background thread into an AUTO_UPDATE folder under the app's
 * files directory, replacing any earlier copy, then broadcasts an install-from-webstore intent.
 * The URL to fetch is the first argument passed to execute, while the values put in the broadcast
 * come from the constructor. doInBackground returns null on success and an error text on failure,
 * and onPostExecute only logs that text before sending the broadcast in both cases.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    String mAppID;
    /**
     * Set in doInBackground once the target folder is known, and stays null until then.
     */
    String path = null;
    /**
     * These fields belong to each task, so the broadcast carries this task's own values.
     */
    private String mFileLength;
    private String mAppName;
    private String mDownloadUrl;
    
    private static final String TAG = DownloadTask.class.getSimpleName();

    public DownloadTask(Context context, String appID, String fileLength, String mTitle, String mURL) {
        this.context = context;
        this.mAppID = appID;
        this.mFileLength = fileLength;
        this.mAppName = mTitle;
        this.mDownloadUrl = mURL;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        Thread.currentThread().setName("AST:DownloadTask");
        InputStream input = null;
        OutputStream output = null;
        HttpsURLConnection connection = null;


        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpsURLConnection) url.openConnection();
            // The socket factory must be set before connect() is called, which is why it comes
            // first.
            connection.setSSLSocketFactory(HostManagerUtils.createSystemCertificates().getSocketFactory());
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // download the file
            input = connection.getInputStream();

            // The address path and "AUTO_UPDATE" are joined with no separator between them, so the
            // folder name depends on what getAddressPath returns.
            path = context.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(context, true) + "AUTO_UPDATE"; 
            File auto_Update = new File(path);
            if(!auto_Update.exists()) {
                Log.i(TAG,  "entered and file not present");
                // The result is only logged. If the folder cannot be made, opening the output
                // stream below throws, and that exception is returned as the error text.
                boolean bresult = auto_Update.mkdirs(); // if the directory is not present then we will create that.
                Log.i(TAG, "make directory return value:: " + bresult);
            }
            // The file name is fixed, so each download replaces the same file, and any earlier
            // copy is deleted first.
            File fTmpFile = new File(auto_Update + File.separator + "webstore_imagefile_name" + ".png");
            if(fTmpFile.exists()) {
                fTmpFile.delete();
            }

            Log.i(TAG, "Path for downloading file from webstore is:: " + path + File.separator + "webstore_imagefile_name" + ".png");
            output = new FileOutputStream(auto_Update + File.separator + "webstore_imagefile_name" + ".png");

            byte data[] = new byte[4096];
            int count;
            // read returns -1 at end of stream, and it may fill less than the 4096-byte buffer.
            // That is why only count bytes are written each time.
            while ((count = input.read(data)) != -1) {
                // A cancel takes effect only between chunks. The finally block still closes both
                // streams and disconnects.
                if (isCancelled()) {
                    input.close();
                    return null;
                }

                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception, including a failed cast to HttpsURLConnection, becomes the result
            // text instead of being thrown.
            return e.toString();

        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        Thread.currentThread().setName("AST:PLG");
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        Log.i(TAG, "doenload Task onPostExecute()");
        Intent install = new Intent();
        if (result != null) {
            Log.i(TAG, "FAILED:: " + result);
        }
        install.setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
        // These extras carry the constructor values rather than the URL actually fetched or the
        // saved file path.
        install.putExtra("URL", mDownloadUrl);
        install.putExtra("isDownload", true);
        install.putExtra("fileLength", mFileLength);
        install.putExtra("title", mAppName);
        install.putExtra("appID", mAppID);
        BroadcastHelper.sendBroadcast(context, install);
    }
}
