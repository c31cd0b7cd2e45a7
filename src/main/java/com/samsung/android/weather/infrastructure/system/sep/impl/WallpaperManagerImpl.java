/*
 * Finds the font color the platform suggests for one area of the lock screen wallpaper, using
 * reflection helpers built on AbstractBaseReflection. getFontColor asks WallpaperManager for the
 * lock-screen wallpaper colors, picks the entry for the requested area, and reads that entry's
 * font color. Each helper names the platform class it targets and reads its static int constants
 * by name, passing a numeric fallback. The result is 0 when no Context is given.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.app.WallpaperManager;
import android.content.Context;

import com.samsung.android.weather.infrastructure.system.lib.AbstractBaseReflection;
import com.samsung.android.weather.infrastructure.system.libinterface.IWallpaperManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WallpaperManagerImpl implements IWallpaperManager {

    @Override
    public int getFontColor(Context context, @AreaType int areaType) {
        if (context != null) {
            WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
            // New helpers are created on every call rather than obtained through getInstance.
            RefWallpaperManager fwm = new RefWallpaperManager();
            // FLAG_LOCK selects the lock screen's colors rather than the home screen's, and the
            // result is an untyped colors object.
            Object colors = fwm.semGetWallpaperColors(wallpaperManager, fwm.FLAG_LOCK);
            RefSemWallpaperColors frc = new RefSemWallpaperColors();
            Object item = null;
            // Unknown area types fall back to the top body area
            switch (areaType) {
                case AreaType.TOP:
                    item = frc.get(colors, frc.LOCKSCREEN_BODY_TOP);
                    break;
                case AreaType.BACKGROUND:
                    item = frc.get(colors, frc.LOCKSCREEN_BACKGROUND);
                    break;
                case AreaType.BOTTOM:
                    item = frc.get(colors, frc.LOCKSCREEN_BODY_BOTTOM);
                    break;
                default:
                    item = frc.get(colors, frc.LOCKSCREEN_BODY_TOP);
                    break;
            }

            RefSemWallpaperColorsItem frci = new RefSemWallpaperColorsItem();
            // The reflected result passes through checkInt before it is returned.
            return frci.getFontColor(item);
        }
        return 0;
    }

    @Override
    public String getServiceName() {
        return "wallpaper_manager";
    }

    /**
     * Reflection wrapper over WallpaperManager that exposes the FLAG_LOCK constant and the
     * semGetWallpaperColors instance method.
     */
    public class RefWallpaperManager extends AbstractBaseReflection {
        public int FLAG_LOCK;

        /**
         * The cache is per object, not per class, so getInstance returns the same helper only when
         * called on the same wrapper.
         */
        private RefWallpaperManager sInstance;

        @Override
        protected void loadStaticFields() {
            // Reads FLAG_LOCK by name, with 2 passed as the fallback.
            FLAG_LOCK = getIntStaticValue("FLAG_LOCK", 2);
        }

        @Override
        protected String getBaseClassName() {
            return "android.app.WallpaperManager";
        }

        public RefWallpaperManager getInstance() {
            if (sInstance == null) {
                sInstance = new RefWallpaperManager();
            }
            return sInstance;
        }

        /**
         * Calls semGetWallpaperColors(int) on the given WallpaperManager, and the result is what
         * RefSemWallpaperColors.get expects.
         */
        public Object semGetWallpaperColors(Object instances, int which) {
            return invokeNormalMethod(instances, "semGetWallpaperColors", new Class[]{int.class},
                    new Object[]{which});
        }
    }

    /**
     * Reflection wrapper over the wallpaper colors class, holding the three area constants that
     * getFontColor maps AreaType values onto.
     */
    public class RefSemWallpaperColors extends AbstractBaseReflection {
        public int LOCKSCREEN_BODY_TOP;
        public int LOCKSCREEN_BACKGROUND;
        public int LOCKSCREEN_BODY_BOTTOM;

        private RefSemWallpaperColors sInstance;

        @Override
        protected void loadStaticFields() {
            // Each area constant is read by name, with its numeric fallback as the second
            // argument.
            LOCKSCREEN_BODY_TOP = getIntStaticValue("LOCKSCREEN_BODY_TOP", 64);
            LOCKSCREEN_BACKGROUND = getIntStaticValue("LOCKSCREEN_BACKGROUND", 512);
            LOCKSCREEN_BODY_BOTTOM = getIntStaticValue("LOCKSCREEN_BODY_BOTTOM", 128);
        }

        @Override
        protected String getBaseClassName() {
            return "android.app.SemWallpaperColors";
        }

        public RefSemWallpaperColors getInstance() {
            if (sInstance == null) {
                sInstance = new RefSemWallpaperColors();
            }
            return sInstance;
        }

        /**
         * Calls get(int) on the colors object to fetch the item for one area.
         */
        public Object get(Object instances, int location) {
            return invokeNormalMethod(instances, "get", new Class[] {int.class},
                    new Object[] {location});
        }
    }

    public class RefSemWallpaperColorsItem extends AbstractBaseReflection {
        private RefSemWallpaperColorsItem sInstance;

        @Override
        protected String getBaseClassName() {
            // The dollar sign is the binary-name form of the nested class Item.
            return "android.app.SemWallpaperColors$Item";
        }

        public RefSemWallpaperColorsItem getInstance() {
            if (sInstance == null) {
                sInstance = new RefSemWallpaperColorsItem();
            }
            return sInstance;
        }

        public int getFontColor(Object instances) {
            // Calls the item's getFontColor and converts the result to an int through checkInt.
            return checkInt(invokeNormalMethod(instances, "getFontColor"));
        }
    }

    /**
     * Source retention only, so this annotation documents which ints getFontColor accepts. Its
     * values 1 to 3 are this interface's own and are mapped onto the platform constants in the
     * switch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AreaType {
        int TOP = 1;
        int BACKGROUND = 2;
        int BOTTOM = 3;
    }
}
