/*
 * File helpers for recursive deletion, reading a file into one string, finding a file from a list
 * of extensions, extracting a zip archive into a directory, and gzip-compressing a string. Every
 * method except compress is static synchronized, so those calls are serialized on the FileIOUtil
 * class lock; the lock is reentrant, so nested calls such as readFile(String) into readFile(File)
 * proceed. unzip iterates the archive entries and passes each name to unZip. unZip checks the
 * resolved path, creates parent directories and writes the entry's bytes. The first failing entry
 * ends extraction, and files already written stay on disk.
 */
package com.samsung.android.sdk.smp.common;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileIOUtil {
    private static final String TAG = FileIOUtil.class.getSimpleName();

    /**
     * A null path returns false, and a path that does not exist returns true. Children are deleted
     * depth-first, and a failure is recorded without stopping the loop. For a plain file,
     * listFiles returns null, so only f.delete() runs.
     */
    synchronized public static boolean deleteFiles(String dir) {
        if (dir == null) {
            return false;
        }
        File f = new File(dir);
        if (!f.exists()) {
            return true;
        }
        File[] files = f.listFiles();
        boolean ret = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    boolean r = deleteFiles(file.getAbsolutePath());
                    if (!r) {
                        ret = false;
                    }
                } else {
                    boolean r = file.delete();
                    if (!r) {
                        ret = false;
                    }
                }
            }
        }
        // f.delete() is evaluated first, so the root deletion is attempted even after a child
        // failed. It then fails anyway, because the directory is not empty.
        return f.delete() && ret;
    }

    synchronized static String readFile(File inputFile) throws IOException {
        FileInputStream inputStream = new FileInputStream(inputFile);
        StringBuilder inputStringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine strips line terminators and nothing re-adds them, so a file holding "a\nb"
            // reads as "ab". The bytes are decoded with the platform default charset.
            while ((line = bufferedReader.readLine()) != null) {
                inputStringBuilder.append(line);
            }
        } finally {
            // Closing the underlying stream in finally releases the file even when reading throws.
            inputStream.close();
        }
        return inputStringBuilder.toString();
    }

    synchronized public static String readFile(String fileName) throws IOException {
        File file = null;
        // A null name passes a null File to FileInputStream, which throws NullPointerException.
        if (fileName != null) {
            file = new File(fileName);
        }
        return readFile(file);
    }

    synchronized public static String findCertainExtension(String targetDir, String fileName,
                                                           String[] extensions) {
        // Extensions are tried in array order and the first existing file wins. For example, dir
        // "/d", name "bg" and {"png", "jpg"} give "/d/bg.png" if that file exists, else
        // "/d/bg.jpg", else null.
        for (String ex : extensions) {
            File found = new File(targetDir + "/" + fileName + "." + ex);
            if (found.exists()) {
                return targetDir + "/" + fileName + "." + ex;
            }
        }
        return null;
    }

    synchronized public static boolean unzip(String fileDir, String zipFileName, String UnzipFileDir) {

        if (TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(zipFileName) || TextUtils.isEmpty(
                UnzipFileDir)) {
            SmpLog.e(TAG, "unzip fail. invalid params");
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(fileDir + "/" + zipFileName));
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // An early return here still closes the ZipFile through the finally block.
                if (!unZip(zipFile, entry.getName(), UnzipFileDir)) {
                    return false;
                }
            }
            SmpLog.d(TAG, "unzip success (" + fileDir + "/" + zipFileName + ")");
            return true;
        } catch (Exception e) {
            SmpLog.e(TAG, "unzip fail. " + e.toString());
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    synchronized private static boolean unZip(ZipFile mZipFile, String src, String dst) {
        InputStream is = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            // reject entries that would resolve outside the destination directory
            File target = new File(dst + "/" + src);
            // The canonical entry path must start with the canonical destination plus a separator.
            // With dst "/data/x", entry "../y" resolves to "/data/y" and is rejected. The trailing
            // separator also rejects a sibling such as "/data/xy".
            if (!target.getCanonicalPath().startsWith(new File(dst).getCanonicalPath() + File.separator)) {
                SmpLog.w(TAG, "unzip fail. invalid entry path:" + src);
                return false;
            }

            // read file path
            int idx = src.lastIndexOf('/');
            if (idx != -1) {
                String dirs = src.substring(0, idx);
                File file = new File(dst + "/" + dirs);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        SmpLog.w(TAG, "unzip fail. cannot make directory:" + dst + "/" + dirs);
                        return false;
                    }
                }
            }

            // read source file
            if (idx + 1 != src.length()) {
                ZipEntry entry = mZipFile.getEntry(src);
                if (entry != null) {
                    is = mZipFile.getInputStream(entry);
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int nNum;
                    // The whole entry is buffered in memory in 1024-byte reads and then written
                    // with a single call.
                    while ((nNum = is.read(buffer)) > 0) {
                        baos.write(buffer, 0, nNum);
                    }
                    final byte[] result = baos.toByteArray();

                    // write dst file
                    fos = new FileOutputStream(dst + "/" + src);
                    fos.write(result);
                }
            }
            return true;
        } catch (Exception e) {
            SmpLog.e(TAG, "unzip fail. " + e.toString());
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(new BufferedOutputStream(obj));
        // getBytes uses the platform default charset.
        gzip.write(str.getBytes());
        gzip.finish();
        // finish writes the gzip trailer and close flushes the BufferedOutputStream into obj.
        // Reading obj before that would miss bytes still held in the buffer.
        gzip.close();
        return obj.toByteArray();
    }
}
