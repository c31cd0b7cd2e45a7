/*
 * Installs and removes packages by calling the package manager's installPackage and deletePackage
 * through reflection; the constructor looks these methods up once and stores them. Every install
 * overload ends in the same reflective call, with the replace-existing flag and an installer name
 * that defaults to this app's own package. Results come back through two shared observer objects,
 * which forward them to whatever status listener is set when the callback runs.
 * SetOnStatusReturned therefore has to be called before starting any work whose result matters.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.pm;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.net.Uri;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.OnstatusReturned;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageInstaller implements PackageInstallerInterface {

    /**
     * Passed as the flags argument on every install call.
     */
    public static final int INSTALL_REPLACE_EXISTING = 0x00000002;
    private android.content.pm.PackageManager pm;
    /**
     * One observer of each kind serves all calls, so overlapping operations share it and can be
     * told apart only by the package name in the callback.
     */
    private PackageInstallObserver installObserver = new PackageInstallObserver();
    private PackageDeleteObserver deleteObserver = new PackageDeleteObserver();
    private Method method, uninstallmethod;
    private Context mContext;

    /**
     * Stays null until SetOnStatusReturned runs, and while it is null both observers drop their
     * results.
     */
    private OnstatusReturned mOnStatusReturned;

    @Override
    public void SetOnStatusReturned(OnstatusReturned OnStatusReturned) {
        mOnStatusReturned = OnStatusReturned;
    }

    /**
     * Throws NoSuchMethodException if the runtime package manager class has no public method with
     * exactly these parameter types, so the failure happens at construction rather than at a later
     * call.
     */
    public PackageInstaller(Context context) throws SecurityException, NoSuchMethodException {
        this.mContext = context;
        pm = context.getPackageManager();
        Class<?>[] types = new Class[] {
                Uri.class, IPackageInstallObserver.class, int.class, String.class
        };

        Class<?>[] Deletetypes = new Class[] {
                String.class, IPackageDeleteObserver.class, int.class
        };

        // getMethod matches only public methods, inherited ones included, against the exact
        // parameter type list.
        method = pm.getClass().getMethod("installPackage", types);
        uninstallmethod = pm.getClass().getMethod("deletePackage", Deletetypes);
    }

    @Override
    public void uninstallPackage(String packageName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Uses flags 0 and passes the package name through as given. Any exception thrown inside
        // deletePackage surfaces wrapped in InvocationTargetException.
        uninstallmethod.invoke(pm, packageName, deleteObserver, 0);
    }

    @Override
    public void installPackage(File packageFile, String installerPackageName, String originPackageName) throws IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // The file must exist at this moment; otherwise an IllegalArgumentException with no
        // message is thrown and nothing is invoked.
        if (!packageFile.exists()) {
            throw new IllegalArgumentException();
        }
        installPackage(Uri.fromFile(packageFile), installerPackageName, originPackageName);
    }

    @Override
    public void installPackage(Uri packageURI, String installerPackageName, String originPackageName) throws IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // A null installer name is replaced by this app's package name. Unlike the other two
        // overloads, this one does not check the URI itself.
        if (installerPackageName == null) {
            installerPackageName = mContext.getPackageName();
        }
        method.invoke(pm, packageURI, installObserver, INSTALL_REPLACE_EXISTING, installerPackageName);
    }

    @Override
    public void installPackage(String packageURI, String installerPackageName, String originPackageName) throws
            IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // The string is treated as a file path, not parsed as a URI. It is then checked for
        // existence and turned into a file URI with Uri.fromFile.
        File packageFile = new File(packageURI);
        if (!packageFile.exists()) {
            throw new IllegalArgumentException();
        }
        Uri packageBase = Uri.fromFile(packageFile);
        if (installerPackageName == null)
            installerPackageName = mContext.getPackageName();
        method.invoke(pm, packageBase, installObserver, INSTALL_REPLACE_EXISTING, installerPackageName);
    }

    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            // Reads the listener when the callback runs, so a listener set after the install
            // started still receives this result.
            if (mOnStatusReturned != null)
                mOnStatusReturned.packageInstalled(packageName, returnCode);

        }
    }

    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            // Uninstall results go to packageUninstalled on the same listener that install results
            // use.
            if (mOnStatusReturned != null)
                mOnStatusReturned.packageUninstalled(packageName, returnCode);
        }

    }
}
