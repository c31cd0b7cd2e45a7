/*
 * Lists deployment environments, each tied to a label string, and maps a label back to its
 * constant.
 */
package com.att.halox.common.beans;

public enum XEnv
{

    NONE("none"),

    DEV("DEV"),

    IT("InternalTest"),

    ST("SystemTest"),

    CT("ClientTest/CustomerTest"),

    PROD("PROD"),

    PREPROD("PREPROD");

    private String value;

    private XEnv(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * Returns the constant whose label equals v exactly, case-sensitive, or null when none
     * matches. It matches labels, not constant names, so InternalTest yields IT while IT yields
     * null.
     */
    public static XEnv fromValue(String v)
    {
        // "".equals(v) is false for null, so a null v still reaches the v == null test and throws
        // here instead of failing at v.equals.
        if ("".equals(v) || v == null)
        {
            throw new IllegalArgumentException(v);
        }

        XEnv xenv = null;
        for (XEnv c: XEnv.values())
        {
            if (c != null && v.equals(c.getValue()))
            {
                xenv = c;
                break;
            }
        }

        return xenv;
    }
}
