/*
 * Abstract base that implements IPackageManager without adding any members.
 */
package com.samsung.android.hostmanager.pm.core;

import com.samsung.android.hostmanager.manager.IPackageManager;

public abstract class PackageManager implements IPackageManager {

}
