/*
 * Names the SQLite database file, its single table, its version and the column names. Factory
 * methods each return a new array of column names for one query projection. Every array starts
 * with PRIMARY_NUMBER, so column 0 of a cursor built from any of them is the primary key, the
 * index CURSOR_PRIMARY_ID names. DbHelper builds its table from these names.
 */
package com.samsung.android.hostmanager.watchface.model.database;

public class DbConstants {
    /* database table */
    public static final String DB_TABLE_WATCHFACE = "TABLE_WATCHFACE";

    /* database information */
    public static final String DB_NAME = "WF.db";
    /**
     * DbHelper hands this to SQLiteOpenHelper; changing it triggers onUpgrade, which drops the
     * table and every stored row.
     */
    public static final int    DB_VERSION = 4;

    /* cursor ID */
    public static final int CURSOR_PRIMARY_ID = 0;

    /* database content values */
    public static final String PRIMARY_NUMBER = "PRIMARY_NUMBER";
    /**
     * The stored column is WATCH_ORDER rather than ORDER, a reserved SQL word, so it can appear
     * unquoted in the CREATE statement.
     */
    public static final String ORDER = "WATCH_ORDER";
    public static final String HIDDEN_ORDER = "WATCH_HIDDEN_ORDER";
    public static final String NAME = "NAME";
    public static final String PACKAGE = "PACKAGE";
    public static final String CLASS = "CLASS";
    public static final String PREVIEW_IMG_FILE_PATH = "PREVIEW_IMG_FILE_PATH";
    public static final String SETTING_FILE_PATH = "SETTING_FILE_PATH";
    public static final String PRELOAD = "PRELOAD";
    public static final String VERSION = "VERSION";
    public static final String SHOWN = "SHOWN";
    public static final String AOD = "AOD";
    public static final String CLOCK_TYPE = "CLOCK_TYPE";
    public static final String PUSH_PRIVILEGE = "PUSH_PRIVILEGE";
    public static final String DOWNLOAD = "DOWNLOAD";
    public static final String CONVERTED_CLOCKTYPE = "CONVERTED_CLOCKTYPE";

    public static final String APP_CATEGORY = "APP_CATEGORY";

    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    public static final String CATEGORY_BG = "CATEGORY_BG";
    public static final String CATEGORY_VERSION = "CATEGORY_VERSION";
    public static final String CATEGORY_COUNT = "CATEGORY_COUNT";
    public static final String CATEGORY_ORDER = "CATEGORY_ORDER";
    public static final String CATEGORY_NAME_RSRC = "CATEGORY_NAME_RSRC";

    /**
     * These three keep the same names and values as the DBMap keys of the same name.
     */
    public static final String RESULT_CLOCK_PREVIEW_INFO = "RESULT_CLOCK_PREVIEW_INFO";
    public static final String RESULT_APP_INFO = "RESULT_APP_INFO";
    public static final String RESULT_ITEM_INFO_LIST = "RESULT_ITEM_INFO_LIST";
    /**
     * The constant's name differs from its column, which is SETTINGS_ITEM_SAMPLER.
     */
    public static final String SETTINGS_SAMPLER = "SETTINGS_ITEM_SAMPLER";
    public static final String EXTRA_INFO = "EXTRA_INFO";

    /**
     * Each call builds a new array, so a caller may change its copy without affecting later calls.
     */
    public static String[] WatchFaceContent(){
        return new String[] {
                PRIMARY_NUMBER,
                NAME,
                PACKAGE,
                CLASS,
                PREVIEW_IMG_FILE_PATH,
                SETTING_FILE_PATH,
                PRELOAD,
                VERSION,
                SHOWN,
                AOD,
                APP_CATEGORY,
                CLOCK_TYPE,
                PUSH_PRIVILEGE
        };
    }

    public static String[] WatchFaceOrderAndHiddenOrderResetContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PACKAGE,
                ORDER,
                HIDDEN_ORDER
        };
    }

    /**
     * Same as WatchFaceHiddenOrderContent except that it reads ORDER instead of HIDDEN_ORDER.
     */
    public static String[] WatchFaceOrderContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PACKAGE,
                ORDER,
                PREVIEW_IMG_FILE_PATH,
                NAME,
                PRELOAD,
        };
    }

    public static String[] WatchFaceHiddenOrderContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PACKAGE,
                HIDDEN_ORDER,
                PREVIEW_IMG_FILE_PATH,
                NAME,
                PRELOAD,
        };
    }

    /**
     * Column positions differ between projections: PACKAGE is index 1 here but index 2 in
     * WatchFaceContent, so cursor indexes must match the projection used.
     */
    public static String[] WatchFaceDuplicationWFContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PACKAGE,
                SHOWN,
                CLOCK_TYPE,
                NAME,
                VERSION,
                AOD,
                APP_CATEGORY,
                PUSH_PRIVILEGE
        };
    }

    public static String[] WatchFaceIdleUpdateContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PACKAGE,
                SHOWN
        };
    }

    /**
     * Adds DOWNLOAD and ORDER, which WatchFaceContent does not select.
     */
    public static String[] WatchFaceExistContent(){
        return new String[] {
                PRIMARY_NUMBER,
                NAME,
                PACKAGE,
                ORDER,
                DOWNLOAD,
        };
    }


    public static String[] WatchFaceCategoryListContent(){
        return new String[] {
                PRIMARY_NUMBER,
                NAME,
                PACKAGE,
                PREVIEW_IMG_FILE_PATH,
                CATEGORY_NAME,
                CATEGORY_TITLE,
                CATEGORY_BG,
                DOWNLOAD,
                CATEGORY_ORDER,
                CATEGORY_NAME_RSRC,
        };
    }

    public static String[] WatchFacePreloadContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PREVIEW_IMG_FILE_PATH,
                DOWNLOAD,
        };
    }

    public static String[] WatchFaceCategoryCheckContent(){
        return new String[] {
                PRIMARY_NUMBER,
                PACKAGE,
                CATEGORY_NAME,
        };
    }



    /**
     * Selects the four BLOB columns plus RESULT_APP_INFO, which the table declares as MEDIUMTEXT.
     */
    public static String[] WatchFaceClockCustomSettingsContent(){
        return new String[] {
                PRIMARY_NUMBER,
                RESULT_APP_INFO,
                RESULT_CLOCK_PREVIEW_INFO,
                RESULT_ITEM_INFO_LIST,
                SETTINGS_SAMPLER,
                EXTRA_INFO,
        };
    }

    /**
     * Returns the same columns, in the same order, as WatchFaceResultItemInfoListContent.
     */
    public static String[] WatchFaceSettingsItemInfoContent(){
        return new String[] {
                PRIMARY_NUMBER,
                RESULT_ITEM_INFO_LIST
        };
    }

    public static String[] WatchFaceSettingsClockPreviewContent(){
        return new String[] {
                PRIMARY_NUMBER,
                RESULT_CLOCK_PREVIEW_INFO
        };
    }
    public static String[] WatchFaceResultItemInfoListContent(){
        return new String[] {
                PRIMARY_NUMBER,
                RESULT_ITEM_INFO_LIST
        };
    }

    /**
     * Combines identity, order, type and visibility columns with all five settings-result columns.
     */
    public static String[] WatchFaceTestMode(){
        return new String[] {
                PRIMARY_NUMBER,
                NAME,
                PACKAGE,
                ORDER,
                CLOCK_TYPE,
                SHOWN,
                RESULT_APP_INFO,
                RESULT_CLOCK_PREVIEW_INFO,
                RESULT_ITEM_INFO_LIST,
                SETTINGS_SAMPLER,
                EXTRA_INFO,
        };
    }
}
