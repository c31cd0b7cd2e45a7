/*
 * Picks one strategy object when the class loads, based on the platform API level, and routes
 * every color and drawable lookup through it so callers get one static API across releases. On API
 * 23 and up the theme is passed to both lookups, on API 21–22 only to the drawable lookup, and on
 * earlier levels it is ignored. The three strategy classes chain by inheritance, and each one
 * overrides only the method whose newer platform call it adds.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourcesCompat {
    interface ResourcesCompatImpl {
        int getColor(Resources resources, int id, Resources.Theme theme);

        Drawable getDrawable(Resources resources, int id, Resources.Theme theme);
    }

    private static class BaseResourcesCompatImpl implements ResourcesCompatImpl {
        public int getColor(Resources wrapped, int id, Resources.Theme theme) {
            return wrapped.getColor(id);
        }

        public Drawable getDrawable(Resources wrapped, int id, Resources.Theme theme) {
            return wrapped.getDrawable(id);
        }
    }

    private static class LollipopResourcesCompatImpl extends BaseResourcesCompatImpl {
        public Drawable getDrawable(Resources wrapped, int id, Resources.Theme theme) {
            return wrapped.getDrawable(id, theme);
        }
    }

    private static class MarshmallowResourcesCompatImpl extends LollipopResourcesCompatImpl {
        public int getColor(Resources wrapped, int id, Resources.Theme theme) {
            return wrapped.getColor(id, theme);
        }
    }

    private ResourcesCompat() {
    }

    private static ResourcesCompatImpl IMPL;

    static {
        // IMPL is assigned only in this static initializer, so it is set before either public
        // method can run and is not reassigned anywhere in this class.
        if (Build.VERSION.SDK_INT >= 23) {
            IMPL = new ResourcesCompat.MarshmallowResourcesCompatImpl();
        } else if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new ResourcesCompat.LollipopResourcesCompatImpl();
        } else {
            IMPL = new ResourcesCompat.BaseResourcesCompatImpl();
        }
    }

    public static int getColor(Resources resources, int id, Resources.Theme theme) {
        return IMPL.getColor(resources, id, theme);
    }

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
        return IMPL.getDrawable(resources, id, theme);
    }
}
