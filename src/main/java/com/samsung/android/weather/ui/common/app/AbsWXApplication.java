/*
 * Base for app start-up. Subclasses supply the context, log tag and injection, call initialize,
 * and implement initUI for their own screens. initialize runs a fixed sequence, so later steps can
 * rely on earlier ones.
 */
package com.samsung.android.weather.ui.common.app;

import android.content.Context;

import com.samsung.android.weather.domain.usecase.WXUsecase;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.ui.common.WXInjection;
import com.samsung.android.weather.ui.common.app.devopts.WXAPIDebugLanguage;
import com.samsung.android.weather.ui.common.content.WXDomainInjectionImpl;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public abstract class AbsWXApplication {

  protected Context mContext;
  protected WXInjection mInjection;
  protected String mLogTag;

  /**
   * A null context throws IllegalArgumentException. A null injection is accepted, but it makes
   * initDomain skip domain setup.
   */
  public AbsWXApplication(Context context, String logTag, WXInjection injection) {
    if (context == null) {
      throw new IllegalArgumentException("Bad Params");
    }
    this.mContext = context;
    this.mInjection = injection;
    this.mLogTag = logTag;
  }

  /**
   * Order matters: dev options are loaded before logging and before initializeDevOpts reads them.
   * initDomain runs before initializeDevOpts, which uses WeatherContext, and before initUI.
   */
  public void initialize() {
    WXDevOpts.getInstance(mContext, true);
    initializeLoggingSystem(mContext);
    initInfrastructure(mContext);
    initDomain(mContext);
    initializeDevOpts();
    initUI(mContext);
  }

  public void initializeLoggingSystem(Context context) {
    SLog.init(context, mLogTag, true, false);
  }

  public void initializeDevOpts() {
    // Debug overrides apply only when dev options are both enabled and loaded.
    if (WXDevOpts.isEnabled() && WXDevOpts.getEntity() != null) {
      SLog.setEnableAES(WXDevOpts.getEntity().isSlogEnc());
      WeatherContext.getActiveProvider().setLocaleProvider(new WXAPIDebugLanguage());
    }
  }

  public void initDomain(Context context) {
    if (mInjection != null) {
      WeatherContext.create(mInjection);
      WXUsecase.initialize(new WXDomainInjectionImpl());
    }
  }

  public void initInfrastructure(Context context) {
    WXSystemFactory.initialize(context);
  }

  public abstract void initUI(Context context);
}
