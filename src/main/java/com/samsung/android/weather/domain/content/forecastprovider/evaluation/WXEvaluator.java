/*
 * Contract for evaluators that reconcile stored city data with provider changes.
 */
package com.samsung.android.weather.domain.content.forecastprovider.evaluation;

import io.reactivex.Maybe;

public interface WXEvaluator {
    Maybe evaluate(String initialCPType, String activeCPType, String settingCPType);
}
