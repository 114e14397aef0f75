/*
 * Runs a kiosk card payment for the order in AppLocal.ticketBorne and, when it succeeds, switches
 * the app's FX panel to a confirmation scene. The two public entry points, one for the catalogue
 * flow and one for self-checkout, choose a terminal path from configuration flags: an automate
 * reservation-then-closure sequence through PaymentByCardFacade, a TPECmi call (catalogue flow
 * only), or TicketService.paymentTPE. A successful payment is recorded through TicketService, and
 * a failure raises an error notice and hands control back to the calling controller. The
 * confirmation scene and its MessageCBController are built on first use and then reused, while
 * lastTransactionId carries a failed transaction id into the next attempt. initialize must run
 * first because both flows rely on m_App and the services it sets.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.selfCheckout.SelfCheckoutController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;

import fr.brivevio.dorreria.tpeCB.NepTag;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import fr.brivevio.dorreria.tpeCB.PaymentResult;
import fr.brivevio.dorreria.tpeCmi.TPECmi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class PaymentCBController {
	
	@FXML
	GridPane main_pane;
	
	@FXML
	ImageView background;
	
	@FXML
	Label text_message;
	
	private JRootApp m_App;

	private FilerUtils m_FilerUtils = null;

	/**
	 * color_hex paints main_pane's background in initialize; fond_color_hex is read from the text
	 * colour setting.
	 */
	private String color_hex;
	private String fond_color_hex;

	private Timer m_timer;
	
	/**
	 * Images loaded from files under images/logos/, keyed by configured file name, so repeated
	 * setImage calls skip reloading.
	 */
	private Map<String, Image> mapBackgrounds= new HashMap<String, Image>();
	/**
	 * Images loaded from classpath resources under /com/telvozo/images/ for the fallback
	 * background.
	 */
	private Map<String, Image> mapResourceBackgrounds= new HashMap<String, Image>();
	
	/**
	 * Confirmation controller and scene, built together by showMessage or showMessageSelfCheckout
	 * when either is null and reused by both afterwards.
	 */
	private MessageCBController mMessageCBController;
	
	private Scene paymentScene;
	
	private TicketService mTicketService;
	
	/**
	 * Holder ticket from the automate result arrays (index 1); a field so the reservation's value
	 * is still available when closure fails.
	 */
	private String holder_ticket;
	
	private TPECmi mTPECmi;

	/**
	 * Must be called before either payment method: it sets m_App, which
	 * PaymentByCardFacade.getInstance and the scene switch need, and mTPECmi and mTicketService,
	 * which the CMI path uses.
	 */
	public void initialize(JRootApp m_App) throws BasicException {
		this.m_App = m_App;
		mTicketService = TicketService.getInstance();
		fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
		color_hex = ColorUtils.getColor(AppLocal.color_borne);
		main_pane.setStyle("-fx-background-color: " + color_hex + ";");
		m_FilerUtils = FilerUtils.getInstance();
		mTPECmi=TPECmi.getInstance();
	}

	/**
	 * Pays the rounded ticket total through the first enabled path: NEPTING_AUTOMATE, then
	 * CMI_TPE_PAYMENT, else paymentTPE. payment_cancled marks a CMI decline that has already shown
	 * its own notice, so the generic error is not shown twice; any unsuccessful path ends with
	 * catalogueController.validOrder(true).
	 */
	public void doPayementEndShowMessage(CatalogueController catalogueController) {
		TicketService ticketService = TicketService.getInstance();
		double total = NumericUtils.round(AppLocal.ticketBorne.getTotal());
		PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
		boolean payment_valid = false;
		boolean payment_cancled = false;
		String message_cmi=null;
		if (AppLocal.NEPTING_AUTOMATE) {
			// Result layout: [0] is "1" on success, [1] the holder ticket, [2] the reference the
			// closure call needs; shorter arrays leave the missing fields null.
			String[] results = facade.debitAutomate_Reservation(total);
			if (results != null && results.length > 0 && results[0] != null && results[0].equals("1")) {
				payment_valid = true;
				holder_ticket = results.length > 1 ? results[1] : null;
				List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
				m_aPaymentInfo.add(new PaymentInfo("CB", total, total));
				// The ticket is saved and the confirmation shown right after reservation, before
				// closure runs.
				ticketService.saveTicketCBBorne(AppLocal.ticketBorne, m_aPaymentInfo);
				showMessage();
				String ref_to_close = results.length > 2 ? results[2] : null;
				String[] results_cloture = facade.debitAutomate_Cloture(total, ref_to_close);
				if (results_cloture != null && results_cloture.length > 0 && results_cloture[0] != null
						&& results_cloture[0].equals("1")) {
					holder_ticket = results_cloture.length > 1 ? results_cloture[1] : null;
					AppLocal.ticketBorne.setHolder(holder_ticket);
					ticketService.postSaveTicketCBBorne(AppLocal.ticketBorne, holder_ticket, AppLocal.currentCustomerLoyalty);
				} else {
					AppLocal.ticketBorne.setHolder(holder_ticket);
					ticketService.postSaveTicketCBBorne(AppLocal.ticketBorne, holder_ticket, AppLocal.currentCustomerLoyalty);
					if (results_cloture != null && results_cloture.length > 2 && results_cloture[2] != null
							&& NepTag.TIMEOUT_EXTENDEDRESULTS.contains(results_cloture[2])) {
						facade.debitAutomate_ClotureNTry(total, ref_to_close);
					}
				}
			}
		}else if(AppLocal.CMI_TPE_PAYMENT){
			// results stays null if the CMI call throws, which skips the block below and leads to
			// the generic error notice.
			Object[] results=null;
			try {
				results=mTPECmi.dopaymentTPECmi(AppLocal.ticketBorne);
			}catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);				
			}
	   		 // Expected order: success flag, message, receipt text, session id, ECR stan, EFT
	   		 // stan, last four digits. Any other length skips this block and falls to the generic
	   		 // error.
	   		 if(results!=null && results.length==7) {
	   			boolean success=(Boolean) results[0];
	   			String message=String.valueOf(results[1]);
	   			String ticket_cmi=String.valueOf(results[2]);
	   			String session_id=String.valueOf(results[3]);
	   			String ecr_stan=String.valueOf(results[4]);
	   			String eft_stan=String.valueOf(results[5]);
	   			String last4_digits=String.valueOf(results[6]);
	   			// Terminal identifiers are written to the ticket whether or not the payment
	   			// succeeded.
	   			AppLocal.ticketBorne.setSession_id(session_id);
	   			AppLocal.ticketBorne.setEft_stan(eft_stan);
	   			AppLocal.ticketBorne.setTag_erc_stan(ecr_stan);
	   			AppLocal.ticketBorne.setLast_digit(last4_digits);	
	   			AppLocal.ticketBorne.setEcrDateTime(AppLocal.CURRENT_ECR_DATE_TIME);	
				if (success) {

					payment_valid = true;
					List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
					m_aPaymentInfo.add(new PaymentInfo("CB", total, total));
					mTicketService.encaisserOrderCB(AppLocal.ticketBorne, m_aPaymentInfo,"", AppLocal.currentCustomerLoyalty);

					new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
							message, 1500, NPosition.BOTTOM_RIGHT);
					if(ticket_cmi!=null && !ticket_cmi.isEmpty()) {
						PrinterHelper printer = new PrinterHelper();	
						// Printing runs on its own single-thread executor so the receipt print
						// does not hold up the scene switch below.
						Executors.newSingleThreadExecutor().execute(new Runnable() {
							@Override
							public void run() {
								mTicketService.printCmiTicketPayment(printer,ticket_cmi,true);
							}
						});
					}
				}
				else {
					// A decline shows the terminal's own message here, and payment_cancled
					// suppresses the generic notice later.
					payment_cancled=true;
					new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
							message, 1500, NPosition.BOTTOM_RIGHT);		
				}
				// Runs on both outcomes of this branch, so a declined CMI payment also switches to
				// the confirmation scene before validOrder(true) is called.
				showMessage();
	   		 }
		} 
		else {
			// Passes the id kept from the last invalid result; a null result leaves
			// lastTransactionId as it was.
			PaymentResult paymentResult =ticketService.paymentTPE(total, AppLocal.ticketBorne, lastTransactionId);
			if (paymentResult != null) {
				System.out.println("+++++++ holder_ticket 1 "+holder_ticket);
				if (paymentResult.isValid()) {
					lastTransactionId=null;
					payment_valid = true;
					List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
					// An empty card type becomes "CB", or "carte credit" when MODULE_MEV,
					// VERSION_CANADA or MODULE_TVA_GLOBAL is set.
					if ((paymentResult.getType_card()==null || paymentResult.getType_card().isEmpty())) {
						String namePayment = !AppLocal.MODULE_MEV && !AppLocal.VERSION_CANADA && !AppLocal.MODULE_TVA_GLOBAL ? "CB" : "carte credit";
						paymentResult.setType_card(namePayment);
					}
					PaymentInfo payment = new PaymentInfo(paymentResult.getType_card(), total, total);
					// The terminal's payment id is stored on the PaymentInfo as its external id.
					payment.setIdPaymentExterne(paymentResult.getId_payment());
					m_aPaymentInfo.add(payment);
					ticketService.encaisserOrderCB(AppLocal.ticketBorne, m_aPaymentInfo,paymentResult.getHolder_ticket(), AppLocal.currentCustomerLoyalty);
					showMessage();
				} else {
					// Kept for the next paymentTPE call and cleared again by the next valid
					// result.
					lastTransactionId = paymentResult.getLast_transaction_id();
				}
			}
		}

		if (!payment_valid) {
			if(!payment_cancled) {
				new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
					"Erreur de paiement, merci de réessayer.", 4000, NPosition.CENTER);
			}
			catalogueController.validOrder(true);
		}
	}
	/**
	 * Prefers the language-specific file from images/logos/ chosen by getBackGround, then the
	 * classpath image named by Image.payment.tpe. Fit height is the screen height for a freshly
	 * loaded file and 0.7 of it for a freshly loaded resource, so a 1080 px screen gives 1080 or
	 * 756. When the image comes from a cache, the height stays 0, which ImageView treats as the
	 * image's own height.
	 */
	public void setImage() {
		try {
			double heightImage=0;			
			Image image_background = null;
			String pathBackground = getBackGround();
			if (pathBackground != null && !pathBackground.isEmpty()) {
				image_background = mapBackgrounds.get(pathBackground);
				if (image_background == null) {
					File image = null;
					image = m_FilerUtils.getFileFullPath("images/logos/" + pathBackground);
					if (image != null && image.exists()) {
						image_background = new Image(image.toURI().toString());
						mapBackgrounds.put(pathBackground, image_background);
					}
					heightImage=AppVarUtils.getScreenDimension().getHeight();
				}
			}
			if (image_background == null) {
				String pathResourceBackground = getResourceBackground();
				if (pathResourceBackground != null && !pathResourceBackground.isEmpty()) {
					image_background = mapResourceBackgrounds.get(pathResourceBackground);
					if (image_background == null) {
						// A missing resource throws here; the catch logs it and leaves background
						// unchanged.
						image_background = new Image(getClass().getResource("/com/telvozo/images/" + pathResourceBackground).toURI().toString());
						mapResourceBackgrounds.put(pathBackground, image_background);
						heightImage=AppVarUtils.getScreenDimension().getHeight()*0.7;
					}
				}			
			}

			if (image_background != null) {
				background.setImage(image_background);
				background.setFitHeight(heightImage);				
				background.setPreserveRatio(true);
				background.setSmooth(true);
				background.setCache(true);
			}
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);			
		}
	}
	
	/**
	 * Loads payment_message_cb.fxml into a full-screen scene on first use; every call then
	 * refreshes the background and order info before setting the scene on the FX panel.
	 */
	private void showMessage() {
		 System.out.println("show message");
		try {
			if (mMessageCBController == null || paymentScene == null) {
				FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/payment_message_cb.fxml"));
				Parent rootNode = loader.load();
				mMessageCBController = (MessageCBController) loader.getController();
				paymentScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(),AppVarUtils.getScreenDimension().getHeight());
				paymentScene.getStylesheets().add("/styles/styles.css");
				paymentScene.getStylesheets().add("/styles/app.css");

				mMessageCBController.initialize(m_App);
			}
			mMessageCBController.setImageBackground();
			mMessageCBController.loadInfoOrder();
			m_App.getFxPanel().setScene(paymentScene);
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}

	}
	/**
	 * Maps APP_LANGUAGE fr, en, ar and es to the matching IMAGE_INSERT_CARD_* setting, and other
	 * languages to IMAGE_INSERT_CARD. A null language or an empty language-specific setting also
	 * falls back to IMAGE_INSERT_CARD, so "en" with no English image uses the generic one.
	 */
	private String getBackGround() {

		String path = null;
		if (AppLocal.APP_LANGUAGE != null) {
	
			switch (AppLocal.APP_LANGUAGE) {
	
			case "fr":
				if (AppLocal.IMAGE_INSERT_CARD_FR != null && !AppLocal.IMAGE_INSERT_CARD_FR.isEmpty()) {
					path = AppLocal.IMAGE_INSERT_CARD_FR;
				}
				break;
			case "en":
				if (AppLocal.IMAGE_INSERT_CARD_EN != null && !AppLocal.IMAGE_INSERT_CARD_EN.isEmpty()) {
					path = AppLocal.IMAGE_INSERT_CARD_EN;
				}
				break;
			case "ar":
				if (AppLocal.IMAGE_INSERT_CARD_AR != null && !AppLocal.IMAGE_INSERT_CARD_AR.isEmpty()) {
					path = AppLocal.IMAGE_INSERT_CARD_AR;
				}
				break;
			case "es":
				if (AppLocal.IMAGE_INSERT_CARD_ES != null && !AppLocal.IMAGE_INSERT_CARD_ES.isEmpty()) {
					path = AppLocal.IMAGE_INSERT_CARD_ES;
				}
			break;
			default:
				if (AppLocal.IMAGE_INSERT_CARD != null && !AppLocal.IMAGE_INSERT_CARD.isEmpty()) {
					path = AppLocal.IMAGE_INSERT_CARD;
				}
			}
		}
	
		if (path == null) {
			if (AppLocal.IMAGE_INSERT_CARD != null && !AppLocal.IMAGE_INSERT_CARD.isEmpty()) {
				path = AppLocal.IMAGE_INSERT_CARD;
			}
	
		}
		return path;
	}
	private String getResourceBackground() {

		String path = AppLocal.getIntString("Image.payment.tpe");
	
		return path;
	}
	/**
	 * Same first-use scene build as showMessage, but refreshes only the self-checkout order info
	 * and leaves the background image as it is.
	 */
	private void showMessageSelfCheckout() {
		try {
			if (mMessageCBController == null || paymentScene == null) {
				FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/payment_message_cb.fxml"));
				Parent rootNode = loader.load();
				mMessageCBController = (MessageCBController) loader.getController();
				paymentScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(),AppVarUtils.getScreenDimension().getHeight());
				paymentScene.getStylesheets().add("/styles/styles.css");
				paymentScene.getStylesheets().add("/styles/app.css");
				mMessageCBController.initialize(m_App);
			}
			mMessageCBController.loadInfoOrderSelfCheckout();
			m_App.getFxPanel().setScene(paymentScene);
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}
	/**
	 * Self-checkout variant without a CMI path: every unsuccessful outcome shows the generic error
	 * and then calls validOrder(). On the paymentTPE path it reads lastTransactionId but never
	 * updates it, and it adds no external payment id.
	 */
	public void doPayementEndShowMessageSelfCheckout(SelfCheckoutController mSelfCheckoutController) {
		TicketService ticketService = TicketService.getInstance();
		double total = NumericUtils.round(AppLocal.ticketBorne.getTotal());
		PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
		boolean payment_valid = false;
		if (AppLocal.NEPTING_AUTOMATE) {
			String[] results = facade.debitAutomate_Reservation(total);
			if (results != null && results.length > 0 && results[0] != null && results[0].equals("1")) {
				payment_valid = true;
				holder_ticket = results.length > 1 ? results[1] : null;
				List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
				m_aPaymentInfo.add(new PaymentInfo("CB", total, total));
				ticketService.saveTicketCBBorne(AppLocal.ticketBorne, m_aPaymentInfo);
				showMessageSelfCheckout();
				String ref_to_close = results.length > 2 ? results[2] : null;
				String[] results_cloture = facade.debitAutomate_Cloture(total, ref_to_close);
				if (results_cloture != null && results_cloture.length > 0 && results_cloture[0] != null
						&& results_cloture[0].equals("1")) {
					holder_ticket = results_cloture.length > 1 ? results_cloture[1] : null;
					ticketService.postSaveTicketCBBorne(AppLocal.ticketBorne, holder_ticket, AppLocal.currentCustomerLoyalty);
				} else {

					// The closure failed, so the post-save uses the holder ticket kept from the
					// reservation.
					ticketService.postSaveTicketCBBorne(AppLocal.ticketBorne, holder_ticket, AppLocal.currentCustomerLoyalty);
					if (results_cloture != null && results_cloture.length > 2 && results_cloture[2] != null
							&& NepTag.TIMEOUT_EXTENDEDRESULTS.contains(results_cloture[2])) {
						facade.debitAutomate_ClotureNTry(total, ref_to_close);
					}
				}
			}
		} else {
			PaymentResult paymentResult =ticketService.paymentTPE(total, AppLocal.ticketBorne, lastTransactionId);
			if (paymentResult != null) {
				String holder_ticket=paymentResult.getHolder_ticket();
				System.out.println("+++++++ holder_ticket 1 "+holder_ticket);
				if(paymentResult.isValid()) {
					payment_valid = true;					
					if(paymentResult.getType_card()==null || paymentResult.getType_card().isEmpty()) {
						String namePayment=!AppLocal.MODULE_MEV && !AppLocal.VERSION_CANADA && !AppLocal.MODULE_TVA_GLOBAL?"CB":"carte credit";
						paymentResult.setType_card(namePayment);
					}
					List<PaymentInfo> m_aPaymentInfo = new ArrayList<>();
					m_aPaymentInfo.add(new PaymentInfo(paymentResult.getType_card(), total, total));
					ticketService.encaisserOrderCB(AppLocal.ticketBorne, m_aPaymentInfo,holder_ticket, AppLocal.currentCustomerLoyalty);
					showMessageSelfCheckout();
				}
			}
		}

		if (!payment_valid) {
			new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
					"Erreur de paiement, merci de réessayer.", 4000, NPosition.CENTER);
			mSelfCheckoutController.validOrder();
		}
	}
	/**
	 * Id of the last invalid paymentTPE result in the catalogue flow, passed to paymentTPE by both
	 * flows.
	 */
	private String lastTransactionId;
	private Image img_logo_ar;
}
