/*
 * Turns a list of raw contact ids into photo payloads and hands them to a listener, querying in
 * batches of at most 200 ids. Each batch builds a selection with one placeholder per id plus one
 * for the photo MIME type. It runs that selection through a ContactPhotoSyncManager or through the
 * SAContactDBManager singleton. Every returned row becomes a contact builder object holding one
 * data row, and the batch is wrapped in a change-type model delivered under the tag "photo". The
 * id list is shared state: it is read by index during the batches and cleared at the end, so a
 * second call finds nothing to do.
 */
package com.samsung.accessory.goproviders.sacontact.backend;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ChangeTypeBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ChangeTypeModelListener;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ContactBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2DataRowModel;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.sdk.ContactPhotoSyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.PhotoData;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file  SAContactB2PhotoGenerator.java
 * @brief This file is details of contact photo generation
 */
public class SAContactB2PhotoGenerator {
    private final String TAG = "PhotoGenerator";
    /**
     * Receives one onChangeTypeLoadComplete call per non-empty batch; it must be set before either
     * prepare method returns any photo rows.
     */
    private SAContactB2ChangeTypeModelListener mChangeTypeModelListener;
    /**
     * The caller's own list is kept, not a copy, so the clear at the end of each prepare method
     * empties the caller's list too.
     */
    private ArrayList<String> mRawContactIdsList;

    /**
     * Batch size: each query carries at most this many ids, plus one extra argument for the MIME
     * type.
     */
    private final static int RAW_CONTACTS_IN_SINGLE_DATA_QUERY = 200;

    private Context mContext;
    private ContactPhotoSyncManager mSyncManager;

    /**
     * Kept here and also pushed into the sync manager by the setter, so set it through the setter
     * for the flag to reach the queries.
     */
    public boolean sendChangedPhotoOnly = false;

    /**
     * The includePhoto flag is passed straight to the ContactPhotoSyncManager built here.
     */
    SAContactB2PhotoGenerator(Context context, ArrayList<String> rawContactList, boolean includePhoto) {
        mContext = context;
        mRawContactIdsList = rawContactList;
        mSyncManager = new ContactPhotoSyncManager(mContext, includePhoto);
    }

    /**
     * Forwards the flag to the sync manager; the SAContactDB path does not read it.
     */
    public void setSendChangedPhotoOnly(boolean sendChangedPhotoOnly) {
        this.sendChangedPhotoOnly = sendChangedPhotoOnly;
        if (mSyncManager != null) {
            SAContactB2LogUtil.I(TAG,"mSyncManager is not null!->"+sendChangedPhotoOnly);
            mSyncManager.setSendChangedPhotoOnly(sendChangedPhotoOnly);
        } else {
            SAContactB2LogUtil.E(TAG,"mSyncManager is null!");
        }
    }

    public void setContactRowMedelBuilderListener(SAContactB2ChangeTypeModelListener listener) {
        mChangeTypeModelListener = listener;
    }

    /**
     * Photos will be loaded and prepared
     * The contact count will be considered for every single query.
     * RAW_CONTACTS_IN_SINGLE_DATA_QUERY contacts (raw contact ids) will be used for every single query.
     * Number of raw contact Ids will be divided accordingly
     */
    public void preparePhotoListModel() {
        SAContactB2LogUtil.I(TAG,"preparePhotoListModel : " + mRawContactIdsList.size());

        int rawContactsCount = mRawContactIdsList.size();
        int queryStartingIndex, queryEndIndex;
        // Batch count is the ceiling of count / 200: 450 ids give 2 full batches plus 1 for the
        // remaining 50, so 3 batches covering [0,200), [200,400) and [400,450). An empty list
        // gives 0 batches and no query.
        int noOfLoops = rawContactsCount / RAW_CONTACTS_IN_SINGLE_DATA_QUERY;
        int resultNumber = rawContactsCount % RAW_CONTACTS_IN_SINGLE_DATA_QUERY;
        ArrayList<PhotoData> photoDataList;

        if (resultNumber != 0) {
            noOfLoops = noOfLoops + 1;
        }

        for (int i = 0; i < noOfLoops; i++) {
            queryStartingIndex = i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY;

            if (queryStartingIndex + RAW_CONTACTS_IN_SINGLE_DATA_QUERY <= rawContactsCount) {
                queryEndIndex = queryStartingIndex + RAW_CONTACTS_IN_SINGLE_DATA_QUERY;
            } else {
                queryEndIndex = rawContactsCount;
            }
            // Only the last batch can be smaller than 200.
            int noOfContactsProcessed = queryEndIndex - queryStartingIndex;
            String DATA_QUERY = "data15 IS NOT NULL AND raw_contact_id IN (";

            // One slot per id plus one final slot for the MIME type, matching the placeholders in
            // DATA_QUERY in order. For 3 ids the selection ends "IN (?, ?, ?) AND mimetype IN (?)"
            // and the array is {id0, id1, id2, photo type}.
            String[] projection = new String[noOfContactsProcessed + 1];
            for (int k = 0; k < queryEndIndex - queryStartingIndex - 1; k++) {
                DATA_QUERY = DATA_QUERY.concat("?, ");
                projection[k] = mRawContactIdsList.get(k + queryStartingIndex);
            }
            // The loop stops one short, so the last id is stored here, paired with the closing
            // "?)" appended below.
            projection[noOfContactsProcessed - 1] = mRawContactIdsList.get(queryEndIndex - 1);
            projection[noOfContactsProcessed] = Photo.CONTENT_ITEM_TYPE;
            DATA_QUERY = DATA_QUERY.concat("?)");
            DATA_QUERY = DATA_QUERY + " AND " + "mimetype IN (?)";

            
            // A null result skips the batch without notifying the listener; an empty result also
            // sends nothing.
            photoDataList = mSyncManager.getPhotoData(DATA_QUERY, projection);
            if (photoDataList != null) {
                if ((photoDataList.size() > 0)) {
                    preparePhotoListFile(prepareTableRowInfoModel(photoDataList));
                }
                if (photoDataList != null) {
                    photoDataList.clear();
                }
            }
           
        }

        SAContactB2LogUtil.I(TAG,"Clearing the Photo raw contact ids");
        // Clearing the list makes the run single-use; the caller must supply new ids before the
        // next run.
        mRawContactIdsList.clear();
    }

    /**
     * Photos will be loaded and prepared
     * The contact count will be considered for every single query to SA Contact DB.
     * RAW_CONTACTS_IN_SINGLE_DATA_QUERY contacts (raw contact ids) will be used for every single query to SA Contact DB.
     * Number of raw contact Ids will be divided accordingly
     */
    public void preparePhotoListModelForSAContactDB() {
        // Same batching and selection as preparePhotoListModel; only the data source differs.
        SAContactB2LogUtil.I(TAG,"preparePhotoListModelForSAContactDB : " + mRawContactIdsList.size());

        int rawContactsCount = mRawContactIdsList.size();
        int queryStartingIndex, queryEndIndex;
        int noOfLoops = rawContactsCount / RAW_CONTACTS_IN_SINGLE_DATA_QUERY;
        int resultNumber = rawContactsCount % RAW_CONTACTS_IN_SINGLE_DATA_QUERY;
        ArrayList<PhotoData> photoDataList;

        if (resultNumber != 0) {
            noOfLoops = noOfLoops + 1;
        }

        for (int i = 0; i < noOfLoops; i++) {
            queryStartingIndex = i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY;

            if (queryStartingIndex + RAW_CONTACTS_IN_SINGLE_DATA_QUERY <= rawContactsCount) {
                queryEndIndex = queryStartingIndex + RAW_CONTACTS_IN_SINGLE_DATA_QUERY;
            } else {
                queryEndIndex = rawContactsCount;
            }
            int noOfContactsProcessed = queryEndIndex - queryStartingIndex;
            String DATA_QUERY = "data15 IS NOT NULL AND raw_contact_id IN (";

            String[] projection = new String[noOfContactsProcessed + 1];
            for (int k = 0; k < queryEndIndex - queryStartingIndex - 1; k++) {
                DATA_QUERY = DATA_QUERY.concat("?, ");
                projection[k] = mRawContactIdsList.get(k + queryStartingIndex);
            }
            projection[noOfContactsProcessed - 1] = mRawContactIdsList.get(queryEndIndex - 1);
            projection[noOfContactsProcessed] = Photo.CONTENT_ITEM_TYPE;
            DATA_QUERY = DATA_QUERY.concat("?)");
            DATA_QUERY = DATA_QUERY + " AND " + "mimetype IN (?)";


            // Rows come from the SAContactDBManager singleton instead of the
            // ContactPhotoSyncManager, so sendChangedPhotoOnly has no effect here.
            photoDataList = SAContactDBManager.getInstance().getPhotoData(DATA_QUERY, projection);
            if (photoDataList != null) {
                if ((photoDataList.size() > 0)) {
                    preparePhotoListFile(prepareTableRowInfoModel(photoDataList));
                }
                if (photoDataList != null) {
                    photoDataList.clear();
                }
            }

        }

        SAContactB2LogUtil.I(TAG,"Clearing the Photo raw contact ids");
        mRawContactIdsList.clear();
    }

    /**
     * Array containing the photos will be received from this function.
     * @param photoArray photo rows to be wrapped and passed to the listener
     */
    private void preparePhotoListFile(JSONArray photoArray) {
        // A null or empty array returns before the listener is called, so empty batches produce no
        // callback.
        if (photoArray == null)
            return;
        SAContactB2LogUtil.I(TAG,"preparePhotoListFile() Photo Array Size = " + photoArray.length());

        if (photoArray.length() < 1)
            return;

        // The count passed is the number of contact entries in the array, which is one per photo
        // row.
        SAContactB2ChangeTypeBuilderModel ctList = new SAContactB2ChangeTypeBuilderModel(photoArray.length(),
                                                                                         photoArray);

        JSONObject rowJSONObject = new JSONObject();
        try {
            // If serialisation fails, the empty object created above is still sent to the
            // listener.
            rowJSONObject = ctList.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The "photo" tag tells the listener what kind of change this batch carries.
        mChangeTypeModelListener.onChangeTypeLoadComplete(rowJSONObject, "photo");
    }
    
    /**
     * Builds one contact builder object per photo data row
     * @param photoData photo rows to convert; cleared afterwards
     * @return JSONArray
     */
    private JSONArray prepareTableRowInfoModel(ArrayList<PhotoData> photoData) {
        SAContactB2LogUtil.I(TAG,"prepareTableRowInfoModel()");
        JSONObject rowJSONObject = new JSONObject();
        JSONArray emergencyJSONArray = new JSONArray();
        JSONArray rawContactPhotoJSONArray = new JSONArray();

        // Each photo row becomes its own contact entry, so n rows give an array of n builder
        // objects.
        for (int i = 0; i < photoData.size(); i++) {
            PhotoData objPhotoData = photoData.get(i);
            String mimetype = objPhotoData.getMimetype();
            String photoRawContactId = objPhotoData.getRawContactId();
            String photoDataId = objPhotoData.getDataId();
            SAContactB2LogUtil.secI(TAG,"Photo Model Raw contact id : " + photoRawContactId);
            byte[] photo = null;
            photo = objPhotoData.getData15();
            int photoVersion = objPhotoData.getDataVersion();
            SAContactB2DataRowModel dataRowModel = null;

            try {
                // With the cache DB supported, the row also carries the data id and the version as
                // a string; otherwise only raw contact id, MIME type and photo bytes are stored.
                if (SAContactB2Utils.isSupportCacheDB()) {
                    dataRowModel = new SAContactB2DataRowModel(photoRawContactId, mimetype,
                                                               photo , photoDataId,
                                                               String.valueOf(photoVersion));
                } else {
                    dataRowModel = new SAContactB2DataRowModel(photoRawContactId, mimetype,
                                                               photo);
                }

                rowJSONObject = dataRowModel.toPhotoJSON();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A fresh single-element array per row keeps each contact entry's data_list down to
            // that row alone.
            emergencyJSONArray = new JSONArray();
            emergencyJSONArray.put(rowJSONObject);

            // The builder object is built with no raw_contact part, so each entry holds only
            // data_list.
            rawContactPhotoJSONArray.put(getContactBuilderObject(emergencyJSONArray));
        }

        // Empties the caller's list; the callers' own clear afterwards then finds it already
        // empty.
        photoData.clear();
        return rawContactPhotoJSONArray;
    }

    /**
     * Contact Data JSONArray will become part of contact builder
     * @param emergencyJSONArray data rows of the contact
     * @return JSONObject
     */
    private JSONObject getContactBuilderObject(JSONArray emergencyJSONArray) {
        // A null raw-contact object makes toJSON leave out the raw_contact key.
        SAContactB2ContactBuilderModel contactBuilder = new SAContactB2ContactBuilderModel(null,
                                                                                           emergencyJSONArray);
        JSONObject contactDataObj = new JSONObject();

        try {
            contactDataObj = contactBuilder.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactDataObj;
    }

    /**
     * Static, so the stored photo data can be reset without building a generator.
     */
    public static void resetPhotoData(Context context) {
        ContactPhotoSyncManager.resetPhotoData(context);
    }
}
