/*
 * Static helpers that attach an AccessibilityDelegateCompat to a view to relabel or restrict the
 * click and long-click actions a screen reader offers, plus a check for a running spoken-feedback
 * service. Each update method replaces whatever delegate the view had, so calling two of them on
 * one view keeps only the last. The label is captured once and added each time the screen reader
 * builds the view's node info.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class QuickPanelAccessibility {
    private static final String TAG = "QuickPanelAccessibility";

    /**
     * Update the talkback message for the view.
     *
     * @param view         View for the talkback message.
     * @param actionString Talkback message to update.
     */
    public static void updateCommonViewClickTalkback(final View view, final CharSequence actionString) {
        // An action added with the standard ACTION_CLICK id and a label makes the screen reader
        // speak that label in place of its default click hint.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionString);
                info.addAction(action);
            }
        });
    }

    /**
     * Long-click counterpart of the method above: it relabels only the long-click action and
     * leaves the click action at its default.
     */
    public static void updateCommonViewLongClickTalkback(final View view, final CharSequence actionString) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, actionString);
                info.addAction(action);
            }
        });
    }

    /**
     * Update the talkback message and disable the click action.
     *
     * @param view         View for the talkback message.
     * @param actionString Talkback message to update.
     */
    public static void updateCommonViewOnlyLongClickTalkback(final View view, final CharSequence actionString) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, actionString);
                info.addAction(action);
                // Removing the click action and marking the node non-clickable makes a screen
                // reader offer only long press; touch handling of the view itself is unchanged.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
            }
        });
    }

    /**
     * True only when the manager exists, accessibility is enabled and at least one enabled service
     * gives spoken feedback; with only non-spoken services on, it returns false.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled() && !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty()) {
            return true;
        }
        return false;
    }
}
