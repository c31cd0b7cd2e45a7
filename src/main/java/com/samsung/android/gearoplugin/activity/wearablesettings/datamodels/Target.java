/*
 * A serializable holder of one attribute name, kept in a Selection's target list. It does not
 * override equals, so list lookups compare instances.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.io.Serializable;

public class Target implements Serializable {
    private String mAttribute;

    public Target(String attribute) {
        mAttribute = attribute;
    }

    public String getAttribute() {
        return mAttribute;
    }

    @Override
    public String toString() {
        String toString = "{Target Attribute : " + mAttribute + "}";
        return toString;
    }
}
