/*
 * Builds a fixed grid of icon views in two rows around the center, with a locale-formatted page
 * number centered near the bottom. The three-argument constructor first runs the two-argument one,
 * which makes the eight-slot icon array and calls init with the mode flag still false. It then
 * sets the page text and the mode and calls init again, which removes every child and rebuilds six
 * or eight icons plus one TextView added last. onMeasure sizes the group to its largest child, and
 * onLayout places children by index, treating the last child as the page text.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.activity.watchapps.utils.CustomImageView;
import com.samsung.android.gearoplugin.util.Log;

import java.text.NumberFormat;

public class QuickSettingLayout extends ViewGroup {
    private final String TAG = "QuickSettingLayout";
    /**
     * Holds up to eight icons. In the six-icon mode only slots 0 to 5 are rebuilt, so slots 6 and
     * 7 still point at icons from the first init pass, which removeAllViews has detached.
     */
    public CustomImageView[] c;
    public CustomImageView[] imageViews;
    /**
     * Null until the three-argument constructor formats it, so a layout made only by the
     * two-argument constructor shows no number.
     */
    public String pageNumber;
    Context mContext;
    private TextView tv;
    private int dp;
    private LayoutParams lp;
    private boolean mIsSupport2X3Type;

    public QuickSettingLayout(Context context, int count, boolean isSupport2X3Type) {
        // Runs the full two-argument setup, which builds eight 24dp icons, before the fields below
        // are set and init runs again.
        this(context, null);
        mContext = context;
        // Digits follow the configuration's locale, so the same count can render with different
        // numerals on different devices.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);
        pageNumber = numberFormat.format(count);
        mIsSupport2X3Type = isSupport2X3Type;
        init(mContext);
    }

    public QuickSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = new CustomImageView[8];
        // Both fields refer to the same array object, so an icon stored through one is visible
        // through the other.
        imageViews = c;
        dp = (int) convertDpToPixel(24, getContext());
        lp = new LayoutParams(
                dp,
                dp);
        Log.d(TAG, "CircularWatchLayout()");
        mContext = context;
        init(context);

        // A ViewGroup skips onDraw by default; clearing this flag lets the onDraw override run.
        setWillNotDraw(false);
    }

    private static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Android's baseline density is 160 dpi, so px = dp × densityDpi / 160; for example, 24dp
        // at 480 dpi gives 24 × 3 = 72px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }


    private void init(Context context) {
        // Clearing first keeps the second init call from duplicating children, so the child count
        // ends at the icon count plus one.
        removeAllViews();
        invalidate();
        // Six 32dp icons in a 3×2 grid, or eight 24dp icons in a 4×2 grid.
        int count = mIsSupport2X3Type ? 6 : 8;
        float dimen = mIsSupport2X3Type ? 32 : 24;
        try {
            dp = (int) convertDpToPixel(dimen, getContext());
            lp = new LayoutParams(
                    dp,
                    dp);

            for (int i = 0; i < count; i++) {
                c[i] = new CustomImageView(getContext(), this);
                c[i].setLayoutParams(lp);
                c[i].setBackground(null);
                addView(c[i]);
            }
            int count1 = this.getChildCount();
            for (int i = 0; i < count1; ++i) {
                View child = this.getChildAt(i);

                float weight = layoutParams(child).weight;
            }
            // The text must be added after every icon because onLayout casts the last child to
            // TextView.
            tv = new TextView(context);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
            tv.setTextColor(Color.parseColor("#fafafa"));
            tv.setBackground(null);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setIncludeFontPadding(false);
            tv.setText(pageNumber);
            addView(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each visible child is measured with the parent's specs. The largest width and height are
        // raised to the suggested minimums and then resolved against the specs, so an EXACTLY spec
        // wins, AT_MOST caps the size, and UNSPECIFIED keeps it.
        Log.d(TAG, "onMeasure() widthMeasureSpec : " + widthMeasureSpec + "heightMeasureSpec : " + heightMeasureSpec);
        int maxHeight = 0;
        int maxWidth = 0;

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        maxWidth = resolveSize(maxWidth, widthMeasureSpec);
        maxHeight = resolveSize(maxHeight, heightMeasureSpec);

        setMeasuredDimension(maxWidth, maxHeight);
    }

    private LayoutParams layoutParams(View view) {
        // Casts without checking; checkLayoutParams makes addView convert foreign params first, so
        // children added through addView carry this class's LayoutParams.
        return (LayoutParams) view.getLayoutParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw()");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        Log.d(TAG, "onLayout()");
        int count = this.getChildCount();
        for (int i = 0; i < count - 1; ++i) {
            View child = this.getChildAt(i);

            float weight = layoutParams(child).weight;
        }

        // Uses the current size rather than the onLayout arguments.
        int w = this.getWidth();
        int h = this.getHeight();

        // Icons are placed in two rows around the center; the last child is the page number text
        for (int i = 0; i < count - 1; ++i) {
            View view = this.getChildAt(i);
            LayoutParams vp = layoutParams(view);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            Log.d(TAG, "width : " + convertpixtodp(w) + "dp // heiht :" + convertpixtodp(h) + "dp");

            int left = 0, top = 0;

            // Columns sit 4dp apart, and the rows sit 3dp above and below the center. At density 3
            // with a 400px width and 72px icons, the lefts are 200−144−18 = 38, 200−72−6 = 122,
            // 206 and 200+72+18 = 290.
            if (!mIsSupport2X3Type) {
                if (i == 0) {
                    left = w / 2 - width * 2 - (int) convertDpToPixel(6, mContext);
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 1) {
                    left = w / 2 - width - (int) convertDpToPixel(2, mContext);
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 2) {
                    left = w / 2 + (int) convertDpToPixel(2, mContext);
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 3) {
                    left = w / 2 + width + (int) convertDpToPixel(6, mContext);
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 4) {
                    left = w / 2 - width * 2 - (int) convertDpToPixel(6, mContext);
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                } else if (i == 5) {
                    left = w / 2 - width - (int) convertDpToPixel(2, mContext);
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                } else if (i == 6) {
                    left = w / 2 + (int) convertDpToPixel(2, mContext);
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                } else if (i == 7) {
                    left = w / 2 + width + (int) convertDpToPixel(6, mContext);
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                }
            } else {
                // The middle column is centered, the left one is 3dp further left and the right
                // one 2dp further right. At density 3 with a 400px width and 96px icons, the lefts
                // are 200−48−96−9 = 47, 152 and 200+48+6 = 254.
                if (i == 0) {
                    left = w / 2 - width / 2 - width - (int) convertDpToPixel(3, mContext);
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 1) {
                    left = w / 2 - width / 2;
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 2) {
                    left = w / 2 + width / 2 + (int) convertDpToPixel(2, mContext);
                    top = h / 2 - height - (int) convertDpToPixel(3, mContext);
                } else if (i == 3) {
                    left = w / 2 - width / 2 - width - (int) convertDpToPixel(3, mContext);
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                } else if (i == 4) {
                    left = w / 2 - width / 2;
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                } else if (i == 5) {
                    left = w / 2 + width / 2 + (int) convertDpToPixel(2, mContext);
                    top = h / 2 + (int) convertDpToPixel(3, mContext);
                }
            }
            // MATCH_PARENT (−1) on an axis stretches the child across the whole group on that axis
            // instead of using the computed position.
            view.layout(
                    vp.width == -1 ? 0 : left, vp.height == -1 ? 0 : top,
                    vp.width == -1 ? w : left + width, vp.height == -1 ? h : top + height);
        }

        // Needs at least one child, and that last child must be a TextView, or the cast throws.
        TextView view = (TextView) this.getChildAt(count - 1);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int left = (int) (w / 2f - width / 2f);
        // The text sits 6dp above the bottom edge; with h = 400, a text height of 60 and density
        // 3, top = 400 − (60 + 18) = 322.
        int top = (int) (h - (height + convertDpToPixel(6, mContext)));
        view.layout(left, top, left + width, top + height);

        // Requests a redraw after every layout pass.
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content with the default weight of 1.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are carried over; the weight is copied from LinearLayout params,
        // and other kinds keep 1.
        LayoutParams lp = new LayoutParams(p.width, p.height);
        if (p instanceof LinearLayout.LayoutParams) {
            lp.weight = ((LinearLayout.LayoutParams) p).weight;
        }
        return lp;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other param types makes addView pass them through
        // generateLayoutParams before storing them.
        return p instanceof LayoutParams;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Log.d(TAG, "dispatchDraw()");
        super.dispatchDraw(canvas);
    }

    /**
     * Inverse of convertDpToPixel; onLayout uses it only to log the group's size in dp.
     */
    private float convertpixtodp(int px) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Adds a weight to the base params; init and onLayout read it, but child placement never uses
     * it.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public float weight = 1f;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
