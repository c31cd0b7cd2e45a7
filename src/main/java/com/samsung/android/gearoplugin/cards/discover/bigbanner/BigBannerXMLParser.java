/*
 * Reads a DOM-parsed XML feed and turns it into a list of banner records. Every extList element
 * whose name attribute is curatedSlotItem becomes one BigBannerData. Nested extList elements
 * inside it fill the record's fields: those named curationInfo supply the image URL and
 * description, those named relatedContent with type PRODUCT_ID supply the product id, GUID and
 * store content type, and those with type DEEPLINK supply the deep link URL. Each block reads its
 * value children, using a child's name attribute to pick the field and its first child's node
 * value as the content. Records accumulate in the data field, which each parse resets and then
 * copies out.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BigBannerXMLParser {
    /**
     * These constants serve both as element tag names (extList, value) and as name or type
     * attribute values, and they are matched with exact, case-sensitive equals.
     */
    private static final String FIELD_EXT_LIST = "extList";
    private static final String FIELD_RELATED_CONTENT = "relatedContent";
    private static final String FIELD_VALUE = "value";
    private static final String FIELD_IMG_URL = "imgUrl";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_CURATION_INFO = "curationInfo";
    private static final String FIELD_DEEPLINK_URL = "deepLinkUrl";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_PRODUCT_ID = "productID";
    private static final String FIELD_STORE_CONTENT_TYPE = "storeContentType";
    private static final String FIELD_GUID = "GUID";
    private static final String FIELD_ITEM = "curatedSlotItem";
    private static final String TAG = BigBannerXMLParser.class.getSimpleName();
    private static final String TAG_DEEPLINK = "DEEPLINK";
    private static final String TAG_PRODUCT_ID = "PRODUCT_ID";
    /**
     * Working list that createBannerItems fills during one parse; readFeed replaces it at the
     * start of each call, so records from an earlier parse never carry over.
     */
    private List<BigBannerData> data = new ArrayList<>();

    /**
     * Parser and I/O errors from the DOM builder propagate to the caller, so a failed parse
     * returns no list at all.
     */
    public List<BigBannerData> parse(InputStream inputStream) throws IOException,
            ParserConfigurationException, SAXException {
        return readFeed(inputStream);
    }

    private List<BigBannerData> readFeed(InputStream inputStream) throws IOException,
            ParserConfigurationException, SAXException {
        data = new ArrayList<>(10);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(inputStream);
        // Normalizing merges adjacent text nodes, so the first child of each value element later
        // holds its whole text rather than a fragment.
        doc.getDocumentElement().normalize();
        // Slot items are collected first, and each is then turned into a record in document order.
        List<Node> curatedItem = getCuratedSlotItemList(doc);
        createBannerItems(curatedItem);
        // A copy is returned, so the caller's list is independent of the data field that the next
        // parse replaces.
        return new ArrayList<>(data);
    }

    /**
     * Records are appended in the order of the slot items, and the logged count is the number
     * actually added.
     */
    private void createBannerItems(List<Node> curatedSlotNodes) {
        int noOfItems = 0;
        for (Node slotItemNode : curatedSlotNodes) {
            BigBannerData bigBannerData = createBannerItem(slotItemNode);
            if (bigBannerData != null) {
                data.add(bigBannerData);
                noOfItems++;
            }
        }
        Log.d(TAG, "createBannerItems: no of items: " + noOfItems);
    }

    /**
     * The cast holds because the slot nodes come from an element tag search. Each nested extList
     * is tested against all three kinds, and only the lookup matching its name and type attributes
     * returns a list. When several blocks set the same field, the later one in document order
     * wins: two DEEPLINK blocks leave the second block's deepLinkUrl.
     */
    private BigBannerData createBannerItem(Node slotItemNode) {
        Element feedEntity = (Element) slotItemNode;
        NodeList extList = feedEntity.getElementsByTagName(FIELD_EXT_LIST);
        if (extList == null) {
            return null;
        }
        BigBannerData bigBannerData = new BigBannerData();
        for (int i = 0; i < extList.getLength(); i++) {
            Node extListNode = extList.item(i);
            NodeList curationInfo = getCurationInfo(extListNode);
            if (curationInfo != null) {
                parseCurationInfo(bigBannerData, curationInfo);
            }
            NodeList productInfo = getProductIdRelatedContent(extListNode);
            if (productInfo != null) {
                parseProductIdRelatedContent(bigBannerData, productInfo);
            }
            NodeList deepLink = getDeepLinkRelatedContent(extListNode);
            if (deepLink != null) {
                parseDeepLinkRelatedContent(bigBannerData, deepLink);
            }
        }
        return bigBannerData;
    }

    /**
     * Returns the element's descendant value elements only when name is relatedContent and type is
     * DEEPLINK, and returns null otherwise. Both attributes are required, so a missing one also
     * gives null.
     */
    private NodeList getDeepLinkRelatedContent(Node extListNode) {
        NamedNodeMap extListAttributes = extListNode.getAttributes();
        Node nameNode = extListAttributes.getNamedItem(FIELD_NAME);
        Node typeNode = extListAttributes.getNamedItem(FIELD_TYPE);
        if (nameNode != null && typeNode != null) {
            String name = nameNode.getNodeValue();
            String type = typeNode.getNodeValue();
            if (!TextUtils.isEmpty(name) && name.equals(FIELD_RELATED_CONTENT)
                    && !TextUtils.isEmpty(type) && type.equals(TAG_DEEPLINK)) {
                Element extListElement = (Element) extListNode;
                return extListElement.getElementsByTagName(FIELD_VALUE);
            }
        }
        return null;
    }

    /**
     * Each value element needs a child and a non-empty name attribute, and only the one named
     * deepLinkUrl is used; for example, a value named deepLinkUrl with text X sets the deep link
     * to X.
     */
    private void parseDeepLinkRelatedContent(BigBannerData bigBannerData, NodeList list) {
        for (int i = 0; i < list.getLength(); i++) {
            Node valueNode = list.item(i);
            NodeList childNodes = valueNode.getChildNodes();
            // An empty value element has no child and is skipped here before childNodes.item(0) is
            // read.
            if (childNodes == null || childNodes.getLength() == 0) {
                continue;
            }
            NamedNodeMap attributes = valueNode.getAttributes();
            Node curationInfoDetailNameItem = attributes.getNamedItem(FIELD_NAME);
            if (curationInfoDetailNameItem == null || TextUtils.isEmpty(curationInfoDetailNameItem
                    .getNodeValue())) {
                continue;
            }
            String infoValue = childNodes.item(0).getNodeValue();
            if ((FIELD_DEEPLINK_URL).equals(curationInfoDetailNameItem.getNodeValue())) {
                bigBannerData.setDeepLinkUrl(infoValue);
            }
        }
    }

    /**
     * Same test as the deep-link lookup, but for type PRODUCT_ID.
     */
    private NodeList getProductIdRelatedContent(Node extListNode) {
        NamedNodeMap extListAttributes = extListNode.getAttributes();
        Node nameNode = extListAttributes.getNamedItem(FIELD_NAME);
        Node typeNode = extListAttributes.getNamedItem(FIELD_TYPE);
        if (nameNode != null && typeNode != null) {
            String name = nameNode.getNodeValue();
            String type = typeNode.getNodeValue();
            if (!TextUtils.isEmpty(name) && name.equals(FIELD_RELATED_CONTENT)
                    && !TextUtils.isEmpty(type) && type.equals(TAG_PRODUCT_ID)) {
                Element extListElement = (Element) extListNode;
                return extListElement.getElementsByTagName(FIELD_VALUE);
            }
        }
        return null;
    }

    /**
     * Maps the value names productID, GUID and storeContentType to their setters and ignores other
     * names. Matching is case-sensitive, so a value named guid does not set the GUID.
     */
    private void parseProductIdRelatedContent(BigBannerData bigBannerData, NodeList list) {
        for (int i = 0; i < list.getLength(); i++) {
            Node valueNode = list.item(i);
            NodeList childNodes = valueNode.getChildNodes();
            if (childNodes == null || childNodes.getLength() == 0) {
                continue;
            }
            NamedNodeMap attributes = valueNode.getAttributes();
            Node curationInfoDetailNameItem = attributes.getNamedItem(FIELD_NAME);
            if (curationInfoDetailNameItem == null || TextUtils.isEmpty(curationInfoDetailNameItem
                    .getNodeValue())) {
                continue;
            }
            String infoValue = childNodes.item(0).getNodeValue();
            String name = curationInfoDetailNameItem.getNodeValue();
            switch (name) {
                case FIELD_PRODUCT_ID:
                    bigBannerData.setProductId(infoValue);
                    break;
                case FIELD_GUID:
                    bigBannerData.setGuid(infoValue);
                    break;
                case FIELD_STORE_CONTENT_TYPE:
                    bigBannerData.setStoreContentType(infoValue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skips childless value elements, then hands each child list and its name attribute to
     * getBannerDetailFromNode.
     */
    private void parseCurationInfo(BigBannerData bigBannerData, NodeList list) {
        for (int i = 0; i < list.getLength(); i++) {
            Node valueNode = list.item(i);
            NodeList childNodes = valueNode.getChildNodes();
            if (childNodes == null || childNodes.getLength() == 0) {
                continue;
            }
            NamedNodeMap attributes = valueNode.getAttributes();
            Node curationInfoDetailNameItem = attributes.getNamedItem(FIELD_NAME);
            getBannerDetailFromNode(bigBannerData, childNodes, curationInfoDetailNameItem);
        }
    }

    /**
     * Returns early when the name attribute is absent or empty. Only imgUrl, title and description
     * are used, and both title and description write the same description field.
     */
    private void getBannerDetailFromNode(BigBannerData bigBannerData, NodeList childNodes,
                                         Node curationInfoDetailNameItem) {
        if (curationInfoDetailNameItem == null || TextUtils.isEmpty(curationInfoDetailNameItem
                .getNodeValue())) {
            return;
        }
        String infoValue = childNodes.item(0).getNodeValue();
        String name = curationInfoDetailNameItem.getNodeValue();
        switch (name) {
            case FIELD_IMG_URL:
                bigBannerData.setImgUrl(infoValue);
                break;
            case FIELD_TITLE:
                // An empty title, or one equal to "0" or "1", is not stored. Order does not change
                // the outcome: description "A" followed by title "B" ends as B because the title
                // overwrites it, and title "B" followed by description "A" also ends as B because
                // the description case only fills an empty field.
                if (!TextUtils.isEmpty(infoValue) && !infoValue.equals("0")
                        && !infoValue.equals("1")) {
                    bigBannerData.setDescription(infoValue);
                }
                break;
            case FIELD_DESCRIPTION:
                // the title takes precedence; description is only a fallback
                if (TextUtils.isEmpty(bigBannerData.getDescription()) && !TextUtils.isEmpty(
                        infoValue) && !infoValue.equals("0") && !infoValue.equals("1")) {
                    bigBannerData.setDescription(infoValue);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the related-content lookups, only the name attribute is checked here, so any type
     * value is accepted.
     */
    private NodeList getCurationInfo(Node feelItemNode) {
        NamedNodeMap extListAttributes = feelItemNode.getAttributes();
        Node nameNode = extListAttributes.getNamedItem(FIELD_NAME);
        if (nameNode != null) {
            String name = nameNode.getNodeValue();
            if (!TextUtils.isEmpty(name) && name.equals(FIELD_CURATION_INFO)) {
                Element extListElement = (Element) feelItemNode;
                return extListElement.getElementsByTagName(FIELD_VALUE);
            }
        }
        return null;
    }

    /**
     * Keeps only extList elements named curatedSlotItem; because the tag search covers the whole
     * tree, nested extLists with other names are also visited here but are left for
     * createBannerItem to read per slot.
     */
    private List<Node> getCuratedSlotItemList(Document doc) {
        NodeList feedEntityList = doc.getElementsByTagName(FIELD_EXT_LIST);
        List<Node> curatedSlotItems = new ArrayList<>();
        for (int i = 0; i < feedEntityList.getLength(); i++) {
            Node feelItemNode = feedEntityList.item(i);
            NamedNodeMap attributes = feelItemNode.getAttributes();
            if (attributes != null) {
                Node groupNode = attributes.getNamedItem(FIELD_NAME);
                if (groupNode != null && !TextUtils.isEmpty(groupNode.getNodeValue())
                        && groupNode.getNodeValue().equals(FIELD_ITEM)) {
                    curatedSlotItems.add(feelItemNode);
                }
            }
        }
        return curatedSlotItems;
    }
}
