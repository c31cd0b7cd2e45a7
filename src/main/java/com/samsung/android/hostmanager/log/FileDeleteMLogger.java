/*
 * Buffers file-deletion log lines in a ring of 3072 timestamped UTF-8 slots and appends them,
 * oldest first, to dumpState-fileDelete.log in the log/GearLog folder of external storage when
 * filedump is called. The file is recreated once it reaches 300 KiB or whenever the ring has
 * wrapped since the last dump. Failures are only printed as stack traces. initializeBuff is not
 * synchronized, but it runs only from the static initializer, before any other method can run.
 */
package com.samsung.android.hostmanager.log;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;

class FileDeleteMLogger {

    /**
     * Slot 0 doubles as the "anything to dump" flag that getCounter checks.
     */
    private static byte[][] mMsgLog = null;
    private static int mbCounter = 0;
    private static boolean mbRingBuffStart = false;
    private static int MAX_ARRAY_BUFF = 3 * 1024;

    private static int MAX_FILE_SIZE = 300 * 1024;
    private static String mlogDir = "/log/GearLog/";

    private static void init() {
        initializeBuff();
    }

    private static void initializeBuff() {
        mMsgLog = new byte[MAX_ARRAY_BUFF][];
    }

    private static File createDirandFile() {
        String fileLogDir = Environment.getExternalStorageDirectory().toString() + mlogDir;
        File fileDir = new File(fileLogDir);
        fileDir.mkdirs();
        String filePath = fileLogDir + "dumpState-fileDelete.log";
        File logfile = new File(filePath);
        if (logfile != null) {
            try {
                // The size check uses the length before this dump, so one dump of up to 3072 lines
                // can still push the file past 300 KiB.
                if (logfile.length() >= MAX_FILE_SIZE || mbRingBuffStart == true) {
                    logfile.delete();
                }

                if (logfile.exists() == false) {
                    logfile.createNewFile();
                }
                return logfile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void initializeCounter() {
        mbCounter = 0;
        mbRingBuffStart = false;
        // Clearing slot 0 alone makes getCounter return 0, so a second filedump with no new lines
        // does nothing and returns false.
        mMsgLog[0] = null;
    }

    public static int getCounter() {
        return (mMsgLog[0] != null) ? mbCounter : 0;
    }

    private static void writeBuffToFile(ByteBuffer memBuf, FileChannel mChannel, int start, int end) {
        for (int iTer = start; iTer < end; iTer++) {
            if (mMsgLog[iTer] != null) {
                memBuf = ByteBuffer.wrap(mMsgLog[iTer]);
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

    public static synchronized boolean filedump() {
        FileChannel mChannel = null;
        ByteBuffer memBuf = null;
        RandomAccessFile raFile = null;
        boolean isDone = false;
        int iCounter = getCounter();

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
                    mChannel.position(fileSize);

                    // A wrapped ring holds its oldest lines from iCounter to the end, so those go
                    // first. With 3080 lines logged, iCounter is 8, so slots 8..3071 are written
                    // and then slots 0..7.
                    if (mbRingBuffStart == true) {
                        writeBuffToFile(memBuf, mChannel, iCounter, MAX_ARRAY_BUFF);
                    }

                    writeBuffToFile(memBuf, mChannel, 0, iCounter);

                    initializeCounter();
                    isDone = true;
                }

            } catch (IOException e) {
                // The buffered lines are discarded on a failed write as well.
                initializeCounter();
                e.printStackTrace();

            } finally {
                try {
                    if (mChannel != null) {
                        mChannel.close();
                    }
                    if (raFile != null) {
                        raFile.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isDone;
    }

    private static synchronized void fillBuff(String logMsg) {
        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

        String text = (sdf != null) ? (sdf.format(date) + "\t" + logMsg) : logMsg;
        byte[] msgBuff;
        try {
            msgBuff = text.getBytes("UTF-8");
            // The counter is checked before storing, so it can reach 3072; getCounter then returns
            // 3072 and a dump writes every slot without the wrapped pass.
            if (mbCounter >= MAX_ARRAY_BUFF) {
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter] = msgBuff;
            mbCounter++;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void info(String message) {
        try {
            // Appending the newline here keeps the slots that filedump writes one after another as
            // separate lines in the file.
            fillBuff(message + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        init();
    }
}
