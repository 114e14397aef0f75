/*
 * Drives a modal choice between a printed receipt and one sent by email, and records it in a
 * RestitutionTicketTypeResult that the caller reads after the stage closes. Each init overload
 * stores the stage and runs the shared setup. That setup shows the choice pane, or goes straight
 * to the email pane when AppLocal.send_email_suivi_caisse is set. The key handlers build the
 * address in text_email through writeNumber. Each exit (validPrint, validEmail, close) closes the
 * stage and clears that global flag, and close also nulls the result to mark a cancel.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.RestitutionTicketTypeResult;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

public class ChooseRestitutionTicketTypeController implements RootController {

	// attributes
	private Stage stage;
	/**
	 * Null until chooseTicket or chooseMail runs; close resets it, so null after the stage closes
	 * means no choice was kept.
	 */
	private RestitutionTicketTypeResult restitutionTicketTypeResult;
	private Image imagePrinter;
	private Image imageEmail;

	@FXML
	TextField text_email;
	@FXML
	Button btn_valid_email;
	@FXML
	Button btn_at;
	@FXML
	Label label_printer;
	@FXML
	Label label_email;
	@FXML
	Label labelTitle;
	@FXML
	GridPane body_pane;
	@FXML
	GridPane choice_pane;
	@FXML
	GridPane email_pane;
	@FXML
	ImageView image_printer;
	@FXML
	ImageView image_email;

	/**
	 * Shared by every init overload; the stage must already be set, because the exit handlers
	 * close it later.
	 */
	private void initializer() {

		text_email.getProperties().put("vkType", 4);

		imagePrinter = new Image(getClass().getResourceAsStream("/com/telvozo/images/icon_printer.png"));
		imageEmail = new Image(getClass().getResourceAsStream("/com/telvozo/images/icon_email.png"));

		label_email.setText("Par Email");
		label_email.setAlignment(Pos.BOTTOM_CENTER);
		label_email.setTextAlignment(TextAlignment.CENTER);

		label_printer.setText("Imprimé");
		label_printer.setAlignment(Pos.BOTTOM_CENTER);
		label_printer.setTextAlignment(TextAlignment.CENTER);

		// Clearing first keeps a single pane in cell 0,0; chooseMail swaps in email_pane the same
		// way.
		body_pane.getChildren().clear();
		body_pane.add(choice_pane, 0, 0);

		// Both icons get a fit box of 450 * 0.4 = 180 by 180.
		double height = 450;
		image_printer.setImage(imagePrinter);
		image_printer.setFitWidth(height * 0.4);
		image_printer.setFitHeight(height * 0.4);

		image_email.setImage(imageEmail);
		image_email.setFitWidth(height * 0.4);
		image_email.setFitHeight(height * 0.4);

		btn_valid_email.setText("Valider");
		btn_at.setText("@");
		
		// With the flag already set, the type becomes send email and the keypad shows without the
		// choice step.
		if(AppLocal.send_email_suivi_caisse == true) {
			chooseMail();
		}

	}

	@Override
	public void init(Stage stage) {
		this.stage = stage;
		initializer();

	}

	@Override
	public void init(Stage stage, Object object) {
		this.stage = stage;
		initializer();

	}

	
	@Override
	public void init(Stage stage, Object... objects) {
		this.stage = stage;
		initializer();

	}

	private void setCss() {
		StackPane stackPane = new StackPane();
		
	}

	public RestitutionTicketTypeResult getRestitutionTicketTypeResult() {
		return restitutionTicketTypeResult;
	}

	/**
	 * A printed receipt needs no more input, so this choice closes the stage straight away through
	 * validPrint.
	 */
	public void chooseTicket() {
		if (restitutionTicketTypeResult == null)
			restitutionTicketTypeResult = new RestitutionTicketTypeResult();
		restitutionTicketTypeResult.setType("print paper");
		validPrint();
	}

	/**
	 * The stage stays open here; it closes only through validEmail or close.
	 */
	public void chooseMail() {
		if (restitutionTicketTypeResult == null)
			restitutionTicketTypeResult = new RestitutionTicketTypeResult();
		restitutionTicketTypeResult.setType("send email");

		body_pane.getChildren().clear();
		body_pane.add(email_pane, 0, 0);

		labelTitle.setText("Merci de saisir l'adresse email");

	}

	/**
	 * Does nothing while no type has been chosen.
	 */
	public void validPrint() {
		if (restitutionTicketTypeResult != null) {
			stage.close();
			AppLocal.send_email_suivi_caisse = false;
		}

	}

	public void select7() {
		writeNumber("7");

	}

	public void select8() {
		writeNumber("8");

	}

	public void select9() {
		writeNumber("9");

	}

	public void select6() {
		writeNumber("6");

	}

	public void select5() {
		writeNumber("5");

	}

	public void select4() {
		writeNumber("4");

	}

	public void select3() {
		writeNumber("3");

	}

	public void select2() {
		writeNumber("2");

	}

	public void select1() {
		writeNumber("1");
	}

	public void select0() {
		writeNumber("0");

	}

	public void selectA() {
		writeNumber("A");
	}

	public void selectZ() {
		writeNumber("Z");

	}

	public void selectE() {
		writeNumber("E");

	}

	public void selectR() {
		writeNumber("R");
	}

	public void selectT() {
		writeNumber("T");

	}

	public void selectY() {
		writeNumber("Y");

	}

	public void selectU() {
		writeNumber("U");
	}

	public void selectI() {
		writeNumber("I");

	}

	public void selectO() {
		writeNumber("O");

	}

	public void selectP() {
		writeNumber("P");
	}

	public void selectQ() {
		writeNumber("Q");

	}

	public void selectS() {
		writeNumber("S");

	}

	public void selectD() {
		writeNumber("D");
	}

	public void selectF() {
		writeNumber("F");

	}

	public void selectG() {
		writeNumber("G");

	}

	public void selectH() {
		writeNumber("H");
	}

	public void selectJ() {
		writeNumber("J");

	}

	public void selectK() {
		writeNumber("K");

	}

	public void selectL() {
		writeNumber("L");
	}

	public void selectM() {
		writeNumber("M");

	}

	public void selectW() {
		writeNumber("W");

	}

	public void selectX() {
		writeNumber("X");
	}

	public void selectC() {
		writeNumber("C");

	}

	public void selectV() {
		writeNumber("V");

	}

	public void selectB() {
		writeNumber("B");
	}

	public void selectN() {
		writeNumber("N");

	}

	public void selectAt() {
		writeNumber("@");

	}

	/**
	 * Shared by every key handler: it appends the text, so select7 then selectA turn "ab" into
	 * "ab7A".
	 */
	public void writeNumber(String argument) {

		text_email.setText(text_email.getText() + argument);

	}

	/**
	 * The length check keeps substring from being called with end -1 on an empty field.
	 */
	public void selectBack() {
		if (text_email.getText().length() >= 1)
			text_email.setText(text_email.getText().substring(0, text_email.getText().length() - 1));
	}

	/**
	 * Refuses a leading point; repeated points are still appended.
	 */
	public void selectPoint() {
		if (text_email.getText().length() >= 1)
			text_email.setText(text_email.getText() + ".");
	}

	/**
	 * Ignored unless a type was chosen and some text was typed; no check of the address format is
	 * made.
	 */
	public void validEmail() {
		if (restitutionTicketTypeResult != null) {
			if (text_email.getText() != null && !text_email.getText().isEmpty()) {
				restitutionTicketTypeResult.setEmail(text_email.getText());
				stage.close();
				AppLocal.send_email_suivi_caisse = false;
			}

		}

	}

	/**
	 * Clearing the result first makes getRestitutionTicketTypeResult return null, so the caller
	 * sees a cancel.
	 */
	public void close() {

		restitutionTicketTypeResult = null;
		stage.close();
		AppLocal.send_email_suivi_caisse = false;
	}

}
