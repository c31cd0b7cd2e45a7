/*
 * Groups one value with its type, label, key and integer category; the constructor sets all five
 * and there are no setters, so an item never changes after creation. SAProfileData keeps its
 * phone, email, web, messenger and event lists as lists of these.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

public class MultiItem {
    private String Value;
    private String Type;
    private String Label;
    private String Key;
    private int Category;

    public MultiItem(String value, String type, String label, String key, int category) {
        this.Value = value;
        this.Type = type;
        this.Label = label;
        this.Key = key;
        this.Category = category;
    }

    public String getValue() {
        return Value;
    }

    public String getType() {
        return Type;
    }

    public String getLabel() {
        return Label;
    }

    public String getKey() {
        return Key;
    }

    public int getCategory() {
        return Category;
    }
}
