/*
 * Mutable holder for the outcome of one terminal debit: result code, validity, activation flag,
 * card type, holder ticket, payment id, tip and last transaction id, each set and read through
 * plain accessors.
 */
package fr.brivevio.dorreria.tpeCB;

public class PaymentResult {
	
	private boolean activated;
	/**
	 * Starts at -1, the same value the interface's default methods return, so a result that is
	 * never set reads as -1.
	 */
	private int result=-1;
	private boolean valid;
	private String holder_ticket;
	private String type_card;
	private String id_payment;
	private int tip;
	private String last_transaction_id;

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getHolder_ticket() {
		return holder_ticket;
	}

	public void setHolder_ticket(String holder_ticket) {
		this.holder_ticket = holder_ticket;
	}

	public String getType_card() {
		return type_card;
	}

	public void setType_card(String type_card) {
		this.type_card = type_card;
	}

	public String getId_payment() {
		return id_payment;
	}

	public void setId_payment(String id_payment) {
		this.id_payment = id_payment;
	}

	public int getTip() {
		return tip;
	}

	public void setTip(int tip) {
		this.tip = tip;
	}

	public String getLast_transaction_id() {
		return last_transaction_id;
	}

	public void setLast_transaction_id(String last_transaction_id) {
		this.last_transaction_id = last_transaction_id;
	}

}
