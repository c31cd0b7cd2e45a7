/*
 * Gson model for a response document with the top-level keys "$schema", "title", "description",
 * "type" and "properties". No constructor or setters are declared, so Gson fills the fields by
 * reflection and callers read them through the getters. A key missing from the JSON leaves its
 * field null.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * TS43 Response
 */
public class Ts43Response {
    @Expose
    @SerializedName("$schema")
    private String schema;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Holds one Property object rather than a map, even though the key is plural; that object
     * carries the EAP relay packet.
     */
    @Expose
    @SerializedName("properties")
    private Property properties;

    public String getSchema() {
        return this.schema;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getType() {
        return this.type;
    }

    public Property getProperties() {
        return this.properties;
    }
}
