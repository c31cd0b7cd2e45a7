/*
 * Reads an entire response body as UTF-8 text and passes it to the subclass's responseMe(). Lines
 * are joined with "\n", and a read failure goes to the request's error listener instead.
 */
package com.dalvarel.YesHttp.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TextBaseResponseListener implements Response.Listener {

    public abstract void responseMe(String resp);

    @Override
    public void onResponse(InputStream respInputStream, long length, Request request) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {

            String line;

            try {
                reader = new BufferedReader(new InputStreamReader(respInputStream, "utf-8"));
                while ((line = reader.readLine()) != null) {
                    // readLine() strips CR and LF, and each line gets "\n" appended, so "a\r\nb"
                    // arrives as "a\nb\n".
                    builder.append(line);
                    builder.append("\n");
                }

            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(TextBaseResponseListener.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                // After an I/O failure the error listener gets the message and responseMe() is
                // skipped.
                Logger.getLogger(TextBaseResponseListener.class.getName()).log(Level.SEVERE, null, ex);
                if (request.getErrorListener() != null) {
                    request.getErrorListener().onErrorResponse(new YesHttpError(ex.getMessage()));
                }
                return;
            }

        } finally {
            try {
                // Closing the reader also closes the response stream it wraps.
                reader.close();
            } catch (IOException ex) {
                Logger.getLogger(TextBaseResponseListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Not called after a read error, so partial text is never delivered; the error listener is told
        // instead.
        this.responseMe(builder.toString());
    }

}
