/*
 * Binds one app row of a notification settings list. setContents reads an AppData and fills an
 * AppContents value with the highlighted title, the joined description, the switch state and the
 * enabled and clickable flags, then showContents pushes that value into the views, and the icon is
 * set last. The title colors each match of the search keywords. The description joins a category
 * text (relative time or a per-day or per-week count) with strings chosen by the block reason. The
 * row's accessibility text is rebuilt from the texts and the switch state after both have been
 * applied.
 */
package com.samsung.android.gearoplugin.activity.notification.common.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationCustomDrawable;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationIconUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationTextUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.ViewBlockReason;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.notification.util.structure.FrequentAppData;
import com.samsung.android.gearoplugin.activity.notification.util.structure.RecentAppData;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The view references are looked up once in the constructor and reused on every bind, so each bind
 * resets every view it touches (text, visibility, image, filter) in both branches, not only in the
 * branch that sets a value.
 */
public class AppListViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "AppListViewHolder";

    Context context;

    protected RelativeLayout container;
    TextView titleTextView;
    TextView descriptionTextView;
    private View switchDivider;
    CustomSwitch appSwitch;
    private ImageView iconImageView;

    /**
     * An icon is wrapped and bounded to these sizes only when both its intrinsic width and height
     * are larger than them.
     */
    private int maxIconImageWidth = 200;
    private int maxIconImageHeight = 200;

    public AppListViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        // The background color is applied once when the holder is created, not on each bind.
        container = itemView.findViewById(R.id.list_item);
        container.setBackgroundColor(context.getResources()
                .getColor(R.color.daynight_dark_theme_list_item_color));
        iconImageView = itemView.findViewById(R.id.icon);
        titleTextView = itemView.findViewById(R.id.firstLine);
        switchDivider = itemView.findViewById(R.id.switch_divider);
        appSwitch = itemView.findViewById(R.id.appSwitch);
        descriptionTextView = itemView.findViewById(R.id.subtext);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public CustomSwitch getAppSwitch() {
        return appSwitch;
    }

    /**
     * The one ViewBlockReason for the row drives three flags: enabled, clickable and whether the
     * switch is shown. The icon is set after showContents and does not affect the accessibility
     * text built there.
     */
    public void setContents(AppData data) {
        final NotificationApp app = data.getApp().getAppData();
        AppContents contents = new AppContents();
        ViewBlockReason reason = data.getViewEnabled(context);

        contents.isViewEnabled = ViewBlockReason.isViewEnabled(reason);
        contents.isViewClickable = ViewBlockReason.isViewClickable(reason);
        contents.isShowSwitch = ViewBlockReason.isShowSwitch(reason);
        contents.hasSecondPage = data.hasSecondPage();

        contents.title = getSearchKeywordColorSpan(data);

        contents.description = makeDescriptions(data, reason);

        // Rows that show the app's on/off status take the switch state from the alert settings.
        // Other rows use the mark, which is replaced by getMarkOnGreyOut when the app is greyed
        // out.
        if (data.isNeedShowAppIsOnOffStatus()) {
            contents.isSwitchChecked = data.getAlertSettings().isAppIsOnOff();
        } else {
            contents.isSwitchChecked = data.getMark();
            if (app.getGreyOut()) {
                contents.isSwitchChecked = app.getMarkOnGreyOut();
                NSLog.i(TAG, "setContents: ", "isSwitchChecked: " + contents.isSwitchChecked);
            }
        }

        showContents(contents);

        // Watch apps get a bitmap looked up from the watch package. Other apps get a drawable, and
        // the default-icon fallback is allowed only when the app has no multi-user packages.
        if (data.isWatchApp()) {
            setWatchAppIconDrawable(app);
        } else {
            setIconDrawable(app, !data.hasMultiUserPackages());
        }
    }

    /**
     * Splits the search keyword on spaces and colors every match of each token in the label.
     * searchKeywordLength tracks how far into the label the scan has gone, because matching runs
     * on the label text that is left after the last match. For example, label "Foo Bar" and token
     * "o" first match at 1 and give span [1,2). The rest is "o Bar", where a match at 0 maps to
     * 2+0 and gives span [2,3). The rest is then " Bar", which has no "o".
     */
    private SpannableString getSearchKeywordColorSpan(AppData data) {
        int END_COUNT = 200;
        int searchKeywordLength = 0;
        String label = data.getLabel();
        SpannableString titleString = new SpannableString(label);

        StringTokenizer st = new StringTokenizer(data.getSearchKeyword(), " ");
        String keyword;

        ForegroundColorSpan[] spans = titleString.getSpans(0, titleString.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            titleString.removeSpan(span);
        }

        while (st.hasMoreTokens()) {
            keyword = st.nextToken();
            String labelWithoutAccent = label;
            do {
                try {
                    // When the helper returns characters, they replace the token for matching. If
                    // it throws, the error is logged and the token is used unchanged.
                    char[] tmpChar = NotificationTextUtil.getPrefixCharForSpan(
                            titleTextView.getPaint(), labelWithoutAccent, keyword.toCharArray());
                    if (tmpChar != null) {
                        keyword = new String(tmpChar);
                    }
                } catch (Exception e) {
                    NSLog.e(TAG, "getSearchKeywordColorSpan", e.getMessage());
                }

                String labelToLowerCase = labelWithoutAccent.toLowerCase();
                int keywordStartOffset;
                // The search ignores case only when lowercasing keeps the label's length, so that
                // an index found in the lowercase copy still points at the same character in the
                // label. Otherwise an exact-case search is used.
                if (labelWithoutAccent.length() == labelToLowerCase.length()) {
                    keywordStartOffset = labelToLowerCase.indexOf(keyword.toLowerCase());
                } else {
                    keywordStartOffset = labelWithoutAccent.indexOf(keyword);
                }
                int keywordEndOffset = keywordStartOffset + keyword.length();
                int colorSpanOffset;
                // A start offset of -1 means no further match, and the loop for this token ends.
                if (keywordStartOffset >= 0) {
                    ForegroundColorSpan colorSpan =
                            new ForegroundColorSpan(context.getResources().getColor(R.color.gm_color_primary));

                    // Adding the consumed length turns the index within the remaining text into an
                    // index within the full label. searchKeywordLength then moves to the end of
                    // this match.
                    colorSpanOffset = searchKeywordLength + keywordStartOffset;
                    searchKeywordLength += keywordEndOffset;
                    titleString.setSpan(colorSpan, colorSpanOffset, searchKeywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    labelWithoutAccent = labelWithoutAccent.substring(keywordEndOffset);
                } else {
                    break;
                }
            } while (labelWithoutAccent.toLowerCase().contains(keyword.toLowerCase()) && searchKeywordLength < END_COUNT);
        }
        return titleString;
    }

    /**
     * Collects up to four parts in a fixed order: category text, block-reason text, the
     * no-notifications-selected note, then the installed-on-gear note. They are joined with ", ",
     * so parts "A" and "B" give "A, B". An empty list gives "", which showContents hides.
     */
    private String makeDescriptions(AppData data, ViewBlockReason reason) {
        ArrayList<String> descriptions = new ArrayList<>();
        String category = makeAppCategoryDescription(context, data);

        if (!TextUtils.isEmpty(category)) {
            descriptions.add(category);
        }

        switch (reason) {
            case NUMBER_SYNC_ENABLED:
                descriptions.add(context.getString(R.string.using_number_sync));
                break;
            case BLOCKED_ON_PHONE:
                descriptions.add(context.getString(R.string.blocked_on_phone));
                break;
            default:
                // do nothing
        }

        // Only rows with multi-user packages whose mark is off get this note.
        if (data.hasMultiUserPackages() && !data.getMark()) {
            descriptions.add(context.getString(R.string.no_notifications_selected));
        }

        if (data.isWatchApp()) {
            descriptions.add(context.getString(R.string.installed_on_gear));
        }

        StringBuilder resultDescriptions = new StringBuilder();
        if (descriptions.size() > 0) {
            for (int i = 0; i < descriptions.size(); i++) {
                if (i == 0) {
                    resultDescriptions.append(descriptions.get(i));
                } else {
                    resultDescriptions.append(", ");
                    resultDescriptions.append(descriptions.get(i));
                }
            }
        }
        return resultDescriptions.toString();
    }

    /**
     * The casts depend on RECENT rows being RecentAppData and FREQUENT rows being FrequentAppData.
     * Any other category returns "".
     */
    private String makeAppCategoryDescription(Context context, AppData data) {
        String result = "";
        switch (data.getAppCategory()) {
            case RECENT: {
                RecentAppData appData = (RecentAppData) data;
                long from = appData.getTimeStamp();
                long to = System.currentTimeMillis();

                String justNow = context.getString(R.string.just_now);
                // Less than 6000 ms since the timestamp shows the just-now string. Otherwise the
                // relative time is shown, rounded to seconds at the finest. For example, 10,000 ms
                // ago gives a relative seconds string.
                result = (to - from >= 6000L)
                        ? DateUtils.getRelativeTimeSpanString(from, to, 1000L).toString() : justNow;
                break;
            }
            case FREQUENT: {
                FrequentAppData appData = (FrequentAppData) data;
                int receivedCount = appData.getReceivedCount();
                int communicationDensity = NotificationUtil.calculateDailyAverageCountPerWeek(receivedCount);

                // A positive daily average shows the per-day string. If the average rounds to 0
                // but some notifications were received, the raw count is shown per week. A count
                // of 0 leaves the text empty.
                if (communicationDensity > 0) {
                    result = context.getResources().getString(R.string.notification_per_day, communicationDensity);
                } else if (receivedCount > 0) {
                    result = context.getResources().getString(R.string.notification_per_week, receivedCount);
                }
                break;
            }
            // default: do nothing
        }
        return result;
    }

    private void showContents(AppContents contents) {
        titleTextView.setText(contents.title);

        // View-start alignment is applied only for right-to-left layouts.
        if (HostManagerUtils.isRTL(context)) {
            titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }

        if (!TextUtils.isEmpty(contents.description)){
            descriptionTextView.setText(contents.description);
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, because setContentDescription reads it back
            // from the view, and stale text from a recycled row would leak into it.
            descriptionTextView.setText("");
            descriptionTextView.setVisibility(View.GONE);
        }

        // The switch takes focus, clicks and accessibility only when it is shown and the row also
        // has a second page. Otherwise it is display-only, and its on/off state is spoken through
        // the container's content description.
        boolean showSubPageIndicatorView = contents.isShowSwitch && contents.hasSecondPage;

        switchDivider.setVisibility(showSubPageIndicatorView ? View.VISIBLE : View.GONE);

        appSwitch.setVisibility(contents.isShowSwitch ? View.VISIBLE : View.GONE);
        appSwitch.setChecked(contents.isSwitchChecked);
        appSwitch.setFocusable(showSubPageIndicatorView);
        appSwitch.setClickable(showSubPageIndicatorView);
        // Skips the toggle animation, so a recycled row does not animate from the previous app's
        // switch state.
        appSwitch.jumpDrawablesToCurrentState();
        appSwitch.setImportantForAccessibility(!showSubPageIndicatorView ?
                View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Must run after the texts and the switch state are set, since it reads them from the
        // views.
        setContentDescription();

        setViewEnable(contents);
    }

    /**
     * Icon, title and switch follow the enabled flag, while the row container follows the separate
     * clickable flag.
     */
    private void setViewEnable(AppContents contents) {
        setIconImageEnabled(contents.isViewEnabled);
        setTitleTextEnabled(contents.isViewEnabled);
        appSwitch.setEnabled(contents.isViewEnabled);
        container.setEnabled(contents.isViewClickable);
    }

    /**
     * For example, title "Mail", subtext "Just now" and a visible, checked switch give "Mail, Just
     * now, " followed by the on text. A hidden switch adds nothing.
     */
    private void setContentDescription() {
        String descriptions;
        String titleContentDescription = NotificationUtil.emptyIfNull(titleTextView.getText().toString());
        String subTextContentDescription = NotificationUtil.emptyIfNull(descriptionTextView.getText().toString());

        if (!subTextContentDescription.isEmpty()) {
            descriptions = titleContentDescription + ", " + subTextContentDescription;
        } else {
            descriptions = titleContentDescription;
        }

        if (appSwitch != null && appSwitch.getVisibility() == View.VISIBLE) {
            String offText = context.getResources().getString(R.string.off_text);
            descriptions += ", " +
                    (appSwitch.isChecked() ? context.getResources().getString(R.string.on_text) : offText);
        }
        container.setContentDescription(descriptions);
    }

    /**
     * Saturation 0 turns the icon grey and 1 restores full color. The filter is set on every bind,
     * so recycled rows do not keep a grey icon.
     */
    void setIconImageEnabled(boolean enable) {
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(enable ? 1 : 0);
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        iconImageView.setColorFilter(filter);
    }

    /**
     * Disabled titles are drawn at half opacity.
     */
    void setTitleTextEnabled(boolean isViewEnabled) {
        titleTextView.setAlpha(isViewEnabled ? 1f : 0.5f);
    }

    /**
     * A missing bitmap clears the image rather than leaving the previous row's icon.
     */
    void setWatchAppIconDrawable(NotificationApp app) {
        Bitmap iconBitmap = NotificationIconUtil.getBitmapByWatchAppPackageName(context, app);
        if (iconBitmap != null) {
            iconImageView.setImageBitmap(iconBitmap);
        } else {
            iconImageView.setImageDrawable(null);
        }
    }

    void setIconDrawable(NotificationApp app, boolean isWorkingDefaultIcon) {
        Drawable icon;
        // Virtual apps resolve their icon through the real package name, and the "call" package
        // uses a dedicated call icon for the user.
        String packageName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();

        if(packageName.equals("call")) {
            icon = NotificationIconUtil.getCallAppIconDrawable(context, app.getUserId());
        } else {
            icon = NotificationIconUtil.getIconDrawableByPackage(
                    context, packageName, app.getUserId(), isWorkingDefaultIcon);
        }

        // If no icon is found, the image is cleared, so a recycled row does not keep an icon that
        // belongs to another app.
        if (icon != null) {
            // Both sides must exceed the limit. A 300x150 icon, for example, is shown unwrapped at
            // its own size.
            if (icon.getIntrinsicHeight() > maxIconImageHeight &&
                    icon.getIntrinsicWidth() > maxIconImageWidth) {
                NotificationCustomDrawable customDrawable = new NotificationCustomDrawable(icon);
                customDrawable.setBounds(0,0, maxIconImageWidth, maxIconImageHeight);
                iconImageView.setImageDrawable(customDrawable);
            } else {
                iconImageView.setImageDrawable(icon);
            }
        } else {
            iconImageView.setImageDrawable(null);
        }
    }

    /**
     * Values computed by setContents for one bind and read once by showContents and setViewEnable.
     */
    private class AppContents {
        SpannableString title;
        String description;
        boolean isViewEnabled;
        boolean isViewClickable;
        boolean isShowSwitch;
        boolean hasSecondPage;
        boolean isSwitchChecked;
    }
}
