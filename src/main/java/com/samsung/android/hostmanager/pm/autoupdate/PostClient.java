/*
 * Sends an HTTPS POST whose body the IContent callback builds from the device's MCC and MNC, and
 * hands back the response stream when the final status is 200. connect() follows at most one 301
 * or 302 by hand. When no local MCC was found, it first rebuilds the body from the redirect's own
 * headers, then posts again to the Location target. The connection and the response stream are
 * kept in fields so that close() can release them once the caller has finished reading what
 * connect() returned. The private file helpers write or delete a response file whose path also
 * comes from the callback.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;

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
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PostClient {
    private static final String TAG = "GPM::" + "PostClient";
    private HttpsURLConnection conn = null;
    private InputStream inputStream = null;
    private String urlString;
    private IContent contentProvider;

    /**
     * Supplies the request body for an MCC/MNC pair and the path of the response file; after a
     * redirect the pair may hold nulls when the server sent no such headers.
     */
    public interface IContent {
        public String getContent(String mcc, String mnc);
        public String getResponseFilename();
    }

    public PostClient(String urlString, IContent contentProvider) {
        this.urlString = urlString;
        this.contentProvider = contentProvider;
    }

    /**
     * Returns a buffered response stream only for a final status of 200. Any other status, or any
     * of the caught exceptions, is logged and yields null. Writers and output streams are closed
     * in the finally block, but conn and inputStream are left open for close().
     */
    public InputStream connect() {
        Log.d(TAG, "connect starts");

        OutputStream outputStream = null;
        OutputStream outputStream2 = null;
        BufferedWriter bufferedWriter = null;
        BufferedWriter bufferedWriter2 = null;

        try {
            URL url = new URL(urlString);
            conn = (HttpsURLConnection) url.openConnection();

            Log.d(TAG, "Original URL: " + conn.getURL());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // With automatic following off, a 301 or 302 is returned here, so the body can be
            // rebuilt and posted again to the new location below.
            conn.setInstanceFollowRedirects(false);

            POSTContentBuilder contentBuilder = new POSTContentBuilder(HMApplication.getAppContext());
            String mcc = contentBuilder.getMCC();
            String mnc = contentBuilder.getMNC();
            // The first body always uses the locally read MCC and MNC, which may be empty.
            String postData = contentProvider.getContent(mcc, mnc);

            Log.d(TAG, "Opening output stream...");
            outputStream = conn.getOutputStream();

            Log.d(TAG, "Uploading to URL: " + conn.getURL());

            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            Log.d(TAG, "Uploading data [" + postData + "]");
            bufferedWriter.write(postData);
            Log.d(TAG, "Uploaded_1");
            bufferedWriter.flush();
            Log.d(TAG, "flushed_1");
            // getResponseCode completes the upload and waits for the status line, bounded by the
            // 10000 ms read timeout; exceeding it raises the SocketTimeoutException handled below.
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "responseCode [" + responseCode + "]");

            // Only one redirect is handled: if the second response is again 301 or 302, it is not
            // followed, and connect returns null because the code is not 200.
            if(responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)  {
                String redirectURL = conn.getHeaderField("Location");
                Log.d(TAG, "Redirect to URL : " + redirectURL);

                if(TextUtils.isEmpty(mcc)) {
                    // no local MCC: rebuild the data with the MCC/MNC given in the redirect headers
                    String newMcc = conn.getHeaderField("Vas-Fixed-Mcc");
                    Log.d(TAG, "Redirect newMCC : " + newMcc);
                    String newMnc = conn.getHeaderField("Vas-Fixed-Mnc");
                    Log.d(TAG, "Redirect newMNC : " + newMnc);
                    // getHeaderField returns null for an absent header, so getContent may be
                    // called with null values here.
                    postData = contentProvider.getContent(newMcc, newMnc);
                } else {
                    Log.d(TAG, "do not need to re-create data for uploading");
                }

                // The first connection is disconnected before it is replaced; from here on conn,
                // and so close(), refer only to the redirect target.
                conn.disconnect();
                // A missing Location header makes new URL(null) throw MalformedURLException, which
                // the IOException handler catches; an http target fails the cast and reaches the
                // ClassCastException handler.
                conn = (HttpsURLConnection) new URL(redirectURL).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                // The redirect connection does not turn off instance redirect following, so it
                // keeps HttpURLConnection's default.
                conn.setReadTimeout(10000);

                Log.d(TAG, "Opening output stream...");
                outputStream2 = conn.getOutputStream();

                Log.d(TAG, "Uploading to URL: " + conn.getURL());
                bufferedWriter2 = new BufferedWriter(new OutputStreamWriter(outputStream2, "UTF-8"));
                Log.d(TAG, "Uploading data [" + postData + "]");
                bufferedWriter2.write(postData);
                Log.d(TAG, "Uploaded_2");
                bufferedWriter2.flush();
                Log.d(TAG, "flushed_2");

                responseCode = conn.getResponseCode();
            }
            Log.d(TAG, "responseCode2 [" + responseCode + "]");

            if (responseCode == 200) {
                Log.d(TAG, "update request is sent successfully");

                Log.d(TAG, "Redirected URL: "+conn.getURL());

                // The stream is stored in the field rather than closed so that close() can release
                // it after the caller has read it.
                inputStream = new BufferedInputStream(conn.getInputStream());
            }

            return inputStream;
        } catch (UnsupportedEncodingException ex) {
            Log.e(TAG, "doConnection :: UnsupportedEncodingException");
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            Log.e(TAG, "More than 10000 elapsed.");
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e(TAG, "doConnection :: IOException");
            ex.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            Log.e(TAG, "doConnection :: IndexOutOfBoundsException");
            ex.printStackTrace();
        } catch (ClassCastException ex) {
            Log.e(TAG, "doConnection :: redirect is not HTTPS");
            ex.printStackTrace();
        } finally {
            // Closing a BufferedWriter flushes it and closes the stream beneath it, so the output
            // stream closes that follow act on streams already closed.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                    Log.d(TAG, "closed_1");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (bufferedWriter2 != null) {
                try {
                    bufferedWriter2.close();
                    Log.d(TAG, "closed_2");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                    Log.d(TAG, "closed2_1");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (outputStream2 != null) {
                try {
                    outputStream2.close();
                    Log.d(TAG, "closed2_2");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The file is removed only if it exists; otherwise the absence is just logged.
     */
    private void deleteResposeFile() {
        File file = getTempResponseFile();
        if(file.exists()) {
            file.delete();
        } else {
            Log.d(TAG, "there is no temp response file");
        }
    }

    private File getTempResponseFile() {
        File file = new File(contentProvider.getResponseFilename());
        return file;
    }

    /**
     * Copies the stream into the response file in 1024-byte chunks; a 2500-byte response is read
     * as 1024, 1024 and 452 bytes, then read returns -1 and the loop ends. The input stream itself
     * is not closed here, and an IOException mid-copy leaves whatever was already written in the
     * file.
     */
    private void saveResponsetoFile(InputStream inputStream) {
        Log.d(TAG, "saveResponsetoFile starts, inputStream [" + inputStream + "]");
        if(inputStream == null) {
            Log.e(TAG, "saveResponsetoFile failed because stream is null");
            return;
        }

        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(getTempResponseFile()));
            int count = 0 ;
            byte bytes[] = new byte[1024];
            while((count = inputStream.read(bytes)) > 0) {
                Log.d(TAG, "read [" + count + "] bytes");
                bufferedOutputStream.write(bytes, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "saveResponsetoFile ends");
    }

    /**
     * Releases the stream from connect(), then disconnects; after a redirect, conn is the second
     * connection only. Both fields keep their references after this call.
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
}
