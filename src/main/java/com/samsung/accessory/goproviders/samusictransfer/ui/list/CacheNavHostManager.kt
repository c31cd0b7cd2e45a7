/*
 * A navigation host fragment that keeps its FragmentContainerView and reuses it when the view is
 * recreated under the same parent container. Both the view and that parent are held only through
 * weak references. onCreateView hands back the cached view when the incoming container is the
 * remembered parent, and otherwise builds and remembers a new one. onDestroyView detaches the
 * cached view from its parent before the base teardown, so the view can be attached again later.
 * create() stores the graph resource id in the fragment's arguments.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import java.lang.ref.WeakReference

/**
 * Care about fragment cache: the container view is kept and reused while its parent stays the same.
 */
class CacheNavHostManager : NavHostFragment() {

    private var cachedContainerViewRef: WeakReference<View>? = null
    private var cachedParentRef: WeakReference<ViewGroup>? = null

    private var isCreated = false
    private val pendingCreatedActions = ArrayList<() -> Unit>()
    private val cachedParent
        get() = cachedParentRef?.get()

    private val cachedContainerView
        get() = cachedContainerViewRef?.get()

    /**
     * A fragment with no id (0 or NO_ID) falls back to R.id.nav_host_fragment_container for its
     * container view.
     */
    private val containerId
        get() = if (id == 0 || id == View.NO_ID) {
            R.id.nav_host_fragment_container
        } else id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pendingCreatedActions.forEach { action ->
            action.invoke()
        }
        pendingCreatedActions.clear()
        isCreated = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse happens only when the same container object is passed again; any other container
        // gets a new view.
        val cachedView = if (container == cachedParent) cachedContainerView else null
        // endViewTransition finishes any pending disappearing transition that still holds the view
        // before it is returned.
        if (cachedView != null) {
            (cachedView.parent as? ViewGroup)?.endViewTransition(cachedView)
            return cachedView
        }

        return FragmentContainerView(inflater.context).also {
            it.id = containerId
            // Weak references keep this cache from holding the view or its parent alive after they
            // are released.
            cachedParentRef = WeakReference(container)
            cachedContainerViewRef = WeakReference(it)
        }
    }

    /**
     * Removing the cached view from its old parent lets a later onCreateView return it without it
     * already having a parent.
     */
    override fun onDestroyView() {
        (cachedContainerView?.parent as? ViewGroup)?.removeView(cachedContainerView)
        // An IllegalStateException from the base teardown is logged instead of thrown.
        try {
            super.onDestroyView()
        } catch (e: IllegalStateException) {
            Log.e(Logger.buildTag("CacheNavHostManager"), e.message.toString().prependIndent(0))
        }
    }

    companion object {
        /**
         * This is the argument key under which NavHostFragment reads its graph id.
         */
        private const val KEY_GRAPH_ID = "android-support-nav:fragment:graphId"

        fun create(graphResId: Int): CacheNavHostManager {
            val manager = CacheNavHostManager()
            val bundle = Bundle()
            bundle.putInt(KEY_GRAPH_ID, graphResId)
            manager.arguments = bundle
            return manager
        }
    }
}
