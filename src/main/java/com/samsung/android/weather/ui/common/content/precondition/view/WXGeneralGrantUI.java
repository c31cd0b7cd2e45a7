/*
 * Fallback for conditions with no dedicated screen: show denies the condition right away on the
 * main thread, without any dialog. It holds no state, so a new instance can be built for each
 * call.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WXGeneralGrantUI implements WXPreconditionGrantUI {

    @Override
    public void show(WXPrecondition precondition) {
        onDenied(precondition);
    }

    private void onDenied(WXPrecondition precondition) {
        // Unlike the other grant views there is no doFinally step, because this class holds no
        // dialog or activity to release.
        Maybe.fromAction(() -> {
            precondition.deny();
        }).subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(WXRxObservers.toMaybe(v -> {}));
    }
}
