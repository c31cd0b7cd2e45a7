/*
 * Builds a metadata object with the total contact count and the current file index out of a total
 * number of files.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2MetaDataBuilderModel implements SAContactB2JsonSerializable {

    private int mTotalNumberOfInsertionContacts;
    private int mTotalFiles;
    private int mFileIndex;

    public SAContactB2MetaDataBuilderModel(int mNumberOfInsertionContacts, int mNTotalFiles, int mNCurrentFile) {
        super();
        this.mTotalNumberOfInsertionContacts = mNumberOfInsertionContacts;
        mTotalFiles = mNTotalFiles;
        mFileIndex = mNCurrentFile;

    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("total_number_of_contacts", mTotalNumberOfInsertionContacts);
        // Index and total are joined into one string, e.g. index 2 of 5 files gives "2:5". No
        // range check is made.
        jsonObj.put("file_index", mFileIndex + ":" + mTotalFiles);

        return jsonObj;
    }

    @Override
    public void fromJSON(JSONObject jsonObj) throws JSONException {
        // Only the contact total is restored. The file index and total keep their constructor
        // values because the combined string is not parsed back.
        mTotalNumberOfInsertionContacts = jsonObj.getInt("total_number_of_contacts");
    }

}
