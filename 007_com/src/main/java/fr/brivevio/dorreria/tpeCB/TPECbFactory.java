/*
 * Picks the card terminal implementation by exact, case-sensitive protocol name and returns that
 * class's shared instance; unknown names fall back to Concert.
 */
package fr.brivevio.dorreria.tpeCB;

public class TPECbFactory {


    public static PaymentByCard getTPEInstance(String protocol, String aderessOrPort, String codeMerchant, String posNumber, String eftNumber ){
        System.out.println("protocol getTPEInstance: "+protocol);
        // Only Nepting receives the POS, EFT and merchant codes, and a null protocol throws
        // NullPointerException from the string switch.
        switch (protocol){
            case "Concert":
                return TPECBConcert.getInstance(aderessOrPort);
            case "Nepting":
                return TPECBNepting.getInstance(aderessOrPort, posNumber, eftNumber, codeMerchant);
            case "Yavin":
                return TPECBYavin.getInstance(aderessOrPort);
            default:
                return TPECBConcert.getInstance(aderessOrPort);
        }
    }
}
