/*
 * Activity callbacks a precondition receives; the manager forwards each to its current
 * precondition.
 */
package com.samsung.android.weather.ui.common.content.precondition;

import android.content.Intent;

import androidx.annotation.NonNull;

import javax.security.auth.Destroyable;

public interface WXPreconditionLifeCycle extends Destroyable {
    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
