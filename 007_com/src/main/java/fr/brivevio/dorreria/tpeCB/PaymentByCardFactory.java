/*
 * Chooses the terminal implementation. When the Clover module flag is set, the Clover service is
 * returned whatever the protocol. Otherwise the protocol name selects Concert, Nepting or Yavin,
 * and any other name falls back to Concert.
 */
package fr.brivevio.dorreria.tpeCB;

import com.telvozo.pos.forms.AppLocal;

public class PaymentByCardFactory {
	public static PaymentByCard getTPEInstance(String protocol, String aderessOrPort, String codeMerchant,String posNumber,String eftNumber) {
		if (AppLocal.MODULE_CLOVER){
			return CloverService.getInstance();
		}
		switch (protocol) {
		case "Concert":
			return TPECBConcert.getInstance(aderessOrPort);
		case "Nepting":
			// Only Nepting receives the POS number, EFT number and merchant code.
			return TPECBNepting.getInstance(aderessOrPort, posNumber,eftNumber,codeMerchant);
		case "Yavin":
			return TPECBYavin.getInstance(aderessOrPort);
		default:
			return TPECBConcert.getInstance(aderessOrPort);
		}
			
	}

}
