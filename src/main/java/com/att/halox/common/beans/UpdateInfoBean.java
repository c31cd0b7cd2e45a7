/*
 * Carries an access token and device IMSI for an update call, alongside the device and SDK details
 * kept by BaseRequest. The constructor copies its arguments into the two fields declared here and
 * into the inherited setters, and toString reads those values back through inherited getters.
 */
package com.att.halox.common.beans;

public class UpdateInfoBean extends BaseRequest{

    /**
     * Stored and exposed through a getter and setter, but left out of toString.
     */
    private String accessToken;
    private String deviceIMSI;

    /**
     * The token and IMSI are stored here; the device and SDK values go to BaseRequest. The
     * language argument is not kept.
     */
    public UpdateInfoBean(String accessToken,String deviceIMSI,String deviceOS,String
            deviceMake,String deviceModel,String deviceType,String deviceIdentifier,
                          String deviceOSVersion,String pushToken,
                          String mkUUID, String mkVersion,String mkSDKVersion,String mkLanguage) {

        this.accessToken=accessToken;
        this.deviceIMSI=deviceIMSI;
        // Inherited setters are used because these values are not declared in this class.
        setDeviceOS(deviceOS);
        setDeviceMake(deviceMake);
        setDeviceModel(deviceModel);
        setDeviceType(deviceType);
        setDeviceIdentifier(deviceIdentifier);
        setDeviceOSVersion(deviceOSVersion);
        setPushToken(pushToken);
        setMkUUID(mkUUID);
        setMkVersion(mkVersion);
        setMkSDKVersion(mkSDKVersion);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceIMSI() {
        return deviceIMSI;
    }


    public void setDeviceIMSI(String deviceIMSI) {
        this.deviceIMSI = deviceIMSI;
    }


    @Override
    public String toString() {
        // The access token is not printed. mkLanguage prints whatever value the base object holds,
        // since this constructor does not set it.
        return "UpdateInfoBean{" +
                "deviceIMSI=" + deviceIMSI +
                ", deviceOS=" + getDeviceOS() +
                ", deviceMake=" + getDeviceMake() +
                ", deviceModel=" + getDeviceModel() +
                ", deviceType=" + getDeviceType() +
                ", deviceIdentifier=" + getDeviceIdentifier() +
                ", deviceOSVersion=" + getDeviceOSVersion() +
                ", pushToken=" + getPushToken() +
                ", mkUUID=" + getMkUUID() +
                ", mkVersion=" + getMkVersion() +
                ", mkSDKVersion=" + getMkSDKVersion() +
                ", mkLanguage=" + getMkLanguage() +
                '}';
    }

}
