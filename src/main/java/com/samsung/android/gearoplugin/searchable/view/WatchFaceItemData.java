/*
 * Holds one watch face row: its display name, the package applied on tap and the image name used
 * for its thumbnail.
 */
package com.samsung.android.gearoplugin.searchable.view;

class WatchFaceItemData {
    protected final String watchFaceName;
    protected final String imageName;
    protected final String packageName;

    /**
     * Argument order is name, package, image, which differs from the field order.
     */
    public WatchFaceItemData(String watchFaceName, String packageName, String imageName) {
        this.watchFaceName = watchFaceName;
        this.packageName = packageName;
        this.imageName = imageName;
    }
}
