/*
 * Shows one overlay, inflated once and reused, over a parent the caller supplies, with white
 * labels, and removes it shortly afterwards. showLoadingView attaches the overlay and posts a
 * message delayed by 50 ms to a LoadingVIewHandler; that handler's handleMessage detaches the
 * overlay and clears mParentView.
 */
package com.sec.iux.lib.common.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sec.iux.lib.R;

public class LoadingView {
    ViewGroup mParentView;
    ConstraintLayout mProgressingView;
    private final int MESSAGE = 100;

    public LoadingView(Context context){
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        mProgressingView = (ConstraintLayout) inflater.inflate(R.layout.progressing_view, null);
        mParentView = null;
    }

    /**
     * The overlay must be detached before the next call, because addView throws when a view
     * already has a parent. The inner-class handler removes the overlay of the LoadingView
     * instance that created it.
     */
    public void showLoadingView(LoadingVIewHandler handler, ViewGroup toView, String mainLabel, String description){
        mParentView = toView;
        toView.addView(mProgressingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //set text and color
        TextView textView = (TextView) mProgressingView.findViewById(R.id.progressing_main_label_text);
        textView.setText(mainLabel);
        textView.setTextColor(Color.WHITE);

        TextView subText = (TextView) mProgressingView.findViewById(R.id.progressing_description_text);
        subText.setText(description);
        subText.setTextColor(Color.WHITE);
        mProgressingView.bringToFront();

        handler.sendEmptyMessageDelayed(MESSAGE, 50);
    }

    public class LoadingVIewHandler extends Handler {
        public LoadingVIewHandler(Callback callback) {
            super(callback);
        }
        /**
         * Any message detaches the overlay, whatever its what value. If the Callback given to the
         * constructor returns true, Handler dispatch skips this method and the overlay stays.
         */
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            if (mParentView!=null) {
                mParentView.removeView(mProgressingView);
                mParentView = null;
            }
        }
    }
}
