/*
 * Wraps a JSON boolean. It has a text form and a binary form that writes tag 4 followed by a
 * single boolean byte.
 */
package com.att.halox.plugin.rm.json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Json布尔类
 *
 */
public final class JsonBool extends JsonValue {

    private boolean value;

    public JsonBool() {
		value = false;
	}

    /**
     * Constructs the JsonBool with the given value.
     */
	public JsonBool(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
        return value;
    }

	@Override
	public String toJsonString() {
		return String.valueOf(value);
	}

    /**
     * Matching ignores case, so "TRUE" gives true. Any other text prints to stderr and returns
     * null. A null argument throws at toLowerCase.
     */
    protected static JsonBool parseBool(String value) {
        value = value.toLowerCase();
        if(value.equals("true")) {
            return new JsonBool(true);
        } else if(value.equals("false")) {
            return new JsonBool(false);
        } else {
            System.err.println("Boolean cast error!\n" + value);
            return null;
        }
    }

	@Override
	protected void read(DataInputStream dataIn) throws IOException {
		value = dataIn.readBoolean();
	}

	@Override
	protected void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeByte(4);
		dataOut.writeBoolean(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
