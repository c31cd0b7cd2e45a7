package com.samsung.android.weather.persistence.network.entities.gson.banner.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class RestrictionGSon extends GSonBase {
    List<String> csc;

    List<String> network;


    public List<String> getNetwork() {
        return network;
    }

    public List<String> getCsc() {
        return csc;
    }
}
