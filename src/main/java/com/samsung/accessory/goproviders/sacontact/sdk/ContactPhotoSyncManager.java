/*
 * Reads contact photo rows from the contacts provider and picks which ones to return. It also
 * fetches full-size photos for a raw contact or the profile, resizing non-GIF images to the
 * requested size. getPhotoData compares each row's DATA_VERSION with a map of versions already
 * returned; the map is loaded from a serialized file in the constructor and written back after a
 * query that added entries, so later calls with sendChangedPhotoOnly set skip unchanged photos.
 * Profile photo lookups switch to a separate profile provider when the metadata version read in
 * the constructor is at least 1.1 and an account of the looked-up type exists. resetPhotoData
 * deletes the stored file, but a live instance keeps its in-memory map.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.PhotoData;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.PhotoDataSerializable;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactPhotoSyncManager {
    private static final String TAG = "ContactPhotoSyncManager";

    private Context mContext;
    private final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
    /**
     * Columns read per row in getPhotoData; Photo.PHOTO is read as a blob and DATA_VERSION drives
     * the changed-photo check.
     */
    String[] mProjection = {Data.RAW_CONTACT_ID,
            Data.MIMETYPE,
            Photo.PHOTO,
            Data.DATA_VERSION};
    /**
     * When true, getPhotoData returns only rows whose data version differs from the stored map;
     * when false it returns every row.
     */
    private boolean sendChangedPhotoOnly;
    /**
     * Keyed by raw contact id; each value is a clone of the last PhotoData returned for that id,
     * and the map is persisted through PhotoDataSerializable.
     */
    HashMap<Integer, PhotoData> mPhotoSyncedMap;
    /**
     * Set once in the constructor, from package metadata, or 0 when the package or its metadata is
     * absent; compared against 1.1 in isSAProfileProviderSupported.
     */
    private final float SAProviderVersion;

    public ContactPhotoSyncManager(Context context, boolean sendPhotoType) {
        sendChangedPhotoOnly = sendPhotoType;
        SAContactB2LogUtil.I(TAG, "ContactPhotoSyncManager constructor: sendChangedPhotoOnly->" + sendChangedPhotoOnly);
        mContext = context;
        // Loads the stored version map before any query, so the first getPhotoData call already
        // filters against earlier runs.
        readDataVersionHashMap();
        ApplicationInfo applicationInfo = null;
        try {
            // A NameNotFoundException leaves applicationInfo null, which makes the version 0
            // below.
            applicationInfo = mContext.getPackageManager().getApplicationInfo("com.osp.app.signin", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        if (applicationInfo != null && applicationInfo.metaData != null) {
            SAProviderVersion = applicationInfo.metaData.getFloat("ProfileProviderVersion", 0);
        } else {
            SAProviderVersion = 0;
        }
    }

    public boolean isSendChangedPhotoOnly() {
        return sendChangedPhotoOnly;
    }

    public void setSendChangedPhotoOnly(boolean sendChangedPhotoOnly) {
        SAContactB2LogUtil.I(TAG, "setSendChangedPhotoOnly->" + sendChangedPhotoOnly);
        this.sendChangedPhotoOnly = sendChangedPhotoOnly;
    }

    /**
     * Runs the caller's selection against the Data table, so the selection decides which rows and
     * mime types are seen. Returns one PhotoData copy per row that needs sending. Any exception
     * ends the loop and is logged, and the rows collected so far are still returned.
     */
    public ArrayList<PhotoData> getPhotoData(String selection, String[] selectionArgs) {
        ArrayList<PhotoData> photoDataArrayList = new ArrayList<>();
        SAContactB2LogUtil.I(TAG, "getPhotoData");
        try (Cursor cursor = mContext.getContentResolver().query(DATA_URI, mProjection, selection, selectionArgs, null)) {
            if (cursor != null) {
                SAContactB2LogUtil.I(TAG, "cursor count:  " + cursor.getCount());
                // A single instance is refilled for each row; the map and the list get clones, so
                // later rows never change entries already stored.
                PhotoData mPhotoData = new PhotoData();
                boolean sendHashMapUpdate = false;
                boolean sendEntryFlag;
                while (cursor.moveToNext()) {
                    int dataVersionColumn = cursor.getInt(cursor.getColumnIndexOrThrow(Data.DATA_VERSION));

                    // The id is read as a string and parsed; a non-numeric value throws and is
                    // caught below, stopping the scan.
                    int rawContactId = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID)));

                    sendEntryFlag = false;

                    if (sendChangedPhotoOnly) {
                        if (mPhotoSyncedMap.containsKey(rawContactId)) {
                            SAContactB2LogUtil.secI(TAG, "Raw_Contact_Id: " + rawContactId + ", data_Version: " + dataVersionColumn + "- map value-->" + "+" + mPhotoSyncedMap.get(rawContactId).getDataVersion());
                            PhotoData checkMapDataVersion = mPhotoSyncedMap.get(rawContactId);

                            // A missing value or any version mismatch marks the row for sending.
                            // For example, a stored version of 3 with a row version of 4 is sent,
                            // while 3 against 3 is skipped.
                            if (checkMapDataVersion == null || checkMapDataVersion.getDataVersion() != dataVersionColumn) {
                                sendEntryFlag = true;
                            }

                        } else {
                            sendEntryFlag = true;
                            SAContactB2LogUtil.W(TAG, "New photo image for raw_contact_id: " + rawContactId);
                        }
                    } else {
                        // With filtering off, every row is sent; the map is still updated in
                        // memory but not written to the file.
                        sendEntryFlag = true;
                        SAContactB2LogUtil.W(TAG, "New photo image for raw_contact_id: " + rawContactId);
                    }
                    if (sendEntryFlag) {
                        SAContactB2LogUtil.I(TAG, "Photo sync required Raw_Contact_Id: " + rawContactId + ", current data version: " + dataVersionColumn);
                        mPhotoData.setMimetype(cursor.getString(cursor.getColumnIndexOrThrow(Data.MIMETYPE)));
                        mPhotoData.setRawContactId(cursor.getString(cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID)));

                        // Uses getColumnIndex rather than the throwing variant, unlike the other
                        // columns.
                        mPhotoData.setData15(cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO)));
                        mPhotoData.setDataVersion(dataVersionColumn);

                        mPhotoSyncedMap.put(rawContactId, mPhotoData.clone());
                        sendHashMapUpdate = true;
                        photoDataArrayList.add(mPhotoData.clone());
                    }
                }
                // The file is rewritten only in filtering mode and only when at least one entry
                // changed, so an unchanged query costs no write.
                if(sendChangedPhotoOnly && sendHashMapUpdate) {
                    updateDataVersionHashMap();
                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error: " + e.getMessage(), e);
        }

        return photoDataArrayList;
    }

    /**
     * A missing serialized object or a null map leaves an empty map, so every photo then counts as
     * new.
     */
    private void readDataVersionHashMap() {
        PhotoDataSerializable readObj = PhotoDataSerializable.readSerializeObject(mContext);
        SAContactB2LogUtil.I(TAG, "readDataVersionHashMap");
        if (readObj != null) {
            mPhotoSyncedMap = readObj.getPhotoSyncedMap();
        }
        if (mPhotoSyncedMap == null) {
            mPhotoSyncedMap = new HashMap<>();
        }
    }

    private void updateDataVersionHashMap() {
        PhotoDataSerializable photoDataSerializable = new PhotoDataSerializable();
        photoDataSerializable.setPhotoSyncedMap(mPhotoSyncedMap);
        PhotoDataSerializable.writeSerializableObject(mContext, photoDataSerializable);
    }

    /**
     * Only the file is deleted; instances already built keep their loaded map until they are
     * recreated.
     */
    public static void resetPhotoData(Context context) {
        SAContactB2LogUtil.secI(TAG, "resetPhotoData");
        PhotoDataSerializable.deleteDataSerializableFile(context);
    }

    private boolean isSAProfileProviderSupported() {
        SAContactB2LogUtil.I(TAG, "isSAProfileProviderSupported : " + SAProviderVersion + " " + (SAProviderVersion >= 1.1f));
        // For example, a metadata value of 1.0 or the default 0 gives false, and 1.1 or above
        // gives true.
        return SAProviderVersion >= 1.1f;
    }

    /**
     * Returns true when at least one photo row for the raw contact has a non-null PHOTO_FILE_ID.
     * Profile ids are queried through the profile data path instead of the regular Data table, and
     * a null cursor gives false.
     */
    public boolean hasHighDefinitionPhoto(long rawContactId) {
        Uri photoUri;
        boolean isProfile = ContactsContract.isProfileId(rawContactId);
        SAContactB2LogUtil.secI(TAG, "hasHighDefinitionPhoto - isProfile : " + isProfile);

        if (isProfile) {
            photoUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "profile/data");
        } else {
            photoUri = ContactsContract.Data.CONTENT_URI;
        }

        String[] projection = {Photo._ID};
        String photoSelection = ContactsContract.Contacts.Photo.RAW_CONTACT_ID + "=?AND " + Photo.PHOTO_FILE_ID + " IS NOT NULL";
        String[] photoSelectionArgs = {String.valueOf(rawContactId)};
        Cursor cursor = mContext.getContentResolver().query(photoUri, projection, photoSelection, photoSelectionArgs, null);
        boolean returnValue = null != cursor && (cursor.getCount() != 0);
        SAContactB2LogUtil.I(TAG, "hasHighDefinitionPhoto returnValue : " + returnValue);
        if (null != cursor) {
            cursor.close();
        }

        return returnValue;
    }

    public boolean hasHighDefinitionPhotoForProfile(long rawContactId) {
        AccountManager am = AccountManager.get(mContext.getApplicationContext());
        final Account[] account = am.getAccountsByType("com.osp.app.signin");
        // rawContactId is used only in the fallback branch; the profile provider query takes no
        // id.
        if (isSAProfileProviderSupported() && account.length > 0) {
            return hasHighDefinitionPhotoSAProfile();
        } else {
            return hasHighDefinitionPhoto(rawContactId);
        }
    }

    /**
     * True when the profile provider returns any row with a non-null contact_photo_blob; any
     * exception is logged and the result stays false.
     */
    private boolean hasHighDefinitionPhotoSAProfile() {
        Cursor cursor = null;
        boolean returnValue = false;
        try {
            cursor = mContext.getContentResolver().query(SAProfileLoader.PROFILE_SINGLE_URI, new String[]{Photo._ID},
                    "contact_photo_blob IS NOT NULL", null, null);

            if (cursor != null) {
                returnValue = cursor.getCount() != 0;
            }

            SAContactB2LogUtil.I(TAG, "hasHighDefinitionPhotoSAProfile returnValue : " + returnValue);
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "getSingleProfileData : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Scales to exactly maxWidth x maxHeight without keeping the aspect ratio, then re-encodes as
     * JPEG at quality 100. Returns null when decodeByteArray cannot decode the data.
     */
    private byte[] getCompressedImageBytes(byte[] photoData, int maxWidth, int maxHeight) {
        byte[] photoBytes;
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
        if (originalBitmap == null) {
            return null;
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, maxWidth, maxHeight, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        photoBytes = stream.toByteArray();

        return photoBytes;
    }

    /**
     * The caller's isProfile flag, not the id, chooses the profile path, and rawContactId is
     * ignored for profiles. Returns null when no descriptor opens, the stream is empty, the image
     * cannot be decoded, or a file or IO error is caught.
     */
    public byte[] getHighDefinitionPhoto(long rawContactId, int maxWidth, int maxHeight, boolean isProfile) {
        AccountManager am = AccountManager.get(mContext.getApplicationContext());
        final Account[] accountList = am.getAccountsByType("com.osp.app.signin");

        byte[] photoByte = null;
        try {
            Uri photoUri;
            if (isProfile) {
                // With the profile provider supported and an account present, the result comes
                // wholly from that provider and the contacts display photo is not read.
                if (isSAProfileProviderSupported() && accountList.length > 0) {
                    photoByte = getHighDefinitionPhotoForSAProfile(maxWidth, maxHeight);
                    return photoByte;
                }
                photoUri = Uri.withAppendedPath(
                        ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            } else {
                photoUri = Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                        ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            }
            ContentResolver contentResolver = mContext.getContentResolver();

            AssetFileDescriptor fd = null;
            if (contentResolver != null) {
                fd = contentResolver.openAssetFileDescriptor(photoUri, "r");
            }

            if (null == fd) {
                return null;
            }
            // Copies the whole descriptor into memory in 16 KB chunks until read returns -1.
            byte[] buf = new byte[16384];
            FileInputStream inputStream = fd.createInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                int byteRead;

                while ((byteRead = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, byteRead);
                }

                byte[] readBytes = outputStream.toByteArray();
                if (readBytes != null && readBytes.length > 0) {
                    // GIF data is returned exactly as read, without scaling; other formats are
                    // decoded, scaled to maxWidth by maxHeight and re-encoded as JPEG.
                    if (!isAGIFImage(readBytes)) {
                        photoByte = getCompressedImageBytes(readBytes, maxWidth, maxHeight);
                    } else {
                        photoByte = readBytes;
                    }
                }

            } finally {
                // Closes both the stream and the descriptor even when reading throws, before the
                // outer catch logs the error.
                inputStream.close();
                fd.close();
            }

        } catch (FileNotFoundException e) {
            SAContactB2LogUtil.W(TAG, "getHighDefinitionPhoto->FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            SAContactB2LogUtil.E(TAG, "getHighDefinitionPhoto->IOException");
            e.printStackTrace();
        }

        return photoByte;
    }

    /**
     * Reads contact_photo_blob from the first row only, applying the same GIF-or-resize rule as
     * the display photo path; errors are logged and give null.
     */
    private byte[] getHighDefinitionPhotoForSAProfile(int maxPhotoWidth, int maxPhotoHeight) {
        Cursor cursor = null;
        byte[] photoByte = null;
        try {
            cursor = mContext.getContentResolver().query(SAProfileLoader.PROFILE_SINGLE_URI, new String[]{"contact_photo_blob"}, null, null, null);
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("contact_photo_blob"));
                if (blob != null && blob.length > 0) {
                    if (!isAGIFImage(blob)) {
                        photoByte = getCompressedImageBytes(blob, maxPhotoWidth, maxPhotoHeight);
                    } else {
                        photoByte = blob;
                    }
                }
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "getHighDefinitionPhotoSAProfile : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoByte;
    }

    /**
     * True when the first three bytes, read as text, equal GIF ignoring case; arrays shorter than
     * three bytes give false, so they go through the resize path.
     */
    private boolean isAGIFImage(byte[] photoByte) {
        boolean skipCompressing = false;

        if (photoByte.length >= 3) {
            // Decodes the three header bytes with the platform default charset before the
            // comparison.
            String strImageFormat = new String(photoByte, 0, 3);
            if (!TextUtils.isEmpty(strImageFormat) && "GIF".equalsIgnoreCase(strImageFormat)) {
                skipCompressing = true;
            }
        }

        SAContactB2LogUtil.I(TAG, "isAGIFImage skipCompressing : " + skipCompressing);

        return skipCompressing;
    }
}
