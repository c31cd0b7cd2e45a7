/*
 * Adds no fields to WearableRequestHeader and declares its own serialVersionUID for Java
 * serialization.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

public class WearableRequestData extends WearableRequestHeader {

    private static final long serialVersionUID = 1L;

}
