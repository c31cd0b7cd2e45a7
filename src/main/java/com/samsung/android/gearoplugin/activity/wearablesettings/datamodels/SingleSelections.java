/*
 * Keeps an ordered list of Selection items with at most one chosen item, and writes that choice as
 * XML. The choice is set by index or by item, and it is dropped when a removal or clear leaves it
 * out of the list. When nothing is chosen, getSelected falls back to the first item marked default
 * and stores it.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SingleSelections implements Selections {
    private static final String TAG = SingleSelections.class.getSimpleName();
    /**
     * Order matters because select and remove take positions in this list, and getSelected picks
     * the earliest default.
     */
    protected ArrayList<Selection> mList;
    protected Selection mSelected;

    public SingleSelections() {
        mList = new ArrayList<Selection>();
        mSelected = null;
    }

    public void add(Selection selection) {
        mList.add(selection);
    }

    public void add(int index, Selection selection) {
        mList.add(index, selection);
    }

    public void remove(int index) {
        mList.remove(index);
        // contains uses equals, so if an equal duplicate is still in the list, the selection is
        // kept.
        if (mSelected != null && !mList.contains(mSelected)) {
            mSelected = null;
        }
    }

    public void remove(Selection selection) {
        mList.remove(selection);
        if (mSelected != null && !mList.contains(mSelected)) {
            mSelected = null;
        }
    }

    public Selection get(int index) {
        return mList.get(index);
    }

    public void clear() {
        mList.clear();
        mSelected = null;
    }

    public int size() {
        return mList.size();
    }

    /**
     * Returns a list of zero or one item, never null, and may set mSelected as a side effect.
     */
    public ArrayList<Selection> getSelected() {
        ArrayList<Selection> selections = new ArrayList<Selection>();
        if (mSelected != null) {
            WFLog.d(TAG, "getSelected() - find selected : " + mSelected);
            selections.add(mSelected);
        } else if (mList != null) {
            for (Selection selection : mList) {
                if (selection.isDefault()) {
                    WFLog.d(TAG, "getSelected() - can't find selection. load default selection");
                    selections.add(selection);
                    // Storing the default here lets writeResultXml write it even if select was
                    // never called.
                    mSelected = selection;
                    break;
                }
            }

            if (selections.size() == 0) {
                WFLog.e(TAG, "getSelected() - no selection found.");
            }
        } else {
            WFLog.e(TAG, "getSelected() - mSelections is null");
        }

        return selections;
    }

    public void select(int index) {
        if (index >= 0 && index < mList.size()) {
            mSelected = mList.get(index);
            WFLog.i(TAG, "select() - selected : " + mSelected);
        } else {
            WFLog.e(TAG, "select() - wrong index : " + index);
        }
    }

    public void select(Selection selection) {
        if (selection == null) {
            WFLog.e(TAG, "select() - selection is null");
            return;
        }
        // An item not in the list gives -1, which select(int) rejects, so the previous choice
        // stays.
        int index = mList.indexOf(selection);
        select(index);
    }

    /**
     * Appends a single child such as <Selection id="2"/> to result. With no choice nothing is
     * written, so call getSelected first to pick up a default.
     */
    public void writeResultXml(Document doc, Element result) {
        if (mSelected == null) {
            WFLog.e(TAG, "writeSelections() - selected is null");
            return;
        }

        WFLog.d(TAG, "writeSelections()");

        Element selectionElement = doc.createElement("Selection");
        selectionElement.setAttribute("id", mSelected.getId());

        result.appendChild(selectionElement);
    }

    @Override
    public String toString() {
        String toString = "{Selections : " + mList + "}";
        return toString;
    }
}
