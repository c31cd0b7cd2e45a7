/*
 * Reads a JSON array of index/name/value objects into a name-to-value map. createGson registers
 * the custom deserializer, which parses the array with a plain Gson, drops incomplete entries and
 * wraps the rest. asMap then flattens the survivors, and SgcGetOperatorInfoResponse uses that map
 * to fill its own fields by name.
 */
package com.samsung.android.esimmanager.subscription.rest.sgc.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SgcArray {
    static class IndexNameValue {
        Integer index;
        String name;
        String value;
    }

    /**
     * When built by the deserializer, every element has a non-null index and a non-empty name and
     * value.
     */
    private List<IndexNameValue> sgcArray;

    public Map<String, String> asMap() {
        // The empty map returned here cannot be modified, so callers must not write to it.
        if (sgcArray == null || sgcArray.isEmpty()) return Collections.emptyMap();

        Map<String, String> map = new HashMap<>();

        // Index is ignored; if two entries share a name, the later one in the list overwrites the
        // earlier value.
        for (IndexNameValue elem : sgcArray) {
            map.put(elem.name, elem.value);
        }

        return map;
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(SgcArray.class, createJsonDeserializer())
                .create();
    }

    public static JsonDeserializer<SgcArray> createJsonDeserializer() {
        return new JsonDeserializer<SgcArray>()  {
            @Override
            public SgcArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {

                if (json == null) return null;

                List<IndexNameValue> list = null;
                try{
                    // A plain Gson is used here, so this deserializer is not called again for the
                    // inner list; input that is not an array of such objects ends in the catch.
                    list = new Gson().fromJson(json, new TypeToken<List<IndexNameValue>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    SubsLog.e("json syntax exception: " + json);
                    // The empty list cannot be modified, but the loop below finds no elements in
                    // it, so remove is never reached.
                    list = Collections.emptyList();
                }

                Iterator<IndexNameValue> i = list.iterator();
                while (i.hasNext()) {

                    IndexNameValue elem = i.next();

                    // For example, {"index":1,"name":"x","value":""} is removed, as is any entry
                    // lacking an index.
                    if (elem.index == null || TextUtils.isEmpty(elem.name) || TextUtils.isEmpty(elem.value)) {
                        i.remove();
                    }
                }

                SgcArray res = new SgcArray();
                res.sgcArray = list;

                return res;
            }
        };
    }
}
