// Stand-in for the vendor framework's window manager: fold state listeners register; this phone does not fold, so none is ever called.
package com.samsung.android.view;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class SemWindowManager {
    private static SemWindowManager sInstance;

    private final Map<FoldStateListener, Handler> mFoldStateListeners = new HashMap<FoldStateListener, Handler>();

    public interface FoldStateListener {
        void onFoldStateChanged(boolean isFolded);

        void onTableModeChanged(boolean isTableMode);
    }

    private SemWindowManager() {
    }

    public static synchronized SemWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new SemWindowManager();
        }
        return sInstance;
    }

    public synchronized void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        if (listener != null) {
            mFoldStateListeners.put(listener, handler);
        }
    }

    public synchronized void unregisterFoldStateListener(FoldStateListener listener) {
        mFoldStateListeners.remove(listener);
    }
}
