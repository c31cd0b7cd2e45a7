/*
 * Keeps a JSON number as its text, so the form it was read in is written back unchanged. The
 * binary form is tag 6 followed by writeUTF text.
 */
package com.att.halox.plugin.rm.json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Json数字类
 *
 */
public final class JsonNum extends JsonValue {

    private String value;
    
    public JsonNum() {
    	value = "0";
    }

    /**
     * Constructs the JsonNum with the string form of the given value.
     */
    public JsonNum(double value) {
        // Uses Java's double formatting, so 1 becomes "1.0". The long constructor gives "1".
        this.value = String.valueOf(value);
    }

    public JsonNum(long value) {
        this.value = String.valueOf(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toJsonString() {
        return String.valueOf(value);
    }

    /**
     * Stores the text exactly as given, without checking that it is a number.
     */
    protected static JsonNum parseNum(String value) {
        JsonNum num = new JsonNum();
        try {
            num.value = value;
        } catch(NumberFormatException ex) {
            System.err.println("Number cast error!\n" + value);
        }
        return num;
    }

    @Override
    protected void read(DataInputStream dataIn) throws IOException {
        // readUTF and writeUTF use a 2-byte length prefix, which limits the encoded text to 65535
        // bytes.
        value = dataIn.readUTF();
    }

    @Override
    protected void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(6);
        dataOut.writeUTF(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
