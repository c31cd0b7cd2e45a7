/*
 * Holds two string lists, network and csc, each read and written through a plain getter and
 * setter, and toString renders both lists in one line.
 */
package com.samsung.android.weather.persistence.network.entities.gson.banner.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

import java.util.List;

public class BannerRestrictionGson extends GSonBase {
    /**
     * Either list stays null until it is set or filled from parsed data, and each getter returns
     * the stored list itself rather than a copy.
     */
    List<String> network;
    List<String> csc;

    public List<String> getNetwork() {
        return network;
    }

    public void setNetwork(List<String> network) {
        this.network = network;
    }

    public List<String> getCsc() {
        return csc;
    }

    public void setCsc(List<String> csc) {
        this.csc = csc;
    }

    @Override
    public String toString() {
        return "BannerRestrictionGson{" + "network=" + network + ", csc='" + csc + "}";
    }
}
