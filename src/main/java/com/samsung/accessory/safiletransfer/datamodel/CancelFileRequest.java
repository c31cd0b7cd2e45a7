/*
 * Carries one transaction ID, written to and read from JSON as the integer under "TransactionId";
 * the no-argument constructor leaves it 0.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFileRequest {
    
    private int mTransactionId;
    public CancelFileRequest() {
    };

    public CancelFileRequest(int transId) {
            mTransactionId = transId;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public JSONObject toJSON() throws JSONException {
      JSONObject switchObject = new JSONObject();
      switchObject.put("TransactionId", mTransactionId);
      return switchObject;
    }

    /**
     * obj must be a JSON string; getInt throws JSONException when the key is missing or its value
     * cannot be read as an int.
     */
    public void fromJSON(Object obj) throws JSONException {
        JSONObject jObject = new JSONObject((String) obj);
        mTransactionId = jObject.getInt("TransactionId");
    }
}
