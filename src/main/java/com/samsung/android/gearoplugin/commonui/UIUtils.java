/*
 * Sizes views from the current screen configuration and measures list content. The setProperWidth*
 * methods read the screen width in dp, pick a fraction for its width band, convert the width to
 * pixels and pass both to setWidthPercentage, which writes the result into the view's layout
 * params. The two ListView helpers add up measured row heights plus divider gaps and set that as
 * the list's fixed height. compareSamsungUIConceptVersion compares a system property against a
 * caller-supplied version and reports the result with the PLATFORM_UI_VER_* codes.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.util.Log;

public class UIUtils {
    /**
     * Result codes of compareSamsungUIConceptVersion: HIGH, LOW and SAME tell whether the device
     * version is above, below or equal to the app's, and INVALID means it could not be read or
     * parsed.
     */
    public static int PLATFORM_UI_VER_HIGH = 1;
    public static int PLATFORM_UI_VER_INVALID = -2;
    public static int PLATFORM_UI_VER_LOW = -1;
    public static int PLATFORM_UI_VER_SAME = 0;
    private static final String TAG;

    static {
        TAG = "UIUtils";
    }

    // Replaces the drawable's RGB with the given color while keeping its alpha
    public static void setColorFilter(int resColor, Drawable drawable) {
        if (drawable != null) {
            // Integer division happens before the float cast, so each offset is a whole number;
            // for example 0xFF0000 gives 16711680 / 65535 = 255. The matrix's first four columns
            // are zero, so these fifth-column offsets become the output channels and the alpha row
            // passes the source alpha through.
            float r = (float) ((16711680 & resColor) / 65535);
            float g = (float) ((65280 & resColor) / 255);
            float b = (float) (resColor & 255);
            drawable.setColorFilter(new ColorMatrixColorFilter(new float[]{0.0f, 0.0f, 0.0f, 0.0f, r, 0.0f, 0.0f, 0.0f, 0.0f, g, 0.0f, 0.0f, 0.0f, 0.0f, b, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        }
    }

    public static boolean setListViewHeightBasedOnItems(ListView listView, int noOfItemsToDisplay) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return false;
        }
        int height = 0;
        // Only the first noOfItemsToDisplay rows count. With 5 rows and a limit of 3, three rows
        // and two divider gaps are summed; a limit of zero or less gives a height of 0.
        int noOfItems = Math.min(listAdapter.getCount(), noOfItemsToDisplay);
        for (int i = 0; i < noOfItems; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Both specs are 0 (UNSPECIFIED), so each row reports its natural size.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        int heightWithDividers = height + (listView.getDividerHeight() * Math.max(noOfItems - 1, 0));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = heightWithDividers;
        listView.setLayoutParams(params);
        listView.requestLayout();
        return true;
    }

    public static int convertDpToPx(Context context, int dp) {
        // Unit 1 is dip. The float result is truncated, not rounded.
        int px = (int) TypedValue.applyDimension(1, (float) dp, context.getResources().getDisplayMetrics());
        StringBuilder sb = new StringBuilder();
        sb.append("convertDpToPx() dp:");
        sb.append(dp);
        sb.append(" px:");
        sb.append(px);
        Log.d(TAG, sb.toString());
        return px;
    }

    public static int convertPxToDp(Context context, int px) {
        // densityDpi / 160 is the dp scale, and adding 0.5 rounds to nearest: 300 px at 480 dpi is
        // 300 / 3 = 100 dp.
        return (int) ((((float) px) / (context.getResources().getDisplayMetrics().densityDpi / 160.0f)) + 0.5f);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int i = 0;
        if (listAdapter == null) {
            return;
        }
        int totalHeight;
        // Integer.MIN_VALUE is the AT_MOST mode bit, so rows are measured no wider than the list's
        // current width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), Integer.MIN_VALUE);
        if (Build.VERSION.SDK_INT <= 18) {
            totalHeight = 0;
            while (i < listAdapter.getCount()) {
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem != null) {
                    // Up to API 18, each row gets explicit layout params from its own current size
                    // before measuring.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(listItem.getWidth(), listItem.getHeight()));
                    listItem.measure(desiredWidth, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                i++;
            }
        } else {
            totalHeight = 0;
            while (i < listAdapter.getCount()) {
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem != null) {
                    // The height spec of 0 (UNSPECIFIED) lets each row pick its own height.
                    listItem.measure(desiredWidth, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                i++;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The gap count uses the full adapter count, including rows for which getView returned
        // null and that were skipped above.
        totalHeight += listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        params.height = totalHeight;
        StringBuilder sb = new StringBuilder();
        sb.append("setListViewHeightBasedOnChildren() calculated height : ");
        sb.append(params.height);
        Log.d(TAG, sb.toString());
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // The platform version is a 4-digit year code followed by a letter version code
    public static int compareSamsungUIConceptVersion(int appVerCodeMajor, String appVerCodeMinor) {
        // An empty or missing property is reported as INVALID before any parsing.
        String deviceVer = SystemProperties.get("ro.build.scafe.version", "");
        if (TextUtils.isEmpty(deviceVer)) {
            return PLATFORM_UI_VER_INVALID;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Samsung Platform UI Version : ");
        sb.append(deviceVer);
        Log.d(TAG, sb.toString());
        try {
            // The first four characters must be digits and at least one more character must
            // follow. A shorter or non-numeric value, or an empty appVerCodeMinor, throws and is
            // caught below as INVALID.
            int platformVerCodeMajor = Integer.parseInt(deviceVer.substring(0, 4));
            String platformVerCodeMinor = deviceVer.substring(4);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("yearCode : ");
            sb2.append(platformVerCodeMajor);
            sb2.append(" verCode : ");
            sb2.append(platformVerCodeMinor);
            Log.d(TAG, sb2.toString());
            if (platformVerCodeMajor < appVerCodeMajor) {
                return PLATFORM_UI_VER_LOW;
            }
            if (platformVerCodeMajor > appVerCodeMajor) {
                return PLATFORM_UI_VER_HIGH;
            }
            // Minor versions compare only their first letter, ignoring case. For example, device
            // "1234a" against (1234, "B") compares 'a' with 'b' and returns LOW.
            char platformVerCodeMinorSimple = platformVerCodeMinor.toLowerCase().charAt(0);
            char appVerCodeMinorSimple = appVerCodeMinor.toLowerCase().charAt(0);
            if (platformVerCodeMinorSimple < appVerCodeMinorSimple) {
                return PLATFORM_UI_VER_LOW;
            }
            if (platformVerCodeMinorSimple > appVerCodeMinorSimple) {
                return PLATFORM_UI_VER_HIGH;
            }
            return PLATFORM_UI_VER_SAME;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "problem happens parsing UI version code");
            return PLATFORM_UI_VER_INVALID;
        }
    }

    public static boolean isDarkMode(Context context) {
        // 48 is the night-mode mask of uiMode and 32 is its "night yes" value.
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            return true;
        }
        return false;
    }

    public static int getWidth(Context context) {
        // The value is in dp, not pixels; callers convert it with convertDpToPx.
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getHeight(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public static void setProperWidth(Context context, View view) {
        int width = getWidth(context);
        StringBuilder sb = new StringBuilder();
        sb.append("setProperWidth width: ");
        sb.append(width);
        android.util.Log.i(TAG, sb.toString());
        // Bands are in dp. For example, 1000 dp at density 2 becomes 2000 px, and 2000 * 0.75 =
        // 1500 px. Between 589 and 959 dp with a height under 411 dp, the view's width is left
        // unchanged.
        if (width >= 1920) {
            setWidthPercentage(view, convertDpToPx(context, width), 0.5d);
        } else if (width >= 960) {
            setWidthPercentage(view, convertDpToPx(context, width), 0.75d);
        } else if (width >= 589) {
            if (getHeight(context) >= 411) {
                setWidthPercentage(view, convertDpToPx(context, width), 0.9d);
            }
        } else {
            setWidthPercentage(view, convertDpToPx(context, width), 1.0d);
        }
    }

    public static void setProperWidthForDeviceBar(Context context, View view) {
        int width = getWidth(context);
        android.util.Log.d(TAG, "setProperWidthForDeviceBar width: " + width);
        // Only on screens at least 589 dp wide and 411 dp tall is the bar set to half the screen
        // width; otherwise its width is left as it is.
        if (width >= 589) {
            if (getHeight(context) >= 411) {
                setWidthPercentage(view, convertDpToPx(context, width), 0.5d);
            }
        }
    }

    public static void setProperWidthForDrawer(Context context, View view) {
        int width = getWidth(context);
        StringBuilder sb = new StringBuilder();
        sb.append("setProperWidthForDrawer width: ");
        sb.append(width);
        android.util.Log.i(TAG, sb.toString());
        // Every band sets a width, so the drawer is always resized. Narrower screens get a larger
        // share of the width.
        if (width >= 1920) {
            setWidthPercentage(view, convertDpToPx(context, width), 0.22d);
        } else if (width >= 960) {
            setWidthPercentage(view, convertDpToPx(context, width), 0.2734d);
        } else if (width >= 600) {
            setWidthPercentage(view, convertDpToPx(context, width), 0.4d);
        } else if (width >= 480) {
            setWidthPercentage(view, convertDpToPx(context, width), 0.5983d);
        } else {
            setWidthPercentage(view, convertDpToPx(context, width), 0.844d);
        }
    }

    public static void setWidthPercentage(View view, int width, double percentage) {
        // The view must already have layout params. The new width is written into them in place
        // and the cast truncates the product.
        view.getLayoutParams().width = (int) (((double) width) * percentage);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).getRecycledViewPool().clear();
        }
    }

    public static int measureWidthMargin(Context context) {
        int percentage = 0;
        int width = context.getResources().getConfiguration().screenWidthDp;
        int height = context.getResources().getConfiguration().screenHeightDp;
        // These bands match setProperWidth, and the result is the margin on each side of the
        // content. For example, 1000 dp at 75% gives (1000 - 750) / 2 = 125 dp, which is then
        // converted to pixels. Screens outside these bands get 0.
        if (width >= 1920) {
            percentage = 50;
        } else if (width >= 960) {
            percentage = 75;
        } else if (width >= 589 && height >= 411) {
            percentage = 90;
        }
        int margin = 0;
        if (percentage > 0) {
            margin = convertDpToPx(context, (width - ((percentage * width) / 100)) / 2);
        }
        return margin;
    }
}
