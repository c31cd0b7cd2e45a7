/*
 * Binds one row of a notification-app list: the constructor looks up the row's views once, and
 * setContents fills them from a NotificationAppData entry. Each bind does four things in turn. It
 * picks a background and divider from the row's position in its sub-list, and sets the label and
 * switch state. It loads the icon by one of two paths, depending on whether the app is a watch
 * app. It then applies or removes the gray-out look. Every visual property set in one branch is
 * also set in the other, so a recycled holder keeps nothing from the row it showed before.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationIconUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.structure.NotificationAppData;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.hostmanager.aidl.NotificationApp;

public class ListViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private RelativeLayout container;
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private CustomSwitch appSwitch;
    private View divider;

    /**
     * The views are found once here and kept in fields, so later binds do not search the view
     * hierarchy again. The context is kept for loading drawables and for package lookups.
     */
    public ListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        this.container = (RelativeLayout) itemView.findViewById(R.id.list_item);
        this.iconImageView = (ImageView) itemView.findViewById(R.id.icon);
        this.titleTextView = (TextView) itemView.findViewById(R.id.firstLine);
        this.descriptionTextView = (TextView) itemView.findViewById(R.id.subtext);
        this.appSwitch = (CustomSwitch) itemView.findViewById(R.id.appSwitch);
        this.divider = itemView.findViewById(R.id.list_divider);
    }

    public RelativeLayout getContainer() {
        return this.container;
    }

    public CustomSwitch getAppSwitch() {
        return this.appSwitch;
    }

    public void setContents(NotificationAppData data) {
        NotificationApp app = data.getApp();

        // The background and divider depend only on the row's index and on the size of its
        // sub-list. The app's own data does not affect them.
        setDefaultViewSetting(data.getTotalCountInSubList(), data.getIndexInSubList());

        this.titleTextView.setText(app.getLabel());
        this.appSwitch.setChecked(app.getMark());

        String packageName = app.getPackageName();
        // Watch apps keep isGrayOut false, so they are never dimmed. Only other apps use the app's
        // own grey-out flag.
        boolean isGrayOut = false;

        if (!NotificationUtil.isWatchApp(app)) {
            isGrayOut = app.getGreyOut();
            String realPackageName = NotificationUtil.getRealPackageName(this.context, packageName);
            // If the lookup returns null or an empty string, the stored package name is used
            // unchanged for the icon.
            if (!TextUtils.isEmpty(realPackageName)) {
                packageName = realPackageName;
            }
            setIconDrawable(app.getUserId(), packageName);
            this.descriptionTextView.setVisibility(View.GONE);
        } else {
            setWatchAppIconDrawable(app);
            // The description line is shown only for watch apps and is hidden for every other app.
            this.descriptionTextView.setVisibility(View.VISIBLE);
        }
        setViewGrayOut(isGrayOut);
    }

    /**
     * For totalCount 3, index 0 gets the top-rounded background with a divider, index 1 gets the
     * plain background with a divider, and index 2 gets the bottom-rounded background with no
     * divider. Index 0 is tested first, so a single row (totalCount 1) gets the fully rounded
     * shape rather than the bottom one. The last row never shows a divider.
     */
    private void setDefaultViewSetting(int totalCount, int index) {
        if (index == 0) {
            if (totalCount == 1) {
                this.container.setBackground(this.context.getDrawable(R.drawable.rounded_corner_ripple_effect));
                this.divider.setVisibility(View.GONE);
            } else {
                this.container.setBackground(this.context.getDrawable(R.drawable.top_round_corner_ripple_effect));
                this.divider.setVisibility(View.VISIBLE);
            }
        } else if (index == totalCount - 1) {
            this.container.setBackground(this.context.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            this.divider.setVisibility(View.GONE);
        } else {
            this.container.setBackground(this.context.getDrawable(R.drawable.list_ripple_effect));
            this.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries the preloaded drawable first, then a bitmap for that package and user; if both are
     * null the image is cleared, so a recycled row does not keep another app's icon.
     */
    private void setIconDrawable(int userId, String packageName) {
        Drawable iconDrawable = NotificationIconUtil.getDrawablePreloadIcon(this.context, packageName);

        if (iconDrawable != null) {
            this.iconImageView.setImageDrawable(iconDrawable);
        } else {
            Bitmap bitmapIcon = NotificationIconUtil.getBitmapByPackageName(this.context, packageName, userId);
            if (bitmapIcon != null) {
                this.iconImageView.setImageBitmap(bitmapIcon);
            } else {
                this.iconImageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Watch-app icons come only from the bitmap lookup, with no preloaded-drawable step. A null
     * result clears the image.
     */
    private void setWatchAppIconDrawable(NotificationApp app) {
        Bitmap bitmapIcon = NotificationIconUtil.getBitmapByWatchAppPackageName(this.context, app);

        if (bitmapIcon != null) {
            this.iconImageView.setImageBitmap(bitmapIcon);
        } else {
            this.iconImageView.setImageDrawable(null);
        }
    }

    /**
     * Saturation 0 turns the icon grayscale. Saturation 1 is the identity matrix, so installing it
     * restores the original colors. The title is drawn at half opacity, and the switch is disabled
     * so it cannot be toggled while the row is grayed out.
     */
    private void setViewGrayOut(Boolean value) {
        if (value) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);

            this.iconImageView.setColorFilter(cf);

            this.titleTextView.setAlpha(0.5f);

            this.appSwitch.setEnabled(false);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);

            this.iconImageView.setColorFilter(cf);

            this.titleTextView.setAlpha(1.0f);

            this.appSwitch.setEnabled(true);
        }
    }
}
