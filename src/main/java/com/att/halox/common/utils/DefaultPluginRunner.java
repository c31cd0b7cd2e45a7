/*
 * Runs startup initialisation for a fixed list of sixty plugin ids. onInit gets the shared plugin
 * manager and invokes each listed id the manager reports as available, with a null parameter and a
 * null callback. When the configured release is ReleaseID.PC, it returns before touching the
 * manager.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.bridge.PluginBridgeClassName;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.core.HaloXPluginManager;
import com.dalvarel.itool.listener.T.TInitializer;

public class DefaultPluginRunner implements TInitializer<Context> {

    /**
     * Array order is invocation order. The id string for each entry comes from getValue().
     */
    private static final PluginBridgeClassName[] allPlugins_Initializers = new PluginBridgeClassName[]{
            PluginBridgeClassName.PluginIdDefaultValue001,
            PluginBridgeClassName.PluginIdDefaultValue002,
            PluginBridgeClassName.PluginIdDefaultValue003,
            PluginBridgeClassName.PluginIdDefaultValue004,
            PluginBridgeClassName.PluginIdDefaultValue005,
            PluginBridgeClassName.PluginIdDefaultValue006,
            PluginBridgeClassName.PluginIdDefaultValue007,
            PluginBridgeClassName.PluginIdDefaultValue008,
            PluginBridgeClassName.PluginIdDefaultValue009,
            PluginBridgeClassName.PluginIdDefaultValue010,
            PluginBridgeClassName.PluginIdDefaultValue011,
            PluginBridgeClassName.PluginIdDefaultValue012,
            PluginBridgeClassName.PluginIdDefaultValue013,
            PluginBridgeClassName.PluginIdDefaultValue014,
            PluginBridgeClassName.PluginIdDefaultValue015,
            PluginBridgeClassName.PluginIdDefaultValue016,
            PluginBridgeClassName.PluginIdDefaultValue017,
            PluginBridgeClassName.PluginIdDefaultValue018,
            PluginBridgeClassName.PluginIdDefaultValue019,
            PluginBridgeClassName.PluginIdDefaultValue020,
            PluginBridgeClassName.PluginIdDefaultValue021,
            PluginBridgeClassName.PluginIdDefaultValue022,
            PluginBridgeClassName.PluginIdDefaultValue023,
            PluginBridgeClassName.PluginIdDefaultValue024,
            PluginBridgeClassName.PluginIdDefaultValue025,
            PluginBridgeClassName.PluginIdDefaultValue026,
            PluginBridgeClassName.PluginIdDefaultValue027,
            PluginBridgeClassName.PluginIdDefaultValue028,
            PluginBridgeClassName.PluginIdDefaultValue029,
            PluginBridgeClassName.PluginIdDefaultValue030,
            PluginBridgeClassName.PluginIdDefaultValue031,
            PluginBridgeClassName.PluginIdDefaultValue032,
            PluginBridgeClassName.PluginIdDefaultValue033,
            PluginBridgeClassName.PluginIdDefaultValue034,
            PluginBridgeClassName.PluginIdDefaultValue035,
            PluginBridgeClassName.PluginIdDefaultValue036,
            PluginBridgeClassName.PluginIdDefaultValue037,
            PluginBridgeClassName.PluginIdDefaultValue038,
            PluginBridgeClassName.PluginIdDefaultValue039,
            PluginBridgeClassName.PluginIdDefaultValue040,
            PluginBridgeClassName.PluginIdDefaultValue041,
            PluginBridgeClassName.PluginIdDefaultValue042,
            PluginBridgeClassName.PluginIdDefaultValue043,
            PluginBridgeClassName.PluginIdDefaultValue044,
            PluginBridgeClassName.PluginIdDefaultValue045,
            PluginBridgeClassName.PluginIdDefaultValue046,
            PluginBridgeClassName.PluginIdDefaultValue047,
            PluginBridgeClassName.PluginIdDefaultValue048,
            PluginBridgeClassName.PluginIdDefaultValue049,
            PluginBridgeClassName.PluginIdDefaultValue050,
            PluginBridgeClassName.PluginIdDefaultValue051,
            PluginBridgeClassName.PluginIdDefaultValue052,
            PluginBridgeClassName.PluginIdDefaultValue053,
            PluginBridgeClassName.PluginIdDefaultValue054,
            PluginBridgeClassName.PluginIdDefaultValue055,
            PluginBridgeClassName.PluginIdDefaultValue056,
            PluginBridgeClassName.PluginIdDefaultValue057,
            PluginBridgeClassName.PluginIdDefaultValue058,
            PluginBridgeClassName.PluginIdDefaultValue059,
            PluginBridgeClassName.PluginIdDefaultValue060
    };

    @Override
    public void onInit(Context context) {
        LogUtils.d(getClass().getSimpleName(), "in DefaultPluginRunner !");
        // This check comes before getHaloXPluginManager, so on a ReleaseID.PC release no manager
        // is built and no discovery runs.
        if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
            LogUtils.d(getClass().getSimpleName(), "is in PC in DefaultPluginRunner,give up !");
            return;
        }
        // If this is the first call in the process, it builds the manager and runs plugin
        // discovery with this context.
        HaloXPluginManager haloXPluginManager = DefaultPluginManager.getHaloXPluginManager(context);
        if (haloXPluginManager == null) {
            LogUtils.d(getClass().getSimpleName(), "haloXPluginManager is null in DefaultPluginRunner ,let`s give up!");
            return;
        }
        LogUtils.d(getClass().getSimpleName(), "start to run allPlugins_Initializers in DefaultPluginRunner !");
        for (PluginBridgeClassName bridgeName : allPlugins_Initializers) {
            // Only ids found in one of the manager's maps are invoked. An absent id is skipped
            // without the error logging that invokePlugin would do.
            if (haloXPluginManager.isPluginAvaiable(bridgeName.getValue())) {
                LogUtils.d(getClass().getSimpleName(), "the plugin:" + bridgeName.getValue() + " is running in Initializer !");
                // With a null callback, invokePlugin logs an error but still runs the plugin, so
                // no status callbacks are sent.
                haloXPluginManager.invokePlugin(context, bridgeName.getValue(), null, null);
            }
        }
        LogUtils.d(getClass().getSimpleName(), "run allPlugins_Initializers done in DefaultPluginRunner !");
    }

}
