/*
 * Drives a numeric PIN login screen in two layouts, picked by AppLocal.modeCaisse: the "borne"
 * layout when the mode is set, non-empty and not "Caisse", and the "caisse" layout otherwise.
 * initComponents builds the chosen layout after FXML injection, and init resets the entry each
 * time the screen is shown. Keypad, delete and paste handlers build the shared password field
 * while a label shows one '*' per digit. loginUser checks the code against the app, then opens the
 * main view, shows the closed-cash-register screen or warns. For role 1 it can first offer an
 * external backup.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.BackupService;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.CacheHint;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.Blend;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.ColorInput;
import javafx.scene.effect.Effect;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginController {

	private static Log logger = LogFactory.getFactory().getInstance(LoginController.class);
	private JRootApp app;
	@FXML
	private Label labelPassword;
	@FXML
    private Label labelPassword_borne;
	@FXML
	Button btn_back;
	@FXML
	Button btn_back_borne;	
	@FXML
	Button btn_paste_password_borne;
	@FXML
	Button btn_paste_password;
	@FXML
	Button btn_finger;
	@FXML
	TextField  text_finger_print;	
	@FXML
	ImageView logo_norme;	
	@FXML
	Label licence;
	@FXML
	Label version_app;	
	@FXML
	Label num_support;		
	@FXML
	Label codeLoginLabel;   
	@FXML	
	GridPane pane_fingerprint;


	@FXML	
	GridPane ClavierPanel;
	@FXML
	Label CodeLoginLabel;
	@FXML
	Label CodeLoginLabel_borne;
	@FXML
	GridPane keyborad_pane;
	@FXML
	GridPane pane_norme;
	@FXML
	GridPane pane_root;
	@FXML
	GridPane centre_pane;
	@FXML
	Label bottom_label;
	@FXML
	FlowPane top_login;
	@FXML
	GridPane top_pane_main;
	@FXML
	GridPane left_pane;
	@FXML
	GridPane versionPane;
	@FXML
	GridPane right_pane;
	@FXML
	GridPane top_login_pane;
	@FXML
	StackPane login_pane;

	@FXML Button btn_delete;
	@FXML BorderPane border_pane;
	
	@FXML Button btn0;
	@FXML Button btn1;
	@FXML Button btn2;
	@FXML Button btn3;
	@FXML Button btn4;
	@FXML Button btn5;
	@FXML Button btn6;
	@FXML Button btn7;
	@FXML Button btn8;
	@FXML Button btn9;
	@FXML Button btn_ok;

	/**
	 * Digits typed or pasted so far; kept in step with the masked label by writeNumber,
	 * deleteNumber and pasteClipboard, and emptied by init.
	 */
	private String password="";
	/**
	 * Role passed to init; role 1 bypasses the cash-register open check in loginUser and enables
	 * the backup reminder.
	 */
	private int role;
	/**
	 * Scene restored by back(); also the owner window of the backup directory chooser.
	 */
	private Scene scene;
	private boolean finger_print;
	
	/**
	 * Sent to app.login instead of the typed text when the typed text matches the daily generated
	 * code.
	 */
	private final String DEFUALT_PASSWORD_USER_MAINTAIN = "123888";

	private final String URI_FXML_ERROR_CAISSE="/fxml/error_caisse.fxml";
	private String MSG_ERROR_PASSWORD; 
	private String colorCaisse; 
	/**
	 * Built in code, unlike the injected versionPane, and nested inside it in the caisse layout to
	 * hold the product and version labels.
	 */
	GridPane version_pane =new GridPane() ;
	public void initComponents(JRootApp app) {
		try {

			MSG_ERROR_PASSWORD  = AppLocal.getIntString("Message.incorrect.password");
			this.app = app;
			Image imageFinger =   new Image(getClass().getResourceAsStream("/com/telvozo/images/finger_printer-login.png"));
			ImageView iconFinger = new ImageView(imageFinger);
			iconFinger.setFitWidth(50);
			iconFinger.setFitHeight(50);
			iconFinger.setSmooth(true);
			iconFinger.setPreserveRatio(true);
			// The same mode test recurs in init, writeNumber, deleteNumber and login, so both
			// layouts share one keypad and one password field.
			if (AppLocal.modeCaisse !=null && ! AppLocal.modeCaisse.equals("Caisse") && ! AppLocal.modeCaisse.isEmpty()  ) {

				pane_root.getChildren().clear();
				pane_root.setStyle("-fx-background-color: #9B9B9B;");
				pane_root.add(border_pane, 0, 0);
				Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/go_back_xhdpi.png"));
				btn_back_borne.setGraphic(new ImageView(image));
				labelPassword_borne.setStyle("-fx-background-color: #ebeff2;"); 
				addInfoNorme();
			} else {
				pane_root.getChildren().clear();
				// Background image is scaled to 70% of screen width and full height without
				// keeping its ratio. On a 1920x1080 screen that gives 1344x1080, with the info
				// column at 576.
				Image img = new Image(getClass().getResource("/com/telvozo/images/login_background.png").toURI().toString(), AppVarUtils.getScreenDimension().getWidth() * 0.7, AppVarUtils.getScreenDimension().getHeight(), false, false);
                Image imageDelete =   new Image(getClass().getResourceAsStream("/com/telvozo/images/delete_char.png"));

				BackgroundImage bImg = new BackgroundImage(img, BackgroundRepeat.NO_REPEAT,
						BackgroundRepeat.NO_REPEAT, BackgroundPosition.DEFAULT, BackgroundSize.DEFAULT);
				Background bGround = new Background(bImg);


				double width = AppVarUtils.getScreenDimension().getWidth() * 0.7;
				double with_info = AppVarUtils.getScreenDimension().getWidth() * 0.3;
				login_pane.setPrefWidth(width);
				login_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight());
				login_pane.setBackground(bGround);
				left_pane.setPrefWidth(with_info);
				right_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.8);
				versionPane.setPrefWidth(with_info);
				version_pane.setPrefWidth(with_info);
				// Set twice with the same values below, so the second pair changes nothing.
				version_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.005);

				version_pane.setPrefWidth(with_info);
				version_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.005);
				Label norrebex_name = new Label("NORREBEX |");
				// With a 576 px info column the name label gets 241.92 px and the version label
				// 288 px, about 92% of the row.
				norrebex_name.setPrefWidth(version_pane.getPrefWidth()*0.42);
				norrebex_name.getStyleClass().add("softwareLabel");             		

				// This local label shadows the injected version_app field, so that field keeps its
				// FXML text in this branch.
				Label version_app = new Label(" Version 10.0.1.27");        

				norrebex_name.setAlignment(Pos.TOP_LEFT);
				version_app.setAlignment(Pos.TOP_LEFT);
				version_app.setPrefWidth(version_pane.getPrefWidth()*.5);
				version_app.getStyleClass().add("version_app");  
				version_pane.add(norrebex_name, 0, 0);        		
				version_pane.add(version_app, 1, 0);
				version_pane.setHgap(5);
				versionPane.add(version_pane, 0, 0);

				Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/back-arrow.png"));;
				btn_back.setGraphic(new ImageView(image));
				pane_root.add(centre_pane, 0, 0);
				// Caisse layout only: colours panes and keypad from the configured register
				// colour.
				initColorCaisse();
			}

			codeLoginLabel.setText( (AppLocal.getIntString("Text.password")));   

			// The caisse paste button passes true so the masked text goes to labelPassword; the
			// borne button passes false for labelPassword_borne.
			btn_paste_password.setOnAction(event->pasteClipboard(true));

			btn_paste_password_borne.setOnAction(event->pasteClipboard(false));
  	  
		} catch (Exception ex) {
			LogToFile.log("severe",ex.getMessage(),ex);

		}
	}

	/**
	 * Called whenever the login screen is shown again. Clears the label of the active layout and
	 * the stored digits so no partial PIN survives a previous visit.
	 */
	public void init(int role, Scene scene){
		this.role = role;
		this.scene = scene;
		if (AppLocal.modeCaisse !=null && !AppLocal.modeCaisse.equals("Caisse") && ! AppLocal.modeCaisse.isEmpty() ) {
	        labelPassword_borne.setText("");
		} else {
			 labelPassword.setText("");
		}
	
		password = "";
		if(finger_print){
			clickTextFinger();
		}
	}

	@FXML
	private void writeNumber(ActionEvent actionEvent) {
		  if (AppLocal.modeCaisse !=null && ! AppLocal.modeCaisse.equals("Caisse") && ! AppLocal.modeCaisse.isEmpty() ) {
				if(password.length() < 7){
					labelPassword_borne.setText(labelPassword_borne.getText()+"*");
		            password+=((Button)actionEvent.getSource()).getText();
				}
			} else {
				if(password.length() < 7){
					labelPassword.setText(labelPassword.getText()+"*");
		            password+=((Button)actionEvent.getSource()).getText();
				}
			}
         
	}

	@FXML
	private void deleteNumber(ActionEvent actionEvent) {
		  if (AppLocal.modeCaisse !=null && ! AppLocal.modeCaisse.equals("Caisse") && ! AppLocal.modeCaisse.isEmpty() ) {
			  if (labelPassword_borne.getText().length() > 0) {
				  labelPassword_borne.setText(labelPassword_borne.getText().substring(0, labelPassword_borne.getText().length()-1));
		          password= password.substring(0, password.length()-1);
		       }
			}else{
				  if (labelPassword.getText().length() > 0) {
					  labelPassword.setText(labelPassword.getText().substring(0, labelPassword.getText().length()-1));
			          password= password.substring(0, password.length()-1);
				  }
			}
		
	}

	@FXML
	private void login(ActionEvent actionEvent) {
		 if (AppLocal.modeCaisse !=null && ! AppLocal.modeCaisse.equals("Caisse") && ! AppLocal.modeCaisse.isEmpty() ) {
			 loginUser(false, labelPassword_borne);  
		} else { 
			loginUser(false, labelPassword);
		}
	}


	/**
	 * With fingerPrint false no check blocks the call, so an empty code also reaches app.login.
	 * With fingerPrint true it needs non-empty text_finger_print, but no login call is made on
	 * that path, so user stays null and the error is shown.
	 */
	private void loginUser(boolean fingerPrint,Label labelpass) {
		if ((!fingerPrint && labelpass.getText().length() >= 0) || fingerPrint && !text_finger_print.getText().isEmpty()) {
			try {
				AppUser user = null;
				if (!fingerPrint) {
					// Daily code path: a code equal to AppVarUtils.generatorDailyCode() logs in as
					// the maintenance account. Typing the maintenance constant itself skips this
					// branch.
					if(!password.equals(DEFUALT_PASSWORD_USER_MAINTAIN)&& AppVarUtils.generatorDailyCode().equals(password)){
						user= app.login(DEFUALT_PASSWORD_USER_MAINTAIN,false);
					}else	if (AppLocal.modeCaisse ==null || ! AppLocal.modeCaisse.equals("Borne") ) { 
						user =  (app).login(password,false);
					}

				}
				if (user != null) {
					// Published globally so the rest of the app reloads permissions and knows the
					// current user before the main view opens.
					AppLocal.reload_permission=true;
					AppLocal.user =user;
					CaisseInfo caisse= app.getCaisse();
					Date today=new Date();

					// Offers an external backup only when the logged-in user's role is "1" (see
					// rappelBackupUSB). This happens before any screen change.
					rappelBackupUSB(user.getRole().equals("1"));

					System.out.println("***!app.getM_dlItems().isClotured(\"j\", today) && caisse.isOuverte())"+( ( !app.getM_dlItems().isClotured("j", today) && caisse.isOuverte())));
					// Enters the app when today is not closed for "j" and the register is open, or
					// when role is 1. Example: role 1 with a closed register still enters, unless
					// the user's role is "2", in which case nothing happens and the screen stays.
					if ( (!app.getM_dlItems().isClotured("j", today)  && caisse.isOuverte())|| role==1) {
						System.out.println("*******role :  "+role);
						if(! (role==1 && user.getRole().equals("2"))){
                            app.openAppView(user,role,true);
                            AppLocal.changeUser=true;
                            app.getFxPanel().setScene(app.getCurrentScene());
                        }

					} else {

						// Reached when the register is closed or day "j" is closed. The
						// register-closed screen appears only if none of the "j", "m" or "a"
						// periods is closed for today; otherwise the period-closed warning shows
						// for 4000 ms and the previous scene comes back.
						if (!app.getM_dlItems().isClotured("j", today)  && !app.getM_dlItems().isClotured("m", today)  && !app.getM_dlItems().isClotured("a", today) ) {

							FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(URI_FXML_ERROR_CAISSE));
							Parent rootNodeLogin = (Parent) loaderLogin.load();
							Scene sceneCaisse = new Scene(rootNodeLogin, AppVarUtils.getScreenDimension().getWidth() ,
									AppVarUtils.getScreenDimension().getHeight());
							sceneCaisse.getStylesheets().add("/styles/styles.css");
							// CaisseFermeController gets the role, app, user and new scene so it
							// can carry the login on after the register is handled.
							CaisseFermeController controller = (CaisseFermeController) loaderLogin.getController();                            
							controller.init(role,app,user, sceneCaisse);	                        		            		

							((JRootApp) app).getFxPanel().setScene(sceneCaisse);
						} else {
						new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
								AppLocal.getIntString("Message.period.closed"),4000, NPosition.CENTER);
								back();
						}
					} 			} else {
					// Failed login: warning across the full screen width, 70 px high, for 1500 ms.
					// The entered digits are not cleared here.
					new NotifyWindow(NotifyType.WARNING_NOTIFICATION, MSG_ERROR_PASSWORD,1500, NPosition.TOP_CENTER_FULL, (int)AppVarUtils.getScreenDimension().getWidth(),70);
				}
			} catch (Exception ex) {
				LogToFile.log("severe",ex.getMessage(),ex);
			}
		}
	}	

	/**
	 * Returns to the scene given to init, not to the login screen itself.
	 */
	public void back(){
		app.getFxPanel().setScene(scene);
	}


	public void clickTextFinger(){
	}
	
    /**
     * Runs only when AppLocal.isBackupRecomended is set, role is 1 and b is true. The confirmation
     * dialog blocks the calling thread. The directory chooser is deferred with Platform.runLater,
     * so loginUser carries on and may switch scenes before the chooser appears.
     */
    private void rappelBackupUSB(boolean b) {
        if (AppLocal.isBackupRecomended && role==1 && b )
        {
            if (doesWantBackup())
            {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {

                        DirectoryChooser chooser = new DirectoryChooser();
                        // Starts in the process working directory.
                        chooser.setInitialDirectory(new File("."));
                        chooser.setTitle("Disque externe des backups");
                        File selectedFile = chooser.showDialog(scene.getWindow());
                        if (selectedFile != null) {
                            try {
                                (new BackupService()).doBackup(selectedFile);
                                // The reminder flag is cleared only after a successful backup; a
                                // cancelled chooser or an IOException leaves it set, so the offer
                                // comes back at the next qualifying login.
                                AppLocal.isBackupRecomended=false;
                            } catch (IOException ex) {
                                Logger.getLogger(RootAppController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                });
            }else{
                logger.info("No Selection ");
            }
        }
    }

    /**
     * Modal yes/no dialog; true only when the "save" button is chosen. The cancel button carries
     * CANCEL_CLOSE, so closing the window counts as "later".
     */
    private boolean doesWantBackup()
    {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle("Sauvegarde externe");
        alert.setHeaderText(null);
        alert.setContentText("Voulez vous faire une sauvegarde externe ? \n"
                + "Sélectionner votre choix."
        );

        ButtonType buttonTypeOne = new ButtonType("Oui, Sauvegarder");


        ButtonType buttonTypeCancel = new ButtonType("Non, Plus Tard",  ButtonBar.ButtonData.CANCEL_CLOSE);

        alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeCancel);

        Optional<ButtonType> result = alert.showAndWait();
        return (result.get() == buttonTypeOne);

    }
    
	/**
	 * Borne layout only: fills the licence, version and support labels and sizes the certification
	 * logo to 25% of screen height, e.g. 270 px on a 1080 px screen, keeping its ratio.
	 */
	private void addInfoNorme() throws URISyntaxException {
		double heightImageNorme = AppVarUtils.getScreenDimension().getHeight() * 0.25;
		licence.setText(AppLocal.getIntString("Label.num.licence") + " : " + AppLocal.getLicenceId());
		version_app.setText("Version : 10.0.1.27");
		num_support.setText(AppLocal.getIntString("Label.telephone.assistance") + " : 01 23 45 67 89");
		Image image_logo = new Image(
				getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
		logo_norme.setImage(image_logo);
		logo_norme.setFitHeight(heightImageNorme);
		logo_norme.setPreserveRatio(true);
		logo_norme.setSmooth(true);
	}
	
  
	  
	  
	    /**
	     * A null or empty AppLocal.color_borne falls back to "#FF5E00". Otherwise ColorUtils gives
	     * an AWT colour that is formatted as lowercase hex, e.g. RGB (255, 94, 0) becomes
	     * "#ff5e00". The result is then used for backgrounds, text and borders.
	     */
	    public void initColorCaisse(){
		 	if( AppLocal.color_borne ==null ||AppLocal.color_borne.isEmpty()){
		 		colorCaisse ="#FF5E00";
		 	}else{
		 		Color rbgColor= ColorUtils.getColorByString(AppLocal.color_borne);
		 		colorCaisse =String.format("#%02x%02x%02x", rbgColor.getRed(), rbgColor.getGreen(), rbgColor.getBlue());
		 	} 
	    	String styleCaisse =" -fx-background-color: "+colorCaisse+";";
	    	pane_root.setStyle(styleCaisse);
	    	centre_pane.setStyle(styleCaisse);
	    	left_pane.setStyle(styleCaisse);
	    	versionPane.setStyle(styleCaisse);
	    	top_login_pane.setStyle(styleCaisse);
	    	codeLoginLabel.setStyle("-fx-font-family: Poppins, Helvetica, Arial, sans-serif;"+
	    			"-fx-font-size: 27px;"+
	    			"-fx-text-fill: "+colorCaisse+";"+
	    			"-fx-font-weight: bold;"+
	    			"-fx-font-style: normal;");

	    	// Digit keys, delete and caisse paste share the outlined style. The Connect button
	    	// gets the thicker-bordered variant below.
	    	changeButtonStyle(btn0, colorCaisse);
	    	changeButtonStyle(btn1, colorCaisse);
	    	changeButtonStyle(btn2, colorCaisse);
	    	changeButtonStyle(btn3, colorCaisse);
	    	changeButtonStyle(btn4, colorCaisse);
	    	changeButtonStyle(btn5, colorCaisse);
	    	changeButtonStyle(btn6, colorCaisse);
	    	changeButtonStyle(btn7, colorCaisse);
	    	changeButtonStyle(btn8, colorCaisse);
	    	changeButtonStyle(btn9, colorCaisse);
	    	changeButtonStyle(btn_delete, colorCaisse);
	    	changeButtonStyle(btn_paste_password, colorCaisse);

        	version_pane.setStyle(styleCaisse);;
        	changeButtonStyleConnect(btn_ok, colorCaisse);
	    	// The masked password field uses the register colour for its text on a white rounded
	    	// pill.
	    	labelPassword.setStyle(" -fx-text-fill: "+colorCaisse+
	    			";    -fx-background-color :#FFFFFF;"+
	    			"    -fx-font-weight: bold;"+
	    			"    -fx-font-size: 25px; "+ 
	    					"  -fx-background-radius: 50px;"+
	    					"  -fx-border-radius: 50px;"+
	    					"  -fx-hgap: 20px;"+
	    					"  -fx-padding: 15px;"+
	    					"  -fx-font-style: italic;"+ 
	    			"   -fx-effect: dropshadow(three-pass-box, #CCCCCD, 10, 0, 0, 0);"); 
	    }
	    

	  /**
	   * Idle style is a white key with the colour as border and text; hover inverts it to a
	   * coloured key with white text. Calling it again replaces the button's mouse enter and exit
	   * handlers, so only the latest colour applies.
	   */
	  public void changeButtonStyle(Button btn,String color) {
	    String IDLE_BUTTON_STYLE_KEY = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;"+
	           "    -fx-font-weight:bold;"+
	           "    -fx-font-size: 26px;"+ 
	           "    -fx-hgap: 20px;"+ 
	           "    -fx-background-radius: 16px;"+ 
	            "    -fx-border-radius: 16px;"+ 
	            "    -fx-border-width: 2px;"+ 
	            "    -fx-border-color:"+color+";"+ 
	            "    -fx-text-fill:"+color+";"+ 
	            "    -fx-background-color:  #FFFFFF;"+ 
	           "    -fx-pref-height: 70px;" +
	           "    -fx-pref-width: 70px;";

	    String HOVERED_BUTTON_STYLE = "" + 
	           " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;" +
	           "    -fx-font-weight: bold;" +
	           "    -fx-font-size: 26px;" +
	           "    -fx-hgap: 20px;" +
	           "    -fx-background-radius: 16px;" +
	           "    -fx-border-radius: 16px;" +
	           "    -fx-border-width: 2px;" +
	           "    -fx-text-fill: #FFFFFF;" +
	           "    -fx-pref-height: 70px;" +
	           "    -fx-pref-width: 70px;" +
	           "    -fx-background-color:  "+color+";" +
		       "    -fx-border-color: "+color+";";

	   btn.setStyle(IDLE_BUTTON_STYLE_KEY);
	   //Hover style while the mouse cursor is on the button
	   btn.setOnMouseEntered(event -> {
	       btn.setStyle(HOVERED_BUTTON_STYLE);
	   });
	   //Back to the idle style when the mouse cursor leaves
	   btn.setOnMouseExited(event -> {
	       btn.setStyle(IDLE_BUTTON_STYLE_KEY);
	   });
	 }
	  /**
	   * Same hover swap as changeButtonStyle but with a 3 px border, 24 px text and no fixed size,
	   * so the Connect button keeps its layout size.
	   */
	  public void changeButtonStyleConnect(Button btn,String color) {
		    String IDLE_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;" +               
	                                "    -fx-font-weight: bold;"+
	                                "    -fx-font-size: 24px;"+ 
	                                "    -fx-hgap: 20px;"+ 
	                                "    -fx-background-color: #FFFFFF;" +
	                                "    -fx-background-radius: 16px;"+ 
	                                "    -fx-border-radius: 16px;"+ 
	                                "    -fx-border-width: 3px;"+ 
	                                "    -fx-border-color: "+color+";"+ 
	                                "    -fx-text-fill:"+color+";";
	           
	          String HOVERED_BUTTON_STYLE = " -fx-font-family: Poppins, Helvetica, Arial, sans-serif;" +
	        		  						"    -fx-font-weight: bold;" +
	        		  						"    -fx-font-size: 24px;" +
	        		  						"    -fx-hgap: 20px;" +
	        		  						"    -fx-background-color:  "+color+";"+ 
		        		  					"    -fx-background-radius: 16px;" +
		        		  					"    -fx-border-radius: 16px;" +
		        		  					"    -fx-border-width: 3px;" +
		        		  					"    -fx-border-color: "+color+";"+ 
	        		  						"    -fx-text-fill: #FFFFFF;";
	     
	          
	   btn.setStyle(IDLE_BUTTON_STYLE);
	   //Hover style while the mouse cursor is on the button
	   btn.setOnMouseEntered(event -> {
	       btn.setStyle(HOVERED_BUTTON_STYLE);
	   });
	   //Back to the idle style when the mouse cursor leaves
	   btn.setOnMouseExited(event -> {
	       btn.setStyle(IDLE_BUTTON_STYLE);
	   });
	  }
	  /**
	   * Returns a view of the image that is tinted red only while hovered. The clip to the image
	   * itself keeps the effect inside its opaque pixels.
	   */
	  public ImageView changeImageColor(Image image){
		  ImageView imageView = new ImageView(image);
		  imageView.setClip(new ImageView(image));
		  ColorAdjust monochrome = new ColorAdjust();
		                // Saturation -1 makes the input grey so the MULTIPLY blend below gives a
		                // pure red tint.
		                monochrome.setSaturation(-1.0);
		                javafx.scene.paint.Color blue = javafx.scene.paint.Color.RED;
		                Blend blush = new Blend(
		                        BlendMode.MULTIPLY,
		                        monochrome,
		                        new ColorInput(
		                                0,
		                                0,
		                                imageView.getImage().getWidth(),
		                                imageView.getImage().getHeight(),
		                                blue
		                        )
		                );
		                // The binding switches the effect on hover and removes it otherwise, with
		                // no manual listeners.
		                imageView.effectProperty().bind(
		                        Bindings
		                                .when(imageView.hoverProperty())
		                                .then((Effect) blush)
		                                .otherwise((Effect) null)
		                );
		                // Caching with the SPEED hint keeps hover redraws cheap.
		                imageView.setCache(true);
		                imageView.setCacheHint(CacheHint.SPEED);
		                return imageView;
		
	  }

	  /**
	   * Replaces the whole entry with the clipboard code rather than appending to it. When the
	   * clipboard holds no usable number nothing changes and the clipboard is kept; on success it
	   * is cleared.
	   */
	  public void pasteClipboard(boolean forCaisse) {
		
	    String code = getParsedClipbaordContent();
	    if(code==null)return;
	    
	    password = code;
	    // One '*' per character of the code, e.g. "4821" shows as "****".
	    if(forCaisse)	labelPassword.setText(code.chars().mapToObj(c->"*").reduce("",(prev, curr) -> prev + curr  , String::concat));
	    else	labelPassword_borne.setText(code.chars().mapToObj(c->"*").reduce("",(prev, curr) -> prev + curr  , String::concat));
	    Clipboard.getSystemClipboard().clear();
	  }
	  
	  /**
	   * Returns null for no text, non-numeric text or values outside int range. The parse drops
	   * leading zeros and keeps a sign, e.g. "0042" gives "42" and "-5" stays "-5". Longer results
	   * are cut to the first 7 characters, e.g. "12345678" gives "1234567", matching the keypad
	   * limit.
	   */
	  public String getParsedClipbaordContent() {
		  try {
			    Clipboard clipboard = Clipboard.getSystemClipboard();		    
			    if(!clipboard.hasString()) return null;

				String code = String.valueOf(Integer.parseInt(clipboard.getString() ));
			    return code.length()>7?code.substring(0,7):code;
		  } catch(NumberFormatException e) {
			  return null;
		  } 
		 
	  }
				
	
}
