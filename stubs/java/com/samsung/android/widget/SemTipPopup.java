// Stand-in for the vendor framework's tip popup: a plain popup window with the tip's message next to its target view.
package com.samsung.android.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SemTipPopup {
    public static final int STATE_DISMISSED = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_HINT = 2;

    public static final int DIRECTION_DEFAULT = -1;

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    private final View mTargetView;
    private final TextView mMessageView;
    private final GradientDrawable mBackground = new GradientDrawable();
    private final PopupWindow mPopup;
    private OnStateChangeListener mStateChangeListener;
    private boolean mExpanded = true;
    private boolean mPositionSet = false;
    private int mPosX;
    private int mPosY;

    public SemTipPopup(View targetView) {
        mTargetView = targetView;
        mMessageView = new TextView(targetView.getContext());
        int padding = (int) (12 * targetView.getResources().getDisplayMetrics().density);
        mMessageView.setPadding(padding, padding, padding, padding);
        mBackground.setColor(0xFF303030);
        mBackground.setCornerRadius(padding);
        mMessageView.setBackground(mBackground);
        mMessageView.setTextColor(0xFFFAFAFA);
        mPopup = new PopupWindow(mMessageView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                notifyState(STATE_DISMISSED);
            }
        });
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public void setActionTextColor(int color) {
        mMessageView.setLinkTextColor(color);
    }

    public void setMessageTextColor(int color) {
        mMessageView.setTextColor(color);
    }

    public void setBorderColor(int color) {
        mBackground.setStroke(2, color);
    }

    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
    }

    /** Position on the screen that the tip points to, instead of its target view. */
    public void setTargetPosition(int x, int y) {
        mPositionSet = true;
        mPosX = x;
        mPosY = y;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** Shows the tip under its target (the direction is not drawn: the plain popup has no arrow). */
    public void show(int direction) {
        if (mTargetView.getWindowToken() == null) {
            return;
        }
        if (mPositionSet) {
            mPopup.showAtLocation(mTargetView, Gravity.NO_GRAVITY, mPosX, mPosY);
        } else {
            mPopup.showAsDropDown(mTargetView);
        }
        notifyState(mExpanded ? STATE_EXPANDED : STATE_HINT);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss(boolean withAnimation) {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    private void notifyState(int state) {
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChanged(state);
        }
    }
}
