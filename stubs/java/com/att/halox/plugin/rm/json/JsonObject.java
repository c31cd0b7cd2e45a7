// Stand-in for the AT&T Halo SDK plugin's JSON object: named values in insertion order.
package com.att.halox.plugin.rm.json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonObject extends JsonValue {
    private final LinkedHashMap<String, JsonValue> map = new LinkedHashMap<>();

    public void put(String key, JsonValue value) {
        map.put(key, value);
    }

    public void put(String key, String value) {
        map.put(key, new JsonString(value));
    }

    public void put(String key, long value) {
        map.put(key, new JsonNum(value));
    }

    public void put(String key, double value) {
        map.put(key, new JsonNum(value));
    }

    public void put(String key, boolean value) {
        map.put(key, new JsonBool(value));
    }

    public void put(String key, byte[] value) {
        map.put(key, new JsonBytes(value));
    }

    public JsonValue get(String key) {
        return map.get(key);
    }

    /**
     * The number under key as text, or null when there is none.
     */
    public String getNum(String key) {
        JsonValue v = map.get(key);
        if (v instanceof JsonNum) {
            return ((JsonNum) v).getValue();
        }
        return v == null || v instanceof JsonNull ? null : v.toString();
    }

    public String getString(String key) {
        JsonValue v = map.get(key);
        if (v instanceof JsonString) {
            return ((JsonString) v).getValue();
        }
        return v == null || v instanceof JsonNull ? null : v.toString();
    }

    public java.util.Set<String> keySet() {
        return map.keySet();
    }

    public int size() {
        return map.size();
    }

    @Override
    public String toJsonString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JsonValue> e : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(new JsonString(e.getKey()).toJsonString()).append(':');
            JsonValue v = e.getValue();
            sb.append(v == null ? "null" : v.toJsonString());
        }
        return sb.append('}').toString();
    }

    /**
     * Parses the members of an object, the text between its braces.
     */
    protected static JsonObject parseObject(String content) {
        JsonObject object = new JsonObject();
        int len = content.length();
        int start = 0;
        while (start < len) {
            int depth = 0;
            boolean inString = false;
            int end = start;
            int colon = -1;
            for (; end < len; end++) {
                char c = content.charAt(end);
                if (c == '\\' && inString) {
                    end++;
                    continue;
                }
                if (c == '"') {
                    inString = !inString;
                } else if (!inString) {
                    if (c == '{' || c == '[') {
                        depth++;
                    } else if (c == '}' || c == ']') {
                        depth--;
                    } else if (c == ':' && depth == 0 && colon < 0) {
                        colon = end;
                    } else if (c == ',' && depth == 0) {
                        break;
                    }
                }
            }
            if (colon > start) {
                String key = JsonString.parseString(content.substring(start, colon)).getValue();
                object.put(key, JsonValue.parseValue(content.substring(colon + 1, end)));
            }
            start = end + 1;
        }
        return object;
    }

    @Override
    protected void read(DataInputStream dataIn) throws IOException {
        int size = dataIn.readInt();
        for (int i = 0; i < size; i++) {
            String key = dataIn.readUTF();
            map.put(key, readObject(dataIn));
        }
    }

    @Override
    protected void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(1);
        dataOut.writeInt(map.size());
        for (Map.Entry<String, JsonValue> e : map.entrySet()) {
            dataOut.writeUTF(e.getKey());
            writeObject(e.getValue(), dataOut);
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
