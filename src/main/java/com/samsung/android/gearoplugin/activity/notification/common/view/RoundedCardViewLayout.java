/*
 * Gives a CardView a fixed look from every constructor: the list item background colour, no
 * elevation and a corner radius of 26 dp converted to pixels.
 */
package com.samsung.android.gearoplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;

public class RoundedCardViewLayout extends CardView {

    public RoundedCardViewLayout(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public RoundedCardViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedCardViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Runs from each constructor, so an override executes before the subclass's own field
     * initialisers and must not depend on them; a subclass replaces this whole setup rather than
     * adding to it.
     */
    protected void initialize(@NonNull Context context) {
        this.setCardBackgroundColor(getResources().getColor(R.color.daynight_dark_theme_list_item_color));
        this.setElevation(0);
        this.setRadius(NotificationUtil.convertDpToPx(context, 26));
    }
}
