/*
 * Builds and runs one HTTP request against a fixed base URL and hands the reply to caller-supplied
 * callbacks. A caller chains the setters to add query parameters, headers, a JSON or file body and
 * the callbacks, then calls execute. execute opens the connection, writes the body, picks the JSON
 * or binary callback from the reply's Content-Type, and then clears the payload and callback
 * fields so each setup serves one execute. File downloads go through an inner callback that saves
 * the reply stream to disk with writeToFile, reporting progress through the same ProgressCallback
 * interface that uploads use.
 */
package com.samsung.android.hostmanager.br.networkutil;

import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HTTPRequest
{
    private static final String TAG = "HTTPRequest";

    /**
     * API path appended to BASE_URL in execute.
     */
    private String mAPIUrl = null;
    /**
     * Query string built by addURLParam; stays null until the first parameter, and execute is the
     * only reader.
     */
    private StringBuilder mUrl = null;
    private String mJSONPayload = null;
    private String mFilePayload = null;
    private String mFileToDownload = null;

    private String mMethod = null;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 30000;
    /**
     * Read buffer size in writeToFile and also the byte count that must be passed before a
     * download progress report.
     */
    private static final long TRANSFFERED = 131072;

    private static final String APP_ID_HEADER = "x-sc-appid";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String APP_ID_VALUE = "APP_ID_PLACEHOLDER";

    public static final String POST = "POST";
    public static final String GET = "GET";

    public static final String TYPE_JSON = "application/json";
    public static final String TYPE_OCTET_STREAM = "application/octet-stream";

    public static final String BACKUP_UPLOAD_CHECK = "/backup/v1/upload_check";
    public static final String BACKUP_UPLOAD = "/backup/v1/upload";
    public static final String BACKUP_COMMIT = "/backup/v2/commit/gear";
    public static final String BACKUP_DOWNLAOD = "/backup/v1/download";
    public static final String BACKUP_SETITEMS = "/backup/v1/set/gear/items";
    public static final String BACKUP_RESTORE = "/backup/v1/restore/gear";
    public static final String BACKUP_LIST = "/backup/v1/list/gear";
    public static final String BACKUP_V2_2_SCHEDULE = "/backup/v2.2/schedule";

    public static final String BASE_URL = "https://api.samsungcloud.com";

    private ProgressCallback mFileProgressCallback = null;

    private JsonResultCallback mCallback = null;
    private FileResultCallback mFileCallback = null;

    /**
     * Extra headers in insertion order, applied in execute after the app id header.
     */
    private LinkedList<SettingEntry> mRequestProp = new LinkedList<>();

    public HTTPRequest(String APIUrl, String method)
    {
        mAPIUrl = APIUrl;
        mMethod = method;
    }

    /**
     * Adds entries in the map's keySet iteration order, so the order of the parameters follows the
     * map type passed in.
     */
    public HTTPRequest addURLParams(Map<String, String> params)
    {
        for (String key : params.keySet()) {
            addURLParam(key, params.get(key));
        }
        return this;
    }

    /**
     * The first call starts the string with "?" and later calls prefix "&"; for example ("a","1")
     * then ("b","2") gives "?a=1&b=2". Names and values are appended as given.
     */
    public HTTPRequest addURLParam(String parameter, String value)
    {
        boolean isFirst = false;

        if (mUrl == null) {
            isFirst = true;
            mUrl = new StringBuilder("?");
        }
        if (!isFirst) {
            mUrl.append("&");
        }
        mUrl.append(parameter).append("=").append(value);
        return this;
    }

    public HTTPRequest setJSONPayload(String data)
    {
        mJSONPayload = data;
        return this;
    }

    /**
     * Ignored by execute when a JSON payload is also set, because the JSON branch is checked
     * first.
     */
    public HTTPRequest setFilePayload(String filePath, ProgressCallback callback)
    {
        mFilePayload = filePath;
        mFileProgressCallback = callback;
        return this;
    }

    public HTTPRequest setJsonCallback(JsonResultCallback callback)
    {
        mCallback = callback;
        return this;
    }

    public HTTPRequest setFileCallback(FileResultCallback callback)
    {
        mFileCallback = callback;
        return this;
    }

    public HTTPRequest addRequestProperty(String key, String value)
    {
        mRequestProp.add(new SettingEntry(key, value));
        return this;
    }

    /**
     * Installs the inner download callback, which reads mFileToDownload and mFileProgressCallback
     * while execute is still running, before its finally block clears them.
     */
    public HTTPRequest setFileDownloadParams(String fileSavingPath, ProgressCallback callback)
    {
        mFileToDownload = fileSavingPath;
        mFileProgressCallback = callback;
        setFileCallback(new FileDownlodCallback());
        return this;
    }

    /**
     * Runs synchronously on the calling thread. A malformed URL only prints the trace, and then no
     * callback is called at all.
     */
    public void execute()
    {
        HttpURLConnection urlConnection = null;
        URL url = null;
        InputStream input = null;
        OutputStream out = null;

        String url_str = BASE_URL + mAPIUrl + ((mUrl != null) ? mUrl.toString() : "");
        Log.i(TAG, BASE_URL + mAPIUrl);

        try {
            url = new URL(url_str);
        } catch (MalformedURLException error) {
            error.printStackTrace();
        }
        if (url != null) {
            try {
                urlConnection = (HttpURLConnection) url.openConnection();

                // setRequestProperty replaces an existing value, so an entry in mRequestProp with
                // the same key overrides this default, and the Content-Type and Content-Length set
                // below override any entries with those keys.
                urlConnection.setRequestProperty(APP_ID_HEADER, APP_ID_VALUE);

                for (SettingEntry entry : mRequestProp) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }

                urlConnection.setRequestMethod(mMethod);
                urlConnection.setReadTimeout(TIMEOUT);
                urlConnection.setConnectTimeout(TIMEOUT);

                if (mJSONPayload != null) {
                    urlConnection.setRequestProperty(CONTENT_TYPE_HEADER, TYPE_JSON);
                    // The length is the payload's UTF-8 byte count, not its character count.
                    urlConnection.setRequestProperty(CONTENT_LENGTH_HEADER, Integer.toString(mJSONPayload.getBytes("UTF-8").length));
                    Log.i(TAG, "CONTENT_TYPE_JSON " + mMethod);
                    urlConnection.setDoOutput(true);
                    out = urlConnection.getOutputStream();
                    writeBody(out, mJSONPayload, null);
                } else if (mFilePayload != null) {
                    File file = new File(mFilePayload);

                    urlConnection.setRequestProperty(CONTENT_TYPE_HEADER, TYPE_OCTET_STREAM);
                    urlConnection.setRequestProperty(CONTENT_LENGTH_HEADER, Long.toString(file.length()));
                    Log.i(TAG, "TYPE_OCTET_STREAM " + mMethod);
                    urlConnection.setDoOutput(true);
                    out = urlConnection.getOutputStream();
                    writeBody(out, new File(mFilePayload), mFileProgressCallback);
                }

                // getResponseCode sends the request if it has not been sent yet and waits for the
                // status line.
                int responseCode = urlConnection.getResponseCode();
                Map<String, List<String>> header = urlConnection.getHeaderFields();

                Log.i(TAG, "header " + header);
                Log.i(TAG, "responseCode " + responseCode);

                String contentType = getContentType(header);

                // For status codes of 400 and above the body comes from the error stream, which
                // may be null; a null stream gives the JSON callback a null string.
                if (responseCode >= 400) {
                    input = urlConnection.getErrorStream();
                } else {
                    input = urlConnection.getInputStream();
                }
                // A callback is called only when the reply's type matches it; if the type is
                // anything else, or missing, neither callback is called, even with a success
                // status.
                if (mCallback != null && TYPE_JSON.equals(contentType)) {
                    String jsonString = getStringFromInputStream(input);
                    mCallback.onResult(responseCode, jsonString);
                }
                if (mFileCallback != null && TYPE_OCTET_STREAM.equals(contentType)) {
                    // The stream is closed in the finally block right after this returns, so a
                    // FileResultCallback must read it during onResult.
                    mFileCallback.onResult(responseCode, urlConnection.getContentLength(), input);
                }
            } catch (IOException error) {
                error.printStackTrace();
                if (mCallback != null) {
                    // 33000 is the code this class uses for any I/O failure. The JSON callback
                    // gets a matching JSON body, and the file callback gets a zero length and no
                    // stream.
                    mCallback.onResult(33000, "{\"rcode\":33000,\"rmsg\":\"IOException\"}");
                }
                if (mFileCallback != null) {
                    mFileCallback.onResult(33000, 0, null);
                }
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException error) {
                        error.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException error) {
                        error.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // Payloads and callbacks are cleared for the next execute, but the query string in
                // mUrl and the headers in mRequestProp are not cleared.
                mJSONPayload = null;
                mFilePayload = null;
                mFileToDownload = null;
                mFileCallback = null;
                mFileProgressCallback = null;
                mCallback = null;
            }
        }
    }

    /**
     * Saves only replies with status 200; other statuses leave the stream unread. Failures in
     * writeToFile, including a directory that cannot be made, are printed and not reported to the
     * caller.
     */
    private class FileDownlodCallback implements FileResultCallback
    {
        @Override
        public void onResult(int res, long fileLength, InputStream file)
        {
            if (res == 200) {
                try {
                    writeToFile(file, fileLength, mFileToDownload, mFileProgressCallback);
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
        }
    };

    /**
     * readLine drops the line breaks, so a reply of "a\nb" comes back as "ab". The method returns
     * null only for a null stream, and on a read error it returns whatever was read before the
     * error.
     */
    private static String getStringFromInputStream(InputStream targetStream)
    {
        if (targetStream == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(targetStream, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException error) {
            error.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Only a String or a File is written; any other type writes nothing. Errors are printed and
     * not rethrown, so execute goes on to read the response.
     */
    private void writeBody(OutputStream targetStream, Object data, ProgressCallback handler)
    {
        try {
            if (data instanceof String) {
                BufferedWriter br = new BufferedWriter( new OutputStreamWriter(targetStream));
                br.write((String)data);
                br.flush();
            } else if (data instanceof File) {
                try (FileInputStream inputStream = new FileInputStream((File) data)) {
                    streaming(inputStream, targetStream, handler);
                }
            }
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    private static void streaming(InputStream inputStream, OutputStream targetStream, ProgressCallback handler)
    {
        long transffered = 0;
        long total = 0;
        try {
            // available() is the stream's estimate of the bytes readable without blocking, and it
            // is what onProgress and onComplete report as the total.
            total = inputStream.available();
            byte[] buffer = new byte[4096];
            int count;
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            BufferedOutputStream bos = new BufferedOutputStream(targetStream);
            while ((count = bis.read(buffer, 0, 4096)) > 0) {
                bos.write(buffer, 0, count);
                if (handler != null) {
                    transffered += count;
                    // Reports the size of this chunk, the running byte count and the estimated
                    // total, once per chunk of at most 4096 bytes.
                    handler.onProgress(count, transffered, total);
                }
            }
            bos.flush();
        } catch (IOException error) {
            error.printStackTrace();
            return;
        }
        // onComplete is called only when the copy finished.
        if (handler != null) {
            handler.onComplete("upload-file", total);
        }
    }

    /**
     * Reads only the exact key "Content-Type" and its first value. Matching is by prefix, so
     * "application/json; charset=UTF-8" maps to TYPE_JSON; any other value gives null.
     */
    private String getContentType(Map<String, List<String>> header)
    {
        String contentType = null;
        if (header != null) {
            List<String> values = header.get(CONTENT_TYPE_HEADER);
            if (values != null) {
                contentType = values.get(0);
            }
        }
        String type = null;
        if (contentType != null && contentType.startsWith(TYPE_JSON)) {
            type = TYPE_JSON;
        }
        if (contentType != null && contentType.startsWith(TYPE_OCTET_STREAM)) {
            type = TYPE_OCTET_STREAM;
        }

        return type;
    }

    /**
     * Splits the path into a directory and a file name, creates missing directories, and copies
     * the stream into the file. The stream is closed on every path that gets past directory
     * creation.
     */
    public static void writeToFile(InputStream inputStream, long fileSize, final String filePath, ProgressCallback handler) throws IOException
    {
        byte[] buf = new byte[(int)TRANSFFERED];

        Log.i(TAG, "writeToFile - start Write with stream : " + filePath);

        // For "/a/b/c.bin" the name is "c.bin" and the directory is "/a/b/"; a path with no "/"
        // gives an empty directory string.
        String[] parts = filePath.split("/");

        String fileName = parts[parts.length -1];
        String dstPath = filePath.substring(0, filePath.length() - fileName.length());

        File dstDir = new File(dstPath);
        if (!dstDir.exists()) {
            Log.i(TAG, "Creating folder : " + dstPath);
            boolean dirCreated = dstDir.mkdirs();
            if (!dirCreated){
                Log.e(TAG, "ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                throw new IOException();
            }
        }

        // Directories are created before this check, so they can exist even when there is no
        // stream.
        if (inputStream == null) {
            return;
        } // no stream to read

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(filePath);
        } catch (FileNotFoundException error) {
            error.printStackTrace();
        }

        if (fout == null) {
            inputStream.close();
            return;
        } // can't open file

        long doneCount = 0;
        long doneTotal = 0;
        try {
            for (int len; (len = inputStream.read(buf)) > 0; ) {
                doneCount += len;
                doneTotal += len;

                // The counter must exceed the buffer size, so with full 131072-byte reads the
                // first report comes after the second read (262144 bytes), and then the counter
                // resets to 0.
                if (handler != null && doneCount > TRANSFFERED) {
                    handler.onProgress(doneCount, doneTotal, fileSize);

                    doneCount = 0;
                }
                fout.write(buf, 0, len);
            }
        } catch (IOException error) {
            error.printStackTrace();
        } finally {
            if (fout != null) {
                fout.flush();
                fout.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // Reached after a read error as well as after a full copy. It is not reached on the
            // early returns above, where the stream is null or the file cannot be opened.
            if (handler != null) {
                handler.onComplete(filePath, fileSize);
            }
        }
    }

    public interface JsonResultCallback
    {
        void onResult(int result, String requestReply);
    }

    public interface FileResultCallback
    {
        /**
         * fileLength is the reply's Content-Length, which is -1 when the header is absent, and 0
         * in the I/O failure case.
         */
        void onResult(int result, long fileLength, InputStream file);
    }

    public interface ProgressCallback
    {
        /**
         * progress is the bytes since the last report (the chunk size when uploading), done is the
         * running total and all is the expected total.
         */
        void onProgress(long progress, long done, long all);
        void onComplete(String fileName, long totalSize);
    }

    /**
     * Holds one header name and value so that mRequestProp can keep headers in the order they were
     * added.
     */
    private static class SettingEntry
    {
        String key;
        String value;

        public SettingEntry(String key, String value)
        {
            this.key = key;
            this.value = value;
        }

        public String getKey()
        {
            return this.key;
        }

        public String getValue()
        {
            return this.value;
        }
    }
}
