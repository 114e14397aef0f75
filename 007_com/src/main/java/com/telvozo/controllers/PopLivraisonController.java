/*
 * Runs a JavaFX pop-up that picks a delivery driver, a payment mode and a delivery time, then
 * hands them back through a four-slot result array. The caller opens it with one of the init
 * overloads, and each overload runs initializer, which fills the driver combo, seeds the result
 * with defaults and sets up button graphics. It also lays out only the payment panes that AppLocal
 * flags enable and preselects the configured default mode. Each select method records a payment
 * label and moves the selected style onto one button. The hour and minute arrows change a pending
 * time, and valider writes the chosen values into the result before closing the stage.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.util.LogToFile;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.apache.commons.lang.time.DateUtils;

/**
 * Keeps the popup state in fields that initializer, the select methods, the time arrows and
 * valider all share, so initializer must run before any of the others.
 */
public class PopLivraisonController implements RootController {
	@FXML Button btn_cach,btn_cb_tr,btn_cb,btn_tr,btn_free,btn_cheque,btn_cashGlory,btn_cashDro,btn_credit_employee;
	@FXML Button btn_loyalty_card;
	@FXML Button btn_cheque_vacances;
	@FXML Button btn_c_credit;
	@FXML Button btn_c_debit;
	@FXML Button btn_bank_transfer;
	@FXML GridPane pane_cash,pane_cb,pane_cb_tr,pane_tr,pane_free,pane_mode_debit,pane_credit_employee;
	@FXML GridPane pane_cheque_vacances;
	@FXML GridPane pane_bank_transfer;
	@FXML GridPane pane_loyalty_card;
	@FXML Button btn_debit;
	@FXML Label debit_label;
	@FXML Label credit_loyalty_card;
	@FXML GridPane pane_cheque,pane_cashDro,pane_cashGlory;
	@FXML ComboBox livreurCombo, ftempsCombo;
	@FXML GridPane typePayment_pane;
	@FXML Label hour, min;
	@FXML Button decrease_hour, decrease_min,increase_hour,increase_min;
	@FXML GridPane pane_twint;
	@FXML Button btn_twint;
	@FXML Label label_cash, label_cb, label_free, label_cheque, label_delivery_date, label_delivery, label_bank_transfer,
			label_cb_tr;
	@FXML Button btn_valid;

	private Stage stage;
	private boolean modeCash, modeTR, modeCB, modeFree, modeCheque, modeCashDro;
	private String typePayment;
	/**
	 * Slot 0 holds the driver, slot 1 the payment label, slot 2 the delivery time and slot 3 a
	 * flag; its contents differ before and after validation.
	 */
	private Object[] result;
	private List<LivreurInfo> livreurs;
	private ObservableList<LivreurInfo> data;
	/**
	 * Total width shared among the visible payment panes. It is fixed at 500 by initializer before
	 * the layout runs.
	 */
	private double widthPanePayment;
	private String portTpe = null;
	private LivreurInfo livreur;
	private String tempsLV;
	private String modePayment;
	private boolean update;
	private AppView m_App;
	private Date delivery_date;
	/**
	 * val_hour and val_min hold the pending delivery time that the arrows edit; step_min is the
	 * minute increment, set to 10.
	 */
	private int val_hour, val_min, step_min;
	/**
	 * These labels match the cases in selectdefaultType, where they are written again as literals,
	 * so a renamed value must change in both places.
	 */
	private final String PAYMENT_DEBIT_CUSTOMER="debit";
	private final String PAYMENT_CASHDRO="cashdro";
	private final String PAYMENT_CASHGLORY="cashglory";
	private final String PAYMENT_TICKET_RESTO="Ticket Resto";
	private final String PAYMENT_AVOIR="free";
	private final String PAYMENT_CHEQUE="cheque";
	private final String PAYMENT_LOYALTY_CARD = "loyaltyCard";
	private final String PAYMENT_CREDIT_EMPLOYEE="creditEmployee";
	private final String PAYMENT_CB="cb";
	private final String PAYMENT_CASH="cash";
	private final String PAYMENT_BANK_TRANSFER="bank transfer";
	private final String PAYMENT_CB_TR = "carte ticketresto";
	

	/**
	 * Builds the list of payment panes in a fixed order, one per enabled AppLocal flag, then sizes
	 * them and places them left to right in row 0 of typePayment_pane.
	 */
	private void loadPaneModePayment() {
		List<GridPane> listModePayments = new ArrayList<GridPane>();
		if (AppLocal.MODE_CASH) {
			listModePayments.add(pane_cash);
			System.out.println("********pane_cash " + pane_cash);
		}

		// Either the MEV module or the CB flag shows the card pane, and it is added only once even
		// when both are set.
		if (AppLocal.MODULE_MEV) {
			listModePayments.add(pane_cb);
		} else if (AppLocal.MODE_CB) {
			listModePayments.add(pane_cb);
		}
		if (AppLocal.MODE_CB_TR) {
			listModePayments.add(pane_cb_tr);
		}

		if (AppLocal.MODE_TR) {
			listModePayments.add(pane_tr);
		}

		if (AppLocal.MODE_FREE) {
			listModePayments.add(pane_free);
		}

		if (AppLocal.MODE_CHEQUE) {
			listModePayments.add(pane_cheque);
		}

		if (AppLocal.MODE_CASHDRO) {
			listModePayments.add(pane_cashDro);
		}
		if (AppLocal.GLORY_ENABLED) {
			listModePayments.add(pane_cashGlory);
		}
		if (AppLocal.MODE_DEBIT) {
			listModePayments.add(pane_mode_debit);
		}
		if (AppLocal.CREDIT_EMPLOYEE) {
			listModePayments.add(pane_credit_employee);
		}
		if (AppLocal.LOYALTY_CARD) {
			listModePayments.add(pane_loyalty_card);
		}
		if (AppLocal.MODE_TWINT) {
			listModePayments.add(pane_twint);
		}
		if (AppLocal.MODE_CHEQUE_VACANCES) {
			listModePayments.add(pane_cheque_vacances);
		}
		if (AppLocal.MODE_BANK_TRANSFER) {
			listModePayments.add(pane_bank_transfer);
		}

		int size = listModePayments.size();

		// With eight panes each gets 500 / 8 = 62.5. With five or fewer each gets a fixed 20%,
		// which is 100, so few panes do not stretch. With zero panes the division gives Infinity,
		// but the size check replaces it with 100.
		double widthPayment = widthPanePayment / size;
		if (size <= 5)
			widthPayment = widthPanePayment * 0.2;
		System.out.println("*******listModePayments :" + listModePayments);
		for (GridPane grid : listModePayments) {
			if (grid != null) {
				grid.setPrefWidth(widthPayment);
			}
		}

		int i = 0;
		// Clears the container before adding panes, so running the layout again does not add the
		// panes a second time.
		typePayment_pane.getChildren().clear();
		for (GridPane gridMode : listModePayments) {
			if (gridMode != null) {
				typePayment_pane.add(gridMode, i, 0);
			}
			// The column index advances even when a pane is null, so a null pane leaves an empty
			// column in its place.
			i++;
		}

	}

	/**
	 * Confirms the popup. It stores the chosen driver and payment label, turns the pending hour
	 * and minute into a Date in slot 2, sets slot 3 to true and closes the stage.
	 */
	public void valider() {
		// Reads the combo rather than the livreur field, so slot 0 is null when nothing is
		// selected.
		LivreurInfo livreur = (LivreurInfo) livreurCombo.getSelectionModel().getSelectedItem();
		result[0] = livreur;
		result[1] = typePayment;
		// The deprecated Date setters work in the local time zone and keep the seconds from when
		// initializer created the date.
		delivery_date.setHours(val_hour);
		delivery_date.setMinutes(val_min);
		// Only hours are compared. For example, at 14:30 a time of 14:10 stays on today's date,
		// while 13:50 moves to tomorrow.
		Date current_date = new Date();
		// A delivery hour earlier than now means tomorrow
		if (delivery_date.getHours() < current_date.getHours())
			delivery_date = DateUtils.addDays(delivery_date, 1);
		result[2] = delivery_date;
		result[3] = true;
		stage.close();
	}

	/**
	 * Closes without touching the result, so the caller sees the defaults from initializer with
	 * slot 3 still holding the update flag.
	 */
	public void closePopUp() {
		stage.close();
	}

	/**
	 * Returns the array itself rather than a copy, so its contents are whatever initializer or
	 * valider last wrote.
	 */
	public Object[] getResult() {
		return result;
	}

	/**
	 * Each select method has the same shape. It sets typePayment, marks its own button as selected
	 * and resets every other button, so at most one button carries the selected style. Here the
	 * label is "Espece".
	 */
	public void selectCash() {
		typePayment = "Espece";
		selectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	/**
	 * Records "CB", which differs in case from the lowercase "cb" that selectdefaultType matches.
	 */
	public void selectCB() {
		typePayment = "CB";
		deselectModePayment(btn_cach);
		selectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectTR() {
		typePayment = PAYMENT_TICKET_RESTO;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		selectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectCashDro() {
		typePayment = PAYMENT_CASHDRO;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		selectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectCashGlory() {
		typePayment = PAYMENT_CASHGLORY;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		selectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectCreditEmployee() {
		typePayment = PAYMENT_CREDIT_EMPLOYEE;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		selectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectDebit() {
		typePayment = PAYMENT_DEBIT_CUSTOMER;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		selectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectLoyaltyCard() {
		typePayment = PAYMENT_LOYALTY_CARD;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		selectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);

	}

	/**
	 * Records "cheque", the same label as selectCheque, so the result cannot tell these two modes
	 * apart.
	 */
	public void selectChequeVacances() {
		typePayment = "cheque";
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		selectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	/**
	 * Records "carte credit"; the credit and debit card buttons both use the card image set in
	 * initializer.
	 */
	public void selectCCredit() {
		typePayment = "carte credit";
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		selectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectCDebit() {
		typePayment = "carte debit";
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		selectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectBankTransfer() {
		typePayment = PAYMENT_BANK_TRANSFER;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		selectModePayment(btn_bank_transfer);
	}

	/**
	 * Records "Avoir" even though the default-type key for this mode is "free".
	 */
	public void selectFree() {
		typePayment ="Avoir";
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		selectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	public void selectCheque() {
		typePayment = PAYMENT_CHEQUE;
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		selectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	/**
	 * Sets up the popup, and needs livreurs to be set before it runs. After the graphics are
	 * loaded it lays out the panes, selects the default mode and fills the texts, in that order.
	 */
	private void initializer() {

		try {
			// Wraps the driver list in an observable list that backs the combo's items.
			data = FXCollections.observableArrayList(livreurs);
			livreurCombo.setItems(data);
			result = new Object[4];
			// Falls back to "60 min" when no duration was passed in, and this value goes into slot
			// 2 until valider replaces it with a Date.
			tempsLV = tempsLV == null ? "60 min" : tempsLV;
			// Stores the first driver as the livreur field when none was passed, but the combo
			// selection is cleared below, so the result still uses whatever the user picks.
			if (livreurs.size() > 0 && livreur == null)
				livreur = livreurs.get(0);
			result[0] = null;
			// Slot 1 is filled here with the passed-in mode, which may be null, before the
			// "Espece" fallback further down is applied.
			result[1] = modePayment;
			result[2] = tempsLV;
			result[3] = update;
			// Fixed total width for the payment row, used by loadPaneModePayment.
			widthPanePayment = 500;
			// The pending time starts at the current moment. The labels show the hour and minute
			// without zero padding until an arrow press calls setHour or setMin.
			delivery_date = new Date();
			step_min = 10;
			val_hour = delivery_date.getHours();
			val_min = delivery_date.getMinutes();
			hour.setText(String.valueOf(delivery_date.getHours()));
			min.setText(String.valueOf(delivery_date.getMinutes()));
			// Clears the combo selection, so valider yields null for the driver unless the user
			// picks one.
			livreurCombo.getSelectionModel().select(null);

			/** Images on butons and Customization of the buttons **/

			Image imageCash = new Image(getClass().getResourceAsStream("/com/telvozo/images/change.png"));
			btn_cach.setGraphic(new ImageView(imageCash));

			Image imagebCb = new Image(getClass().getResourceAsStream("/com/telvozo/images/carteB.png"));
			btn_cb.setGraphic(new ImageView(imagebCb));
			Image imageTr = new Image(getClass().getResourceAsStream("/com/telvozo/images/ticketResto.png"));
			btn_tr.setGraphic(new ImageView(imageTr));

			Image imageFree = new Image(getClass().getResourceAsStream("/com/telvozo/images/avoir.png"));
			btn_free.setGraphic(new ImageView(imageFree));

			Image imageCheque = new Image(getClass().getResourceAsStream("/com/telvozo/images/check.png"));
			btn_cheque.setGraphic(new ImageView(imageCheque));

			// Loading through getResource and toURI lets the image be scaled to 30 by 30 on load.
			// toURI can throw URISyntaxException, which is caught at the end of the method.
			Image imageTwint = new Image(
					getClass().getResource("/com/telvozo/images/twint.png").toURI().toString(), 30, 30, false, false);
			btn_twint.setGraphic(new ImageView(imageTwint));

			/** Set the images for the increase and decrease hour/min **/
			Image imageIncrease = new Image(getClass().getResource("/com/telvozo/images/1rightarrow.png").toURI().toString(), 30, 30, false, false);
			Image imageDecease = new Image(getClass().getResource("/com/telvozo/images/1leftarrow.png").toURI().toString(), 30, 30, false, false);
			
			//Set images for decrease arrows
			decrease_hour.setGraphic(new ImageView(imageDecease));
			decrease_min.setGraphic(new ImageView(imageDecease));
			
			//Set images for increase arrows
			increase_hour.setGraphic(new ImageView(imageIncrease)); 
			increase_min.setGraphic(new ImageView(imageIncrease));
			
			// The cash-machine image is reused for both cash-machine buttons, and the debit-card
			// image below is shared by three buttons.
			Image imageCashDro = new Image(getClass().getResourceAsStream("/com/telvozo/images/cashdro.png"));
			btn_cashDro.setGraphic(new ImageView(imageCashDro));
			btn_cashDro.setGraphic(new ImageView(imageCashDro));
			btn_cashGlory.setGraphic(new ImageView(imageCashDro));
			Image imageDebit = new Image(getClass().getResource("/com/telvozo/images/debit-card.png").toURI().toString(), 30, 30, false, false);
			btn_debit.setGraphic(new ImageView(imageDebit));
			btn_credit_employee.setGraphic(new ImageView(imageDebit));

			btn_loyalty_card.setGraphic(new ImageView(imageDebit));

			/*** Cheque-vacances **/
			Image imageChequeVacances = new Image(getClass().getResourceAsStream("/com/telvozo/images/cheque_vacances.png"));
			// This image view is sized separately: it is 25 pixels high and keeps its aspect
			// ratio, while the other icons are set to a fixed 30 by 30 or left at their natural
			// size.
			ImageView imageViewChequeVacances = new ImageView(imageChequeVacances);
			imageViewChequeVacances.setFitHeight(25); // Set the height to 25 pixels
			imageViewChequeVacances.setPreserveRatio(true); // Preserve the aspect ratio
			imageViewChequeVacances.setSmooth(true); // Apply smooth scaling
			imageViewChequeVacances.setCache(true); // Cache the image

			btn_c_credit.setGraphic(new ImageView(imagebCb));
			btn_c_debit.setGraphic(new ImageView(imagebCb));
			btn_cheque_vacances.setGraphic(imageViewChequeVacances);

			Image imageCarteTR = new Image(
					getClass().getResource("/com/telvozo/images/carte_tr.jpg").toURI().toString(), 30, 30, false,
					false);
			btn_cb_tr.setGraphic(new ImageView(imageCarteTR));
			Image imageBankTransfer = new Image(getClass().getResource("/com/telvozo/images/bank_transfer.jpg").toURI().toString(), 30, 30, false, false);
			btn_bank_transfer.setGraphic(new ImageView(imageBankTransfer));

			// Fills in the "Espece" default only after slot 1 has been set, so it changes the
			// field but not the result.
			modePayment = modePayment == null ? "Espece":modePayment;
			// Layout, default selection and texts come last, so a URISyntaxException from any
			// image above skips all three.
			loadPaneModePayment();
			selectdefaultType();
			setTexts();
			
		} catch (URISyntaxException ex) {
			// Logs the failure and returns, leaving the popup partly set up.
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	/**
	 * Sets only the stage. Unlike the varargs overload it passes no driver list, so livreurs must
	 * already be set.
	 */
	@Override
	public void init(Stage mStage) {
		this.stage = mStage;
		initializer();
	}

	@Override
	public void init(Stage mStage, Object object) {
		this.stage = mStage;
		initializer();
	}

	@Override
	public void init(Stage mStage, Object... objects) {
		stage = mStage;
		Object[] args = objects;
		this.m_App = (AppView) args[0];
		this.livreurs = (List<LivreurInfo>) args[1];
		this.livreur = args[2] != null ? (LivreurInfo) args[2] : null;
		this.tempsLV = args[3] != null ? (String) args[3] : null;
		this.modePayment = args[4] != null ? (String) args[4] : null;
		// The update flag is unboxed, so a null in the sixth slot throws NullPointerException
		// before initializer runs.
		this.update = (Boolean) args[5];
		initializer();

	}

	/**
	 * Steps the pending hour forward by one, wrapping from 23 to 0.
	 */
	public void increaseHour() {

		val_hour += 1;
		if (val_hour == 24)
			val_hour = 0;
		setHour();
	}

	/**
	 * Adds the 10-minute step and wraps past the hour. For example, 55 becomes 65 and then 5, and
	 * 50 becomes 60 and then 0. The hour is not carried.
	 */
	public void increaseMin() {
		val_min += step_min;
		System.out.println("+++++++++++ val_min : "+val_min);
		if (val_min > 60) {
			val_min -= 60;
		}

		if (val_min == 60) {
			val_min = 0;
		}
		
		setMin();

	}

	/**
	 * Steps the pending hour back by one, and 0 becomes -1 and then 23.
	 */
	public void decreaseHour() {
		val_hour -= 1;
		if (val_hour < 0)
			val_hour = 24 + val_hour;

		setHour();
	}

	/**
	 * Subtracts the 10-minute step and wraps below zero. For example, 5 becomes -5 and then 55,
	 * with no change to the hour.
	 */
	public void decreaseMin() {
		val_min -= step_min;
		if (val_min < 0)
			val_min = 60 + val_min;
		System.out.println("+++++++++++ val_min --- : "+val_min);
		setMin();
	}

	/**
	 * Pads single digits with a leading zero, so 7 shows as "07".
	 */
	private void setHour() {
		String tetx_hour = val_hour >= 10 ? String.valueOf(val_hour) : "0" + val_hour;
		hour.setText(tetx_hour);
	}

	private void setMin() {
		System.out.println("+++++++++++ val_min setMin : "+val_min);
		String tetx_min = val_min >= 10 ? String.valueOf(val_min) : "0" + val_min;
		min.setText(tetx_min);
	}

	/**
	 * Swaps the selected style class for the plain one. The contains checks make repeated calls
	 * leave the button unchanged.
	 */
	private void deselectModePayment(Button button) {
		if (button.getStyleClass().contains("btn_payment_selected"))
			button.getStyleClass().remove("btn_payment_selected");
		if (!button.getStyleClass().contains("btn_payment"))
			button.getStyleClass().add("btn_payment");
	}

	/**
	 * Does the reverse swap. It also prints the current typePayment, so select methods set the
	 * label before calling it.
	 */
	private void selectModePayment(Button button) {
		System.out.println("***********selectedMode" + typePayment);
		if (button.getStyleClass().contains("btn_payment"))
			button.getStyleClass().remove("btn_payment");
		if (!button.getStyleClass().contains("btn_payment_selected"))
			button.getStyleClass().add("btn_payment_selected");
	}

	/**
	 * Records "Twint"; this mode has no case in selectdefaultType, so it is never the preselected
	 * default.
	 */
	public void selectTwint() {
		typePayment = "Twint";
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		deselectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		selectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}

	/**
	 * Records the same text as PAYMENT_CB_TR, but as a literal rather than the constant.
	 */
	public void selectCarteTR() {
		typePayment = "carte ticketresto";
		deselectModePayment(btn_cach);
		deselectModePayment(btn_cb);
		selectModePayment(btn_cb_tr);
		deselectModePayment(btn_tr);
		deselectModePayment(btn_free);
		deselectModePayment(btn_cheque);
		deselectModePayment(btn_cashDro);
		deselectModePayment(btn_cashGlory);
		deselectModePayment(btn_debit);
		deselectModePayment(btn_credit_employee);
		deselectModePayment(btn_loyalty_card);
		deselectModePayment(btn_twint);
		deselectModePayment(btn_cheque_vacances);
		deselectModePayment(btn_c_credit);
		deselectModePayment(btn_c_debit);
		deselectModePayment(btn_bank_transfer);
	}
	
	
	/**
	 * Fills the labels and the validate button from AppLocal's localized strings. The card ticket
	 * label is the only fixed text.
	 */
	private void setTexts() {
		label_cash.setText(AppLocal.getIntString("Button.cash"));
		label_cb.setText(AppLocal.getIntString("Button.cb"));
		label_free.setText(AppLocal.getIntString("Label.free"));
		label_cheque.setText(AppLocal.getIntString("Label.cheque"));
		label_delivery_date.setText(AppLocal.getIntString("Label.delivery.date"));
		label_delivery.setText(AppLocal.getIntString("Label.delivery"));
		btn_valid.setText(AppLocal.getIntString("Button.valid"));
		label_bank_transfer.setText(AppLocal.getIntString("Text.bank.transfer"));
		
		// This label stays the same whatever the locale.
		label_cb_tr.setText("Carte TR");
		debit_label.setText(AppLocal.getIntString("Label.debit"));
		credit_loyalty_card.setText(AppLocal.getIntString("Label.card.loyalty"));
	}
	
	
	
	
	/**
	 * Preselects a button from the POS_DEFAULT_PAYMENT setting. Any value without a case, such as
	 * "Twint" or a bank transfer, falls back to cash. A switch on a null string throws
	 * NullPointerException, so the setting must be non-null.
	 */
	public void selectdefaultType() {
		switch(AppLocal.POS_DEFAULT_PAYMENT) {
		case "cheque":
			selectCheque();
			break;
		case "cb":
			selectCB();
			break;
		case "loyaltyCard":
			selectLoyaltyCard();
			break;
		case "creditEmployee":
			selectCreditEmployee();
			break;
		case "debit":
			selectDebit();
			break;
		case "cashdro":
			selectCashDro();
			break;
		case "cashglory":
			selectCashGlory();
			break;
		case "Ticket Resto":
			selectTR();
			break;
		case "free":
			selectFree();
			break;
		default:
			selectCash();
		    break;
		}
	}
	
}
