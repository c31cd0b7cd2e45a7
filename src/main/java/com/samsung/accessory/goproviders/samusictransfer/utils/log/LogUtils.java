/*
 * Builds readable descriptions of accessory peer and agent objects, turns exceptions into
 * stack-trace text, and bulk-inserts log messages into a content provider. sapLog, errorLog and
 * sendHistoryLog differ only in the path segment they pass to insertLogInternal. That method turns
 * each message into one row with a single message column and inserts the batch, logging any
 * failure with its stack trace rather than throwing it. encodeStringResource is a standalone byte
 * transform that swaps two bit pairs in every byte.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils.log;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class LogUtils {
    /**
     * A null peer yields the prefix plus "NULL object" instead of throwing; the SAAgentV2 overload
     * below behaves the same way.
     */
    public static String getPeerAgentLog(SAPeerAgent peerAgent) {
        String ret = "SAPeerAgent: ";
        if (peerAgent != null) {
            ret += "peerId:" + peerAgent.getPeerId() + ", containerId:" + peerAgent.getContainerId() + ", accessoryId:"
                    + peerAgent.getAccessoryId();

        } else {
            ret += "NULL object";
        }
        return ret;
    }

    public static String getPeerAgentLog(SAAgentV2 saAgent) {
        String ret = "SAAgentV2: ";
        if (saAgent != null) {
            ret += "getServiceProfileId:" + saAgent.getServiceProfileId() + ", getServiceProfileName:"
                    + saAgent.getServiceProfileName();
        } else {
            ret += "NULL object";
        }
        return ret;
    }

    public static void sapLog(Context context, String... message) {
        insertLogInternal(context, "sap_log", message);
    }

    public static void errorLog(Context context, String... message) {
        insertLogInternal(context, "error_log", message);
    }

    public static void sendHistoryLog(Context context, String... message) {
        insertLogInternal(context, "send_history_log", message);
    }

    private static void insertLogInternal(Context context, String type, String... message) {
        // Builds one row per message in argument order; with no messages, an empty array still
        // goes to bulkInsert.
        ContentValues[] contents = new ContentValues[message.length];
        int i = 0;
        for (String msg : message) {
            contents[i] = new ContentValues();
            contents[i].put("message", msg);
            i++;
        }

        // Any exception from parsing the URI or from the resolver is caught, so a failed log write
        // never reaches the caller.
        try {
            Uri uri = Uri.parse("content://com.samsung.android.GearR.musictransfer/" + type);
            context.getContentResolver().bulkInsert(uri, contents);
        } catch (Exception e) {
            iLog.e("LogUtil", "insert log failed " + getCallStackString(e));
        }
    }

    public static String getCallStackString(final Throwable throwable) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream printStream = null;
        try {
            printStream = new PrintStream(baos, true, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // Returns null only when UTF-8 is unsupported, so callers that concatenate the result
            // would print "null".
            return null;
        }
        throwable.printStackTrace(printStream);
        final String callStack = new String(baos.toByteArray(), StandardCharsets.UTF_8);
        printStream.close();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return callStack;
    }

    /**
     * Swaps bits 0 and 1 and bits 3 and 4 of every byte; each test reads the original byte.
     */
    public static String encodeStringResource(String input) {
        if (input == null) {

            return null;
        }
        // Example: 'A' is 0x41; bit 0 moves to bit 1 and bit 0 is cleared, giving 0x42, which is
        // 'B'. Each swap is its own inverse, so encoding an ASCII string twice restores it.
        byte[] data = input.getBytes();
        for (int i = 0; i < input.getBytes().length; i++) {
            byte b = data[i];
            int swapped;

            if ((b & 0x02) != 0x00) { // bit 1 set?
                swapped = b | 0x01; // set bit 0
            } else {
                swapped = b & 0xFE; // clear bit 0
            }

            if ((b & 0x01) != 0x00) { // bit 0 set?
                swapped |= 0x02; // set bit 1
            } else {
                swapped &= 0xFD; // clear bit 1
            }

            if ((b & 0x10) != 0x00) { // bit 4 set?
                swapped |= 0x08; // set bit 3
            } else {
                swapped &= 0xF7; // clear bit 3
            }

            if ((b & 0x08) != 0x00) { // bit 3 set?
                swapped |= 0x10; // set bit 4
            } else {
                swapped &= 0xEF; // clear bit 4

            }
            data[i] = (byte) swapped;
        }

        return new String(data);
    }
}
