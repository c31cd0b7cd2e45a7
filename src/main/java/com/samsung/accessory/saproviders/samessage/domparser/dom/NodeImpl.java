/*
 * Keeps the parent and ordered child links that every node of the SMIL tree shares, and answers
 * DOM navigation from them. Tree changes go through checkChild, which rejects foreign nodes and
 * cycles and detaches the node from its old parent before the caller links it in. Child lists
 * handed out are live views over the same ArrayList, while collectElements produces a snapshot for
 * tag searches. Operations outside this model return null or throw NOT_SUPPORTED_ERR.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The node tree behind the SMIL document of a message: an ordered list of child nodes under one
 * parent. Only what a SMIL slide show needs is kept (elements and their attributes; no namespaces,
 * text nodes or user data); the other DOM operations answer NOT_SUPPORTED_ERR.
 */
public abstract class NodeImpl implements Node {
    private final DocumentImpl mOwnerDocument;
    private NodeImpl mParent;
    /**
     * Only nodes that pass checkChild are added. The insert, replace and remove methods below set
     * or clear each child's mParent in step with this list.
     */
    private final List<Node> mChildren = new ArrayList<>();

    protected NodeImpl(DocumentImpl owner) {
        mOwnerDocument = owner;
    }

    protected static DOMException notSupported() {
        return new DOMException(DOMException.NOT_SUPPORTED_ERR, "Not supported by the SMIL document");
    }

    /** A live view of a node list. */
    protected static NodeList listOf(final List<? extends Node> nodes) {
        // The wrapper reads the backing list on every call, so it reflects later changes. Moving
        // children out of the list while walking it by index therefore shifts the remaining
        // entries. An index out of range gives null.
        return new NodeList() {
            @Override
            public Node item(int index) {
                return (index >= 0 && index < nodes.size()) ? nodes.get(index) : null;
            }

            @Override
            public int getLength() {
                return nodes.size();
            }
        };
    }

    @Override
    public String getNodeValue() throws DOMException {
        return null;
    }

    @Override
    public void setNodeValue(String nodeValue) throws DOMException {
    }

    @Override
    public Node getParentNode() {
        return mParent;
    }

    @Override
    public NodeList getChildNodes() {
        return listOf(mChildren);
    }

    @Override
    public Node getFirstChild() {
        return mChildren.isEmpty() ? null : mChildren.get(0);
    }

    @Override
    public Node getLastChild() {
        return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1);
    }

    @Override
    public Node getPreviousSibling() {
        if (mParent == null) {
            return null;
        }
        // The position is found by a linear scan of the parent's children on every call.
        int index = mParent.mChildren.indexOf(this);
        return index > 0 ? mParent.mChildren.get(index - 1) : null;
    }

    @Override
    public Node getNextSibling() {
        if (mParent == null) {
            return null;
        }
        int index = mParent.mChildren.indexOf(this);
        // The last child, at size - 1, gets null.
        return (index >= 0 && index + 1 < mParent.mChildren.size()) ? mParent.mChildren.get(index + 1) : null;
    }

    @Override
    public NamedNodeMap getAttributes() {
        return null;
    }

    @Override
    public Document getOwnerDocument() {
        return mOwnerDocument;
    }

    /**
     * Checks a node that is about to become a child and detaches it from its current parent, then
     * returns it cast. It throws WRONG_DOCUMENT_ERR for nodes of another DOM implementation. It
     * throws HIERARCHY_REQUEST_ERR when the node is this node or one of its ancestors, which would
     * form a cycle.
     */
    private NodeImpl checkChild(Node node) {
        if (!(node instanceof NodeImpl)) {
            throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "Foreign node");
        }
        // Walks up from this node to the root; finding the new child on that path means it is this
        // node or an ancestor.
        for (Node n = this; n != null; n = n.getParentNode()) {
            if (n == node) {
                throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "A node cannot contain itself");
            }
        }
        NodeImpl child = (NodeImpl) node;
        // Detaching happens here, so a node moved within the same parent is removed first. Callers
        // must therefore look up indexes only after this call.
        if (child.mParent != null) {
            child.mParent.removeChild(child);
        }
        return child;
    }

    @Override
    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
        if (refChild == null) {
            return appendChild(newChild);
        }
        NodeImpl child = checkChild(newChild);
        // Looked up after checkChild so the index reflects newChild's removal when it was already
        // a child here. For [a, b, c], insertBefore(c, a) detaches c, finds a at 0 and yields [c,
        // a, b].
        int index = mChildren.indexOf(refChild);
        if (index < 0) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Reference node is not a child");
        }
        mChildren.add(index, child);
        child.mParent = this;
        return child;
    }

    @Override
    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
        // Checked first, so a missing oldChild fails before newChild is detached from anywhere.
        int index = mChildren.indexOf(oldChild);
        if (index < 0) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Old node is not a child");
        }
        NodeImpl child = checkChild(newChild);
        // Recomputed because checkChild may have removed newChild from this very list. For [a, b,
        // c], replaceChild(a, c) first finds c at 2; detaching a shifts c to 1, and setting index
        // 1 gives [b, a].
        index = mChildren.indexOf(oldChild);
        mChildren.set(index, child);
        child.mParent = this;
        ((NodeImpl) oldChild).mParent = null;
        return oldChild;
    }

    @Override
    public Node removeChild(Node oldChild) throws DOMException {
        // List.remove drops the first entry that matches by equals. The parent link is cleared
        // only after a successful removal.
        if (!mChildren.remove(oldChild)) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Node is not a child");
        }
        ((NodeImpl) oldChild).mParent = null;
        return oldChild;
    }

    @Override
    public Node appendChild(Node newChild) throws DOMException {
        NodeImpl child = checkChild(newChild);
        // Appends after detaching, so appending the current last child leaves the order unchanged,
        // while appending an earlier child moves it to the end.
        mChildren.add(child);
        child.mParent = this;
        return child;
    }

    @Override
    public boolean hasChildNodes() {
        return !mChildren.isEmpty();
    }

    @Override
    public Node cloneNode(boolean deep) {
        throw notSupported();
    }

    @Override
    public void normalize() {
    }

    @Override
    public boolean isSupported(String feature, String version) {
        return false;
    }

    @Override
    public String getNamespaceURI() {
        return null;
    }

    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public void setPrefix(String prefix) throws DOMException {
        throw notSupported();
    }

    @Override
    public String getLocalName() {
        // Without namespace support the local name is the node name, such as an element's tag.
        return getNodeName();
    }

    @Override
    public boolean hasAttributes() {
        return false;
    }

    @Override
    public String getBaseURI() {
        return null;
    }

    @Override
    public short compareDocumentPosition(Node other) throws DOMException {
        throw notSupported();
    }

    @Override
    public String getTextContent() throws DOMException {
        // Concatenates the children's text in order, skipping nulls. A node without children
        // yields "" rather than null.
        StringBuilder sb = new StringBuilder();
        for (Node child : mChildren) {
            String text = child.getTextContent();
            if (text != null) {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    @Override
    public void setTextContent(String textContent) throws DOMException {
        throw notSupported();
    }

    @Override
    public boolean isSameNode(Node other) {
        return this == other;
    }

    @Override
    public String lookupPrefix(String namespaceURI) {
        return null;
    }

    @Override
    public boolean isDefaultNamespace(String namespaceURI) {
        // Only the null namespace counts as default, as no node here has a namespace.
        return namespaceURI == null;
    }

    @Override
    public String lookupNamespaceURI(String prefix) {
        return null;
    }

    @Override
    public boolean isEqualNode(Node arg) {
        // Equality is identity here, so two separately built but identical subtrees are not equal.
        return this == arg;
    }

    @Override
    public Object getFeature(String feature, String version) {
        return null;
    }

    @Override
    public Object setUserData(String key, Object data, UserDataHandler handler) {
        throw notSupported();
    }

    @Override
    public Object getUserData(String key) {
        return null;
    }

    /** The element descendants of this node with the given tag ("*" for all), in document order. */
    protected void collectElements(String tagName, List<Node> out) {
        for (Node child : mChildren) {
            if (child instanceof ElementImpl) {
                if ("*".equals(tagName) || tagName.equals(((ElementImpl) child).getTagName())) {
                    out.add(child);
                }
                ((ElementImpl) child).collectElements(tagName, out);
            }
        }
    }
}
