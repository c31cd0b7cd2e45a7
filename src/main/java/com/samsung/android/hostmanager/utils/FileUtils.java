package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * File helpers of the host manager: reading and deleting files, and the files of a folder kept
 * under the app's files folder.
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static boolean isExistedFile(String path) {
        return path != null && new File(path).exists();
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** The names of the files in the folder, or null when it is no folder. */
    public static String[] getFileNameList(String folderPath) {
        File folder = new File(folderPath);
        return folder.isDirectory() ? folder.list() : null;
    }

    /** Deletes the named file of the folder; true when it is gone. */
    public static boolean deleteFileInFolder(String folderPath, String fileName) {
        File file = new File(folderPath, fileName);
        return !file.exists() || file.delete();
    }

    /** Deletes the files of the folder whose names end with the extension. */
    public static void deleteFileExtensionInFolder(String folderPath, String extension) {
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(extension) && !file.delete()) {
                Log.w(TAG, "deleteFileExtensionInFolder() cannot delete " + file.getName());
            }
        }
    }

    /** Deletes the file at the path if there is one; true when no file is left there. */
    public static boolean deleteFileIfExist(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Copies the content behind the uri to the path; true on success. */
    public static boolean copyFilefromUri(Context context, Uri uri, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copyFilefromUri() " + e.toString());
            return false;
        }
    }

    private static File getFolder(Context context, String folderName) {
        File folder = new File(FileEncryptionUtils.getEncryptionContext(context).getFilesDir(), folderName);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create folder " + folder);
            return null;
        }
        return folder;
    }

    /** The file of the folder (under the app's files folder, created when missing), or null. */
    public static File getFileFromDevice(Context context, String folderName, String fileName) {
        File folder = getFolder(context, folderName);
        return folder == null ? null : new File(folder, fileName);
    }

    public static String getFilePathFromDevice(Context context, String folderName, String fileName) {
        File file = getFileFromDevice(context, folderName, fileName);
        return file == null ? null : file.getAbsolutePath();
    }

    /** Deletes the files of the folder under the app's files folder. */
    public static void deleteAllFilesFromFolder(Context context, String folderName) {
        File[] files = new File(FileEncryptionUtils.getEncryptionContext(context).getFilesDir(), folderName).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                Log.w(TAG, "deleteAllFilesFromFolder() cannot delete " + file.getName());
            }
        }
    }
}
