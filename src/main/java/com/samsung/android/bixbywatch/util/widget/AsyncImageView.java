package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base image view of the assistant screens whose image is set once it has been loaded.
 */
public class AsyncImageView extends AppCompatImageView {
    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AsyncImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
