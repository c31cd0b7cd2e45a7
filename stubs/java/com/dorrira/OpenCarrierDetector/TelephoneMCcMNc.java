// Stand-in for the OpenCarrierDetector carrier table: the public MCC/MNC codes of the carriers MobileCarrierID names.
package com.dorrira.OpenCarrierDetector;

public class TelephoneMCcMNc {

    public interface CarrierList {
        /**
         * Returns true when the item is the one looked for; the walk stops there.
         */
        boolean onItem(CarrierDesc item);
    }

    private static final String[][] CARRIERS = {
        // MCC, MNC, country, network operator
        {"310", "030", "United States", "AT&T"},
        {"310", "070", "United States", "AT&T"},
        {"310", "090", "United States", "AT&T"},
        {"310", "150", "United States", "AT&T"},
        {"310", "170", "United States", "AT&T"},
        {"310", "280", "United States", "AT&T"},
        {"310", "380", "United States", "AT&T"},
        {"310", "410", "United States", "AT&T"},
        {"310", "560", "United States", "AT&T"},
        {"310", "680", "United States", "AT&T"},
        {"311", "180", "United States", "AT&T"},
        {"313", "100", "United States", "FIRST Network"},
        {"313", "110", "United States", "FIRST Network"},
        {"310", "004", "United States", "Verizon"},
        {"310", "012", "United States", "Verizon"},
        {"311", "480", "United States", "Verizon"},
        {"310", "160", "United States", "T-Mobile"},
        {"310", "200", "United States", "T-Mobile"},
        {"310", "210", "United States", "T-Mobile"},
        {"310", "220", "United States", "T-Mobile"},
        {"310", "230", "United States", "T-Mobile"},
        {"310", "240", "United States", "T-Mobile"},
        {"310", "250", "United States", "T-Mobile"},
        {"310", "260", "United States", "T-Mobile"},
        {"310", "270", "United States", "T-Mobile"},
        {"310", "310", "United States", "T-Mobile"},
        {"310", "490", "United States", "T-Mobile"},
        {"310", "660", "United States", "T-Mobile"},
        {"310", "800", "United States", "T-Mobile"},
        {"310", "120", "United States", "Sprint"},
        {"311", "490", "United States", "Sprint"},
        {"311", "870", "United States", "Sprint"},
        {"312", "530", "United States", "Sprint"},
        {"460", "000", "China", "China Mobile"},
        {"460", "002", "China", "China Mobile"},
        {"460", "004", "China", "China Mobile"},
        {"460", "007", "China", "China Mobile"},
        {"460", "008", "China", "China Mobile"},
        {"460", "001", "China", "China Unicom"},
        {"460", "006", "China", "China Unicom"},
        {"460", "009", "China", "China Unicom"},
        {"460", "003", "China", "China Telecom"},
        {"460", "005", "China", "China Telecom"},
        {"460", "011", "China", "China Telecom"},
    };

    public static void forEachCarrier(CarrierList list) {
        for (String[] c : CARRIERS) {
            if (list.onItem(new CarrierDesc(c[0] + c[1], c[0], c[1], c[2], c[3]))) {
                return;
            }
        }
    }
}
