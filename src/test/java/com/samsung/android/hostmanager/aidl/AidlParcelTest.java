package com.samsung.android.hostmanager.aidl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Watch-face settings objects come out of a Parcel as they went in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AidlParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void aBackgroundImageSelectionKeepsItsIdNameAndType() {
        BackgroundImageSelection selection = new BackgroundImageSelection("bg3");
        selection.setBgImageName("photo_3.jpg");
        selection.setBgImageType(BackgroundImageSelection.BgImageType.GALLERY);

        BackgroundImageSelection copy = roundTrip(selection, BackgroundImageSelection.CREATOR);

        assertEquals("bg3", copy.getId());
        assertEquals("photo_3.jpg", copy.getBgImageName());
        assertEquals(BackgroundImageSelection.BgImageType.GALLERY, copy.getBgImageType());
    }

    @Test
    public void aColorPickingBackgroundSelectionKeepsItsPositionId() {
        ColorPickingBackgroundSelections group = new ColorPickingBackgroundSelections("bg");
        group.add(new ColorPickingBackgroundSelection(new int[]{0xFF112233}, null));
        group.add(new ColorPickingBackgroundSelection(new int[]{0xFF445566}, null));

        ColorPickingBackgroundSelection copy = roundTrip((ColorPickingBackgroundSelection) group.get(1),
                ColorPickingBackgroundSelection.CREATOR);

        assertEquals("bg1", copy.getId());
    }

    @Test
    public void aComponentImageKeepsItsImageFiles() {
        ComponentImage image = new ComponentImage();
        image.addComponentImageInfo("hour", "hand_h");
        image.addImageFile("hand_h", "/clock/hand_h.png");

        ComponentImage copy = roundTrip(image, ComponentImage.CREATOR);

        assertEquals("/clock/hand_h.png", copy.getImageFile(copy.getComponentImageId("hour")));
    }

    @Test
    public void aDisplayContentKeepsItsType() {
        DisplayContent copy = roundTrip(new DisplayContent(DisplayContent.Type.ICON_COLOR, "#ff0000"), DisplayContent.CREATOR);

        assertEquals(DisplayContent.Type.ICON_COLOR, copy.getType());
        assertEquals("#ff0000", copy.getContent());
    }

    @Test
    public void aHiddenAppKeepsItsImageName() {
        HideAppsSetup copy = roundTrip(new HideAppsSetup("Music", "com.music", "Main", "music.png", true), HideAppsSetup.CREATOR);

        assertEquals("music.png", copy.getImageName());
        assertEquals(true, copy.isChecked());
    }
}
