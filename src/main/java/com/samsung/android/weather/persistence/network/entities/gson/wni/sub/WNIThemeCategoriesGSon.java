package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIThemeCategoriesGSon extends GSonBase {
    List<String> middle_nm;

    List<String> emiddle_nm;


    public List<String> getEmiddle_nm() {
        return emiddle_nm;
    }

    public List<String> getMiddle_nm() {
        return middle_nm;
    }
}
