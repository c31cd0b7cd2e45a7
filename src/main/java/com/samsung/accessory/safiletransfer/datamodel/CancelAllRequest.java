/*
 * Carries one agent ID, written to and read from a JSON object under the key "AgentId".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAllRequest {
    
    private String mAgentId;
    public CancelAllRequest() {
    };

    public CancelAllRequest(String agentId) {
            mAgentId = agentId;
    }

    public String getAgentId() {
        return mAgentId;
    }

    public JSONObject toJSON() throws JSONException {
      JSONObject switchObject = new JSONObject();
      switchObject.put("AgentId", mAgentId);
      return switchObject;
    }

    /**
     * obj must be a JSON string, since anything else fails the cast; a missing "AgentId" key
     * throws JSONException.
     */
    public void fromJSON(Object obj) throws JSONException {
        JSONObject jObject = new JSONObject((String) obj);
        mAgentId = jObject.getString("AgentId");
    }
}
