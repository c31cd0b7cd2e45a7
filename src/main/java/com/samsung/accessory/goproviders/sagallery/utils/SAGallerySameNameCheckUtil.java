/*
 * Gives each file sent in a batch a distinct name. Callers record the names already sent with
 * addFileName. checkSameName looks up a new path's file name in that record; if the name is taken,
 * it picks the first free "name_N.ext" and copies the file under that name into a temp folder in
 * app storage, returning the copy's path. The record is static, so every instance shares it until
 * clear is called.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SAGallerySameNameCheckUtil {
    private static final String TAG = SAGallerySameNameCheckUtil.class.getSimpleName();
    private static final String TEMP_DIR_NAME = "/sagallery_resize_image_tmp/";
    /**
     * Shared by all instances; checkSameName only reads it, so callers must add each name they
     * actually send.
     */
    private static ArrayList<String> sendNameList = new ArrayList<>();

    protected static final int COPY_BUFFER_SIZE = 8192;
    Context mContext = null;

    public SAGallerySameNameCheckUtil(Context context) {
        mContext = context;
    }

    public void addFileName(String fileName) {
        sendNameList.add(fileName);
    }

    public void clear() {
        sendNameList.clear();
    }

    /**
     * Example: for "/x/a.jpg" with "a.jpg" and "a_1.jpg" recorded, the loop tries a_1.jpg, then
     * a_2.jpg, which is free, so the file is copied to <files
     * dir>/sagallery_resize_image_tmp/a_2.jpg.
     */
    public String checkSameName(String filePath) {
        String changedFilePath = filePath;
        // Takes everything after the last slash; a path with no slash yields the whole string.
        String fileName = changedFilePath.substring(changedFilePath.lastIndexOf("/") + 1, changedFilePath.length());

        if (fileName.lastIndexOf(".") < 0) {
            // abnormal file, just send file with original one
            return changedFilePath;
        }
        int n = 1;
        // Splits at the last dot, so "a.b.jpg" keeps ".jpg" as its extension and is numbered as
        // "a.b_1.jpg".
        String fileNameWoExt = fileName.substring(0, fileName.lastIndexOf("."));
        String fileNameOnlyExt = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        String checkName = fileName;

        // n counts up from 1 until a candidate is unused; the bare original name is only tried
        // once, first.
        while (sendNameList.contains(checkName)) {
            checkName = fileNameWoExt + "_" + n + fileNameOnlyExt;
            n++;
        }

        if (checkName.equals(fileName)) {
            // file name is unique. send file with original one
            return changedFilePath;
        } else {
            // file name is on redundancy. change file name and send it.
            String dstPath = mContext.getFilesDir().toString() + TEMP_DIR_NAME + checkName;
            // Returns the copy's path, or the original path if the copy fails.
            return copy(changedFilePath, dstPath);

        }
    }

    /**
     * Copies src to dst, creating dst's folder first and overwriting any file already there;
     * returns dst on success.
     */
    private String copy(String src, String dst) {
        String dstDir = dst.substring(0, dst.lastIndexOf("/"));
        File dirEntry = new File(dstDir);
        if (!dirEntry.exists()) {
            dirEntry.mkdirs();
        }
        File source = new File(src);
        File destination = new File(dst);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(destination);
            byte[] buffer = new byte[COPY_BUFFER_SIZE];
            int eachSec = 0;
            // read returns how many bytes it filled, so only that many are written; -1 marks end
            // of file.
            while ((eachSec = fis.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, eachSec);
            }

            fos.flush();
            return dst;
        } catch (IOException error) {
            Log.e(TAG, "IOException:" + error.toString());
            // Removes a partly written copy so no truncated file is left under the new name, then
            // falls back to the source path.
            if (destination.exists() == true) {

                if (destination.delete() == false) {
                    Log.e(TAG, "copy : delete dst file is failed in exception");
                }
            }

            return src;

        } finally {

            // Both streams are closed whether or not the copy succeeded; a failure to close is
            // only printed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
