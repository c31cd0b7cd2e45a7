/*
 * Fixed set of carriers, each holding a display name that CarrierIDDetecter looks for as a
 * substring of a network operator name.
 */
package com.dorrira.OpenCarrierDetector;

/**
 * To store Mobile Carrier ID.
 */
public enum MobileCarrierID {
    US_ATT("AT&T"),
    US_Verizon("Verizon"),
    US_TMobile("T-Mobile"), 
    US_Sprint("Sprint"), 
    US_FirstNet("FIRST Network"), 
    US_FirstNetLab("FirstNet Lab"),
    CN_Mobile("China Mobile"),
    CN_Telecom("China Telecom"),
    CN_Unicom("China Unicom");
    private final String value;
    MobileCarrierID(String value){ 
        this.value = value; 
    } 
    public String getValue() { 
    return value;
    }
};
