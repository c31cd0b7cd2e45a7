/*
 * Groups the locations screen's constants into nested annotation types that serve only as named
 * holders for int and String values. With SOURCE retention, none of these annotations survive
 * compilation, so only the inlined constant values reach the class files.
 */
package com.samsung.android.weather.app.locations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXLocationsConstants {

    /**
     * Boolean aliases: VISIBLE and CHECKED are both true, and GONE and UNCHECKED are both false.
     * They are not Android View visibility values.
     */
    public static final boolean VISIBLE = true;
    public static final boolean GONE = false;
    public static final boolean CHECKED = true;
    public static final boolean UNCHECKED = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationsType {
        int DEFAULT = 1;
        int SELECT = 2;
        int GEAR = 3;
    }

    /**
     * Returned by the adapter's getItemViewType and switched on in onCreateViewHolder;
     * LOCATION_ITEM is also the fallback type there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{
        int LOCATION_ITEM = 1001;
        int CURRENT_LOCATION_HEADER = 1002;
        int SELECT_LOCATION_ITEM = 1003;
        int SUB_HEADER_FAVORITE_LOCATION = 1004;
        int SUB_HEADER_OTHER_LOCATIONS = 1005;
        int SUB_HEADER_LOCATIONS = 1006;
    }

    /**
     * Tags written onto entities by getLocationItem; a tag also feeds getItemId when an entity has
     * no key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListItemTag {
        String FAVORITE_LOCATION = "FAVORITE_LOCATION";
        String LAST_LOCATION = "LAST_LOCATION";
        String CURRENT_LOCATION_HEADER = "CURRENT_LOCATION_HEADER";
        String SUB_HEADER_FAVORITE_LOCATION = "SUB_HEADER_FAVORITE_LOCATION";
        String SUB_HEADER_LOCATIONS = "SUB_HEADER_LOCATIONS";
        String SUB_HEADER_OTHER_LOCATIONS = "SUB_HEADER_OTHER_LOCATIONS";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HeaderStatus {
        int ADD = 0;
        int IDLE = -1;
        int REMOVE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FindCurrentLocation {
        int IDLE = 0;
        int ING = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshStatus{
        int IDLE = 0;
        int ING = 1;
        int END = 2;
        int EXTERNAL_ING = 3;
    }

    /**
     * ON is zero, which is also Java's default int, and updateStatusByActionMode treats every
     * value other than ON as off.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionMode {
        int ON = 0;
        int OFF = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiSelectMode {
        int ON = 0;
        int OFF = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionModeEvent {
        int NONE = -1;
        int CREATE = 1;
        int DESTROY = 2;
        int MENU_DELETE = 3;
        int ALL_SELECT = 4;
        int ALL_UN_SELECT = 5;
        int MENU_SET_FAVORITE = 6;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SaveInstanceKey {
        String ACTION_MODE = "actionMode";
        String SELECT_KEYS = "selectKeys";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionItemStatus {
        int VISIBLE_GONE = 0;
        int VISIBLE_ALL = 1;
        int SET_FAVORITE_DIM = 2;
        int DELETE_ONLY = 3;
        int DELETE_ALL = 4;
    }
}
