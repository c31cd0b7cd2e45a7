/*
 * Holds a device and app configuration as flags, numbers and strings that the nested Builder fills
 * and the getters then read. Builder creates one Attribute record in its constructor, and each of
 * its setters writes one field and returns the builder for chaining. build() hands that same
 * record to the private constructor. The resulting WXConfiguration reads from that record and, for
 * some fields, writes back to it, so every holder of the object sees later changes. Fields that
 * are never set keep their Java defaults: false, 0 or null.
 */
package com.samsung.android.weather.domain.content.resource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WXConfiguration {

    /**
     * The record comes from the Builder that built this object and is not copied, so Builder
     * setters called after build() still change what these getters return. The field is
     * package-private, so classes in the same package can reach the record directly.
     */
    Attribute attribute;

    /**
     * Source-only retention drops the annotation at compile time, so nothing checks it at run
     * time, and setGearMode stores whatever int it receives.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GearMode {
        /**
         * gearMode also holds this value when the Builder never calls setGearMode, because an
         * unset int field is 0.
         */
        int STANDALONE = 0;
        int DEEPLINK = 1;
        /**
         * No constant here is 2, so a mode of 2 passed to setGearMode has no matching name in this
         * list.
         */
        int DEEPLINK_P = 3;
    }

    /**
     * The constructor is private, so instances come only from Builder.build(). The record is
     * stored as given, without a null check.
     */
    private WXConfiguration(Attribute attribute) {
        this.attribute = attribute;
    }

    /**
     * Returns whatever int the Builder stored, with no unit or range applied, or 0 if
     * setDefaultRefreshInterval was never called.
     */
    public int getDefaultRefreshInterval() {
        return attribute.refreshInterval;
    }

    public int getDefaultTempUnit() {
        return attribute.tempUnit;
    }

    /**
     * isDisputedArea and isLimitedDisputedArea read two separate fields, and setting one never
     * changes the other.
     */
    public boolean isDisputedArea() {
        return attribute.disputedArea;
    }

    public boolean isLimitedDisputedArea() {
        return attribute.limitedDisputedArea;
    }

    public boolean isMassDevice() {
        return attribute.isMassDevice;
    }

    /**
     * Reads isSurveyFeatureEnabled, which only the Builder's setSurveyFeature writes.
     */
    public boolean isSurveyFeature() {
        return attribute.isSurveyFeatureEnabled;
    }

    public boolean isVerizon() {
        return attribute.isVerizon;
    }

    /**
     * isVerizon and isUSVendor are separate flags, and neither is derived from the other or from
     * salesCode.
     */
    public boolean isUSVendor() {
        return attribute.isUSVendor;
    }

    public boolean isSupportDesktopMode() {
        return attribute.supportDex;
    }

    public boolean isWifiOnlyModel() {
        return attribute.isWifiOnly;
    }

    public boolean isTablet() {
        return attribute.isTablet;
    }

    /**
     * WXConfiguration has no setter for the screen sizes, so they change only through the
     * Builder's shared record, and they are 0 if never set.
     */
    public int getScreenHeight() {
        return attribute.screenHeight;
    }

    public int getScreenWidth() {
        return attribute.screenWidth;
    }

    public boolean isApplyTheme() {
        return attribute.isApplyTheme;
    }

    public int getFirstApiLevel() {
        return attribute.firstApiLevel;
    }

    public boolean isSupportMinimizedSIP() {
        return attribute.isSupportMinimizedSIP;
    }

    /**
     * versionCode and versionName are separate fields with separate setters, so updating one
     * leaves the other unchanged.
     */
    public int getVersionCode() {
        return attribute.versionCode;
    }

    public String getVersionName() {
        return attribute.versionName;
    }

    public String getPackageName() {
        return attribute.packageName;
    }

    public boolean isSupportBixby() {
        return attribute.supportBixby;
    }

    public String getCalendarPackageName() {
        return attribute.calendarPackageName;
    }

    /**
     * Both the Builder and setShouldAccuWeather write this flag, and the later write wins.
     */
    public boolean shouldAccuWeather() {
        return attribute.shouldAccuWeather;
    }

    /**
     * configCP and activeCP are stored separately. setConfigCp never touches activeCP and
     * setActiveCP never touches configCP, so the two can differ after either one changes.
     */
    public String getConfigCP() {
        return attribute.configCP;
    }

    public String getActiveCp() {
        return attribute.activeCP;
    }


    /**
     * Replaces activeCP on the shared record, so every holder of this configuration, and the
     * Builder that built it, sees the new value at once. The value is not validated, and null is
     * stored as is.
     */
    public void setActiveCP(String cp) {
        attribute.activeCP = cp;
    }

    public boolean supportLandscape() {
        return attribute.supportLandscape;
    }

    public boolean isDisputeOperator() {
        return attribute.disputeOperator;
    }

    public String getSalesCode() {
        return attribute.salesCode;
    }

    public int getAndroidVersion() {
        return attribute.androidVersion;
    }

    public boolean isSupportEdge() {
        return attribute.supportEdge;
    }

    public boolean isSupportAOD() {
        return attribute.supportAOD;
    }

    /**
     * From here the setters change the built configuration for a fixed set of fields, such as
     * packageName, versionCode, salesCode, enableRadar and the dispute flags. Fields such as
     * isVerizon, isTablet or the screen size have no setter on this class.
     */
    public void setPackageName(String packageName) {
        attribute.packageName = packageName;
    }

    public void setFirstApiLevel(int firstApiLevel) {
        attribute.firstApiLevel = firstApiLevel;
    }

    /**
     * Writes the flag that isSupportBixby reads.
     */
    public void supportBixby(boolean supportBixby) {
        attribute.supportBixby = supportBixby;
    }

    public void setShouldAccuWeather(boolean shouldAccuWeather) {
        attribute.shouldAccuWeather = shouldAccuWeather;
    }

    public void setConfigCp(String cp) {
        attribute.configCP = cp;
    }

    public void setVersionCode(int versionCode) {
        attribute.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        attribute.versionName = versionName;
    }

    public void setSalesCode(String salesCode) {
        attribute.salesCode = salesCode;
    }

    /**
     * Writes the same field that the Builder's setDisputedArea writes and that isDisputedArea
     * reads.
     */
    public void setDisputeArea(boolean isDisputed) {
        attribute.disputedArea = isDisputed;
    }

    public void setLimitedDisputeArea(boolean limited) {
        attribute.limitedDisputedArea = limited;
    }

    public int getStoreServerType() {
        return attribute.storeServerType;
    }

    /**
     * enableRadar and enableWebLink are separate flags, and only enableRadar can be changed after
     * build().
     */
    public boolean enableRadar() {
        return attribute.enableRadar;
    }

    public boolean enableWebLink() {
        return attribute.enableWebLink;
    }

    public void setEnableRadar(boolean enableRadar) {
        attribute.enableRadar = enableRadar;
    }

    /**
     * Writes the flag that isDisputeOperator reads.
     */
    public void setDisputeOperator(boolean disputeOperator) {
        attribute.disputeOperator = disputeOperator;
    }

    public boolean isCurrentOnly() {
        return attribute.isCurrentOnly;
    }

    /**
     * The Builder's setter marks its parameter with GearMode, but any int can be stored. Returns
     * 0, which is STANDALONE, when the mode was never set.
     */
    public int getGearMode() {
        return attribute.gearMode;
    }

    /**
     * remoteConfigServer and membersBannerServer are plain ints passed in by the Builder, with no
     * setter after build(), and they are 0 when unset.
     */
    public int getRemoteConfigServer() {
        return attribute.remoteConfigServer;
    }

    public int getMembersBannerServer() {
        return attribute.membersBannerServer;
    }

    @Override
    public String toString() {
        // Builds "WXConfiguration {", then the record's text, then a quote and a closing brace.
        // With a null attribute the middle is empty, giving "WXConfiguration {'}".
        final StringBuilder sb = new StringBuilder("WXConfiguration {");
        // The guard turns a null attribute into empty text instead of a NullPointerException.
        String attributes = (attribute != null) ? attribute.toString() : "";
        sb.append(attributes);
        sb.append('\'').append('}');
        return sb.toString();
    }

    /**
     * A plain mutable record with package-private fields and no constructor, so each field starts
     * at false, 0 or null until a setter writes it. One instance is shared by a Builder and every
     * configuration it builds.
     */
    static class Attribute {
        boolean isVerizon;
        boolean isUSVendor;
        boolean isSupportMinimizedSIP;
        boolean isApplyTheme;
        boolean disputedArea;
        boolean limitedDisputedArea;
        /**
         * refreshInterval and tempUnit back getDefaultRefreshInterval and getDefaultTempUnit.
         */
        int refreshInterval;
        int tempUnit;
        boolean isMassDevice;
        boolean isSurveyFeatureEnabled;
        boolean supportDex;
        boolean isWifiOnly;
        boolean isTablet;
        int screenHeight;
        int screenWidth;
        int firstApiLevel;
        int versionCode;
        String versionName;
        String packageName;
        String calendarPackageName;
        boolean supportBixby;
        boolean shouldAccuWeather;
        String configCP;
        /**
         * Stays null unless the Builder sets it, and WXConfiguration.setActiveCP can replace it
         * later.
         */
        String activeCP;
        boolean supportLandscape;
        String salesCode;
        int androidVersion;
        int storeServerType;
        boolean enableRadar;
        boolean enableWebLink;
        boolean supportEdge;
        boolean supportAOD;
        boolean isCurrentOnly;
        /**
         * Holds a GearMode value when set through the Builder, and 0 by default.
         */
        int gearMode;
        int remoteConfigServer;
        int membersBannerServer;
        boolean disputeOperator;

        @Override
        public String toString() {
            // Each entry is appended as a name, its value and a single quote, so a default record
            // starts "isVerizon = false', isUSVendor = false'". Null strings print as "null"
            // through StringBuilder.
            final StringBuilder sb = new StringBuilder();
            // Only the fields appended below are printed, and isSurveyFeatureEnabled and
            // disputeOperator are not among them. A new field needs its own pair of appends here
            // to show up.
            sb.append("isVerizon = ");
            sb.append(isVerizon).append('\'');
            sb.append(", isUSVendor = ");
            sb.append(isUSVendor).append('\'');
            sb.append(", disputedArea = ");
            sb.append(disputedArea).append('\'');
            sb.append(", limitedDisputedArea = ");
            sb.append(limitedDisputedArea).append('\'');
            sb.append(", refreshInterval = ");
            sb.append(refreshInterval).append('\'');
            sb.append(", tempUnit = ");
            sb.append(tempUnit).append('\'');
            sb.append(", isSupportMinimizedSIP = ");
            sb.append(isSupportMinimizedSIP).append('\'');
            sb.append(", isMassDevice = ");
            sb.append(isMassDevice).append('\'');
            sb.append(", supportDex = ");
            sb.append(supportDex).append('\'');
            sb.append(", isWifiOnly = ");
            sb.append(isWifiOnly).append('\'');
            sb.append(", isTablet = ");
            sb.append(isTablet).append('\'');
            sb.append(", screenHeight = ");
            sb.append(screenHeight).append('\'');
            sb.append(", screenWidth = ");
            sb.append(screenWidth).append('\'');
            sb.append(", isApplyTheme = ");
            sb.append(isApplyTheme).append('\'');
            sb.append(", firstApiLevel = ");
            sb.append(firstApiLevel).append('\'');
            sb.append(", versionCode = ");
            sb.append(versionCode).append('\'');
            sb.append(", versionName = ");
            sb.append(versionName).append('\'');
            sb.append(", packageName = ");
            sb.append(packageName).append('\'');
            sb.append(", calendarPackageName = ");
            sb.append(calendarPackageName).append('\'');
            sb.append(", supportBixby = ");
            sb.append(supportBixby).append('\'');
            sb.append(", shouldAccuWeather = ");
            sb.append(shouldAccuWeather).append('\'');
            sb.append(", configCP = ");
            sb.append(configCP).append('\'');
            sb.append(", activeCP = ");
            sb.append(activeCP).append('\'');
            sb.append(", supportLandscape = ");
            sb.append(supportLandscape).append('\'');
            sb.append(", salesCode = ");
            sb.append(salesCode).append('\'');
            sb.append(", androidVersion = ");
            sb.append(androidVersion).append('\'');
            sb.append(", storeServerType = ");
            sb.append(storeServerType).append('\'');
            sb.append(", enableRadar = ");
            sb.append(enableRadar).append('\'');
            sb.append(", enableWebLink = ");
            sb.append(enableWebLink).append('\'');
            // From here the separator is " =" with no space after it, so these entries print like
            // "supportEdge =false'".
            sb.append(", supportEdge =");
            sb.append(supportEdge).append('\'');
            sb.append(", supportAOD =");
            sb.append(supportAOD).append('\'');
            sb.append(", isCurrentOnly =");
            sb.append(isCurrentOnly).append('\'');
            sb.append(", gearMode =");
            sb.append(gearMode).append('\'');
            sb.append(", remoteConfigServer =");
            sb.append(remoteConfigServer).append('\'');
            sb.append(", membersBannerServer =");
            sb.append(membersBannerServer).append('\'');
            return sb.toString();
        }
    }

    /**
     * Collects values into one Attribute. Setters can be called in any order and repeated, and the
     * last call for a field wins.
     */
    public static class Builder {
        Attribute attribute;

        public Builder() {
            // The record is created once per builder, not once per build() call.
            this.attribute = new Attribute();
        }

        public Builder setVerizon(boolean verizon) {
            attribute.isVerizon = verizon;
            return this;
        }

        public Builder setUSVendor(boolean USVendor) {
            attribute.isUSVendor = USVendor;
            return this;
        }

        public Builder setDisputedArea(boolean disputedArea) {
            attribute.disputedArea = disputedArea;
            return this;
        }

        public Builder setLimitedDisputeArea(boolean limited) {
            attribute.limitedDisputedArea = limited;
            return this;
        }

        public Builder setDefaultRefreshInterval(int refreshInterval) {
            attribute.refreshInterval = refreshInterval;
            return this;
        }

        public Builder setDefaultTempUnit(int tempUnit) {
            attribute.tempUnit = tempUnit;
            return this;
        }

        public Builder setSupportMinimizedSIP(boolean supportMinimizedSIP) {
            attribute.isSupportMinimizedSIP = supportMinimizedSIP;
            return this;
        }

        public Builder setMassDevice(boolean massDevice) {
            attribute.isMassDevice = massDevice;
            return this;
        }

        public Builder setSurveyFeature(boolean enable) {
            attribute.isSurveyFeatureEnabled = enable;
            return this;
        }

        public Builder setSupportDex(boolean supportDex) {
            attribute.supportDex = supportDex;
            return this;
        }

        public Builder setWifiOnly(boolean WifiOnly) {
            attribute.isWifiOnly = WifiOnly;
            return this;
        }

        public Builder setTablet(boolean tablet) {
            attribute.isTablet = tablet;
            return this;
        }

        public Builder setScreenHeight(int screenHeight) {
            attribute.screenHeight = screenHeight;
            return this;
        }

        public Builder setScreenWidth(int screenWidth) {
            attribute.screenWidth = screenWidth;
            return this;
        }

        public Builder setApplyTheme(boolean applyTheme) {
            attribute.isApplyTheme = applyTheme;
            return this;
        }

        public Builder setFirstApiLevel(int first) {
            attribute.firstApiLevel = first;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            attribute.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            attribute.versionName = versionName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            attribute.packageName = packageName;
            return this;
        }

        public Builder setSupportBixby(boolean supportBixby) {
            attribute.supportBixby = supportBixby;
            return this;
        }

        public Builder setCalendarPackageName(String calendarPackageName) {
            attribute.calendarPackageName = calendarPackageName;
            return this;
        }

        public Builder setShouldAccuWeather(boolean shouldAccuWeather) {
            attribute.shouldAccuWeather = shouldAccuWeather;
            return this;
        }

        public Builder setConfigCP(String configCP) {
            attribute.configCP = configCP;
            return this;
        }

        public Builder setActiveCP(String activeCP) {
            attribute.activeCP = activeCP;
            return this;
        }

        public Builder setSupportLandscape(boolean supported) {
            attribute.supportLandscape = supported;
            return this;
        }

        public Builder setDisputeOperator(boolean disputeOperator) {
            attribute.disputeOperator = disputeOperator;
            return this;
        }

        public Builder setSalesCode(String salesCode) {
            attribute.salesCode = salesCode;
            return this;
        }

        public Builder setAndroidVersion(int androidVersion) {
            attribute.androidVersion = androidVersion;
            return this;
        }

        public Builder setStoreServerType(int storeServerType) {
            attribute.storeServerType = storeServerType;
            return this;
        }

        public Builder setEnableRadar(boolean enable) {
            attribute.enableRadar = enable;
            return this;
        }

        public Builder setEnableWebLink(boolean enable) {
            attribute.enableWebLink = enable;
            return this;
        }

        public Builder setSupportEdge(boolean supportEdge) {
            attribute.supportEdge = supportEdge;
            return this;
        }

        public Builder setSupportAOD(boolean supportAOD) {
            attribute.supportAOD = supportAOD;
            return this;
        }

        public Builder setCurrentOnly(boolean currentOnly) {
            attribute.isCurrentOnly = currentOnly;
            return this;
        }

        /**
         * GearMode has no checking of its own, so any int is stored here.
         */
        public Builder setGearMode(@GearMode int gearMode) {
            attribute.gearMode = gearMode;
            return this;
        }

        public Builder setRemoteConfigServer(int type) {
            attribute.remoteConfigServer = type;
            return this;
        }


        public Builder setMembersBannerServer(int type) {
            attribute.membersBannerServer = type;
            return this;
        }

        /**
         * Wraps the builder's own record rather than a copy. Calling build() twice gives two
         * configurations that share one record, and a setter on either of them or on this builder
         * is seen through all of them.
         */
        public WXConfiguration build() {
            final WXConfiguration configuration = new WXConfiguration(attribute);
            return configuration;
        }
    }
}
