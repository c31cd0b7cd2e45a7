/*
 * Keeps an ordered list of choices and at most one chosen entry, held by reference in mSelected.
 * An entry can be chosen by index, by identity, or by matching ids without regard to case, and a
 * request that is out of range or finds no match leaves the choice as it was. Reading the choice
 * through getSelected may adopt the first default entry and store it, and getSelectedIndex depends
 * on that. writeResultXml turns the stored choice and its result sub-items into XML.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.uhm.framework.appregistry.Log;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SingleSelections implements Selections, Parcelable {
    private static final String TAG = "SingleSelections";
    @SerializedName("List")
    protected ArrayList<ISelection> mList;
    @SerializedName("Selected")
    protected ISelection mSelected;

    /**
     * Starts with an empty list and nothing chosen.
     */
    public SingleSelections() {
        mList = new ArrayList<ISelection>();
        mSelected = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    protected SingleSelections(Parcel in) {
    }

    public static final Creator<SingleSelections> CREATOR = new Creator<SingleSelections>() {
        @Override
        public SingleSelections createFromParcel(Parcel in) {
            return new SingleSelections(in);
        }

        @Override
        public SingleSelections[] newArray(int size) {
            return new SingleSelections[size];
        }
    };

    @Override
    public void add(ISelection select) {
        mList.add(select);
    }

    @Override
    public void add(int position, ISelection select) {
        // The selected item is kept by reference, so adding or removing other entries does not
        // change which item is selected.
        mList.add(position, select);

    }

    /**
     * The choice is cleared only when no equal entry is left. Example: with list [A, B] and B
     * chosen, remove(1) leaves [A], so the choice becomes null. If an equal copy of B were still
     * present, the choice would stay.
     */
    @Override
    public void remove(int position) {
        mList.remove(position);
        if (mSelected != null && !mList.contains(mSelected)) {
            mSelected = null;
        }
    }

    @Override
    public void remove(ISelection select) {
        // ArrayList.remove(Object) removes only the first equal entry, so a duplicate may remain
        // and keep the choice alive.
        mList.remove(select);
        if (mSelected != null && !mList.contains(mSelected)) {
            mSelected = null;
        }
    }

    @Override
    public ISelection get(int position) {
        return mList.get(position);
    }

    @Override
    public void clear() {
        mList.clear();
        mSelected = null;
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public ArrayList<ISelection> getSelected() {
        ArrayList<ISelection> arraySelected = new ArrayList<>();

        // Returns a list of zero or one entries. With nothing chosen, this read has a side effect:
        // the first entry whose isDefault is true becomes the stored choice.
        if (mSelected != null) {
            arraySelected.add(mSelected);
        } else if (mList != null) {
            // Fall back to the first default item and remember it as selected
            for (ISelection item : mList) {
                if (item.isDefault()) {
                    arraySelected.add(item);
                    mSelected = item;
                    break;
                }
            }
        }
        return arraySelected;
    }

    @Override
    public void select(int position) {
        // An out-of-range index is ignored without error. For example, select(3) on a three-entry
        // list leaves the choice unchanged. This also absorbs the -1 that indexOf returns for an
        // unknown entry.
        if (position < 0 || position >= mList.size()) {
            return;
        }

        mSelected = mList.get(position);
    }

    @Override
    public void select(ISelection select) {
        int index;

        if (select == null) {
            return;
        }
        // indexOf compares with equals, so this picks the first equal entry, not necessarily the
        // same instance.
        index = mList.indexOf(select);
        select(index);
    }

    @Override
    public void selectByValue(ISelection select) {
        if (select == null) {
            return;
        }

        for (int position = 0; position < mList.size(); position++) {
            // The first entry whose id matches, ignoring case, wins. Every listed entry must have
            // a non-null id or this throws.
            if (mList.get(position).getId().equalsIgnoreCase(select.getId())) {
                select(position);
                break;
            }
        }
    }

    @Override
    public void writeResultXml(Document doc, Element root) {
        Element node = null;

        // Reads mSelected directly instead of calling getSelected, so a default entry is written
        // only if something has already adopted it as the choice.
        if (mSelected == null) {
            Log.e(TAG, "writeSelections() - selected is null");
            return;
        }

        node = doc.createElement("Selection");
        // The output is one Selection element with the chosen id, and one SubItem child per result
        // sub-item. Each SubItem has the sub-item's data as text and a name attribute only when
        // the name is non-null.
        node.setAttribute("id", mSelected.getId());

        if (mSelected.getResultSubItem() != null) {
            for (SubItem subItem : mSelected.getResultSubItem()) {
                Element subNode = doc.createElement("SubItem");
                subNode.setTextContent(subItem.getData());

                if (subItem.getName() != null) {
                    subNode.setAttribute("name", subItem.getName());
                }
                node.appendChild(subNode);
            }
        }
        root.appendChild(node);
    }

    @Override
    public String toString() {
        // Prints only the list; the current choice is not shown.
        StringBuilder out = new StringBuilder();

        out.append("{");
        out.append("Selections : ");
        out.append(mList);
        out.append("}");

        return out.toString();
    }

    @Override
    public ArrayList<Target> getTargetsBySelection(ISelection select) {
        // Returns the targets of the first entry whose id matches, ignoring case. Returns null
        // when the argument is null or no entry matches.
        if (select == null) {
            return null;
        }

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equalsIgnoreCase(select.getId())) {
                return mList.get(i).getTargets();
            }
        }
        return null;
    }

    @Override
    public ISelection getSelectionbyID(String Id) {

        // A null Id never matches, because equalsIgnoreCase(null) is false, so the result is null.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equalsIgnoreCase(Id)) {
                return mList.get(i);
            }
        }
        return null;
    }

    @Override
    public int getSelectedIndex() {
        ArrayList<ISelection> selectedList = null;
        // Calling getSelected here can adopt a default entry as a side effect. Example: with list
        // [x, y, z], nothing chosen and only y default, getSelected stores y and the loop returns
        // 1.
        selectedList = getSelected();
        int index = 0;
        for (ISelection selection : mList) {
            if (selectedList != null) {
                // An entry matches if the selected list contains it, or if it has exactly the same
                // id as the single chosen entry (case-sensitive here, unlike the lookups above).
                // The method returns -1 when no entry matches.
                if (selectedList.contains(selection)
                        || ((selectedList.size() == 1) && (selection.getId()
                        .equals(selectedList.get(0).getId())))) {
                    return index;
                }
            }
            index++;
        }
        return -1;
    }
}
