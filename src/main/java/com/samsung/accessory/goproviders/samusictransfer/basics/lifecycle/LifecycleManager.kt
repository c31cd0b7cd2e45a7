/*
 * Tracks a fragment's lifecycle stage as an integer and fans each stage change out to registered
 * LifecycleCallbacks observers. Assigning state runs the matching hook on every observer, drops
 * observers whose registration stage ends at that teardown, and counts observers registered at a
 * related earlier stage. checkMemoryLeak compares each count with the one stored from the previous
 * pass under the same key and logs suspect observers when they differ. addCallbacks replays only
 * the current stage to late joiners. ON_DESTROYED clears all observers and counts. fragment must
 * be assigned before any dispatch or replay, since every hook passes it along.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle

import android.os.Bundle
import android.util.Log
import android.util.SparseIntArray
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.isDebuggable
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import java.util.concurrent.CopyOnWriteArrayList

class LifecycleManager {
    internal companion object {
        const val DEBUG: kotlin.Boolean = false
        /**
         * INITIAL marks "no stage yet" and also serves as the missing-key default when reading
         * refCountMap.
         */
        const val INITIAL: kotlin.Int = -1
        /**
         * Stage codes run consecutively from 0 to 10 in lifecycle order; forEach relies on "stage
         * minus one" being the stage before it.
         */
        const val ON_ATTACH: kotlin.Int = 0
        const val ON_CREATED: kotlin.Int = 1
        const val ON_VIEW_CREATED: kotlin.Int = 2
        const val ON_ACTIVITY_CREATED: kotlin.Int = 3
        const val ON_STARTED: kotlin.Int = 4
        const val ON_RESUMED: kotlin.Int = 5
        const val ON_PAUSED: kotlin.Int = 6
        const val ON_STOPPED: kotlin.Int = 7
        const val ON_VIEW_DESTROYED: kotlin.Int = 8
        const val ON_DESTROYED: kotlin.Int = 9
        const val ON_DETACH: kotlin.Int = 10
    }

    /**
     * Being lateinit, reading this before assignment throws, which happens on any dispatch, on a
     * replay in addCallbacks, or on first use of logger.
     */
    internal lateinit var fragment: BaseFragment
    /**
     * Nothing checks that values arrive in order: each assignment just runs the branch for the new
     * value, and INITIAL, ON_ATTACH and ON_DETACH match no branch, so they only record the value.
     */
    internal var state: kotlin.Int = INITIAL
        set(value) {
            field = value
            when (value) {
                // forEach counts observers registered at ON_ATTACH (1 - 1 = 0) and records that
                // count under the ON_ATTACH key.
                ON_CREATED -> forEach(observers, ON_CREATED) {
                    it.callbacks.onCreated(fragment, fragment.savedInstanceState)
                    if (it.initialState == ON_ATTACH) {
                        if (DEBUG) {
                            logger.e("[STAT] ${toName(ON_CREATED)}, obs=${simpleTag(it.callbacks)}, " +
                                    "ref=${if (it.initialState == ON_ATTACH) 1 else 0}")
                        }
                    }
                }
                ON_VIEW_CREATED -> {
                    // The count covers only observers whose initialState is the stage just before
                    // this one. With three observers registered at ON_CREATED and one at INITIAL,
                    // refCount ends at 3.
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onViewCreated(fragment, fragment.savedInstanceState, fragment.isCachedViewUsed)
                        if (it.initialState == ON_CREATED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_VIEW_CREATED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    // The ON_VIEW_DESTROYED branch also records under the ON_CREATED key, so these
                    // two passes are compared against each other's last count.
                    checkMemoryLeak(ON_CREATED, refCount)
                }
                ON_ACTIVITY_CREATED -> {
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onActivityCreated(fragment, fragment.savedInstanceState)
                        if (it.initialState == ON_VIEW_CREATED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_ACTIVITY_CREATED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_VIEW_CREATED, refCount)
                }
                ON_STARTED -> {
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onStarted(fragment)
                        if (it.initialState == ON_ACTIVITY_CREATED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_STARTED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_ACTIVITY_CREATED, refCount)
                }
                ON_RESUMED -> {
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onResumed(fragment)
                        if (it.initialState == ON_STARTED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_RESUMED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_STARTED, refCount)
                }
                ON_PAUSED -> {
                    var refCount = 0
                    // Iteration runs over a snapshot, so removing inside the loop does not disturb
                    // it, and a removed observer still receives onPaused first.
                    for (it in observers) {
                        it.callbacks.onPaused(fragment)
                        if (it.initialState == ON_RESUMED) {
                            // Observers registered while resumed (the default initialState) are
                            // dropped at pause. remove matches by data-class equality, so it
                            // removes the first entry with the same initialState and callbacks.
                            observers.remove(it)
                        }
                        if (it.initialState == ON_RESUMED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_PAUSED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_RESUMED, refCount)
                }
                ON_STOPPED -> {
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onStopped(fragment)
                        // Observers registered while started are dropped at stop, but the count
                        // and leak key here use ON_PAUSED.
                        if (it.initialState == ON_STARTED) {
                            observers.remove(it)
                        }
                        if (it.initialState == ON_PAUSED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_STOPPED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_PAUSED, refCount)
                }
                ON_VIEW_DESTROYED -> {
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onViewDestroyed(fragment)
                        // Observers registered while the view existed are dropped with the view.
                        // The count is taken over observers registered at ON_CREATED.
                        if (it.initialState == ON_VIEW_CREATED) {
                            observers.remove(it)
                        }
                        if (it.initialState == ON_CREATED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_VIEW_DESTROYED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_CREATED, refCount)
                }
                ON_DESTROYED -> {
                    var refCount = 0
                    for (it in observers) {
                        it.callbacks.onDestroyed(fragment)
                        if (it.initialState == ON_VIEW_DESTROYED) {
                            refCount++
                            if (DEBUG) {
                                logger.e("[STAT] ${toName(ON_DESTROYED)}, obs=${simpleTag(it.callbacks)}, " +
                                        "ref=$refCount")
                            }
                        }
                    }
                    checkMemoryLeak(ON_VIEW_DESTROYED, refCount)
                    // After destroy, every observer and every stored count is discarded, so any
                    // later pass starts with fresh leak baselines.
                    observers.clear()
                    refCountMap.clear()
                }
            }
        }

    /**
     * Pairs a callback with the stage at which it was registered. As a data class, equality
     * compares both fields.
     */
    private data class Observer(val initialState: kotlin.Int, val callbacks: LifecycleCallbacks)

    /**
     * A copy-on-write list lets the dispatch loops remove entries while iterating and gives each
     * loop a stable snapshot.
     */
    private val observers = CopyOnWriteArrayList<Observer>()
    /**
     * Maps a stage key to the observer count seen on the previous pass.
     */
    private val refCountMap = SparseIntArray()

    /**
     * Initialization is unsynchronized, and preLog reads fragment, so the first log call needs
     * fragment assigned.
     */
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "Lifecycle"
            preLog = "$fragment"
        }
    }

    /**
     * By default the observer is tagged with the current stage, which decides when a teardown
     * branch drops it. For example, one added while ON_RESUMED is removed at the next ON_PAUSED.
     */
    fun addCallbacks(callbacks: LifecycleCallbacks, initialState: kotlin.Int = state,
                     allowDuplicateClass: kotlin.Boolean = true) {
        // With duplicates disallowed, only the first existing observer of the same runtime class
        // is removed before the new one is added.
        if (!allowDuplicateClass) {
            run checkDuplicate@{
                for (observer in observers) {
                    if (observer.callbacks.javaClass == callbacks.javaClass) {
                        observers.remove(observer)
                        logger.w("prev ${callbacks.javaClass} removed")
                        return@checkDuplicate
                    }
                }
            }
        }
        // The new observer is appended before its replay, so it is already in the list when that
        // hook runs.
        when (state) {
            INITIAL -> {
                observers.add(Observer(initialState, callbacks))
            }
            ON_ATTACH -> {
                observers.add(Observer(initialState, callbacks))
            }
            // Only the current stage is replayed. An observer added during ON_STARTED gets
            // onStarted but never onCreated, onViewCreated or onActivityCreated.
            ON_CREATED -> {
                observers.add(Observer(initialState, callbacks))
                callbacks.onCreated(fragment, fragment.savedInstanceState)
            }
            ON_VIEW_CREATED -> {
                observers.add(Observer(initialState, callbacks))
                callbacks.onViewCreated(fragment, fragment.savedInstanceState, fragment.isCachedViewUsed)
            }
            ON_ACTIVITY_CREATED -> {
                observers.add(Observer(initialState, callbacks))
                callbacks.onActivityCreated(fragment, fragment.savedInstanceState)
            }
            ON_STARTED -> {
                observers.add(Observer(initialState, callbacks))
                callbacks.onStarted(fragment)
            }
            ON_RESUMED -> {
                observers.add(Observer(initialState, callbacks))
                callbacks.onResumed(fragment)
            }
            ON_PAUSED -> {
                // From ON_PAUSED onward registration is refused: it throws when isDebuggable()
                // returns true, and otherwise logs and drops the callbacks.
                if (isDebuggable()) {
                    throw RuntimeException("Cannot addCallbacks() state=$state")
                }
                logger.e("Cannot addCallbacks() state=$state. ignore")
            }
            ON_STOPPED -> {
                if (isDebuggable()) {
                    throw RuntimeException("Cannot addCallbacks() state=$state")
                }
                logger.e("Cannot addCallbacks() state=$state. ignore")
            }
            ON_VIEW_DESTROYED -> {
                if (isDebuggable()) {
                    throw RuntimeException("Cannot addCallbacks() state=$state")
                }
                logger.e("Cannot addCallbacks() state=$state. ignore")
            }
            ON_DESTROYED -> {
                if (isDebuggable()) {
                    throw RuntimeException("Cannot addCallbacks() state=$state")
                }
                logger.e("Cannot addCallbacks() state=$state. ignore")
            }
            else -> {
                // Covers ON_DETACH and any value outside the known stages.
                if (isDebuggable()) {
                    throw RuntimeException("Cannot addCallbacks() state=$state")
                }
                logger.e("Cannot addCallbacks() state=$state. ignore")
            }
        }
    }

    /**
     * Matches by equals on the callbacks object and removes at most one observer, the first match.
     */
    fun removeCallbacks(callbacks: LifecycleCallbacks) {
        for (observer in observers) {
            if (observer.callbacks == callbacks) {
                observers.remove(observer)
                break
            }
        }
    }

    /**
     * Forwards to every observer regardless of its registration stage.
     */
    internal fun saveState(outState: Bundle) {
        for (observer in observers) {
            observer.callbacks.onSaveInstanceState(fragment, outState)
        }
    }

    /**
     * Forwards to every observer regardless of its registration stage.
     */
    internal fun setUserVisibleHint(isVisibleToUser: kotlin.Boolean) {
        for (observer in observers) {
            observer.callbacks.setUserVisibleHint(fragment, isVisibleToUser)
        }
    }

    /**
     * Registers at INITIAL without a state check or replay. No pause, stop or view-destroy branch
     * matches INITIAL, so these observers stay until ON_DESTROYED clears the list.
     */
    fun addResumeCallbacks(callbacks: LifecycleCallbacks) {
        observers.add(Observer(INITIAL, callbacks))
    }

    fun removeResumeCallbacks(callbacks: LifecycleCallbacks) {
        removeCallbacks(callbacks)
    }

    /**
     * Baseline logic by example: the first call for a key stores 0 and returns, and a call made
     * while the stored value is 0 just stores refCount. Once a nonzero value is stored (say 2), a
     * later call with 3 logs every observer registered at that stage plus a "Leak detected" line,
     * then stores 3.
     */
    private fun checkMemoryLeak(state: kotlin.Int, refCount: kotlin.Int) {
        val prevRef = refCountMap[state, INITIAL]
        // The first call for a key stores 0, not refCount, so the comparison begins only from the
        // second stored value.
        if (prevRef == INITIAL) {
            refCountMap.put(state, 0)
            return
        }
        if (prevRef > 0) {
            if (prevRef != refCount) {
                logger.e("candidate causing leak")
                for (observer in observers) {
                    if (observer.initialState == state) {
                        logger.e(simpleTag(observer.callbacks), 1)
                    }
                }
                logger.e("$fragment Leak detected. state=$state, prevRef=$prevRef, curRef=$refCount")
            }
        }
        refCountMap.put(state, refCount)
    }

    /**
     * The stage parameter is shadowed by stage minus one, so counting and the leak key use the
     * preceding stage, while the debug log adds one back to name the dispatched stage.
     */
    private inline fun forEach(collection: Iterable<Observer>, state: kotlin.Int, action: (Observer)->Unit) {
        var refCount = 0
        val state = state-1
        for (it in collection) {
            action(it)
            if (it.initialState == state) {
                refCount++
                if (DEBUG) {
                    logger.e("[STAT] ${toName(state+1)}, obs=${simpleTag(it.callbacks)}, ref=$refCount")
                }
            }
        }
        checkMemoryLeak(state, refCount)
    }

    /**
     * Returns an empty string for ON_ATTACH, ON_DETACH and any unknown value.
     */
    private fun toName(value: kotlin.Int): kotlin.String {
        return when (value) {
            ON_CREATED -> "ON_CREATED"
            ON_VIEW_CREATED -> "ON_VIEW_CREATED"
            ON_ACTIVITY_CREATED -> "ON_ACTIVITY_CREATED"
            ON_STARTED -> "ON_STARTED"
            ON_RESUMED -> "ON_RESUMED"
            ON_PAUSED -> "ON_PAUSED"
            ON_STOPPED -> "ON_STOPPED"
            ON_VIEW_DESTROYED -> "ON_VIEW_DESTROYED"
            ON_DESTROYED -> "ON_DESTROYED"
            INITIAL -> "INITIAL"
            else -> ""
        }
    }
}
