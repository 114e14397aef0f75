/*
 * Shows a warning screen when the app cannot go on, and lets the user either retry after
 * connecting a device or type a time-limited unlock code. initialize picks one of three layouts
 * from the blocked and isusedpassword flags, then reads siret and Key from AppLocal's data
 * objects. The add-code layout creates textCode and error_text_code and binds its code button to
 * the shared handler. That handler rebuilds today's expected code with generateUnlockCode and
 * bytesToHex and splits the typed text with getUnlockPeriod. On a match it passes the period to
 * SecurityCheckService before loading the first view.
 */
package com.telvozo.controllers;

import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.services.SecurityCheckService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

public class ConnectAppController {

	@FXML
	GridPane main_pane;
	@FXML
	Label error_message;

	private JRootApp jRootApp;
	private SecurityCheckService securityCheckService;
	private DataLogicSales m_dlSales;
	/**
	 * Read at click time by the code handler; it stays null when AppLocal.dlSales is null or
	 * initialize fails before reaching it, and generateUnlockCode then yields no code.
	 */
	String siret;
	/**
	 * Falls back to "-" when the stored key is null; that passes the empty check in
	 * generateUnlockCode but strips to no digits, so only siret and the date feed the hash.
	 */
	String Key;
	private DataLogicItems dlItems;

	/**
	 * Created only by loadPopUpAddCode, which is also the only place the handler below is
	 * attached, so the handler finds them set.
	 */
	private TextField textCode;
	private Label error_text_code;


	private EventHandler mEventHandlerAddverificationCodeyAction = new EventHandler<ActionEvent>() {
		@Override
		public void handle(ActionEvent event) {
			String codeVerificationAndUnlockPeriod = textCode.getText();

			if (codeVerificationAndUnlockPeriod == null || codeVerificationAndUnlockPeriod.isEmpty()) {
				error_text_code.setText("Veuillez saisir un code valide");
				return;
			}

			// Rebuilt on each click from the current date, so a code typed after midnight is
			// checked against the new day.
			String dailyCode = String.valueOf(generateUnlockCode(siret, Key, new Date()));

			// devine the unlock period - get the 2 first number and get the last number in unlock period
			int unlockPeriod;
			String codeVerification;
			try {
				// Example: typing "14", then the 8-character code, then "5" gives 14 / 2 = 7 and
				// unlockPeriod 75, and the substring from index 2 to length - 1 leaves the 8
				// middle characters to compare.
				unlockPeriod = getUnlockPeriod(codeVerificationAndUnlockPeriod);
				codeVerification = codeVerificationAndUnlockPeriod.substring(2, codeVerificationAndUnlockPeriod.length() - 1);
			} catch (NumberFormatException | IndexOutOfBoundsException ex) {
				error_text_code.setText("Veuillez saisir un code valide");
				return;
			}
			if (codeVerification.equals(dailyCode) && dailyCode != null) {

				try {

					// Shown in green while the period is stored and the first view loads; if
					// either step throws, the exception is only logged and this message stays.
					error_text_code.setText("Chargement en cours ...");
					error_text_code.getStyleClass().add("text_green1");
					securityCheckService = SecurityCheckService.getInstance();
					securityCheckService.setDateVerification(unlockPeriod);
					jRootApp.loadFirstViewAfterCheckKeyLicence();

				} catch (Exception ex) {
					Logger.getLogger(ConnectAppController.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
			else {
				error_text_code.setText("Veuillez saisir un code valide");
			}


		}
	};

	/**
	 * The flags pick the screen: blocked shows the warning alone, isusedpassword adds the retry
	 * button, and otherwise the code entry screen shows. An exception is logged and leaves the
	 * later fields unset.
	 */
	public void initialize(JRootApp jRootApp, String message_error_value, boolean isusedpassword,boolean blocked) {
		try {

			m_dlSales = AppLocal.dlSales;
			this.jRootApp = jRootApp;

			if (blocked) {
				loadPopUpConnectApp(message_error_value,blocked);
			} else {
				if (isusedpassword) {
					loadPopUpConnectApp(message_error_value,blocked);
				} else {
					loadPopUpAddCode(message_error_value);
				}
			}

			if (m_dlSales != null) {

				siret = m_dlSales.getMarqueNF().getSiret();

			}

			dlItems = AppLocal.dlItems;
			if (dlItems != null) {
				Key = dlItems.getUserKeenIo();
				if (Key == null ) {

					Key = "-";

				}


			}

		} catch (Exception ex) {
			LogToFile.log("severe", null, ex);
		}

	}

	/**
	 * Lays out three rows in main_pane after clearing it: the warning, the code field with its
	 * message label above it, and the retry and code buttons.
	 */
	public void loadPopUpAddCode(String message_error_value) {
		/* conteneur popup */
		GridPane connectAppPane = new GridPane();
		connectAppPane.setPrefWidth(main_pane.getPrefWidth());
		connectAppPane.setPrefHeight(main_pane.getPrefHeight() * 0.6);
		connectAppPane.setHgap(10.0);
		connectAppPane.setVgap(10.0);
		connectAppPane.setAlignment(Pos.CENTER);

		/* titre pop up */
		Label alertLabel = new Label("Attention !!");
		alertLabel.getStyleClass().addAll("text_red_fb3e3e", "text-size-80");
		alertLabel.setAlignment(Pos.CENTER);
		alertLabel.setPrefHeight(connectAppPane.getPrefHeight() * 0.3);
		alertLabel.setPrefWidth(connectAppPane.getPrefWidth());

		/* texte message l'erreur de pop up */
		error_message.setText(message_error_value);
		error_message.setPrefHeight(connectAppPane.getPrefHeight() * 0.7);
		error_message.setWrapText(true);

		/* saisir code */
		GridPane codePane = new GridPane();
		textCode = new TextField();
		codePane.setAlignment(Pos.CENTER);
		// pour le text on saisi le code
		textCode.setPromptText("Insérez votre code temporaire ici");
		textCode.getStyleClass().add("text-size-20");
		codePane.setPrefWidth(main_pane.getPrefWidth());
		codePane.setPrefHeight(main_pane.getPrefHeight() * (0.25));
		codePane.setHgap(10.0);
		codePane.setVgap(10.0);
		// error message
		error_text_code = new Label("");
		error_text_code.setPrefWidth(codePane.getPrefWidth() * 0.5);
		error_text_code.setPrefHeight(codePane.getPrefHeight() * (0.4));
		error_text_code.setAlignment(Pos.CENTER);
		error_text_code.getStyleClass().addAll(  "text-size-15");


		textCode.setPrefWidth(codePane.getPrefWidth() * 0.5);
		textCode.setPrefHeight(codePane.getPrefHeight() * (0.4));
		textCode.setAlignment(Pos.CENTER);
		codePane.add(error_text_code, 0, 0);
		codePane.add(textCode, 0, 1);

		connectAppPane.add(alertLabel, 0, 0);
		connectAppPane.add(error_message, 0, 1);

		/* on a imbrique les mes boutons */
		GridPane PanebtnConnect = new GridPane();
		PanebtnConnect.setPrefHeight(main_pane.getPrefHeight() * 0.25);
		PanebtnConnect.setPrefWidth(main_pane.getPrefWidth());
		PanebtnConnect.setAlignment(Pos.CENTER);
		PanebtnConnect.setHgap(20.0);
		Button btnConnect = new Button("J'AI CONNECTÉ L'APPAREIL");
		btnConnect.getStyleClass().addAll("bg_caribbean_green", "text-size-20", "bg_radius_1");
		btnConnect.setPrefWidth(PanebtnConnect.getPrefWidth() * 0.3);
		btnConnect.setPrefHeight(PanebtnConnect.getPrefHeight() * (0.3));

		btnConnect.setOnAction(event -> {
			jRootApp.loadFirstView();
		});

		Button btnAddCode = new Button("JE SAISIS LE CODE");
		btnAddCode.getStyleClass().addAll("bg_orange", "text-size-20", "bg_radius_1");
		btnAddCode.setPrefWidth(PanebtnConnect.getPrefWidth() * 0.3);

		btnAddCode.setPrefHeight(PanebtnConnect.getPrefHeight() * (0.3));

		btnAddCode.setOnAction(mEventHandlerAddverificationCodeyAction);

		PanebtnConnect.add(btnConnect, 0, 0);
		PanebtnConnect.add(btnAddCode, 1, 0);

		main_pane.getChildren().clear();
		main_pane.add(connectAppPane, 0, 0);
		main_pane.add(codePane, 0, 1);
		main_pane.add(PanebtnConnect, 0, 2);

	}

	/**
	 * Convert a code to an unlock period.
	 *
	 * @param codeVerificationAndUnlockPeriod
	 *            the code to convert
	 * @return the unlock period
	 */
	private int getUnlockPeriod(String codeVerificationAndUnlockPeriod) {
		// Extract the 2 first digits from the code
		String twoFirstDigits = codeVerificationAndUnlockPeriod.substring(0, 2);

		// Extract the last digit from the code
		String lastDigit = codeVerificationAndUnlockPeriod.substring(codeVerificationAndUnlockPeriod.length() - 1,
				codeVerificationAndUnlockPeriod.length());

		// Convert the 2 first digits to an integer
		int valueIntOftwoDigits = Integer.parseInt(twoFirstDigits);

		// Divide the value of 2 first number by 2
		StringBuilder unlockPeriodText = new StringBuilder();
		// Integer division halves the first two digits, so "14" and "15" both give 7; the last
		// digit is appended as text, not added.
		unlockPeriodText.append(String.valueOf(valueIntOftwoDigits / 2));
		unlockPeriodText.append(lastDigit);

		int unlockPeriod = Integer.parseInt(unlockPeriodText.toString());
		return unlockPeriod;
	}

	/**
	 * With blocked set, only the warning is shown and this screen offers no way forward; otherwise
	 * a retry button reloads the first view.
	 */
	public void loadPopUpConnectApp(String message_error_value,boolean blocked) {
		/* conteneur popup */
		GridPane connectAppPane = new GridPane();
		connectAppPane.setPrefWidth(main_pane.getPrefWidth());
		connectAppPane.setPrefHeight(main_pane.getPrefHeight() * 0.7);
		connectAppPane.setHgap(10.0);
		connectAppPane.setVgap(10.0);
		connectAppPane.setAlignment(Pos.CENTER);

		/* titre pop up */
		Label alertLabel = new Label("Attention !!");
		alertLabel.getStyleClass().addAll("text_red_fb3e3e", "text-size-80");
		alertLabel.setAlignment(Pos.CENTER);
		alertLabel.setPrefHeight(connectAppPane.getPrefHeight() * 0.5);
		alertLabel.setPrefWidth(connectAppPane.getPrefWidth());

		/* texte message l'erreur de pop up */
		error_message.setText(message_error_value);
		error_message.setPrefHeight(connectAppPane.getPrefHeight() * 0.5);
		error_message.setWrapText(true);

		connectAppPane.add(alertLabel, 0, 0);
		connectAppPane.add(error_message, 0, 1);

		main_pane.getChildren().clear();
		main_pane.add(connectAppPane, 0, 0);

		if (!blocked) {

			/* on a imbrique les mes boutons */
			GridPane PanebtnConnect = new GridPane();
			PanebtnConnect.setPrefHeight(main_pane.getPrefHeight() * 0.3);
			PanebtnConnect.setPrefWidth(main_pane.getPrefWidth());
			PanebtnConnect.setAlignment(Pos.CENTER);

			Button btnConnect = new Button("J'AI CONNECTÉ L'APPAREIL");
			btnConnect.getStyleClass().addAll("bg_caribbean_green", "text-size-20", "bg_radius_1");
			btnConnect.setPrefWidth(PanebtnConnect.getPrefWidth() * 0.4);
			btnConnect.setPrefHeight(PanebtnConnect.getPrefHeight() * (0.3));

			btnConnect.setOnAction(event -> {

				jRootApp.loadFirstView();

				
			});

			PanebtnConnect.add(btnConnect, 0, 0);
			main_pane.add(PanebtnConnect, 0, 1);
		}

	}

	/**
	 * Returns null when either input is null or empty, or when MD5 is unavailable. Otherwise it
	 * returns an 8-character lowercase hex code made of the first and last 4 characters of the
	 * 32-character digest.
	 */
	public String generateUnlockCode(String Siret, String KeenIo, Date date) {
		try {
			if (Siret == null || KeenIo == null || Siret.isEmpty() || KeenIo.isEmpty()) {

				return null;
			}
			// Clean KeenIo - remove all non-numeric characters
			String cleanedKeenIo = KeenIo.replaceAll("[^0-9]", "");

			// Format the date as yyyyMMdd
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String formattedDate = dateFormat.format(date).replaceAll("-", "");

			System.out.println("+++++++++++++++++++++++++formattedDate" + formattedDate);

			// Concatenate Siret, cleaned KeenIo, and formatted date
			String inputString = Siret + cleanedKeenIo + formattedDate;

			// Use MD5 hash algorithm
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			// Hash the concatenated value
			byte[] hashBytes = md5.digest(inputString.getBytes(StandardCharsets.UTF_8));

			// Unlock code: first 4 and last 4 hex characters of the hash
			String code = bytesToHex(hashBytes).substring(0, 4)
					+ bytesToHex(hashBytes).substring(bytesToHex(hashBytes).length() - 4);

			return code;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes each byte as two lowercase hex digits. Masking with 0xFF keeps negative bytes from
	 * giving eight digits, so -1 gives "ff", and 10 gives "a", padded to "0a". The 16 MD5 bytes
	 * give 32 characters.
	 */
	public String bytesToHex(byte[] bytes) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			String hex = Integer.toHexString(0xFF & b);
			if (hex.length() == 1) {
				hexString.append('0');
			}
			hexString.append(hex);
		}
		return hexString.toString();
	}

}
