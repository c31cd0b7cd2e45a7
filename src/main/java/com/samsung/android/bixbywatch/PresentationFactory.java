/*
 * Maps a view id and the launching intent to the fragment that DetailActivity shows;
 * DetailActivity logs a null result as an unsupported id.
 */
package com.samsung.android.bixbywatch;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface PresentationFactory {
    Fragment create(Context context, String viewId, Intent intent);
}
