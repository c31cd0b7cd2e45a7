/*
 * Wraps a map from Integer keys to PhotoData and stores the whole wrapper as one Java-serialized
 * object in the app's private file photo.txt. writeSerializableObject replaces the file's
 * contents, readSerializeObject rebuilds the wrapper from it, and deleteDataSerializableFile
 * removes it. Because PhotoData marks most of its fields transient, entries read back carry only
 * their data version. I/O failures are logged or printed rather than thrown, so callers learn of a
 * failed read only through a null result.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

import android.content.Context;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class PhotoDataSerializable implements Serializable {
    private HashMap<Integer, PhotoData> mPhotoSyncedMap = new HashMap<Integer, PhotoData>();

    public HashMap<Integer, PhotoData> getPhotoSyncedMap() {
        return mPhotoSyncedMap;
    }

    public void setPhotoSyncedMap(HashMap<Integer, PhotoData> photoSyncedMap) {
        this.mPhotoSyncedMap = photoSyncedMap;
    }

    private static final transient String SERIALIZABLE_PHOTO_FILE_NAME = "photo.txt";
    private static final transient String TAG = "PhotoDataSerializable";

    /**
     * MODE_PRIVATE opens the file for overwrite, so each call replaces the previous snapshot; the
     * caller gets no signal if the write fails.
     */
    public static void writeSerializableObject(Context context, PhotoDataSerializable object) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput(SERIALIZABLE_PHOTO_FILE_NAME, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            SAContactB2LogUtil.secI(TAG, "Serializing the Object...");
        } catch (FileNotFoundException e) {
            SAContactB2LogUtil.secE(TAG, "writeSerializableObject : " + e);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream first lets it flush its buffered bytes into fos before
                // fos itself is closed.
                if (oos != null)
                    oos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file does not exist or cannot be read or decoded, so callers must
     * check for null before using the map.
     */
    public static PhotoDataSerializable readSerializeObject(Context context) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        PhotoDataSerializable object = null;
        try {
            fis = context.openFileInput(SERIALIZABLE_PHOTO_FILE_NAME);
            ois = new ObjectInputStream(fis);
            object = (PhotoDataSerializable) ois.readObject();
            SAContactB2LogUtil.I(TAG, "Deserializing the Object stored...");
        } catch (FileNotFoundException e) {
            SAContactB2LogUtil.secE(TAG, "PhotoDataSerializable : " + e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null)
                    ois.close();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    public static void deleteDataSerializableFile(Context context) {
        // Resolves to the same private file that openFileOutput writes, so this removes the stored
        // snapshot; the result of delete is not checked.
        File serializedDataFile = context.getFileStreamPath(SERIALIZABLE_PHOTO_FILE_NAME);
        if (serializedDataFile != null && serializedDataFile.exists()) {
            serializedDataFile.delete();
            SAContactB2LogUtil.I(TAG, "deleteDataSerializableFile() deleting the file");
        } else {
            SAContactB2LogUtil.E(TAG, "deleteDataSerializableFile(), Photo data file not present");
        }
    }
}
