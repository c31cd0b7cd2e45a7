/*
 * Describes one customizable selection slot: its index, id, name, highlight area, candidate count,
 * chosen candidate index and list of candidate items, mapped to JSON keys through Gson. The
 * six-argument constructor delegates to the full one with a new empty list. The full one fills
 * every field through its setters and resets the progress index to -1. The progress index has no
 * JSON key and changes only through its own getter and setter.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Third Party WSP Custom Selection class.</br>
 */
public class ThirdWatchfaceCustomSelectionInfo {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("index")
    private int mIndex;

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("highlight")
    private ThirdWatchfaceCustomSelectionAreaInfo mHighLight;

    @SerializedName("candidatesCount")
    private int mCandidatesCount = 0;

    /**
     * The field initializer gives -1, but both constructors overwrite it with the passed
     * selectedItemIndex.
     */
    @SerializedName("selectedCandidateIndex")
    private int mSelectedItemIndex = -1;

    @SerializedName("candidates")
    private ArrayList<ThirdWatchfaceCustomItem> mCandidates = null;

    private int mOnProgressUpdateIndex = -1;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomSelectionInfo(int index, int id, String name, ThirdWatchfaceCustomSelectionAreaInfo highlight, int candidatesCount, int selectedItemIndex) {
        this(index, id, name, highlight, candidatesCount, selectedItemIndex, new ArrayList<ThirdWatchfaceCustomItem>());
    }

    public ThirdWatchfaceCustomSelectionInfo(int index, int id, String name, ThirdWatchfaceCustomSelectionAreaInfo highlight, int candidatesCount, int selectedItemIndex, ArrayList<ThirdWatchfaceCustomItem> candidates) {
        setIndex(index);
        setID(id);
        setName(name);
        setHighLight(highlight);
        // candidatesCount is stored as given and is not derived from the candidates list, so the
        // two can differ. addCandidate does not update it either.
        setCandidatesCount(candidatesCount);
        setSelectedIndex(selectedItemIndex);
        setCandidates(candidates);
        setOnProgressUpdateIndex(-1);
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setIndex(int index) {
        mIndex = index;
    }

    public void setID(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setHighLight(ThirdWatchfaceCustomSelectionAreaInfo highlight) {
        mHighLight = highlight;
    }

    public void setCandidatesCount(int candidateCount) {
        mCandidatesCount = candidateCount;
    }

    public void setSelectedIndex(int selectionIndex) {
        mSelectedItemIndex = selectionIndex;
    }

    public void setCandidates(ArrayList<ThirdWatchfaceCustomItem> candidate) {
        // Stores the caller's list itself, so items the caller adds to it later also appear here.
        mCandidates = candidate;
    }

    public void addCandidate(ThirdWatchfaceCustomItem candidate) {
        // When the list is null, for example after setCandidates(null) or when the full
        // constructor was given null, the candidate is dropped without any error.
        if(mCandidates != null) {
            mCandidates.add(candidate);
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public int getID() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public ThirdWatchfaceCustomSelectionAreaInfo getHighLight() {
        return mHighLight;
    }

    public int getCandidatesCount() {
        return mCandidatesCount;
    }

    public int getSelectedIndex() {
        return mSelectedItemIndex;
    }

    public ArrayList<ThirdWatchfaceCustomItem> getCandidates() {
        return mCandidates;
    }

    public int getOnProgressUpdateIndex() {
        return mOnProgressUpdateIndex;
    }

    public void setOnProgressUpdateIndex(int onProgressUpdateIndex) {
        mOnProgressUpdateIndex = onProgressUpdateIndex;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("index : " + mIndex);
        builder.append(", id : " + mId);
        builder.append(", name : " + mName);
        if(mHighLight != null) {
            builder.append(", highlight : " + mHighLight.toString());
        }
        builder.append(", candidatesCount : " + mCandidatesCount);
        builder.append(", selectedCandidateIndex : " + mSelectedItemIndex);
        // Prints each candidate through ThirdWatchfaceCustomItem.toString, so a slot with many
        // candidates produces a long line.
        if(mCandidates != null) {
            builder.append(", candidates : " + mCandidates.toString());
        }
        builder.append(", mOnProgressUpdateIndex : " + mOnProgressUpdateIndex);
        return builder.toString();
    }
}
