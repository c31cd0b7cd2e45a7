/*
 * Holds one entitlement-authentication entry of an operator reply: a position, a name and a flag.
 * Gson fills it from JSON, and the constructor lets code build one directly.
 */
package com.samsung.android.esimmanager.subscription.rest.sgc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EntitlementAuthentication {
    private int index;
    private String name;

    /**
     * The flag is read from the JSON key "value", while index and name are matched by their field
     * names.
     */
    @Expose
    @SerializedName("value")
    private boolean used;

    @Override
    public String toString() {
        return "EntitlementAuthentication(index=" + this.getIndex() + ", name=" + this.getName() + ", used=" + this.isUsed() + ")";
    }

    public EntitlementAuthentication(int index, String name, boolean used) {
        this.index = index;
        this.name = name;
        this.used = used;
    }

    public int getIndex() { return this.index; }
    public String getName() { return this.name; }
    public boolean isUsed() { return this.used; }
}
