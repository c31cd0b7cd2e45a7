/*
 * Holds a byte array that appears in JSON text as Base64. The binary form writes tag 5, then the
 * length and the bytes, using length -1 for null.
 */
package com.att.halox.plugin.rm.json;

import com.att.halox.plugin.core.Base64;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JsonBytes extends JsonValue {

    private byte[] value;

    public JsonBytes() {
        value = null;
    }

    public JsonBytes(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public String toJsonString() {
        // A null value yields a Java null, not the text "null".
        return value == null ? null : Base64.base64Encode(value);
    }

    protected static JsonBytes parseBytes(String value) {
        return new JsonBytes(Base64.base64Decode(value));
    }

    @Override
    protected void read(DataInputStream dataIn) throws IOException {
        int size = dataIn.readInt();
        // A length of -1 stands for null and leaves value unchanged.
        if(size > -1) {
            dataIn.readFully(value = new byte[size]);
        }
    }

    @Override
    protected void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(5);
        if(value != null) {
            dataOut.writeInt(value.length);
            dataOut.write(value);
        } else {
            dataOut.writeInt(-1);
        }
    }

    @Override
    public String toString() {
        // String.valueOf on a byte array prints its identity, not its contents.
        return String.valueOf(value);
    }
}
