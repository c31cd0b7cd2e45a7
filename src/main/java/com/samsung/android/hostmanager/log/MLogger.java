/*
 * Keeps recent log lines in memory and writes them to a file on demand. info timestamps each
 * message, and fillBuff stores its UTF-8 bytes in a fixed ring of 3072 slots, overwriting the
 * oldest once the ring is full. dumpLog then appends the slots to a file under external storage,
 * oldest first, and resets the ring. copyToSdcard copies the file named mFileName from
 * mInternalDir into an export folder. fillBuff, dumpLog and copyToSdcard are static synchronized,
 * so they share the class lock and a dump never sees a half-stored message.
 */
package com.samsung.android.hostmanager.log;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;

class MLogger {
    /**
     * Number of message slots in the ring; each slot holds one whole message, whatever its length.
     */
    private static int MAX_ARRAY_BUFF = 3 * 1024; //3K
    private static byte[][] mMsgLog;
    /**
     * Index of the next slot to fill; until the ring first wraps it is also the number of filled
     * slots.
     */
    private static int mbCounter = 0;
    /**
     * Set once fillBuff wraps around, meaning slots from mbCounter to the end hold older messages
     * that must be written first.
     */
    private static boolean mbRingBuffStart = false;
    /**
     * File size in bytes at or above which createLogFile starts a fresh file.
     */
    private static int MAX_FILE_SIZE = 3 * 1024 * 1024; //3M
    private static String mExportDir = "/log/GearLog/";
    private static String mFileName = "GearO_dumpState-HM.log";
    private static String mInternalDir = "/data/data/com.samsung.android.gearoplugin/files/";

    static {
        init();
    }

    private static void init() {
        mMsgLog = new byte[MAX_ARRAY_BUFF][];
    }

    private static File createLogFile() {
        // Reassigns the shared directory field, so copyToSdcard reads the file from the external
        // storage root after any dump.
        mInternalDir = Environment.getExternalStorageDirectory().toString();
        File mLogFile = new File(mInternalDir, mFileName);
        try {
            // The file is restarted when it has reached 3 MB or when the ring has wrapped since
            // the last dump.
            if (mLogFile.length() >= MAX_FILE_SIZE || mbRingBuffStart) {
                mLogFile.delete();
            }
            if (!mLogFile.exists()) {
                mLogFile.createNewFile();
            }
            return mLogFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initializeCounter() {
        mbCounter = 0;
        mbRingBuffStart = false;
        // Clearing slot 0 makes dumpLog return false until fillBuff stores a new message; older
        // slots stay in place and are overwritten as the counter advances.
        mMsgLog[0] = null;
    }

    private static void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int start, int end) {

        // Walks slots start to end-1 in index order, and each write lands at the channel's current
        // position.
        for (int i = start; i < end; i++) {
            if (mMsgLog[i] != null) {
                memBuf = ByteBuffer.wrap(mMsgLog[i]);
            }
            if (memBuf != null) {
                try {
                    mChannel.write(memBuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized void copyToSdcard() {
        String sdcardDirPath = Environment.getExternalStorageDirectory().toString() + mExportDir;
        new File(sdcardDirPath).mkdirs();
        FileChannel src = null;
        FileChannel dst = null;
        FileOutputStream out = null;
        FileInputStream in = null;
        String sdcardPath = sdcardDirPath + mFileName;
        File sdcardFile = new File(sdcardPath);
        File internalFile = new File(mInternalDir, mFileName);

        try {
            in = new FileInputStream(internalFile);
            out = new FileOutputStream(sdcardFile);
            src = in.getChannel();
            dst = out.getChannel();
            // Copies from offset 0 for the source's full size; opening the FileOutputStream has
            // already truncated any earlier copy.
            src.transferTo(0, src.size(), dst);
            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static synchronized boolean dumpLog() {
        File logFile = null;
        RandomAccessFile mRndFile = null;
        FileChannel mChannel = null;
        ByteBuffer memBuf = null;

        // Nothing has been stored since the last reset, so no file is created or touched.
        if (mMsgLog[0] == null || mbCounter == 0) {
            return false;
        }

        logFile = createLogFile();

        try {
            if (logFile != null) {
                mRndFile = new RandomAccessFile(logFile, "rw");
            }
            if (mRndFile != null) {
                mChannel = mRndFile.getChannel();
            }

            if (mChannel == null) {
                return true;
            }

            // Appending at the end keeps earlier dumps unless createLogFile just deleted the file.
            mChannel.position(mChannel.size());

            // Example: after 3074 messages the counter is 2, so slots 2 to 3071 (messages 3 to
            // 3072) are written before slots 0 and 1 (messages 3073 and 3074).
            if (mbRingBuffStart) {
                //write the older messages from mbCounter to the end of the buffer
                writeBuffToFile(memBuf, mChannel, mbCounter, MAX_ARRAY_BUFF);
            }
            //write messages between 0 and mbCounter
            writeBuffToFile(memBuf, mChannel, 0, mbCounter);
            // Resetting marks the messages as written; the error path also resets, so a failed
            // dump drops them rather than keeping them for the next call.
            initializeCounter();

            if (mChannel != null) {
                mChannel.close();
            }
            if (mRndFile != null) {
                mRndFile.close();
            }
            return true;
        } catch (IOException e) {
            initializeCounter();
            try {
                if (mChannel != null) {
                    mChannel.close();
                }
                if (mRndFile != null) {
                    mRndFile.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                e.printStackTrace();
                return false;
            }
            return false;
        }
    }

    private static synchronized void fillBuff(String strLog) {
        byte[] msgByte = null;
        long curr = System.currentTimeMillis();
        Date d = new Date(curr);
        // Each message gets a month-day and millisecond time prefix followed by a tab.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        strLog = sdf.format(d) + "\t" + strLog;

        try {
            msgByte = strLog.getBytes("UTF-8");
            // The wrap check runs before the store, so the last slot is filled first and the
            // counter can sit at 3072 between calls.
            if (mbCounter >= MAX_ARRAY_BUFF) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter] = msgByte;
            mbCounter++;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * A newline is appended so messages stay separate in the file; any runtime failure while
     * buffering is printed and swallowed, so logging never throws to the caller.
     */
    public static void info(final String message) {
        try {
            fillBuff(message + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
