/*
 * A selectable text label that inflates its layout into this ConstraintLayout and keeps its
 * background, white-fill overlay and text views. Callers set a click listener, set the text from a
 * string resource and call onSelected to switch looks. Selection gives a white border, a bold
 * selected color and a fade-in plus scale-up on the background, while deselection gives a black
 * border and normal text. startWhiteFillAnimation flashes the overlay by chaining a fade-in into a
 * fade-out.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.gearoplugin.R;

public class CardNameView extends ConstraintLayout {

    private View mRootView = null;
    private View mBGView = null;
    private View mWhiteFillView = null;
    private TextView mTextView = null;
    private Context mContext = null;

    public CardNameView(Context context) {
        super(context);
        mContext = context;
        // With attachToRoot true, inflate returns the given root, so mRootView is this view itself
        // and the lookups below search the inflated children.
        mRootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.category_card_name_view, this, true);

        mBGView = mRootView.findViewById(R.id.card_name_background);
        mWhiteFillView = mRootView.findViewById(R.id.card_name_white_fill);
        mTextView = mRootView.findViewById(R.id.card_name_text);
    }


    /**
     * The listener goes on mRootView, which is this view, so a tap anywhere on the label triggers
     * it.
     */
    public void setListener(OnClickListener l) {
        mRootView.setOnClickListener(l);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void onSelected(boolean isSelect) {
        if (isSelect) {
            setSelect();
        } else {
            setUnSelect();
        }
    }
    private void setSelect() {
        mBGView.setBackgroundResource(R.drawable.category_name_border_white);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.category_name_selected_color));
        mTextView.setTypeface(null, Typeface.BOLD);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.category_name_tap_fade_in);
        Animation scaleUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.category_name_tap_scale_up);

        // Passing false lets each loaded animation keep its own interpolator, and the set plays
        // both together on the background only, so the text does not animate.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.addAnimation(scaleUpAnimation);

        mBGView.startAnimation(animationSet);
    }

    /**
     * Deselection has no animation: border, color and typeface change at once.
     */
    private void setUnSelect() {
        mBGView.setBackgroundResource(R.drawable.category_name_border_black);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.category_name_unselected_color));
        mTextView.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Two 100 ms alpha animations run back to back, about 200 ms in all: the overlay becomes
     * visible when the fade-in starts, and the fade-out starts from the fade-in's end callback.
     */
    public void startWhiteFillAnimation() {

        Animation fillAnimation = new AlphaAnimation(0.0f, 1.0f);
        fillAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mWhiteFillView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the fade-out here means it begins only after the overlay has reached
                // full opacity.
                Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The overlay stays GONE until the next fade-in's start callback makes it
                        // visible again.
                        mWhiteFillView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fadeOutAnimation.setDuration(100);
                mWhiteFillView.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fillAnimation.setDuration(100);
        mWhiteFillView.startAnimation(fillAnimation);
    }
}
