/*
 * Holds a name and data string pair that Gson maps to and from the JSON keys Name and Data. The
 * one-argument constructor sets only the data and leaves the name null, and Gson leaves null
 * fields out of its output by default.
 */
package com.samsung.android.hostmanager.aidl;

import com.google.gson.annotations.SerializedName;

public class SubItem {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Data")
    private String mData;

    public SubItem(String name, String data) {
        this.mName = name;
        this.mData = data;
    }

    public SubItem(String data) {
        this.mData = data;
    }

    public String getData() {
        return mData;
    }

    public String getName() {
        return mName;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
