/*
 * Gives the app's screens a shared base. On creation it asks for storage read permission when it
 * is missing, refreshes the device manager, and listens on the local broadcast bus for a cool-down
 * dialog request and a wearable mode action. It relays its own lifecycle steps to registered
 * callbacks through an inner manager that replays creation to callbacks added before creation
 * ends. Navigate-up presses go first to listeners held by an inner observable, which registers
 * itself as a lifecycle callback so that its listeners are cleared on destroy. Subclasses supply
 * only the width-margin step, which runs on every resume.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;
import com.samsung.accessory.goproviders.samusictransfer.dialog.message.GearMessageFactory;
import com.samsung.accessory.goproviders.samusictransfer.service.AgentUtils;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.PermissionCheckUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseActivity extends AppCompatActivity implements
        ActivityLifeCycleObservable, NavigateUpObservable {
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage request made in
     * onCreate.
     */
    private static final int PERMISSIONS_REQUEST_ALL_PERMISSIONS = 1;
    private static final String TAG = "BaseActivity";

    /**
     * Must stay declared before mNavigateUpObservable: that initializer calls
     * addActivityLifeCycleCallbacks, which uses this manager, and a later declaration would leave
     * it null at that point.
     */
    private final LifeCycleCallbacksManager mLifeCycleCallbacksManager =
            new LifeCycleCallbacksManager();
    private final NavigateUpObservableImpl mNavigateUpObservable =
            new NavigateUpObservableImpl(this);
    private DeviceManager mDeviceManager;
    /**
     * True only between onResume and onPause; isResumedState exposes it.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iLog.d(TAG, "onCreate");
        Context context = getApplicationContext();
        // Runtime permission requests exist only from API 23; on older releases the manifest grant
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionCheckUtil.hasPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The answer arrives later in onRequestPermissionsResult, so the setup below runs
                // whether or not the permission is granted.
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_ALL_PERMISSIONS);
            }
        }
        mDeviceManager = DeviceManager.getInstance(context.getApplicationContext());
        mDeviceManager.refresh();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.accessory.goproviders.samusictransfer.action_cool_down_dialog");
        filter.addAction("com.samsung.android.gearrplugin.wearable.upsmode");
        // Registered through the application context; onDestroy unregisters the same receiver
        // object.
        LocalBroadcastManager.getInstance(context).registerReceiver(mGearManagerReceiver, filter);
        // Runs after the receiver is registered, so callbacks queued before creation get
        // onActivityCreated only now.
        mLifeCycleCallbacksManager.onActivityCreated(this, savedInstanceState);
        AgentUtils.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifeCycleCallbacksManager.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before mResumed is set and before callbacks are told of the resume.
        setFlexibleWidthMargin();
        mResumed = true;
        iLog.d(TAG, "onResume");
        mLifeCycleCallbacksManager.onActivityResumed(this);
    }

    public final boolean isResumedState() {
        return mResumed;
    }

    @Override
    protected void onPause() {
        iLog.d(TAG, "onPause");
        // Cleared before the callbacks and super run, so any callback that calls isResumedState
        // already sees false.
        mResumed = false;
        mLifeCycleCallbacksManager.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        iLog.d(TAG, "onStop");
        mLifeCycleCallbacksManager.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        iLog.d(TAG, "onDestroy");
        mLifeCycleCallbacksManager.onActivityDestroyed(this);
        // Pairs with the registration in onCreate; without it the local broadcast manager keeps a
        // reference to this activity's receiver.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mGearManagerReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        iLog.d(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS:
                // an empty result means the request was cancelled
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    iLog.d(TAG, "Storage permission is not granted - finish activity");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * where to apply flexible width margin
     */
    protected abstract void setFlexibleWidthMargin();

    @Override
    public boolean onSupportNavigateUp() {
        // A listener that returns true consumes the press; otherwise the default up handling runs,
        // followed by a back press, and true is returned in both cases.
        if (mNavigateUpObservable.onNavigateUp()) {
            return true;
        }
        super.onSupportNavigateUp();
        onBackPressed();
        return true;
    }

    public boolean hasNativeMusicPlayer() {
        // Reads mDeviceManager, which is assigned in onCreate, so this is meaningful only after
        // creation.
        return mDeviceManager.hasSamsungMusic();
    }

    @Override
    public void addActivityLifeCycleCallbacks(ActivityLifeCycleCallbacks callbacks) {
        // Passes this activity so that a callback added late in creation can be given
        // onActivityCreated at once.
        mLifeCycleCallbacksManager.addCallbacks(this, callbacks);
    }

    @Override
    public void removeActivityLifeCycleCallbacks(ActivityLifeCycleCallbacks callbacks) {
        mLifeCycleCallbacksManager.removeCallbacks(callbacks);
    }

    @Override
    public void addOnNavigateUpListener(OnNavigateUpListener listener) {
        mNavigateUpObservable.addOnNavigateUpListener(listener);
    }

    @Override
    public void removeOnNavigateUpListener(OnNavigateUpListener listener) {
        mNavigateUpObservable.removeOnNavigateUpListener(listener);
    }

    /**
     * Fans out each lifecycle step to its callbacks. Copy-on-write sets let a callback add or
     * remove callbacks during a dispatch without a ConcurrentModificationException; that dispatch
     * keeps iterating its snapshot.
     */
    private static class LifeCycleCallbacksManager implements ActivityLifeCycleCallbacks {
        private final Set<ActivityLifeCycleCallbacks> mActivityLifeCycleCallbacks =
                new CopyOnWriteArraySet<>();
        private final Set<ActivityLifeCycleCallbacks> mPendingOnCreateCallbacks =
                new CopyOnWriteArraySet<>();
        /**
         * Set once creation has been dispatched; together with mOnCreatedFinished it splits time
         * into before creation, during creation and after start.
         */
        private boolean mOnCreatedCalled;
        private boolean mOnCreatedFinished;
        private Bundle mSavedInstanceState;

        /**
         * Every callback joins the main set. Example: the navigate-up observable added from a
         * field initializer arrives before creation and is queued. A callback added after
         * onActivityCreated but before onStart gets onActivityCreated immediately with the saved
         * bundle. One added after onStart gets no creation call, only the later steps.
         */
        public void addCallbacks(Activity activity, ActivityLifeCycleCallbacks callbacks) {
            mActivityLifeCycleCallbacks.add(callbacks);
            if (!mOnCreatedFinished) {
                if (!mOnCreatedCalled) {
                    mPendingOnCreateCallbacks.add(callbacks);
                } else {
                    callbacks.onActivityCreated(activity, mSavedInstanceState);
                }
            }
        }

        public void removeCallbacks(ActivityLifeCycleCallbacks callbacks) {
            mActivityLifeCycleCallbacks.remove(callbacks);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mOnCreatedCalled = true;
            mSavedInstanceState = savedInstanceState;
            for (ActivityLifeCycleCallbacks callbacks : mPendingOnCreateCallbacks) {
                callbacks.onActivityCreated(activity, savedInstanceState);
            }
            // Cleared so that the queued callbacks are not told of creation a second time; they
            // are already in the main set for the later steps.
            mPendingOnCreateCallbacks.clear();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // From here on, newly added callbacks are no longer given onActivityCreated.
            mOnCreatedFinished = true;
            for (ActivityLifeCycleCallbacks callbacks : mActivityLifeCycleCallbacks) {
                callbacks.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifeCycleCallbacks callbacks : mActivityLifeCycleCallbacks) {
                callbacks.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifeCycleCallbacks callbacks : mActivityLifeCycleCallbacks) {
                callbacks.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifeCycleCallbacks callbacks : mActivityLifeCycleCallbacks) {
                callbacks.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifeCycleCallbacks callbacks : mActivityLifeCycleCallbacks) {
                callbacks.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifeCycleCallbacks callbacks : mActivityLifeCycleCallbacks) {
                callbacks.onActivityDestroyed(activity);
            }
            // Emptied after the final dispatch, so no callback stays referenced once the activity
            // is destroyed.
            mActivityLifeCycleCallbacks.clear();
        }
    }

    /**
     * Holds navigate-up listeners in a HashSet. Its iteration order is unspecified, so when
     * several listeners are present, which of them is asked first is not fixed.
     */
    private static class NavigateUpObservableImpl implements NavigateUpObservable,
            ActivityLifeCycleCallbacks {
        private HashSet<OnNavigateUpListener> listeners = new HashSet<>();

        public NavigateUpObservableImpl(ActivityLifeCycleObservable lifeCycleObservable) {
            // Self-registration means onActivityDestroyed below will clear the listeners when the
            // host is destroyed.
            lifeCycleObservable.addActivityLifeCycleCallbacks(this);
        }

        @Override
        public void addOnNavigateUpListener(OnNavigateUpListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeOnNavigateUpListener(OnNavigateUpListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            listeners.clear();
        }

        public boolean onNavigateUp() {
            // Stops at the first listener that handles the press; false tells the caller to fall
            // back to the default handling.
            for (OnNavigateUpListener listener : listeners) {
                if (listener.onNavigateUp()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * Handles the two actions registered in onCreate. It touches the fragment manager and finishes
     * the activity, so it relies on being unregistered in onDestroy.
     */
    private final BroadcastReceiver mGearManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            iLog.d(TAG, "mDialogReceiver - action : " + action);
            FragmentManager fm = getSupportFragmentManager();
            if ("com.samsung.accessory.goproviders.samusictransfer.action_cool_down_dialog".equals(action)) {
                // show() would throw once state is saved, so in that case the dialog is dropped;
                // the tag lookup stops a second cool-down dialog from stacking on an open one.
                if (!fm.isStateSaved()
                        && fm.findFragmentByTag(GearMessageFactory.COOL_DOWN_TAG) == null) {
                    AlertDialogFragment.newInstance(intent.getExtras())
                            .show(fm, GearMessageFactory.COOL_DOWN_TAG);
                }
            } else if ("com.samsung.android.gearrplugin.wearable.upsmode".equalsIgnoreCase(action)) {
                ServiceSendUtils.cancel(context);
                finish();
            }
        }
    };
}
