/*
 * Backs a kiosk pop-up asking whether to cancel the current order. The caller passes the pop-up's
 * Stage to any init overload and reads isCancel_order, getSelectedTag and authAsManager after the
 * stage closes. Yes and No set cancel_order and close the stage, while choosing an open tag closes
 * it with cancel_order false and the tag stored. Walking the hidden box through its corner list
 * closes it with authManager true. Tag buttons appear only when tags are enabled for the kiosk and
 * the service returns active tags.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;

import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.TagsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

public class PopUpCancelOrderBornecontroller implements RootController {

	private JRootApp m_App;

	private Scene catalogScene;

	@FXML
	Button btn_sp;

	@FXML
	Button btn_emp;
	
	@FXML
	ImageView logo;
	
	@FXML
	GridPane center_pane;
	
	@FXML
	GridPane pane_type;
	
	@FXML
	FlowPane main_pane;
	
	@FXML
	VBox tags_pane;
	
	@FXML
	Button btn_no;
	
	@FXML
	Button btn_yes;
	
	@FXML 
	Rectangle blankBox;
	
	@FXML
	VBox blankBoxVBox;
	
	@FXML
	Label message;
	
	private String fond_color_hex;
	private boolean cancel_order;
	private boolean authManager;
	private Stage stage;
	/**
	 * Corner sequence for the hidden box; index 0 is its starting corner.
	 */
	private List<Pos> blankBoxPositions;
	private int blankBoxPositionIndex = 0;
private TagInfo tagInfo;
	
	
	private TagsService tagsService;
	private List<TagInfo> tags;
	private FilerUtils filerUtils;


	/**
	 * Shared by every init overload after stage is set. It writes to injected controls, so it must
	 * run after FXML loading, and it sets labels from localized strings, builds the corner list
	 * and loads tags.
	 */
	public void initializer() {
		ColorUtils.getColor(AppLocal.color_borne);
		fond_color_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
		

		message.setText(AppLocal.getIntString("Label.message.cancel.order"));
		btn_yes.setText(AppLocal.getIntString("Button.yes").toUpperCase());
		btn_no.setText(AppLocal.getIntString("Button.no").toUpperCase());
	
		blankBoxPositions = new ArrayList<Pos>() {
			{
				add(Pos.TOP_RIGHT);
				add(Pos.BOTTOM_RIGHT);
				add(Pos.BOTTOM_LEFT);
				add(Pos.TOP_LEFT);
				add(Pos.TOP_RIGHT);
			}
		};
		
		tagsService = TagsService.getInstance();
		filerUtils = FilerUtils.getInstance();
		
		loadTags();
	}

	public void agree() {
		cancel_order = true;
		stage.close();
	}

	public void disagree() {
		cancel_order = false;
		stage.close();
	}
	
	/**
	 * All three overloads ignore their extra arguments.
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
		this.stage = mStage;
		initializer();
	}

	public boolean isCancel_order() {
		return cancel_order;
	}

	public boolean authAsManager() {
		return authManager;
	}

	// Tapping the hidden box through every corner in sequence grants manager access
	public void moveBlankBox() {
		
		// The fifth entry is the last one: taps 1 to 4 move the box to BOTTOM_RIGHT, BOTTOM_LEFT,
		// TOP_LEFT and back to TOP_RIGHT, and the fifth tap sets authManager and closes through
		// disagree, leaving cancel_order false.
		if (blankBoxPositionIndex == blankBoxPositions.size() - 1) {
			this.authManager = true;
			disagree();
		} else {
			blankBoxPositionIndex++;			
			blankBoxVBox.setAlignment(blankBoxPositions.get(blankBoxPositionIndex));
		}
	}
	
	/**
	 * Picking a tag closes without cancelling; the caller reads the choice through getSelectedTag.
	 */
	public void chooseTag(TagInfo ti) {
		this.tagInfo = ti;
		cancel_order = false;
		stage.close();
	}
	
	public TagInfo getSelectedTag() {
		return tagInfo;
	}
	
	/**
	 * Tags load only when SHOW_TAGS_IN_BORNE is on and HIDE_TAGS_IN_CATALOG is off; otherwise tags
	 * stays null and tags_pane keeps its FXML state.
	 */
	public void loadTags() {
		boolean canShowTags = false;
		
		if (AppLocal.SHOW_TAGS_IN_BORNE && !AppLocal.HIDE_TAGS_IN_CATALOG) {
			tags = tagsService.getActiveTags();
			canShowTags = tags != null && !tags.isEmpty();
		}
		
		if (canShowTags) {
			showTags();
		}
	}
	
	private void showTags() {
		if (tags != null) {
			int totalTags = tags.size();
			
			int nbTagPerRow = 3;
			
			// Rows hold three tags each; for example, 7 tags give ceil(7/3) = 3 rows of 3, 3 and
			// 1, with end clamping the last row to totalTags.
			int nbRows = (int) Math.ceil((double) totalTags / nbTagPerRow);
			
			double tagBtnSize = 200.0;
			
			for (int i=0; i<nbRows;i++) {
				HBox hb = new HBox();
				hb.setStyle("-fx-background-color: transparent;");				
				hb.setAlignment(Pos.CENTER);
				hb.setSpacing(30.0);

				int end = Math.min((i + 1) * nbTagPerRow, totalTags);
				for (int j = i * nbTagPerRow; j < end; j++) {	
					hb.getChildren().add(getTagButton(tags.get(j), tagBtnSize));
				}
				
				tags_pane.getChildren().add(hb);
			}
			
			tags_pane.setVisible(true);
			tags_pane.setManaged(true);
		}
		
	}
	
	/**
	 * Builds a 200 px round button showing the tag's logo from images/tags/ at 90% of its size,
	 * wrapped by Tagscontroller.getClosedTagStack for closed tags. A tag without a logo shows its
	 * toString text, and a logo file that is missing or fails to load leaves the button blank.
	 */
	private Button getTagButton(TagInfo ti, double tagBtnSize) {

		Button buttonTag = new Button();

		
		buttonTag.setPrefHeight(tagBtnSize);
		buttonTag.setPrefWidth(tagBtnSize);
		buttonTag.setMaxSize(tagBtnSize, tagBtnSize);
		buttonTag.setMinSize(tagBtnSize, tagBtnSize);
		buttonTag.setStyle(
				"-fx-border-radius: 50%; -fx-background-radius: 50%; -fx-background-color: transparent; -fx-border-color: transparent; -fx-text-fill: black; -fx-font-size: 22pt;");

		if (ti.getLogo_tag() != null && !ti.getLogo_tag().isEmpty()) {		
			File image = filerUtils.getFileFullPath("images/tags/" + ti.getLogo_tag());
			
			if (image.exists()) {

				Image tagImage = new Image(image.toURI().toString());

				if (tagImage.getException() == null) {

					ImageView imageView = new ImageView(tagImage);
					imageView.setFitHeight(buttonTag.getPrefHeight() * 0.9);
					imageView.setFitWidth(buttonTag.getPrefWidth() * 0.9);
					imageView.setPreserveRatio(false);
					imageView.setSmooth(false);

					if (ti.isClosed()) {
						buttonTag.setGraphic(Tagscontroller.getClosedTagStack(imageView, "15"));
					} else {
						buttonTag.setGraphic(imageView);
					}

				}

			} 
		}else {
			buttonTag.setWrapText(true);
			buttonTag.setText(ti.toString());
		}

		// Closed tags get no action, so they show but cannot be chosen.
		if (!ti.isClosed()) {
			buttonTag.setOnAction(e -> chooseTag(ti));
		}

		return buttonTag;
	}
}
