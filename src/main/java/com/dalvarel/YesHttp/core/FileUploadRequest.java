/*
 * Sends a file as a multipart/form-data body, with the file supplied by a subclass through
 * getUploadFile(). The observer returned by getHttpObserver() must run against the connection
 * before write(): it fetches the file and records its size, and builds the multipart preamble from
 * params plus the file part's headers. It also builds the closing boundary and sets Content-Type
 * and Content-Length. write() then streams the preamble, the file bytes and the closing boundary
 * from those shared fields, reporting progress to the upload listener as it goes.
 */
package com.dalvarel.YesHttp.core;

import com.dalvarel.YesHttp.util.MimeTypeMapping;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 文件上传请求 需要先初始化
 *
 */
public abstract class FileUploadRequest extends BaseRequest {

    /**
     * Multipart preamble (one part per form field, then the file part's headers), built by the
     * observer and written first by write().
     */
    private byte[] headerInfo;
    /**
     * Closing boundary written after the file content; it is the fixed 46-byte literal built in
     * the observer.
     */
    private byte[] endInfo;
    /**
     * File size recorded by the observer; write() divides the bytes sent so far by it to get the
     * progress fraction.
     */
    private long fileContentLength;
    private File uploadFile;
    private final static String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
    /**
     * Name of the file part's form field; when null or empty it becomes "uploadImage" as the
     * preamble is built.
     */
    private String FormFileFieldName;
    private Response.DownLoadUpLoadListener upLoadListener;

    /**
     * Runs the base class observer first, then prepares the multipart body and its headers on the
     * same connection.
     */
    private final HttpObserver observer = new HttpObserver() {

        @Override
        public void Observe(URLConnection conn) {
            if (FileUploadRequest.super.getHttpObserver() != null) {
                FileUploadRequest.super.getHttpObserver().Observe(conn);
            }
            // Only POST and PUT get a multipart body; for any other method the body fields are
            // left unset.
            if (!HttpMethod.POST.equals(getmMethod()) && !HttpMethod.PUT.equals(getmMethod())) {
                if (getLog() != null) {
                    getLog().e("error happen in Observe,not POST,not PUT ,GIVE UP!");
                }

                return;
            }
            try {
                // write() later opens this same File reference, so getUploadFile() is called once
                // here and not again during the upload.
                uploadFile = getUploadFile();
                String filename = uploadFile.getName();

                String contentType = null;
                StringBuilder he3 = new StringBuilder();

                fileContentLength = uploadFile.length();

                // After params is passed to getParams, each entry becomes a text part: a boundary
                // line, a Content-Disposition naming the key, a blank line, then the value.
                getParams(params);
                if (null != params && !params.isEmpty()) {
                    for (String key : params.keySet()) {
                        // Body boundary lines are the header's boundary with two extra leading
                        // dashes, as multipart framing requires.
                        he3.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR").append("\r\n");
                        he3.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append("\r\n");
                        he3.append("\r\n");
                        he3.append(params.get(key)).append("\r\n");
                    }
                }

                he3.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR").append("\r\n");
                if (FormFileFieldName == null || "".equals(FormFileFieldName)) {
                    FormFileFieldName = "uploadImage";
                }
                he3.append("Content-Disposition: form-data; name=\"").append(FormFileFieldName).append("\"; filename=\"").append(filename).append("\"").append("\r\n");
                // The MIME type is looked up from the file name; a null or empty result falls back
                // to text/plain.
                contentType = MimeTypeMapping.getMimeType(uploadFile.getName());
                if (null == contentType || "".equals(contentType)) {
                    contentType = "text/plain";
                }
                he3.append("Content-Type: ").append(contentType).append("\r\n");
                he3.append("\r\n");

                if (getLog() != null) {
                    getLog().d("the headerInfo in  FileUploadRequest is:" + he3.toString());
                }

                // Both parts are stored as UTF-8 bytes so the lengths used in Content-Length match
                // exactly what write() sends.
                headerInfo = he3.toString().getBytes("UTF-8");
                endInfo = ("\r\n------WebKitFormBoundaryT1HoybnYeFOGFlBR--\r\n").getBytes("UTF-8");

                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryT1HoybnYeFOGFlBR");
                // Content-Length is preamble bytes plus file size plus closing bytes, e.g. a
                // 200-byte preamble, a 10000-byte file and the 46-byte ending give 10246.
                conn.setRequestProperty("Content-Length", String.valueOf(headerInfo.length + uploadFile.length() + endInfo.length));
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(FileUploadRequest.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    };

    /**
     * The method is always POST here; the caller cannot choose PUT through these constructors.
     */
    public FileUploadRequest(String mUrl, Response.Listener response, HttpObserver observer, Response.ErrorListener errorListener,
            YesLog log, short protocol, Response.DownLoadUpLoadListener l, String formFileFieldName) {
        super(HttpMethod.POST, mUrl, response, observer, errorListener, log, protocol);
        this.upLoadListener = l;
        this.FormFileFieldName = formFileFieldName;
    }

    public FileUploadRequest(String mUrl, Response.Listener response, HttpObserver observer, Response.ErrorListener errorListener,
            YesLog log, short protocol, Response.DownLoadUpLoadListener l) {
        this(mUrl, response, observer, errorListener, log, protocol, l, null);
    }

    public abstract File getUploadFile();

    @Override
    public HttpObserver getHttpObserver() {
        return observer;
    }

    @Override
    public void write(OutputStream os) {
        // percent is uploadedLength / fileContentLength; the listener hears of it only when it has
        // grown by at least 0.001 since the last report, so with 1024-byte reads of a
        // 10,000,000-byte file a report comes about every tenth read.
        float percent = 0;
        float lastPercent = 0;
        long uploadedLength = 0;
        byte[] bufferOut = new byte[1024];
        InputStream in = null;
        try {
            if (HttpMethod.POST.equals(getmMethod()) && HttpMethod.PUT.equals(getmMethod())) {
                if (getLog() != null) {
                    getLog().e("error happen in Observe,not POST,not PUT ,GIVE UP-----x!");
                }
                return;
            } else {
                in = new FileInputStream(uploadFile);
                os.write(this.headerInfo);

                int length = 0;
                while ((length = in.read(bufferOut)) != -1) {
                    uploadedLength += length;
                    os.write(bufferOut, 0, length);
                    if (upLoadListener != null) {
                        percent = (uploadedLength / (float) fileContentLength);

                        if (percent - lastPercent >= 0.001f) {
                            upLoadListener.onProgressing(percent);
                            lastPercent = percent;
                        }
                    }
                }
                // The closing boundary follows the last file byte; its leading CRLF ends the file
                // part.
                os.write(endInfo);
            }
        } catch (FileNotFoundException ex) {
            if (getLog() != null) {
                getLog().e("error happen in A01" + ex.getMessage());
            }

        } catch (IOException ex) {
            if (getLog() != null) {
                getLog().e("error happen in A02" + ex.getMessage());
            }

        } finally {
            // The file stream is closed whether the copy finished or failed partway.
            try {
                if (in != null) {
                    in.close();
                }

            } catch (IOException ex) {
                if (getLog() != null) {
                    getLog().e("error happen in A03" + ex.getMessage());
                }

            }
        }
    }

}
