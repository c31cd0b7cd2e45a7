/*
 * Holds a set of background image choices: one selected image, lists of preloaded and gallery
 * images, and a map from gallery kind ("local", "gear", "default") to a path or URL. Gson
 * annotations give each field its JSON name. Adding a preloaded item marked default also makes it
 * the selection. writeResultXml later emits the selected id and every gallery item into a DOM
 * tree. The three path getters and the two-argument setGalleryInfo are synchronized on the
 * instance; the other mutators are not.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.uhm.framework.appregistry.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BackgroundImageSelections extends SingleSelections implements
		Parcelable {
	/**
	 * Log tag taken from the simple class name.
	 */
	private static final String	TAG						= BackgroundImageSelections.class.getSimpleName();

	// gallery type def
	private static final String	FORMAT_LOCAL			= "local";
	private static final String	FORMAT_GEAR				= "gear";
	private static final String	FORMAT_DEFAULT			= "default";

    /**
     * Value that isPhotoGroup compares mGalleryGroup against.
     */
    private static final String GROUP_PHOTO			    = "photo";

    /**
     * Current selection, which writeResultXml needs before it writes anything. It is replaced by
     * setSelectedBG(BackgroundImageSelection) or by a default preloaded item, and created or
     * edited in place by setSelectedBG(name, id).
     */
    @SerializedName ("selectedBG")
	private BackgroundImageSelection mSelectedBG         = null;

	/**
	 * Stays null until setGalleryInfo(HashMap) assigns a map or addGalleryInfo creates one.
	 */
	@SerializedName ("GalleryInfo")
    HashMap<String, String> mGalleryInfo                 = null;

	/**
	 * Only the exact value "yes" counts as on in isGalleryMenu.
	 */
	@SerializedName ("GalleryMenu")
    private String mGalleryMenu                          = "";

	@SerializedName ("GalleryGroup")
    private String mGalleryGroup                         = "";

	@SerializedName ("GalleryType")
    private String mGalleryType                          = "";

	/**
	 * Created on the first addBackgroundPreloadedImageSelection call.
	 */
	@SerializedName ("BackgroundPreloadedImageSelection")
    ArrayList<BackgroundImageSelection> mBackgroundPreloadedImageSelection
                                                         = null;

    @SerializedName ("BackgroundGalleryImageSelection")
    ArrayList<BackgroundImageSelection> mBackgroundGalleryImageSelection
	                                                     = null;

    /**
     * Assigned only by the id constructor in this class.
     */
    @SerializedName ("Id")
    protected String mId;



	public BackgroundImageSelections() {
		super();
	}

    public BackgroundImageSelections(String id) {
        super();
        mId = id;
    }

    public HashMap<String, String> getGalleryInfo() {
        return mGalleryInfo;
    }

    public void setGalleryInfo(HashMap<String, String> galleryInfo) {
        this.mGalleryInfo = galleryInfo;
    }

    /**
     * Creates the map on first use. A repeated key replaces the earlier url, so the map holds at
     * most one path per gallery kind.
     */
    public void addGalleryInfo(String galleryKey, String url) {
        if (null == mGalleryInfo) {
            mGalleryInfo = new HashMap<String, String>();
        }
        mGalleryInfo.put(galleryKey, url);
    }

    public String getGalleryMenuState() {
        return mGalleryMenu;
    }

    public void setGalleryMenuState(String galleryMenu) {
        this.mGalleryMenu = galleryMenu;
    }

    /**
     * Calling equals on the literal means a null mGalleryMenu gives false rather than throwing.
     */
    public boolean isGalleryMenu() {
        return "yes".equals(mGalleryMenu);
    }

    public void setGalleryGroup(String galleryGroup) {
        mGalleryGroup = galleryGroup;
    }

    /**
     * Case-sensitive exact match on "photo". A null group gives false.
     */
    public boolean isPhotoGroup() {
        return (mGalleryGroup != null && mGalleryGroup
                .equals(GROUP_PHOTO)) ? true : false;
    }

    public String getGalleryType() {
        return mGalleryType;
    }

    public void setGalleryType(String type) {
        this.mGalleryType = type;
    }

    /**
     * Puts into the existing map. The same key overwrites its previous path.
     */
    public synchronized void setGalleryInfo(String galleryType, String path) {
        mGalleryInfo.put(galleryType, path);
    }

    /**
     * Returns the "local" entry only when mGalleryType is non-null and the map has at least one
     * entry. For example, {gear=/a} yields null because the key is absent, and an empty map yields
     * null without a lookup.
     */
    public synchronized String getLocalGalleryPath() {
        if (mGalleryType != null && !mGalleryInfo.isEmpty()) {
            return mGalleryInfo.get(FORMAT_LOCAL);
        }
        return null;
    }

    /**
     * Same guard as getLocalGalleryPath, but it reads the "gear" entry.
     */
    public synchronized String getGearGalleryPath() {
        if (mGalleryType != null && !mGalleryInfo.isEmpty()) {
            return mGalleryInfo.get(FORMAT_GEAR);
        }
        return null;
    }

    /**
     * Same guard again, reading the "default" entry.
     */
    public synchronized String getDefaultGalleryPath() {
        if (mGalleryType != null && !mGalleryInfo.isEmpty()) {
            return mGalleryInfo.get(FORMAT_DEFAULT);
        }
        return null;
    }

    /**
     * May return null if no selection was ever set.
     */
    public BackgroundImageSelection getSelectedBG() {
        Log.d(TAG, "mSelectedBG: " + mSelectedBG);
        return mSelectedBG;
    }

	/**
	 * Stores the reference as given, then logs its id and image name.
	 */
	public void setSelectedBG(BackgroundImageSelection selectedBg) {
		this.mSelectedBG = selectedBg;
        Log.d(TAG, "setSelectedBG() : " + selectedBg.getId() + ", "
                + selectedBg.getBgImageName());
	}

    /**
     * Reuses an existing selection object by changing its id and name, so any other holder of that
     * same reference sees the change. A new object is built from the id only when none exists yet.
     */
    public void setSelectedBG(String name, String id) {
        if (null == mSelectedBG) {
            mSelectedBG = new BackgroundImageSelection(id);
        } else {
            mSelectedBG.setId(id);
        }
        mSelectedBG.setBgImageName(name);
    }

	public ArrayList<BackgroundImageSelection> getBackgroundPreloadedImageSelection() {
		return mBackgroundPreloadedImageSelection;
	}

    /**
     * A default item both becomes mSelectedBG and is appended to the list. When several defaults
     * are added, the last one wins the selection.
     */
    public void addBackgroundPreloadedImageSelection(BackgroundImageSelection backgroundImageSelection) {
        if (backgroundImageSelection.isDefault()) {
            mSelectedBG = backgroundImageSelection;
        }
        if (null == mBackgroundPreloadedImageSelection) {
            mBackgroundPreloadedImageSelection = new ArrayList<BackgroundImageSelection>();
        }
        mBackgroundPreloadedImageSelection.add(backgroundImageSelection);
    }

	public ArrayList<BackgroundImageSelection> getBackgroundGalleryImageSelection() {
        return mBackgroundGalleryImageSelection;
	}

	/**
	 * The given list object itself becomes the gallery list and replaces any earlier one. Each
	 * item is logged before the assignment.
	 */
	public void setBackgroundGalleryImageSelection(
			ArrayList<BackgroundImageSelection> selections) {
        if (mBackgroundGalleryImageSelection != null) {
            mBackgroundGalleryImageSelection = new ArrayList<BackgroundImageSelection>();
        }
        for (int i = 0; i < selections.size(); i++) {
            Log.d(TAG, "setBackgroundGalleryImageSelection() item: "
                    + selections.get(i).toString());
        }
		mBackgroundGalleryImageSelection = selections;
	}

    /**
     * Appends one item to the gallery list, creating the list if needed, rather than replacing it.
     */
    public void setBackgroundGalleryImageSelection(BackgroundImageSelection selections) {
        if (null == mBackgroundGalleryImageSelection) {
            mBackgroundGalleryImageSelection = new ArrayList<BackgroundImageSelection>();
        }
        Log.d(TAG, "setBackgroundGalleryImageSelection() single item: " + selections.toString());
        mBackgroundGalleryImageSelection.add(selections);
    }

    @Override
    public void clear() {
        if (mBackgroundGalleryImageSelection != null) {
        	mBackgroundGalleryImageSelection.clear();
        }
    }

    @Override
    public void writeResultXml(Document resultXml, Element rootElement) {

        if (mSelectedBG == null) {
            Log.e(TAG, "writeSelections() - selected is null");
        } else {

        Log.d(TAG, "mSelectedBG- " + mSelectedBG.getBgImageName() + ", "
                + mSelectedBG.getId());
        Log.d(TAG, "mSelectedBG- " + mSelectedBG.getBgImageName() + ", "
                + mSelectedBG.getId());

        Element addSelection = resultXml.createElement("Selection");
        addSelection.setAttribute("id", mSelectedBG.getId());
        rootElement.appendChild(addSelection);

        // Each gallery selection is written as its own element with image information.
        if (mBackgroundGalleryImageSelection != null
                && mBackgroundGalleryImageSelection.size() > 0) {
            Log.d(TAG, "mBackgroundGalleryImageSelection size- "
                    + mBackgroundGalleryImageSelection.size());

            // With two gallery items, the root gains Selection, then two BackgroundImageSelection
            // elements, in that order.
            for (BackgroundImageSelection bgGalleryImageSelectionItem : mBackgroundGalleryImageSelection) {
                Element bgGalleryImageSelectionItemElemet = resultXml
                        .createElement("BackgroundImageSelection");

                // The type attribute uses getBgImageTypeValue, while the log below also prints
                // getBgImageType.
                bgGalleryImageSelectionItemElemet.setAttribute("type",
                        bgGalleryImageSelectionItem.getBgImageTypeValue());
                bgGalleryImageSelectionItemElemet.setAttribute("id",
                        bgGalleryImageSelectionItem.getId());

                // name field for image location
                Element bgGalleryImageSelectionItemImageName = resultXml
                        .createElement("ImageName");
                bgGalleryImageSelectionItemImageName
                        .setTextContent(bgGalleryImageSelectionItem
                                .getBgImageName());

                // set child
                bgGalleryImageSelectionItemElemet
                        .appendChild(bgGalleryImageSelectionItemImageName);

                Log.d(TAG, "bgGallerySelectionItem- "
                        + bgGalleryImageSelectionItem.getId() + ", "
                        + bgGalleryImageSelectionItem.getBgImageName() + ", "
                        + bgGalleryImageSelectionItem.getBgImageType() + ", "
						+ bgGalleryImageSelectionItem.getBgImageTypeValue());

                // Appended only after its ImageName child is attached, so the subtree is complete
                // when inserted.
                rootElement.appendChild(bgGalleryImageSelectionItemElemet);
            }
        }
        }
    }
}
