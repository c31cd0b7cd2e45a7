/*
 * Receives analytics attributes, either as single key/value pairs or as maps of string or numeric
 * values.
 */
package com.att.halox.common.utils;

import java.util.Map;

public interface FabricAnalytics
{
    void putStringAttribute(String string1, String string2);
    void putStringAttribute(String string1, Number string2);

    void putNumberAttribute(Map<String, Number> numberMap);

    void putStringAttribute(Map<String, String> Map);
}
