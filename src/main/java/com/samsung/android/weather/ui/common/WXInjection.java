/*
 * Dependency provider contract for the UI layer. On top of WXDomainInjection it adds accessors for
 * an authority string, the action and publisher managers, and the deep-link mediator.
 */
package com.samsung.android.weather.ui.common;

import com.samsung.android.weather.domain.WXDomainInjection;
import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.domain.content.publish.WXPublisherManager;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;

public interface WXInjection extends WXDomainInjection {
    String provideAuthority();
    WXActionManager provideActionManager();
    WXPublisherManager providePublisherManager();

    WXDeepLinkMediator provideDeepLinkMediator();
}
