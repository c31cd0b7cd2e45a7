/*
 * Resolves the endpoint string for each authentication, token, account, logging and push operation
 * from two pieces of global state: the project in HaloXCommonCore.mProjectId and the environment
 * in the statically imported xEnv. Most methods switch on the project, walk an if-else chain over
 * the XEnv constants, log a debug hint, and return one getter of the holder from
 * GlobalUniqueEndpointsHolder.getEndpointHolder(). Unsupported project and environment pairs
 * mostly throw IllegalArgumentException, but several paths return null, so callers must check the
 * result. Both statics must be set before any call, because the class keeps no state of its own.
 */
package com.att.halox.common.utils;

import static com.att.halox.common.base.HaloXCommonCore.xEnv;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.XEnv;

/**
 * Package-private default implementation of EnvLogicEndPoint. It declares no fields, so every
 * result depends only on mProjectId, xEnv and the holder instance current at call time. Callers
 * outside the package reach it only through the interface. Adding a project or an environment
 * means editing the matching arm of every method that should serve it, because nothing here falls
 * back to a shared table.
 */
class DefaultEnvLogicEndPoint implements EnvLogicEndPoint {

    /**
     * Picks the password-authentication endpoint by project, then by environment. CCID and
     * MK_HALOFN answer CT, IT and PROD from their authsvc getters and reject ST and DEV. MK_HALOE
     * answers CT, ST, DEV and PROD from HALOE_authorize getters and rejects IT. MK_HALOC answers
     * CT, IT, DEV, PREPROD and PROD from HALOC_authorize getters and rejects ST. Example: MK_HALOE
     * with xEnv DEV returns getHALOE_authorize_DEV3(), while CCID with DEV throws
     * IllegalArgumentException. No path here returns a null literal.
     */
    @Override
    public String Endpoint4AAIDPassWDAuthentication() {
        // Switching on the enum field means a null mProjectId throws NullPointerException before
        // any branch runs, so the project must be set before the first call. A project constant
        // with no case of its own goes to the default arm.
        switch (HaloXCommonCore.mProjectId) {
            // Every if-else chain in this switch ends in a return or a throw, which is why no
            // break is needed. Control cannot leave the CCID arm and run on into the MK_HALOFN
            // arm.
            case CCID:
                // Calling equals on the constant rather than on xEnv keeps a null environment from
                // throwing NullPointerException. Each test is then false, and the chain ends in
                // the final else with IllegalArgumentException.
                if (XEnv.CT.equals(xEnv)) {
                    // Here the holder is read before the hint is logged, while the other arms log
                    // first. The string returned is the same either way.
                    String endpoint = GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_CT();
                    // The debug hint names the field that an @EndPointOverWriter-based class would
                    // declare to overwrite this endpoint in a debug build. Logging it does not
                    // change which value this method returns, which still comes from the holder
                    // getter.
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return endpoint;
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // ST is not served for CCID in this method, yet the hint is still logged
                    // first. The debug log therefore shows a field name even on calls that end in
                    // an exception.
                    throw new IllegalArgumentException("ST is invalid Environment in AAIDPassWDAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // The holder is fetched through getEndpointHolder() on every call rather than
                    // kept in this class. Whatever holder instance is current at call time
                    // supplies the string.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in AAIDPassWDAuthentication");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_PROD();
                } else {
                    // Reached by any environment the chain does not test, including PREPROD and a
                    // null xEnv. Example: CCID with PREPROD throws IllegalArgumentException with
                    // this generic message rather than one naming the environment.
                    throw new IllegalArgumentException("invalid Environment in AAIDPassWDAuthentication");
                }
            // MK_HALOFN keeps the same environment pattern as CCID, with CT, IT and PROD
            // succeeding and ST and DEV throwing, but it reads the HALOFN_authsvc getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in AAIDPassWDAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in AAIDPassWDAuthentication");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in AAIDPassWDAuthentication");
                }
            // MK_HALOE answers from the HALOE_authorize getters and serves ST, which both CCID and
            // MK_HALOFN reject in this method. IT is the environment it turns away.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in EapAuthentication");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // For MK_HALOE the DEV environment resolves to the DEV3-suffixed getter. The
                    // same DEV-to-DEV3 mapping appears in every MK_HALOE arm of this class that
                    // serves DEV.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_PROD();
                } else {
                    // Any other environment, PREPROD or null among them, ends here for MK_HALOE.
                    // No MK_HALOE value is produced for those.
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            // MK_HALOC is the only project whose chains test PREPROD, so it checks six
            // environments. For every other project PREPROD falls through to the final else and
            // throws.
            case MK_HALOC:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in EapAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_PREPROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_PREPROD();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            // Any project constant without its own case lands here. Adding a project to the enum
            // means adding a case to this method before it can get an endpoint from it.
            default:
                throw new IllegalArgumentException("invalid ProjectId in AAIDPassWDAuthentication");
        }
    }
    
    /**
     * Picks the device-authentication endpoint. For CCID, MK_HALOFN and MK_HALOC it returns the
     * same strings as Endpoint4AAIDPassWDAuthentication, environment for environment. For MK_HALOE
     * it switches to the HALOE_authsvc getters and rejects both ST and IT. Example: MK_HALOE with
     * ST throws IllegalArgumentException here, while the password method returns
     * getHALOE_authorize_ST() for the same pair. A maintainer changing one of these two methods
     * should compare the other to keep them aligned where intended.
     */
    @Override
    public String Endpoint4DeviceAuthentication() {
        // mProjectId is read afresh on each call, so changing the project between calls switches
        // the whole getter family. A null project throws NullPointerException from the enum
        // switch.
        switch (HaloXCommonCore.mProjectId) {
            // CCID gives the same strings as in Endpoint4AAIDPassWDAuthentication: CT, IT and PROD
            // come from the CCID_authsvc getters, and ST and DEV are rejected.
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in DeviceAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in DeviceAuthentication");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            // MK_HALOFN likewise matches Endpoint4AAIDPassWDAuthentication getter for getter. It
            // serves CT, IT and PROD and throws for ST, DEV and anything else.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in DeviceAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in DeviceAuthentication");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            // MK_HALOE is the one project where this method and Endpoint4AAIDPassWDAuthentication
            // differ. Here it reads HALOE_authsvc getters rather than HALOE_authorize ones, and it
            // serves only CT, DEV and PROD.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    // The CT value is held in a local and returned after the hint is logged. The
                    // result is identical to returning the getter directly.
                    String endpoint = GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authsvc_CT();
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return endpoint;
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in EapAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in EapAuthentication");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV maps to the DEV3 getter of the authsvc family, in parallel to the
                    // authorize family used by the password method.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authsvc_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authsvc_PROD();
                } else {
                    // PREPROD and a null environment both reach this throw for MK_HALOE, as does
                    // IT through its own branch above.
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            // MK_HALOC returns the HALOC_authorize getters in the same five environments as
            // Endpoint4AAIDPassWDAuthentication. Both methods therefore yield the same string for
            // this project in CT, IT, DEV, PREPROD and PROD.
            case MK_HALOC:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in EapAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_PREPROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_PREPROD();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            default:
                // Every project constant other than the four listed ends here with
                // IllegalArgumentException.
                throw new IllegalArgumentException("invalid ProjectId in DeviceAuthentication");
        }
    }

    /**
     * Picks the PIN-authentication endpoint. CCID and MK_HALOFN reuse the authsvc getters exactly
     * as the two methods above do, so for those projects all three methods agree. MK_HALOE reads
     * HALOE_authorize getters for CT, DEV and PROD and rejects both ST and IT. MK_HALOC has no
     * case here: MK_HALOC with PROD, for instance, throws the invalid ProjectId exception, even
     * though the two authentication methods above serve that pair.
     */
    @Override
    public String Endpoint4XIDPinAuthentication() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                // The CCID chain tests CT first. Since each test compares against a distinct
                // constant, exactly one branch or the final else runs per call.
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in XIDPinAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in XIDPinAuthentication");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authsvc_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in XIDPinAuthentication");
                }
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in XIDPinAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in XIDPinAuthentication");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authsvc_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in XIDPinAuthentication");
                }
            // MK_HALOE here differs from Endpoint4AAIDPassWDAuthentication only at ST. That method
            // returns getHALOE_authorize_ST(), while this one throws.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in EapAuthentication");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in EapAuthentication");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV again resolves to the HALOE_authorize DEV3 getter, the same string
                    // Endpoint4AAIDPassWDAuthentication returns for MK_HALOE in DEV.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_authsvc_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_authorize_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in DeviceAuthentication");
                }
            // MK_HALOC and any other project without a case land here.
            default:
                throw new IllegalArgumentException("invalid ProjectId in XIDPinAuthentication");
        }
    }
    
    /**
     * Picks the endpoint used to load an access token by IPW, from the *_token getters. CCID
     * serves CT, ST and IT and rejects DEV and PROD. MK_HALOFN serves CT, IT and PROD and rejects
     * ST and DEV. MK_HALOE and MK_HALOC have no case and throw from the default arm. Example: CCID
     * with PROD throws, while MK_HALOFN with PROD returns getHALOFN_token_PROD().
     */
    @Override
    public String Endpoint4loadAccessTokenByIPW() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_POC;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // For CCID this method is one of the few arms that accept ST, alongside
                    // Endpoint4loadAccessTokenByRefreshToken. Authentication methods reject ST for
                    // CCID.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_POC;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_POC;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV and PROD are rejected for CCID, so CCID has no production token endpoint
                    // through this method. Contrast the MK_HALOFN arm below, which serves PROD.
                    throw new IllegalArgumentException("DEV is invalid Environment in loadAccessTokenByIPW");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("PROD is invalid Environment in loadAccessTokenByIPW");
                } else {
                    // Any other environment, including PREPROD and null, throws for CCID with the
                    // generic message.
                    throw new IllegalArgumentException("invalid Environment in AccessTokenByIPW");
                }
            // MK_HALOFN serves CT, IT and PROD from the HALOFN_token getters. ST and DEV throw
            // after their hints are logged.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("it is invalid Environment in loadAccessTokenByIPW");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadAccessTokenByIPW");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD for MK_HALOFN returns getHALOFN_token_PROD(). This is the same getter
                    // Endpoint4loadAccessTokenByCode and Endpoint4loadAccessTokenByRefreshToken
                    // use for that pair.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in AccessTokenByIPW");
                }
            default:
                // MK_HALOE and MK_HALOC end here, though Endpoint4loadAccessTokenByRefreshToken
                // serves both.
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByIPW");
        }
    }
    
    /**
     * Picks the endpoint used to refresh an access token, again from *_token getters. CCID and
     * MK_HALOFN give the same results as Endpoint4loadAccessTokenByIPW. This method adds MK_HALOE,
     * which serves CT, ST, DEV and PROD and rejects IT. It also adds MK_HALOC, which serves CT,
     * ST, DEV, PREPROD and PROD and rejects IT. Example: MK_HALOC with ST returns
     * getHALOC_token_ST() here.
     */
    @Override
    public String Endpoint4loadAccessTokenByRefreshToken() {
        switch (HaloXCommonCore.mProjectId) {
            // CCID behaves exactly as in Endpoint4loadAccessTokenByIPW: CT, ST and IT succeed,
            // while DEV and PROD throw.
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_POC;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_POC;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_POC;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadAccessTokenByIPW");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("PROD is invalid Environment in loadAccessTokenByIPW");
                } else {
                    throw new IllegalArgumentException("invalid Environment in AccessTokenByIPW");
                }
            // MK_HALOFN also matches Endpoint4loadAccessTokenByIPW, serving CT, IT and PROD.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("it is invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                }
            // MK_HALOE serves CT, ST, DEV and PROD from HALOE_token getters and rejects IT. The
            // DEV value is the DEV3 getter.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // MK_HALOE in DEV resolves to getHALOE_token_DEV3(), which
                    // Endpoint4loadAccessTokenByCode also returns for that pair.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                }
            // MK_HALOC here accepts ST and rejects IT, the reverse of its pattern in
            // Endpoint4loadAccessTokenByCode. Example: MK_HALOC with IT throws here but returns
            // getHALOC_token_IT() from the code-exchange method.
            case MK_HALOC:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_PREPROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PREPROD is served only because the project is MK_HALOC. The same environment
                    // would throw for CCID, MK_HALOFN or MK_HALOE in this method.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_PREPROD();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_PROD();
                } else {
                    // A null environment or any constant not tested above throws for MK_HALOC.
                    throw new IllegalArgumentException("invalid Environment in Endpoint4loadAccessTokenByRefreshToken");
                }
            default:
                // Projects without a case reach this default.
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByIPW");
        }
    }
    
    /**
     * Picks the endpoint that exchanges an access token for an authorization code, from the
     * *_authorize getters, for two projects only. CCID succeeds solely in IT and throws for CT,
     * ST, DEV, PROD and anything else. MK_HALOFN serves CT, IT and PROD. MK_HALOE and MK_HALOC
     * fall to the default arm. Example: CCID with CT throws here, although the token methods serve
     * CCID in CT.
     */
    @Override
    public String Endpoint4loadAuthorizationCodeByAccessToken() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authorize_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // CT is rejected for CCID here, unlike in the token methods. A CCID flow
                    // running in CT therefore gets an exception at this step.
                    throw new IllegalArgumentException("CT is invalid Environment in AuthorizationCodeByAccessToken");
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authorize_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in AuthorizationCodeByAccessToken");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authorize_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // IT is the single environment in which CCID gets an authorization-code
                    // endpoint.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_authorize_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authorize_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in AuthorizationCodeByAccessToken");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_authorize_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("PROD is invalid Environment in AuthorizationCodeByAccessToken");
                } else {
                    throw new IllegalArgumentException("invalid Environment in AuthorizationCodeByAccessToken");
                }
            // MK_HALOFN follows its usual pattern of CT, IT and PROD, reading the HALOFN_authorize
            // getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authorize_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authorize_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authorize_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in AuthorizationCodeByAccessToken");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authorize_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authorize_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authorize_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in AuthorizationCodeByAccessToken");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_authorize_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_authorize_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in AuthorizationCodeByAccessToken");
                }
            default:
                // MK_HALOE, MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in loadAuthorizationCodeByAccessToken");
        }
    }

    /**
     * Picks the endpoint that exchanges an authorization code for an access token, from *_token
     * getters. CCID serves CT and IT only. MK_HALOFN serves CT, IT and PROD. MK_HALOE serves CT,
     * ST, DEV and PROD and rejects IT. MK_HALOC serves CT, IT, DEV, PREPROD and PROD and rejects
     * ST. Every uncased project throws from the default arm.
     */
    @Override
    public String Endpoint4loadAccessTokenByCode() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // For CCID, ST is rejected here even though
                    // Endpoint4loadAccessTokenByRefreshToken and Endpoint4loadAccessTokenByIPW
                    // serve it. CCID therefore succeeds in CT and IT only.
                    throw new IllegalArgumentException("IT is invalid Environment in loadAccessTokenByCode");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadAccessTokenByCode");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("PROD is invalid Environment in loadAccessTokenByCode");
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadAccessTokenByCode");
                }
            // MK_HALOFN returns the same HALOFN_token getters as the refresh and IPW methods in
            // every environment.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("invalid Environment ST in loadAccessTokenByCode");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadAccessTokenByCode");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_token_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadAccessTokenByCode");
                }
            // MK_HALOE matches Endpoint4loadAccessTokenByRefreshToken exactly: CT, ST, DEV3 and
            // PROD are served, and IT is rejected.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in loadAccessTokenByCode");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_token_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadAccessTokenByCode");
                }
            // MK_HALOC serves IT and rejects ST, the mirror of its ST and IT handling in
            // Endpoint4loadAccessTokenByRefreshToken. The other four environments give the same
            // getters in both methods.
            case MK_HALOC:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("it is invalid Environment in loadAccessTokenByCode");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_PREPROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PREPROD is again reachable only through the MK_HALOC arm.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_PREPROD();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_token_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_token_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadAccessTokenByCode");
                }
            default:
                // Projects with no case throw here.
                throw new IllegalArgumentException("invalid ProjectId in loadAccessTokenByCode");
        }
    }
    
    /**
     * Picks the user-information endpoint from the *_userinfo getters. CCID returns a value only
     * in IT. MK_HALOFN serves CT, IT and PROD and rejects ST and DEV. MK_HALOE and MK_HALOC have
     * no case and throw from the default arm. Example: CCID with PROD throws, while MK_HALOFN with
     * PROD returns getHALOFN_userinfo_PROD().
     */
    @Override
    public String Endpoint4loadUserInfor() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_userinfo_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // CCID throws for CT, ST, DEV and PROD, so only the IT arm returns a user-info
                    // endpoint for it.
                    throw new IllegalArgumentException("CT is invalid Environment in loadUserInfor");
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_userinfo_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in loadUserInfor");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_userinfo_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_userinfo_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_userinfo_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadUserInfor");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_userinfo_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("PROD is invalid Environment in loadUserInfor");
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadUserInfor");
                }
            // MK_HALOFN follows its CT, IT and PROD pattern with HALOFN_userinfo getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_userinfo_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_userinfo_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_userinfo_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in loadUserInfor");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_userinfo_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_userinfo_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_userinfo_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadUserInfor");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_userinfo_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_userinfo_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadUserInfor");
                }
            default:
                // MK_HALOE, MK_HALOC and any uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in loadUserInfor");
        }
    }

    /**
     * Picks the user-registration endpoint. CCID uses the CCID_FQDN_registration getters for CT
     * and IT. MK_HALOFN serves CT, IT and PROD. MK_HALOE serves CT, ST, DEV and PROD, with DEV
     * mapped to the DEV3 getter, and rejects IT. MK_HALOC has no case and throws from the default
     * arm.
     */
    @Override
    public String Endpoint4UserRegistration() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_registration_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_FQDN_registration_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_registration_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in UserRegistration");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_registration_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_FQDN_registration_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_registration_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in UserRegistration");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_registration_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // CCID has no PROD registration endpoint. PROD throws like ST and DEV.
                    throw new IllegalArgumentException("PROD is invalid Environment in UserRegistration");
                } else {
                    throw new IllegalArgumentException("invalid Environment in UserRegistration");
                }
            // MK_HALOFN reads the HALOFN_registration getters for CT, IT and PROD.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registration_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_registration_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registration_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in UserRegistration");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registration_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_registration_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registration_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in UserRegistration");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registration_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_registration_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in UserRegistration");
                }
            // MK_HALOE follows its common shape: ST is accepted, IT is rejected, and DEV maps to
            // DEV3.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_registration_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_registration_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_registration_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_registration_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_registration_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in UserRegistration");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_registration_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_registration_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_registration_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_registration_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in UserRegistration");
                }
            default:
                // MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in UserRegistration");
        }
    }
    
    /**
     * Picks the PIN-update endpoint for CCID and MK_HALOFN only. CCID reads the
     * CCID_FQDN_credential_Pin getters in CT and IT. MK_HALOFN reads HALOFN_UpdatePin getters in
     * CT, IT and PROD. This method is separate from Endpoint4UpdatePin, which serves only
     * MK_HALOE. The method a caller picks therefore decides which projects can succeed at all.
     */
    @Override
    public String Endpoint4UpdatelPin() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_Pin_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_FQDN_credential_Pin_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_Pin_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in CredentialPin");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_Pin_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_FQDN_credential_Pin_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_Pin_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in CredentialPin");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_Pin_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD throws for CCID, as do ST and DEV.
                    throw new IllegalArgumentException("PROD is invalid Environment in CredentialPin");
                } else {
                    throw new IllegalArgumentException("invalid Environment in CredentialPin");
                }
            // MK_HALOFN serves CT, IT and PROD through its UpdatePin getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_UpdatePin_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_UpdatePin_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_UpdatePin_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in CredentialPin");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_UpdatePin_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_UpdatePin_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_UpdatePin_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in CredentialPin");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_UpdatePin_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_UpdatePin_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in CredentialPin");
                }
            default:
                // MK_HALOE and MK_HALOC throw here. Their PIN endpoint, if any, comes from
                // Endpoint4UpdatePin instead.
                throw new IllegalArgumentException("invalid ProjectId in CredentialPin");
        }
    }

    /**
     * Picks the identity-verification endpoint, which only CCID has. CCID returns the
     * CCID_FQDN_credential_VerifiIdentity getter for CT and IT and throws for ST, DEV, PROD and
     * anything else. Every other project goes straight to the default arm. Example: MK_HALOFN with
     * CT throws the invalid ProjectId exception without any environment being examined.
     */
    @Override
    public String Endpoint4CredentialVerifiIdentity() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_VerifiIdentity_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_FQDN_credential_VerifiIdentity_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_VerifiIdentity_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in CredentialVerifiIdentity");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_VerifiIdentity_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_FQDN_credential_VerifiIdentity_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_VerifiIdentity_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in CredentialVerifiIdentity");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_FQDN_credential_VerifiIdentity_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // CCID gets no PROD value here. Production callers on CCID receive
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("PROD is invalid Environment in CredentialVerifiIdentity");
                } else {
                    throw new IllegalArgumentException("invalid Environment in CredentialVerifiIdentity");
                }
            default:
                // Every project except CCID ends here.
                throw new IllegalArgumentException("invalid ProjectId in CredentialVerifiIdentity");
        }
    }
    
    /**
     * Picks the endpoint that loads the IDP configuration, served only for MK_HALOFN. It returns
     * the HALOFN_IDPs_GetConfig getters in CT, IT and PROD and throws for ST, DEV, PREPROD and
     * null. Every other project, CCID included, throws from the default arm.
     */
    @Override
    public String Endpoint4loadFirstNet_IDPs() { //get configuration
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_IDPs_GetConfig_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_IDPs_GetConfig_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_IDPs_GetConfig_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in loadFirstNet_IDPs");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_IDPs_GetConfig_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_IDPs_GetConfig_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_IDPs_GetConfig_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in loadFirstNet_IDPs");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_IDPs_GetConfig_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_IDPs_GetConfig_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in loadFirstNet_IDPs");
                }
            default:
                // All projects other than MK_HALOFN throw here.
                throw new IllegalArgumentException("invalid ProjectId in loadFirstNet_IDPs");
        }
    }
    
    /**
     * Picks the logout endpoint. CCID returns a value in CT and in PROD only. MK_HALOFN uses
     * HALOFN_LogOut getters in CT, IT and PROD. MK_HALOC reuses the HALOC_revoke getters in CT,
     * IT, DEV, PREPROD and PROD, so its logout and revoke endpoints are the same strings. MK_HALOE
     * has no case and throws from the default arm.
     */
    @Override
    public String Endpoint4LogOut() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_logout_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_logout_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_logout_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in LogOut");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_logout_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // IT is rejected for CCID logout, unlike most CCID arms. CCID therefore gets a
                    // logout endpoint only in CT and PROD.
                    throw new IllegalArgumentException("IT is invalid Environment in LogOut");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_logout_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in LogOut");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_logout_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD resolves through getCCID_logout_POC() rather than a PROD-suffixed
                    // getter.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getCCID_logout_POC();
                } else {
                    throw new IllegalArgumentException("invalid Environment in LogOut");
                }
            // MK_HALOFN keeps its CT, IT and PROD pattern with dedicated LogOut getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_LogOut_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_LogOut_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_LogOut_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in LogOut");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_LogOut_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_LogOut_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_LogOut_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in LogOut");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_LogOut_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_LogOut_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in LogOut");
                }
            // MK_HALOC answers with the revoke getters. For CT, IT, DEV, PREPROD and PROD the
            // result equals Endpoint4FirstNetRevoke for the same project.
            case MK_HALOC:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_LogOut_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_LogOut_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in LogOut");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_LogOut_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_LogOut_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_LogOut_PREPROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_PREPROD();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_LogOut_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in LogOut");
                }
            default:
                // MK_HALOE has no logout case and lands here, along with any other uncased
                // project.
                throw new IllegalArgumentException("invalid ProjectId in LogOut");
        }
    }

    /**
     * Picks the password-change endpoint for MK_HALOE only. It serves CT, ST, DEV and PROD from
     * HALOE_changepwd getters, with DEV mapped to DEV3, and it rejects IT. Every other project
     * throws from the default arm. Endpoint4ChangePassword returns identical results for MK_HALOE.
     */
    @Override
    public String Endpoint4ChangePasswordMKHaloE() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // IT is the rejected environment for MK_HALOE, consistent with the other
                    // MK_HALOE arms in this class.
                    throw new IllegalArgumentException("IT is invalid Environment in ChangePasswordMKHaloE");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_PROD();
                } else {
                    // PREPROD and null throw here.
                    throw new IllegalArgumentException("invalid Environment in ChangePasswordMKHaloE");
                }
            default:
                // CCID, MK_HALOFN, MK_HALOC and any other project throw here, even though
                // Endpoint4ChangePassword serves MK_HALOFN.
                throw new IllegalArgumentException("invalid ProjectId in ChangePasswordMKHaloE");
        }
    }
    
    /**
     * Picks the general password-change endpoint. CCID never yields a real endpoint: CT returns
     * null and every other environment throws. MK_HALOFN serves CT, IT and PROD from
     * HALOFN_ChangePassword getters. MK_HALOE repeats Endpoint4ChangePasswordMKHaloE exactly, with
     * the same getters and the same IT rejection message. MK_HALOC falls to the default arm.
     */
    @Override
    public String Endpoint4ChangePassword() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("", "CT is invalid Environment in ChangePassword");
                    // CT is the only CCID environment that does not throw. It logs and returns
                    // null, so callers must handle null rather than an exception for this pair.
                    return null;
                } else if (XEnv.ST.equals(xEnv)) {
                    // The remaining CCID arms throw without logging a hint first, unlike the arms
                    // of the other projects.
                    throw new IllegalArgumentException("ST is invalid Environment in ChangePassword");
                } else if (XEnv.IT.equals(xEnv)) {
                    throw new IllegalArgumentException("IT is invalid Environment in ChangePassword");
                } else if (XEnv.DEV.equals(xEnv)) {
                    throw new IllegalArgumentException("DEV is invalid Environment in ChangePassword");
                } else if (XEnv.PROD.equals(xEnv)) {
                    throw new IllegalArgumentException("PROD is invalid Environment in ChangePassword");
                } else {
                    throw new IllegalArgumentException("invalid Environment in ChangePassword");
                }
            // MK_HALOFN serves CT, IT and PROD through the HALOFN_ChangePassword getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ChangePassword_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ChangePassword_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ChangePassword_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in ChangePassword");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ChangePassword_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ChangePassword_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ChangePassword_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in ChangePassword");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ChangePassword_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ChangePassword_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in ChangePassword");
                }
            // The MK_HALOE arm mirrors Endpoint4ChangePasswordMKHaloE getter for getter and
            // message for message. Both methods return or throw the same thing for MK_HALOE in
            // every environment.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid Environment in ChangePasswordMKHaloE");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_changepwd_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_changepwd_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in ChangePasswordMKHaloE");
                }
            default:
                // MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in ChangePassword");
        }
    }

    /**
     * Picks the token-revoke endpoint for MK_HALOFN and MK_HALOC. MK_HALOFN serves CT, IT and PROD
     * from HALOFN_revoke getters. MK_HALOC serves CT, IT, DEV, PREPROD and PROD from HALOC_revoke
     * getters. Both reject ST. CCID and MK_HALOE have no case and throw from the default arm.
     */
    @Override
    public String Endpoint4FirstNetRevoke() {
        switch (HaloXCommonCore.mProjectId) {
            // MK_HALOFN rejects ST and DEV here, as in most of its arms.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_revoke_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in FirstNetRevoke");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_revoke_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in FirstNetRevoke");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_revoke_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in FirstNetRevoke");
                }
            // MK_HALOC uses the same getters as its Endpoint4LogOut arm, so revoke and logout
            // resolve to the same string for this project.
            case MK_HALOC:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_revoke_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_revoke_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in FirstNetRevoke");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_revoke_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_revoke_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_revoke_PREPROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_PREPROD();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_revoke_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_revoke_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in FirstNetRevoke");
                }
            default:
                // CCID, MK_HALOE and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in Endpoint4FirstNetRevoke");
        }
    }

    /**
     * Picks the endpoint that sends the forgot-password OTP. CCID is refused outright, MK_HALOFN
     * serves CT, IT and PROD, and every other project throws from the default arm. Example:
     * MK_HALOFN with ST throws after logging its hint, while CCID throws the not-supported message
     * without looking at the environment.
     */
    @Override
    public String Endpoint4FNForgotPwdSendVerifyOTP() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                // CCID is refused before xEnv is read. A CCID caller therefore gets this message
                // whatever the environment, even a null one.
                throw new IllegalArgumentException("CCID is not supported in OTP now");
            // MK_HALOFN follows its CT, IT and PROD pattern with HALOFN_ForgetPasswordOTP getters.
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordOTP_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ForgetPasswordOTP_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordOTP_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in SendVerifyOTP");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordOTP_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ForgetPasswordOTP_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordOTP_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in SendVerifyOTP");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordOTP_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ForgetPasswordOTP_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in SendVerifyOTP");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in SendVerifyOTP");
        }
    }
    
    /**
     * Picks the endpoint that applies a forgot-password change. It has the same structure as
     * Endpoint4FNForgotPwdSendVerifyOTP: CCID is refused up front, MK_HALOFN serves CT, IT and
     * PROD from HALOFN_ForgetPasswordApplyChange getters, and other projects throw. The two
     * forgot-password methods thus accept exactly the same project and environment pairs.
     */
    @Override
    public String Endpoint4FNForgotPwdApplyChange() {
        switch (HaloXCommonCore.mProjectId) {
            case CCID:
                // The throw also ends the CCID case, so control cannot fall into the MK_HALOFN arm
                // even though there is no break.
                throw new IllegalArgumentException("CCID is not supported in FNForgotPwdApplyChange now");
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordApplyChange_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ForgetPasswordApplyChange_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordApplyChange_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in FNForgotPwdApplyChange");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordApplyChange_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ForgetPasswordApplyChange_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordApplyChange_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in FNForgotPwdApplyChange");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_ForgetPasswordApplyChange_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_ForgetPasswordApplyChange_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in FNForgotPwdApplyChange");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in FNForgotPwdApplyChange");
        }
    }
    
    /**
     * Picks the certificate-based password-authentication endpoint. It is the one method whose
     * arms end in break and share a trailing return of null instead of throwing for unmatched
     * environments. MK_HALOE serves CT, ST, DEV and PROD from the HALOE_certAuth getters. MK_HALOC
     * returns HALOC_authorize getters for DEV, PREPROD and IT. Any other project throws. Example:
     * MK_HALOE with IT matches no branch, breaks, and the method returns null.
     */
    @Override
    public String Endpoint4CertPassWDAuthentication() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthsvc_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // CT for MK_HALOE reads the certAuth family, not the authorize or authsvc
                    // families used by the non-certificate methods.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuth_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthsvc_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuth_ST();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthsvc_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV maps to the DEV3 certAuth getter, in line with the other MK_HALOE arms.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuth_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthsvc_PROD' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuth_PROD();
                }
                // The break is needed. Without it, an unmatched MK_HALOE environment would fall
                // into the MK_HALOC arm. For instance, MK_HALOE with IT would then return
                // getHALOC_authorize_IT() instead of reaching the null return.
                break;
            case MK_HALOC:
                // DEV, PREPROD and IT return the HALOC_authorize getters shared with the
                // authentication methods. Every other environment ends at the break below.
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authorize_CT' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authorize_ST' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authorize_DEV' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV here gives the same string as Endpoint4AAIDPassWDAuthentication returns
                    // for MK_HALOC in DEV.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_DEV();
                } else if (XEnv.PREPROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authorize_PREPROD' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_PREPROD();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOC_authorize_IT' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOC_authorize_IT();
                }
                // This break keeps MK_HALOC from falling into the default arm. Without it, any
                // MK_HALOC environment that is not returned above would throw the invalid
                // ProjectId exception instead of returning null.
                break;
            default:
                // Only projects without a case throw here. An unmatched environment never does in
                // this method.
                throw new IllegalArgumentException("invalid ProjectId in CertPassWDAuth");
        }
        // Reached only through the two break statements above, so a null result means the project
        // was valid but the environment had no returning branch.
        return null;
    }

    /**
     * Picks the endpoint that exchanges a certificate code for an access token, for MK_HALOE only.
     * It collects the value in a local and returns it after the chain. CT, ST, DEV and PROD get
     * HALOE_certAuthAccessToken getters, with DEV mapped to DEV3. Any other environment leaves the
     * local null. Every other project throws from the default arm. Example: MK_HALOE with IT
     * returns null here but throws in Endpoint4CertEapPassWDAuthentication.
     */
    @Override
    public String Endpoint4LoadAccessTokenByCertCode() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                // The local starts as null and has no else branch assigning it. IT, PREPROD and a
                // null environment therefore produce a null return rather than an exception.
                String response = null;
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthAccessToken_CT' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    response =  GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuthAccessToken_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthAccessToken_ST' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    response =  GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuthAccessToken_ST();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthAccessToken_DEV3' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    response =  GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuthAccessToken_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certAuthAccessToken_PROD' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    response =  GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certAuthAccessToken_PROD();
                }
                // This return is the only exit of the MK_HALOE arm. It returns whichever getter
                // ran, or null if none did.
                return response;
            default:
                // Projects other than MK_HALOE throw here.
                throw new IllegalArgumentException("invalid ProjectId in LoadAccessTokenByCertCode");
        }
    }
    
    /**
     * Picks the certificate EAP password-authentication endpoint for MK_HALOE only. CT, ST, DEV
     * and PROD return HALOE_certEapAuth getters, with DEV mapped to DEV3. Any other environment,
     * IT included, throws from the final else, because the chain has no explicit IT test. Every
     * other project throws from the default arm.
     */
    @Override
    public String Endpoint4CertEapPassWDAuthentication() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certEapAuth_CT' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certEapAuth_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certEapAuth_ST' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certEapAuth_ST();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certEapAuth_DEV3' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certEapAuth_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_certEapAuth_PROD' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_certEapAuth_PROD();
                } else {
                    // IT, PREPROD and null all land here, since no branch above names them.
                    throw new IllegalArgumentException("invalid Environment in CertEapPassWDAuthentication");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in CertEapPassWDAuthentication");
        }
    }

    /**
     * Picks the PIN-update endpoint for MK_HALOE only. CT, ST and PROD return HALOE_updatePin
     * getters. DEV logs and returns null. IT, PREPROD and null throw from the final else. CCID and
     * MK_HALOFN must use Endpoint4UpdatelPin instead, because here they go to the default arm and
     * throw.
     */
    @Override
    public String Endpoint4UpdatePin() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_updatePin_CT' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updatePin_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_updatePin_ST' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updatePin_ST();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_updatePin_DEV3' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV returns null instead of a getter value, so an MK_HALOE caller in DEV
                    // must handle a null endpoint from this method.
                    return null;
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_updatePin_PROD' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updatePin_PROD();
                } else {
                    // IT has no branch of its own here, so it ends in this generic exception
                    // together with PREPROD and null.
                    throw new IllegalArgumentException("invalid Environment in Endpoint4UpdatePin");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in Endpoint4UpdatePin");
        }
    }
    
    /**
     * Picks the access-token revoke endpoint for MK_HALOFN only. CT and PROD read the
     * HALOFN_revoke_AT getters. IT reads getHALOFN_revoke_IT(). ST, DEV and anything else throw,
     * and every other project throws from the default arm.
     */
    @Override
    public String Endpoint4FirstNetRevokeAccessToken() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_AT_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_revoke_AT_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_AT_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in Endpoint4FirstNetRevokeAccessToken");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_AT_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // IT resolves through getHALOFN_revoke_IT(), the getter
                    // Endpoint4FirstNetRevoke also uses for IT. Both methods therefore return the
                    // same string in IT.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_revoke_IT();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_AT_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalid Environment in Endpoint4FirstNetRevokeAccessToken");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_revoke_AT_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD reads the revoke_AT family, so in PROD this method and
                    // Endpoint4FirstNetRevoke can differ.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_revoke_AT_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in FirstNetRevokeAccessToken");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in FirstNetRevokeAccessToken");
        }
    }

    /**
     * Ignores project and environment and returns null on every call. Any caller must treat the
     * result as absent.
     */
    @Override
    public String Endpoint4RequestToken(){
        return null;
    }

    /**
     * Picks the secret-key endpoint for MK_HALOE only. CT, ST, DEV and PROD return HALOE_secretKey
     * getters, with DEV mapped to DEV3. IT throws from its own branch, while PREPROD and null
     * throw from the final else. Every other project throws from the default arm.
     */
    @Override
    public String EndPoint4SecretKey() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String getHALOE_secretKey_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_secretKey_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String EndPoint4SecretKey_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_secretKey_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String getHALOE_secretKey_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // IT is rejected for MK_HALOE after its hint is logged.
                    throw new IllegalArgumentException("ST is invalid Environment in EndPoint4SecretKey");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String EndPoint4SecretKey_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_secretKey_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String EndPoint4SecretKey_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_secretKey_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in EndPoint4SecretKey");
                }
            default:
                // Projects other than MK_HALOE throw here.
                throw new IllegalArgumentException("invalid ProjectId in EndPoint4SecretKey");
        }
    }

    /**
     * Picks the device-info update endpoint for MK_HALOFN and MK_HALOE. Both serve CT, ST, DEV and
     * PROD, with DEV mapped to a DEV3 getter, and both reject IT. For MK_HALOFN this is the
     * reverse of its usual pattern, in which ST and DEV throw and IT succeeds. Example: MK_HALOFN
     * with ST returns getHALOFN_updateDeviceInfo_ST() here but throws in Endpoint4loadUserInfor.
     */
    @Override
    public String EndPoint4UpdateDeviceInfo() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_updateDeviceInfo_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_updateDeviceInfo_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_updateDeviceInfo_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_updateDeviceInfo_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_updateDeviceInfo_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // IT throws for MK_HALOFN in this method, although most MK_HALOFN arms serve
                    // IT.
                    throw new IllegalArgumentException("IT is invalid Environment in EndPoint4UpdateDeviceInfo");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_updateDeviceInfo_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // MK_HALOFN DEV maps to a DEV3 getter here, the only MK_HALOFN arm that serves
                    // DEV.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_updateDeviceInfo_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_updateDeviceInfo_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_updateDeviceInfo_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in UpdateDeviceInfo");
                }
            // MK_HALOE has the same environment pattern as the MK_HALOFN arm above, reading
            // HALOE_updateDeviceInfo getters.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_UpdateInfo_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updateDeviceInfo_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_UpdateInfo_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updateDeviceInfo_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_UpdateInfo_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalid Environment in EndPoint4SecretKey");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_UpdateInfo_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updateDeviceInfo_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_UpdateInfo_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_updateDeviceInfo_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in UpdateDeviceInfo");
                }
            default:
                // CCID, MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in UpdateDeviceInfo");
        }
    }

    /**
     * Picks the common-logging endpoint. MK_HALOFN returns a value only in CT and PROD and throws
     * for ST, IT, DEV and anything else. MK_HALOE serves CT, ST, DEV and PROD, with DEV mapped to
     * DEV3, and rejects IT. Every other project throws from the default arm.
     */
    @Override
    public String EndPoint4CommonLogging() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_commonLogging_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_commonLogging_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_commonLogging_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // ST, IT and DEV each throw for MK_HALOFN, leaving CT and PROD as its only
                    // working environments in this method.
                    throw new IllegalArgumentException("ST is invalide in EndPoint4CommonLogging for ");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_commonLogging_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalide in EndPoint4CommonLogging for ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_commonLogging_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalide in EndPoint4CommonLogging for ");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_commonLogging_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_commonLogging_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in CommonLogging");
                }
            // MK_HALOE accepts ST and DEV here, unlike the MK_HALOFN arm.
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_commonLogging_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_commonLogging_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_commonLogging_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_commonLogging_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_commonLogging_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid in EndPoint4CommonLogging for ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_commonLogging_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_commonLogging_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_commonLogging_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_commonLogging_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in CommonLogging");
                }
            default:
                // CCID, MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in CommonLogging");
        }
    }

    /**
     * Picks the self-approval push endpoint for MK_HALOE only. CT, ST, DEV and PROD return
     * HALOE_selfApprovalPush getters, with DEV mapped to DEV3. IT throws after its hint, and
     * PREPROD and null throw from the final else. Every other project throws from the default arm.
     */
    @Override
    public String EndPoint4SelfApprovalPush() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfApprovalPush_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfApprovalPush_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfApprovalPush_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfApprovalPush_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfApprovalPush_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid in EndPoint4CommonLogging for ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfApprovalPush_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV reads the DEV3 getter, following the MK_HALOE convention used across the
                    // class.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfApprovalPush_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfApprovalPush_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfApprovalPush_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in EndPoint4SelfApprovalPush");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in EndPoint4SelfApprovalPush");
        }
    }

    /**
     * Picks the self-push polling endpoint for MK_HALOE only. It has the same environment pattern
     * as Endpoint4SelfApprovalPush, reading the HALOE_selfPushPolling getters: CT, ST, DEV3 and
     * PROD succeed and IT throws. A change to which environments one push method supports should
     * be checked against the other.
     */
    @Override
    public String EndPoint4SelfPushPolling() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfPushPolling_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfPushPolling_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfPushPolling_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfPushPolling_ST();
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfPushPolling_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalid in EndPoint4CommonLogging for ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfPushPolling_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // DEV again maps to the DEV3 getter for MK_HALOE.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfPushPolling_DEV3();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_selfPushPolling_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_selfPushPolling_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in EndPoint4SelfPushPolling");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in EndPoint4SelfPushPolling");
        }
    }

    /**
     * Picks the snap API endpoint by environment alone and never reads mProjectId, so every
     * project gets the same value. PROD and CT return holder getters. Every other environment
     * throws UnsupportedOperationException rather than the IllegalArgumentException used
     * elsewhere. A caller that catches only IllegalArgumentException will not catch the failure
     * from this method.
     */
    @Override
    public String EndPoint4SnapApi() {
        // Switching directly on the enum field means a null xEnv throws NullPointerException here.
        // The other methods, which compare with equals, throw IllegalArgumentException in that
        // case instead.
        switch (HaloXCommonCore.xEnv){
            case PROD:
                LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_SnapApi_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                // PROD returns at once. There is no fall-through into the CT label below.
                return GlobalUniqueEndpointsHolder.getEndpointHolder().get_SnapApi_PROD();
            case CT:
                LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String CCID_SnapApi_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                return GlobalUniqueEndpointsHolder.getEndpointHolder().get_SnapApi_CT();
            // PREPROD, IT and DEV are stacked onto default and share its throw. ST has no label
            // and reaches the same throw through default.
            case PREPROD:
            case IT:
            case DEV:
            default:
                throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    /**
     * Picks the consent endpoint for MK_HALOFN only. CT and PROD return HALOFN_Consent getters.
     * ST, IT and DEV throw after logging their hints, and any other environment throws from the
     * final else. Every other project throws from the default arm.
     */
    @Override
    public String Endpoint4Consent() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_Consent_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalide in EndPoint4Consent for ");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalide in EndPoint4Consent for ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalide in EndPoint4Consent for ");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD is one of the two environments that return a consent endpoint.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_Consent_PROD();
                } else {
                    throw new IllegalArgumentException("invalid Environment in Consent");
                }
            default:
                // CCID, MK_HALOE, MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in Consent");
        }
    }

    /**
     * Picks the consented-app list endpoint for MK_HALOFN only. It has the same environment
     * pattern as Endpoint4Consent, with CT and PROD returning HALOFN_Consented_APP getters and
     * every other environment throwing. Every other project throws from the default arm.
     */
    @Override
    public String EndPoint4ConsentedAppList() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consented_APP_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_Consented_APP_CT();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("ST is invalide in EndPoint4Consent for ");
                } else if (XEnv.IT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_IT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("IT is invalide in EndPoint4Consent for ");
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consent_DEV;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    throw new IllegalArgumentException("DEV is invalide in EndPoint4Consent for ");
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_Consented_APP_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD reads getHALOFN_Consented_APP_PROD(), the second of the two working
                    // environments for this method.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_Consented_APP_PROD();

                } else {
                    throw new IllegalArgumentException("invalid Environment in Consent");
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in Consent");
        }
    }

    /**
     * Picks the pending-push endpoint for MK_HALOE only. CT, PROD, ST and DEV return
     * HALOE_pendingPush getters, with DEV mapped to DEV3. Any other environment returns null
     * instead of throwing. Every other project throws from the default arm. Example: MK_HALOE with
     * IT gets null here, while Endpoint4SelfApprovalPush throws for the same pair.
     */
    @Override
    public String EndPoint4PendingPush() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOE:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_pendingPush_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    // PROD is tested second here rather than last. The order does not matter
                    // because each test compares against a distinct constant.
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_pendingPush_CT();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_pendingPush_PROD;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_pendingPush_PROD();
                } else if (XEnv.ST.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_pendingPush_ST;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_pendingPush_ST();
                } else if (XEnv.DEV.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOE_pendingPush_DEV3;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOE_pendingPush_DEV3();
                } else  {
                    // IT, PREPROD and a null environment all end here with null, so callers must
                    // check the result before using it.
                    return null;
                }
            default:
                throw new IllegalArgumentException("invalid ProjectId in Consent");
        }
    }

    /**
     * Picks the endpoint that registers an SF device for MK_HALOFN only. CT and PROD return
     * HALOFN_registerSFDevice getters. Every other environment, including ST, IT, DEV, PREPROD and
     * null, throws from the final else, since the chain has no separate branches for them. Every
     * other project throws from the default arm.
     */
    @Override
    public String EndPoint4RegisterSFDevice() {
        switch (HaloXCommonCore.mProjectId) {
            case MK_HALOFN:
                if (XEnv.CT.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registerSFDevice_CT;' in @EndPointOverWriter based class to overwite this endpoint in debug version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_registerSFDevice_CT();
                } else if (XEnv.PROD.equals(xEnv)) {
                    LogUtils.d("DefaultEnvLogicEndPoint", "please add a Field : 'private String HALOFN_registerSFDevice_PROD;' in @EndPointOverWriter based class to overwite this endpoint in PROD version ");
                    return GlobalUniqueEndpointsHolder.getEndpointHolder().getHALOFN_registerSFDevice_PROD();
                } else  {
                    // Any environment other than CT and PROD throws here without logging a hint
                    // first.
                    throw new IllegalArgumentException("invalid Environment in Consent");
                }
            default:
                // CCID, MK_HALOE, MK_HALOC and any other uncased project throw here.
                throw new IllegalArgumentException("invalid ProjectId in RegisterSFDevice");
        }
    }
}
