/*
 * Keeps per-category in-memory log buffers and writes them to rotating files under the app's
 * private dumpstate directory, so that log history survives process restarts and can be collected
 * on request. Callers add lines with addLog or addMemoryLog; each LoggerItem stores timestamped
 * lines in a fixed array and appends the batch to its file when the array is full or when a dump
 * flushes it. generateLongLifeLog drives a collection: it calls the registered listeners and
 * prints memory buffers on the caller's thread, then a background thread flushes every buffer,
 * copies the files to external storage and copies them again into /data/log/GearLog/.
 * initLongLifeLog should run before the first flush, because the model name and package name it
 * sets form every file name and the private directory path.
 */
package com.samsung.android.hostmanager.sharedlib.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LongLifeLogger {
    private static final String TAG = LongLifeLogger.class.getSimpleName();

    /**
     * Minimum gap in milliseconds (30 s) between two accepted generateLongLifeLog requests.
     */
    private static final int GET_DUMP_MIN_INTERVAL_TIME = 30 * 1000;

    public enum DumpType {SYSTEM, EXCEPTION, INTENT}

    public enum CategoryType {INTERNAL, MEMORY}

    public enum Category {
        CM, WIFI_P2P, HM, HM_JSON, HM_FC, PM, NS_HM, NS_GO, ESIM, CS, CT, SM, WF, FMM, STICKER, SEARCH, LBS
    }

    /**
     * Categories whose file keeps one rotated "_old" copy when it reaches its size limit; files of
     * other categories are deleted and restarted instead.
     */
    private static Category[] separate_list = {Category.CM, Category.HM, Category.HM_JSON, Category.HM_FC,
            Category.NS_HM, Category.NS_GO, Category.ESIM, Category.WF, Category.STICKER, Category.SEARCH};

    /**
     * Callbacks run by notifyDump; the PrintWriter variant is used when the dump request carries a
     * writer, and the other variant when it does not.
     */
    public interface LongLifeLogListener {
        void onDump(Category category, DumpType type, PrintWriter pw);

        void onDump(Category category, DumpType type);
    }

    /**
     * At most one listener per category; a later subscribe for the same category replaces the
     * earlier one.
     */
    private static HashMap<Category, LongLifeLogListener> mListeners = new HashMap<>();

    private static String sModelName = "GearX";
    private static String sPackageName = "com.samsung.android.gearxplugin";

    private LongLifeLogger() {
    }

    /**
     * Sets the prefix of every log file name and the package part of the private log directory;
     * calling it after files exist makes later flushes use new paths.
     */
    public static void initLongLifeLog(String modelName, String pkgName) {
        sModelName = modelName;
        sPackageName = pkgName;
    }

    private static String getExternalLogDirectory() {
        return File.separator + "log" + File.separator + "GearLog" + File.separator;
    }

    /**
     * Resolves to /data/data/<package>/files/dumpstate/, the directory every LoggerItem writes to
     * and the source of both copy steps.
     */
    public static String getInternalPackageLogDirectory() {
        return File.separator + "data" + File.separator + "data" + File.separator + sPackageName
                + File.separator + "files" + File.separator + "dumpstate" + File.separator;
    }

    private static String getInternalDataLogDirectory() {
        return File.separator + "data" + File.separator + "log" + File.separator;
    }

    //"/data/log/GearLog/" 폴더
    private static String getInternalGearLogDirectory() {
        return getInternalDataLogDirectory() + "GearLog" + File.separator;
    }

    /**
     * A null listener is still stored and so clears any earlier listener for that key; notifyDump
     * skips null entries.
     */
    public static void subscribe(Category key, LongLifeLogListener listener) {
        if (listener == null) {
            Log.w(TAG, "subscribe() : listener is null");
        }
        mListeners.put(key, listener);
        Log.d(TAG, "subscribe() : " + key.name() + " - " + listener);
    }

    /**
     * loggerMap holds the buffers fed by addLog, memoryMap those fed by addMemoryLog; a category
     * missing from a map silently drops its lines.
     */
    private static Map<Category, LoggerItem> loggerMap = new EnumMap<>(Category.class);
    private static Map<Category, LoggerItem> memoryMap = new EnumMap<>(Category.class);

    static {
        // Arguments are buffer line count and maximum file size in bytes; for example HM flushes
        // every 2048 lines and rotates at 2097152 bytes (2 MiB), while WIFI_P2P flushes every 10
        // lines; PM has no entry here.
        loggerMap.put(Category.CM, new LoggerItem(Category.CM, 2048, 1048576));
        loggerMap.put(Category.WIFI_P2P, new LoggerItem(Category.WIFI_P2P, 10, 1048576));
        loggerMap.put(Category.HM, new LoggerItem(Category.HM, 2048, 2097152));
        loggerMap.put(Category.HM_JSON, new LoggerItem(Category.HM_JSON, 2048, 2097152));
        loggerMap.put(Category.HM_FC, new LoggerItem(Category.HM_FC, 2048, 1048576));
        loggerMap.put(Category.NS_HM, new LoggerItem(Category.NS_HM, 2048, 1048576));
        loggerMap.put(Category.NS_GO, new LoggerItem(Category.NS_GO, 2048, 2097152));
        loggerMap.put(Category.ESIM, new LoggerItem(Category.ESIM, 2048, 1048576));
        loggerMap.put(Category.CS, new LoggerItem(Category.CS, 2048, 1048576));
        loggerMap.put(Category.CT, new LoggerItem(Category.CT, 2048, 1048576));
        loggerMap.put(Category.SM, new LoggerItem(Category.SM, 2048, 1048576));
        loggerMap.put(Category.WF, new LoggerItem(Category.WF, 2048, 2097152));
        loggerMap.put(Category.STICKER, new LoggerItem(Category.STICKER, 2048, 2097152));
        loggerMap.put(Category.SEARCH, new LoggerItem(Category.SEARCH, 2048, 2097152));

        // Memory buffers hold 100 lines; they build the same file name as the loggerMap item of
        // the same category, so CM and NS_GO memory lines land in the same file as their regular
        // lines.
        memoryMap.put(Category.CM, new LoggerItem(Category.CM, 100, 1048576));
        memoryMap.put(Category.NS_GO, new LoggerItem(Category.NS_GO, 100, 1048576));
        memoryMap.put(Category.FMM, new LoggerItem(Category.FMM, 100, 1048576));
        memoryMap.put(Category.LBS, new LoggerItem(Category.LBS, 100, 1048576));

    }

    /**
     * One category's line buffer and its file; mMsgLog[0..mbCounter) holds pending lines, which
     * are appended to the file and cleared on flush.
     */
    private static class LoggerItem {


        private Category mKey;
        /**
         * Number of filled slots in mMsgLog; set back to 0 by every flush, even one that fails.
         */
        private int mbCounter = 0;
        private int mMaxArrayLines;
        private int mMaxFileSize;
        private String mFileName;
        private String[] mMsgLog;
        private static final Pattern PACKAGE_NAME_PATTERN =
                Pattern.compile("([A-Za-z]{1}[A-Za-z\\d_]*\\.)+[A-Za-z][A-Za-z\\d_]*");

        private static final Pattern SAMSUNG_PACKAGE_NAME_PATTERN =
                Pattern.compile("com.samsung.a");

        /**
         * True on any build type other than "eng", so package-name masking in NS categories is
         * skipped only on eng builds.
         */
        private static final boolean isUserBinary = !Build.TYPE.equals("eng");

        /**
         * The buffer is allocated once at its full size; the file name gets the model-name prefix
         * later, when it is built, and becomes e.g. "<model>_dumpState-HM.log".
         */
        LoggerItem(Category key, int lines, int fileSize) {
            mMaxArrayLines = lines;
            mMaxFileSize = fileSize;
            mMsgLog = new String[mMaxArrayLines];
            mKey = key;
            mFileName = "_dumpState-" + mKey.toString() + ".log";
        }


        synchronized void fillBuff(final String msg) {
            long curTime = System.currentTimeMillis();
            final Date curDate = new Date(curTime);
            // A fresh formatter per call means no SimpleDateFormat instance is shared between
            // threads.
            SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            final String msgText = mFormat.format(curDate) + "  " + Process.myPid() + "  " + Process.myTid() + " " + msg;
            if (mbCounter >= mMaxArrayLines) {
                startWriteFile();
                mbCounter = 0;
            }
            mMsgLog[mbCounter++] = msgText;
        }

        private int getSize() {
            return mbCounter;
        }

        /**
         * Appends the pending lines to the end of the category file; a zero size limit or an empty
         * buffer writes nothing, and exceptions are only printed.
         */
        private void startWriteFile() {
            if (mMaxFileSize == 0) {
                return;
            }
            if (mbCounter == 0) {
                return;
            }

            // Locks on the class so that two items sharing one file, such as a loggerMap and a
            // memoryMap item of the same category, never rotate or append to it at the same time.
            synchronized (LoggerItem.class) {
            File file = createLogFile();
            RandomAccessFile randomAccessFile = null;
            FileChannel fileChannel = null;
            try {
                if (file != null)
                    randomAccessFile = new RandomAccessFile(file, "rw");

                if (randomAccessFile != null)
                    fileChannel = randomAccessFile.getChannel();
                long pos;
                if (fileChannel != null) {
                    // Positioning at the current size makes the write an append; the size check in
                    // createLogFile runs before this write, so a file can exceed its limit by up
                    // to one batch.
                    pos = fileChannel.size();
                    fileChannel.position(pos);

                    writeBuffToFile(fileChannel, mbCounter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileChannel != null)
                        fileChannel.close();
                    if (randomAccessFile != null)
                        randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Lines that failed to write are dropped rather than retried, because the counter
                // is reset in finally.
                mbCounter = 0;

            }
            }
        }

        /**
         * Forces a flush of a partly filled buffer; it is the only path that writes lines before
         * the buffer is full.
         */
        synchronized void dumpLog() {
            startWriteFile();
        }

        /**
         * Writes pending lines with the first four hex pairs of any address-like run masked; with
         * isTagAdded only lines containing ".[" are printed, such as the END_TAG line added by
         * dump.
         */
        synchronized void printBuff(PrintWriter pw, boolean isTagAdded) {
            for (int i = 0; i < mbCounter; i++) {
                if (!isTagAdded || mMsgLog[i].contains(".[")) {
                    if (mMsgLog[i] != null) {
                        // The pattern matches four hex pairs each followed by ':' or '-', so
                        // "AA:BB:CC:DD:EE:FF" prints as "##:##:##:##:EE:FF".
                        String readableLog = BT_ADDRESS_PATTERN.matcher(mMsgLog[i]).replaceAll("##:##:##:##:");
                        pw.print(readableLog);
                    }
                }
            }
        }

        /**
         * Copies the category file, plus its "_old" copy for separated categories, from the
         * private directory to <external storage>/log/GearLog/ under the same names.
         */
        synchronized void copyToSdcard() {

            String sdCardPathName = Environment.getExternalStorageDirectory().toString() + getExternalLogDirectory();
            File estDir = new File(sdCardPathName);
            estDir.mkdirs();

            String fileName = sModelName + mFileName;
            String copiedFilePath = sdCardPathName + fileName;
            File copiedFile = new File(copiedFilePath);

            File originFile = new File(getInternalPackageLogDirectory(), fileName);
            SharedCommonUtils.copyFile(originFile, copiedFile);

            if (isSeparateLogFile(mKey)) {
                File copiedFileForOld = new File(copiedFilePath.replace(".log", "_old.log"));
                File originFileForOld = new File(getInternalPackageLogDirectory(), fileName.replace(".log", "_old.log"));
                SharedCommonUtils.copyFile(originFileForOld, copiedFileForOld);
            }

        }

        /**
         * Linear search of separate_list; it is small, so no set is kept.
         */
        private boolean isSeparateLogFile(Category key) {
            for (Category k : separate_list) {
                if (k == key) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Ensures the directory exists, rotates the file when it has reached mMaxFileSize and
         * returns it, or returns null when the size limit is 0 or file creation fails.
         */
        private File createLogFile() {
            File folder = new File(getInternalPackageLogDirectory());
            folder.mkdirs();

            if (mMaxFileSize == 0) {
                return null;
            }

            String fileName = sModelName + mFileName;
            File file = new File(getInternalPackageLogDirectory(), fileName);
            try {
                // A missing file has length 0, so rotation happens only for an existing file at or
                // above the limit.
                if (file.length() >= mMaxFileSize) {
                    if (isSeparateLogFile(mKey)) {
                        File oldFile = new File(getInternalPackageLogDirectory(), fileName.replace(".log", "_old.log"));
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }

                        // After a successful rename the following delete finds no file; for
                        // non-separated categories the delete alone discards the full file.
                        file.renameTo(oldFile);
                    }

                    file.delete();
                }
                // The file is recreated empty after rotation so that RandomAccessFile opens an
                // existing file.
                if (!file.exists()) {
                    file.createNewFile();
                }

                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Writes each non-empty entry as UTF-8 after privacy masking and nulls the slot after a
         * successful write; an IOException on one line is printed and the loop continues.
         */
        private void writeBuffToFile(FileChannel fileChannel, int logCount) {
            ByteBuffer mBuff = null;
            for (int i = 0; i < logCount; i++) {
                if (!TextUtils.isEmpty(mMsgLog[i])) {

                    // Masking happens only here, on the way to disk, so lines printed from memory
                    // by printLog are not masked this way.
                    mMsgLog[i] = getPrivacyPackageName(mMsgLog[i]);

                    mBuff = ByteBuffer.wrap(mMsgLog[i].getBytes(StandardCharsets.UTF_8));
                }
                if (null != mBuff) {
                    try {
                        fileChannel.write(mBuff);
                        mMsgLog[i] = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private static final Pattern BT_ADDRESS_PATTERN =
                Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

        /**
         * For NS categories on non-eng builds the first dotted identifier sequence is masked to
         * its segment initials, e.g. "com.example.app" becomes "c**.e******.a**"; for HM, text
         * matching SAMSUNG_PACKAGE_NAME_PATTERN becomes "***.*******.*"; other lines pass through
         * unchanged.
         */
        private String getPrivacyPackageName(final String rawMsg) {
            // Any exception in the masking branch is swallowed and the line falls through to the
            // later checks.
            if (isUserBinary && isCategoryNs() && !TextUtils.isEmpty(rawMsg)) {
                try {
                    Matcher matcher = PACKAGE_NAME_PATTERN.matcher(rawMsg);
                    if (matcher.find()) {
                        String rawPackageName = matcher.group(0);
                        if (rawPackageName != null) {
                            StringBuilder builder = new StringBuilder();
                            // The regex only matches segments of at least one character, so
                            // substring(0, 1) is always valid here.
                            for (String rawEach : rawPackageName.split("\\.")) {
                                int length = rawEach.length();
                                String head = rawEach.substring(0, 1);
                                String body = rawEach.substring(1, length);
                                String phase = body.replaceAll(".", "*");
                                builder.append(head).append(phase).append(".");
                            }
                            final int length = builder.length();
                            // Removes the trailing dot appended after the last segment.
                            builder.delete(length - 1, length);

                            final String newValue = matcher.replaceAll(builder.toString());
                            return newValue;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // HM masking does not depend on the build type, unlike the NS branch above.
            if (isCategoryHm()) {
                return SAMSUNG_PACKAGE_NAME_PATTERN.matcher(rawMsg).replaceAll("***.*******.*");
            }

            return rawMsg;
        }

        private boolean isCategoryNs() {
            return mKey == Category.NS_GO || mKey == Category.NS_HM;
        }

        private boolean isCategoryHm() {
            return mKey == Category.HM;
        }
    }

    /**
     * A newline is added because lines are written back to back with no separator.
     */
    public static void addLog(Category key, final String msg) {
        LoggerItem loggerItem = loggerMap.get(key);
        if (loggerItem == null) {
            return;
        }
        loggerItem.fillBuff(msg + "\n");
    }

    /**
     * Package-private entry to the memory buffers; only CM, NS_GO, FMM and LBS have one.
     */
    static void addMemoryLog(Category key, final String msg) {
        LoggerItem loggerItem = memoryMap.get(key);
        if (loggerItem == null) {
            return;
        }
        loggerItem.fillBuff(msg + "\n");
    }

    /**
     * Only loggerMap items are copied; memory items that write to the same file reach it through
     * the same copy.
     */
    private static void copyToSdcard(Category key) {
        LoggerItem loggerItem = loggerMap.get(key);
        if (loggerItem == null) {
            return;
        }

        loggerItem.copyToSdcard();
    }

    /**
     * Adds an END_TAG line, except for HM_FC, and flushes the item; empty or missing items are
     * skipped, and MEMORY items are not flushed at all on devices where
     * SharedCommonUtils.isSamsungDevice() is true.
     */
    public static void dump(CategoryType categoryType, Category key, LoggerItem item) {
        if (item == null || item.getSize() == 0) {
            return;
        }

        if (CategoryType.MEMORY.equals(categoryType) && SharedCommonUtils.isSamsungDevice()) {
            return;
        }

        // If the buffer is full, this fillBuff flushes the existing lines first and dumpLog then
        // writes the tag line alone.
        if (key != Category.HM_FC) {
            item.fillBuff(TAG + ".[END_TAG] " + categoryType.name() + " dump() is done." + "\n");
        }

        item.dumpLog();
    }

    /**
     * Prints pending lines of a regular buffer only; memory buffers are printed through
     * printAllMemoryLog or printNsLog.
     */
    public static void printBuff(Category key, PrintWriter pw, boolean isTagAdded) {
        Log.d(TAG, "printBuff");
        LoggerItem item = loggerMap.get(key);
        if (item != null) {
            item.printBuff(pw, isTagAdded);
        }
    }

    /**
     * Prints the NS_GO memory buffer after a header, or sends it to logcat when pw is null.
     */
    public static void printNsLog(PrintWriter pw) {
        if (pw != null) {
            pw.println("\n[NS_DUMP goprovider]");
        }
        printLog(pw, memoryMap.get(Category.NS_GO));
    }

    /**
     * Prints the raw buffered lines without address or package masking, to the writer or as logcat
     * warnings when the writer is null.
     */
    private static void printLog(PrintWriter pw, LoggerItem item) {
        if (item == null) {
            return;
        }
        if (pw != null) {
            pw.println("\n\n====== " + item.mKey.name() + " - size : " + item.mbCounter + "======\n");
            for (int i = 0; i < item.mbCounter; i++) {
                pw.print(item.mMsgLog[i]);
            }
        } else {
            Log.w(TAG, "====== " + item.mKey.name() + " - size : " + item.mbCounter + "======");
            for (int i = 0; i < item.mbCounter; i++) {
                Log.w(TAG, item.mMsgLog[i]);
            }
        }
    }

    /**
     * Start time of the last accepted dump request; starting at 0 lets the first request always
     * pass the interval check.
     */
    private static long mLastDumpTime = 0;

    /**
     * Rejects requests arriving within 30 s of the last accepted one; accepted requests run
     * listener callbacks and memory printing synchronously, so pw is used only on the caller's
     * thread.
     */
    public static void generateLongLifeLog(final Context context, final DumpType type, PrintWriter pw) {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - mLastDumpTime;
        if (diff > GET_DUMP_MIN_INTERVAL_TIME) {
            mLastDumpTime = currentTime;
            Log.d(TAG, "generateLongLifeLog() : request from " + type.name());

            notifyDump(type, pw);
            printAllMemoryLog(pw);

            // File flushing and copying run on a separate thread so that the caller is not blocked
            // by disk I/O; the three steps run in this order so the copies see the freshly flushed
            // files.
            new Thread("THR:plugin_dump") {
                public void run() {
                    dumpAllCategories();
                    copyToSdcardAllCategories(context);
                    copyToInternalStorageLongLifeLog();
                }
            }.start();
        } else {
            Log.w(TAG, "generateLongLifeLog() : it was already request get dump. please try again later");
        }
    }

    /**
     * Flushes every regular buffer and then the memory buffer of the same category.
     */
    private static void dumpAllCategories() {
        for (Category category : Category.values()) {
            LoggerItem loggerItem = loggerMap.get(category);
            dump(CategoryType.INTERNAL, category, loggerItem);

            // Memory buffers are flushed only for categories that also have a loggerMap entry, so
            // FMM and LBS memory lines are not flushed here.
            if (loggerItem != null) {
                LoggerItem memoryLoggerItem = memoryMap.get(category);
                dump(CategoryType.MEMORY, category, memoryLoggerItem);
            }
        }
    }

    /**
     * Calls each category's listener in enum order, writing a header to pw before each call when a
     * writer is given; an exception thrown by one listener ends the loop for the remaining
     * categories.
     */
    private static void notifyDump(final DumpType type, PrintWriter pw) {
        try {
            for (Category category : Category.values()) {
                LongLifeLogListener listener = mListeners.get(category);
                if (listener != null) {
                    Log.d(TAG, "notifyDump() : callback to " + category.name());
                    if (pw == null) {
                        listener.onDump(category, type);
                    } else {
                        pw.println("==============onDump() : [" + category.name() + "] dump from " + type.name()
                                + "==============\n");
                        listener.onDump(category, type, pw);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "notifyDump() : " + e.toString());
        }
    }

    /**
     * Writes each non-empty memory buffer with a header, using the same masking as printBuff; it
     * does nothing without a writer.
     */
    private static void printAllMemoryLog(PrintWriter pw) {
        if (pw == null) {
            Log.w(TAG, "printAllMemoryLog() : writer is null");
            return;
        }

        try {
            for (Category key : Category.values()) {
                LoggerItem item = memoryMap.get(key);
                if (item != null && item.getSize() > 0) {
                    pw.println("============== " + key.name() + " memory log "
                            + "==============\n");
                    item.printBuff(pw, false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "notifyDump() : Exception - " + e.toString());
        }
    }

    /**
     * On devices where isSamsungDevice() is false the copy is unconditional; otherwise it depends
     * on shouldLogCopyToExternalStorage.
     */
    private static void copyToSdcardAllCategories(final Context context) {
        if (!SharedCommonUtils.isSamsungDevice() || shouldLogCopyToExternalStorage(context)) {
            for (Category category : Category.values()) {
                LongLifeLogger.copyToSdcard(category);
            }
        }
    }

    /**
     * Returns false for a null context, a null PackageInfo or an installed version at or above the
     * threshold for the running SDK; it returns true when the package is not found, when its
     * version is below the threshold, or when no PackageManager is available.
     */
    public static boolean shouldLogCopyToExternalStorage(final Context context) {
        if (context == null) {
            Log.w(TAG, "shouldLogCopyToExternalStorage() : context is null");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(SAMSUNG_MEMBERS.PACKAGE_NAME, PackageManager.GET_META_DATA);
                if (info == null) {
                    Log.w(TAG, "shouldLogCopyToExternalStorage() : app is not installed");
                    return false;
                }
                // getLongVersionCode exists only from API 28 (P), so older releases read the int
                // versionCode field.
                long version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                        info.getLongVersionCode() : (long) info.versionCode;
                Log.d(TAG, "shouldLogCopyToExternalStorage() : Samsung Members app versionCode = " + version);

                // Each SDK range is compared against its own threshold constant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (version >= SAMSUNG_MEMBERS.VERSION_SHOULD_COPY_UPPER_P) {
                        return false;
                    }
                } else {
                    if (version >= SAMSUNG_MEMBERS.VERSION_SHOULD_COPY_UNDER_P) {
                        return false;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is not an error here; execution falls through to the final
                // return true.
                Log.w(TAG, "shouldLogCopyToExternalStorage() : NameNotFoundException");
            }
        }

        Log.d(TAG, "shouldLogCopyToExternalStorage() : LLL should save external storage");
        return true;
    }

    /**
     * Holds the package name and the two version thresholds used by
     * shouldLogCopyToExternalStorage.
     */
    private abstract static class SAMSUNG_MEMBERS {
        private static final String PACKAGE_NAME = "com.samsung.android.voc";
        private static final int VERSION_SHOULD_COPY_UPPER_P = 360000000;
        private static final int VERSION_SHOULD_COPY_UNDER_P = 247900000;
    }


    /**
     * Mirrors the private dumpstate directory into /data/log/GearLog/.
     */
    private static void copyToInternalStorageLongLifeLog() {
        File originFolder = new File(getInternalPackageLogDirectory());
        File targetFolder = new File(getInternalGearLogDirectory());
        copyToInternalDataLogStorage(originFolder, targetFolder);
    }

    /**
     * Copies every entry of originFolder into targetFolder with a 1 KB buffer, overwriting files
     * of the same name, and sets permissions on the folder and on each copied file.
     */
    private static void copyToInternalDataLogStorage(File originFolder, File targetFolder) {

        try {
            byte[] mBuff = new byte[1024];
            File[] logfileList = originFolder.listFiles();
            if (logfileList == null) {
                Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_PACKAGE_LOG_DIRECTORY is null");
                return;
            }

            // mkdirs is called only inside this log message, so the folder is created here when it
            // is missing.
            if (!targetFolder.exists()) {
                Log.w(TAG, "copyToInternalDataLogStorage() : INTERNAL_GEAR_LOG_DIRECTORY is null." +
                        "make folder = " + targetFolder.mkdirs());
            }

            setFilePermissions(targetFolder);

            // A file that cannot be opened for reading, or whose target cannot be opened, ends the
            // whole loop through the outer catch; a read or write error only skips the rest of
            // that file.
            for (File originFile : logfileList) {
                File targetFile = new File(targetFolder.getAbsolutePath() + File.separator + originFile.getName());
                FileInputStream fis = new FileInputStream(originFile);
                FileOutputStream fos;
                // The input stream is closed here because the finally block below is not reached
                // when the output cannot be opened.
                try {
                    fos = new FileOutputStream(targetFile);
                } catch (IOException e) {
                    fis.close();
                    throw e;
                }
                try {
                    int bytesRead;
                    // read returns -1 at end of file, and the loop also stops on 0.
                    while ((bytesRead = fis.read(mBuff)) > 0) {
                        fos.write(mBuff, 0, bytesRead);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "copyToInternalDataLogStorage() : error write file = " + e);
                } finally {
                    fis.close();
                    fos.close();
                }

                setFilePermissions(targetFile);
            }
        } catch (Exception e) {
            Log.w(TAG, "copyToInternalDataLogStorage() : error move file = " + e);
        }
    }

    /**
     * Makes the file readable by everyone and writable by the owner only; warnings are logged when
     * a call fails or when the file is missing.
     */
    public static void setFilePermissions(File file) {
        if (file.exists()) {
            if (!file.setReadable(true, false)) {
                Log.w(TAG, "setPermissions() : setReadable FAIL");
            }
            if (!file.setWritable(true, true)) {
                Log.w(TAG, "setPermissions() : setWritable FAIL");
            }
            // Directories get execute permission for everyone so other users can enter them, while
            // files get it for the owner only.
            if (!file.setExecutable(true, !file.isDirectory())) {
                Log.w(TAG, "setPermissions() : setWritable FAIL");
            }
        } else {
            Log.w(TAG, "setPermissions() : file not exist");
        }
    }
}
