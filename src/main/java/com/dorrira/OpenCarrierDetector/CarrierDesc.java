package com.dorrira.OpenCarrierDetector;

/**
 * Mobile carrier describe class.
 */
class CarrierDesc {

    /**
     * MCC (Mobile Country Code) followed by MNC (Mobile Network Code).
     */
    private String MCCMNC;
    /**
     * MCC is Mobile Country Code,consists of 3 decimal digits.
     */
    private String MCC;
    /**
     * MNC is Mobile Network Code, it follows the MCC.
     */
    private String MNC;
    
    /**
     * Country name of the carrier, stored exactly as given to the constructor.
     */
    private String Country;
    
    /**
     * Operator name; CarrierIDDetecter matches MobileCarrierID values against it as substrings, so
     * its spelling decides detection.
     */
    private String NetworkOperator;
    
    /**
     * Constructor
     * @param MCCMNCValue  The value of MCCMNC
     * @param MCCValue The value of MCC
     * @param MNCValue The value of MNC
     * @param CountryValue The value of Country
     * @param NetworkOperatorValue The value of NetworkOperator
    */
    public CarrierDesc(String MCCMNCValue, String MCCValue, String MNCValue,
        String CountryValue, String NetworkOperatorValue) {
        // Values are stored as passed, with no padding, trimming or null checks; MCCMNC is not
        // rebuilt from MCC and MNC.
        this.MCCMNC = MCCMNCValue;
        this.MCC = MCCValue;
        this.MNC = MNCValue;
        this.Country = CountryValue;
        this.NetworkOperator = NetworkOperatorValue;
    }
    
    /* Getter and Setter 
     */
    public String getMCCMNC() {
        return MCCMNC;
    }
    
    /**
     * Setting MCCMNC does not update MCC or MNC, so the three fields can drift apart.
     */
    public void setMCCMNC(String value) {
        this.MCCMNC = value;
    }
    
    public String getMCC() {
        return MCC;
    }
    
    public void setMCC(String value) {
        this.MCC = value;
    }
    
    public String getMNC() {
        return MNC;
    }
    
    public void setMNC(String value) {
        this.MNC = value;
    }
    
    public String getCountry() {
        return Country;
    }
    
    public void setCountry(String value) {
        this.Country = value;
    }
    
    public String getNetworkOperator() {
        return NetworkOperator;
    }
    
    public void setNetworkOperator(String value) {
        this.NetworkOperator = value;
    }
    
    /**
     * Override method toString.
     * @return {@link String} Objects describes 
    */
    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation rather than throwing.
        return "CarrierDesc{" + "MCCMNC=" + MCCMNC + ", MCC=" + MCC
            + ", MNC=" + MNC + ", Country=" + Country + ", NetworkOperator=" + NetworkOperator + '}';
    }
    
}
