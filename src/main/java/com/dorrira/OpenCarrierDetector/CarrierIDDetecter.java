package com.dorrira.OpenCarrierDetector;

/**
 * Detect which Carrier the Enterprise mobile device was activated in 
 * after inserting the SIM card into the Enterprise mobile device.
 */

public class CarrierIDDetecter {
    /**
     * To store MobileCarrierID of current Enterprise
     */
    private MobileCarrierID myCarrierID = null;
    
    /** Detect current used carrier.
     * @param MCcValue MCC is Mobile Country Code,consists of 3 decimal digits.
     * @param MNcValue MNC is Mobile Network Code
     * @exception IllegalArgumentException if {@code MCcValue} or
     *            {@code MNcValue} is empty or {@code null}.
     * @return {@link MobileCarrierID} current enterprise connected mobile carrier.
    */
    public MobileCarrierID DetectMyCarrierID(String MCcValue, String MNcValue) {
        // Null and "" are rejected before length() is called, so the padding below never sees
        // null.
        if (isTxtEmpty(MCcValue) ||isTxtEmpty(MNcValue))
            throw new IllegalArgumentException("MCc or MNc is null!");
        // Pads MCC to three digits, e.g. "1" becomes "001" and "10" becomes "010"; longer values
        // pass through unchanged.
        if ( MCcValue.length() == 1)
            MCcValue = "00" + MCcValue;
        if ( MCcValue.length() == 2)
            MCcValue = "0" + MCcValue;
        
        // MNC is always padded to three digits, e.g. "4" becomes "004", so a two-digit network
        // code like "10" becomes "010".
        if ( MNcValue.length() == 1)
            MNcValue = "00" + MNcValue;
        if ( MNcValue.length() == 2)
            MNcValue = "0" + MNcValue;
        
        // The six-character check in the overload rejects inputs where either part was longer than
        // three characters.
        return DetectMyCarrierID(MCcValue + MNcValue);
    }
     /** Detect current used carrier.
     * @param MCcMNc MCC and MNC 
     * @exception IllegalArgumentException if {@code MCcMNc} is empty,
     * {@code null} or length not equals to six.
     * @return {@link MobileCarrierID} current enterprise connected mobile carrier.
     * 
    */
    public MobileCarrierID DetectMyCarrierID(final String MCcMNc) {
        if (isTxtEmpty(MCcMNc))
            throw new IllegalArgumentException("MCcMNc is null!");
        // Only six characters is accepted, so a five-character code with a two-digit MNC is
        // rejected here.
        if ( MCcMNc.length() != 6)
            throw new IllegalArgumentException("length of MCcMNc must be 6!");
        myCarrierID = null;
            
        // Returning true from onItem marks a match; the shown code does not show whether iteration
        // stops there.
        TelephoneMCcMNc.forEachCarrier(new TelephoneMCcMNc.CarrierList() {
            @Override
            public boolean onItem(CarrierDesc item) {
               // The comparison is exact and case-sensitive against the stored MCCMNC string.
               if (item.getMCCMNC().equals(MCcMNc)) {
                   // Mobile Network Operator Name
                   if (item.getNetworkOperator().contains(MobileCarrierID.US_ATT.getValue())) {
                       myCarrierID = MobileCarrierID.US_ATT;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.US_Verizon.getValue())) {
                       myCarrierID = MobileCarrierID.US_Verizon;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.US_TMobile.getValue())) {
                       myCarrierID = MobileCarrierID.US_TMobile;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.US_Sprint.getValue())) {
                       myCarrierID = MobileCarrierID.US_Sprint;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.US_FirstNet.getValue())) {
                       myCarrierID = MobileCarrierID.US_FirstNet;
                   }                   
                   if (item.getNetworkOperator().contains(MobileCarrierID.US_FirstNetLab.getValue())) {
                       myCarrierID = MobileCarrierID.US_FirstNetLab;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.CN_Mobile.getValue())) {
                       myCarrierID = MobileCarrierID.CN_Mobile;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.CN_Telecom.getValue())) {
                       myCarrierID = MobileCarrierID.CN_Telecom;
                   }
                   if (item.getNetworkOperator().contains(MobileCarrierID.CN_Unicom.getValue())) {
                       myCarrierID = MobileCarrierID.CN_Unicom;
                   }
                   // When the operator name matches none of the checks, myCarrierID stays null.
                   return true;
               }
               return false;
            }
        });
        // myCarrierID is an instance field that is reset at the start of each call, so a call
        // that finds nothing returns null.
        return myCarrierID;
    }
    
    /**
     * Check if {@code text} is empty or equal to {@code null}.
     * @param text The text string to be check.
     * @return true if {@code text} is empty or equals {@code null},false other way.
    */
    private static boolean isTxtEmpty(String text) {
        // The empty check comes first, but "".equals(null) is false, so the null case is still
        // covered.
        return ("".equals(text) || text == null);
    }
}
