/*
 * Keeps the most recent log lines in memory and appends them on request to dumpState-eSIM.log in
 * the log/GearLog folder of external storage. info timestamps each line and stores its UTF-8 bytes
 * through fillBuff in a ring of 3072 slots. filedump then writes the slots oldest first and resets
 * the ring so the next line starts again at slot 0. fillBuff and filedump both lock on the class,
 * so a line is never stored while a dump is writing.
 */
package com.samsung.android.hostmanager.eSimManager.log;

import android.os.Environment;

import com.samsung.android.hostmanager.log.FileDeleteLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;

class MLogger {

    /**
     * One slot per logged line; a null slot 0 is how getCounter tells that nothing is waiting to
     * be dumped.
     */
    private static byte[][] mMsgLog = null;
    private static int mbCounter = 0;
    /**
     * Set once the ring has wrapped, which means the slots from mbCounter upward hold older lines
     * than the slots below it.
     */
    private static boolean mbRingBuffStart = false;
    private static int MAX_ARRAY_BUFF = 3 * 1024;

    private static int MAX_FILE_SIZE = 3 * 1024 * 1024;
    private static String mlogDir = "/log/GearLog/";

    private static void init() {
        initializeBuff();
    }

    private static synchronized void initializeBuff() {
        mMsgLog = new byte[MAX_ARRAY_BUFF][];
    }

    private static File createDirandFile() {
        String fileLogDir = Environment.getExternalStorageDirectory().toString() + mlogDir;
        File fileDir = new File(fileLogDir);
        fileDir.mkdirs();
        final String filePath = fileLogDir + "dumpState-eSIM.log";
        File logfile = new File(filePath);
        if (logfile != null) {
            try {
                // A wrapped ring means lines were already lost, so the file is started over from
                // the buffer alone, just as it is once it reaches 3 MiB.
                if (logfile.length() >= MAX_FILE_SIZE || mbRingBuffStart == true) {
                    logfile.delete();
                    FileDeleteLog.d(MLogger.class.getSimpleName(), "logfile deleted: " + filePath);
                }

                if(logfile.exists() == false)
                {
                    logfile.createNewFile();
                }
                return logfile;
            } catch (IOException e) {
                FileDeleteLog.d(MLogger.class.getSimpleName(), "Exception: " + e.getMessage());
            }
        }
        return null;
    }

    private static void initializeCounter() {
        mbCounter = 0;
        mbRingBuffStart = false;
        // Only slot 0 is cleared, which is enough for getCounter to report 0 until the next line
        // lands in slot 0; the other slots keep stale bytes until they are overwritten.
        mMsgLog[0] = null;
    }

    public static int getCounter() {
        return (mMsgLog[0] != null) ? mbCounter : 0;
    }

    private static void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, final int start, final int end) {
        for (int iTer = start; iTer < end; iTer++) {
            // A null slot leaves memBuf on the previous buffer, which an earlier write has already
            // drained, so writing it again adds no bytes.
            if (mMsgLog[iTer] != null) {
                memBuf = ByteBuffer.wrap(mMsgLog[iTer]);
            }
            if (memBuf != null) {
                try {
                    mChannel.write(memBuf);
                } catch (IOException e) {
                    FileDeleteLog.d(MLogger.class.getSimpleName(), "Exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns true when the buffered lines were written, false when there was nothing to dump or
     * the dump failed.
     */
    public static synchronized boolean filedump() {
        FileChannel mChannel = null;
        ByteBuffer memBuf = null;
        RandomAccessFile raFile = null;
        boolean isDone = false;
        final int iCounter = getCounter();

        if (iCounter != 0) {
            File logfile = createDirandFile();
            try {
                if (logfile != null) {
                    raFile = new RandomAccessFile(logfile, "rw");
                }
                if (raFile != null) {
                    mChannel = raFile.getChannel();
                }
                if (mChannel != null) {

                    long fileSize = mChannel.size();
                    // Positioning at the current size makes each dump append after what earlier
                    // dumps wrote.
                    mChannel.position(fileSize);

                    // For example, after 3075 lines iCounter is 3, so slots 3..3071 are written
                    // first and slots 0..2 after them, in the order they were logged.
                    if (mbRingBuffStart == true) {
                        writeBuffToFile(memBuf, mChannel, iCounter, MAX_ARRAY_BUFF);
                    }

                    writeBuffToFile(memBuf, mChannel, 0, iCounter);

                    initializeCounter();
                    isDone = true;
                }

            } catch (IOException e) {
                // The ring is reset even when the write fails, so the buffered lines are dropped
                // rather than kept for a retry.
                initializeCounter();
                FileDeleteLog.d(MLogger.class.getSimpleName(), "Exception: " + e.getMessage());

            } finally {
                try {
                    if (mChannel != null) {
                        mChannel.close();
                    }
                    if (raFile != null) {
                        raFile.close();
                    }
                } catch (IOException ex) {
                    FileDeleteLog.d(MLogger.class.getSimpleName(), "Exception: " + ex.getMessage());
                }
            }
        }
        return isDone;
    }

    private static synchronized void fillBuff(String logMsg) {
        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

        final String text = (sdf != null) ? (sdf.format(date) + "\t" + logMsg) : logMsg;
        byte[] msgBuff;
        try {
            msgBuff = text.getBytes("UTF-8");
            // The wrap check runs before storing, so a full ring of 3072 lines stays intact until
            // a 3073rd line arrives and replaces slot 0.
            if (mbCounter >= MAX_ARRAY_BUFF) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter] = msgBuff;
            mbCounter++;
        } catch (UnsupportedEncodingException e) {
            FileDeleteLog.d(MLogger.class.getSimpleName(), "Exception: " + e.getMessage());
        }
    }

    public static void info(String message) {
        try {
            // The newline makes each slot one complete line in the file; any exception from
            // formatting or storing is logged here and not passed to the caller.
            fillBuff(message + "\n");
        } catch (Exception e) {
            FileDeleteLog.d(MLogger.class.getSimpleName(), "Exception: " + e.getMessage());
        }
    }

    static {
        init();
    }
}
