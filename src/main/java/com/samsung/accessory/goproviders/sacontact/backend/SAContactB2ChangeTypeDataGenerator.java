/*
 * Builds the JSON change payload for one change type from a list of raw contact ids. For "delete"
 * it emits one delete entry per id without reading any data source. For any other type it queries
 * data rows for the ids in batches of 200, filtered to six mime types plus photo for contacts-sync
 * calls. It then groups the rows by contact and raw contact into per-raw-contact JSON objects that
 * carry their data rows. The array is wrapped in SAContactB2ChangeTypeBuilderModel and either
 * returned by getJsonInRawContactList or handed to the listener by prepareContactListModel. The
 * two data sources, ContactSyncManager and SAContactDBManager, are read through otherwise
 * identical query code.
 */
package com.samsung.accessory.goproviders.sacontact.backend;

import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ChangeTypeBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ChangeTypeModelListener;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ContactBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2DataRowModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2RawContactRowModel;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.sdk.ContactSyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.DataTableEntries;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2ChangeTypeDataGenerator {

    private static final String TAG = "SAContactChangeTypeDataGenerator";
    /**
     * Upper bound on raw contact ids bound into one data query; a list of n ids takes ceil(n /
     * 200) queries.
     */
    private static final int RAW_CONTACTS_IN_SINGLE_DATA_QUERY = 200;
    /**
     * Number of mime type arguments always appended after the ids. The photo mime type adds one
     * more slot only for contacts-sync calls.
     */
    private static final int NUMBER_OF_DATA_MIMETYPE_SUPPORTED = 6;


    /**
     * Ids stay strings because they go straight into query arguments. They are parsed with
     * Integer.valueOf only when row models are built.
     */
    private ArrayList<String> mRawContactIdsList;
    /**
     * Display names keyed by raw contact id. The map starts empty, so without
     * setRawContactIdDisplayNames every row model gets a null cached name.
     */
    private HashMap<String, String> mRawContactIdDisplayNames;
    /**
     * The value "delete" switches the generator to the id-only delete path; any other value
     * queries data rows. The value is also passed back to the listener with the result.
     */
    private final String MODEL_CHANGE_TYPE;
    private JSONObject mChangeTypeJSONObject;
    /**
     * Must be set before either prepareContactListModel overload, since both call it without a
     * null check.
     */
    private SAContactB2ChangeTypeModelListener mChangeTypeModelListener;

    public void setRawContactIdDisplayNames(HashMap<String, String> rawContactIdDisplayNames) {
        mRawContactIdDisplayNames = rawContactIdDisplayNames;
    }

    SAContactB2ChangeTypeDataGenerator(ArrayList<String> rawContactIdsList, String modelChangeType) {

        mRawContactIdsList = rawContactIdsList;
        MODEL_CHANGE_TYPE = modelChangeType;
        mRawContactIdDisplayNames = new HashMap<String, String>();
    }

    public void setContactRowMedelBuilderListener(
            SAContactB2ChangeTypeModelListener contactRowModelBuilderListener) {
        mChangeTypeModelListener = contactRowModelBuilderListener;
    }

    /**
     * Variant that includes photo rows in the query and returns the JSON to the caller instead of
     * the listener. It returns null if the builder model throws JSONException while serializing.
     */
    public JSONObject getJsonInRawContactList(ContactSyncManager contactSyncManager) {
        JSONArray contactsListModelForType = getContactsListModelForType(contactSyncManager, true);
        SAContactB2LogUtil.I(TAG, "getJsonInRawContactList Number of contacts change: " + contactsListModelForType.length());

        SAContactB2ChangeTypeBuilderModel changeTypeBuilderModel = null;

        changeTypeBuilderModel = new SAContactB2ChangeTypeBuilderModel(contactsListModelForType.length(), contactsListModelForType);

        JSONObject changeTypeJsonObject = null;

        try {
            changeTypeJsonObject = changeTypeBuilderModel.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return changeTypeJsonObject;

    }

    /**
     * Builds the payload without photo rows and reports it through the listener, together with the
     * change type.
     */
    public void prepareContactListModel(ContactSyncManager contactSyncManager) {
        JSONArray contactsListModelForType = getContactsListModelForType(contactSyncManager, false);
        SAContactB2LogUtil.I(TAG, "Number of contacts change: " + contactsListModelForType.length());

        SAContactB2ChangeTypeBuilderModel changeTypeBuilderModel = null;

        changeTypeBuilderModel = new SAContactB2ChangeTypeBuilderModel(contactsListModelForType.length(), contactsListModelForType);
        // Reset before serializing, so a JSONException leaves the listener with an empty object
        // rather than the result of an earlier call.
        mChangeTypeJSONObject = new JSONObject();
        try {
            mChangeTypeJSONObject = changeTypeBuilderModel.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mChangeTypeModelListener.onChangeTypeLoadComplete(mChangeTypeJSONObject, MODEL_CHANGE_TYPE);
    }

    /**
     * Same flow as the overload above, but the data rows come from SAContactDBManager.
     */
    public void prepareContactListModel(SAContactDBManager sacontactDBManager) {
        JSONArray contactsListModelForType = getContactsListModelForType(sacontactDBManager, false);
        SAContactB2LogUtil.I(TAG, "Number of contacts change: " + contactsListModelForType.length());

        SAContactB2ChangeTypeBuilderModel changeTypeBuilderModel = null;

        changeTypeBuilderModel = new SAContactB2ChangeTypeBuilderModel(contactsListModelForType.length(), contactsListModelForType);
        mChangeTypeJSONObject = new JSONObject();
        try {
            mChangeTypeJSONObject = changeTypeBuilderModel.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mChangeTypeModelListener.onChangeTypeLoadComplete(mChangeTypeJSONObject, MODEL_CHANGE_TYPE);
    }


    /**
     * Returns the JSON entries built from every batch. For example, 450 ids give 450 % 200 = 50,
     * so 450 / 200 + 1 = 3 batches of 200, 200 and 50 ids. An empty id list gives 0 batches and an
     * empty array.
     */
    private JSONArray getContactsListModelForType(ContactSyncManager contactSyncManager, boolean isContactsSyncCall) {
        final JSONArray rowsArrays = new JSONArray();
        ArrayList<DataTableEntries> backendDatas = null;
        if (MODEL_CHANGE_TYPE.equals("delete")) {
            // Null data is passed because the delete path of prepareTableRowInfoModel reads only
            // the id list.
            prepareTableRowInfoModel(backendDatas, rowsArrays);
            SAContactB2LogUtil.secI(TAG, "CHANGE_TYPE_DELETE found returning.");
        } else {
            //use the list of contact id to query the data table and build the
            //delta model

            final int numberOfContactsChanged = mRawContactIdsList.size();
            //the raw contact ids are queried in batches of RAW_CONTACTS_IN_SINGLE_DATA_QUERY
            int numberOfContactsInSingleQuery = numberOfContactsChanged % RAW_CONTACTS_IN_SINGLE_DATA_QUERY == 0 ? numberOfContactsChanged / RAW_CONTACTS_IN_SINGLE_DATA_QUERY : (numberOfContactsChanged / RAW_CONTACTS_IN_SINGLE_DATA_QUERY) + 1, i = 0;

            //preparing our where clause in which we will search the data table, it will remain same for all queries.
            String selectionClause = "mimetype IN (?, ?, ?, ?, ?, ? ";

            // Opening of the per-batch id list; one placeholder per id is appended for each batch.
            String selectionClauseFirstPart = "raw_contact_id IN (";

            // Photo rows are requested only for contacts-sync calls. This adds a seventh mime
            // placeholder here, matched by one extra argument slot per batch.
            if (isContactsSyncCall) {
                selectionClause += ", ? )";
            } else {
                selectionClause += " )";
            }

            contactSyncManager.setHashmapForRepresentPhoto();

            for (; i < numberOfContactsInSingleQuery; i++) {
                String selectionClause2 = new String(selectionClauseFirstPart);

                //find the number of contacts in the current query loop
                int numberOfRawContactsHandledInCurrentCallDataQuery = (i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY + RAW_CONTACTS_IN_SINGLE_DATA_QUERY) <= numberOfContactsChanged ? RAW_CONTACTS_IN_SINGLE_DATA_QUERY : numberOfContactsChanged - (i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY);
                // Ids come first in the arguments, then the mime types, matching the placeholder
                // order in "raw_contact_id IN (...) AND mimetype IN (...)". A 50-id batch of a
                // sync call needs 50 + 6 + 1 = 57 slots.
                String[] selectionArgs = new String[numberOfRawContactsHandledInCurrentCallDataQuery + NUMBER_OF_DATA_MIMETYPE_SUPPORTED + (isContactsSyncCall ? 1 : 0)];
                int k = 0;
                //prepare the list of query in the data query
                for (; k < numberOfRawContactsHandledInCurrentCallDataQuery - 1; k++) {
                    selectionClause2 += "?, ";
                    selectionArgs[k] = mRawContactIdsList.get(i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY + k);
                }
                selectionArgs[k] = mRawContactIdsList.get(i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY + k);
                selectionArgs[k + 1] = "vnd.android.cursor.item/name";
                selectionArgs[k + 2] = "vnd.android.cursor.item/phone_v2";
                selectionArgs[k + 3] = "vnd.android.cursor.item/email_v2";
                selectionArgs[k + 4] = "vnd.android.cursor.item/organization";
                selectionArgs[k + 5] = "vnd.sec.cursor.item/samsung_easysignup";
                selectionArgs[k + 6] = "vnd.android.cursor.item/profile_relation";
                if (isContactsSyncCall) {
                    selectionArgs[k + 7] = "vnd.android.cursor.item/photo";
                }

                selectionClause2 += "?)";
                //get the data table entries for a list of contact id's
                selectionClause2 += " AND " + selectionClause;
                // Each batch is turned into JSON straight away, and prepareTableRowInfoModel
                // clears the returned list when it is done.
                backendDatas = contactSyncManager.getData(selectionClause2, selectionArgs);

                // An empty result skips only this batch; the remaining batches are still queried.
                if (null == backendDatas || backendDatas.size() == 0)
                    continue;


                //prepare the model.
                prepareTableRowInfoModel(backendDatas, rowsArrays);


            }
            if (null != backendDatas)
                backendDatas.clear();
        }

        return rowsArrays;
    }

    /**
     * Mirror of the method above that reads through getDataFromSAContactDB instead of getData. Any
     * change to the query layout has to be made in both methods.
     */
    private JSONArray getContactsListModelForType(SAContactDBManager sacontactDBManager, boolean isContactsSyncCall) {
        final JSONArray rowsArrays = new JSONArray();
        ArrayList<DataTableEntries> backendDatas = null;
        if (MODEL_CHANGE_TYPE.equals("delete")) {
            prepareTableRowInfoModel(backendDatas, rowsArrays);
            SAContactB2LogUtil.secI(TAG, "CHANGE_TYPE_DELETE found returning.");
        } else {
            //use the list of contact id to query the data table and build the
            //delta model

            final int numberOfContactsChanged = mRawContactIdsList.size();
            //the raw contact ids are queried in batches of RAW_CONTACTS_IN_SINGLE_DATA_QUERY
            int numberOfContactsInSingleQuery = numberOfContactsChanged % RAW_CONTACTS_IN_SINGLE_DATA_QUERY == 0 ? numberOfContactsChanged / RAW_CONTACTS_IN_SINGLE_DATA_QUERY : (numberOfContactsChanged / RAW_CONTACTS_IN_SINGLE_DATA_QUERY) + 1, i = 0;

            //preparing our where clause in which we will search the data table, it will remain same for all queries.
            String selectionClause = "mimetype IN (?, ?, ?, ?, ?, ? ";

            String selectionClauseFirstPart = "raw_contact_id IN (";

            if (isContactsSyncCall) {
                selectionClause += ", ? )";
            } else {
                selectionClause += " )";
            }

            sacontactDBManager.setHashmapForRepresentPhoto();

            for (; i < numberOfContactsInSingleQuery; i++) {
                String selectionClause2 = new String(selectionClauseFirstPart);

                //find the number of contacts in the current query loop
                int numberOfRawContactsHandledInCurrentCallDataQuery = (i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY + RAW_CONTACTS_IN_SINGLE_DATA_QUERY) <= numberOfContactsChanged ? RAW_CONTACTS_IN_SINGLE_DATA_QUERY : numberOfContactsChanged - (i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY);
                String[] selectionArgs = new String[numberOfRawContactsHandledInCurrentCallDataQuery + NUMBER_OF_DATA_MIMETYPE_SUPPORTED + (isContactsSyncCall ? 1 : 0)];
                int k = 0;
                //prepare the list of query in the data query
                for (; k < numberOfRawContactsHandledInCurrentCallDataQuery - 1; k++) {
                    selectionClause2 += "?, ";
                    selectionArgs[k] = mRawContactIdsList.get(i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY + k);
                }
                selectionArgs[k] = mRawContactIdsList.get(i * RAW_CONTACTS_IN_SINGLE_DATA_QUERY + k);
                selectionArgs[k + 1] = "vnd.android.cursor.item/name";
                selectionArgs[k + 2] = "vnd.android.cursor.item/phone_v2";
                selectionArgs[k + 3] = "vnd.android.cursor.item/email_v2";
                selectionArgs[k + 4] = "vnd.android.cursor.item/organization";
                selectionArgs[k + 5] = "vnd.sec.cursor.item/samsung_easysignup";
                selectionArgs[k + 6] = "vnd.android.cursor.item/profile_relation";
                if (isContactsSyncCall) {
                    selectionArgs[k + 7] = "vnd.android.cursor.item/photo";
                }

                selectionClause2 += "?)";
                //get the data table entries for a list of contact id's
                selectionClause2 += " AND " + selectionClause;
                backendDatas = sacontactDBManager.getDataFromSAContactDB(selectionClause2, selectionArgs);

                if (null == backendDatas || backendDatas.size() == 0)
                    continue;


                //prepare the model.
                prepareTableRowInfoModel(backendDatas, rowsArrays);


            }
            if (null != backendDatas)
                backendDatas.clear();
        }

        return rowsArrays;
    }


    //method prepares information from the each row entry in the data table.
    private void prepareTableRowInfoModel(ArrayList<DataTableEntries> backendDatas, JSONArray rowsArrays) {

        JSONObject jSONObject = new JSONObject();
        // Holds the row JSON of the contact currently being grouped. Only its length is checked,
        // to tell whether a previous contact is waiting to be flushed.
        JSONArray currentContactRows = new JSONArray();

        //check if the model generation is called because of delete query
        boolean changeDeleteCall = MODEL_CHANGE_TYPE.equals("delete");

        //if delete call then simply iterate over the mRawContactIdsList and prepare the delete JSON.
        if (changeDeleteCall) {

            // Each id becomes its own entry. An id that is not a number throws
            // NumberFormatException, which is logged, and the remaining ids continue.
            int i = 0;
            String rawContactId;
            for (; i < mRawContactIdsList.size(); i++) {

                rawContactId = mRawContactIdsList.get(i);
                try {
                    //prepare the delete JSON
                    SAContactB2RawContactRowModel rawContactRowModel = new SAContactB2RawContactRowModel(Integer.valueOf(rawContactId));
                    JSONObject jsonObject = rawContactRowModel.toDeleteJSON();
                    // delete entries carry no data rows
                    JSONArray dataArray = null;
                    rowsArrays.put(getContactObjectFromRowsArrays(jsonObject, dataArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            // The delete path returns before the grouping maps are used, so nothing is flushed.
            return;
        }
        JSONObject dataJSONObject = new JSONObject();
        SAContactB2DataRowModel dataRowModel;

        // Raw contact row JSON keyed by raw contact id. Every id put here also gets a list in
        // contactsDataRows in the same loop pass, which convertContactsRowsToJSON relies on.
        HashMap<String, JSONObject> contactRowsMap = new HashMap<String, JSONObject>();
        // Data row JSON lists keyed by raw contact id, kept in the order the rows arrive.
        HashMap<String, ArrayList<JSONObject>> contactsDataRows = new HashMap<String, ArrayList<JSONObject>>();


        //iterate over the DataTableEntries list.
        if (backendDatas != null) {
            // Ids of the previous row. Rows are expected to be grouped by contact id, because any
            // change of contact id flushes and empties both maps.
            String prevContId = "";
            String prevRawContactId = "";

            for (int rowIndex = 0; rowIndex < backendDatas.size(); rowIndex++) {
                String MIMEType = null;
                String contactId = null;
                String rawContactId = null;
                String cachedDisplayName = null;
                String displayRawContactId = null;
                String imageRawContactId = null;
                String MIMETypeTemp = null;


                //extract the pojo row.
                DataTableEntries dataRow = backendDatas.get(rowIndex);


                //check the mime type
                MIMEType = dataRow.getmMIMEtype();
                // Backslashes are stripped so an escaped form of the event mime type is skipped as
                // well.
                MIMETypeTemp = MIMEType.replace("\\", "");
                //don't support event
                if ((MIMEType.equals("vnd.android.cursor.item/contact_event")) || MIMETypeTemp.equals("vnd.android.cursor.item/contact_event")) {
                    continue;
                }
                //get contact details from the pojo.
                contactId = dataRow.getmContactId();
                rawContactId = dataRow.getmRawContactId();
                // Null when no display name was supplied for this raw contact.
                cachedDisplayName = mRawContactIdDisplayNames.get(rawContactId);
                displayRawContactId = dataRow.getDisplayRawContactId();
                imageRawContactId = dataRow.getImageRawContactId();
                int getmstarred = dataRow.getmStarred();
                int ismPrimary = dataRow.getmIsPrimary();
                int issuperprimary = dataRow.getmIsSuperPrimary();

                String mdata1 = dataRow.getMdata1();
                String mdata2 = dataRow.getMdata2();
                String mdata3 = dataRow.getMdata3();
                String mdata4 = dataRow.getMdata4();
                String mdata5 = dataRow.getMdata5();
                String mdata6 = dataRow.getMdata6();
                String mdata7 = dataRow.getMdata7();
                String mdata8 = dataRow.getMdata8();
                String mdata9 = dataRow.getMdata9();
                byte[] data15 = dataRow.getMdata15();
                int photoFileId = dataRow.getmPhotoId();


                //check it makes a new contact entry if contactId is different
                //or else check if both contactId and rawContactId are same,
                //if have same rawContactId,then create new Contact only and
                //store in HashMap see methods convertContactsRowsToJSON();
                if (prevContId.equals(contactId)) {
                    //same contact but different rawContactId
                    //create a new contact model.

                    if (!prevRawContactId.equals(rawContactId)) {
                        // A new raw contact under the same contact gets its own row model and
                        // joins the pending group, so all raw contacts of one contact are flushed
                        // together.
                        prevRawContactId = rawContactId;

                        SAContactB2RawContactRowModel rowModel = new SAContactB2RawContactRowModel(Integer.valueOf(rawContactId), contactId, getmstarred, cachedDisplayName, false, photoFileId, displayRawContactId, imageRawContactId);

                        try {
                            jSONObject = rowModel.toJSON();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        currentContactRows.put(jSONObject);
                        contactRowsMap.put(rawContactId, jSONObject);
                    } else {
                        // Consecutive rows of the same raw contact add only data rows, not another
                        // row model.
                        prevRawContactId = rawContactId;
                    }


                } else {
                    //flush the rows of the previous contact before starting a new one
                    if (currentContactRows.length() > 0) {
                        convertContactsRowsToJSON(contactRowsMap, contactsDataRows, rowsArrays);
                    }

                    //create a new contact and replace the old one.
                    SAContactB2RawContactRowModel rowModel = new SAContactB2RawContactRowModel(Integer.valueOf(rawContactId), contactId, getmstarred, cachedDisplayName, false, photoFileId, displayRawContactId, imageRawContactId);
                    try {
                        jSONObject = rowModel.toJSON();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    currentContactRows = new JSONArray();
                    currentContactRows.put(jSONObject);
                    contactRowsMap.put(rawContactId, jSONObject);
                    prevContId = contactId;
                    prevRawContactId = rawContactId;
                }

                try {
                    //convert each data row pojo to it's json representation.
                    dataRowModel = new SAContactB2DataRowModel(MIMEType, rawContactId, ismPrimary, issuperprimary, mdata1, mdata2, mdata3, mdata4, mdata5, mdata6, mdata7, mdata8, mdata9, data15);
                    dataJSONObject = dataRowModel.toJSON();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }


                //let's add the data row json to it's raw contact.
                ArrayList<JSONObject> rawContactDataRows =
                        contactsDataRows.get(rawContactId);

                // The first data row of a raw contact creates its list, and later rows append to
                // it.
                if (rawContactDataRows == null) {
                    rawContactDataRows = new ArrayList<JSONObject>();
                    rawContactDataRows.add(dataJSONObject);
                    contactsDataRows.put(rawContactId, rawContactDataRows);
                } else {
                    rawContactDataRows.add(dataJSONObject);
                }


            }
        }
        // Flushes the last group, which no later change of contact id would trigger. With no rows
        // both maps are empty and nothing is added.
        convertContactsRowsToJSON(contactRowsMap, contactsDataRows, rowsArrays);

        contactRowsMap.clear();
        contactsDataRows.clear();
        // The caller's list is cleared here, so its contents cannot be read after this call.
        if (null != backendDatas)
            backendDatas.clear();
        return;
    }

    //this methods creates the SAContactB2ContactBuilderModel object from each entry
    //in contactDataRows
    private void convertContactsRowsToJSON(
            HashMap<String, JSONObject> contactRowsMap, HashMap<String, ArrayList<JSONObject>> contactsDataRows, JSONArray rowsArrays) {

        if (contactRowsMap == null || contactsDataRows == null) {
            return;
        }

        Set<String> iterator = contactRowsMap.keySet();
        JSONObject dataRow;
        JSONArray dataRowsArray;
        ArrayList<JSONObject> dataRowsList;
        JSONObject contactObject;

        // Emits one contact object per raw contact in the group. HashMap key order, not data table
        // order, decides their order in the array.
        for (String rawId : iterator) {
            System.out.println(rawId);
            dataRow = contactRowsMap.get(rawId);

            //get all data rows associated with this contact
            dataRowsList = contactsDataRows.get(rawId);


            //construct data array.
            dataRowsArray = new JSONArray();
            for (JSONObject currRow : dataRowsList) {
                dataRowsArray.put(currRow);

            }

            contactObject =
                    getContactObjectFromRowsArrays(dataRow, dataRowsArray);

            if (null != contactObject) {
                rowsArrays.put(contactObject);
            }

            // Each list is emptied once its rows have been copied into the JSON array.
            dataRowsList.clear();

        }


        //removing and freeing up memory.
        contactRowsMap.clear();
        contactsDataRows.clear();


    }

    //this method builds the SAContactB2ContactBuilderModel object
    //and returns its JSON representation
    private JSONObject getContactObjectFromRowsArrays(JSONObject dataRow, JSONArray dataRowsArray) {


        SAContactB2ContactBuilderModel contactBuilderModel;
        // Stays an empty object when building or serializing the contact model throws
        // JSONException, and that empty object is returned.
        JSONObject jsonObject = new JSONObject();

        try {
            // Combines a raw contact's row JSON with its data rows. The delete path passes null
            // for the data array.
            contactBuilderModel = new SAContactB2ContactBuilderModel(dataRow, dataRowsArray);
            jsonObject = contactBuilderModel.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


}
