/*
 * Copies each known database file from the encryption context's database location into a GearLog
 * folder under external storage. A static EnumMap ties every Category to a DatabaseItem holding
 * one file name. copyToSdCardAllDatabase walks the categories and asks each item to copy its own
 * file. Failures are printed and never thrown to the caller.
 */
package com.samsung.android.hostmanager.database;

import android.content.Context;
import android.os.Environment;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.EnumMap;
import java.util.Map;

public class DatabaseHelper {
    public static final String TAG = DatabaseHelper.class.getSimpleName();

    public enum Category {
        CM_BASIC,
        CM_AUTO_SWITCH,
    }

    /**
     * Filled once by the static block below, so both categories have an entry before any copy
     * runs; an EnumMap iterates and looks up by enum ordinal.
     */
    private static Map<Category, DatabaseItem> mDatabaseItemMap = new EnumMap<Category, DatabaseItem>(Category.class);

    static {
        mDatabaseItemMap.put(Category.CM_BASIC, new DatabaseItem("basic_connection.db"));
        mDatabaseItemMap.put(Category.CM_AUTO_SWITCH, new DatabaseItem("auto_switch.db"));
    }

    DatabaseHelper() {
    }

    /**
     * Goes through the categories in declaration order (basic, then auto switch), so the basic
     * database is copied first; one failing copy does not stop the next.
     */
    public static void copyToSdCardAllDatabase(Context context) {
        for (Category category : Category.values()) {
            copyToSdcard(context, category);
        }
    }

    private static void copyToSdcard(Context context, Category category) {
        // A category with no map entry gets null here and is skipped rather than throwing.
        DatabaseItem databaseItem = mDatabaseItemMap.get(category);
        if (databaseItem != null) {
            databaseItem.copyToSdcard(context);
        }
    }

    /**
     * One instance per database file; its copy method is synchronized on the instance, so two
     * threads copying the same database take turns instead of writing the target together.
     */
    private static class DatabaseItem {
        private String mFileName = null;

        DatabaseItem() {
        }

        DatabaseItem(String databaseName) {
            mFileName = databaseName;
        }


        /**
         * The target path is external root + GEARLOG_FOLDER_NAME + file name, e.g.
         * "basic_connection.db" becomes <external root>/log/GearLog/basic_connection.db.
         * FileOutputStream truncates an existing target, so each call replaces the earlier copy.
         */
        private synchronized void copyToSdcard(Context context) {

            String fileLogDir = Environment.getExternalStorageDirectory().toString() + GEARLOG_FOLDER_NAME;
            File fileDir = new File(fileLogDir);
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream below throws IOException, which is caught.
            fileDir.mkdirs();

            String filePath = fileLogDir + mFileName;
            File logfile = new File(filePath);
            if (logfile == null) {
                return;
            }

            FileChannel source = null;
            FileChannel destination = null;
            File database = FileEncryptionUtils.getEncryptionContext(context).getDatabasePath(mFileName);
            DLog.d(TAG, "copyToSdcard - getDatabasePath : " + database.getPath());

            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(database);
                outputStream = new FileOutputStream(logfile);
                source = inputStream.getChannel();
                destination = outputStream.getChannel();
                // Copies bytes from offset 0 up to the source size read at this moment.
                source.transferTo(0, source.size(), destination);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Starts and ends with a slash so it joins directly between the storage root string and the
     * file name.
     */
    private static final String GEARLOG_FOLDER_NAME = "/log/GearLog/";
}
