package com.telvozo.controllers;

import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.service.TicketService;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import javax.swing.JDialog;

import org.jdom.Element;

/**
 * Payment pop-up for part or all of a ticket: listChoices holds the lines picked for this payment,
 * keyed by their index in ticket.getLines(), and m_dTotal and remaining follow those lines after
 * the order discount.
 */
public class PopUpPaymentController implements IUserInterface, RootController {

	private JDialog dialog;
	private DataLogicSales dlSales;
    private Stage stage;
	private HashMap<Integer, TicketLineInfo> listChoices;	 
	private HashMap<Integer, TicketAvoir> ticketAvoirs;

	private AppView m_App;
	private TicketInfo ticket;

	private boolean accepted; 
	private double remaining;

	private double m_dTotal;

	private Object []result; 

	private List<PaymentInfo> m_aPaymentInfo;

	private boolean saveOrder;
	private double discountOrder;

	private boolean fill_label_price;

	@FXML 
	Label label_Total;

	@FXML
	GridPane valid_pane;

	@FXML 
	Button btn_valid_without_print_kitchen;

	@FXML
	Label label_price;
	
	@FXML
	GridPane total_pane; 

	@FXML
	GridPane right_footer_pane;
	
	@FXML 
	GridPane pane_widthout_print;
	
	@FXML
	Button btn_Valider;

	@FXML
	Button btn_valid_without_print;

	private HashMap<Integer,TicketResto> ticketsRestau;

	private TicketService ticketService; 

	private boolean wait_for_response_tpe;

	/**
	 * Weighed lines ("poids") are always removed whole, using their full multiply. Other lines
	 * give back one unit at a time, and the line is dropped when its last unit is removed. Both
	 * cases take the order discount off the line price, so 10.00 at 20% takes 8.00 off the total.
	 */
	public void removeLine(int index, TicketLineInfo line) {
		if(line.getUnitProduct() != null && line.getUnitProduct().equals("poids")){
			// remove the line
			listChoices.remove(index);
			// i calculate the total to pay after removed the line
			m_dTotal -= line.getPriceByUnit() * line.getMultiply() * (1 - (discountOrder/100));

			// substract the total by the total line
			remaining -= (line.getPriceByUnit() * line.getMultiply() * (1 - (discountOrder/100))); 
		}else {

			// i calculate the total to pay after removed the line
			if(listChoices.get(index).getUnit_help() == 1.0) {
				listChoices.remove(index);
			}else {
				listChoices.get(index).setUnit_help(listChoices.get(index).getUnit_help() - 1.0);
			}

			// This uses the price of one unit, not getMultiply(), because only one unit left the
			// choice above.
			m_dTotal  -= line.getPriceByUnit() * (1 - (discountOrder/100));

			// substract the total by the total line
			remaining -= (line.getPriceByUnit() * (1 - (discountOrder/100))); 
		}

		label_Total.setText("TOTAL "+ Formats.CURRENCY.formatValue(m_dTotal));

		leftToPay();

		right_footer_pane.getChildren().clear();

		// Removing a line always withdraws an earlier acceptance, so the payment has to be
		// confirmed again.
		accepted = false;

		if(fill_label_price) {
			label_price.setText(Formats.DOUBLE.formatValue(remaining));
		}
	}

	/**
	 * Splits the chosen units into a new paid ticket. A line fully chosen (multiply equal to
	 * unit_help) moves over whole, while a partial line is copied with the chosen quantity and the
	 * original keeps the rest. Example: multiply 3, unit_help 1 gives a copy of 1 on the new
	 * ticket and 2 left on the old one.
	 */
	private void saveOrder(boolean printKitchen, boolean oldOrder, boolean print_ticket) throws BasicException, SQLException {

		boolean validOrder = true;
		
		if (validOrder) {
			TicketInfo newTicket = new TicketInfo();
			newTicket.setUser(m_App.getAppUserView().getUser().getUserInfo());
			newTicket.setActiveCash(m_App.getActiveCashIndex());
			newTicket.setDate(new Date());

			newTicket.setType(ticket.getType());
			newTicket.setTable(ticket.getTable());
			newTicket.setBipper(ticket.getBipper());
			newTicket.setDiscount(discountOrder);
			newTicket.setTypeDiscount("pourcentage");

			newTicket.setOrdered_from(ticket.getOrdered_from());
			newTicket.setSent_from(ticket.getSent_from());
			newTicket.setId_order_kitchen(ticket.getId_order_kitchen());
			newTicket.setNum_order_kitchen(ticket.getNum_order_kitchen());

			for (TicketLineInfo line : listChoices.values()) {
				double diff_multiply = line.getMultiply() - line.getUnit_help();

				if(diff_multiply == 0) {

					line.setPaid(true);
					newTicket.addLine(line);
					ticket.getLines().remove(line);

				}else{

					TicketLineInfo new_line = new TicketLineInfo(line);
					new_line.setMultiply(line.getUnit_help());
					
					new_line.setPaid(true);
					newTicket.addLine(new_line);
					line.setMultiply(diff_multiply);
					line.setUnits_paid(0.0);
				}
			}

			// Free lines are collected first and moved in a second loop, because removing them
			// while iterating ticket.getLines() would break that iteration.
			List<TicketLineInfo> free_lines = new ArrayList<>();
			for (TicketLineInfo line : ticket.getLines()) {
				if(line.isFree()) {
					free_lines.add(line);
				}
			}

			for (TicketLineInfo line : free_lines) {
				if(line.isFree()) {
					line.setPaid(true);
					newTicket.addLine(line);
					ticket.getLines().remove(line);
				}
			}

			for(TicketLineInfo line : newTicket.getLines()) {
				if(!line.isNext()){
					// The line amount is taken as tax-inclusive: ht = (price * multiply -
					// discount) / (1 + taxRate). For example, 12.00 at rate 0.2 gives 10.00 ht and
					// 2.00 tax.
					Double ht = ((line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate()));
					line.setHtAmount(ht);
					line.setTaxAmount((line.getPrice() * line.getMultiply() - line.getDiscount()) - ht);
				}
			}

            newTicket.setAddress(-1);
			System.out.println("+++++++++ add new ticket");

			String holder_ticket = (String) result[10];
			newTicket.setHolder(holder_ticket);
			// Only an order that has no kitchen number yet (0 or -1) is sent to the kitchen, so it
			// is not sent twice.
			boolean send_to_kitchen = newTicket.getNum_order_kitchen() == 0 || newTicket.getNum_order_kitchen() == -1;
			boolean add_ticket = ticketService.validOrder(AppLocal.OPEN_DRAWER, newTicket, ticketsRestau, send_to_kitchen, null, ticketAvoirs,  printKitchen, m_aPaymentInfo, null, null, "paid", false, false, null);

			if(add_ticket) {
				// The order is sent as a clone, and the shared save gets its own clone, so the two
				// calls do not share one object.
				TicketInfo ticketToSend = (TicketInfo) newTicket.clone();
				if(AppLocal.KITCHEN_COMPOSITE && !send_to_kitchen) {
					TicketInfo ticketToSave = (TicketInfo) newTicket.clone();
					ticketService.saveSharedOrder(ticketToSave, null, true, null, oldOrder);
				}
				ticketService.sendAndPrintOrder(ticketToSend, AppLocal.OPEN_DRAWER, true, send_to_kitchen, printKitchen, false, null, false, holder_ticket, null, true, null, print_ticket, false, false, "print paper", null);

				// The holder is cleared only after a successful send, so it is not used again for
				// the next split.
				result[10] = null;
			}

			// The remaining ticket has its amounts worked out again and is saved, then its lines
			// are reloaded from the database together with the external lines.
			if(oldOrder) {
				for(TicketLineInfo line : ticket.getLines()) {
					if(!line.isNext()){
						Double ht = ((line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate()));
						line.setHtAmount(ht);
						line.setTaxAmount((line.getPrice() * line.getMultiply() - line.getDiscount()) - ht);
					}
				}

				ticketService.updateTicket(ticket, false);
				List<TicketLineInfo> list_line = dlSales.loadLines(ticket.getId());
				List<TicketLineInfo> lines_externe = dlSales.getTicketLineExterne(ticket.getId());

				list_line.addAll(lines_externe);
				ticket.setLines(list_line);
			}

			for(TicketLineInfo line : ticket.getLines()) {
				line.setUnits_paid(0.0);
			}

			loadLines(true);

			loadAfterPaidLines();
		}
	}

	public void closePopUp() {
		// The pop-up cannot be closed while a card terminal transaction is still waiting for an
		// answer.
		if(wait_for_response_tpe) {
			new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Veuillez annuler la transaction sur le TPE avant de quitter", 4000, NPosition.BOTTOM_RIGHT);
		}else {
			boolean re = closePopupPayements();
			if(re) {
				if(stage != null) {
					stage.close();
				}else{
					dialog.dispose();
				}
			}
		}
	}

	/**
	 * Rebuilds the choices from every unpaid line that is not a "next" line, taking the quantity
	 * still due (multiply - units_paid). The index i goes up for every line, so each key always
	 * matches the position in ticket.getLines(). The payment lists are emptied here because a new
	 * split starts.
	 */
	private void loadAfterPaidLines() {
		listChoices.clear();
		int i = 0;
		double total = 0.0;
		for (TicketLineInfo line : ticket.getLines()) {
			if( !line.isPaid() && !line.isNext()){
				double diff = line.getMultiply() - line.getUnits_paid();
				total += line.getPriceByUnit() * diff * (1 - (discountOrder/100));   
				line.setUnit_help(diff);
				listChoices.put(i, line);
			}
			i++;
		}
		m_dTotal = total;
		remaining = m_dTotal;

		label_Total.setText("TOTAL "+Formats.CURRENCY.formatValue(m_dTotal));

		leftToPay();

		right_footer_pane.getChildren().clear();

		m_aPaymentInfo.clear();
		ticketAvoirs.clear();
		ticketsRestau.clear();

		loadPayment();
	}
	
	private boolean deletable() {
		boolean delete = true;
		double diff = totalPayment() - m_dTotal;
		
		// This throws when m_aPaymentInfo is empty, so it may only be called once at least one
		// payment exists.
		if(diff > m_aPaymentInfo.get(m_aPaymentInfo.size() - 1).getPaid()) { 
			delete = true;
		}else {
			delete = false;
		}
		return delete;
	}
	
	private double totalPayment() {
		double totalPayment = 0.0;
		for(PaymentInfo paymentInfo : m_aPaymentInfo) {
			totalPayment += paymentInfo.getPaid();
		}
		return totalPayment;
	}
	/**
	 * Shows the payments the ticket already has as fully paid, with paid equal to total, and puts
	 * the pop-up straight into the accepted end state with nothing left to pay.
	 */
	private void loadOldPayment() {

		for(PaymentInfo payment  : ticket.getPayments()) {
			m_aPaymentInfo.add(new PaymentInfo(payment.getId(), payment.getName(), payment.getTotal(), payment.getTotal()));
		}
		loadPayment();
		remaining = 0.0;
		total_pane.getChildren().clear();
		total_pane.add(valid_pane, 0, 0);
		right_footer_pane.getChildren().clear();
		btn_Valider.setText(AppLocal.getIntString("Button.end"));
		accepted = true;

	}

	@Override
	public void init(Stage mStage) {
		stage = mStage;
	}

	@Override
	public void init(Stage mStage, Object object) {
		stage = mStage;
	}

	@Override
	public void init(Stage mStage, Object... objects) {
		stage = mStage; 
	}

	@Override
	public void setReplenishCounting(List<Element> denomination) {
		
	}

	private double getTotalPaidByEmp(int id_employee){

		double total_paid = 0.0;

		for(PaymentInfo paymentInfo : m_aPaymentInfo){
			if(paymentInfo.getIdEmployee() == id_employee){
				total_paid += paymentInfo.getPaid();
			}
		}
		return total_paid;
	}
	private void adButtonPrintWithoutTicket(boolean display_print_kitchen) {
		btn_valid_without_print_kitchen.setText(AppLocal.getIntString("Button.valid.without.print.kitchen"));
		btn_valid_without_print_kitchen.setAlignment(Pos.CENTER);
		btn_valid_without_print_kitchen.setWrapText(true);

		
		pane_widthout_print.getChildren().clear();

		int column = 0;

		if(display_print_kitchen){
			pane_widthout_print.add(btn_valid_without_print_kitchen, column++, 0);
		}

		if(AppLocal.VALID_WITHOUT_PRINT) {
			pane_widthout_print.add(btn_valid_without_print, column, 0);
		}

	}

	/**
	 * Hands the removed amount back to payments that were overpaid (paid > total) in list order,
	 * raising each total up to its paid amount until the amount is used up.
	 */
	private void checkPaymentAfterDelete(double amount_to_remove){
		for(PaymentInfo paymentInfo : m_aPaymentInfo){
			if(amount_to_remove > 0 && paymentInfo.getPaid() > paymentInfo.getTotal()){
				if(amount_to_remove >= (paymentInfo.getPaid() - paymentInfo.getTotal())){
					amount_to_remove -= paymentInfo.getPaid() - paymentInfo.getTotal();
					paymentInfo.setTotal(paymentInfo.getPaid());
				}else {
					paymentInfo.setTotal(paymentInfo.getTotal() + amount_to_remove);
					amount_to_remove = 0.0;
					break;
				}
			}
		}
	}

	/**
	 * The ticket that is printed is the field ticket, not the newTicket parameter.
	 */
	public void printKitchen(TicketInfo newTicket) {
		ticketService.printKitchen(ticket, false, null, true, false);
	}
}
