package com.samsung.accessory.goproviders.samusictransfer.basics.widget.round;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiConstraintLayout;
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundHelperTest {
    @Test
    public void twoSiblingOutlinesEachFollowTheirOwnView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OneUiConstraintLayout parent = new OneUiConstraintLayout(activity);
        View first = new View(activity);
        View second = new View(activity);
        first.setId(View.generateViewId());
        second.setId(View.generateViewId());
        parent.addView(first);
        parent.addView(second);
        activity.setContentView(parent);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape, "oval")
                .addAttribute(R.attr.outlineWidth, "2px")
                .addAttribute(R.attr.outlineColor, "#ff000000")
                .build();

        new RoundHelper(first, false).init(attrs);
        new RoundHelper(second, false).init(attrs);

        View firstOutline = parent.getChildAt(2);
        assertEquals(first.getId(),
                ((ConstraintLayout.LayoutParams) firstOutline.getLayoutParams()).startToStart);
    }

    @Test
    public void twoOneUiViewsInOneLayoutEachKeepTheirOutline() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape, "oval")
                .addAttribute(R.attr.outlineWidth, "2px")
                .addAttribute(R.attr.outlineColor, "#ff000000")
                .build();
        OneUiConstraintLayout parent = new OneUiConstraintLayout(activity);
        View first = new OneUiImageView(activity, attrs);
        View second = new OneUiImageView(activity, attrs);
        first.setId(View.generateViewId());
        second.setId(View.generateViewId());
        parent.addView(first);
        parent.addView(second);

        activity.setContentView(parent);

        View firstOutline = parent.getChildAt(2);
        assertEquals(first.getId(),
                ((ConstraintLayout.LayoutParams) firstOutline.getLayoutParams()).startToStart);
    }
}
