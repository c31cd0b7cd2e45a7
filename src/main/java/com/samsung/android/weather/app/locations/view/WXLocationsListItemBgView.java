/*
 * Builds rounded, state-aware ripple backgrounds for location list items. The constructor resolves
 * the corner radius, stroke, colors and ripple tint once. getView then assembles a fresh drawable
 * stack on each call: a solid rounded base, a state-list fill with an optional outline on top, and
 * a ripple clipped by a rounded mask. Because each call creates new drawables, items do not share
 * drawable state.
 */
package com.samsung.android.weather.app.locations.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.infrastructure.system.lib.WXBuildInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXDesktopInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXFloatingFeatureInterface;

public class WXLocationsListItemBgView {
    private float mRadius;
    private int strokeWidth;
    private int bgBaseColor;
    private int maskColor;
    protected int strokeColor;

    private ColorStateList bgColorStateList;
    private ColorStateList rippleColor;

    public WXLocationsListItemBgView(Context context) {
        // Converts the platform corner radius from dp to pixels; for example, 26 dp at density 3.0
        // gives 78 px. A result of 0 or less falls back to the default dimension.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , WXFloatingFeatureInterface.get().getRoundedCornerRadius()
                , context.getResources().getDisplayMetrics());
        float defaultRadius = context.getResources().getDimensionPixelSize(R.dimen.locations_item_rounded_corner_radius_default);
        mRadius = radius <= 0 ? defaultRadius : radius;

        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.locations_item_outline_stroke);
        strokeColor = ContextCompat.getColor(context, R.color.col_locations_round_stroke);

        bgBaseColor = ContextCompat.getColor(context, R.color.col_common_contents_bg_color);
        bgColorStateList = ContextCompat.getColorStateList(context, R.color.wx_locations_list_item_bg);

        maskColor = ContextCompat.getColor(context, R.color.col_FFFFFF);

        // Looks up colorControlHighlight from the context with no style, falling back to a bundled
        // color. The finally block recycles the array even if getColor throws.
        TypedArray a = context.obtainStyledAttributes(null, new int[]{R.attr.colorControlHighlight});
        int baseColor;
        try {
            baseColor = a.getColor(0, ContextCompat.getColor(context, R.color.wx_color_control_highlight));
        } finally {
            a.recycle();
        }
        rippleColor = ColorStateList.valueOf(baseColor);
    }

    public Drawable getView(Context context) {
        // RoundRectShape takes eight values, an x and y radius for each of the four corners, so
        // all corners share mRadius.
        ShapeDrawable baseShape = new ShapeDrawable(new RoundRectShape(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius}, null, null));
        baseShape.getPaint().setColor(bgBaseColor);

        GradientDrawable baseBg = new GradientDrawable();
        baseBg.setColor(bgColorStateList);
        // The outline stroke is applied only outside desktop mode; in desktop mode the fill has no
        // border.
        if (!WXDesktopInterface.get().isDesktopMode(context, WXFloatingFeatureInterface.get(), WXBuildInterface.get())) {
            baseBg.setStroke(strokeWidth, strokeColor);
        }
        baseBg.setCornerRadius(mRadius);

        // The solid base layer sits under the state-list layer, so any transparency in the state
        // colors shows the base color rather than what lies behind the item.
        LayerDrawable drawableCtg = new LayerDrawable(new Drawable[]{baseShape, baseBg});

        ShapeDrawable maskShape = new ShapeDrawable(new RoundRectShape(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius}, null, null));
        maskShape.getPaint().setColor(maskColor);

        // The mask confines the ripple to the rounded shape; RippleDrawable uses only the mask's
        // alpha, not its color.
        return new RippleDrawable(rippleColor, drawableCtg, maskShape);
    }
}
