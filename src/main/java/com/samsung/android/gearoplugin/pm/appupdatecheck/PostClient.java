/*
 * Sends a request body built by an IContent provider as an HTTPS POST and saves the body of a 200
 * response to a file the provider names. connect() works out the country and network codes, builds
 * and uploads the payload, and follows at most one 301 or 302 by posting again to the Location
 * target. It then replaces any earlier response file with the new body. The conn and inputStream
 * fields are shared between connect() and close(). Failures are only logged, so the response file
 * on disk is the only result.
 */
package com.samsung.android.gearoplugin.pm.appupdatecheck;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.log.FileDeleteLog;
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
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class PostClient {
    private static final String TAG = "PM:" + PostClient.class.getSimpleName();
    /**
     * Supplies the payload for a given country code and network code. It also supplies the path
     * that is both deleted before each save and written with the response.
     */
    public interface IContent{
        public String getContent(String mcc, String mnc);
        public String getResponseFilename();
    }
    private String urlString;
    /**
     * Holds the connection in use. It is swapped for the redirect connection when the server
     * redirects, so close() and the finally block always disconnect the latest one.
     */
    private HttpsURLConnection conn = null;
    private IContent contentProvider;
    /**
     * Assigned only when the final response code is 200. Otherwise it stays null, and saving the
     * response is skipped.
     */
    private InputStream inputStream = null;
    private Context mContext = null;

    public PostClient(String urlString, Context context, IContent provider){
        this.urlString = urlString;
        this.contentProvider = provider;
        this.mContext = context;
    }

    /**
     * Runs the request synchronously. It throws nothing to the caller; encoding, timeout and other
     * IO failures are logged and caught, and the finally block still releases every writer, stream
     * and connection that was opened.
     */
    public void connect() {
        Log.d(TAG, "connect starts");
        OutputStream os = null;
        OutputStream os2 = null;
        BufferedWriter writer = null;
        BufferedWriter writer2 = null;
        int responseCode = 0;
        int responseCode2 = 0;
        try {
            URL url = new URL(urlString);
            conn = (HttpsURLConnection) url.openConnection();
            Log.d(TAG, "Original URL: " + conn.getURL());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // With automatic following off, a 301 or 302 comes back as the response code, so the
            // branch below can see it.
            conn.setInstanceFollowRedirects(false);

            String mcc = getMCC();

            // Placeholder codes become an empty string. For example, getMCC() returning "000"
            // yields "", and after a redirect the payload is then rebuilt from server headers
            // instead of being reused.
            if("000".equals(mcc) || "00".equals(mcc) || "nul".equals(mcc)) {
                mcc = "";
            }

            String data = contentProvider.getContent(mcc, getMNC());

            Log.d(TAG, "Opening output stream...");
            os = conn.getOutputStream();
            Log.d(TAG, "Uploading to URL: " + conn.getURL());

            writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            Log.d(TAG, "Uploading data ["+ data +"]");
            writer.write(data);
            Log.d(TAG, "Uploaded_1");
            writer.flush();
            Log.d(TAG, "flushed_1");

            // Reading the status sends the written body and waits for the reply, so it has to
            // follow the flush above.
            responseCode = conn.getResponseCode();
            Log.d(TAG, "responseCode ["+ responseCode +"]");
            // Redirects are followed manually so the payload can be posted again
            if (responseCode == HttpsURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpsURLConnection.HTTP_MOVED_PERM) {
                String redirectUrl = conn.getHeaderField("Location");
                Log.d(TAG, "Redirect to URL : " + redirectUrl);
                // An empty country code means the first payload lacked it. For example, with mcc
                // "" and headers giving "450" and "05", the body is rebuilt by calling
                // getContent("450", "05"); otherwise the original data is posted unchanged.
                if(TextUtils.isEmpty(mcc)) {
                    String newMCC = conn.getHeaderField("Vas-Fixed-Mcc");
                    Log.d(TAG, "Redirect newMCC : " + newMCC);
                    String newMNC = conn.getHeaderField("Vas-Fixed-Mnc");
                    Log.d(TAG, "Redirect newMNC : " + newMNC);
                    data = contentProvider.getContent(newMCC, newMNC);
                } else {
                    Log.d(TAG, "do not need to re-create data for uploading");
                }
                // The first connection is disconnected before being replaced; the last one is
                // disconnected in finally.
                conn.disconnect();
                URLConnection redirectConn = new URL(redirectUrl).openConnection();
                // A non-HTTPS target raises an IOException here, which the IOException handler
                // below logs, so nothing is posted there and no response file is written.
                if (!(redirectConn instanceof HttpsURLConnection)) {
                    throw new IOException("Redirect target is not HTTPS: " + redirectUrl);
                }
                conn = (HttpsURLConnection) redirectConn;
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                Log.d(TAG, "Opening output stream...");
                os2 = conn.getOutputStream();
                Log.d(TAG, "Uploading to URL: " + conn.getURL());

                writer2 = new BufferedWriter(
                        new OutputStreamWriter(os2, "UTF-8"));
                Log.d(TAG, "Uploading data ["+ data +"]");
                writer2.write(data);
                Log.d(TAG, "Uploaded_2");
                writer2.flush();
                Log.d(TAG, "flushed_2");
                responseCode2 = conn.getResponseCode();
                // Copying the second status into responseCode lets the single check below handle
                // both the direct and the redirected path.
                responseCode = responseCode2;
            }

            Log.d(TAG, "responseCode2 ["+ responseCode +"]");
            // Any status other than 200 leaves inputStream null, and that includes a second
            // redirect from the target.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                Log.d(TAG, "update request is sent successfully");
                Log.d(TAG, "Redirected URL: " + conn.getURL());
                inputStream = new BufferedInputStream(conn.getInputStream());
            }
            // The old file is removed even when the request did not succeed, so an outdated
            // response never survives a failed check. With a null stream, the save that follows
            // returns at once.
            deleteResposeFile();
            saveResponsetoFile(inputStream);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "doConnection :: UnsupportedEncodingException");
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "More than 10000 elapsed.");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "doConnection :: IOException");
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try so that one failed close does not stop the
            // rest. The connection is disconnected last, after its streams.
            if (writer != null) {
                try {
                    writer.close();
                    Log.d(TAG, "closed_1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer2 != null) {
                try {
                    writer2.close();
                    Log.d(TAG, "closed_2");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                    Log.d(TAG, "closed2_1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os2 != null) {
                try {
                    os2.close();
                    Log.d(TAG, "closed2_2");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Looks up the response path through the provider each time, and logs whether a file was there
     * to delete.
     */
    private void deleteResposeFile() {
        File file = getTempResponseFile();
        if(file.exists()) {
            file.delete();
            FileDeleteLog.d(TAG, "temp response file deleted:" + file.getAbsolutePath());
        } else {
            Log.d(TAG, "there is no temp response file");
        }
    }

    private File getTempResponseFile() {
        return new File(contentProvider.getResponseFilename());
    }

    /**
     * Copies the stream into the response file in 1024-byte chunks. A null stream is logged and
     * nothing is created.
     */
    private void saveResponsetoFile(InputStream is) {
        Log.d(TAG, "saveResponsetoFile starts, inputStream [" + is + "]");
        if(is == null) {
            Log.e(TAG, "saveResponsetoFile failed because stream is null");
            return;
        }
        BufferedOutputStream bos = null;
        try {
            // A read error partway through removes the truncated file.
            bos = new BufferedOutputStream(new FileOutputStream(getTempResponseFile()));
            byte[] buffer = new byte[1024];
            int bufferLength;
            // read returns -1 at end of stream, which ends the loop. With a non-empty buffer it
            // never returns 0, so "> 0" stops only at the end.
            while ((bufferLength = is.read(buffer)) > 0) {
                Log.d(TAG, "read [" + bufferLength + "] bytes");
                bos.write(buffer, 0, bufferLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            deleteResposeFile();
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "saveResponsetoFile ends");
    }

    /**
     * Releases the same two shared resources that connect's finally block releases: the stored
     * response stream and the current connection.
     */
    public void close() {
        Log.d(TAG, "close starts");
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Prefers the value from SharedCommonUtils. When that is empty it falls back to the network
     * operator string, whose first three characters are the country code. For example, "310260"
     * gives "310", and a string of three characters or fewer is returned as it is. The result can
     * be empty or null when neither source has a value.
     */
    public String getMCC() {
        String operatorId = SharedCommonUtils.getMCC(mContext);
        if(TextUtils.isEmpty(operatorId)) {
            TelephonyManager manager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if(manager !=null){
                operatorId = manager.getNetworkOperator();
                Log.d(TAG," getMCC() networkOperator:"+operatorId);
                if(!TextUtils.isEmpty(operatorId) && operatorId.length() > 3) {
                    operatorId = operatorId.substring(0,3);
                }
            }
        }
        return operatorId;
    }

    /**
     * Unlike getMCC(), this has no telephony fallback. It only maps the same placeholder codes to
     * an empty string, which the provider then receives.
     */
    public String getMNC() {
        String mnc = SharedCommonUtils.getMNC(mContext);
        if("000".equals(mnc) || "00".equals(mnc) || "nul".equals(mnc)) {
            mnc = "";
        }
        return mnc;
    }
}
