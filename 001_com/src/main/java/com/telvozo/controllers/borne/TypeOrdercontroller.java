/*
 * Shows the kiosk screen where a customer chooses dine-in or take-away, then hands over to the
 * catalog screen. initialize must run first: it reads colours and image paths from AppLocal,
 * styles the two choice buttons, logo and background, and queues the catalog scene build on the
 * JavaFX thread. chooseSurPlace and chooseEmporter write the order type into the shared
 * AppLocal.ticketBorne, then showNext builds the catalog if needed, reloads it and swaps the
 * panel's scene. The closing notice in pane_bloc_cloture is shown or hidden by reload from
 * AppLocal.START_CLOTURE and by propertyChange from event names. Five clicks on btn_exit return to
 * the cash register screen.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Font;

public class TypeOrdercontroller implements PropertyChangeListener{

	private JRootApp m_App;
	private Scene scene;

	private String color_hex;
	private String fond_color_hex;
	private String color_type_order;


	@FXML
	Button btn_sp;

	@FXML
	Button btn_emp;

	@FXML
	ImageView logo;

	@FXML
	GridPane center_pane;

	@FXML
	Button btn_exit;

	@FXML
	Label message;

	@FXML
	Label label_background;

	@FXML
	ImageView background;

	@FXML
	GridPane pane_bloc_cloture;

	@FXML
	Label label_cloture;


	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * Both stay null until initCatalogController assigns them; showNext checks them to decide
	 * whether to build the catalog.
	 */
	private Scene catalogScene;
	private CatalogueController controller;

	/**
	 * Assigned in initialize before any image is loaded, so the image helpers depend on initialize
	 * having run.
	 */
	private FilerUtils m_FilerUtils = null;
	private ClotureService clotureService;


	public void initialize(JRootApp app, Scene scene) throws BasicException {
		m_App = app;
		this.scene = scene;

		// color_hex colours the button text and is also the background fallback when no background
		// image is found.
		color_hex = ColorUtils.getColor(AppLocal.color_borne);
		fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
		color_type_order = ColorUtils.getColor(AppLocal.COLOR_TYPE_ORDER);

		// The setting only switches the button background between transparent and white; the text
		// colour is the same either way.
		if (AppLocal.IMAGES_TYPE_ORDER_TRANSPARENT) {
			btn_sp.setStyle("-fx-background-color: transparent; -fx-text-fill: " + color_hex+";");
			btn_emp.setStyle("-fx-background-color: transparent; -fx-text-fill: " + color_hex+";");
		} else {
			btn_sp.setStyle("-fx-background-color: white; -fx-text-fill: " + color_hex+";");
			btn_emp.setStyle("-fx-background-color: white; -fx-text-fill: " + color_hex+";");
		}
		message.setStyle("-fx-text-fill: " + color_type_order+";");

		// set message visible or not
		message.setVisible(!AppLocal.HIDE_MESSAGE_TYPE_ORDER);
		message.setText("OU VOULEZ-VOUS MANGER ?");

		m_FilerUtils = FilerUtils.getInstance();


		// The sales DAO is looked up by its class name and passed to ClotureService, which later
		// receives the catalog controller as a listener.
		DataLogicSales dlSales =(DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
		clotureService = ClotureService.getInstance(dlSales, m_App);

		// Image or catalog setup failures are logged here, so initialize still goes on to install
		// the exit handler below.
		try {
			// set image background
			setImageBackGround();

			// set logo
			String path = AppLocal.LOGO_BORNE;
			// The logo is sized to 68% of the screen width, for example 0.68 × 1080 = 734.4
			// pixels, with its height following from the preserved ratio.
			double widthImage =  AppVarUtils.getScreenDimension().getWidth() * 0.68;
			Image img_logo = null;
			// A null or empty path, or a file that does not exist, leaves img_logo null, and the
			// logo view is then left unchanged.
			if (path != null && !path.isEmpty()) {

				File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path);
				if (image_path != null && image_path.exists()) {
					img_logo =  new Image(image_path.toURI().toString());
				}
			};
			if (img_logo != null) {
				logo.setImage(img_logo);
				logo.setFitWidth(widthImage);
				logo.setPreserveRatio(true);
				logo.setSmooth(true);
				logo.setCache(true);
			}

			// set default image btn type order:
			setImageButtonsTypesOrder();

			// init catalog
			ExecutorService exec = Executors.newSingleThreadExecutor();
			// The executor task only queues the build with Platform.runLater, so the catalog is
			// created later on the JavaFX thread, after initialize returns. If the build fails
			// before the fields are set, showNext builds it again.
			exec.execute(() -> {
				Platform.runLater(() -> {
					try {
						initCatalogController();
					} catch (Exception ex) {
						LogToFile.log("severe", ex.getMessage(), ex);
					}
				});
			});
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		btn_exit.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override  public void handle(MouseEvent event) {
				// Only a click event whose count is exactly 5 triggers the exit, which acts as a
				// hidden gesture on the kiosk.
				if(event.getClickCount() == 5){
					exit();
				}
			}
		});
	}

	public void chooseSurPlace() {
		AppLocal.ticketBorne.setType("Sur Place");
		showNext();
	}

	public void showNext() {
		System.out.println("++++++++ date 1 : "+ new Date());
		try {
			// This covers a click that comes before the deferred build from initialize has
			// finished or succeeded.
			if (catalogScene ==null || controller == null) {
				initCatalogController();
			}

			// The catalog is reloaded on every visit before it is shown, so it reflects the order
			// type just set.
			controller.loadCatalog();
			m_App.getFxPanel().setScene(catalogScene);
			System.out.println("++++++++ date 2 : "+ new Date());
		} catch (Exception ex){
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	public void chooseEmporter() {
		AppLocal.ticketBorne.setType("A Emporter");
		showNext();
	}

	/**
	 * This brings the closing notice in line with the global START_CLOTURE flag, for example when
	 * the screen is shown again.
	 */
	public void reload() {
		if (AppLocal.START_CLOTURE) {
			System.out.println("+++++++++++++ show bloc cloture");
			showBlocInfoCloture();
		} else {
			System.out.println("+++++++++++++ hide bloc cloture");
			hideBlocInfoCloture();
		}
	}

	/**
	 * The ImageViews are read from the "image" button property, which setImageButtonsTypesOrder
	 * fills in. This must run after it, or get returns null.
	 */
	public void initEffectButtons() {
		ImageView imageSP = (ImageView) btn_sp.getProperties().get("image");
		imageSP.setEffect(null);

		ImageView imageEMP = (ImageView) btn_emp.getProperties().get("image");
		imageEMP.setEffect(null);
	}


	private void exit() {
		m_App.showCaisse();
	}

	private void setImageBackGround() {
		String path = AppLocal.BACKGROUND_TYPE_ORDER_BORNE;
		// The background is scaled to the full screen height, and its width follows from the
		// preserved ratio.
		double heightImage =  AppVarUtils.getScreenDimension().getHeight();

		Image img_logo = null;
		if (path != null && !path.isEmpty()) {

			File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path);
			if (image_path != null && image_path.exists()) {
				img_logo =  new Image(image_path.toURI().toString());
			}
		};
		if (img_logo != null) {
			background.setImage(img_logo);
			background.setFitHeight(heightImage);
			background.setPreserveRatio(true);
			background.setSmooth(true);
			background.setCache(true);
		} else {
			label_background.setStyle("-fx-background-color: "+color_hex+";");
		}
	}


	private void setImageButtonsTypesOrder() throws URISyntaxException {
		// For a 1920×1080 screen, the width is ((1920 × 0.7) − 20) × 0.5 = 662 and the height is
		// 1080 × 0.2375 = 256.5 per button.
		double width = ((AppVarUtils.getScreenDimension().getWidth() * 0.7) - 20) * 0.5;
		double height =  AppVarUtils.getScreenDimension().getHeight() * 0.2375;

		String path_at_spot = AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE;
		String path_take_away = AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE;

		Image image_take_away = null;
		Image image_at_spot = null;

		if (path_at_spot != null && !path_at_spot.isEmpty()) {

			File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path_at_spot);
			if (image_path != null && image_path.exists()) {
				image_at_spot =  new Image(image_path.toURI().toString());
			}
		};

		if (path_take_away != null && !path_take_away.isEmpty()) {

			File image_path = m_FilerUtils.getFileFullPath("images/logos/"+path_take_away);
			if (image_path != null && image_path.exists()) {
				image_take_away =  new Image(image_path.toURI().toString());
			}
		};

		// Custom images are used only when both files resolve. If either one is missing, both
		// buttons fall back to the bundled icons with text labels.
		if (image_take_away != null && image_at_spot != null) {
			// set image on spot
			ImageView at_spotImgView = new ImageView();
			at_spotImgView.setImage(image_at_spot);
			at_spotImgView.setFitHeight(height * 1 );
			at_spotImgView.setPreserveRatio(true);
			at_spotImgView.setSmooth(true);
			at_spotImgView.setCache(true);

			// set image take away
			ImageView take_awayImgView = new ImageView();
			take_awayImgView.setImage(image_take_away);
			take_awayImgView.setFitHeight(height * 1);
			take_awayImgView.setPreserveRatio(true);
			take_awayImgView.setSmooth(true);
			take_awayImgView.setCache(true);

			btn_sp.setGraphic(at_spotImgView);
			btn_emp.setGraphic(take_awayImgView);
			btn_sp.getProperties().put("image", at_spotImgView);
			btn_emp.getProperties().put("image", take_awayImgView);

		} else {
			GridPane paneSp = new GridPane();
			GridPane paneEmp = new GridPane();

			Label iconSP = new Label();
			Label iconEMP = new Label();
			Label nameSP = new Label("Sur Place");
			Label nameEMP = new Label("A Emporter");

			paneSp.setPrefHeight(height);
			paneSp.setPrefWidth(width);

			paneEmp.setPrefHeight(height);
			paneEmp.setPrefWidth(width);

			// name alignment
			iconSP.setAlignment(Pos.CENTER);
			iconEMP.setAlignment(Pos.CENTER);
			nameSP.setAlignment(Pos.CENTER);
			nameEMP.setAlignment(Pos.CENTER);
			nameSP.setStyle("-fx-text-fill: "+fond_color_hex+";");
			nameSP.getStyleClass().add("text-size-20");
			nameEMP.setStyle("-fx-text-fill: "+fond_color_hex+";");
			nameEMP.getStyleClass().add("text-size-20");
			nameSP.setWrapText(true);
			nameEMP.setWrapText(true);

			// position
			iconSP.setPrefHeight(paneSp.getPrefHeight() * .7);
			System.out.println("paneSp.getPrefWidth() : "+paneSp.getPrefWidth());
			iconSP.setPrefWidth(paneSp.getPrefWidth());
			iconEMP.setPrefHeight(paneEmp.getPrefHeight() * .7);
			iconEMP.setPrefWidth(paneEmp.getPrefWidth());

			nameSP.setPrefHeight(paneSp.getPrefHeight() * .3);
			nameSP.setPrefWidth(paneSp.getPrefWidth());

			nameEMP.setPrefHeight(paneEmp.getPrefHeight() * .3);
			nameEMP.setPrefWidth(paneEmp.getPrefWidth());


			// default icons
			Image img_sp = new Image(getClass().getResource("/com/telvozo/images/at_spot_borne.png").toURI().toString(), 200d, 200d, true, true);

			Image img_emp = new Image(getClass().getResource("/com/telvozo/images/take_away_borne.png").toURI().toString(), 200d, 200d, true, true);
			ImageView imageViewSP = new ImageView(img_sp);
			ImageView imageViewEMP = new ImageView(img_emp);
			iconSP.setGraphic(imageViewSP);
			iconEMP.setGraphic(new ImageView(img_emp));

			// add the values to table
			paneSp.add(iconSP, 0, 0);
			paneSp.add(nameSP, 0, 1);

			paneEmp.add(iconEMP, 0, 0);
			paneEmp.add(nameEMP, 0, 1);

			// The value stored under "image" is what initEffectButtons later resets.
			btn_sp.setGraphic(paneSp);
			btn_sp.getProperties().put("image", imageViewSP);
			btn_emp.getProperties().put("image", imageViewEMP);
			btn_emp.setGraphic(paneEmp);

		}
	}


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String event = evt.getPropertyName();
		// Any event name other than "end_cloture" shows the notice.
		if (event.equals("end_cloture")) {
			hideBlocInfoCloture();
		} else {
			System.out.println("+++++++++++++++ show bloc cloture");
			showBlocInfoCloture();
		}
	}

	private void showBlocInfoCloture() {
		// Clearing first keeps label_cloture from being added twice; JavaFX rejects a duplicate
		// child in the same parent.
		pane_bloc_cloture.getChildren().clear();
		pane_bloc_cloture.add(label_cloture, 0, 0);
	}

	private void hideBlocInfoCloture() {
		pane_bloc_cloture.getChildren().clear();
	}

	private void initCatalogController() throws IOException, BasicException, URISyntaxException {
		FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/catalog_page.fxml"));
		Parent rootNode = loader.load();
		controller = loader.getController();

		// The catalog scene takes the full screen size, the same as this screen.
		catalogScene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());

		// The script font is registered with JavaFX before the catalog stylesheets and controller
		// are set up.
		Font.loadFont(
				getClass().getResourceAsStream("/fonts/Bukhari Script.ttf"),
				20
		);
		catalogScene.getStylesheets().add("/styles/styles.css");
		catalogScene.getStylesheets().add("/styles/app.css");
		// The catalog controller is initialized with the new scene and only then registered with
		// ClotureService, so it receives closing events once it is ready.
		controller.initialize(m_App, catalogScene);
		clotureService.addPropertyChangeListener(controller);
	}
}
