/*
 * Converts an internal icon number to an index through WXIconConvertMap.MAP and uses that index to
 * pick an animation file or an icon resource. Both lookups fall back to a default when the index
 * yields nothing.
 */
package com.samsung.android.weather.ui.common.content.resource;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.resource.anim.WXAnimation;
import com.samsung.android.weather.ui.common.content.resource.icon.WXIconConvertMap;

import java.util.HashMap;

public class WXIconConverter {
    public int getIconIndex(HashMap<Integer, int[]> map, int iconNum, boolean isDay) {
        int iconIndex;

        try {
            int[] iconIndexList = map.get(iconNum);

            // A number missing from the map gives index 0.
            if(iconIndexList == null) return 0;
            // With two or more entries, night takes the second and day the first; a single entry
            // serves both. Example: {5, 12} gives 5 by day and 12 by night. An empty array throws
            // and yields 0.
            iconIndex = iconIndexList.length > 1 ?
                    iconIndexList.length > 1 && !isDay ? iconIndexList[1] : iconIndexList[0] :
                    iconIndexList[0];
        } catch (IndexOutOfBoundsException err) {
            SLog.d("", "getIconIndex : " + err.toString());
            iconIndex = 0;
        }

        return iconIndex;
    }

    public String getAnimation(Context context, int iconNum, boolean isDay) {
        String file = null;
        int index = 0;

        index = getIconIndex(WXIconConvertMap.MAP, iconNum, isDay);

        try {
            file = WXAnimation.getTable(context).get(index);
            if (!TextUtils.isEmpty(file)) {
                return file;
            }
        } catch (IndexOutOfBoundsException err) {
            SLog.e("", "getIconIndex : " + index + " \n" + err.getLocalizedMessage());
        }
        // Null, empty or out-of-range results all end at this fixed file.
        return "white/Sunny.json";
    }

    public int getIcon(HashMap<Integer, Integer> resMap, int iconNum, boolean isDay) {
        int index = getIconIndex(WXIconConvertMap.MAP, iconNum, isDay);

        try {
            int res = resMap.get(index);
            // A stored 0 counts as no resource and falls through to the entry for index 0.
            if (res != 0) {
                return res;
            }
        } catch (IndexOutOfBoundsException err) {
            SLog.e("", "getIconIndex : " + index + " \n" + err.getLocalizedMessage());
        }
        return resMap.get(0);
    }
}
