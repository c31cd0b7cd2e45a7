/*
 * Builds the tab strip of a music list screen, picks which list ids become tabs from device
 * checks, and reports the selected id to a listener. Each tab's tag is its id as a decimal string,
 * which onTabChanged parses back, and mTabIds keeps the ids in the same order as the tab widget's
 * children, so a list index doubles as a child index. A reflection trick holds TabHost's current
 * tab at an out-of-range value while tabs are added, until the first real selection. From API 21 a
 * helper sets spoken descriptions such as the title plus "n of count" and moves focus into the
 * content after each change.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.ListUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TabController {
    // List type ids shown as tabs, in display order
    private static final int[] LIBRARY_ITEM_IDS = {65540, 1114113, 65538, 65539, 65543};
    static final String TAG = TabController.class.getSimpleName();

    private final TabHost mTabHost;
    private TabTalkBack mTalkBack;
    public interface OnTabSelectedItemChangedListener {
        void onTabSelectedItemChanged(int id);
    }
    private OnTabSelectedItemChangedListener mOnTabSelectedItemListener;
    private List<Integer> mTabIds = new ArrayList<Integer>();
    private int mCurrentTabId;

    /**
     * Runs on every tab switch; the isDestroyed check drops switches that arrive after the
     * activity is gone.
     */
    private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            if (!mActivity.isDestroyed()) {
                final int count = mTabIds.size();
                
                if (mTalkBack != null) {
                    // This refreshes the description of the tab being left, using the old id; on
                    // the first change mCurrentTabId is still 0, which no listed id equals, so the
                    // position is -1.
                    mTalkBack.setTabViewTts(findPosition(mCurrentTabId), count);
                }
                // Tab views stop taking focus during the switch and become focusable again only in
                // the delayed runnable below.
                changeFocus(false);
                mCurrentTabId = Integer.parseInt(tabId);
                if (mOnTabSelectedItemListener != null) {
                    mOnTabSelectedItemListener.onTabSelectedItemChanged(mCurrentTabId);
                }

                mTabHost.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollSelector();
                    }
                });
                if (mTalkBack != null) {
                    mTalkBack.setTabViewTts(findPosition(mCurrentTabId), count);
                    // After 300 ms focus moves into the content area and the tab views become
                    // focusable again.
                    new Handler().postDelayed(new Runnable() {

						public void run() {
							mTabHost.getTabContentView().requestFocus(View.FOCUS_FORWARD);
							changeFocus(true);
						}
					}, 300);
                }
            }
        }
    };

    private final Activity mActivity;

    public TabController(Activity a) {
        mActivity = a;

        mTabHost = (TabHost) mActivity.findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(mOnTabChangeListener);
        mTabHost.getTabWidget().setFocusable(false);
        if (Build.VERSION.SDK_INT >= 21) {
            mTalkBack = new TabTalkBack(mActivity, mTabHost);
        }
        // Sets the host's current tab to Integer.MAX_VALUE before any tab exists;
        // setTabSelectedInternal checks for this exact value and replaces it with -1 before the
        // first selection.
        resetCurrentTab(Integer.MAX_VALUE);

        mTabIds = new ArrayList<Integer>();
        DeviceManager deviceManager = DeviceManager.getInstance(mActivity);

        // With no device manager, mTabIds stays empty and no tab is added.
        if (deviceManager != null) {
            for (int id : LIBRARY_ITEM_IDS) {
                // Example: on a non-Samsung device without Samsung Music the ids become 1048580,
                // 1114113, 65538, 65539, since 65540 is replaced and 65543 is skipped.
                switch (id) {
                case 65540:
                    if (!deviceManager.hasSamsungMusic()) {
                        id = 1048580;
                    }
                    break;
                case 65543:
                    if (!deviceManager.isSamsungDevice()) {
                        continue;
                    }
                    break;
                default:
                }
                mTabIds.add(id);
            }
        }

        for (int id : mTabIds) {
            addTabInternal(id);
        }

        if (mTalkBack != null) {
            // -1 is below every valid position, so only the loop over all tabs runs.
            mTalkBack.setTabsTts(-1);
        }
    }

    public void setOnTabSelectedItemChangedListener(OnTabSelectedItemChangedListener listener) {
        mOnTabSelectedItemListener = listener;
    }

    /**
     * The id must already be in mTabIds, because findPosition gives the child index used to reach
     * the new tab view.
     */
    private void addTabInternal(int id) {
        final int titleResId = ListUtils.getListTypeTextResId(id);

        final View tabWidget =
                mActivity.getLayoutInflater().inflate(R.layout.music_transfer_tab_widget, null);		
        final TextView title = (TextView) tabWidget.findViewById(R.id.title);
        title.setText(titleResId);

        final TabHost.TabSpec tabSpec = mTabHost.newTabSpec(Integer.toString(id))
                .setIndicator(tabWidget);
        tabSpec.setContent(new DummyTabFactory(mActivity));
        mTabHost.addTab(tabSpec);

        final View tabView = mTabHost.getTabWidget().getChildAt(findPosition(id));
        tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        tabView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    private int findPosition(int id) {
        return mTabIds.indexOf(id);
    }


    /**
     * An id that is not among the tabs falls back to the first tab.
     */
    public final void setTabSelected(int id) {
        int position = findPosition(id);
        if (position < 0) {
            position = 0;
        }
        setTabSelectedInternal(position);
        if (mTalkBack != null) {
            mTalkBack.speechCurrentTab();
        }
    }

    /**
     * Bolds the title of the chosen position and sets every other title to normal, so exactly one
     * title is bold whenever the position is in range.
     */
    private void setTabSelectedInternal(int position) {
        if (mTabHost.getCurrentTab() == Integer.MAX_VALUE) {
            resetCurrentTab(-1);
        }
        mTabHost.setCurrentTab(position);

        final int count = mTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mTabHost.getTabWidget().getChildAt(i);
            final TextView title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(Typeface.create(title.getTypeface(),
                    i == position ? android.graphics.Typeface.BOLD
                            : android.graphics.Typeface.NORMAL));
        }
    }
    
    private void changeFocus(boolean flag) {
    	final int count = mTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mTabHost.getTabWidget().getChildAt(i);
            view.setFocusable(flag);
        }    	
    }

    private void scrollSelector() {
    }

    /**
     * When both flags are true, focus is first requested inside the content area; each tab view's
     * focusability then follows the tab flag.
     */
    public void setFocusable(boolean tab, boolean content) {
        
        if(tab && content) {
            mTabHost.getTabContentView().requestFocus(View.FOCUS_FORWARD);
        }
        final int tabCount = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < tabCount; i++) {
            final View view = mTabHost.getTabWidget().getChildAt(i);
            view.setFocusable(tab);
        }        
    }

    /**
     * Writes TabHost's private mCurrentTab field directly; if the field is missing or not
     * writable, only an error is logged and the value stays as it was.
     */
    private void resetCurrentTab(int value) {
        final Class<? extends TabHost> cls = mTabHost.getClass();
        Field field = null;
        try {
            field = cls.getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            field.setInt(mTabHost, value);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "resetCurrentTab() - NoSuchFieldException");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "resetCurrentTab() - IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "resetCurrentTab() - IllegalAccessException");
        }
    }

    /**
     * Every tab gets a new plain View with zero minimum size as its content, so the TabHost
     * content area holds nothing.
     */
    private static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Only created when SDK_INT is at least 21, which is why the NewApi lint warning is suppressed
     * here.
     */
    @SuppressLint("NewApi")
	private static final class TabTalkBack {
        private static final String COMMA = ", ";
        private static final int INVALID_POSITION = -1;
        private final Context mContext;
        private final TabHost mTabHost;
        private Runnable mAccessibilityEventRunnable;
        private final Handler mHandler = new Handler();

        public TabTalkBack(Context context, TabHost tabHost) {
            mContext = context;
            mTabHost = tabHost;

            setAccessibilityEventRunnable(new Runnable() {
                @Override
                public void run() {
                    final View view = mTabHost.getCurrentTabView();
                    if (view != null) {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            });
        }

        /**
         * Sets the description on every tab, then sets the given position's one again when it is 0
         * or more.
         */
        private void setTabsTts(int position) {
            final int tabCount = mTabHost.getTabWidget().getTabCount();
            for (int i = 0; i < tabCount; i++) {
                setTabViewTts(i, tabCount);
            }

            if (position > INVALID_POSITION) {
                setTabViewTts(position, tabCount);
            }
        }

        /**
         * Builds the spoken text as the formatted tab title, a comma, then the order text; for
         * position 1 of 4 the order string gets 2 and 4, because positions are zero-based.
         */
        private String getTabTts(CharSequence title, int position, int count) {
            String ttsString = String.format(mContext.getString(R.string.tts_tab), title)
                    + COMMA + getTabOrderText(position, count);

            return ttsString;
        }

        private String getTabOrderText(int position, int count) {
            return String.format(mContext.getString(R.string.tts_tab_n_of_n), position + 1, count);
        }

        /**
         * Sends a focused accessibility event from the current tab view one second later, after
         * the selection has settled.
         */
        private void speechCurrentTab() {
            mHandler.postDelayed(mAccessibilityEventRunnable, 1000);
        }

        private void setAccessibilityEventRunnable(Runnable runnable) {
            mAccessibilityEventRunnable = runnable;
        }

        /**
         * Does nothing when no tab view exists at that position.
         */
        private void setTabViewTts(int position, int count) {
            final View tabView = mTabHost.getTabWidget().getChildTabViewAt(position);
            if (tabView != null) {
                final TextView titleView = (TextView) tabView.findViewById(R.id.title);
                tabView.setContentDescription(getTabTts(titleView.getText(), position, count));
            }
        }
    }
}
