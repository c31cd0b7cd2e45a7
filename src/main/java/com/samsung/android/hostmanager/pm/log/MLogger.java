/*
 * Keeps the most recent log lines in a fixed in-memory ring of 3072 timestamped UTF-8 byte arrays
 * and appends them to one log file under external storage on demand. info feeds fillBuff, which
 * wraps the write index back to zero and sets the wrap flag once the ring is full. filedump reads
 * the current count, opens or recreates the file, and writes the older wrapped entries first, then
 * slots 0 up to the count. It then resets the count and flag. All state is static and shared, and
 * fillBuff and filedump both lock the class.
 */
package com.samsung.android.hostmanager.pm.log;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;

class MLogger {
    private static byte[][] mMsgLog;
    private static boolean mbRingBuffStart;
    private static int mbCounter;
    private static int MAX_ARRAY_BUFF = 3072;
    private static int MAX_FILE_SIZE = 3145728;
    private static String mlogDir = "/log/GearLog/";

    static {
        init();
    }

    private static void init() {
        initializeBuff();
    }

    private static void initializeBuff() {
        mMsgLog = new byte[MAX_ARRAY_BUFF][];
    }

    private static File createDirandFile() {

        String logPath = Environment.getExternalStorageDirectory().toString() + mlogDir;
        File logDir = new File(logPath);
        logDir.mkdirs();
        File logFile;
        String logFileName;
        logFileName = logPath + "dumpState-PM.log";
        logFile = new File(logFileName);
        try {
            // The file is recreated once it reaches 3 MiB, or whenever the ring has wrapped, so a
            // wrapped dump starts a fresh file instead of appending.
            if (logFile.length() >= MAX_FILE_SIZE || mbRingBuffStart == true) {
                logFile.delete();
            }
            if (!logFile.exists())
                logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            logFile = null;
        }

        return logFile;
    }

    private static void initializeCounter() {
        mbCounter = 0;
        mbRingBuffStart = false;
        // Only slot 0 is cleared, because getCounter treats an empty slot 0 as nothing logged
        // since the last dump.
        mMsgLog[0] = null;
    }

    public static int getCounter() {
        return mMsgLog[0] == null ? 0 : mbCounter;
    }

    private static void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int indexStart, int indexEnd) {
        for (int i = indexStart; i < indexEnd; i++) {
            if (mMsgLog[i] != null)
                memBuf = ByteBuffer.wrap(mMsgLog[i]);
            if (memBuf != null)
                try {
                    mChannel.write(memBuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }

    public static synchronized boolean filedump() {
        boolean res = false;
        int indexEnd;
        File mFile;
        ByteBuffer memBuf = null;
        indexEnd = getCounter();
        if (indexEnd == 0)
            return res;

        mFile = createDirandFile();
        RandomAccessFile raf = null;
        FileChannel mChannel = null;

        try {
            if (mFile != null)
                raf = new RandomAccessFile(mFile, "rw");
            if (raf != null)
                mChannel = raf.getChannel();
            if (mChannel == null) {
                // Returns true without writing when the file could not be created or opened, and
                // the ring is kept for a later dump.
                return true;
            }
            // Go to end
            mChannel.position(mChannel.size());
            // For example, after a wrap with count 10, slots 10 to 3071 are the older messages and
            // go out before slots 0 to 9.
            if (mbRingBuffStart)
                writeBuffToFile(memBuf, mChannel, indexEnd, MAX_ARRAY_BUFF);
            writeBuffToFile(memBuf, mChannel, 0, indexEnd);
            initializeCounter();
            if (mChannel != null)
                mChannel.close();
            if (raf != null)
                raf.close();
            res = true;
        } catch (IOException e) {
            // On a write failure the buffered messages are still discarded, and false is returned.
            initializeCounter();
            try {
                if (mChannel != null)
                    mChannel.close();
                if (raf != null)
                    raf.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
                e.printStackTrace();
            }
        }

        return res;
    }

    synchronized private static void fillBuff(String LogMsg) {
        String msg;
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        msg = dateFormat.format(date).toString() + "\t" + LogMsg;
        byte[] mBuff;
        try {
            mBuff = msg.getBytes("UTF-8");
            // After the last slot the counter equals 3072, so the next message marks the wrap and
            // overwrites slot 0.
            if (mbCounter >= MAX_ARRAY_BUFF) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter++] = mBuff;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void info(final String message) {
		try{
             // Any exception from formatting or storing is printed and swallowed, so logging never
             // throws to the caller.
             fillBuff(message + "\n");
		}catch(Exception e)
		{
		   e.printStackTrace();
		}

    }
}
