/*
 * Abstract timing container that passes its owning SMIL element to ElementTimeImpl and adds no
 * behaviour of its own.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.ElementTimeContainer;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILElement;

public abstract class ElementTimeContainerImpl extends ElementTimeImpl implements ElementTimeContainer {
	
    ElementTimeContainerImpl(SMILElement owner) {
        super(owner);
    }
    
}
