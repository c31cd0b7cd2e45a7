/*
 * Stages byte content as files in a send directory for contact, emergency, profile and log
 * transfers, writing either a plain .dat file or a zip holding one entry, and reads files back
 * into memory. The static send and receive paths are shared by all instances; public methods and
 * constructors fill them in through initialize() before use. A constructor fixes the content, the
 * compression flag and the target file name; makeFile() then creates that file and writes the
 * content, and getPath() and getSizeOfFile() report on it. Static helpers create directories and
 * delete pending files from the send or receive directory, either all of them or by name match.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.samsung.android.hostmanager.HMApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SAContactB2ContactFile {

    private static final String EXTENSION_DAT = ".dat";
    private static final String EXTENSION_ZIP = ".zip";
    private static final String TAG = "SAContactFile";
    /**
     * Fixed target name used by the byte[]-only constructor, so each such instance points at the
     * same file and makeFile replaces it.
     */
    private static final String mFileName = "SAContactFile" + EXTENSION_DAT;
    public static final String DELETE_ALL_FILES = "all";
    /**
     * Subdirectory under the external storage root, used only below API level R.
     */
    private static final String mRootDirectory = "/Android/data/com.samsung.accessory.contacts";
    /**
     * Both paths stay null until initialize() succeeds.
     */
    private static String mFilePathForSend;
    private static String mFilePathForReceive;
    /**
     * Set only on success, so a failed initialize() is retried by the next guarded call.
     */
    private static boolean sIsInitialized;
    /**
     * These prefixes name the generated files and can also be passed as the type to the delete
     * helpers, which match by substring.
     */
    public static final String mJsonFileNameContact = "SAContactJSONFile";
    public static final String mJsonFileNameEmergency = "SAEmergencyJSONFile";
    public static final String mJsonFileProfile = "SAProfileJSONFile";
    public static final String mJsonFileNameLog = "SALogsJSONFile";
    public static final String mReceiveFileNameLog = "SALogsJSONFileUpload";
    public static final String mJsonFileProfileLog = "SAProviderLogsFile";
    /**
     * Not set by the no-arg constructor, so makeFile(), getPath() and getSizeOfFile() need one of
     * the content constructors.
     */
    private File mFile;
    /**
     * Holds the bytes to write, or the bytes loaded by readFile().
     */
    private byte[] mContent;
    private boolean isCompressed = false;

    /**
     * Only makes sure the send directory exists, for instances used through readFile() or the
     * static helpers.
     */
    public SAContactB2ContactFile() {
        if (!sIsInitialized) {
            initialize();
        }
        makeDirectory(mFilePathForSend);
    }

    public SAContactB2ContactFile(byte[] filecontent) {
        if (!sIsInitialized) {
            initialize();
        }
        mContent = filecontent;
        mFile = new File(mFilePathForSend + "/" + mFileName);
    }

    /**
     * The filetype is compared with the contact and emergency names; any other value, null
     * included, falls through to the profile prefix. For example, filetype mJsonFileNameContact
     * with iscompressed true gives SAContactJSONFile<millis>.zip in the send directory.
     */
    public SAContactB2ContactFile(byte[] filecontent, String filetype, boolean iscompressed) {
        if (!sIsInitialized) {
            initialize();
        }
        mContent = filecontent;
        isCompressed = iscompressed;
        if (isCompressed) {
            if (mJsonFileNameContact.equals(filetype)) {
                // The millisecond timestamp keeps names from separate calls apart unless they fall
                // in the same millisecond.
                mFile = new File(mFilePathForSend, mJsonFileNameContact + System.currentTimeMillis() + EXTENSION_ZIP);
            } else if (mJsonFileNameEmergency.equals(filetype)) {
                mFile = new File(mFilePathForSend, mJsonFileNameEmergency + System.currentTimeMillis() + EXTENSION_ZIP);
            } else {
                mFile = new File(mFilePathForSend, mJsonFileProfile + System.currentTimeMillis() + EXTENSION_ZIP);
            }
        } else {
            if (mJsonFileNameContact.equals(filetype)) {
                mFile = new File(mFilePathForSend, mJsonFileNameContact + System.currentTimeMillis() + EXTENSION_DAT);
            } else if (mJsonFileNameEmergency.equals(filetype)) {
                mFile = new File(mFilePathForSend, mJsonFileNameEmergency + System.currentTimeMillis() + EXTENSION_DAT);
            } else {
                mFile = new File(mFilePathForSend, mJsonFileProfile + System.currentTimeMillis() + EXTENSION_DAT);
            }
        }

    }

    /**
     * Log variant: isRequest inserts "_REQUEST" after the timestamp, e.g.
     * SALogsJSONFile<millis>_REQUEST.dat when uncompressed.
     */
    public SAContactB2ContactFile(byte[] filecontent, boolean isRequest, boolean isCompressed) {
        if (!sIsInitialized) {
            initialize();
        }
        mContent = filecontent;
        this.isCompressed = isCompressed;
        if (isCompressed) {
            if (isRequest) {
                mFile = new File(mFilePathForSend, mJsonFileNameLog + System.currentTimeMillis() + "_REQUEST" + EXTENSION_ZIP);
            } else {
                mFile = new File(mFilePathForSend, mJsonFileNameLog + System.currentTimeMillis() + EXTENSION_ZIP);
            }
        } else {
            if (isRequest) {
                mFile = new File(mFilePathForSend, mJsonFileNameLog + System.currentTimeMillis() + "_REQUEST" + EXTENSION_DAT);
            } else {

                mFile = new File(mFilePathForSend, mJsonFileNameLog + System.currentTimeMillis() + EXTENSION_DAT);
            }
        }

    }

    private static void initialize() {

        // From API level R the app-specific external files directory is used; a null context or a
        // null directory is logged and leaves the flag false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Context context = HMApplication.getAppContext();
            if (context != null) {
                Context applicationContext = context.getApplicationContext();
                File dirPath = applicationContext.getExternalFilesDir(null);
                if (dirPath != null) {
                    mFilePathForSend = dirPath.getAbsolutePath() + "/send";
                    mFilePathForReceive = dirPath.getAbsolutePath() + "/receive";
                    sIsInitialized = true;
                } else {
                    SAContactB2LogUtil.E(TAG, "Error while initialize(). ExternalFilesDir is null !");
                }
            } else {
                SAContactB2LogUtil.E(TAG, "Error while initialize(). Application context is null !");
            }
        } else {
            // Below R both paths sit under the external storage root plus mRootDirectory, and this
            // branch always marks initialization done.
            mFilePathForSend = Environment.getExternalStorageDirectory().getAbsolutePath() + mRootDirectory + "/send";
            mFilePathForReceive = Environment.getExternalStorageDirectory().getAbsolutePath() + mRootDirectory + "/receive";
            sIsInitialized = true;
        }
    }

    public boolean makeFile() {
        if (!sIsInitialized) {
            initialize();
        }
        // A failure here is only logged; createNewFile below then reports the problem.
        if (!makeDirectory(mFilePathForSend)) {
            SAContactB2LogUtil.E(TAG, "makeFile() Unable to Create Directory");
        }
        // The old file is removed first, so createNewFile() returning false means the file could
        // not be created, not that it already existed.
        if (mFile.exists()) {
            mFile.delete();
        }

        try {
            if (!mFile.createNewFile()) {
                SAContactB2LogUtil.E(TAG, "createNewFile() is failed");
                return false;
            }
        } catch (IOException e) {
            // After an IOException the write still runs; its exists() check returns false if no
            // file was created.
            e.printStackTrace();
        }

        // The flag set by the constructor picks the zip or the plain writer.
        if (isCompressed) {
            return writeZipFile();
        }
        return writeFile();
    }

    public String getPath() {
        if (!sIsInitialized) {
            initialize();
        }
        return mFile.getAbsolutePath();
    }

    /**
     * Returns true when the content was written. False when there is nothing to write or the
     * write threw.
     */
    private boolean writeFile() {
        if (mFile != null && mFile.exists() && mContent != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mFile);
                String stringMessage = new String(mContent, "UTF8");
                fos.write(stringMessage.getBytes());
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Writes mContent as one zip entry named after the file with .zip replaced by .dat, e.g.
     * SAContactJSONFile123.zip holds SAContactJSONFile123.dat.
     */
    private boolean writeZipFile() {
        if (mFile != null && mFile.exists() && mContent != null) {
            FileOutputStream fos = null;
            ZipOutputStream zipOut = null;
            try {
                fos = new FileOutputStream(mFile);
                zipOut = new ZipOutputStream(fos);
                ZipEntry zEntry = new ZipEntry(mFile.getName().replaceAll(EXTENSION_ZIP, EXTENSION_DAT));
                // The canonical path must start with the send directory, compared
                // case-insensitively; otherwise it returns false before any entry is written.
                if (!mFile.getCanonicalPath().toLowerCase().startsWith(mFilePathForSend.toLowerCase())) {
                    SAContactB2LogUtil.E(TAG, "Directory traversal attack!");
                    return false;
                }
                zipOut.putNextEntry(zEntry);
                zipOut.write(mContent);
                zipOut.closeEntry();
                // Closing the zip stream writes the archive's central directory.
                zipOut.close();
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (zipOut != null) {
                        zipOut.close();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Like writeFile, returns false when an IOException was caught.
            return true;
        }
        return false;
    }

    /**
     * Loads the whole file into mContent. A missing file leaves mContent as it was; an empty file
     * gives a zero-length array; a short read or an IOException sets it to null.
     */
    public void readFile(String filepath) {
        if (!sIsInitialized) {
            initialize();
        }
        File mfile = new File(filepath);
        if (mfile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mfile);
                // Sized from length() cast to int, so the whole file is held in memory. read() is
                // repeated until the buffer is full or the stream ends.
                mContent = new byte[(int) mfile.length()];
                int total = 0;
                int count;
                while (total < mContent.length
                        && (count = fis.read(mContent, total, mContent.length - total)) > 0) {
                    total += count;
                }
                if (mContent.length == 0) {
                    SAContactB2LogUtil.E(TAG, "file is nothing to read");
                } else if (total < mContent.length) {
                    SAContactB2LogUtil.E(TAG, "file is not read completely");
                    mContent = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                mContent = null;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns the internal array itself, which may be null after a failed readFile().
     */
    public byte[] getFileContent() {
        return mContent;
    }

    /**
     * Synchronized on the class, so concurrent callers create directories one at a time. Returns
     * true when the path already exists; otherwise it returns the result of mkdirs(), which also
     * creates missing parents.
     */
    public synchronized static boolean makeDirectory(String dirPath) {
        boolean ret = true;
        File mDir = new File(dirPath);
        if (!mDir.exists()) {
            String mDirParent = mDir.getParent();
            File mDirParentTemp = new File(mDirParent);
            SAContactB2LogUtil.secF(TAG, "makeDirectory() Directory doesn't exist from before. Create one.");
            SAContactB2LogUtil.I(TAG, "makeDirectory() Directory Parent : " + mDirParent + " Is Parent Directory Writable:" + mDirParentTemp.canWrite());
            ret = mDir.mkdirs();
        }
        return ret;
    }

    /**
     * File.length() gives 0 when the file does not exist.
     */
    public long getSizeOfFile() {
        return mFile.length();
    }

    /**
     * Works on the send directory. "all" deletes every entry; any other type deletes entries whose
     * absolute path contains it, e.g. "SALogsJSONFile" matches both SALogsJSONFile123.zip and
     * SALogsJSONFile123_REQUEST.dat. Delete results are not checked.
     */
    public static void deletePendingFiles(String type) {
        if (!sIsInitialized) {
            initialize();
        }
        SAContactB2LogUtil.E(TAG, "deletePendingFiles : " + type);
        File mDir = new File(mFilePathForSend);
        if (mDir.exists() && mDir.listFiles() != null) {
            File[] files = mDir.listFiles();
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (DELETE_ALL_FILES.equals(type)) {
                        SAContactB2LogUtil.I(TAG, "deletePendingFile, name : " + file.getAbsolutePath());
                        file.delete();
                    } else if (file.getAbsolutePath().contains(type)) {
                        file.delete();
                        SAContactB2LogUtil.I(TAG, "deletePendingFile, name : " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Same rules as deletePendingFiles, but for the receive directory.
     */
    public static void deletePendingUploadFiles(String type) {
        if (!sIsInitialized) {
            initialize();
        }
        SAContactB2LogUtil.I(TAG, "deletePendingUploadFiles : " + type);
        File mDir = new File(mFilePathForReceive);
        if (mDir.exists() && mDir.listFiles() != null) {
            File[] files = mDir.listFiles();
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (DELETE_ALL_FILES.equals(type)) {
                        SAContactB2LogUtil.I(TAG, "deletePendingFile, name : " + file.getAbsolutePath());
                        file.delete();
                    } else if (file.getAbsolutePath().contains(type)) {
                        file.delete();
                        SAContactB2LogUtil.I(TAG, "deletePendingFile, name : " + file.getAbsolutePath());
                    }
                }
            }
        }
    }


    /**
     * Returns null if initialization has not succeeded.
     */
    public static String getFilePathForSend() {
        if (!sIsInitialized) {
            initialize();
        }
        return mFilePathForSend;
    }

    /**
     * Returns null if initialization has not succeeded.
     */
    public static String getFilePathForReceive() {
        if (!sIsInitialized) {
            initialize();
        }
        return mFilePathForReceive;
    }

}
