// Stand-in for the AT&T Halo SDK plugin progress callback, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.conf.PluginStatus;

public interface PluginListener {
    void onPluginStatus(PluginStatus status);
}
