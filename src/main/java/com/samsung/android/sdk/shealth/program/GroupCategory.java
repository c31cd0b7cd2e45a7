/*
 * Holds a program category's id, name and icon, checking each resource against the app's resources
 * when it is set. The constructor fixes the application context and a non-empty id. The resource
 * setters then keep only the resource entry name, not the numeric id, after checking the
 * resource's type.
 */
package com.samsung.android.sdk.shealth.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class GroupCategory {
    Context mContext;
    String mCategoryId;
    String mNameResourceName;
    String mName;
    String mIconResourceName;
    String mIconUrl;

    public GroupCategory(Context context, String id) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("invalid category id.");
        }
        // The application context is kept rather than the caller's context, and its resources must
        // exist because every resource setter reads them.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null || applicationContext.getResources() == null) {
            throw new IllegalArgumentException("context is invalid.");
        }
        mContext = applicationContext;
        mCategoryId = id;
    }

    public void setNameResource(int resourceId) {
        // An unknown id makes getResourceTypeName throw Resources.NotFoundException before the
        // type is compared. For a string resource declared as R.string.walk_title, the entry name
        // "walk_title" is stored.
        if (mContext.getResources().getResourceTypeName(resourceId).equals("string") != true) {
            throw new IllegalArgumentException("invalid resource id");
        }
        mNameResourceName = mContext.getResources().getResourceEntryName(resourceId);
    }

    public void setName(String name) {
        mName = name;
    }

    public void setIconResource(int resourceId) {

        if (mContext.getResources().getResourceTypeName(resourceId).equals("drawable") != true) {
            throw new IllegalArgumentException("invalid resource id");
        }

        // Decoding checks that the drawable really yields a bitmap; a drawable that decodes to
        // null, such as a vector drawable, is rejected.
        Bitmap bmpImage = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        if (bmpImage == null) {
            throw new IllegalArgumentException("invalid resource id");
        }
        mIconResourceName = mContext.getResources().getResourceEntryName(resourceId);
    }

    public void setIconUrl(String iconUrl) {
        // Only null is rejected; an empty string is stored as given.
        if (iconUrl == null) {
            throw new IllegalArgumentException("invalid Bitmap");
        }

        mIconUrl = iconUrl;
    }
}
