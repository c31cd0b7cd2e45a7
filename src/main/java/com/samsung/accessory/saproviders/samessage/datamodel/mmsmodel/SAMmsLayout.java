/*
 * Derives from a parsed SMIL document whether an MMS slide shows its text above or below its
 * image. The outer constructor first fills a zero-sized root layout with device dimensions from
 * the LayoutManager singleton. It then turns every layout region into a RegionModel and hands the
 * list, with the document, to LayoutModel, which compares the tops of the text and image regions.
 * HVGALayoutParameters supplies pixel sizes computed from the screen configuration, and
 * LayoutManager lazily builds one portrait instance from the application context and shares it.
 */
package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILDocument;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILLayoutElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILMediaElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILParElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRegionElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRegionMediaElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRootLayoutElement;
import com.samsung.accessory.saproviders.samessage.event.SAMmsEvent;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.NodeList;

public class SAMmsLayout {
    private static final String TAG            = "GM/SAMmsLayout";

    private LayoutModel mLayout;

    public SAMmsLayout(SMILDocument smil) {
        SMILLayoutElement layout = smil.getLayout();
        // Called for its effect on the document: when the root layout's width or height is 0, both
        // are replaced by LayoutManager defaults before the regions are read.
        createRegionModel(layout.getRootLayout());
        ArrayList<RegionModel> mRegions = new ArrayList<RegionModel>();
        makeRegionModelList(layout, mRegions);
        mLayout = new LayoutModel(mRegions, smil);
    }

    /**
     * Appends a RegionModel for each region node in document order and returns the sum of their
     * heights; for example, regions 240 and 80 high give 320. With no regions the list is left
     * unchanged and 0 is returned.
     */
    private static int makeRegionModelList(SMILLayoutElement layout, ArrayList<RegionModel> regionList) {
        NodeList regionNodes = layout.getRegions();

        int regionCount = regionNodes.getLength();

        int bottom = 0;
        for (int i = 0; i < regionCount; i++) {
            SMILRegionElement r = (SMILRegionElement) regionNodes.item(i);
            RegionModel tempRegion = new RegionModel(r.getId(),
                    r.getFit(),
                    r.getLeft(), r.getTop(),
                    r.getWidth(), r.getHeight(),
                    r.getBackgroundColor());

            bottom += r.getHeight();
            regionList.add(tempRegion);
        }
        return bottom;
    }

    public int getLayoutType() {
        // Returns 0, which equals LAYOUT_BOTTOM_TEXT, if no layout model is present.
        return mLayout != null ? mLayout.getLayoutType() : 0;
    }

    /**
     * Both dimensions are replaced when either is 0, so a root of 320 by 0 takes its width and
     * height entirely from the device parameters, and the new size is written back into the
     * element. The returned model has no id, sits at 0,0 and uses the default fit.
     */
    private static RegionModel createRegionModel(SMILRootLayoutElement layout) {
        int width = layout.getWidth();
        int height = layout.getHeight();
        if (width == 0 || height == 0 ) {
            width = LayoutManager.getInstance().getLayoutParameters().getWidth();
            height = LayoutManager.getInstance().getLayoutParameters().getHeight();
            layout.setWidth(width);
            layout.setHeight(height);
        }
        return new RegionModel(null, 0, 0, width, height);
    }

    /**
     * Keeps the region id and top offset, the two values LayoutModel reads to order text and
     * image.
     */
    public static class RegionModel {
        private static final String DEFAULT_FIT = "meet";

        private final String mRegionId;
        private int mTop;

        public RegionModel(String regionId, int left, int top,
                int width, int height) {
            this(regionId, DEFAULT_FIT, left, top, width, height);
        }

        public RegionModel(String regionId, String fit, int left, int top,
                int width, int height) {
            this(regionId, fit, left, top, width,
                    height, null);
        }

        public RegionModel(String regionId, String fit, int left, int top,
                int width, int height,
                String bgColor) {
            this.mRegionId = regionId;
            this.mTop = top;
        }

        public String getRegionId() {
            return mRegionId;
        }

        public int getTop() {
            return mTop;
        }
    }

    public static class LayoutModel {
        public static final int LAYOUT_BOTTOM_TEXT = 0;
        public static final int LAYOUT_TOP_TEXT = 1;
        public static final int DEFAULT_LAYOUT_TYPE = LAYOUT_BOTTOM_TEXT;

        public static final String TEXT_REGION_ID = "Text";
        public static final String IMAGE_REGION_ID = "Image";

        private static final boolean LOCAL_LOGV = false;

        private RegionModel mTextRegion;
        private RegionModel mImageRegion;
        private ArrayList<RegionModel> mNonStdRegions = new ArrayList<RegionModel>();
        private int mLayoutType = DEFAULT_LAYOUT_TYPE;

        /**
         * Looks only at the body's first child: if it is a par element, its children are the media
         * searched for non-standard regions; otherwise, including an empty body, no media are
         * searched.
         */
        public LayoutModel(ArrayList<RegionModel> regions, SMILDocument smil) {
            NodeList nl = null;
            int elementNumChildren = 0;

            nl = smil.getBody().getChildNodes();
            SMILParElement par = null;
            if (nl.item(0) instanceof SMILParElement) {
                par = (SMILParElement)nl.item(0);
            }
            if (par != null) {
                nl = par.getChildNodes();
                elementNumChildren = nl.getLength();
            }

            // Both tops start at 0, so when neither region is found the layout stays bottom-text.
            int textRegionTop = 0;
            int imgRegionTop = 0;

            Iterator<RegionModel> iterator = regions.iterator();
            while (iterator.hasNext()) {
                RegionModel temp = iterator.next();
                String regionId = temp.getRegionId();
                // Ids are matched case-sensitively, and a later region with the same id replaces
                // the top taken from an earlier one.
                if (regionId.equals(IMAGE_REGION_ID)) {
                    mImageRegion = temp;
                    imgRegionTop = mImageRegion.getTop();
                } else if (regionId.equals(TEXT_REGION_ID)) {
                    mTextRegion = temp;
                    textRegionTop = mTextRegion.getTop();
                } else {
                    mNonStdRegions.add(temp);
                    // A non-standard region may still hold the text or image; use its top for that media.
                    for (int i = 0; i < elementNumChildren; i++) {
                        // When getSmilMediaElement returns null for a child, that child is
                        // skipped.
                        SMILMediaElement sme = SAMmsEvent.getSmilMediaElement(nl.item(i));
                        if (sme == null) {
                            continue;
                        }
                        String tag = sme.getTagName();
                        if (tag.equals("text") || tag.equals("img")) {
                            String rid = tag;
                            // Only text and img elements reach this cast, which is needed to read
                            // the region they reference.
                            SMILRegionMediaElement sre = (SMILRegionMediaElement) sme;
                            if (sre != null) {
                                SMILRegionElement sm = sre.getRegion();
                                if (sm == null) {
                                    Log.v(TAG, "sre is null !!!!!!!!!!");
                                } else if (regionId.equals(sm.getId())) {
                                    if (rid.equals("text")) {
                                        textRegionTop = temp.getTop();
                                    } else if (rid.equals("img")) {
                                        imgRegionTop = temp.getTop();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Text goes on top only when its top is strictly smaller; for example, text at 0 and
            // image at 240 gives LAYOUT_TOP_TEXT, while equal tops keep the bottom-text default.
            if (textRegionTop < imgRegionTop) {
                mLayoutType = LAYOUT_TOP_TEXT;
            }
        }

        public int getLayoutType() {
            return mLayoutType;
        }
    }

    /**
     * These two constants are the only display types that LayoutManager and HVGALayoutParameters
     * accept; any other value throws IllegalArgumentException.
     */
    public interface LayoutParameters {
        public final static int HVGA_LANDSCAPE = 10;
        public final static int HVGA_PORTRAIT = 11;

        public int getWidth();
        public int getHeight();
        public int getImageHeight();
        public int getTextHeight();
    }

    public static class HVGALayoutParameters implements LayoutParameters {
        private int mType;
        /**
         * The size fields are static, so every construction overwrites them for all instances,
         * while mType stays per instance.
         */
        private static int mMaxWidth;
        private static int mMaxHeight;
        private static int mImageHeightLandscape;
        private static int mTextHeightLandscape;
        private static int mImageHeightPortrait;
        private static int mTextHeightPortrait;

        public HVGALayoutParameters(Context context, int type) {
            mType = -1;
            if (type != LayoutParameters.HVGA_LANDSCAPE &&
                    type != LayoutParameters.HVGA_PORTRAIT)
                throw new IllegalArgumentException(
                        "Bad layout type detected: " + type);
            mType = type;
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts dp to pixels, rounding to nearest: 360 dp at density 3.0 gives 360*3+0.5 =
            // 1080.5, truncated to 1080.
            mMaxWidth =
                    (int) (context.getResources().getConfiguration().screenWidthDp * scale + 0.5f);
            mMaxHeight =
                    (int) (context.getResources().getConfiguration().screenHeightDp * scale + 0.5f);
            // Landscape splits the screen height 90/10 between image and text, and portrait splits
            // the width; with a 1080 px width the portrait image gets 972 and the text 108.
            mImageHeightLandscape = (int) (mMaxHeight * 0.9f);
            mTextHeightLandscape = (int) (mMaxHeight * 0.1f);
            mImageHeightPortrait = (int) (mMaxWidth * 0.9f);
            mTextHeightPortrait = (int) (mMaxWidth * 0.1f);
        }

        @Override
        public int getWidth() {
            // Any type other than landscape, which the constructor limits to portrait, reports the
            // measured screen height as the width; getHeight mirrors this, and the image and text
            // getters pick the portrait values the same way.
            return mType != LayoutParameters.HVGA_LANDSCAPE ? mMaxHeight : mMaxWidth;
        }

        @Override
        public int getHeight() {
            return mType != LayoutParameters.HVGA_LANDSCAPE ? mMaxWidth : mMaxHeight;
        }

        @Override
        public int getImageHeight() {
            return mType != LayoutParameters.HVGA_LANDSCAPE ? mImageHeightPortrait : mImageHeightLandscape;
        }

        @Override
        public int getTextHeight() {
            return mType != LayoutParameters.HVGA_LANDSCAPE ? mTextHeightPortrait : mTextHeightLandscape;
        }
    }

    public static class LayoutManager {
        /**
         * Created on the first getInstance call, then reused by every later call.
         */
        private static LayoutManager sInstance;

        private final Context mContext;
        private LayoutParameters mLayoutParams;

        private LayoutManager(Context context) {
            mContext = context;
            // Parameters are fixed to portrait once here, so getLayoutParameters() always returns
            // that one object.
            initLayoutParameters();
        }

        private void initLayoutParameters() {
            mLayoutParams = getLayoutParameters(LayoutParameters.HVGA_PORTRAIT);
        }

        private LayoutParameters getLayoutParameters(int displayType) {
            switch (displayType) {
                case LayoutParameters.HVGA_PORTRAIT:
                    return new HVGALayoutParameters(mContext, LayoutParameters.HVGA_PORTRAIT);

                case LayoutParameters.HVGA_LANDSCAPE:
                    return new HVGALayoutParameters(mContext, LayoutParameters.HVGA_LANDSCAPE);

                default:
                    throw new IllegalArgumentException(
                            "Unsupported display type: " + displayType);
            }
        }

        public static LayoutManager getInstance() {
            if (sInstance == null) {
                // Built from the application context that SAProvidersApp provides.
                sInstance = new LayoutManager(SAProvidersApp.getApplication());
            }

            return sInstance;
        }

        public LayoutParameters getLayoutParameters() {
            return mLayoutParams;
        }
    }
}
