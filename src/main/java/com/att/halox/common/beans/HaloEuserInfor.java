/*
 * Holds an end user's first name, last name, user id and server as four strings, with a getter and
 * setter for each.
 */
package com.att.halox.common.beans;

/**
 * End user information
 */
public class HaloEuserInfor {
    
    /**
     * constructor for HaloEuserInfor
     */
    public HaloEuserInfor(String mFirstName,String mLastName,String mUserId,String mServer){
        this.mFirstName=mFirstName;
        this.mLastName=mLastName;
        this.mUserId=mUserId;
        this.mServer=mServer;
    }
    /**
     * Leaves all four fields null until the setters fill them.
     */
    public HaloEuserInfor(){
        
    }
    public String getmFirstName() {
        return mFirstName;
    }
    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }
    public String getmLastName() {
        return mLastName;
    }
    public void setmLastName(String mLastName) {
        this.mLastName = mLastName;
    }
    public String getmUserId() {
        return mUserId;
    }
    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }
    public String getmServer() {
        return mServer;
    }
    public void setmServer(String mServer) {
        this.mServer = mServer;
    }


    @Override
    public String toString() {
        return "HaloEuserInfor{" +
                "mFirstName=" + mFirstName +
                ", mLastName=" + mLastName +
                ", mUserId=" + mUserId +
                ", mServer=" + mServer +
                '}';
    }

    
    /**
     * The fields are declared after the methods; Java allows this, and the constructors above
     * still assign them.
     */
    private String mFirstName;
    private String mLastName;
    private String mUserId;
    private String mServer;
    
  
}
