/*
 * An abstract Fragment base class that reports each lifecycle callback as a numbered stage, from 0
 * (attach) to 10 (detach), to a LifecycleManager that is created only on demand. It can also keep
 * its inflated view between onDestroyView and onCreateView, and it can re-inflate its layout in
 * place on a configuration change without recreating the fragment. Subclasses supply a layout id
 * through the no-argument onCreateView() and override the onViewCreated and onDestroyView
 * overloads, which report whether the cache was in play. Menu callbacks reach a MenuBuilder only
 * after a subclass has read menuBuilder. Coroutines started from the fragment run in its own
 * supervisor scope on Dispatchers.Default, which onDestroy cancels.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle.LifecycleManager
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.MenuBuilder
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.OS

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Each instance gets its own scope. With SupervisorJob, a failing child does not cancel its
 * siblings. Once onDestroy has cancelled the scope, it cannot start new work.
 */
abstract class BaseFragment : Fragment(), CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob()) {

    /**
     * The logger is not thread-safe because of LazyThreadSafetyMode.NONE. It reads baseTag on
     * first use, so changing baseTag after the first log line has no effect on the tag.
     */
    val logger: Logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().also {
            it.tag = baseTag
            it.preLog = simpleTag()
        }
    }

    protected var baseTag: String = "UI"

    protected var lifeCycleLogEnabled = false

    /**
     * This is -1 until onAttach runs. It is kept so that a manager built later starts at the
     * current stage instead of missing earlier ones.
     */
    private var lifecycleState = -1
    /**
     * The getter builds the manager on first read. Until then, lifecycle callbacks only update
     * lifecycleState and forward nothing.
     */
    val lifecycleManager: LifecycleManager
        get() {
            if (_lifecycleManager == null) {
                _lifecycleManager = buildLifecycleManager()
            }
            return _lifecycleManager!!
        }
    private var _lifecycleManager: LifecycleManager? = null

    private var isViewCacheEnabled: Boolean = false

    private var cachedView: View? = null
    private var cachedParent: ViewGroup? = null

    /**
     * This is true when onCreateView returned the cached view rather than inflating, and it is
     * passed on to the subclass onViewCreated hook.
     */
    internal var isCachedViewUsed: Boolean = false
        private set

    /**
     * Holds the bundle from the latest stage. Only stages 1, 2 and 3 pass one, so from onStart
     * onward it is null.
     */
    internal var savedInstanceState: Bundle? = null
        private set

    private var reInflateLayout: Boolean = false

    /**
     * A copy taken in onDestroyView, compared against the current configuration the next time a
     * view is created.
     */
    private var lastConfiguration: Configuration? = null

    protected var actionBar: ActionBar? = null
    protected var toolbar: Toolbar? = null

    protected val menuBuilder: MenuBuilder
        get() {
            if (_menuBuilder == null) {
                _menuBuilder = MenuBuilder(this)
            }
            return _menuBuilder!!
        }
    private var _menuBuilder: MenuBuilder? = null

    /**
     * Caches the first super.toString() result, so the string stays the same for the life of the
     * instance.
     */
    private var toString: String? = null

    //region lifecycle
    open override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (lifeCycleLogEnabled) {
            logger.i { "setUserVisibleHint() isVisibleToUser=$isVisibleToUser" }
        }
        _lifecycleManager?.setUserVisibleHint(isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (lifeCycleLogEnabled) {
            logger.i { "onSaveInstanceState() outState=$outState" }
        }
        _lifecycleManager?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (lifeCycleLogEnabled) {
            logger.i { "onAttach()" }
        }
        handleLifecycle(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifeCycleLogEnabled) {
            logger.i { "onCreate() savedInstanceState=${savedInstanceState != null}" }
        }
        handleLifecycle(1, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (lifeCycleLogEnabled) {
            logger.i { "onCreateView()" }
        }
        // If re-inflation is enabled and the configuration differs from the one recorded at the
        // last onDestroyView, the cache is dropped. The layout then inflates fresh with the new
        // resources.
        if (isViewCacheEnabled) {
            if (reInflateLayout && lastConfiguration != null) {
                if (resources.configuration != lastConfiguration) {
                    clearViewCache()
                }
            }
            // The cache is reused only when the same container instance asks again, for example
            // when the fragment returns from the back stack into the same parent.
            if (container == cachedParent && cachedView != null) {
                logger.i { "onCreateView() use cache. cachedView.parent=${cachedView?.parent}" }
                isCachedViewUsed = true
                return cachedView
            }
        }
        val layoutId = onCreateView()
        if (layoutId != null) {
            logger.i { "onCreateView() ${if (isViewCacheEnabled) "make cache" else ""}" }
            isCachedViewUsed = false
            // attachToRoot is false because the FragmentManager adds the view to the container
            // itself.
            return inflater.inflate(layoutId, container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected open fun onCreateView(): Int? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (lifeCycleLogEnabled) {
            logger.i { "onViewCreated()" }
        }
        if (isViewCacheEnabled) {
            // The cache key is the view's parent at the time onViewCreated runs.
            cachedParent = view.parent as? ViewGroup
            cachedView = view
        }

        // This applies only when the layout has R.id.toolbar and the host is an AppCompatActivity.
        // Otherwise toolbar and actionBar keep their earlier values.
        view.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            (activity as? AppCompatActivity)?.let { activity ->
                activity.setSupportActionBar(toolbar)
                this.toolbar = toolbar
                actionBar = activity.supportActionBar
            }
        }

        // The subclass hook runs before the manager is told about stage 2.
        onViewCreated(view, savedInstanceState, isCachedViewUsed)
        handleLifecycle(2, savedInstanceState)
    }

    protected open fun onViewCreated(view: View, savedInstanceState: Bundle?, isCached: Boolean) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (lifeCycleLogEnabled) {
            logger.i { "onActivityCreated()" }
        }
        handleLifecycle(3, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (lifeCycleLogEnabled) {
            logger.i { "onStart()" }
        }
        handleLifecycle(4)
    }

    override fun onResume() {
        super.onResume()
        if (lifeCycleLogEnabled) {
            logger.i { "onResume()" }
        }
        handleLifecycle(5)
    }

    override fun onPause() {
        if (lifeCycleLogEnabled) {
            logger.i { "onPause()" }
        }
        // On the way down, the manager hears of the stage before super runs. On the way up, it
        // hears after super.
        handleLifecycle(6)
        super.onPause()
    }

    override fun onStop() {
        if (lifeCycleLogEnabled) {
            logger.i { "onStop()" }
        }
        handleLifecycle(7)
        super.onStop()
    }

    override fun onDestroyView() {
        if (lifeCycleLogEnabled) {
            logger.i { "onDestroyView()" }
        }

        lastConfiguration = Configuration(resources.configuration)

        // This detaches the cached view so it can be added again on the next onCreateView. Any
        // pending disappear transition on it is ended first so the removal is not deferred.
        cachedView?.parent?.let {
            if (it is ViewGroup) {
                it.endViewTransition(cachedView)
                it.removeView(cachedView)
            }
        }

        onDestroyView(isViewCacheEnabled)
        handleLifecycle(8)

        super.onDestroyView()
    }

    protected open fun onDestroyView(isCacheEnabled: Boolean) {
    }

    override fun onDestroy() {
        if (lifeCycleLogEnabled) {
            logger.i { "onDestroy()" }
        }
        handleLifecycle(9)
        // Cancels the delegated scope and its children.
        cancel()
        super.onDestroy()
    }

    override fun onDetach() {
        if (lifeCycleLogEnabled) {
            logger.i { "onDetach()" }
        }
        handleLifecycle(10)
        super.onDetach()
    }
    //endregion

    //region menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        _menuBuilder?.onCreateOptionsMenu(menu, inflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        _menuBuilder?.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Elvis binds tighter than ||, so super is asked only when the builder is absent or
        // returns false.
        return _menuBuilder?.onOptionsItemSelected(item) ?: false || super.onOptionsItemSelected(item)
    }
    //endregion

    override fun toString(): String {
        if (toString == null) {
            toString = super.toString()
        }
        return toString!!
    }

    //region view cache/config change
    protected fun setViewCachedEnabled(enabled: Boolean) {
        isViewCacheEnabled = enabled
    }

    protected fun setReInflateLayoutEnabled(enabled: Boolean) {
        reInflateLayout = enabled
    }

    /**
     * skip recreating fragment and at the same time re-inflate layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (lifeCycleLogEnabled) {
            logger.i { "onConfigurationChanged() reInflateLayout=$reInflateLayout" }
        }

        // Without re-inflation, the change is handled the normal way and the view stays as
        // inflated.
        if (!reInflateLayout) {
            super.onConfigurationChanged(newConfig)
            return
        }

        // The parent and the widget state are captured before teardown so they can be restored
        // into the new view by matching view ids.
        val oldParent = requireView().parent
        val oldState = SparseArray<Parcelable>()
        requireView().saveHierarchyState(oldState)

        super.onConfigurationChanged(newConfig)

        // Before O, newConfig is pushed into the resources by hand so that the coming inflation
        // resolves against the new qualifiers.
        if (OS.isLowerThan(Build.VERSION_CODES.O)) {
            val dm = super.getResources().displayMetrics
            resources.updateConfiguration(newConfig, dm)
        }

        // The fragment's own callbacks are driven in teardown order, so the manager sees stages 6,
        // 7 and 8. The bundle filled here is later handed to onViewCreated and onActivityCreated.
        val savedInstanceState = Bundle()
        onSaveInstanceState(savedInstanceState)
        onPause()
        onStop()
        onDestroyView()

        (oldParent as ViewGroup).removeAllViews()
        // Clearing the cache stops onCreateView from returning the old view. That forces a fresh
        // inflate, which must be non-null or the !! below throws.
        clearViewCache()

        val newView = onCreateView(layoutInflater, oldParent, null)!!

        // Tags the new view with this fragment in the same way the FragmentManager tags the views
        // it adds.
        newView.setTag(R.id.fragment_container_view_tag, this)
        newView.isSaveFromParentEnabled = false

        // Fragment keeps its view in a private field, so it is swapped via reflection
        Fragment::class.java.getDeclaredField("mView").apply {
            isAccessible = true
            set(this@BaseFragment, newView)
        }

        oldParent.addView(newView)

        // Re-records the cache and the toolbar for the new view before the saved widget state is
        // restored into it.
        onViewCreated(requireView(), savedInstanceState)

        newView.restoreHierarchyState(oldState)
        // The bring-up stages 3, 4 and 5 are replayed so the manager and subclasses end in the
        // resumed state again.
        onActivityCreated(savedInstanceState)
        onStart()
        onResume()
    }

    private fun clearViewCache() {
        cachedView = null
        cachedParent = null
    }
    //endregion

    //region others
    private fun buildLifecycleManager(): LifecycleManager {
        // Seeds the new manager with the stage the fragment has already reached.
        return LifecycleManager().apply {
            fragment = this@BaseFragment
            state = lifecycleState
        }
    }

    private fun handleLifecycle(state: Int, savedInstanceState: Bundle? = null) {
        // Each call overwrites savedInstanceState, resetting it to null for stages that pass no
        // bundle.
        lifecycleState = state
        this.savedInstanceState = savedInstanceState
        _lifecycleManager?.state = state
    }

    /**
     * execute [action] now if already resumed, otherwise on the next [Lifecycle.Event.ON_RESUME].
     */
    fun doOnResume(action: () -> Unit) {
        // If called while already resumed, the action runs immediately. Otherwise a one-shot
        // observer runs it at the next ON_RESUME and removes itself first, so it fires exactly
        // once.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            action.invoke()
        } else {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    lifecycle.removeObserver(this)
                    action.invoke()
                }
            })
        }
    }
    //endregion
}
