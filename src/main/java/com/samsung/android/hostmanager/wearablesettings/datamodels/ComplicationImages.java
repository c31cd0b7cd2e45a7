/*
 * Collects complication graphics data: per-screen image file names, color filters, placement
 * settings and positions, grouped under image-files id strings. Normal images and extract images
 * sit in two separate lists. Every lookup is a linear scan that stops at the first entry whose id
 * matches exactly. The add methods create an entry on first use and merge later screens into it.
 * setScale, setAxis, setType and setAddPostFix only change an entry that already exists, so an id
 * must be added through addComplicationImage before those settings take effect.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.ClockUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplicationImages
{
    private static final String TAG = ComplicationImages.class.getSimpleName();

    public static final String SCREEN_1 = "1";
    public static final String SCREEN_1_2 = "1_2";
    public static final String SCREEN_2 = "2";
    public static final String SCREEN_3 = "3";
    public static final String SCREEN_3_4 = "3_4";
    public static final String SCREEN_4 = "4";

    private String mLocation = null;
    private ArrayList<ComplicationImage> mComplicationImage = new ArrayList<>();
    /**
     * Extract entries are kept apart from mComplicationImage, so an id added through
     * addExtractComplicationImage is invisible to getComplicationImage and to the scale, axis,
     * type and postfix accessors, and the reverse.
     */
    private ArrayList<ComplicationImage> mExtractComplicationImage = new ArrayList<>();
    /**
     * Positions are appended without checking for a repeated screen id, and getComplicationPos
     * returns the first one added.
     */
    private ArrayList<ComplicationPos> mComplicationPos = new ArrayList<>();
    private ComponentImage mComplicationBar = new ComponentImage();
    /**
     * Whole-object offsets set by setLeft and setTop, independent of the per-screen entries in
     * mComplicationPos.
     */
    private int mLeft = 0;
    private int mTop = 0;
    private boolean mExtractState = false;
    private String mExtractPostFix = "";

    public ComplicationImages()
    {

    }

    public void setLocation(String textLocation)
    {
        mLocation = textLocation;
    }

    public String getLocation()
    {
        return mLocation;
    }

    public void setExtract(boolean state, String postfix)
    {
        mExtractState = state;
        mExtractPostFix = postfix;
    }

    public boolean getExtractState()
    {
        return mExtractState;
    }

    public String getExtractPostFix()
    {
        return mExtractPostFix;
    }

    public void setLeft(int left)
    {
        mLeft = left;
    }

    public void setTop(int top)
    {
        mTop = top;
    }

    public int getLeft()
    {
        return mLeft;
    }

    public int getTop()
    {
        return mTop;
    }

    /**
     * Merges by id. If an entry with imageFilesID exists, this screen's file name and color filter
     * are put into its maps, replacing earlier values for that screen. Otherwise a new entry
     * holding only this screen is appended. Adding id A for screens 1 and then 2 gives one entry
     * with two file names.
     */
    public void addComplicationImage(String imageFilesID, String screenId, String complicationImage, String colorFilter)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                complicationImageElement.mImageFileName.put(screenId, complicationImage);
                complicationImageElement.mColorFilter.put(screenId, colorFilter);
                return;
            }
        }
        mComplicationImage.add(new ComplicationImage(imageFilesID, screenId, complicationImage, colorFilter));
    }

    /**
     * Returns null when no entry has the id, and also, through the map lookup, when the entry has
     * no file for this screen; only the first case is logged.
     */
    public String getComplicationImage(String imageFilesID, String screenId)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.getImageFileName(screenId);
            }
        }
        Log.e(TAG, "It is not found the matched complication image.");
        return null;
    }

    /**
     * Names come back in the order their screens were first added, because ImageFiles keeps them
     * in a LinkedHashMap. The result is null for an unknown id.
     */
    public ArrayList<String> getAllComplicationImage(String imageFilesID)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.getAllImageFileName();
            }
        }
        Log.e(TAG, "It is not found the matched all complication image.");
        return null;
    }

    /**
     * Same merge-by-id rule as addComplicationImage, but on the extract list and with no color
     * filter. The three-argument constructor leaves the new entry's color filter map empty.
     */
    public void addExtractComplicationImage(String imageFilesID, String screenId, String extractImage)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mExtractComplicationImage.size(); i++)
        {
            complicationImageElement = mExtractComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                complicationImageElement.mImageFileName.put(screenId, extractImage);
                return;
            }
        }
        mExtractComplicationImage.add(new ComplicationImage(imageFilesID, screenId, extractImage));
    }

    public String getExtractComplicationImage(String imageFilesID, String screenId)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mExtractComplicationImage.size(); i++)
        {
            complicationImageElement = mExtractComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.getImageFileName(screenId);
            }
        }
        Log.e(TAG, "It is not found the matched extract complication image.");
        return null;
    }

    /**
     * For an unknown id this only logs. The extract list is never searched.
     */
    public void setScale(String imageFilesID, double scale)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                complicationImageElement.mScale = scale;
                return;
            }
        }
        Log.e(TAG, "setScale() - complicationId : " + imageFilesID + ", scale : " + scale);
    }

    /**
     * Falls back to 1, the value a new entry starts with, so an unknown id and an unscaled entry
     * look the same to callers.
     */
    public double getScale(String imageFilesID)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.mScale;
            }
        }
        Log.e(TAG, "It is not found scale.");
        return 1;
    }

    public void setAxis(String imageFilesID, int axis)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                complicationImageElement.mAxis = axis;
                return;
            }
        }
        Log.e(TAG, "setAxis() - complicationId : " + imageFilesID + ", axis : " + axis);
    }

    /**
     * Falls back to 0, matching the initial mAxis of a new entry.
     */
    public int getAxis(String imageFilesID)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.mAxis;
            }
        }
        Log.e(TAG, "It is not found axis.");
        return 0;
    }

    public void setType(String imageFilesID, String type)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                complicationImageElement.mType = type;
                return;
            }
        }
        Log.e(TAG, "setType() - complicationId : " + imageFilesID + ", type : " + type);
    }

    /**
     * A new entry's type is an empty string, while an unknown id yields null, so callers can tell
     * the two apart.
     */
    public String getType(String imageFilesID)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.mType;
            }
        }
        Log.e(TAG, "It is not found type.");
        return null;
    }

    /**
     * The flag and the postfix are replaced together on the first entry with this id. Nothing is
     * stored for an unknown id.
     */
    public void setAddPostFix(String imageFilesID, boolean addPostFixState, String addPostFix)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                complicationImageElement.mAddPostFixState = addPostFixState;
                complicationImageElement.mAddPostFix = addPostFix;
                return;
            }
        }
        Log.e(TAG, "setAdd() - complicationId : " + imageFilesID + ", addPostFixState : " + addPostFixState + ", addPostFix : " + addPostFix);
    }

    public boolean getAddPostFixState(String imageFilesID)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                return complicationImageElement.mAddPostFixState;
            }
        }
        Log.e(TAG, "It is not found addPostFixState.");
        return false;
    }

    /**
     * A name is returned only when the entry exists and its postfix flag is on. In that case the
     * screen's file name and the stored postfix go to ClockUtils.addPostFix. A known id with the
     * flag off and an unknown id both give null.
     */
    public synchronized String getAddComplicationImage(String imageFilesID, String screenId)
    {
        ComplicationImage complicationImageElement;
        for (int i = 0; i < mComplicationImage.size(); i++)
        {
            complicationImageElement = mComplicationImage.get(i);
            if (complicationImageElement.mImageFilesID.equals(imageFilesID))
            {
                if (complicationImageElement.mAddPostFixState)
                {
                    return ClockUtils.addPostFix(complicationImageElement.getImageFileName(screenId),
                                                 complicationImageElement.mAddPostFix);
                }
                else
                {
                    Log.e(TAG, "Is is not found add complication image.");
                    return null;
                }
            }
        }
        Log.e(TAG, "Is is not found add complication image.");
        return null;
    }

    /**
     * Appends even when screenId is already present, so a later position for the same screen is
     * never returned.
     */
    public void addComplicationPos(String screenId, int left, int top)
    {
        mComplicationPos.add(new ComplicationPos(screenId, left, top));
    }

    /**
     * Builds a new ImageInfo from the stored left and top instead of returning the
     * ComplicationPos, so callers get only coordinates. The result is null when no position was
     * added for the screen.
     */
    public ImageInfo getComplicationPos(String screenId)
    {
        ComplicationPos complicationPosElement;
        for (int i = 0; i < mComplicationPos.size(); i++)
        {
            complicationPosElement = mComplicationPos.get(i);
            if (complicationPosElement.mScreenId.equals(screenId))
            {
                return new ImageInfo(complicationPosElement.mLeft, complicationPosElement.mTop);
            }
        }
        Log.e(TAG, "getComplicationPos() - It is not found the matched complication pos.");
        return null;
    }

    public ComponentImage getComplicationBar()
    {
        return mComplicationBar;
    }

    /**
     * A position entry: ImageInfo coordinates plus the screen id used as the lookup key.
     */
    public static class ComplicationPos extends ImageInfo
    {
        public String mScreenId;

        public ComplicationPos(String screenId, int left, int top)
        {
            super(left, top);
            mScreenId = screenId;
        }
    }

    /**
     * An ImageFiles entry extended with a per-screen color filter map. Its scale, axis, type and
     * postfix settings apply to all of its screens.
     */
    public static class ComplicationImage extends ImageFiles
    {
        /**
         * Candidate values for mType; setType stores any string without checking it against these.
         */
        public static final String TYPE_MASK = "mask";
        public static final String TYPE_IMAGE = "image";
        public HashMap<String, String> mColorFilter;
        public double mScale;
        public int mAxis;
        public String mType;
        public boolean mAddPostFixState;
        public String mAddPostFix;

        /**
         * Used for extract images. The entry starts with scale 1, axis 0, an empty type, postfix
         * off and an empty color filter map.
         */
        public ComplicationImage(String imageFilesID, String screenId, String complicationImage)
        {
            super(imageFilesID, screenId, complicationImage);
            mColorFilter = new HashMap<>();
            mScale = 1;
            mAxis = 0;
            mType = "";
            mAddPostFixState = false;
            mAddPostFix = "";
        }

        /**
         * Same defaults as the three-argument constructor, plus the color filter recorded for the
         * first screen.
         */
        public ComplicationImage(String imageFilesID, String screenId, String complicationImage, String colorFilter)
        {
            super(imageFilesID, screenId, complicationImage);
            mColorFilter = new HashMap<>();
            mScale = 1;
            mAxis = 0;
            mType = "";
            mAddPostFixState = false;
            mAddPostFix = "";
            mColorFilter.put(screenId, colorFilter);
        }
    }
}
