/*
 * Wraps one of two circular progress bar layouts. When isSupportSeslProgressBar holds, init
 * inflates the SeslProgressBar layout; otherwise it inflates the plain ProgressBar layout, and it
 * stores the bar in the matching field. getProgress repeats the same check to hand back whichever
 * field was filled, typed as View, so callers cast it themselves. The indeterminate flag comes
 * from the styled attributes and defaults to false.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class CircleProgressBar extends RelativeLayout {
    ProgressBar mProgressBar;
    SeslProgressBar mSeslProgressBar;

    /**
     * Skips init, so nothing is inflated and getProgress returns null for views made this way.
     */
    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context c, AttributeSet attrs) {
        WFLog.d("CircleProgressBar", "init ..........");
        TypedArray ta = c.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Both branches inflate a layout whose bar has the id progress_bar, so the two lookups
            // below differ only in the cast.
            boolean indeterminate = ta.getBoolean(9, false);
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(isSupportSeslProgressBar()) {
                WFLog.d("CircleProgressBar", "SESL supported .......... indeterminate: " + indeterminate);
                inflater.inflate(R.layout.circle_progress_bar, this, true);
                mSeslProgressBar = (SeslProgressBar) findViewById(R.id.progress_bar);
                mSeslProgressBar.setIndeterminate(indeterminate);
            } else {
                WFLog.d("CircleProgressBar", "SESL not supported .......... indeterminate: " + indeterminate);
                inflater.inflate(R.layout.circle_progress_bar_v21, this, true);
                mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
                mProgressBar.setIndeterminate(indeterminate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    public boolean isSupportSeslProgressBar() {
        // Requires API level 23 or higher and a true result from
        // SharedCommonUtils.isSamsungDevice(); if either fails, the v21 layout is used.
        return Build.VERSION.SDK_INT >= 23 && SharedCommonUtils.isSamsungDevice();
    }

    public View getProgress() {
        if(isSupportSeslProgressBar()) {
            WFLog.d("CircleProgressBar", "getProgress SESL supported.....");
            return mSeslProgressBar;
        } else {
            WFLog.d("CircleProgressBar", "getProgress SESL not supported.....");
            return mProgressBar;
        }
    }
}
