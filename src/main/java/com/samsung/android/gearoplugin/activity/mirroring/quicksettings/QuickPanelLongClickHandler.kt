/*
 * Starts a drag of a quick setting when its view is long-pressed. The clip carries the label as
 * plain text. The fragment's drag handler learns which setting is moving before the drag begins.
 * The pressed view serves as both the shadow source and the drag's local state, so drop targets
 * can reach the source view through the drag event.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings

import android.content.ClipData
import android.content.ClipDescription
import android.os.Build
import android.util.Log
import android.view.View

class QuickPanelLongClickHandler(
        private val fragment: QuickPanelFragment,
        private val item: QuickSetting,
        private val label: String): View.OnLongClickListener {
    companion object {
        var TAG: String? = QuickPanelLongClickHandler::class.simpleName
    }
    override fun onLongClick(v: View): Boolean {
        val dragItem = ClipData.Item(label)
        val dragData = ClipData(label, arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), dragItem)
        // This must run before the drag starts, because drop events may arrive as soon as the drag
        // begins and need to know the setting.
        fragment.dragAndDropHandler.setDraggingQuickSettings(item)
        Log.d(TAG, "onLongClick called with label: $label - clipData: ${dragData}")
        val dragShadow = View.DragShadowBuilder(v)
        // startDragAndDrop exists only from API 24; older releases fall back to startDrag, which
        // takes the same arguments.
        if (Build.VERSION.SDK_INT >= 24) {
            Log.d(TAG, "SDK Version is greater than N. Using startDragAndDrop")
            v.startDragAndDrop(dragData, dragShadow, v, 0)
        } else {
            Log.d(TAG, "SDK Version is less than N. Using startDrag")
            v.startDrag(dragData, dragShadow, v, 0)
        }
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
