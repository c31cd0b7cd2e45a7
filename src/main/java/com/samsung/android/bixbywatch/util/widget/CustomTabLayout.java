/*
 * A TabLayout whose tabs use a custom item layout with a text view and two background layers.
 * These parts are animated by touch and restyled on selection. addTab installs the layout and a
 * touch listener: a press animates the touched tab in and the selected one out, and a release
 * animates back and selects the touched tab. The class listens to its own selection events.
 * onInterceptTouchEvent sets isTouchEvent so the next onTabSelected can tell a touch selection
 * from one made elsewhere; the latter is restyled through onTabSelectedByPager. changeStyle sets
 * the resting state the animators start from.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "CustomTabLayout";
    private CustomTabListener listener;
    /**
     * This flag stays false until the first onTabSelected, which applies the selected style and
     * sets it. Only later selections go through the touch check.
     */
    private boolean isInitialized = false;
    /**
     * Set by every intercepted touch. It is cleared by the next onTabSelected or by a cancelled
     * touch on a tab view.
     */
    private boolean isTouchEvent = false;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // Because the layout registers itself, selection and unselection styling runs without
        // outside wiring. An external CustomTabListener is notified separately.
        addOnTabSelectedListener(this);
    }

    @Override
    public void addTab(final Tab tab, boolean isSelectTab) {
        PLog.d(TAG, "addTab", tab.getPosition() + ", " + isSelectTab);

        // This replaces the default tab view, so the tab's text has to be copied into the custom
        // text view by hand.
        tab.setCustomView(R.layout.layout_bixby_tab_item);

        TextView tabTextView = getTextView(tab);
        if (null != tabTextView) {
            tabTextView.setText(tab.getText());
        }

        // Styled before super.addTab, so the tab already has its resting look when it is attached.
        changeStyle(tab, isSelectTab);

        // TO-DO: 이벤트가 있을경우 유연하게 처리 할수 있도록 변경 필요
        View view = tab.getCustomView();
        if (null != view) {
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pressStep(v);
                        // Returning true on down is what lets this view receive the later up or
                        // cancel event.
                        return true;
                    } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                        releaseStep(v);

                        // Handle ACTION_CANCEL state.
                        if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                            isTouchEvent = false;
                        }

                        // Both up and cancel run the release animation, perform a click and select
                        // the tab that owns the touched view.
                        v.performClick();

                        Tab tab = getTab(v);
                        if (null != tab) {
                            tab.select();
                        }
                    }

                    return false;
                }
            });
        }

        super.addTab(tab, isSelectTab);
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (null != listener) {
            listener.onTabSelected(tab);
        }

        // For example, when a tab is selected without a touch, isTouchEvent is false and the tab
        // is restyled here. After a tap the flag is set and is only cleared.
        if (isInitialized) {
            if (isTouchEvent) {
                isTouchEvent = false;
            } else {
                onTabSelectedByPager(tab);
            }
        }

        if (!isInitialized) {
            changeStyle(tab, true);
            isInitialized = true;
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Unselected styling is applied at once. The press-time fade of the old tab animates
        // toward this same state.
        changeStyle(tab, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        isTouchEvent = true;
        return super.onInterceptTouchEvent(ev);
    }

    // TO-DO: Refactoring
    private static void startAnimators(List<Animator> list) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The animators in a step run in parallel with different durations. On release, for
        // instance, the fill fades over 400 ms while the scale returns over 350 ms.
        animatorSet.playTogether(list);
        animatorSet.start();
    }

    private void startPressAnimation(Tab tab) {
        List<Animator> animatorList = new ArrayList<>();
        // A press shrinks the view to 95%, brings the text and selector to full alpha and raises
        // the fill to 0.3.
        animatorList.add(createScaleAnimation(50, tab.getCustomView(), 1.0f, 0.95f));
        animatorList.add(createAlphaAnimator(100, getTextView(tab), 0.4f, 1.0f));
        animatorList.add(createAlphaAnimator(50, getSelectorBackground(tab), 0.0f, 1.0f));
        animatorList.add(createAlphaAnimator(100, getFillBackground(tab), 0.0f, 0.3f));
        startAnimators(animatorList);
    }

    private void startReleaseAnimation(Tab tab) {
        List<Animator> animatorList = new ArrayList<>();
        // A release undoes only the fill and the scale. The text and selector keep their pressed
        // values, which match the selected style.
        animatorList.add(createAlphaAnimator(400, getFillBackground(tab), 0.3f, 0.0f));
        animatorList.add(createScaleAnimation(350, tab.getCustomView(), 0.95f, 1.0f));
        startAnimators(animatorList);
    }

    private void startUnSelectedAnimation(Tab tab) {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createAlphaAnimator(100, getTextView(tab), 1.0f, 0.4f));
        animatorList.add(createAlphaAnimator(100, getSelectorBackground(tab), 1.0f, 0.0f));
        startAnimators(animatorList);
    }

    private void pressStep(View view) {
        int position = getSelectedTabPosition();
        Tab tab = getTabAt(position);

        if (null != tab) {
            // Step 1. Check if it was selected.
            if (!view.equals(tab.getCustomView())) {
                // Step 2. If it was a selected tab, apply the un-selection animation to it.
                startUnSelectedAnimation(tab);
            }
        }

        // Step 3. After the selected tab change is completed, a press animation should be applied.
        tab = getTab(view);
        if (null != tab) {
            startPressAnimation(tab);
        }
    }

    private void releaseStep(View view) {
        Tab tab = getTab(view);

        if (null != tab) {
            startReleaseAnimation(tab);
        }
    }

    protected void onTabSelectedByPager(Tab tab) {
        for (int i = 0; i < getTabCount(); i++) {
            if (null != getTabAt(i)) {
                changeStyle(tab, tab.isSelected());
            }
        }
    }

    /**
     * Text alpha 1.0/0.4 and selector alpha 1.0/0.0 equal the end points of the press and unselect
     * animators, so a restyle after an animation does not jump.
     */
    private void changeStyle(Tab tab, boolean isSelected) {
        TextView tabTextView = getTextView(tab);

        if (null != tabTextView) {
            // TextView.setTextAppearance(int) exists only from API 23 (M). Below that, the compat
            // helper applies the style.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TextViewCompat.setTextAppearance(tabTextView, isSelected ? R.style.tab_layout_text_selected : R.style.tab_layout_text);
            } else {
                tabTextView.setTextAppearance(isSelected ? R.style.tab_layout_text_selected : R.style.tab_layout_text);
            }

            // TO-DO: 기획 약속과 같은 텍스트 색상을 사용하는 방법 파악 필요
            tabTextView.setAlpha(isSelected ? 1.0f : 0.4f);
        }

        View tabSelectorBackground = getSelectorBackground(tab);
        if (null != tabSelectorBackground) {
            tabSelectorBackground.setBackgroundResource(R.drawable.bixby_tab_selector);
            tabSelectorBackground.setAlpha(isSelected ? 1.0f : 0.0f);
        }

        View tabFillBackground = getFillBackground(tab);
        if (null != tabFillBackground) {
            tabFillBackground.setBackgroundResource(R.drawable.bixby_tab_fill);
            // The fill is always reset to 0 because it is shown only during press and release.
            tabFillBackground.setAlpha(0.0f);
        }
    }

    /**
     * A linear search comparing each tab's custom view with the given view. It returns null for a
     * view that belongs to no tab.
     */
    private Tab getTab(View view) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);

            if (null != tab && view.equals(tab.getCustomView())) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Like the other child lookups, this returns null when the tab has no custom view or its
     * layout lacks the id.
     */
    private static View getSelectorBackground(Tab tab) {
        View customView = tab.getCustomView();

        if (null != customView) {
            return customView.findViewById(R.id.tab_item_background_selector);
        }

        return null;
    }

    private static View getFillBackground(Tab tab) {
        View customView = tab.getCustomView();

        if (null != customView) {
            return customView.findViewById(R.id.tab_item_background_fill);
        }

        return null;
    }

    private static TextView getTextView(Tab tab) {
        View customView = tab.getCustomView();

        if (null != customView) {
            return (TextView) customView.findViewById(R.id.tab_item_text);

        }

        return null;
    }

    /**
     * The animated value goes to both scale axes. If the view is null, the exception is caught and
     * logged, so a missing child does not stop the other animators in the set.
     */
    private static ValueAnimator createScaleAnimation(int duration, final View view, float... values) {
        ValueAnimator valueAnimator;
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(duration);
        valueAnimator.setFloatValues(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    view.setScaleX((float) animation.getAnimatedValue());
                    view.setScaleY((float) animation.getAnimatedValue());
                } catch (Exception e) {
                    PLog.e(TAG, "createScaleAnimation", e.toString());
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Same pattern as the scale animator, but it drives alpha. This is how a null text or
     * background view from the lookups is tolerated.
     */
    private static ValueAnimator createAlphaAnimator(int duration, final View view, float... values) {
        ValueAnimator valueAnimator;
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(duration);
        valueAnimator.setFloatValues(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    view.setAlpha((float) animation.getAnimatedValue());
                } catch (Exception e) {
                    PLog.e(TAG, "createAlphaAnimator", e.toString());
                }
            }
        });
        return valueAnimator;
    }

    public void setListener(CustomTabListener listener) {
        this.listener = listener;
    }

    /**
     * Receives every selection, including the first, before this layout applies its own styling.
     */
    public interface CustomTabListener {
        void onTabSelected(Tab tab);
    }
}
