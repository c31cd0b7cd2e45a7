package com.samsung.android.hostmanager.aidl;

import android.os.Parcelable;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * List of selectable items
 */
public interface Selections extends Parcelable {
    /**
     * Return the number of selectable items.
     */
    int size();

    /**
     * Delete all items in list.
     */
    void clear();

    /**
     * Add the selectable item at end of list.
     */
    void add(ISelection selection);

    /**
     * Insert the selectable item at specific index.
     */
    void add(int index, ISelection selection);

    /**
     * Return the selectable item at specific index.
     */
    ISelection get(int index);

    /**
     * Return the Selectable item with id value.
     */
    ISelection getSelectionbyID(String id);

    /**
     * Here you can get a set of sub items selected in the item list.
     */
    ArrayList<ISelection> getSelected();

    /**
     * Here you can get a set of targets of the given selection.
     */
    ArrayList<Target> getTargetsBySelection(ISelection selection);

    /**
     * remove the Item at index
     */
    void remove(int index);

    /**
     * remove the Item by selection.
     */
    void remove(ISelection selection);

    /**
     * Marks the given item as the selected one; getSelectedIndex reports its position.
     */
    void select(ISelection selection);

    void select(int index);

    /**
     * Position of the current selection within this list.
     */
    int getSelectedIndex();

    /**
     * Writes the selection result as XML children under root, using doc to create the nodes.
     */
    void writeResultXml(Document doc, Element root);

    /**
     * Selection state change by value
     */
    void selectByValue(ISelection selection);
}
