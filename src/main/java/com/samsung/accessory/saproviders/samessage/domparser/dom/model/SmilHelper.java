/*
 * Produces the SMIL document for a message body. getDocument first looks for a part whose content
 * type equals the SMIL type and parses its bytes into SmilDocumentImpl elements with a pull
 * parser. If there is no such part, it has no data, or parsing fails, it builds a document
 * instead. That document's body holds one par per text, image, video or audio part, in part order.
 * Either way, callers get a non-null document.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.model;

import android.util.Xml;

import com.google.android.mms.ContentType;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.domparser.dom.smil.SmilDocumentImpl;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILDocument;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The SMIL document of a multimedia message: parsed from its SMIL part, or, when the message has
 * none (or it cannot be read), made with one slide per media part.
 */
public class SmilHelper {
    private static final String TAG = "GM/SmilHelper";

    /**
     * Tag names written into generated slides. SmilDocumentImpl.createElement maps text, img and
     * video to region media elements, and audio and ref to plain media elements.
     */
    public static final String ELEMENT_TAG_TEXT = "text";
    public static final String ELEMENT_TAG_IMAGE = "img";
    public static final String ELEMENT_TAG_AUDIO = "audio";
    public static final String ELEMENT_TAG_VIDEO = "video";
    public static final String ELEMENT_TAG_REF = "ref";

    private SmilHelper() {
    }

    public static SMILDocument getDocument(PduBody pb) {
        PduPart smilPart = findSmilPart(pb);
        // A part with null data is not parsed, and a null result from parse means the bytes were
        // unreadable; both cases fall through to the generated document.
        if (smilPart != null && smilPart.getData() != null) {
            SMILDocument document = parse(smilPart.getData());
            if (document != null) {
                return document;
            }
        }
        return createSmilDocument(pb);
    }

    private static PduPart findSmilPart(PduBody body) {
        if (body == null) {
            return null;
        }
        // Returns the first SMIL part. The content type bytes are decoded with the platform
        // default charset and compared case-sensitively.
        for (int i = 0; i < body.getPartsNum(); i++) {
            PduPart part = body.getPart(i);
            if (part.getContentType() != null
                    && ContentType.APP_SMIL.equals(new String(part.getContentType()))) {
                return part;
            }
        }
        return null;
    }

    private static SMILDocument parse(byte[] data) {
        SmilDocumentImpl document = new SmilDocumentImpl();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding makes the parser determine the encoding itself from the input.
            parser.setInput(new ByteArrayInputStream(data), null);
            // current tracks the open element. A start tag appends a new element under it and
            // descends, and an end tag climbs back, so the first start tag becomes the document's
            // top element. Text events are ignored, so text inside elements is not kept.
            Node current = document;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    Element element = document.createElement(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // Attributes are copied in parser order under their raw names.
                        element.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    current.appendChild(element);
                    current = element;
                } else if (event == XmlPullParser.END_TAG) {
                    current = current.getParentNode();
                }
            }
            return document;
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            Log.e(TAG, "SMIL part cannot be parsed : " + e.getMessage());
            return null;
        }
    }

    /**
     * One slide per text, image, audio or video part, with an image region above a text region.
     */
    private static SMILDocument createSmilDocument(PduBody pb) {
        SmilDocumentImpl document = new SmilDocumentImpl();
        // getBody creates the smil root and its body, so even with no PDU body the result has an
        // empty body.
        SMILElement body = document.getBody();
        if (pb == null) {
            return document;
        }
        for (int i = 0; i < pb.getPartsNum(); i++) {
            PduPart part = pb.getPart(i);
            if (part.getContentType() == null) {
                continue;
            }
            // Decoded with the platform default charset before the type checks.
            String contentType = new String(part.getContentType());
            String tag;
            String region = null;
            if (ContentType.isTextType(contentType)) {
                // The SMIL part itself gets no slide in this branch.
                if (ContentType.APP_SMIL.equals(contentType)) {
                    continue;
                }
                tag = ELEMENT_TAG_TEXT;
                region = "Text";
            } else if (ContentType.isImageType(contentType)) {
                tag = ELEMENT_TAG_IMAGE;
                region = "Image";
            } else if (ContentType.isVideoType(contentType)) {
                tag = ELEMENT_TAG_VIDEO;
                // Video shares the "Image" region name with images; audio, below, gets no region
                // attribute.
                region = "Image";
            } else if (ContentType.isAudioType(contentType)) {
                tag = ELEMENT_TAG_AUDIO;
            } else {
                continue;
            }
            Element media = document.createElement(tag);
            media.setAttribute("src", getSource(part));
            if (region != null) {
                media.setAttribute("region", region);
            }
            // Each media element gets its own par, so a message with an image part followed by a
            // text part yields two slides, the image first.
            Element par = document.createElement("par");
            par.appendChild(media);
            body.appendChild(par);
        }
        return document;
    }

    /** The name a SMIL src uses for the part: its content location, name or content id. */
    private static String getSource(PduPart part) {
        // Prefers the content location, then the name, then the filename. Only when all three are
        // missing does it fall back to the content id.
        byte[] location = part.getContentLocation();
        if (location == null) {
            location = part.getName();
        }
        if (location == null) {
            location = part.getFilename();
        }
        if (location != null) {
            return new String(location);
        }
        byte[] contentId = part.getContentId();
        if (contentId != null) {
            String cid = new String(contentId);
            // Angle brackets around a content id are dropped: "<img1>" becomes "cid:img1".
            if (cid.startsWith("<") && cid.endsWith(">")) {
                cid = cid.substring(1, cid.length() - 1);
            }
            return "cid:" + cid;
        }
        // "" when the part carries none of these.
        return "";
    }
}
