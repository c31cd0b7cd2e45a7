/*
 * Records a deletion by dataType, dataUuid and an int deleteTime; the constructor does nothing.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JDeleteInfo extends JHealth{

    public String dataType;
    public String dataUuid;
    public int deleteTime;

    public JDeleteInfo(){

    }
}
