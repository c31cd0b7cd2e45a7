/*
 * Shows UI for a precondition whose check failed and can be released later.
 */
package com.samsung.android.weather.ui.common.content.precondition;

import androidx.annotation.NonNull;

import javax.security.auth.Destroyable;

public interface WXPreconditionGrantUI extends Destroyable {
    void show(@NonNull WXPrecondition condition);
}
