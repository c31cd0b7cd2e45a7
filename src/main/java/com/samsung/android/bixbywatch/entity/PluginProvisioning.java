package com.samsung.android.bixbywatch.entity;

/**
 * Provisioning endpoint that the watch reports to the plug-in.
 */
public class PluginProvisioning {
    private String endpointUrl;

    public PluginProvisioning(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getEndpointUrl() {
        return endpointUrl;
    }
}
