/*
 * Wraps one of two horizontal progress bar layouts. When isSupportSeslProgressBar holds, init
 * inflates horizontal_progressbar with a SeslProgressBar; otherwise it inflates
 * horizontal_progressbar_v21 with a plain ProgressBar. It then sets the indeterminate flag read
 * from the styled attributes, false by default. getProgress re-runs the check to return the field
 * init filled, typed as View.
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
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class HorizontalProgressBar extends RelativeLayout {
    ProgressBar mProgressBar;
    SeslProgressBar mSeslProgressBar;

    /**
     * Skips init, so getProgress returns null for views made this way.
     */
    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context c, AttributeSet attrs) {
        TypedArray ta = c.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            boolean indeterminate = ta.getBoolean(9, false);
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (isSupportSeslProgressBar()) {
                inflater.inflate(R.layout.horizontal_progressbar, this, true);
                mSeslProgressBar = (SeslProgressBar) findViewById(R.id.progress_bar);
                mSeslProgressBar.setIndeterminate(indeterminate);
            } else {
                inflater.inflate(R.layout.horizontal_progressbar_v21, this, true);
                mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
                mProgressBar.setIndeterminate(indeterminate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    public boolean isSupportSeslProgressBar() {
        // Uses the same test as CircleProgressBar: API level 23 or higher plus a true result from
        // SharedCommonUtils.isSamsungDevice().
        return Build.VERSION.SDK_INT >= 23 && SharedCommonUtils.isSamsungDevice();
    }

    public View getProgress() {
        // Returns whichever field the matching branch of init filled, by evaluating the same check
        // again.
        if (isSupportSeslProgressBar()) {
            return mSeslProgressBar;
        } else {
            return mProgressBar;
        }
    }
}
