/*
 * Holds a JSON array as an ordered Vector of JsonValue nodes. toJsonString writes the text form.
 * parseArray splits array text on top-level commas and parses each piece through
 * JsonValue.parseValue. write emits tag 2, a count and each element.
 */
package com.att.halox.plugin.rm.json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Json数组类
 */
public final class JsonArray extends JsonValue {

    private Vector<JsonValue> vec = new Vector<JsonValue>();

	/**
	 * Copies the items of this array into the given array. Does nothing if null is given.
	 */
	public void copyInto(JsonValue[] values) {
        // Vector.copyInto throws IndexOutOfBoundsException if the target is shorter than size().
        if(values != null) {
            vec.copyInto(values);
        }
    }

    /**
     * remove all items
     */
    public void clear() {
        vec.removeAllElements();
    }
    
	/**
	 * Returns a copy of the items of this array.
	 */
	public JsonValue[] getValue() {
        // Each call returns a new array, but the elements in it are the stored nodes, not copies.
        JsonValue[] sjos = new JsonValue[vec.size()];
        vec.copyInto(sjos);
        return sjos;
    }

    /**
     * 根据某个下标获取下标处的对象
     */
    public JsonValue get(int index) {
        return vec.get(index);
    }

    /**
     * Adds the specified object to this array.
     */
    public void add(JsonValue json) {
        vec.addElement(json);
    }

    /**
     * Inserts the specified object to this array at the specified position. Elements with an
     * index bigger or equal than this index are shifted up by one position.
     */
    public void add(JsonValue value, int index) {
        // index must be between 0 and size(), otherwise Vector throws.
        vec.insertElementAt(value, index);
    }

    /**
     * Adds the specified string to this array.
     */
    public void add(String value) {
        add(new JsonString(value));
    }

    public int size() {
        return vec.size();
    }

    @Override
    public String toJsonString() {
        // Every element is followed by a comma, then the last comma is deleted. For example a,b
        // gives "[a,b," and then "[a,b]". An empty array gives "[]".
        StringBuffer sbuf = new StringBuffer();
        sbuf.append('[');
        int size = vec.size();
        if(size > 0) {
            for(Enumeration<JsonValue> e = vec.elements(); e.hasMoreElements(); ) {
                sbuf.append(e.nextElement().toJsonString());
                sbuf.append(',');
            }
            sbuf.deleteCharAt(sbuf.length() - 1);
        }

        sbuf.append(']');
        return sbuf.toString();
    }

    /**
     * Returns null for null input and an empty array for "". For input 1, [2,3] it yields two
     * elements, 1 and [2,3]. The comma inside the brackets is ignored because arrayNum is 1 there.
     */
    protected static JsonArray parseArray(String content) {
        if(content == null) {
            return null;
        }

        JsonArray array = new JsonArray();
        if(content.equals("")) {
            return array;
        }

        int start, count,len;
        char tmp;
        boolean isCast;
        int arrayNum, objNum;//数组标志、对象标志(object,array个数)
        len = content.length();
        start = -1;
        while(true) {
            // skip leading whitespace and control characters
            while(++start < len) {
                // Characters below 33 are the space and control characters.
                if(content.charAt(start) >= 33) {
                    break;
                }
            }

            count = start - 1;
            arrayNum = objNum = 0;
            isCast = false;
            while(++count < len) {
                tmp = content.charAt(count);
                // Brace and bracket depth is tracked only outside strings, so brackets inside a
                // string value do not split it.
                if(tmp == '{' && !isCast) {
                    ++objNum;
                    continue;
                }

                if(tmp == '}' && !isCast) {
                    --objNum;
                    continue;
                }

                if(tmp == '[' && !isCast) {
                    ++arrayNum;
                    continue;
                }

                if(tmp == ']' && !isCast) {
                    --arrayNum;
                    continue;
                }

                if(tmp == '\"') {
                    isCast ^= true;
                    continue;
                }

                // Skips the next character, so an escaped quote never toggles isCast.
                if(tmp == '\\') {
                    ++count;
                    continue;
                }

                if(tmp == ',' && !isCast && objNum == 0 && arrayNum == 0) {
                    break;
                }
            }

            // Once the last element is added, start is already at len. The next pass leaves count
            // at len + 1, which ends the loop.
            if(count > len) {
                return array;
            }

            // The piece runs from the first non-blank character up to the comma, with any trailing
            // blanks kept. Setting start to the comma lets the next skip step past it.
            array.add(JsonValue.parseValue(content.substring(start, count)));
            start = count;
        }
    }

    @Override
    protected void read(DataInputStream dataIn) throws IOException {
        // read starts directly at the count, so the tag written by write has already been
        // consumed. Elements are appended to any already held.
        int size = dataIn.readInt();
        for(int i = 0; i < size; i++) {
            vec.add(readObject(dataIn));
        }
    }

    @Override
    protected void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(2);
        int size = vec.size();
        dataOut.writeInt(size);
        for(int i = 0; i < size; i++) {
            writeObject(vec.elementAt(i), dataOut);
        }
    }

    @Override
    public String toString() {
        // Uses Vector's own format, e.g. [a, b] with each element's toString, which is not the
        // JSON text form.
        return String.valueOf(vec);
    }
}
