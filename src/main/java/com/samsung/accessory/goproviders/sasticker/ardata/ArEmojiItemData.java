package com.samsung.accessory.goproviders.sasticker.ardata;

/**
 * One AR emoji sticker image: the package that owns it and the image's file name.
 */
public class ArEmojiItemData {
    private final String mPackageName;
    private final String mImageName;

    public ArEmojiItemData(String packageName, String imageName) {
        mPackageName = packageName;
        mImageName = imageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getImageName() {
        return mImageName;
    }

    @Override
    public String toString() {
        return "ArEmojiItemData [packageName=" + mPackageName + ", imageName=" + mImageName + "]";
    }
}
