/*
 * Contract for an ordered collection of Selection objects that also tracks which entries are
 * chosen. It writes that choice into an XML result element through the W3C DOM. getSelected
 * returns a list, which allows for more than one chosen entry.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface Selections extends Serializable{
    public void add(Selection selection);

    public void add(int index, Selection selection);

    public void remove(int index);

    public void remove(Selection selection);

    public Selection get(int index);

    public void clear();

    public int size();

    public ArrayList<Selection> getSelected();

    public void select(int index);

    public void select(Selection selection);

    /**
     * Appends the chosen entries under result, using doc to create the nodes.
     */
    public void writeResultXml(Document doc, Element result);
}
