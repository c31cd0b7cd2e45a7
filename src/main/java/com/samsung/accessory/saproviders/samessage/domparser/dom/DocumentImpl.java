package com.samsung.accessory.saproviders.samessage.domparser.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of elements only; subclasses make the elements (createElement).
 */
public abstract class DocumentImpl extends NodeImpl implements org.w3c.dom.Document {

    protected DocumentImpl() {
        super(null);
    }

    @Override
    public String getNodeName() {
        return "#document";
    }

    @Override
    public short getNodeType() {
        return Node.DOCUMENT_NODE;
    }

    @Override
    public org.w3c.dom.Document getOwnerDocument() {
        return null;
    }

    @Override
    public abstract Element createElement(String tagName) throws DOMException;

    @Override
    public Element getDocumentElement() {
        Node first = getFirstChild();
        return (first instanceof Element) ? (Element) first : null;
    }

    @Override
    public NodeList getElementsByTagName(String tagname) {
        List<Node> out = new ArrayList<>();
        collectElements(tagname, out);
        return listOf(out);
    }

    @Override
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return getElementsByTagName(localName);
    }

    @Override
    public Element getElementById(String elementId) {
        NodeList all = getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (elementId != null && elementId.equals(element.getAttribute("id"))) {
                return element;
            }
        }
        return null;
    }

    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
        return createElement(qualifiedName);
    }

    @Override
    public DocumentType getDoctype() {
        return null;
    }

    @Override
    public DOMImplementation getImplementation() {
        return null;
    }

    @Override
    public DocumentFragment createDocumentFragment() {
        throw notSupported();
    }

    @Override
    public Text createTextNode(String data) {
        throw notSupported();
    }

    @Override
    public Comment createComment(String data) {
        throw notSupported();
    }

    @Override
    public CDATASection createCDATASection(String data) throws DOMException {
        throw notSupported();
    }

    @Override
    public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
        throw notSupported();
    }

    @Override
    public Attr createAttribute(String name) throws DOMException {
        throw notSupported();
    }

    @Override
    public EntityReference createEntityReference(String name) throws DOMException {
        throw notSupported();
    }

    @Override
    public Node importNode(Node importedNode, boolean deep) throws DOMException {
        throw notSupported();
    }

    @Override
    public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
        throw notSupported();
    }

    @Override
    public String getInputEncoding() {
        return null;
    }

    @Override
    public String getXmlEncoding() {
        return null;
    }

    @Override
    public boolean getXmlStandalone() {
        return false;
    }

    @Override
    public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
    }

    @Override
    public String getXmlVersion() {
        return "1.0";
    }

    @Override
    public void setXmlVersion(String xmlVersion) throws DOMException {
    }

    @Override
    public boolean getStrictErrorChecking() {
        return false;
    }

    @Override
    public void setStrictErrorChecking(boolean strictErrorChecking) {
    }

    @Override
    public String getDocumentURI() {
        return null;
    }

    @Override
    public void setDocumentURI(String documentURI) {
    }

    @Override
    public Node adoptNode(Node source) throws DOMException {
        throw notSupported();
    }

    @Override
    public DOMConfiguration getDomConfig() {
        return null;
    }

    @Override
    public void normalizeDocument() {
    }

    @Override
    public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
        throw notSupported();
    }
}
