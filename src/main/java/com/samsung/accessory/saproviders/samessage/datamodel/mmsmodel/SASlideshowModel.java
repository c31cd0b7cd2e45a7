package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.net.Uri;

import com.google.android.mms.ContentType;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The slides and attachments of a multimedia message being written to the phone's message
 * store. toPduBody gives the message body: a SMIL part describing the slides, then one part per
 * media object and attachment.
 */
public class SASlideshowModel {
    private static final String SMIL_LOCATION = "smil.xml";

    private final Layout mLayout = new Layout();
    private final List<SASlideModel> mSlides = new ArrayList<>();
    private final List<SAAttachmentModel> mAttachments = new ArrayList<>();

    private SASlideshowModel() {
    }

    public static SASlideshowModel createNew() {
        return new SASlideshowModel();
    }

    public Layout getLayout() {
        return mLayout;
    }

    public void add(int location, SASlideModel slide) {
        mSlides.add(Math.min(location, mSlides.size()), slide);
    }

    public void addAttachment(SAAttachmentModel attachment) {
        mAttachments.add(attachment);
    }

    public PduBody toPduBody() {
        PduBody body = new PduBody();
        PduPart smil = new PduPart();
        smil.setContentType(ContentType.APP_SMIL.getBytes());
        smil.setContentLocation(SMIL_LOCATION.getBytes());
        smil.setContentId("<smil>".getBytes());
        smil.setData(toSmil().getBytes(StandardCharsets.UTF_8));
        body.addPart(smil);
        for (SASlideModel slide : mSlides) {
            for (SAMediaModel media : slide.getMedia()) {
                body.addPart(toPart(media));
            }
        }
        for (SAAttachmentModel attachment : mAttachments) {
            body.addPart(toPart(attachment));
        }
        return body;
    }

    /**
     * Takes the part uris the stored body got, for the media that were still held as data.
     */
    public void sync(PduBody body) {
        for (SASlideModel slide : mSlides) {
            for (SAMediaModel media : slide.getMedia()) {
                if (media.getUri() == null) {
                    PduPart part = body.getPartByContentLocation(location(media.getSrc()));
                    if (part != null) {
                        media.setUri(part.getDataUri());
                    }
                }
            }
        }
    }

    /** The part location of a SMIL src ("cid:text_0.txt" is stored as "text_0.txt"). */
    private static String location(String src) {
        return (src != null && src.startsWith("cid:")) ? src.substring(4) : src;
    }

    private static PduPart toPart(SAMediaModel media) {
        PduPart part = new PduPart();
        String location = location(media.getSrc());
        if (media.getContentType() != null) {
            part.setContentType(media.getContentType().getBytes());
        }
        if (location != null) {
            part.setContentLocation(location.getBytes());
            String src = media.getSrc();
            String cid = src.startsWith("cid:") ? location
                    : (location.lastIndexOf('.') > 0 ? location.substring(0, location.lastIndexOf('.')) : location);
            part.setContentId(("<" + cid + ">").getBytes());
        }
        Uri uri = media.getUri();
        if (uri != null) {
            part.setDataUri(uri);
        } else {
            part.setData(media.getData());
            if (media instanceof SATextModel) {
                part.setCharset(CharacterSets.UTF_8);
            }
        }
        return part;
    }

    private String toSmil() {
        StringBuilder sb = new StringBuilder();
        sb.append("<smil><head><layout>");
        sb.append("<root-layout width=\"").append(mLayout.getWidth())
                .append("px\" height=\"").append(mLayout.getHeight()).append("px\"/>");
        appendRegion(sb, mLayout.getImageRegion());
        appendRegion(sb, mLayout.getTextRegion());
        sb.append("</layout></head><body>");
        for (SASlideModel slide : mSlides) {
            sb.append("<par dur=\"").append(slide.getDuration()).append("ms\">");
            for (SAMediaModel media : slide.getMedia()) {
                sb.append('<').append(media.getTag()).append(" src=\"").append(escape(media.getSrc())).append('"');
                if ("text".equals(media.getTag())) {
                    sb.append(" region=\"").append(Layout.TEXT_REGION_ID).append('"');
                } else if ("img".equals(media.getTag()) || "video".equals(media.getTag())) {
                    sb.append(" region=\"").append(Layout.IMAGE_REGION_ID).append('"');
                }
                sb.append("/>");
            }
            sb.append("</par>");
        }
        sb.append("</body></smil>");
        return sb.toString();
    }

    private static void appendRegion(StringBuilder sb, SARegionModel region) {
        sb.append("<region id=\"").append(region.getRegionId())
                .append("\" left=\"").append(region.getLeft())
                .append("px\" top=\"").append(region.getTop())
                .append("px\" width=\"").append(region.getWidth())
                .append("px\" height=\"").append(region.getHeight())
                .append("px\" fit=\"meet\"/>");
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The slide layout: an image region and a text region, the text below (LAYOUT_BOTTOM_TEXT)
     * or above (LAYOUT_TOP_TEXT) the image, sized from the device's layout parameters.
     */
    public static class Layout {
        public static final String TEXT_REGION_ID = SAMmsLayout.LayoutModel.TEXT_REGION_ID;
        public static final String IMAGE_REGION_ID = SAMmsLayout.LayoutModel.IMAGE_REGION_ID;

        private final int mWidth;
        private final int mHeight;
        private final int mImageHeight;
        private final int mTextHeight;
        private final SARegionModel mImageRegion;
        private final SARegionModel mTextRegion;

        Layout() {
            SAMmsLayout.LayoutParameters params = SAMmsLayout.LayoutManager.getInstance().getLayoutParameters();
            mWidth = params.getWidth();
            mHeight = params.getHeight();
            mImageHeight = params.getImageHeight();
            mTextHeight = params.getTextHeight();
            mImageRegion = new SARegionModel(IMAGE_REGION_ID, 0, 0, mWidth, mImageHeight);
            mTextRegion = new SARegionModel(TEXT_REGION_ID, 0, mImageHeight, mWidth, mTextHeight);
        }

        public void changeTo(int layoutType) {
            if (layoutType == SAMmsLayout.LayoutModel.LAYOUT_TOP_TEXT) {
                mTextRegion.setBounds(0, 0, mWidth, mTextHeight);
                mImageRegion.setBounds(0, mTextHeight, mWidth, mImageHeight);
            } else {
                mImageRegion.setBounds(0, 0, mWidth, mImageHeight);
                mTextRegion.setBounds(0, mImageHeight, mWidth, mTextHeight);
            }
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public SARegionModel getImageRegion() {
            return mImageRegion;
        }

        public SARegionModel getTextRegion() {
            return mTextRegion;
        }
    }
}
