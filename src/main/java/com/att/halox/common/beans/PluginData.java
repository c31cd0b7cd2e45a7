/*
 * Wraps a single string under the name IData, which is set through the constructor or the setter
 * and echoed by toString.
 */
package com.att.halox.common.beans;

public class PluginData {

    private String IData;

    public PluginData(String IData) {

        this.IData = IData;

    }

    public String getIData() {
        return IData;
    }

    public void setIData(String IData) {
        this.IData = IData;
    }

    @Override
    public String toString() {
        return "PluginData{" +
                "IData=" + IData +
                '}';
    }


}
