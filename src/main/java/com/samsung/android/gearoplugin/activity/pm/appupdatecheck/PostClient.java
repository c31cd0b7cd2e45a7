/*
 * Sends an HTTPS POST whose body comes from an IContent callback built from the device's mobile
 * country and network codes, and writes the body of a 200 response to a file named by that
 * callback. connect() opens the connection, uploads the body, and on a 301 or 302 response repeats
 * the POST once to the Location header. When no usable MCC was found, it first rebuilds the body
 * from the Vas-Fixed-Mcc and Vas-Fixed-Mnc headers. Any earlier response file is deleted before
 * the new body is copied. The connection and stream live in fields, so close() can release them
 * after connect().
 */
package com.samsung.android.gearoplugin.activity.pm.appupdatecheck;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PostClient {
    private static final String TAG = "PM:" + "PostClient";
    /**
     * Refers to the latest connection; after a redirect this is the second one, so only that one
     * is disconnected in finally and by close().
     */
    private HttpsURLConnection conn = null;
    private Context mContext = null;
    /**
     * Non-null only when the last response code was 200; connect() clears it first so an earlier
     * call's stream is not saved again.
     */
    private InputStream inputStream;
    private String urlString;
    private IContent contentProvider;

    /**
     * getContent may receive empty codes, or, after a redirect, header values that are null when
     * the server omits those headers.
     */
    public interface IContent {
        String getContent(String mcc, String mnc);
        String getResponseFilename();
    }

    public PostClient(String urlString, Context context, IContent content) {
        this.inputStream = null;
        this.urlString = urlString;
        this.contentProvider = content;
        this.mContext = context;
    }

    /**
     * The caught exceptions are only logged, so a caller learns the outcome only from whether the
     * response file exists afterwards.
     */
    public void connect() {
        Log.i(TAG, "connect starts");
        this.inputStream = null;
        OutputStream out2 = null;
        BufferedWriter writer2 = null;
        OutputStream out = null;
        BufferedWriter writer = null;
        try {
            // A non-HTTPS URL yields a connection that fails this cast, which is caught below as
            // ClassCastException.
            this.conn = (HttpsURLConnection) new URL(this.urlString).openConnection();
            Log.i(TAG, "Original URL: " + this.conn.getURL());
            this.conn.setRequestMethod("POST");
            this.conn.setDoOutput(true);
            this.conn.setConnectTimeout(10000);
            this.conn.setReadTimeout(10000);
            // Redirects are handled by hand below, so the Vas-Fixed headers can be read and the
            // POST body sent again.
            this.conn.setInstanceFollowRedirects(false);

            String mcc = getMCC();
            // Placeholder MCC values are blanked; an empty mcc is what later makes a redirect
            // rebuild the body from the server's headers.
            if ("000".equals(mcc) || "00".equals(mcc) || "nul".equals(mcc)) {
                mcc = "";
            }

            String content = this.contentProvider.getContent(mcc, getMNC());
            Log.i(TAG, "Opening output stream...");
            out = this.conn.getOutputStream();
            Log.i(TAG, "Uploading to URL: " + this.conn.getURL());
            writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            Log.i(TAG, "Uploading data [" + content + "]");
            writer.write(content);
            Log.i(TAG, "Uploaded_1");
            writer.flush();
            Log.i(TAG, "flushed_1");

            // Reading the response code completes the first request.
            int responseCode = this.conn.getResponseCode();
            Log.i(TAG, "responseCode [" + responseCode + "]");

            // Only one hop is followed; if the second response is also a redirect, its code is not
            // 200, so nothing is saved.
            if (responseCode == 302 || responseCode == 301) {
                String redirectedUrl;
                redirectedUrl = this.conn.getHeaderField("Location");
                Log.i(TAG, "Redirect to URL : " + redirectedUrl);

                // re-create the uploading data which is modified by redirected header.
                if (TextUtils.isEmpty(mcc)) {
                    String newMCC = this.conn.getHeaderField("Vas-Fixed-Mcc");
                    Log.i(TAG, "Redirect newMCC : " + newMCC);

                    String newMNC = this.conn.getHeaderField("Vas-Fixed-Mnc");
                    Log.i(TAG, "Redirect newMNC : " + newMNC);

                    content = this.contentProvider.getContent(newMCC, newMNC);
                }else{
                    Log.i(TAG, "do not need to re-create data for uploading");
                }
                // The first connection is disconnected here. The last connection is closed in
                // the finally block.
                this.conn.disconnect();
                // If Location is absent, new URL(null) throws MalformedURLException, which is
                // caught as an IOException.
                this.conn = (HttpsURLConnection) new URL(redirectedUrl).openConnection();
                this.conn.setRequestMethod("POST");
                this.conn.setDoOutput(true);
                this.conn.setConnectTimeout(10000);
                this.conn.setReadTimeout(10000);

                Log.i(TAG, "Opening output stream...");
                out2 = this.conn.getOutputStream();
                Log.i(TAG, "Uploading to URL: " + this.conn.getURL());
                writer2 = new BufferedWriter(new OutputStreamWriter(out2, "UTF-8"));
                Log.i(TAG, "Uploading data [" + content + "]");
                writer2.write(content);
                Log.i(TAG, "Uploaded_2");
                writer2.flush();
                Log.i(TAG, "flushed_2");

                responseCode = this.conn.getResponseCode();
            }

            Log.i(TAG, "responseCode2 [" + responseCode + "]");

            // Bodies of other status codes are never read, so inputStream stays null and
            // saveResponsetoFile writes nothing.
            if (responseCode == 200) {

                Log.i(TAG, "update request is sent successfully");
                Log.i(TAG, "Redirected URL: " + this.conn.getURL());

                this.inputStream = new BufferedInputStream(this.conn.getInputStream());
            }

            // Deleting first means a failed or non-200 request leaves no stale file from an
            // earlier run.
            deleteResposeFile();
            saveResponsetoFile(this.inputStream);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "doConnection :: UnsupportedEncodingException");
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "More than 10000 elapsed.");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "doConnection :: IOException");
            e.printStackTrace();
        } catch (ClassCastException e) {
            Log.e(TAG, "doConnection :: redirect is not HTTPS");
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                    Log.i(TAG, "closed_1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (writer2 != null) {
                try {
                    writer2.close();
                    Log.i(TAG, "closed_2");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                    Log.i(TAG, "closed2_1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out2 != null) {
                try {
                    out2.close();
                    Log.i(TAG, "closed2_2");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The stream is closed here after it has been copied; close() may close it again
            // later.
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (this.conn != null) {
                this.conn.disconnect();
            }
        }
    }

    /**
     * The result of delete() is ignored, so a file that cannot be removed stays in place silently.
     */
    private void deleteResposeFile() {
        File f = getTempResponseFile();
        if (f.exists()) {
            f.delete();
        } else {
            Log.i(TAG, "there is no temp response file");
        }
    }

    private File getTempResponseFile() {
        return new File(this.contentProvider.getResponseFilename());
    }

    private void saveResponsetoFile(InputStream inputStream) {
        Log.i(TAG, "saveResponsetoFile starts, inputStream [" + inputStream + "]");

        if (inputStream == null) {
            Log.e(TAG, "saveResponsetoFile failed because stream is null");
            return;
        }

        BufferedOutputStream out = null;
        try {
            // FileOutputStream creates the file or truncates an existing one before the copy.
            out = new BufferedOutputStream(new FileOutputStream(getTempResponseFile()));
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which takes the else
            // branch, closes the file and returns.
            while (true) {
                int len = inputStream.read(buffer);
                if (len > 0) {
                    Log.i(TAG, "read [" + len + "] bytes");
                    out.write(buffer, 0, len);
                } else {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                    Log.i(TAG, "saveResponsetoFile ends");
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // A read or write error removes the partly written file, so only complete responses
            // remain on disk.
            deleteResposeFile();
            Log.i(TAG, "saveResponsetoFile ends");
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Releases whatever the last connect() left in the fields; connect() normally closes both
     * already in its finally block.
     */
    public void close() {
        Log.i(TAG, "close starts");

        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.conn != null) {
            this.conn.disconnect();
        }
    }

    /**
     * Uses the shared utility first, then falls back to the network operator string. For "310260",
     * the first three digits "310" are returned. A string of three characters or fewer, such as ""
     * or "310", is returned whole. If the telephony service is null, the utility's empty value is
     * returned unchanged.
     */
    public String getMCC() {

        String mcc = SharedCommonUtils.getMCC(mContext);
        // if mcc is empty
        if (TextUtils.isEmpty(mcc)) {

            TelephonyManager telephonyManager = (TelephonyManager) (this.mContext).getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                String mccMnc = telephonyManager.getNetworkOperator();
                Log.i(TAG, " getMCC() networkOperator:" + mccMnc);
                if (!TextUtils.isEmpty(mccMnc) && mccMnc.length() > 3) {
                    return mccMnc.substring(0, 3);
                } else {
                    mcc = mccMnc;
                }
            }
        }

        return mcc;
    }

    /**
     * Only "000" and "nul" are blanked here; unlike the MCC check in connect(), "00" is passed
     * through.
     */
    public String getMNC() {
        String mnc = SharedCommonUtils.getMNC(mContext);

        if ("000".equals(mnc) || "nul".equals(mnc)) {
            mnc = "";
        }

        return mnc;
    }
}
