/*
 * Holds a set of server settings. These are a list of farms, each a name with two URLs, a list of
 * country codes, and single strings for country, endpoints, revision, port and renderer config.
 * String getters pass values through SimpleUtil.emptyIfNull, and the list getters return a new
 * empty list when the field is null. The copy constructor builds new lists and new Farm objects,
 * while the field constructor keeps the lists it is given, so later changes to those lists show
 * through.
 */
package com.samsung.android.bixbywatch.entity;

import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

public class BixbyHiddenSetting {
    private static final String TAG = "BixbyHiddenSetting";

    /**
     * Its fields are final and it has no setters, so a copy only needs the field values.
     */
    public static final class Farm {
        private final String name;
        private final String deviceCogUrl;
        private final String assistantHomeUrl;

        public Farm(final String name, final String deviceCogUrl, final String assistantHomeUrl) {
            this.name = name;
            this.deviceCogUrl = deviceCogUrl;
            this.assistantHomeUrl = assistantHomeUrl;
        }

        /**
         * Private, so only Farm and the outer class can call it; the outer copy constructor uses
         * it to give each copied list its own Farm objects.
         */
        private Farm(final Farm farm) {
            this.name = farm.name;
            this.deviceCogUrl = farm.deviceCogUrl;
            this.assistantHomeUrl = farm.assistantHomeUrl;
        }

        public String getName() {
            return SimpleUtil.emptyIfNull(name);
        }

        public String getDeviceCogUrl() {
            return SimpleUtil.emptyIfNull(deviceCogUrl);
        }

        public String getAssistantHomeUrl() {
            return SimpleUtil.emptyIfNull(assistantHomeUrl);
        }

        @Override
        public String toString() {
            return "Farm {"
                    + "name: " + getName() + ", deviceCogUrl: "
                    + getDeviceCogUrl() + ", assistantHomeUrl: "
                    + getAssistantHomeUrl() + "}";
        }
    }

    private List<Farm> farmList;
    private List<String> countryCodeList;
    private String countryCode;
    private String serverEndpoint;
    private String canRevision;
    private String grpcEndpoint;
    private String grpcPort;
    private String rendererConfig;

    /**
     * Builds new list objects and new Farm instances, so adding to or removing from either
     * object's lists leaves the other untouched. A null list in the source stays null, and a null
     * setting throws a NullPointerException. Strings are shared, since they are immutable.
     */
    public BixbyHiddenSetting(final BixbyHiddenSetting setting) {
        if (setting.farmList != null) {
            this.farmList = new ArrayList<>();
            for (Farm item : setting.farmList) {
                this.farmList.add(new Farm(item));
            }
        }

        if (setting.countryCodeList != null) {
            this.countryCodeList = new ArrayList<>();
            // addAll puts references to the same country code strings into the new list.
            this.countryCodeList.addAll(setting.countryCodeList);
        }

        this.countryCode = setting.countryCode;
        this.serverEndpoint = setting.serverEndpoint;
        this.canRevision = setting.canRevision;
        this.grpcEndpoint = setting.grpcEndpoint;
        this.grpcPort = setting.grpcPort;
        this.rendererConfig = setting.rendererConfig;
    }

    public BixbyHiddenSetting(final List<Farm> farmList,
                              final List<String> countryCodeList,
                              final String countryCode,
                              final String serverEndpoint,
                              final String canRevision,
                              final String grpcEndpoint,
                              final String grpcPort,
                              final String rendererConfig) {
        // The lists are stored as given, not copied, so later changes made by the caller appear in
        // this object.
        this.farmList = farmList;
        this.countryCodeList = countryCodeList;
        this.countryCode = countryCode;
        this.serverEndpoint = serverEndpoint;
        this.canRevision = canRevision;
        this.grpcEndpoint = grpcEndpoint;
        this.grpcPort = grpcPort;
        this.rendererConfig = rendererConfig;
    }

    public List<Farm> getFarmList() {
        // When the field is null, a fresh empty list is returned on each call and anything added
        // to it is lost. Otherwise the stored list itself is returned, and changing it changes
        // this object.
        return farmList == null ?  new ArrayList<>() : farmList;
    }

    public List<String> getCountryCodeList() {
        // Same rule as getFarmList: a throwaway empty list for null, the live list otherwise.
        return countryCodeList == null ? new ArrayList<>() : countryCodeList;
    }

    public String getCountryCode() {
        return SimpleUtil.emptyIfNull(countryCode);
    }

    /**
     * Setters store the value as given, null included; the getter then passes it through
     * emptyIfNull.
     */
    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public String getServerEndpoint() {
        return SimpleUtil.emptyIfNull(serverEndpoint);
    }

    public void setServerEndpoint(final String serverEndpoint) {
        this.serverEndpoint = serverEndpoint;
    }

    public String getCanRevision() {
        return SimpleUtil.emptyIfNull(canRevision);
    }

    public void setCanRevision(final String canRevision) {
        this.canRevision = canRevision;
    }


    public String getGrpcEndpoint() {
        return SimpleUtil.emptyIfNull(grpcEndpoint);
    }

    public void setGrpcEndpoint(final String grpcEndpoint) {
        this.grpcEndpoint = grpcEndpoint;
    }

    public String getGrpcPort() {
        return SimpleUtil.emptyIfNull(grpcPort);
    }

    public void setGrpcPort(final String grpcPort) {
        this.grpcPort = grpcPort;
    }

    public String getRendererConfig() {
        return SimpleUtil.emptyIfNull(rendererConfig);
    }

    public void setRendererConfig(final String rendererConfig) {
        this.rendererConfig = rendererConfig;
    }

    @Override
    public String toString() {
        // Built from the getters, so fields print as the getters return them, and each farm prints
        // through Farm.toString.
        return "BixbyHiddenSetting {"
                + "farmList=" + getFarmList() + ", "
                + "countryCodeList=" + getCountryCodeList().toString() + ", "
                + "countryCode=" + getCountryCode() + ", "
                + "serverEndpoint=" + getServerEndpoint() + ", "
                + "canRevision=" + getCanRevision() + ", "
                + "grpcEndpoint=" + getGrpcEndpoint() + ", "
                + "grpcPort=" + getGrpcPort() + ", "
                + "rendererConfig=" + getRendererConfig()
                + "}";
    }
}
