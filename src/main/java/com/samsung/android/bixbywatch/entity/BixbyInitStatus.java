/*
 * Holds two boolean flags, isSALogined and isOnBoarded, set once in the constructor and exposed
 * only through getters.
 */
package com.samsung.android.bixbywatch.entity;

public class BixbyInitStatus {
    private boolean isSALogined;
    private boolean isOnBoarded;

    public BixbyInitStatus(boolean isSALogined, boolean isOnBoarded){
        this.isSALogined=isSALogined;
        this.isOnBoarded=isOnBoarded;
    }


    public boolean isSALogined() {
        return isSALogined;
    }

    public boolean isOnBoarded() {
        return isOnBoarded;
    }

}
