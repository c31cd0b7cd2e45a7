/*
 * Carries fourteen boolean flags describing the outcome of onboarding, such as whether it
 * completed, which features are supported, whether an update or re-agreement is required and
 * whether the latest versions are installed. Callers either start from the no-argument
 * constructor, where every flag is false, or pass all fourteen at once. After construction only
 * the provisioning endpoint and new permission flags can change, through their setters; the other
 * twelve stay as built for the object's lifetime.
 */
package com.samsung.android.bixbywatch.entity;

/**
 * To save the information needed by the bixUX logic.
 */

public class OnBoardingFinished {

    private boolean isOnBoarded;
    private boolean isSupportVoiceResponse;
    private boolean isSupportPersonalization;
    private boolean isEnabledMarketPlace;
    private boolean isSupportCompanion;
    private boolean isRequiredMandatoryUpdate;
    private boolean isRequiredReAgreement;
    private boolean isProvisioningEndPointSupported;
    private boolean isNewPermissionSupported;
    private boolean isWristWakeUpSupported;
    private boolean isBTWakeupAllowed;
    private boolean isInstalledBixbyLatestVersion;
    private boolean isInstalledBixbyVoiceLatestVersion;
    private boolean isInstalledBixbyProvisioningLatestVersion;

    /**
     * Every flag is set to false explicitly, which gives the same state as calling the full
     * constructor with fourteen false arguments.
     */
    public OnBoardingFinished() {
        isOnBoarded = false;
        isSupportVoiceResponse = false;
        isSupportPersonalization = false;
        isEnabledMarketPlace = false;
        isSupportCompanion = false;
        isRequiredMandatoryUpdate = false;
        isRequiredReAgreement = false;
        isProvisioningEndPointSupported = false;
        isNewPermissionSupported = false;
        isWristWakeUpSupported = false;
        isBTWakeupAllowed = false;
        isInstalledBixbyLatestVersion = false;
        isInstalledBixbyVoiceLatestVersion = false;
        isInstalledBixbyProvisioningLatestVersion = false;
    }

    /**
     * The parameter order is not the field order: isRequiredMandatoryUpdate and
     * isRequiredReAgreement come before isSupportCompanion here, while the field list puts
     * companion first. Since all fourteen are booleans, a misplaced argument compiles silently;
     * for example, passing (..., marketPlace, companion, mandatoryUpdate, ...) would store the
     * companion value as the mandatory update flag.
     */
    public OnBoardingFinished(boolean isOnBoarded, boolean isSupportVoiceResponse, boolean isSupportPersonalization,
            boolean isEnabledMarketPlace, boolean isRequiredMandatoryUpdate, boolean isRequiredReAgreement,
            boolean isSupportCompanion, boolean isProvisioningEndPointSupported, boolean isNewPermissionSupported,
            boolean isWristWakeUpSupported, boolean isBTWakeupAllowed, boolean isInstalledBixbyLatestVersion,
            boolean isInstalledBixbyVoiceLatestVersion, boolean isInstalledBixbyProvisioningLatestVersion) {
        this.isOnBoarded = isOnBoarded;
        this.isSupportVoiceResponse = isSupportVoiceResponse;
        this.isSupportPersonalization = isSupportPersonalization;
        this.isEnabledMarketPlace = isEnabledMarketPlace;
        this.isRequiredMandatoryUpdate = isRequiredMandatoryUpdate;
        this.isRequiredReAgreement = isRequiredReAgreement;
        this.isSupportCompanion = isSupportCompanion;
        this.isProvisioningEndPointSupported = isProvisioningEndPointSupported;
        this.isNewPermissionSupported = isNewPermissionSupported;
        this.isWristWakeUpSupported = isWristWakeUpSupported;
        this.isBTWakeupAllowed = isBTWakeupAllowed;
        this.isInstalledBixbyLatestVersion = isInstalledBixbyLatestVersion;
        this.isInstalledBixbyVoiceLatestVersion = isInstalledBixbyVoiceLatestVersion;
        this.isInstalledBixbyProvisioningLatestVersion = isInstalledBixbyProvisioningLatestVersion;
    }

    /**
     * Getters return the raw flags with no derived logic; each value comes straight from a
     * constructor argument or, for two flags, a later setter.
     */
    public boolean isOnBoarded() {
        return isOnBoarded;
    }

    public boolean isSupportVoiceResponse() {
        return isSupportVoiceResponse;
    }

    public boolean isSupportPersonalization() {
        return isSupportPersonalization;
    }

    public boolean isEnabledMarketPlace() {
        return isEnabledMarketPlace;
    }

    public boolean isSupportCompanion() {
        return isSupportCompanion;
    }

    public boolean isRequiredMandatoryUpdate() {
        return isRequiredMandatoryUpdate;
    }

    public boolean isRequiredReAgreement() {
        return isRequiredReAgreement;
    }

    public boolean isProvisioningEndPointSupported() {
        return isProvisioningEndPointSupported;
    }

    /**
     * One of only two mutators in the class, so this flag may differ from the value given at
     * construction.
     */
    public void setProvisioningEndPointSupported(boolean provisioningEndPointSupported) {
        isProvisioningEndPointSupported = provisioningEndPointSupported;
    }

    public boolean isNewPermissionSupported() {
        return isNewPermissionSupported;
    }

    /**
     * Like the provisioning endpoint flag, this one can be changed after construction; no other
     * flag in the class can.
     */
    public void setNewPermissionSupported(boolean newPermissionSupported) {
        isNewPermissionSupported = newPermissionSupported;
    }

    public boolean isWristWakeUpSupported() {
        return isWristWakeUpSupported;
    }

    public boolean isBTWakeupAllowed() {
        return isBTWakeupAllowed;
    }

    public boolean isInstalledBixbyLatestVersion() {
        return isInstalledBixbyLatestVersion;
    }

    public boolean isInstalledBixbyVoiceLatestVersion() {
        return isInstalledBixbyVoiceLatestVersion;
    }

    public boolean isInstalledBixbyProvisioningLatestVersion() {
        return isInstalledBixbyProvisioningLatestVersion;
    }
}
