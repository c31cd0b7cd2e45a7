// Stand-in for the AT&T Halo SDK plugin's JSON value base: text parsing and the typed binary form
// (type byte 1 object, 2 array, 3 string, 4 boolean, 5 bytes, 6 number, 7 null).
package com.att.halox.plugin.rm.json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class JsonValue {

    public abstract String toJsonString();

    protected abstract void read(DataInputStream dataIn) throws IOException;

    protected abstract void write(DataOutputStream dataOut) throws IOException;

    /**
     * Parses one JSON value from its text.
     */
    public static JsonValue parseValue(String content) {
        if (content == null) {
            return null;
        }
        String s = content.trim();
        if (s.isEmpty()) {
            return new JsonNull();
        }
        char first = s.charAt(0);
        if (first == '{' && s.endsWith("}")) {
            return JsonObject.parseObject(s.substring(1, s.length() - 1));
        }
        if (first == '[' && s.endsWith("]")) {
            return JsonArray.parseArray(s.substring(1, s.length() - 1));
        }
        if (first == '"') {
            return JsonString.parseString(s);
        }
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
            return JsonBool.parseBool(s);
        }
        if (s.equals("null")) {
            return new JsonNull();
        }
        return JsonNum.parseNum(s);
    }

    protected static JsonValue readObject(DataInputStream dataIn) throws IOException {
        int type = dataIn.readByte();
        JsonValue value;
        switch (type) {
            case 1:
                value = new JsonObject();
                break;
            case 2:
                value = new JsonArray();
                break;
            case 3:
                value = new JsonString();
                break;
            case 4:
                value = new JsonBool();
                break;
            case 5:
                value = new JsonBytes();
                break;
            case 6:
                value = new JsonNum();
                break;
            case 7:
                value = new JsonNull();
                break;
            default:
                throw new IOException("unknown json type " + type);
        }
        value.read(dataIn);
        return value;
    }

    protected static void writeObject(JsonValue value, DataOutputStream dataOut) throws IOException {
        (value == null ? new JsonNull() : value).write(dataOut);
    }
}
