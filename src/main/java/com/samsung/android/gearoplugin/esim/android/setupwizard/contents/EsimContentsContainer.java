package com.samsung.android.gearoplugin.esim.android.setupwizard.contents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

/**
 * Holds the contents view of the mobile network setup screen. Each page type ("OffLine
 * Subscription", "ODA Subscription", "QR Subscription") is drawn by the basic contents layout,
 * which fills itself from the UI step and its bundle; a new type gets a fresh view.
 */
public class EsimContentsContainer extends FrameLayout {
    private static final String TAG = EsimContentsContainer.class.getSimpleName();
    private EsimContents mContentsView;
    private String mType;

    public EsimContentsContainer(Context context) {
        super(context);
    }

    public EsimContentsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsimContentsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EsimContents getContentsView(String type) {
        if (mContentsView == null || type == null || !type.equals(mType)) {
            EsimLog.d(TAG, "getContentsView: " + type);
            removeAllViews();
            EsimContentsBasicLayout contentsView = new EsimContentsBasicLayout(getContext());
            addView(contentsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mContentsView = contentsView;
            mType = type;
        }
        return mContentsView;
    }
}
