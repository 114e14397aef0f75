/*
 * The operations a card payment terminal implementation must provide; the facade forwards its
 * calls here. Default methods return fixed values (-1 for ping, cancel and report, false for
 * waiting, null for the automate calls, 1 for logout, and a generic failure message), so an
 * implementation overrides only what its terminal supports.
 */
package fr.brivevio.dorreria.tpeCB;

import fr.brivevio.dorreria.dao.entities.CustomerInfo;

import java.beans.PropertyChangeListener;

/**
 * Interface to handle payment by card
 */

public interface PaymentByCard {
	
	public default int doPing() {
		return -1;
	}
	
	/**
	 * The int result carried by the returned PaymentResult is meant to be judged by
	 * isTransactionSuccessed.
	 */
	public PaymentResult doDebit(double amount, CustomerInfo customer, String lastTransactionId);
	
	public default int doCancel(double amount, String transactionId) {
		return -1;
	}

	public int doRefund(double amount, CustomerInfo customer, String idPayment);
	
	
	public default int getReport(){
		return -1;
	}
	
	/**
	 * Interprets the int codes returned by the other operations of the same implementation.
	 */
	public boolean isTransactionSuccessed(int result);
	
	public default String getErrorMassage(int errorCode) {
		return "Echec de l'opéraion";
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl);
	
	public default boolean isWaitForResponseTPE() {
		return false;
	}
	
	
        public default String[]  debitAutomate_Reservation(double d) {
	 return null;
        }
	
	public default String[]  debitAutomate_Cloture(double d, String ref_to_Cloture) {
	 return null;
        }
	
        public  void  doLogin();
	
	public  void  debitAutomate_ClotureNTry(double d, String ref);
        
        
        public default int logout() {
	 return 1;
	
        }
	
}
