/*
 * Holds a list of UVResultRecord entries, created empty. The getter returns that same list, so
 * callers fill it directly.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UVRecord implements Serializable {

    

    private ArrayList<UVResultRecord> uvResultRecords = new ArrayList<UVResultRecord>();

    public ArrayList<UVResultRecord> getUVResultRecords() {
        return uvResultRecords;
    }

}
