/*
 * Animates a view's width, height and four margins by linear interpolation between starting values
 * and target values. The constructor records the current values from the view's MarginLayoutParams
 * and copies them as targets, so any parameter never passed to toValue stays where it was. toValue
 * replaces one target and returns the same instance for chaining, so targets must be set before
 * the animation starts. On each frame applyTransformation computes all six values from the
 * interpolated time, writes them into the shared layout params object and requests a new layout.
 */
package com.samsung.android.gearoplugin.activity.setting.circle;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;

public class ResizeAnimation extends Animation {
    View view;
    ArrayList<Integer> srcList;
    ArrayList<Integer> dstList;
    ViewGroup.MarginLayoutParams lp;

    public enum PARAMS {WIDTH, HEIGHT, MARGIN_START, MARGIN_TOP, MARGIN_END, MARGIN_BOTTOM}

    public ResizeAnimation(View v) {
        view = v;
        srcList = new ArrayList<>();
        dstList = new ArrayList<>();
        // The view's layout params must already exist and be MarginLayoutParams; otherwise the
        // cast fails and the constructor throws.
        lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        // Enum ordinals serve as list indexes, and the adds run in enum order, so each add appends
        // at the index its ordinal names.
        srcList.add(PARAMS.WIDTH.ordinal(), lp.width);
        srcList.add(PARAMS.HEIGHT.ordinal(), lp.height);
        srcList.add(PARAMS.MARGIN_START.ordinal(), lp.getMarginStart());
        srcList.add(PARAMS.MARGIN_TOP.ordinal(), lp.topMargin);
        srcList.add(PARAMS.MARGIN_END.ordinal(), lp.getMarginEnd());
        srcList.add(PARAMS.MARGIN_BOTTOM.ordinal(), lp.bottomMargin);

        dstList.addAll(srcList);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        int marginStart = getCurrentAnimValue(PARAMS.MARGIN_START, interpolatedTime);
        int marginTop = getCurrentAnimValue(PARAMS.MARGIN_TOP, interpolatedTime);
        int marginEnd = getCurrentAnimValue(PARAMS.MARGIN_END, interpolatedTime);
        int marginBottom = getCurrentAnimValue(PARAMS.MARGIN_BOTTOM, interpolatedTime);

        lp.width = getCurrentAnimValue(PARAMS.WIDTH, interpolatedTime);
        lp.height = getCurrentAnimValue(PARAMS.HEIGHT, interpolatedTime);

        lp.setMargins(marginStart, marginTop, marginEnd, marginBottom);

        // The same params object is written back on every frame, so the view always holds the
        // latest interpolated values.
        view.setLayoutParams(lp);
        view.requestLayout();

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    public ResizeAnimation toValue(PARAMS params, int value) {
        dstList.set(params.ordinal(), value);
        return this;
    }

    private int getCurrentAnimValue(PARAMS params, float interpolatedTime) {
        // The int cast truncates toward zero: from 100 to 300 at time 0.25 gives 100 + 200 * 0.25
        // = 150, and at 0.999 gives 299.8, which becomes 299.
        return (int) (srcList.get(params.ordinal()) + (dstList.get(params.ordinal()) - srcList.get(params.ordinal())) * interpolatedTime);
    }

}
