/*
 * Dispatches an owner's options-menu callbacks to a set of IMenu contributors. The first
 * onCreateOptionsMenu inflates menuResId and fixes the active list: all fixed menus, then
 * predefined and regular candidates whose hasMenu accepts the inflated menu. Editable candidates
 * go to an editable host instead, if one was found earlier. Later create calls reuse that list,
 * and selection is dispatched only while the owner is resumed, so menuResId and all candidates
 * must be set before the first create.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.isDebuggable
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag

class MenuBuilder(private val owner: LifecycleOwner) {
    /**
     * Null until the first create call, which fills it in. After that the list never changes.
     */
    private var menus: MutableList<IMenu>? = null
    var menuResId: Int = -1

    val fixedMenus = arrayListOf<IMenu>()
    val predefinedCandidateMenus = arrayListOf<IMenu>()
    val candidateMenus = arrayListOf<IMenu>()

    private var editableMenuHost: EditableMenuHost? = null

    internal fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        logger.i { "onCreateOptionsMenu() menu=${menu.simpleTag()}" }
        inflater.inflate(menuResId, menu)
        if (isDebuggable()) {
            for (i in 0 until menu.size()) {
                val menuItem = menu.getItem(i)
                logger.v(1) { "menuItem=${menuItem.title}" }
            }
        }

        // Selection happens only once. On a re-create, hasMenu is not asked again, and menus added
        // after the first create are never used.
        if (menus == null) {
            val list = mutableListOf<IMenu>()
            for (menuItem in fixedMenus) {
                list.add(menuItem)
                menuItem.onCreateOptionsMenu(menu, inflater)
            }
            for (menuItem in predefinedCandidateMenus) {
                if (menuItem.hasMenu(menu)) {
                    list.add(menuItem)
                    // Only predefined candidates can become the host, and if several qualify the
                    // last one wins. It must be found here, before the regular candidates are
                    // sorted below.
                    if (menuItem is EditableMenuHost) {
                        editableMenuHost = menuItem
                    }
                    menuItem.onCreateOptionsMenu(menu, inflater)
                }
            }
            for (menuItem in candidateMenus) {
                if (menuItem.hasMenu(menu)) {
                    // Editable menus are handed to the host instead of being tracked here
                    val host = editableMenuHost
                    // A handed-off editable menu still gets onCreateOptionsMenu below but is not
                    // tracked, so it gets no prepare or selection calls from this class. Without a
                    // host it is tracked like any other candidate.
                    if (host != null && menuItem is EditableMenu) {
                        host.addEditableMenu(menuItem)
                    } else {
                        list.add(menuItem)
                    }
                    menuItem.onCreateOptionsMenu(menu, inflater)
                }
            }
            menus = list
        } else {
            menus?.forEach { menuItem ->
                menuItem.onCreateOptionsMenu(menu, inflater)
            }
        }
        if (isDebuggable()) {
            menus?.forEach {
                logger.v(1) { "impl=${it.simpleTag()}" }
            }
        }
    }

    internal fun onPrepareOptionsMenu(menu: Menu) {
        if (isDebuggable()) {
            logger.i { "onPrepareOptionsMenu() menu=${menu.simpleTag()}" }
            for (i in 0 until menu.size()) {
                val menuItem = menu.getItem(i)
                logger.v(1) { "menuItem=${menuItem.title}" }
            }
        }
        menus?.forEach { it.onPrepareOptionsMenu(menu) }
    }

    internal fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isResumed = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        logger.i { "onOptionsItemSelected( ) item=${item.title}, menus=$menus, isResumed=$isResumed" }
        // Selections that arrive while the owner is below RESUMED are reported as not handled.
        if (!isResumed) return false
        // Dispatch stops at the first menu that returns true, in the order fixed, predefined,
        // regular. If the list is still null the result is false.
        return menus?.any { it.onOptionsItemSelected(item) } == true
    }

    fun addCandidate(vararg menus: IMenu): MenuBuilder {
        menus.forEach { candidateMenus += it }
        return this
    }

    interface EditableMenuHost {
        fun addEditableMenu(menu: IMenu)
    }

    interface EditableMenu : IMenu

    /**
     * The lazy init has no locking, so the logger is expected to be created and used on one
     * thread.
     */
    internal val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "Ui"
            preLog = owner.simpleTag()
        }
    }
}
