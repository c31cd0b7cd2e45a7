/*
 * Converts between text and GZip bytes, always as UTF-8, and tests data for a GZip header so
 * callers can tell packed data from plain data.
 */
package com.samsung.accessory.saproviders.sareminder.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZip packing of the JSON text exchanged with the reminder app (UTF-8).
 */
public class SAGZipCompression {

    private SAGZipCompression() {
    }

    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream writes the GZip trailer, so the bytes are read only after this block
        // ends.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    public static String decompress(byte[] data) throws IOException {
        // Data that is not GZip makes the constructor throw an IOException.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded only after all have been read, so a multi-byte character split
            // across two 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * True when the data starts with the GZip magic number.
     */
    public static boolean isCompressed(byte[] data) {
        // GZIP_MAGIC holds the first header byte in its low 8 bits and the second in the next 8;
        // null or fewer than two bytes gives false.
        return data != null && data.length >= 2
                && (data[0] & 0xFF) == (GZIPInputStream.GZIP_MAGIC & 0xFF)
                && (data[1] & 0xFF) == ((GZIPInputStream.GZIP_MAGIC >> 8) & 0xFF);
    }
}
