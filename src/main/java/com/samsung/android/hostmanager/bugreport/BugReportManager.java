/*
 * Collects diagnostics for a bug report and hands them to a mail app. On devices where
 * isSamsungDevice returns false, init installs CustomExceptionHandler and stores the context and a
 * Handler in static fields. That handler writes each uncaught crash as a timestamped .stacktrace
 * file under LOG_DIR before the previous handler runs. sendReport broadcasts a log-backup request,
 * writes the device-information file on the Handler's thread, waits briefly, then gathers crash
 * files and fixed log paths into a SEND_MULTIPLE chooser. init must have run before sendReport,
 * which uses the stored Handler.
 */
package com.samsung.android.hostmanager.bugreport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BugReportManager {
    private static final String CRASHES_EXT = ".stacktrace";
    private static final String INFO_FILE = "device-information.log";
    /**
     * Ends with a separator so file names can be appended directly, and is computed once when the
     * class loads.
     */
    private static final String LOG_DIR = (Environment.getExternalStorageDirectory().toString() + "/log/GearLog/");
    private static final String TAG = "BugReportManager";
    /**
     * Set only by init; getTitle falls back to a placeholder text while it is null.
     */
    private static Context mContext = null;
    /**
     * Bound to the looper of the thread that called init; sendReport uses it to run DeviceInfoTask
     * on that thread.
     */
    private static Handler mDeviceInformHandler = null;

    /**
     * Wraps makeDeviceInformationFile so it can be posted to mDeviceInformHandler.
     */
    static class DeviceInfoTask implements Runnable {
        DeviceInfoTask() {
        }

        public void run() {
            BugReportManager.makeDeviceInformationFile();
        }
    }

    /**
     * Writes each uncaught throwable's stack trace to a file in localPath. It then passes the
     * throwable on to the handler that was the default when this one was built.
     */
    public static class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler defaultHandler;
        private String localPath = null;
        private Context mContext = null;

        public CustomExceptionHandler(Context context, String path) {
            this.mContext = context;
            this.localPath = path;
            // mkdirs also returns false when the directory already exists, so the logged flag does
            // not show failure on its own.
            boolean isCreated = new File(path).mkdirs();
            Log.e(BugReportManager.TAG, "path [" + path + "] was created [" + isCreated + "]");
            // Captured before init installs this instance, so the chain goes to the earlier
            // handler and not back to itself.
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        public void uncaughtException(Thread t, Throwable e) {
            Log.e(BugReportManager.TAG, "uncaughtException starts");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            String trace = result.toString();
            printWriter.close();
            // Names have one-second resolution, and FileWriter without append replaces an existing
            // file. Two crashes in the same second therefore leave only the later trace.
            String filename2 = dateFormat.format(new Date()) + BugReportManager.CRASHES_EXT;
            Log.e(BugReportManager.TAG, "uncaughtException filename[" + filename2 + "]");
            if (this.localPath != null) {
                writeToFile(trace, filename2);
            }
            // The trace is written first because the previous default handler normally ends the
            // process.
            this.defaultHandler.uncaughtException(t, e);
            Log.e(BugReportManager.TAG, "uncaughtException ends");
        }

        private void writeToFile(String trace, String filename) {
            BufferedWriter bos = null;
            try {
                // localPath must end with a separator, as LOG_DIR does. Write errors are only
                // printed, so the chain in uncaughtException still runs.
                bos = new BufferedWriter(new FileWriter(this.localPath + filename));
                bos.write(trace);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public static void init(Context context) {
        if (!SharedCommonUtils.isSamsungDevice()) {
            // Keeps an already installed instance instead of wrapping it again. The Handler and
            // context below are refreshed either way.
            if (Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler) {
                Log.d(TAG, "CustomExceptionHandler was not setted");
            } else {
                Log.d(TAG, "CustomExceptionHandler setted");
                CustomExceptionHandler defaultHandler = new CustomExceptionHandler(context, LOG_DIR);
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            }
            // new Handler() uses the calling thread's Looper, so init must be called on a thread
            // that has one, such as the main thread.
            mDeviceInformHandler = new Handler();
            mContext = context;
        }
    }

    public static void sendReport(Context activityContext) {
        Log.d(TAG, "sendReport starts");
        Intent logIntent = new Intent("com.samsung.android.plugin.BACKUP_LOG");
        BroadcastHelper.sendBroadcast(activityContext, logIntent);
        DeviceInfoTask task = new DeviceInfoTask();
        // On the Handler's own thread the task runs inline, because a posted task would only run
        // after this method returns, too late for the file list.
        if (mDeviceInformHandler.getLooper() == Looper.myLooper()) {
            task.run();
        } else {
            mDeviceInformHandler.post(task);
        }
        // The short pause gives the device-information task, when posted, and the backup broadcast
        // time to write files before the file list is built. Files written later are not attached.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Several attachments need SEND_MULTIPLE with an ArrayList of Uris in EXTRA_STREAM.
        Intent sharingIntent = new Intent("android.intent.action.SEND_MULTIPLE");
        sharingIntent.putExtra("android.intent.extra.EMAIL", new String[]{"crashlogs@support.example"});
        sharingIntent.putExtra("android.intent.extra.TEXT", "Please check attached log files");
        sharingIntent.putExtra("android.intent.extra.SUBJECT", "Log files");
        ArrayList<Uri> uris = new ArrayList();
        for (String filePath : getFileList()) {
            uris.add(Uri.fromFile(new File(filePath)));
        }
        Log.d(TAG, "sendReport uris: " + uris);
        sharingIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        sharingIntent.setType("message/rfc822");
        Intent openInChooser = Intent.createChooser(sharingIntent, "Choose application:");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start the
        // chooser.
        openInChooser.addFlags(268435456);
        activityContext.startActivity(openInChooser);
        Log.d(TAG, "sendReport ends");
    }

    /**
     * Returns crash files first, in the order listFiles gives, then each fixed path that exists.
     * Missing fixed files are only logged.
     */
    private static List<String> getFileList() {
        String STORAGE_PATH = Environment.getExternalStorageDirectory().toString();
        List<String> retList = new ArrayList();
        String[] filePaths = new String[]{STORAGE_PATH + "/log/GearLog/dumpState-CM.log", STORAGE_PATH + "/log/GearLog/dumpState-HM.log", STORAGE_PATH + "/log/GearLog/dumpState-NS.log", STORAGE_PATH + "/log/GearLog/dumpState-thinUHM.log", STORAGE_PATH + "/log/GearLog/dumpState-PM.log", STORAGE_PATH + "/log/GearLog/" + INFO_FILE, STORAGE_PATH + "/Android/SAPLog/dumpState-SAP.log", STORAGE_PATH + "/Android/SASystemProvidersLog/dumpState-SASystemProviders.log"};
        File[] files = new File(LOG_DIR).listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The name is lowercased before matching, so files ending in .STACKTRACE are
                // picked up too.
                return name.toLowerCase().endsWith(BugReportManager.CRASHES_EXT);
            }
        });
        // listFiles returns null when LOG_DIR is missing or unreadable, and then no crash files
        // are added.
        if (files != null) {
            for (File file : files) {
                retList.add(file.getAbsolutePath());
            }
        }
        for (String filePath : filePaths) {
            if (new File(filePath).exists()) {
                retList.add(filePath);
            } else {
                Log.d(TAG, "getFileList()::file [" + filePath + "] is not exist");
            }
        }
        return retList;
    }

    private static String getTitle() {
        // Without init the info file is still written, holding only this text.
        if (mContext == null) {
            return "mContext is null";
        }
        PackageInfo info = null;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            info = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup prints null for version and package instead of aborting. The two
        // memory figures are in bytes.
        return "" + "Version : " + (info == null ? "null" : info.versionName) + "\n" + "Package : " + (info == null ? "null" : info.packageName) + "\n" + "Phone Model : " + Build.MODEL + "\n" + "Android Version : " + Build.VERSION.RELEASE + "\n" + "Board : " + Build.BOARD + "\n" + "Brand : " + Build.BRAND + "\n" + "Device : " + Build.DEVICE + "\n" + "Display : " + Build.DISPLAY + "\n" + "Finger Print : " + Build.FINGERPRINT + "\n" + "Host : " + Build.HOST + "\n" + "ID : " + Build.ID + "\n" + "Model : " + Build.MODEL + "\n" + "Product : " + Build.PRODUCT + "\n" + "Tags : " + Build.TAGS + "\n" + "Time : " + Build.TIME + "\n" + "Type : " + Build.TYPE + "\n" + "User : " + Build.USER + "\n" + "Total Internal memory : " + getTotalInternalMemorySize() + "\n" + "Available Internal memory : " + getAvailableInternalMemorySize() + "\n";
    }

    private static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are widened to long before multiplying: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, above the int maximum of 2,147,483,647.
        return ((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize());
    }

    private static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Uses the same widening as above, with the total block count instead of the available
        // one.
        return ((long) stat.getBlockCount()) * ((long) stat.getBlockSize());
    }

    private static void makeDeviceInformationFile() {
        BufferedWriter bos = null;
        Log.e(TAG, "makeDeviceInformationFile starts");
        try {
            // Overwrites the info file each time. If LOG_DIR does not exist, the FileWriter
            // constructor throws, the exception is caught and printed, and no file is produced.
            bos = new BufferedWriter(new FileWriter(LOG_DIR + INFO_FILE));
            bos.write(getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } finally {
                    // Close even when flushing failed
                    try {
                        bos.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        Log.e(TAG, "makeDeviceInformationFile ends");
    }
}
