/*
 * Wraps a list of provisioning entries as given by the caller; toString calls infos.toString, so
 * it needs a non-null list.
 */
package com.samsung.android.weather.domain.entity.web;

import java.util.List;

public class WXWebProvisioning {
    List<WXWebProvisioningInfo> infos;

    public WXWebProvisioning(List<WXWebProvisioningInfo> infos) {
        this.infos = infos;
    }

    public List<WXWebProvisioningInfo> getInfo() {
        return infos;
    }

    @Override
    public String toString() {
        return  "WXWebContent {, info=" + infos.toString() + "}";
    }
}
