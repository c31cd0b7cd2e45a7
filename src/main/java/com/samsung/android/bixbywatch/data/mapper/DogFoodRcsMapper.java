/*
 * Parses one dogfooding summary JSON string into a Summary through its Builder. Each optional
 * field is copied only when present, "revision" becomes "0" when empty, and "lastError" defaults
 * to "none". The "params" entries become Summary.Data items with their speech values. A
 * JSONException anywhere stops parsing at that point, but a Summary is still built from whatever
 * was set.
 */
package com.samsung.android.bixbywatch.data.mapper;

import com.samsung.android.bixbywatch.entity.Summary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DogFoodRcsMapper {
    public static Summary transform(String timeStamp, String summaryStr) {
        Summary.Builder summaryBuilder = new Summary.Builder();
        try {
            // An unparsable summaryStr throws here, so the returned Summary has none of its fields
            // set, including the timestamp.
            JSONObject object = new JSONObject(summaryStr);
            if (object.has("conversationId")) {
                summaryBuilder.setConversationId(object.getString("conversationId"));
            }
            if (object.has("bixbyClientVersion")) {
                summaryBuilder.setBixbyClientVersion(object.getString("bixbyClientVersion"));
            }
            if (object.has("bixbyServiceVersion")) {
                summaryBuilder.setBixbyServiceVersion(object.getString("bixbyServiceVersion"));
            }
            if (object.has("bixbyWakeupVersion")) {
                summaryBuilder.setBixbyWakeUpVersion(object.getString("bixbyWakeupVersion"));
            }
            if (object.has("cesHostname")) {
                summaryBuilder.setCesHostname(object.getString("cesHostname"));
            }
            if (object.has("canTypeId")) {
                summaryBuilder.setCanTypeId(object.getString("canTypeId"));
            }
            // An empty revision is stored as "0", and an absent one is not set at all.
            if (object.has("revision")) {
                if (object.getString("revision").isEmpty()) {
                    summaryBuilder.setRevision("0");
                } else {
                    summaryBuilder.setRevision(object.getString("revision"));
                }
            }
            if (object.has("timeZone")) {
                summaryBuilder.setTimeZone(object.getString("timeZone"));
            }
            if (object.has("userId")) {
                summaryBuilder.setUserId(object.getString("userId"));
            }
            if (object.has("serviceId")) {
                summaryBuilder.setServiceId(object.getString("serviceId"));
            }
            if (object.has("viewportId")) {
                summaryBuilder.setViewportId(object.getString("viewportId"));
            }
            if (object.has("storeCountry")) {
                summaryBuilder.setStoreCountry(object.getString("storeCountry"));
            }
            // The else branch ensures lastError is always set once parsing gets this far.
            if (object.has("lastError")) {
                summaryBuilder.setLastError(object.getString("lastError"));
            } else {
                summaryBuilder.setLastError("none");
            }
            if (object.has("params")) {
                JSONArray params = object.getJSONArray("params");
                for (int i = 0; i < params.length(); i++) {
                    JSONObject data = params.getJSONObject(i);
                    // requestId, priorRequestId and asr fall back to "" when absent, so a params
                    // entry with none of them still adds a Data item.
                    String requestId = data.has("requestId") ? data.getString("requestId") : "";
                    String priorRequestId = data.has("priorRequestId") ? data.getString("priorRequestId") : "";
                    String asr = data.has("asr") ? data.getString("asr") : "";
                    List<String> speechList = new ArrayList<>();
                    if (data.has("speech")) {
                        JSONArray speech = data.getJSONArray("speech");
                        for (int j = 0; j < speech.length(); j++) {
                            JSONObject speechObject = speech.getJSONObject(j);
                            // Every speech element must carry "value". One that lacks it throws,
                            // which drops that Data item, all later params and the timestamp.
                            String speechString = speechObject.getString("value");
                            speechList.add(speechString);
                        }
                    }
                    final Summary.Data datum = new Summary.Data(requestId, priorRequestId, asr, speechList);
                    summaryBuilder.addData(datum);
                }
            }
            // The timestamp is set last inside the try, so any earlier JSONException leaves it
            // unset. For input "{}" only lastError "none" and this timestamp reach the builder.
            summaryBuilder.setTimeStamp(timeStamp);
        } catch (JSONException ignored) {

        }


        return summaryBuilder.build();
    }
}
