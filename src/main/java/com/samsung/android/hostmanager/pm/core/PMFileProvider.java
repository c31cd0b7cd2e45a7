/*
 * Exposes app files to other apps as content URIs through FileProvider.
 */
package com.samsung.android.hostmanager.pm.core;

import androidx.core.content.FileProvider;

public class PMFileProvider extends FileProvider {}
