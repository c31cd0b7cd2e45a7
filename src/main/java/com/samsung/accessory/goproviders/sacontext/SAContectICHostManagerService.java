/*
 * Holds the host-manager binder received through a service connection and uses it to look up the
 * package name for an accessory uid. onServiceConnected wraps the incoming IBinder as the
 * interface stub and then sends message 0 to an optional Handler. onServiceDisconnected and
 * close() both clear the stub, so getPackageName returns null until the next connection. The
 * Handler has to be set before the connection arrives for it to receive that message. A helper
 * also turns an implicit service Intent into an explicit one by taking the first resolved service.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;

import java.util.List;

/**
 * Service connection that exposes a host manager binder for lookups; the stub is dropped on
 * close() or when the service disconnects.
 */
public class SAContectICHostManagerService implements ServiceConnection {
	
	private static final String TAG = "SAContectICHostManagerService";

	private boolean isHostManagerAvailable = false;

    private Handler mHandler;
    
    public void setHandler(Handler handler) {
		this.mHandler = handler;
	}
    
    public void close()
    {
    	if (mICHostManager != null)
 		{	
 			mICHostManager = null;
 			
 		}
    }

    private Service mService;

	private ICHostManagerInterface mICHostManager;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "onServiceConnected");
        mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
        // Message 0 is the only signal that the stub is ready, and the null check lets the
        // connection work without a listener.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    public String getPackageName(int accessoryUid) {
    	Log.i(TAG, "getPackageName starts");
    	
    	String packageName = null;
    	
    	// With no connected stub the lookup returns null at once instead of making a remote call.
    	if (mICHostManager == null) {
    		
    		Log.e(TAG, "mICHostManager IS NULL");
    		
    		return null;
    	}
    	
    	
		try {
			
			// The first argument is passed as null. A RemoteException is only printed and leaves
			// packageName null, so callers get the same null as when nothing is connected.
			packageName = mICHostManager.getPackageName(null,accessoryUid);
			
			Log.i(TAG,"getPackageName packageName = " + packageName);
			
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
    	
		
    	return packageName;		
    	
    	
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e(TAG, "onServiceDisconnected");
        mICHostManager = null;
    }
    
    
    private Intent convertImplicitToExplicitIntent(Context context, Intent implicitIntent) {
    	
		Log.d(TAG, "convertImplicitToExplicitIntent");
    	
    	PackageManager pm = context.getPackageManager();
    	
    	// Flags 0 applies no filtering. When nothing resolves, null is returned and there is no
    	// component to bind to.
    	List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
    	
    	if (resolveInfo == null || resolveInfo.isEmpty()) {
			
    		return null;
		}
    	
    	Log.d(TAG, "resolveInfo has size [" + resolveInfo.size() + "]");
    	
    	// When several services match, only the first one is used.
    	ResolveInfo serviceInfo = resolveInfo.get(0);
    	String packageName = serviceInfo.serviceInfo.packageName;
    	String className = serviceInfo.serviceInfo.name;
    	ComponentName component = new ComponentName(packageName, className);
    	
    	Log.d(TAG, "packageName [" + packageName + "] and className [" + className + "]");
    	
    	// The copy keeps the action, data and extras of the implicit intent and adds only the
    	// component.
    	Intent explicitIntent = new Intent(implicitIntent);
    	
    	explicitIntent.setComponent(component);
    	
    	return explicitIntent;
	}
}
