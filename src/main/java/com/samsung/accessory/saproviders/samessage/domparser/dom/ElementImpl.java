/*
 * Holds one element of the tree: its tag name plus a name-to-value map of string attributes,
 * stored in insertion order. It extends NodeImpl, which owns the child and parent links, and adds
 * only attribute access and tag search. The namespace variants ignore the namespace URI and
 * forward to the plain-name methods. Every Attr-node and id-attribute method throws
 * NOT_SUPPORTED_ERR, so attributes can be reached only by name.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of the SMIL document: a tag name and string attributes, kept in the order set.
 */
public class ElementImpl extends NodeImpl implements org.w3c.dom.Element {
    private final String mTagName;
    /**
     * LinkedHashMap keeps first-insertion order. Setting an existing name again replaces its value
     * but keeps its position, so setting a, then b, then a again still lists a before b.
     */
    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    protected ElementImpl(DocumentImpl owner, String tagName) {
        super(owner);
        mTagName = tagName;
    }

    @Override
    public String getNodeName() {
        return mTagName;
    }

    @Override
    public short getNodeType() {
        return Node.ELEMENT_NODE;
    }

    @Override
    public String getTagName() {
        return mTagName;
    }

    /** The attribute's value, or "" when it is not set (as the DOM specifies). */
    @Override
    public String getAttribute(String name) {
        // A missing name and a name stored with a null value both give "". Use hasAttribute to
        // tell the two apart.
        String value = mAttributes.get(name);
        return value == null ? "" : value;
    }

    @Override
    public void setAttribute(String name, String value) throws DOMException {
        mAttributes.put(name, value);
    }

    @Override
    public void removeAttribute(String name) throws DOMException {
        mAttributes.remove(name);
    }

    @Override
    public boolean hasAttribute(String name) {
        return mAttributes.containsKey(name);
    }

    @Override
    public boolean hasAttributes() {
        // Overrides NodeImpl, which reports false for every other node type.
        return !mAttributes.isEmpty();
    }

    /** The names of the attributes set, in the order set. */
    public List<String> getAttributeNames() {
        // A copy of the key set, so callers may remove attributes while iterating it.
        return new ArrayList<>(mAttributes.keySet());
    }

    @Override
    public NodeList getElementsByTagName(String name) {
        // Unlike getChildNodes, the result is a snapshot: collectElements fills a fresh list once,
        // so elements added later do not appear. Only descendants are searched, and this element
        // itself is never included.
        List<Node> out = new ArrayList<>();
        collectElements(name, out);
        return listOf(out);
    }

    @Override
    public Attr getAttributeNode(String name) {
        throw notSupported();
    }

    @Override
    public Attr setAttributeNode(Attr newAttr) throws DOMException {
        throw notSupported();
    }

    @Override
    public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
        throw notSupported();
    }

    @Override
    public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
        return getAttribute(localName);
    }

    @Override
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
        // The qualified name is stored as given, so a prefix such as "xml:" stays in the key. The
        // get, remove and has variants look up the local name only.
        setAttribute(qualifiedName, value);
    }

    @Override
    public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
        removeAttribute(localName);
    }

    @Override
    public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
        throw notSupported();
    }

    @Override
    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
        throw notSupported();
    }

    @Override
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) throws DOMException {
        return getElementsByTagName(localName);
    }

    @Override
    public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
        return hasAttribute(localName);
    }

    @Override
    public TypeInfo getSchemaTypeInfo() {
        return null;
    }

    @Override
    public void setIdAttribute(String name, boolean isId) throws DOMException {
        throw notSupported();
    }

    @Override
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
        throw notSupported();
    }

    @Override
    public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
        throw notSupported();
    }
}
