// Stand-in for the AT&T Halo SDK plugin's JSON text parser.
package com.att.halox.plugin.rm.json;

public class JsonParser {
    public static JsonValue parse(String text) {
        return JsonValue.parseValue(text);
    }
}
