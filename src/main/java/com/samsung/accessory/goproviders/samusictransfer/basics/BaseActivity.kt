/*
 * Base activity that forwards its lifecycle, key and navigate-up events to listeners registered at
 * runtime, and gives subclasses a logger, a menu builder and a coroutine scope. During creation it
 * sets up and requests the required permission before super.onCreate, then lets the private
 * lifecycle manager replay the created event to callbacks that were queued early. Start and resume
 * events reach listeners after the framework handles them, while pause, stop and destroy events
 * reach them before it does. Listeners that consume key or navigate-up events stop the default
 * handling. Destruction clears the lifecycle and key listener sets.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.MenuBuilder
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.DefaultPermission
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.PermissionManager
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OnKeyObservable
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager
import com.samsung.accessory.goproviders.samusictransfer.service.AgentUtils
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseActivity : AppCompatActivity(), ActivityLifeCycleObservable, OnKeyObservable, CoroutineScope {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; work runs on
     * Dispatchers.Default, not the main thread.
     */
    private val _coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Lazy without synchronization, so it must first be touched from a single thread; every line
     * is tagged "UI" and prefixed with the subclass's simple tag.
     */
    protected val logger: Logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "UI"
            preLog = this@BaseActivity.simpleTag()
        }
    }

    /**
     * Only delegates to super; registered callbacks are notified from the single-Bundle overload
     * below.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Listeners get outState before super runs, so their entries are written before the
        // framework does its own saving.
        lifeCycleCallbacksManager.onActivitySaveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

    private var pendingMenuAction: (() -> Unit)? = null
    private var _menuBuilder: MenuBuilder? = null
    /**
     * Created on first access. Until a subclass touches it, the menu callbacks below skip it
     * through the null-safe _menuBuilder calls.
     */
    protected val menuBuilder: MenuBuilder
        get() {
            if (_menuBuilder == null) {
                _menuBuilder = MenuBuilder(this)
            }
            return _menuBuilder!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and reads handleNonPermissions at this moment. A subclass
        // must set that flag in an initializer, because assigning it after calling super.onCreate
        // is too late.
        permissionManager.setPermissions(true, false, null, *arrayOf(DefaultPermission.REQUIRED_PERMISSION))
        permissionManager.requestPermissions(handleNonPermissions)
        super.onCreate(savedInstanceState)

        AgentUtils.getInstance(this)

        // Lifecycle logging needs lifecycleLogEnabled, which defaults to false, and then DEV, an
        // INFO-or-lower level, or forceLog.
        if (lifecycleLogEnabled) {
            with(logger) {
                if (DEV || logLevel <= Log.INFO || forceLog) {
                    Log.i(tagInfo, preLog + "onCreate() savedInstanceState=${savedInstanceState != null}".prependIndent(0))
                }
            }
        }
        // Runs after super.onCreate. Callbacks queued before this point receive onActivityCreated
        // here with the same saved state.
        lifeCycleCallbacksManager.onActivityCreated(this, savedInstanceState)

        DeviceManager.getInstance(this).refresh()
    }

    override fun onStart() {
        super.onStart()
        if (lifecycleLogEnabled) {
            with(logger) {
                if (DEV || logLevel <= Log.INFO || forceLog) {
                    Log.i(tagInfo, preLog + "onStart()".prependIndent(0))
                }
            }
        }
        lifeCycleCallbacksManager.onActivityStarted(this)
    }

    override fun onResume() {
        super.onResume()
        if (lifecycleLogEnabled) {
            with(logger) {
                if (DEV || logLevel <= Log.INFO || forceLog) {
                    Log.i(tagInfo, preLog + "onResume()".prependIndent(0))
                }
            }
        }
        lifeCycleCallbacksManager.onActivityResumed(this)
    }

    override fun onPause() {
        if (lifecycleLogEnabled) {
            with(logger) {
                if (DEV || logLevel <= Log.INFO || forceLog) {
                    Log.i(tagInfo, preLog + "onPause()".prependIndent(0))
                }
            }
        }
        // Teardown events reach listeners while the activity is still in its pre-pause state,
        // mirroring start and resume, which notify after super.
        lifeCycleCallbacksManager.onActivityPaused(this)
        super.onPause()
    }

    override fun onStop() {
        if (lifecycleLogEnabled) {
            with(logger) {
                if (DEV || logLevel <= Log.INFO || forceLog) {
                    Log.i(tagInfo, preLog + "onStop()".prependIndent(0))
                }
            }
        }
        lifeCycleCallbacksManager.onActivityStopped(this)
        super.onStop()
    }

    override fun onDestroy() {
        if (lifecycleLogEnabled) {
            with(logger) {
                if (DEV || logLevel <= Log.INFO || forceLog) {
                    Log.i(tagInfo, preLog + "onDestroy()".prependIndent(0))
                }
            }
        }
        lifeCycleCallbacksManager.onActivityDestroyed(this)
        // Drops key listeners so none outlive the activity.
        onKeyObserver.clear()
        super.onDestroy()
    }

    private var lastPreparedMenu: Menu? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        _menuBuilder?.onCreateOptionsMenu(menu, menuInflater)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        _menuBuilder?.onPrepareOptionsMenu(menu)
        // The block runs whatever super returns. The pending action fires once after a prepare and
        // is cleared so it cannot repeat.
        return super.onPrepareOptionsMenu(menu).also {
            lastPreparedMenu = menu
            pendingMenuAction?.invoke()
            pendingMenuAction = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The builder gets the first chance. A missing builder or a false result falls through to
        // the default handling.
        return (_menuBuilder?.onOptionsItemSelected(item) ?: false) || super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Default key handling runs only when no listener consumed the event.
        return onKeyObserver.notifyOnKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return onKeyObserver.notifyOnKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    private val lifeCycleCallbacksManager = LifeCycleCallbacksManager()
    override fun addActivityLifeCycleCallbacks(callbacks: ActivityLifeCycleCallbacks) {
        lifeCycleCallbacksManager.addCallbacks(this, callbacks)
    }

    override fun removeActivityLifeCycleCallbacks(callbacks: ActivityLifeCycleCallbacks?) {
        // A null argument is ignored.
        lifeCycleCallbacksManager.removeCallbacks(callbacks ?: return)
    }

    /**
     * Tracks two flags so late callbacks still see creation. Example: a callback added before
     * onCreate is queued and replayed. One added between onCreate and onStart gets
     * onActivityCreated at once with the stored bundle. One added after onStart gets no created
     * event and also misses the start that already happened.
     */
    private class LifeCycleCallbacksManager: ActivityLifeCycleCallbacks {
        private var onCreatedCalled = false
        private var onCreatedFinished = false
        /**
         * Copy-on-write sets ignore duplicates and let a listener remove itself during iteration
         * without breaking the loop.
         */
        private val activityLifeCycleCallbacks = CopyOnWriteArraySet<ActivityLifeCycleCallbacks>()
        private val pendingOnCreateCallbacks = CopyOnWriteArraySet<ActivityLifeCycleCallbacks>()
        private var savedInstanceState: Bundle? = null

        fun addCallbacks(activity: FragmentActivity, callbacks: ActivityLifeCycleCallbacks) {
            activityLifeCycleCallbacks.add(callbacks)
            // onCreatedFinished is never reset, so once the first start has happened, no created
            // replay ever occurs again.
            if (!onCreatedFinished) {
                if (!onCreatedCalled) {
                    pendingOnCreateCallbacks.add(callbacks)
                } else {
                    callbacks.onActivityCreated(activity, savedInstanceState)
                }
            }
        }

        fun removeCallbacks(callbacks: ActivityLifeCycleCallbacks) {
            activityLifeCycleCallbacks.remove(callbacks)
        }

        override fun onActivitySaveInstanceState(activity: FragmentActivity, outState: Bundle?) {
            activityLifeCycleCallbacks.forEach {
                it.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityCreated(activity: FragmentActivity, savedInstanceState: Bundle?) {
            onCreatedCalled = true
            this.savedInstanceState = savedInstanceState
            pendingOnCreateCallbacks.forEach {
                it.onActivityCreated(activity, savedInstanceState)
            }
            // Cleared so a queued callback is replayed only once.
            pendingOnCreateCallbacks.clear()
        }

        override fun onActivityStarted(activity: FragmentActivity) {
            onCreatedFinished = true
            activityLifeCycleCallbacks.forEach {
                it.onActivityStarted(activity)
            }
        }

        override fun onActivityResumed(activity: FragmentActivity) {
            activityLifeCycleCallbacks.forEach {
                it.onActivityResumed(activity)
            }
        }

        override fun onActivityPaused(activity: FragmentActivity) {
            activityLifeCycleCallbacks.forEach {
                it.onActivityPaused(activity)
            }
        }

        override fun onActivityStopped(activity: FragmentActivity) {
            activityLifeCycleCallbacks.forEach {
                it.onActivityStopped(activity)
            }
        }

        override fun onActivityDestroyed(activity: FragmentActivity) {
            activityLifeCycleCallbacks.forEach {
                it.onActivityDestroyed(activity)
            }
            // Flags are left set after the set is cleared, so a callback added after destroy gets
            // no created event.
            activityLifeCycleCallbacks.clear()
        }
    }

    private val permissionManager: PermissionManager by lazy(LazyThreadSafetyMode.NONE) { PermissionManager(activity = this) }

    protected var handleNonPermissions: Boolean = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only this request code reaches the permission manager and the finish check; other
            // codes are handled by super alone.
            100 -> {
                permissionManager.onRequestPermissionsResult(permissions, grantResults)
                // an interrupted request delivers empty results
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    finish()
                }
            }
        }
    }

    private val onKeyObserver = OnKeyObservers()

    private class OnKeyObservers : AbstractObservers<OnKeyObservable.OnKeyListener>() {
        fun notifyOnKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            // Listeners are asked in the order the observer collection iterates. The first one
            // returning true ends the loop and consumes the event.
            observer.forEach {
                if (it.onKeyDown(keyCode, event)) {
                    return true
                }
            }
            return false
        }

        fun notifyOnKeyUp(keyCode: Int, event: KeyEvent): Boolean {
            observer.forEach {
                if (it.onKeyUp(keyCode, event)) {
                    return true
                }
            }
            return false
        }
    }

    override fun addOnKeyListener(l: OnKeyObservable.OnKeyListener) {
        onKeyObserver.add(l)
    }

    override fun removeOnKeyListener(l: OnKeyObservable.OnKeyListener) {
        onKeyObserver.remove(l)
    }

    /**
     * Coroutines launched from the activity use the private scope, so they run on
     * Dispatchers.Default under the supervisor job.
     */
    override val coroutineContext: CoroutineContext
        get() = _coroutineScope.coroutineContext

    override fun onSupportNavigateUp(): Boolean {
        // The any call stops at the first callback that returns true. For example, with [a→false,
        // b→true], a and b run but a later c does not.
        if (navigateUpCallbacks.any { it.onSupportNavigateUp() }) {
            return true
        } else {
            super.onSupportNavigateUp()
            // super's result is ignored and the back action runs, so this method returns true on
            // both paths.
            onBackPressed()
            return true
        }
    }

    /**
     * A plain list, so the same callback can be added twice. Each remove call drops only one
     * occurrence, and it is not thread-safe.
     */
    private val navigateUpCallbacks by lazy(LazyThreadSafetyMode.NONE) { ArrayList<NavigateUpCallback>() }
    fun addNavigateUpCallbacks(callback: NavigateUpCallback) {
        navigateUpCallbacks.add(callback)
    }

    fun removeNavigateUpCallbacks(callbacks: NavigateUpCallback) {
        navigateUpCallbacks.remove(callbacks)
    }

    protected var lifecycleLogEnabled: Boolean = false
}
