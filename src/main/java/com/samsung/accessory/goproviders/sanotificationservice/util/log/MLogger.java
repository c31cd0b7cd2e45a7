package com.samsung.accessory.goproviders.sanotificationservice.util.log;

import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.hostmanager.log.FileDeleteLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLogger {

    public static final String TAG = MLogger.class.getSimpleName();

    private static final String mExportDir = "/log/GearLog/";
    private static final String mInternalDir = "/data/data/com.samsung.android.gearrplugin/files/";

    public enum Category{
        NS,
        NS_INTERNAL,
        NS_MSG
    }

    /**
     * There is one fixed buffer per category, set up once in the static block. info and dump do
     * nothing for a category with no entry.
     */
    private static Map<Category, LoggerItem> loggerMap = new EnumMap<Category, LoggerItem>(Category.class);

    static {
        // category, max lines, max file size (bytes)
        loggerMap.put(Category.NS, new LoggerItem(Category.NS, 2048, 2097152));
        loggerMap.put(Category.NS_INTERNAL, new LoggerItem(Category.NS_INTERNAL, 50, 102400));
        loggerMap.put(Category.NS_MSG, new LoggerItem(Category.NS_MSG, 50, 102400));
    }

    private MLogger(){};

    public static final void info(Category category, String message){
        LoggerItem item = loggerMap.get(category);
        if (item != null){
            item.fillBuff(message+"\n");
        }
    }

    public static final void copyToSdcard(Category category){
        LoggerItem item = loggerMap.get(category);
        if (item != null){
            item.copyToSdcard();
        }
    }

    public static final void dump(Category category){
        LoggerItem item = loggerMap.get(category);
        if (item != null){
            // The end marker is added to the buffer before writing, so it becomes the last line
            // written in this dump.
            item.fillBuff(TAG + ".[END_TAG] dump() is done."+ "\n");
            item.dumpLog();
        }
    }

    public static final void copyToSdcardAllCategories(){
        Category[] categorys = Category.values();
        for (Category category : categorys) {
            copyToSdcard(category);
        }
    }

    public static final void dumpAllCategories(){
        Category[] categorys = Category.values();
        for (Category category : categorys) {
            dump(category);
        }
    }

    public static final void printLog(PrintWriter pw)
    {
        pw.println("\n[NS_DUMP goprovider]");
        printLog(pw, Category.NS_INTERNAL);
        printLog(pw, Category.NS_MSG);
    }

    private static final void printLog(PrintWriter pw, Category category)
    {
        LoggerItem item = loggerMap.get(category);
        if (item == null) {
            pw.println("printLog - null");
        } else {
            synchronized (item) {
                // The printed size is the current counter, which counts lines since the last wrap or
                // dump, not the total number held.
                pw.println("\n\n====== " + category.name() + " - size : " + item.mbCounter + "======\n");
                for (int i = 0; i < item.mbCounter; i++) {
                    pw.print(item.mMsgLog[i]);
                }
            }
        }
    }

    /**
     * An in-memory ring buffer of log lines that is flushed to a file under the internal
     * directory. The fields are guarded by this object's lock.
     */
    private static class LoggerItem{
        private int mMaxArrayLines = 0;
        private int mMaxFileSize = 0;
        private int mbCounter = 0;
        private boolean mbRingBuffStart = false;
        private String [] mMsgLog = null;
        private String mFileName = null;

        private Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

        @SuppressWarnings("unused")
        private LoggerItem (){}

        public LoggerItem(Category key, int arrayLines, int fileSize){
            this.mMaxArrayLines = arrayLines;
            this.mMaxFileSize = fileSize;
            this.mMsgLog = new String[mMaxArrayLines];
            this.mFileName = "GearR";
            this.mFileName += "_dumpState-" + key.toString() + ".log";
        }

        // Synchronized -> multi thread
        public synchronized void fillBuff(String LogMsg){
            long curTime = System.currentTimeMillis();
            Date date = new Date(curTime);
            SimpleDateFormat sdf = new SimpleDateFormat(("MM-dd HH:mm:ss.SSS"));

            if (sdf != null){
                LogMsg = (sdf.format(date) + "\t") + LogMsg;
            }

            // When the buffer is full, writing wraps to slot 0 and marks the buffer as wrapped.
            // From then on, the oldest line is the one at mbCounter.
            if (mbCounter >= mMaxArrayLines){
                mbRingBuffStart = true;
                mbCounter = 0;
            }
            mMsgLog[mbCounter] = LogMsg;
            mbCounter++;
        }

        // Synchronized -> multi thread
        public synchronized boolean dumpLog(){
            boolean dumped = false;
            FileChannel mChannel = null;
            ByteBuffer memBuf = null;
            RandomAccessFile raFile = null;
            File logfile = null;
            // A counter of zero means nothing has been written since the last dump. This also
            // covers a buffer that wrapped exactly back to slot 0 before any further write.
            int iCounter = mbCounter;

            if(iCounter == 0)
                return dumped;

            logfile = createLogFile();

            try {
                if(logfile != null) {
                    raFile = new RandomAccessFile(logfile, "rw");
                }

                if (raFile != null) {
                    mChannel = raFile.getChannel();
                }

                if(mChannel != null){
                    long fileSize = mChannel.size();

                    // Appending mode
                    mChannel.position(fileSize);

                    // After a wrap, the slots from mbCounter to the end hold the older lines, so
                    // they are written before slots 0 to mbCounter to keep time order.
                    if(mbRingBuffStart){
                        writeBuffToFile(memBuf, mChannel, iCounter, mMaxArrayLines);
                    }
                    writeBuffToFile(memBuf, mChannel, 0, iCounter);
                }
            } catch (Exception e) {
                NSLog.w(TAG, e.getMessage());
            } finally {
                try {
                    if(mChannel != null) {
                        mChannel.close();
                    }
                } catch (IOException e) {
                    NSLog.w(TAG, e.getMessage());
                }

                try {
                    if(raFile != null) {
                        raFile.close();
                    }
                } catch (IOException e) {
                    NSLog.w(TAG,e.getMessage());
                }
                // The buffer state is reset even when writing failed, so lines that were not
                // written are dropped at the next fill.
                mbCounter = 0;
                mbRingBuffStart = false;
            }
            dumped = true;
            return dumped;
        }

        public synchronized void copyToSdcard(){
            FileInputStream inStream = null;
            FileOutputStream outStream = null;
            String exportDir = Environment.getExternalStorageDirectory().toString() + mExportDir;
            File exportPath = new File(exportDir);
            // The export directory is created on external storage first. The internal log file is
            // then copied over any earlier export with the same name.
            exportPath.mkdirs();
            String filePath = exportDir + mFileName;
            File exportFile = new File(filePath);
            File srcFile = null;

            if(exportFile == null)
                return;

            srcFile = new File(mInternalDir, mFileName);

            try {
                inStream = new FileInputStream(srcFile);
                outStream = new FileOutputStream(exportFile);

                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                // The whole internal file is copied in a single transfer starting at offset 0.
                inChannel.transferTo(0,inChannel.size(),outChannel);
            } catch (IOException e) {
                NSLog.w(TAG, e.getMessage());
            } finally {
                try {
                    if(inStream != null) {
                        inStream.close();
                    }
                } catch (IOException e) {
                    NSLog.w(TAG, e.getMessage());
                }

                try {
                    if(outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    NSLog.w(TAG, e.getMessage());
                }
            }
        }

        private File createLogFile(){
            File internalPath = new File(mInternalDir);
            File logfile = null;

            internalPath.mkdirs();
            logfile = new File(mInternalDir, mFileName);
            if (logfile != null ) {
                try {
                    // The file is started afresh when it has reached the size limit, or when the
                    // buffer wrapped. In the wrapped case, the whole buffer content is about to be
                    // written anyway.
                    if ((logfile.length() >= mMaxFileSize) || mbRingBuffStart) {

                        logfile.delete();
                        FileDeleteLog.d(TAG, "logfile deleted:"+mFileName);
                    }
                    if(!logfile.exists()) {
                        logfile.createNewFile();
                    }
                    return logfile;
                } catch (IOException e) {
                    NSLog.w(TAG, e.getMessage());
                }
            }
            return null;
        }

        private void writeBuffToFile( ByteBuffer memBuf, FileChannel mChannel, int start, int end){
            int iTer = 0;
            for(iTer = start; iTer < end ; iTer++){
                
                if(!TextUtils.isEmpty(mMsgLog[iTer])) {
                    // Mask Bluetooth addresses before writing
                    Matcher matcher = btAddressPattern.matcher(mMsgLog[iTer]);
                    mMsgLog[iTer] = matcher.replaceAll("##:##:##:##:");
                    
                    try {
                        memBuf = ByteBuffer.wrap(mMsgLog[iTer].getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        NSLog.w(TAG, e.getMessage());
                    }
                }

                // memBuf keeps its previous value when a slot is empty, so it is checked before
                // writing.
                if(memBuf != null) {
                    try {
                        mChannel.write(memBuf);
                        // A slot is cleared only after a successful write.
                        mMsgLog[iTer] = null;
                    } catch (IOException e) {
                        NSLog.w(TAG, e.getMessage());
                    }
                }
            }
        }
    }
}
