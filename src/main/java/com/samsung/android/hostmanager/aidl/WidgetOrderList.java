/*
 * Describes one widget entry (package, widget id, uid, position and load state) and moves it
 * between processes as a Parcelable. The public TAG_ constants and their static getters supply key
 * names for these fields. IS_LOADED and IS_UNLOADED are the named values for the load state.
 * writeToParcel and readFromParcel must keep the same field order, and CREATOR builds instances
 * through the Parcel constructor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetOrderList implements Parcelable{
    public static final String TAG_PACKAGE_NAME    = "packageName";
    public static final String TAG_WIDGET_ID       = "widgetID";
    public static final String TAG_UID             = "uid";
    public static final String TAG_ORDER           = "order";

    public static final String TAG_LOADED_WIDGETS  = "loadedWidgets";

    /**
     * The isLoaded field defaults to 0, which is neither IS_LOADED nor IS_UNLOADED. An entry built
     * with the no-argument constructor therefore sits in neither named state until setIsLoaded or
     * the full constructor sets it.
     */
    public static final int IS_LOADED = 1;
    public static final int IS_UNLOADED = 2;

    private String packageName      = null; //Package Name of the widget app.
    private String widgetID         = null; //widget ID which is attached
    private String UID              = null;
    private int order               = 0;
    private int isLoaded            = 0;

    public WidgetOrderList() {
    }

    /**
     * Used by CREATOR. All fields come from the parcel in the order writeToParcel wrote them.
     */
    public WidgetOrderList(Parcel in) {
        readFromParcel(in);
    }

    public WidgetOrderList(String packageName, String widgetID, String uid, int order, int isLoaded){
        this.packageName = packageName;
        this.widgetID = widgetID;
        this.UID = uid;
        this.order = order;
        this.isLoaded = isLoaded;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIsLoaded(int isLoaded){
        this.isLoaded = isLoaded;
    }

    public int getIsLoaded(){
        return  this.isLoaded;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then two ints. readFromParcel reads in the same order, so changing
        // one side without the other shifts every later value into the wrong field.
        dest.writeString(packageName);
        dest.writeString(widgetID);
        dest.writeString(UID);
        dest.writeInt(order);
        dest.writeInt(isLoaded);
    }

    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        widgetID = in.readString();
        UID = in.readString();
        order = in.readInt();
        isLoaded = in.readInt();
    }

    public static final Creator<WidgetOrderList> CREATOR = new Creator<WidgetOrderList>() {
        @Override
        public WidgetOrderList createFromParcel(Parcel in) {
            return new WidgetOrderList(in);
        }

        @Override
        public WidgetOrderList[] newArray(int size) {
            return new WidgetOrderList[size];
        }
    };

    @Override
    public String toString(){
        // Prints only the package name, so two entries for the same package with different widget
        // ids, uids or orders look identical here.
        return "WidgetName : " + packageName;
    }

    /**
     * tag name
     */
    public static String getTagPackageName() {
        return TAG_PACKAGE_NAME;
    }

    public static String getTagWidgetId() {
        return TAG_WIDGET_ID;
    }

    public static String getTagUid() {
        return TAG_UID;
    }

    public static String getTagOrder() {
        return TAG_ORDER;
    }
}
