/*
 * Keeps the preview fragments keyed by their preview UI type. create must be called before the
 * other methods, since the map is null until then. Adding a fragment whose type is already present
 * replaces the earlier one.
 */
package com.samsung.android.gearoplugin.watchface.view;

import java.util.HashMap;

public class WfClockPreviewer {
    private static final String TAG = "WfClockPreviewer";

    private HashMap<Integer, WfPreviewFragment> mPreviewMap;

    public void create() {
        mPreviewMap = new HashMap<>();
    }

    public void destroy() {
        mPreviewMap.clear();
    }

    public WfPreviewFragment getPreviewFragment(int uiType) {
        // Returns null when no fragment is registered for that type.
        return mPreviewMap.get(uiType);
    }

    public void addPreviewFragment(WfPreviewFragment fragment) {
        mPreviewMap.put(fragment.getPreviewUiType(), fragment);
    }

}
