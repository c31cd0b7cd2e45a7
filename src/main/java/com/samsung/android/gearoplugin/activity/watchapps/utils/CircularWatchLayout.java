package com.samsung.android.gearoplugin.activity.watchapps.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * One page of the watch's app screen as a small round preview: slot 0 in the centre and slots 1
 * to 9 on a circle around it, with the page number at the bottom. Callers put the app icons into
 * the slots (c, also reachable as imageViews) as backgrounds.
 */
public class CircularWatchLayout extends ViewGroup {
    private static final int SLOT_COUNT = 10;

    public final CustomImageView[] c = new CustomImageView[SLOT_COUNT];
    public final CustomImageView[] imageViews = c;
    private final TextView mPageNumber;
    private final int mIconSize;

    public CircularWatchLayout(Context context, int page) {
        super(context);
        mIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < SLOT_COUNT; i++) {
            c[i] = new CustomImageView(context, this);
            c[i].setBackground(null);
            addView(c[i], new LayoutParams(mIconSize, mIconSize));
        }
        mPageNumber = new TextView(context);
        mPageNumber.setTextColor(Color.parseColor("#fafafa"));
        mPageNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mPageNumber.setIncludeFontPadding(false);
        mPageNumber.setText(NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale).format(page));
        addView(mPageNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int cx = w / 2;
        int cy = h / 2;
        int half = mIconSize / 2;
        c[0].layout(cx - half, cy - half, cx + half, cy + half);
        double radius = Math.min(w, h) / 2.0 - mIconSize;
        for (int i = 1; i < SLOT_COUNT; i++) {
            // Slot 1 sits at twelve o'clock; the others follow clockwise.
            double angle = Math.toRadians(-90 + (i - 1) * 360.0 / (SLOT_COUNT - 1));
            int x = cx + (int) Math.round(radius * Math.cos(angle));
            int y = cy + (int) Math.round(radius * Math.sin(angle));
            c[i].layout(x - half, y - half, x + half, y + half);
        }
        View text = mPageNumber;
        int tw = text.getMeasuredWidth();
        int th = text.getMeasuredHeight();
        text.layout(cx - tw / 2, h - th - half / 2, cx + tw / 2 + 1, h - half / 2);
    }
}
