/*
 * Holds a fixed table of HTTPS endpoint URLs as private final String instance fields, each set by
 * a literal initializer, plus a public no-argument constructor; no method in the class reads or
 * returns any of them. Field names follow a pattern of group prefix, operation and environment
 * suffix, such as CT, IT, ST, DEV3 or PROD, and the groups do not all cover the same suffixes.
 * Several fields in different groups or suffixes hold identical strings, yet each is its own
 * field, so editing one never changes another. Because the fields are private and have no
 * accessors, code outside the class can reach them only by reflection on an instance, which the
 * public constructor makes possible.
 */
package com.att.halox.EndpointOverWriter.beans;

import com.dalvarel.IProtocol.protocol.EndPointOverWriter;

@EndPointOverWriter
public class GlobalUniqueEndpointsPlugin {
	
    /**
     * All five authorize fields, POC through PROD, hold the same URL, so the suffix does not
     * change where an authorize request goes; the token, userinfo and logout groups below repeat
     * this single-host pattern.
     */
    private final String CCID_authorize_POC = "https://op-ccmk.example/mga/sps/oauth/oauth20/authorize";
    private final String CCID_authorize_IT = "https://op-ccmk.example/mga/sps/oauth/oauth20/authorize";
    private final String CCID_authorize_CT = "https://op-ccmk.example/mga/sps/oauth/oauth20/authorize";
    private final String CCID_authorize_ST = "https://op-ccmk.example/mga/sps/oauth/oauth20/authorize";
    private final String CCID_authorize_PROD = "https://op-ccmk.example/mga/sps/oauth/oauth20/authorize";

    /**
     * Within this one shared host, the token path differs from the authorize path only in its last
     * segment.
     */
    private final String CCID_token_POC = "https://op-ccmk.example/mga/sps/oauth/oauth20/token";
    private final String CCID_token_IT = "https://op-ccmk.example/mga/sps/oauth/oauth20/token";
    private final String CCID_token_CT = "https://op-ccmk.example/mga/sps/oauth/oauth20/token";
    private final String CCID_token_ST = "https://op-ccmk.example/mga/sps/oauth/oauth20/token";
    private final String CCID_token_PROD = "https://op-ccmk.example/mga/sps/oauth/oauth20/token";

    private final String CCID_userinfo_POC = "https://op-ccmk.example/mga/sps/oauth/oauth20/userinfo";
    private final String CCID_userinfo_IT = "https://op-ccmk.example/mga/sps/oauth/oauth20/userinfo";
    private final String CCID_userinfo_CT = "https://op-ccmk.example/mga/sps/oauth/oauth20/userinfo";
    private final String CCID_userinfo_ST = "https://op-ccmk.example/mga/sps/oauth/oauth20/userinfo";
    private final String CCID_userinfo_PROD = "https://op-ccmk.example/mga/sps/oauth/oauth20/userinfo";
    
    /**
     * Logout completes the four operations that share one host across all five suffixes; giving an
     * environment its own host means editing each of its four fields separately.
     */
    private final String CCID_logout_POC = "https://op-ccmk.example/mga/sps/oauth/oauth20/logout";
    private final String CCID_logout_IT = "https://op-ccmk.example/mga/sps/oauth/oauth20/logout";
    private final String CCID_logout_CT = "https://op-ccmk.example/mga/sps/oauth/oauth20/logout";
    private final String CCID_logout_ST = "https://op-ccmk.example/mga/sps/oauth/oauth20/logout";
    private final String CCID_logout_PROD = "https://op-ccmk.example/mga/sps/oauth/oauth20/logout";

    /**
     * Unlike the groups above, authsvc uses a distinct host per suffix and uses Dev instead of POC
     * or ST; the PROD path also lacks the mga/sps segments that the other three carry.
     */
    private final String CCID_authsvc_Dev = "https://oidc.dev.xlogin.example/mga/sps/authsvc";
    private final String CCID_authsvc_IT = "https://oidc.test.xlogin.example/mga/sps/authsvc";
    private final String CCID_authsvc_CT = "https://oidc.stage.xlogin.example/mga/sps/authsvc";
    private final String CCID_authsvc_PROD = "https://oidc-dl.idp.xlogin.example/authsvc";

    /**
     * The CT value is a numeric host rather than a name, while ST, DEV3 and PROD share one
     * identical host name; none of the four has a path, so any route must be appended.
     */
    private final String SnapApi_CT = "https://203.0.113.36";
    private final String SnapApi_ST = "https://snap.mobile.example";
    private final String SnapApi_DEV3 = "https://snap.mobile.example";
    private final String SnapApi_PROD = "https://snap.mobile.example";

    /**
     * IT and CT differ in host and in the path segment before credentialv7, while pin and
     * verifyidentity share a prefix within each suffix and differ only in the final segment.
     */
    private final String CCID_FQDN_credential_Pin_CT = "https://xoauthaccess.stage.example/cc_ilm/credentialv7/v7/pin";
    private final String CCID_FQDN_credential_Pin_IT = "https://xoauthaccess.test.example/cc_ilm_qa/credentialv7/v7/pin";
    private final String CCID_FQDN_credential_VerifiIdentity_IT = "https://xoauthaccess.test.example/cc_ilm_qa/credentialv7/v7/verifyidentity";
    private final String CCID_FQDN_credential_VerifiIdentity_CT = "https://xoauthaccess.stage.example/cc_ilm/credentialv7/v7/verifyidentity";

    /**
     * These two differ only in host; unlike the credential fields above, the IT path keeps the
     * same segments as CT.
     */
    private final String CCID_FQDN_registration_CT = "https://xoauthaccess.stage.example/cc_ilm/userRegistrationv1/v1";
    private final String CCID_FQDN_registration_IT = "https://xoauthaccess.test.example/cc_ilm/userRegistrationv1/v1";

    /**
     * DEV3 ends in a different path shape from the other three, which share the
     * updatePasswordMKv1/v1 tail, so the DEV3 value cannot be produced by swapping the host in
     * another one.
     */
    private final String HALOE_changepwd_PROD = "https://oa-app.e-access.example/iamportal-prod/updatePasswordMKv1/v1";
    private final String HALOE_changepwd_CT = "https://oauthapp.stage.example/haloeuatilm2/updatePasswordMKv1/v1";
    private final String HALOE_changepwd_ST = "https://oauth.st.elogin.example/iamportal-qa/updatePasswordMKv1/v1";
    private final String HALOE_changepwd_DEV3 = "https://oauth.dev3.elogin.example/iamportal-pass/pwdmgmt/profile";

    /**
     * Although named authorize, these point at authsvc paths; the PROD, ST and DEV3 values equal
     * the HALOE_authsvc field with the same suffix, while CT uses a different host from
     * HALOE_authsvc_CT.
     */
    private final String HALOE_authorize_PROD = "https://oauth.idp.elogin.example/mga/sps/authsvc";
    private final String HALOE_authorize_CT = "https://oauth.stage.elogin.example/mga/sps/authsvc";
    private final String HALOE_authorize_ST = "https://oauth.st.elogin.example/mga/sps/authsvc";
    private final String HALOE_authorize_DEV3 = "https://oauth.dev3.elogin.example/mga/sps/authsvc";

    /**
     * Token URLs use the same per-suffix hosts as HALOE_authorize, with the OAuth token path in
     * place of authsvc.
     */
    private final String HALOE_token_PROD = "https://oauth.idp.elogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOE_token_CT = "https://oauth.stage.elogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOE_token_ST = "https://oauth.st.elogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOE_token_DEV3 = "https://oauth.dev3.elogin.example/mga/sps/oauth/oauth20/token";

    /**
     * This group defines only CT, ST and DEV3, and its CT host matches HALOE_authsvc_CT rather
     * than HALOE_token_CT.
     */
    private final String HALOE_userinfo_CT = "https://oauthapp.stage.example/mga/sps/oauth/oauth20/userinfo";
    private final String HALOE_userinfo_ST = "https://oauth.st.elogin.example/mga/sps/oauth/oauth20/userinfo";
    private final String HALOE_userinfo_DEV3 = "https://oauth.dev3.elogin.example/mga/sps/oauth/oauth20/userinfo";

    private final String HALOE_authsvc_PROD = "https://oauth.idp.elogin.example/mga/sps/authsvc";
    private final String HALOE_authsvc_CT = "https://oauthapp.stage.example/mga/sps/authsvc";
    private final String HALOE_authsvc_ST = "https://oauth.st.elogin.example/mga/sps/authsvc";
    private final String HALOE_authsvc_DEV3 = "https://oauth.dev3.elogin.example/mga/sps/authsvc";

    /**
     * CT and IT hold the same stage-host URL here, although the IT fields of the token, userinfo,
     * logout and revoke groups use the test host; PERF appears only in the authorize, token and
     * userinfo groups.
     */
    private final String HALOFN_authorize_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/authorize"; 
    private final String HALOFN_authorize_IT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/authorize";
    private final String HALOFN_authorize_PERF = "https://oidc.flogin.perftest.example/mga/sps/oauth/oauth20/authorize";                                         
    private final String HALOFN_authorize_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/authorize";

    private final String HALOFN_token_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOFN_token_IT = "https://oidc.test.flogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOFN_token_PERF = "https://oidc.flogin.perftest.example/mga/sps/oauth/oauth20/token";
    private final String HALOFN_token_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/token";

    private final String HALOFN_userinfo_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/userinfo"; 
    private final String HALOFN_userinfo_IT = "https://oidc.test.flogin.example/mga/sps/oauth/oauth20/userinfo";        
    private final String HALOFN_userinfo_PERF = "https://oidc.flogin.perftest.example/mga/sps/oauth/oauth20/userinfo";                           
    private final String HALOFN_userinfo_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/userinfo";

    /**
     * Logout and revoke define only CT, IT and PROD, each on its own host, and differ from each
     * other only in the last path segment.
     */
    private final String HALOFN_LogOut_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/logout";
    private final String HALOFN_LogOut_IT = "https://oidc.test.flogin.example/mga/sps/oauth/oauth20/logout";
    private final String HALOFN_LogOut_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/logout";

    private final String HALOFN_revoke_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/revoke";
    private final String HALOFN_revoke_IT = "https://oidc.test.flogin.example/mga/sps/oauth/oauth20/revoke";
    private final String HALOFN_revoke_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/revoke";
    /**
     * Shares its host with HALOFN_revoke_CT but points at a separate API path rather than the
     * OAuth revoke path.
     */
    private final String HALOFN_revoke_AT_CT = "https://oidc.stage.flogin.example/fnAMAPI/htrs/V1/AMLogoutUser";

    /**
     * Each suffix has its own host; the PROD host's first label differs from the label the other
     * three share.
     */
    private final String HALOC_revoke_CT = "https://cloidc.stage.clogin.example/mga/sps/oauth/oauth20/revoke";
    private final String HALOC_revoke_IT = "https://cloidc.test.clogin.example/mga/sps/oauth/oauth20/revoke";
    private final String HALOC_revoke_PROD = "https://oidc.idp.clogin.example/mga/sps/oauth/oauth20/revoke";
    private final String HALOC_revoke_DEV = "https://cloidc.dev.clogin.example/mga/sps/oauth/oauth20/revoke";

    /**
     * Only a CT value is defined for this operation in the class.
     */
    private final String HALOFN_requestToken_CT = "https://webtest.stage.example/halofn_ilm_ct1/credential/v6/verifyidentity";
    
    /**
     * The four values share one path and differ only in host.
     */
    private final String HALOFN_IDPs_GetConfig_PROD = "https://fhclm.example/hclm/v1/GetClientConfig";
    private final String HALOFN_IDPs_GetConfig_CT = "https://fhclm.stage.example/hclm/v1/GetClientConfig";
    private final String HALOFN_IDPs_GetConfig_IT = "https://fhclm.test.example/hclm/v1/GetClientConfig";
    private final String HALOFN_IDPs_GetConfig_DEV = "https://fhclm.dev.example/hclm/v1/GetClientConfig";
    
    /**
     * IT has two fields, IT_ICAM and IT, on different hosts; all four values share the
     * credentialv7/v7/pin tail but differ in host and in the segment before it.
     */
    private final String HALOFN_UpdatePin_IT_ICAM = "https://webtest.stage.example/halofn_ilm_ct1/credentialv7/v7/pin";  
    private final String HALOFN_UpdatePin_IT = "https://fhclm.test.example/hclm/credentialv7/v7/pin";
    private final String HALOFN_UpdatePin_CT = "https://fnmkct.stage.example/fnmk_ilm_ct/credentialv7/v7/pin";
    private final String HALOFN_UpdatePin_PROD = "https://fnmk.example/fnmk_ilm/credentialv7/v7/pin"; 

    /**
     * CT and PROD end with a slash and IT does not, and IT sits under a different path family;
     * appending x to the CT value yields a path ending in v1/x, while the same append to IT runs
     * straight into changepassword with no separator.
     */
    private final String HALOFN_ChangePassword_IT = "https://icamqa.test.example/credential/v3/reset/changepassword";
    private final String HALOFN_ChangePassword_CT = "https://fnmkct.stage.example/fnmk_ilm_ct/updatePasswordMKv1/v1/";
    private final String HALOFN_ChangePassword_PROD = "https://fnmk.example/fnmk_ilm/updatePasswordMKv1/v1/";

    /**
     * Same trailing-slash split as the change-password group: CT and PROD end with a slash, IT
     * does not.
     */
    private final String HALOFN_ForgetPasswordOTP_IT = "https://webtest.stage.example/fnmk_ilm_qa/forgotPasswordMKv1/v1/sendVerificationEmail"; 
    private final String HALOFN_ForgetPasswordOTP_CT = "https://fnmkct.stage.example/fnmk_ilm_ct/forgotPasswordMKv1/v1/sendVerificationEmail/"; 
    private final String HALOFN_ForgetPasswordOTP_PROD = "https://fnmk.example/fnmk_ilm/forgotPasswordMKv1/v1/sendVerificationEmail/"; 

    /**
     * Here only PROD ends with a slash, unlike the send-verification group above even though all
     * share the forgotPasswordMKv1/v1 stem; the IT value also sits under a differently named
     * segment.
     */
    private final String HALOFN_ForgetPasswordApplyChange_IT = "https://webtest.stage.example/halob_ilm_qa/forgotPasswordMKv1/v1"; 
    private final String HALOFN_ForgetPasswordApplyChange_CT = "https://fnmkct.stage.example/fnmk_ilm_ct/forgotPasswordMKv1/v1";  
    private final String HALOFN_ForgetPasswordApplyChange_PROD = "https://fnmk.example/fnmk_ilm/forgotPasswordMKv1/v1/";  

    /**
     * CT and PROD use the v4 registration path while IT uses v1 on another host; the PROD field
     * name is spelled differently from the other two, and every reference to it must use that
     * spelling as written.
     */
    private final String HALOFN_registration_CT = "https://fnmkct.stage.example/fnmk_ilm_ct/userRegistrationv4/v4";
    private final String HALOFN_registration_IT = "https://fhclm.test.example/hclm/userRegistrationv1/v1";
    private final String HALOFN_registartion_PROD = "https://fnmk.example/fnmk_ilm/userRegistrationv4/v4";

    /**
     * CT, IT and PROD each use their own host.
     */
    private final String HALOFN_authsvc_CT = "https://oidc.stage.flogin.example/mga/sps/authsvc"; 
    private final String HALOFN_authsvc_IT = "https://oidc.test.flogin.example/mga/sps/authsvc";        
    private final String HALOFN_authsvc_PROD = "https://oidc.idp.flogin.example/mga/sps/authsvc";
        
    /**
     * The cert authsvc values sit under an mga2 path on cert hosts, unlike the plain authsvc
     * groups, which use mga.
     */
    private final String HALOE_certAuthsvc_PROD = "https://certoauth.idp.elogin.example/mga2/sps/authsvc";
    private final String HALOE_certAuthsvc_CT = "https://certoauth.stage.elogin.example/mga2/sps/authsvc";
    private final String HALOE_certAuthsvc_DEV3 = "https://certoauth.dev3.elogin.example/mga2/sps/authsvc";
    private final String HALOE_certAuthsvc_ST = "https://certoauth.st.elogin.example/mga2/sps/authsvc";

    /**
     * These use the same cert hosts as the group above but the mga path rather than mga2, so host
     * and path cannot both be copied from the cert authsvc fields.
     */
    private final String HALOE_certAuthAccessToken_PROD = "https://certoauth.idp.elogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOE_certAuthAccessToken_CT = "https://certoauth.stage.elogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOE_certAuthAccessToken_ST = "https://certoauth.st.elogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOE_certAuthAccessToken_DEV3 = "https://certoauth.dev3.elogin.example/mga/sps/oauth/oauth20/token";
    
    
    // Registration endpoints
    private final String HALOE_registration_PROD = "https://oa-app.e-access.example/iamportal-prod/userRegistrationv4/v4";
	/**
	 * Each of the four values uses a different host and path segment; only the
	 * userRegistrationv4/v4 tail is shared.
	 */
	private final String HALOE_registration_CT ="https://oauthapp.stage.example/haloeuatilm2/userRegistrationv4/v4";
    private final String HALOE_registration_ST ="https://oauthapp-st.test.example/haloeqailm/userRegistrationv4/v4";
    private final String HALOE_registration_DEV3 ="https://oauthapp-dev3.dev.example/haloedevilm/userRegistrationv4/v4";
    
    /**
     * Each certEapAuth value equals the HALOE_certAuthsvc value with the same suffix, and this
     * group has no PROD field.
     */
    private final String HALOE_certEapAuth_CT = "https://certoauth.stage.elogin.example/mga2/sps/authsvc";
    private final String HALOE_certEapAuth_ST =  "https://certoauth.st.elogin.example/mga2/sps/authsvc";
    private final String HALOE_certEapAuth_DEV3 = "https://certoauth.dev3.elogin.example/mga2/sps/authsvc";

    /**
     * Although named authorize, these point at authsvc paths; ST and IT hold the same test-host
     * URL.
     */
    private final String HALOC_authorize_DEV="https://cloidc.dev.clogin.example/mga/sps/authsvc";
    private final String HALOC_authorize_ST="https://cloidc.test.clogin.example/mga/sps/authsvc";
    private final String HALOC_authorize_CT="https://cloidc.stage.clogin.example/mga/sps/authsvc";
    private final String HALOC_authorize_IT="https://cloidc.test.clogin.example/mga/sps/authsvc";
    private final String HALOC_authorize_PROD="https://oidc.idp.clogin.example/mga/sps/authsvc";

    /**
     * ST and IT are identical again, and the PROD field is named HALO_token_PROD as it stands,
     * without the C the rest of the group uses, so a name built from the group pattern would not
     * match it.
     */
    private final String HALOC_token_DEV="https://cloidc.dev.clogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOC_token_ST="https://cloidc.test.clogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOC_token_CT="https://cloidc.stage.clogin.example/mga/sps/oauth/oauth20/token";
    private final String HALOC_token_IT="https://cloidc.test.clogin.example/mga/sps/oauth/oauth20/token";
    private final String HALO_token_PROD="https://oidc.idp.clogin.example/mga/sps/oauth/oauth20/token";
   
    
    /**
     * Despite the updatePin names these point at forgotPINMKv1/v1 paths, on the same host and
     * first segment as the HALOE registration field with the same suffix.
     */
    private final String HALOE_updatePin_PROD="https://oa-app.e-access.example/iamportal-prod/forgotPINMKv1/v1";
    private final String HALOE_updatePin_ST="https://oauthapp-st.test.example/haloeqailm/forgotPINMKv1/v1";
    private final String HALOE_updatePin_CT="https://oauthapp.stage.example/haloeuatilm2/forgotPINMKv1/v1";
    private final String HALOE_updatePin_DEV3="https://oauthapp-dev3.dev.example/haloedevilm/forgotPINMKv1/v1";
    
    /**
     * Only a CT value exists here, on the same host as HALOFN_IDPs_GetConfig_CT.
     */
    private final String HALOFN_commonLogging_CT = "https://fhclm.stage.example/hclm/v1/CommonSaveClientLog";
    
    /**
     * Each value uses the host and first segment of the HALOE registration and updatePin fields
     * with the same suffix, ending in the otp path.
     */
    private final String HALOE_secretKey_PROD="https://oa-app.e-access.example/iamportal-prod/totpMKv1/v1/otp";
    private final String HALOE_secretKey_ST="https://oauthapp-st.test.example/haloeqailm/totpMKv1/v1/otp";
    private final String HALOE_secretKey_DEV3="https://oauthapp-dev3.dev.example/haloedevilm/totpMKv1/v1/otp";
    private final String HALOE_secretKey_CT="https://oauthapp.stage.example/haloeuatilm2/totpMKv1/v1/otp";
    
	
	//updateDeviceInfo
    private final String HALOE_updateDeviceInfo_DEV3="https://oauthapp-dev3.dev.example/amapi/svcMKPUSH/v1/updateDeviceInfo";
    /**
     * The four device-info values share the amapi/svcMKPUSH/v1 path and differ only in host.
     */
    private final String HALOE_updateDeviceInfo_CT="https://oauthapp.stage.example/amapi/svcMKPUSH/v1/updateDeviceInfo";
    private final String HALOE_updateDeviceInfo_ST="https://oauthapp-st.test.example/amapi/svcMKPUSH/v1/updateDeviceInfo";
    private final String HALOE_updateDeviceInfo_PROD="https://oa-app.e-access.example/amapi/svcMKPUSH/v1/updateDeviceInfo";
    
    // commonLogging
    private final String HALOE_commonLogging_CT = "https://ehclm.stage.example/hclm/v1/CommonSaveClientLog";
	/**
	 * Each suffix has its own host under one shared path, separate from the host of the HALOFN
	 * logging field above.
	 */
	private final String HALOE_commonLogging_ST = "https://ehclm.test.example/hclm/v1/CommonSaveClientLog";
	private final String HALOE_commonLogging_DEV3 = "https://ehclm.dev.example/hclm/v1/CommonSaveClientLog";
    private final String HALOE_commonLogging_PROD = "https://ehclm.e-access.example/hclm/v1/CommonSaveClientLog";
    
    
    // Common Self-Approval Push endpoints
    private final String HALOE_selfApprovalPush_CT="https://oauthapp.stage.example/mkapprapi/svcMKAPRV/v1/sendMKApprvPush";
    /**
     * Push and polling fields with the same suffix share host and path prefix and differ only in
     * the final segment, so a host change has to be made in both groups.
     */
    private final String HALOE_selfApprovalPush_ST="https://oauthapp-st.test.example/mkapprapi/svcMKAPRV/v1/sendMKApprvPush";
    private final String HALOE_selfApprovalPush_DEV3="https://oauthapp-dev3.dev.example/mkapprapi/svcMKAPRV/v1/sendMKApprvPush";
    private final String HALOE_selfApprovalPush_PROD="https://oa-app.e-access.example/mkapprapi/svcMKAPRV/v1/sendMKApprvPush";
    
    // Common Self-Approval Push polling endpoints
    private final String HALOE_selfPushPolling_CT="https://oauthapp.stage.example/mkapprapi/svcMKAPRV/v1/checkMKApprvPushStatus";
    private final String HALOE_selfPushPolling_ST="https://oauthapp-st.test.example/mkapprapi/svcMKAPRV/v1/checkMKApprvPushStatus";
    private final String HALOE_selfPushPolling_DEV3="https://oauthapp-dev3.dev.example/mkapprapi/svcMKAPRV/v1/checkMKApprvPushStatus";
    private final String HALOE_selfPushPolling_PROD="https://oa-app.e-access.example/mkapprapi/svcMKAPRV/v1/checkMKApprvPushStatus";

    /**
     * Both consent values are identical to HALOFN_authorize_CT and HALOFN_authorize_PROD, but as
     * separate fields each copy must be changed on its own.
     */
    private final String HALOFN_CONSENT_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/authorize";
    private final String HALOFN_CONSENT_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/authorize";
    
    /**
     * These use the same hosts as the consent fields, with clients as the final segment in place
     * of authorize.
     */
    private final String HALOFN_CONSENTED_APP_CT = "https://oidc.stage.flogin.example/mga/sps/oauth/oauth20/clients";
    private final String HALOFN_CONSENTED_APP_PROD = "https://oidc.idp.flogin.example/mga/sps/oauth/oauth20/clients";
    
    /**
     * All four suffixes, PROD included, hold the same stage-host URL, so choosing any of them
     * yields the same target.
     */
    private final String HALOFN_updateDeviceInfo_DEV3 = "https://oidc.stage.flogin.example/fnAMAPI/ldapmkdevice/v1/updateDeviceInfo";
    private final String HALOFN_updateDeviceInfo_CT = "https://oidc.stage.flogin.example/fnAMAPI/ldapmkdevice/v1/updateDeviceInfo";
    private final String HALOFN_updateDeviceInfo_ST = "https://oidc.stage.flogin.example/fnAMAPI/ldapmkdevice/v1/updateDeviceInfo";
    private final String HALOFN_updateDeviceInfo_PROD = "https://oidc.stage.flogin.example/fnAMAPI/ldapmkdevice/v1/updateDeviceInfo";
    
       /**
        * The explicit super() is the Object constructor Java would call anyway; the field
        * initializers run right after it, so every field holds its value once construction
        * returns, and being public and argument-free the constructor can be invoked reflectively.
        */
       public GlobalUniqueEndpointsPlugin(){   	
  	super();
  }
}
