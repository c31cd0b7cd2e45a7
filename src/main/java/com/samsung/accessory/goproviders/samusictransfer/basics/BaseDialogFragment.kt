/*
 * Gives dialog fragments a shared base that can log each lifecycle callback through one lazily
 * built Logger tagged with the subclass instance. Every override checks the private
 * lifeCycleLogEnabled flag first, then the same three-way gate, and only then reads the logger, so
 * the logger is never created while the flag is off. Creation callbacks log after calling super,
 * and teardown callbacks log before it. onCreateView and onCreateDialog log first and then return
 * whatever super produces unchanged.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import kotlin.LazyThreadSafetyMode

/**
 * Subclasses inherit the logging hooks and the protected cancel helper without overriding
 * anything.
 */
open class BaseDialogFragment : DialogFragment() {

    companion object {
        const val DEBUG = false
    }

    /**
     * Read at the start of every lifecycle override; when false those methods skip all logging
     * work.
     */
    private var lifeCycleLogEnabled: Boolean = false

    /**
     * NONE mode does no locking, so this must only be read from one thread, as lifecycle callbacks
     * are. preLog comes from this instance, so each subclass instance gets its own prefix.
     */
    val logger : Logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "Ui"
            preLog = simpleTag(this@BaseDialogFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            // Any one condition is enough: with logLevel Log.DEBUG (3), 3 <= Log.INFO (4) logs;
            // with Log.WARN (5) it logs only if DEV or forceLog is true. The same gate is repeated
            // in every override below.
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onAttach()".prependIndent(0))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                // Only whether a saved state exists is logged, never the Bundle's contents.
                Log.i(log.tagInfo, log.preLog
                        + "onCreate() savedInstanceState=${savedInstanceState != null}".prependIndent(0)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog
                        + "onCreateView() savedInstanceState=${savedInstanceState != null}".prependIndent(0)
                )
            }
        }
        // Logging happens before delegation, so this entry appears before super builds any view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog
                        + "onViewCreated() savedInstanceState=${savedInstanceState != null}".prependIndent(0)
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onActivityCreated()".prependIndent(0))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog
                        + "onCreateDialog() savedInstanceState=${savedInstanceState != null}".prependIndent(0)
                )
            }
        }
        // The Dialog returned is exactly the one super creates; this class adds no setup to it.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onStart()".prependIndent(0))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onResume()".prependIndent(0))
            }
        }
    }

    override fun onPause() {
        // From here down, each method logs before calling super, so the entry is written while the
        // fragment is still in the state it is leaving.
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onPause()".prependIndent(0))
            }
        }
        super.onPause()
    }

    override fun onStop() {
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onStop()".prependIndent(0))
            }
        }
        super.onStop()
    }

    override fun onDestroyView() {
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onDestroyView()".prependIndent(0))
            }
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onDestroy()".prependIndent(0))
            }
        }
        // This is the last point where logger and lifeCycleLogEnabled are read during destruction,
        // before onDetach.
        super.onDestroy()
    }

    override fun onDetach() {
        if (lifeCycleLogEnabled) {
            val log = logger
            val forceLog = log.forceLog
            if (DEV || log.logLevel <= Log.INFO || forceLog) {
                Log.i(log.tagInfo, log.preLog + "onDetach()".prependIndent(0))
            }
        }
        super.onDetach()
    }

    protected fun cancel() {
        // dialog is null when no dialog exists, for example before onCreateDialog or after
        // teardown, and the safe call then does nothing. Dialog.cancel runs the cancel listener
        // and then dismisses the dialog.
        dialog?.cancel()
    }

}
