/*
 * Custom view showing a category name chip made of a border background, a text label and a white
 * overlay used for a tap flash. onSelected switches between the selected look and the plain look.
 * The selected look has a white border and bold text and also plays a fade-in and scale-up on the
 * background, while the plain look has a black border. startWhiteFillAnimation flashes the overlay
 * by chaining a fade-out onto the end of a fade-in.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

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

public class WfCategoryCardNameView extends ConstraintLayout {
    private Context mContext;
    private View mRootView;
    private View mBGView;
    private View mWhiteFillView;
    private TextView mTextView;

    public WfCategoryCardNameView(Context context) {
        super(context);
        mContext = context;
        // With attachToRoot true, inflate returns the root, so mRootView is this view itself and
        // setListener makes the whole chip clickable.
        mRootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wf_category_card_name_view,this, true);

        mBGView = mRootView.findViewById(R.id.card_name_background);
        mWhiteFillView = mRootView.findViewById(R.id.card_name_white_fill);
        mTextView = (TextView) mRootView.findViewById(R.id.card_name_text);
    }

    public void setListener(OnClickListener listener) {
        mRootView.setOnClickListener(listener);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void onSelected(boolean select) {
        if(select)
            setSelect();
        else
            setUnSelect();
    }

    private void setSelect() {
        mBGView.setBackgroundResource(R.drawable.category_name_border_white);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.category_name_selected_color));

        // A null typeface with BOLD gives the default typeface in bold.
        mTextView.setTypeface(null, Typeface.BOLD);

        Animation fadeInAni = AnimationUtils.loadAnimation(mContext, R.anim.category_name_tap_fade_in);
        Animation scaleUpAni = AnimationUtils.loadAnimation(mContext, R.anim.category_name_tap_scale_up);
        // Passing false lets the fade and the scale keep their own interpolators instead of
        // sharing one; both run together on the background.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAni);
        animationSet.addAnimation(scaleUpAni);
        mBGView.startAnimation(animationSet);
    }

    /**
     * Unselecting only changes the style and plays no animation.
     */
    private void setUnSelect() {
        mBGView.setBackgroundResource(R.drawable.category_name_border_black);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.category_name_unselected_color));

        mTextView.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * The flash lasts about 200 ms in total. The overlay is made visible and fades in over 100 ms,
     * and the end of that fade starts a 100 ms fade-out that hides it with GONE.
     */
    public void startWhiteFillAnimation() {
        Animation tapFadeIn = new AlphaAnimation(0.0f,1.0f);
        tapFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mWhiteFillView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation tapFadeOut = new AlphaAnimation(1.0f, 0.0f);
                tapFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mWhiteFillView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tapFadeOut.setDuration(100);
                mWhiteFillView.startAnimation(tapFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tapFadeIn.setDuration(100);
        mWhiteFillView.startAnimation(tapFadeIn);
    }

}
