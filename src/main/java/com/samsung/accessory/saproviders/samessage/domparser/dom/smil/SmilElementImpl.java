/*
 * SMIL element node whose tag name is lower-cased, so "Par" and "par" give the same tag; it keeps
 * no id.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.dom.ElementImpl;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILElement;

import org.w3c.dom.DOMException;

public class SmilElementImpl extends ElementImpl implements SMILElement {
	
    SmilElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName.toLowerCase());
    }

	@Override
	public String getId() {
		// Always returns null, and setId discards its argument, so an id is never stored.
		return null;
	}

	@Override
	public void setId(String id) throws DOMException {
	}

}
