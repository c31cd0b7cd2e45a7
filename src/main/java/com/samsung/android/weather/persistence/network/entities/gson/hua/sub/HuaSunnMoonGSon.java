/*
 * Holds rise, set, phase and age values for a sun or moon entry as plain strings, with getters and
 * setters that only store and return them. Nothing is parsed or checked, so every field is null
 * until it is set.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

public class HuaSunnMoonGSon {

    String Rise;
    /**
     * Kept as a String like Rise, so callers must parse the epoch value themselves.
     */
    String EpochRise;
    String Set;
    String EpochSet;
    String Phase;
    String Age;

    public String getRise() {
        return Rise;
    }

    public void setRise(String rise) {
        Rise = rise;
    }

    public String getEpochRise() {
        return EpochRise;
    }

    public void setEpochRise(String epochRise) {
        EpochRise = epochRise;
    }

    public String getSet() {
        return Set;
    }

    public void setSet(String set) {
        Set = set;
    }

    public String getEpochSet() {
        return EpochSet;
    }

    public void setEpochSet(String epochSet) {
        EpochSet = epochSet;
    }

    public String getPhase() {
        return Phase;
    }

    public void setPhase(String phase) {
        Phase = phase;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }
}
