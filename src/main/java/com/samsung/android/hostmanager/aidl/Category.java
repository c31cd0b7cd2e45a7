/*
 * Describes a source of category names and the asset folder holding them.
 */
package com.samsung.android.hostmanager.aidl;

import android.content.Context;

import java.util.List;

public interface Category {
	public abstract List<String> getCategoryListInfo(Context context);

	public abstract String getCategoryAssetFolder();
}
