/*
 * A ListView that sends scroll events to any number of registered listeners through one internal
 * dispatcher, installed in each constructor, while the public single-listener setter is disabled.
 * It keeps its own fast-scroll flag and creates a FastScroller the first time fast scroll is
 * switched on. Once that scroller exists, the view forwards touch, layout, size, attach, RTL and
 * scrollbar-position changes to it. Touch events reach the scroller first, and the list handles
 * them only when the scroller does not consume them. A go-to-top toggle reaches the platform call
 * only when a device feature check passes.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.List;

public class MusicListView extends ListView {

    private static final String TAG = MusicListView.class.getSimpleName();

    private final boolean IS_RESTORE_CHOICES = true;

    /**
     * Stays null until the first addOnScrollListener call, so the dispatcher checks for null
     * before iterating.
     */
    private List<OnScrollListener> mScrollListeners;

    /**
     * Tracked here instead of in ListView, so isFastScrollEnabled reports only this class's fast
     * scroller.
     */
    private boolean mFastScrollEnabled;
    private FastScroller mFastScroller;

    public MusicListView(Context context) {
        super(context);
        // Goes through super because this class's own setOnScrollListener discards its argument.
        // Field initializers run after super(), so mOnScrollListener is already non-null at this
        // point.
        super.setOnScrollListener(mOnScrollListener);
    }

    public MusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mOnScrollListener);
    }

    public MusicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Runs the feature check, with its log line, on every call. When the check fails, the call
     * does nothing.
     */
    public void goToTopEnabled(boolean on) {
        if (isSupportSemAPI()) {
            semSetGoToTopEnabled(on);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a secondary finger lifts, the pressed state is cleared on the row under it. For
        // example, adapter position 12 with first visible position 10 gives child index 2. If no
        // row is under the finger, pointToPosition gives -1, the index is out of range and
        // getChildAt yields null.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            final int pointerIndex = event.getActionIndex();
            View view = getChildAt(pointToPosition((int) event.getX(pointerIndex), (int) event.getY(pointerIndex))
                    - getFirstVisiblePosition());
            if (view != null) {
                view.setPressed(false);
            }
        }
        // The fast scroller gets the event first; because of the short-circuit, the list never
        // sees events it consumes.
        return (mFastScroller != null && mFastScroller.onTouchEvent(event)) || super.onTouchEvent(event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Forwards each callback to every registered listener, in the order they were added.
     */
    private final OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            if (mScrollListeners == null) {
                return;
            }
            for (OnScrollListener listener : mScrollListeners) {
                listener.onScrollStateChanged(listView, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollListeners == null) {
                return;
            }
            for (OnScrollListener listener : mScrollListeners) {
                listener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    /**
     * Duplicates are not filtered, so a listener added twice receives each event twice.
     */
    public void addOnScrollListener(OnScrollListener listener) {
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<>();
        }
        mScrollListeners.add(listener);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry.
     */
    public void removeOnScrollListener(OnScrollListener listener) {
        if (mScrollListeners != null) {
            mScrollListeners.remove(listener);
        }
    }

    @Override
    @Deprecated
    public void setFastScrollAlwaysVisible(boolean alwaysVisible) {
        // Unsupported
    }

    @Override
    public boolean isFastScrollEnabled() {
        return mFastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Acts only when the value changes. Disabling keeps the scroller but marks it disabled;
        // touch events are still offered to it.
        if (mFastScrollEnabled != enabled) {
            mFastScrollEnabled = enabled;

            if (mFastScroller != null) {
                mFastScroller.setEnabled(mFastScrollEnabled);
                mFastScroller.updateLayout();
            } else if (mFastScrollEnabled) {
                mFastScroller = new FastScroller(this);
                mFastScroller.setEnabled(true);
                mFastScroller.updateLayout();
            }
        }
    }

    /**
     * Callers must use addOnScrollListener instead; the constructors bypass this override to
     * install the dispatcher.
     */
    @Override
    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        // Unsupported
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFastScroller != null) {
            // Runs after every layout so the scroller can pick up adapter size changes.
            mFastScroller.onItemCountChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mFastScroller != null) {
            mFastScroller.updateLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mFastScroller != null) {
            // Keeps the scroller on the same side as the list's scrollbar; onRtlPropertiesChanged
            // repeats this when the layout direction changes.
            mFastScroller.setScrollbarPosition(getVerticalScrollbarPosition());
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        if (mFastScroller != null) {
            mFastScroller.setScrollbarPosition(getVerticalScrollbarPosition());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception uses the same order as onTouchEvent, so a drag that the scroller claims is
        // not taken by the list.
        return (mFastScroller != null && mFastScroller.onInterceptTouchEvent(event))
                || super.onInterceptTouchEvent(event);
    }

    @Override
    public int getVerticalScrollbarWidth() {
        if (mFastScroller != null) {
            final int superWidth = super.getVerticalScrollbarWidth();
            // Reports the wider of the two widths, e.g. 10 px and 24 px gives 24.
            return Math.max(superWidth, mFastScroller.getWidth());
        } else {
            return super.getVerticalScrollbarWidth();
        }
    }

    @Override
    public void setVerticalScrollbarPosition(int position) {
        super.setVerticalScrollbarPosition(position);
        if (mFastScroller != null) {
            mFastScroller.setScrollbarPosition(position);
        }
    }

    public void setDivider(int id) {
        // Resolves the resource id to a drawable through the context's resources, then uses the
        // Drawable overload.
        setDivider(getContext().getResources().getDrawable(id));
    }

    /**
     * Returns true when either device feature is present. Any exception is printed and leaves the
     * result false, and each result is logged.
     */
    private boolean isSupportSemAPI() {
        boolean isAvailable = false;
        try {
            final PackageManager pm = getContext().getPackageManager();
            isAvailable = pm.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
                    || pm.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");
        } catch (Exception e) {
            e.printStackTrace();
        }
        iLog.d(TAG, "isSupportSemAPI available: " + isAvailable);
        return isAvailable;
    }
}
