/*
 * Backs the developer-options screen by holding one WXDevOptsEntity that the screens read and
 * edit. The entity comes from WXDevOpts storage or, when none is stored, from defaults built out
 * of the injected configurator; saveToJson and setEnable write it back and notify listeners.
 * mEntity starts null, so loadEntity, setEnable(true) or setEntity must run before getEntity is
 * used or saveToJson is called. Single settings such as SHOW_WLAN_POPUP and the badge values go
 * through WXUSetting with blocking calls.
 */
package com.samsung.android.weather.ui.common.app.devopts;

import android.content.Context;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.infrastructure.debug.entity.WXDevOptsEntity;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;

import java.util.Locale;

public class WXDevOptsPresenter {

    /**
     * The shared-preferences file and key that getUpdateBadgeCount reads.
     */
    String PREF_KEY_BAGDE_CONFIG = "badge_config";
    String PREF_KEY_MARKET_UPDATE_BADGE_COUNT = "market_update_badge_count";
    WXDevOptsEntity mEntity;
    boolean mSlogEnc;
    WXConfigurator mDefaultConfigurator;

    public WXDevOptsPresenter(Context context, WXConfigurator configurator) {
        mSlogEnc = SLog.getEnableAES();
        mDefaultConfigurator = configurator;
    }

    public WXDevOptsEntity getEntity() {
        return mEntity;
    }

    public void setEntity(WXDevOptsEntity entity) {
        mEntity = entity;
    }

    /**
     * When the chosen provider is not global, three flags are forced to false before saving, so
     * stored options never keep them true for such a provider; the notification follows the save
     * so that listeners see the new data.
     */
    public void saveToJson(Context context) {
        ForecastProviderInfo providerInfo = ForecastProviderManager.getInfo(mEntity.getForecastProvider());
        if (!providerInfo.isGlobalProvider()) {
            mEntity.setVerizon(false);
            mEntity.setUsVendor(false);
            mEntity.setMinimizeKeyboard(false);
        }
        WXDevOpts.saveOptions(context, mEntity);
        WXDevOpts.notifyDataChanged(context);

    }

    public boolean isEnabled() {

        return WXDevOpts.isEnabled();
    }

    /**
     * Enabling throws away any current edits and replaces them with fresh defaults; disabling
     * deletes the stored options.
     */
    public void setEnable(Context context, boolean enable) {
        if (enable) {
            mEntity = getDefaultEntity(context, mDefaultConfigurator);
            WXDevOpts.saveOptions(context, mEntity);
        } else {
            WXDevOpts.removeOptions(context);
        }
        WXDevOpts.notifyDataChanged(context);
    }

    public void loadEntity(Context context) {
        WXDevOpts.getInstance(context, true);
        mEntity = WXDevOpts.getEntity();

        // The entity is null when nothing has been stored; defaults are then built but not saved.
        if (mEntity == null) {
            mEntity = getDefaultEntity(context, mDefaultConfigurator);
        }
    }


    /**
     * Builds defaults from the configuration for the device sales code. timeLimitApply is always
     * true, and the API language comes from the active provider's info for the device locale's
     * language and country.
     */
    private WXDevOptsEntity getDefaultEntity(Context context, WXConfigurator configurator) {
        WXDevOptsEntity entity = new WXDevOptsEntity();

        WXConfiguration configuration = configurator.getConfiguration(
                context,
                WXPropertiesInterface.get().getSalesCode(),
                false);

        entity.setForecastProvider(configurator.getActiveProvider(configuration));
        entity.setDisputeArea(configuration.isDisputedArea());
        entity.setMassDevice(configuration.isMassDevice());
        entity.setMinimizeKeyboard(configuration.isSupportMinimizedSIP());
        entity.setUsVendor(configuration.isUSVendor());
        entity.setVerizon(configuration.isVerizon());
        entity.setSalesCode(configuration.getSalesCode());
        entity.setTimeLimitApply(true);

        ForecastProviderInfo providerInfo = ForecastProviderManager.getInfo(configuration.getActiveCp());
        Locale locale = WXLocaleInterface.get().getLocale(context);
        entity.setApiLanguage(providerInfo.getLanguage(locale.getLanguage(), locale.getCountry()));

        entity.setEnableWebLink(configuration.enableWebLink());
        entity.setEnableEdgeScreen(configuration.isSupportEdge());
        entity.setEnableAODScreen(configuration.isSupportAOD());
        entity.setAndroidVersion(configuration.getAndroidVersion());

        entity.setCurrentOnly(configuration.isCurrentOnly());

        entity.setPackageName(configuration.getPackageName());
        entity.setGearMode(configuration.getGearMode());
        entity.setRemoteConfigServer(configuration.getRemoteConfigServer());
        entity.setMembersBannerServer(configuration.getMembersBannerServer());

        return entity;
    }

    public boolean getChinaPermission(Context context){
        // Blocks until SHOW_WLAN_POPUP is read; only a stored value of 1 counts as true.
        return 1 == (Integer) WXUSetting.get().getRxValue("SHOW_WLAN_POPUP")
                .blockingGet();
    }

    /**
     * Stores 1 for true and 0 for false, blocking until the write finishes.
     */
    public void setChinaPermission(Context context, boolean permission){
        WXUSetting.get().setRxValue("SHOW_WLAN_POPUP",
                permission ? 1 : 0)
                .cast(Integer.class).blockingGet();
    }

    public int getUpdateBadgeCount(Context context){
        return context.getSharedPreferences(PREF_KEY_BAGDE_CONFIG, Context.MODE_PRIVATE)
                .getInt(PREF_KEY_MARKET_UPDATE_BADGE_COUNT, 0);
    }

    public void setUpdateBadgeCount(Context context,String count){
        // Integer.valueOf throws NumberFormatException on null or non-numeric text. A positive
        // count stores MARKET_UPDATE_BADGE 3 and FORCED_UPDATE 2; anything else stores 0 and 1.
        // For example, "5" gives 3 and 2, and "0" gives 0 and 1. Each write blocks until it is
        // done.
        if(Integer.valueOf(count) > 0) {
            WXUSetting.get().setRxValue("MARKET_UPDATE_BADGE", 3)
                    .blockingGet();
            WXUSetting.get().setRxValue("FORCED_UPDATE", 2)
                    .blockingGet();
        }else{
            WXUSetting.get().setRxValue("MARKET_UPDATE_BADGE", 0)
                    .blockingGet();
            WXUSetting.get().setRxValue("FORCED_UPDATE", 1)
                    .blockingGet();
        }
    }


}
