/*
 * Grant UI for the refresh chain, with no interactive screens: every condition shown is passed to
 * the general grant UI, which denies it. No activity is held, so destroy has nothing to release.
 */
package com.samsung.android.weather.ui.common.content.precondition.provider;

import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXGeneralGrantUI;

public class WXRefreshUIProvider implements WXPreconditionGrantUI {
    @Override
    public void show(WXPrecondition precondition) {
        getView(precondition).show(precondition);
    }

    private WXPreconditionGrantUI getView(WXPrecondition precondition) {
        return new WXGeneralGrantUI();
    }

    @Override
    public void destroy() {

    }
}
