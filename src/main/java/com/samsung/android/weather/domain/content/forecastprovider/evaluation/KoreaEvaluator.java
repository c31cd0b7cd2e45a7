/*
 * Adds nothing to the default evaluation: evaluate only delegates to the parent and returns its
 * result.
 */
package com.samsung.android.weather.domain.content.forecastprovider.evaluation;

import io.reactivex.Maybe;

public class KoreaEvaluator extends WXDefaultEvaluator {

    @Override
    public Maybe evaluate(String initialCPType, String activeCPType, String settingCPType) {
        return super.evaluate(initialCPType, activeCPType, settingCPType);
    }
}
