/*
 * Represents JSON null: the text is "null" and the binary form is tag 7 with no payload.
 */
package com.att.halox.plugin.rm.json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JsonNull extends JsonValue {


    @Override
    protected void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(7);
    }

    @Override
    protected void read(DataInputStream dataIn) throws IOException {

    }

    @Override
    public String toJsonString() {
        return "null";
    }

    @Override
    public String toString() {
        return "null";
    }
}
