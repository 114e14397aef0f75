/*
 * Builds and runs a JavaFX admin screen for tags, where each tag is an editable card with its
 * number, name, open and enabled flags, a logo and a catalog background image. init must run
 * first, because it sets up the services, icons, card width and lists that every later call uses.
 * loadTags reads every tag from TagsService and builds one card per tag. It also adds a card for
 * creating a new tag, then hands all cards to showTags, which splits them into pages of two by
 * two. Buttons carry their tag and input controls in their properties map, so the shared handlers
 * can find them. Those handlers save through the services, copy chosen images into a local folder
 * and reload or notify.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.data.loader.LocalRes;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.BorneService;
import fr.brivevio.dorreria.services.TagsService;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;

import org.apache.commons.io.FileUtils;

public class TagsController {
	/**
	 * Layout slots injected from FXML: pane_main hosts the previous-button slot, the current page
	 * and the next-button slot, and showTags and the paging methods fill or empty them.
	 */
	@FXML
	GridPane pane_main, pane_preview_tag, list_tags, pane_next_tag;
	@FXML
	Button btn_tag_previous, btn_tag_next, button_items, button_images, button_global, button_params;
	
	/**
	 * Index into pane_tags of the page now shown; showTags resets it to 0, and the two paging
	 * methods keep it between 0 and number_page_tag-1.
	 */
	private int page_tag;
	/**
	 * One GridPane per page, rebuilt by every showTags call, so any page reference from before a
	 * reload is stale.
	 */
	private GridPane[] pane_tags;
	private int number_page_tag;
	private int number_line;
	private int number_column;
	private AppView app;
	private DataLogicSystem dlSystem;
	/**
	 * Tags as last returned by the service; getID reads the last element to derive a temporary id
	 * for the add card.
	 */
	private List<TagInfo> tags;
	/**
	 * Cards in display order, with existing tags first and the add card always last; cleared at
	 * the start of every load.
	 */
	private List<GridPane> listPaneTags;
	int row = -1;
	private static double widthPane = 700;

	private double width_pane;
	private TagsService mTagsService;
	private Image imageDelete, imageUpdate, imageCamera;
	/**
	 * Static, so the folder of the last chosen image is shared by every instance of this
	 * controller; while it is null, the file chooser opens at its default location.
	 */
	private static File m_fCurrentDirectory = null;
	/**
	 * Upload limit in bytes: 1024*1024*2 = 2,097,152, so a file of exactly that length is still
	 * accepted.
	 */
	private int MAX_SIZE_FILE = 1024*1024*2;
	private FilerUtils m_FilerUtils = null;
	private ItemService mItemService;
	private BorneService mBorneService;
	
	private ImagesUtils imageUtils = new ImagesUtils();
	
	/**
	 * Shared by every card's delete button; the tag to remove is read from the button's "tag"
	 * property, set in loadTags.
	 */
	private EventHandler mEventHandlerDeleteScreen = new EventHandler<ActionEvent>() {

        @Override
        public void handle(final ActionEvent event) {
        	Button mButtonSource = (Button)event.getSource();
        	if(mButtonSource != null && mButtonSource.getProperties().get("tag")!= null) {
        		TagInfo mTagInfo = (TagInfo)mButtonSource.getProperties().get("tag");
        		deleteTag(mTagInfo);
        	}
        }
    };
    
    /**
     * Shared by every card's save button; loadTags stores the tag, both text fields and both check
     * boxes on the button, and the two check boxes are cast without a null check, so they must be
     * present too.
     */
    private EventHandler mEventHandlerUpdateScreen = new EventHandler<ActionEvent>() {

        @Override
        public void handle(final ActionEvent event) {
        	Button mButtonSource = (Button)event.getSource();
        	if(mButtonSource != null && mButtonSource.getProperties().get("tag")!= null
        			&& mButtonSource.getProperties().get("name")!= null 
        			&& mButtonSource.getProperties().get("number")!= null) {
        		TagInfo mTagInfo = (TagInfo)mButtonSource.getProperties().get("tag");
        		TextField number = (TextField)mButtonSource.getProperties().get("number");
        		TextField name = (TextField)mButtonSource.getProperties().get("name");
        		CheckBox enabledCheckBox = (CheckBox)mButtonSource.getProperties().get("enabledCheckBox");
        		CheckBox closedCheckBox = (CheckBox)mButtonSource.getProperties().get("closedCheckBox");
        		
        		mTagInfo.setName(name.getText());
        		// Empty text becomes 0; any other text must parse as an int, or parseInt throws
        		// before anything is saved.
        		mTagInfo.setNumber(Integer.parseInt(number.getText().isEmpty() ? "0" : number.getText()));
        		mTagInfo.setEnabled(enabledCheckBox.isSelected());
        		// The check box is labelled and selected as "Ouvert", so selected means open; an
        		// open tag is stored with closed = false.
        		mTagInfo.setClosed(!closedCheckBox.isSelected());
        		updateTag(mTagInfo);
                // Runs even if updateTag failed and only showed an error, because updateTag
                // catches its own exceptions.
                broadcastTagStatusChange(mTagInfo);
        	}
        }
    };
    
    /**
     * Used both by existing cards and by the add card; only the add card puts an "idTemp" on its
     * buttons.
     */
    private EventHandler mEventHandlerEditLogo = new EventHandler<ActionEvent>() {

        @Override
        public void handle(final ActionEvent event) {
        	Button mButtonSource = (Button)event.getSource();
        	if(mButtonSource != null && mButtonSource.getProperties().get("tag")!= null 
        			&& mButtonSource.getProperties().get("labelImage")!= null) {
        		TagInfo mTagInfo = (TagInfo)mButtonSource.getProperties().get("tag");
        		Label labelImage = (Label)mButtonSource.getProperties().get("labelImage");
        		// Existing cards have no idTemp, so 0 is passed, and addImage uses it only when
        		// the tag itself has no id.
        		int idTemp = mButtonSource.getProperties().get("idTemp") != null 
        						? (int) mButtonSource.getProperties().get("idTemp") : 0; 
        		addImage(mTagInfo,  labelImage, "logo", idTemp);
        		System.out.println("++++++ mTagInfo  getLogo_tag : " + mTagInfo.getLogo_tag());
        	}
        }
    };
    
    /**
     * Same as the logo handler, but the chosen file is stored as the tag's catalog background.
     */
    private EventHandler mEventHandlerEditBackground = new EventHandler<ActionEvent>() {

        @Override
        public void handle(final ActionEvent event) {
        	Button mButtonSource = (Button)event.getSource();
        	if(mButtonSource != null && mButtonSource.getProperties().get("tag")!= null
        			&& mButtonSource.getProperties().get("labelImage")!= null) {
        		TagInfo mTagInfo = (TagInfo)mButtonSource.getProperties().get("tag");
        		Label labelImage = (Label)mButtonSource.getProperties().get("labelImage");
        		int idTemp = mButtonSource.getProperties().get("idTemp") != null 
                        ? (int) mButtonSource.getProperties().get("idTemp") : 0; 
            	addImage(mTagInfo,  labelImage, "background", idTemp);
            	System.out.println("++++++ mTagInfo  getBackground_catalog : " + mTagInfo.getBackground_catalog());
        	}
        }
    };
    
	/**
	 * Must be called once, after FXML injection, and before reload, because loadTags relies on the
	 * lists, the service, the icons and width_pane created here.
	 */
	public void init() throws BasicException, URISyntaxException {
		mTagsService = TagsService.getInstance();
		tags = new ArrayList<>();
		listPaneTags = new ArrayList<>();
		number_line = 2;
		number_column = 2;
		// Icons are loaded at a fixed size, with aspect ratio and smoothing both off (the two
		// false flags), so 40x30 and 30x30 are exact.
		Image imageNext = new Image(this.getClass().getResource("/com/telvozo/images/btn_next.png").toURI().toString(), 40, 30, false, false);
		Image imagebPrevious = new Image(this.getClass().getResource("/com/telvozo/images/btn_previous.png").toURI().toString(), 40, 30, false, false);
		imageDelete = new Image(this.getClass().getResource("/com/telvozo/images/sale_delete.png").toURI().toString(), 30, 30, false, false);
		imageUpdate = new Image(this.getClass().getResource("/com/telvozo/images/filesave.png").toURI().toString(), 30, 30, false, false);
		imageCamera = new Image(this.getClass().getResource("/com/telvozo/images/camera.png").toURI().toString(), 30, 30, false, false);
		
		btn_tag_previous.setGraphic(new ImageView(imagebPrevious));
		btn_tag_next.setGraphic(new ImageView(imageNext));
		// Every existing card is one third of the screen width; for example, 1920 px gives 633.6
		// px.
		width_pane = AppVarUtils.getScreenDimension().getWidth()*0.33;
		m_FilerUtils = FilerUtils.getInstance();
		mItemService = ItemService.getInstance();
		mBorneService = BorneService.getInstance();
		
	}
	
	/**
	 * Card height: (screen height - 55) * 0.8 * 0.9 * 0.5, that is 36% of the height after 55 px.
	 * For example, 1080 px gives 1025 * 0.36 = 369 px.
	 */
	private double heightPane() {
		return ((AppVarUtils.getScreenDimension().getHeight()-55)*0.80*0.9*0.5);
	}

	/**
	 * Rebuilds the whole screen from the service on each call, so edits not yet saved on the cards
	 * are discarded, and the handlers call it after add and delete.
	 */
	private void loadTags() {
		listPaneTags.clear();
		// A null result skips the loop, but the add card is still built and shown.
		tags = mTagsService.getAllTags();
		if(tags != null)
			for(TagInfo tag : tags) {
				GridPane paneTag = new GridPane();
				paneTag.setAlignment(Pos.CENTER);
				paneTag.setVgap(5);
				paneTag.setHgap(5);
				paneTag.getStyleClass().add("bg_gray_dfe8e8");
				paneTag.setPrefWidth(width_pane);
				paneTag.setPrefHeight(heightPane());
				
				TextField textName = new TextField();
				textName.setAlignment(Pos.CENTER);
				textName.setText(tag.getName());
				
				TextField textNumber = new TextField();
				textNumber.getProperties().put("vkType", 1);
				textNumber.setAlignment(Pos.CENTER);
				textNumber.setText(String.valueOf(tag.getNumber()));
				
				// Dim panes.
				GridPane paneButtons = new GridPane();
				paneButtons.setAlignment(Pos.CENTER_RIGHT);
				
				// Card rows: 0 holds the flags and action buttons, 1 the number, 2 the name, and 3
				// the logo and background area added below.
				paneTag.add(paneButtons, 0, 0);
				paneTag.add(textNumber, 0, 1);
				paneTag.add(textName, 0, 2);
				
				
				GridPane paneImages = new GridPane();
				paneImages.setPrefHeight(paneTag.getPrefHeight()*0.45);
				paneImages.setPrefWidth(paneTag.getPrefWidth()*0.8);
				
				// Logo
				GridPane paneLogo = new GridPane();
				paneLogo.setPrefHeight(paneImages.getPrefHeight());
				paneLogo.setPrefWidth(paneImages.getPrefWidth()*0.5);
				Label labelLogo = new Label("Logo");
				labelLogo.setAlignment(Pos.CENTER);
				labelLogo.setPrefHeight(paneLogo.getPrefHeight());
				labelLogo.setPrefWidth(paneLogo.getPrefWidth()*0.7);
				GridPane paneEditLogo = new GridPane();
				paneEditLogo.setAlignment(Pos.TOP_CENTER);
				paneEditLogo.setPrefHeight(paneLogo.getPrefHeight());
				paneEditLogo.setPrefWidth(paneLogo.getPrefWidth()*0.3);
				Button buttonEditLogo = new Button();
				buttonEditLogo.getStyleClass().add("bg_transparent");
				buttonEditLogo.setGraphic(new ImageView(imageCamera));
				buttonEditLogo.setPrefHeight(paneEditLogo.getPrefHeight()*0.4);
				buttonEditLogo.setPrefWidth(paneEditLogo.getPrefWidth());
				paneEditLogo.add(buttonEditLogo, 0, 0);
				
				paneLogo.add(labelLogo, 0, 0);
				paneLogo.add(paneEditLogo, 1, 0);
				
				// Catalogue background
				GridPane paneBackground = new GridPane();
				paneBackground.setPrefHeight(paneImages.getPrefHeight());
				paneBackground.setPrefWidth(paneImages.getPrefWidth()*0.5);
				Label labelBackground = new Label("Catalog");
				labelBackground.setAlignment(Pos.CENTER);
				labelBackground.setPrefHeight(paneBackground.getPrefHeight());
				labelBackground.setPrefWidth(paneBackground.getPrefWidth()*0.7);
				GridPane paneEditBackground = new GridPane();
				paneEditBackground.setAlignment(Pos.TOP_CENTER);
				paneEditBackground.setPrefHeight(paneBackground.getPrefHeight());
				paneEditBackground.setPrefWidth(paneBackground.getPrefWidth()*0.3);
				Button buttonEditBackground = new Button();
				buttonEditBackground.getStyleClass().add("bg_transparent");
				buttonEditBackground.setGraphic(new ImageView(imageCamera));
				buttonEditBackground.setPrefHeight(paneEditBackground.getPrefHeight()*0.4);
				buttonEditBackground.setPrefWidth(paneEditBackground.getPrefWidth());
				paneEditBackground.add(buttonEditBackground, 0, 0);
				paneBackground.add(labelBackground, 0, 0);
				paneBackground.add(paneEditBackground, 1, 0);
				
				paneImages.add(paneLogo, 0, 0);
				paneImages.add(paneBackground, 1, 0);
				paneTag.add(paneImages, 0, 3);
				
				Button buttonUpdate =  new Button();
				Button buttonDelete =  new Button();
				CheckBox enabledCheckBox = new CheckBox();
				// The label and the selected state follow the same enabled flag, and the listener
				// at the end of the loop keeps the label in sync when the user clicks.
				enabledCheckBox.setText(tag.isEnabled() ? "Activé" : "Désactivé");
				enabledCheckBox.setSelected(tag.isEnabled());
				
				CheckBox closedCheckBox = new CheckBox();
				closedCheckBox.setText(tag.isClosed() ? "Fermé" : "Ouvert");
				// The check box is inverted relative to the stored flag: a closed tag shows
				// "Fermé" unchecked, and an open one shows checked, matching the listener's
				// "Ouvert" text.
				closedCheckBox.setSelected(!tag.isClosed());
				
				paneButtons.setHgap(15);
				paneButtons.setVgap(5);
				paneButtons.add(closedCheckBox, 0, 0);
				paneButtons.add(enabledCheckBox, 1, 0);
				paneButtons.add(buttonUpdate, 2, 0);
				paneButtons.add(buttonDelete, 3, 0);
				enabledCheckBox.getStyleClass().add("bg_transparent");
				closedCheckBox.getStyleClass().add("bg_transparent");
				buttonUpdate.getStyleClass().add("bg_transparent");
				buttonDelete.getStyleClass().add("bg_transparent");
				buttonDelete.setGraphic(new ImageView(imageDelete));
				buttonUpdate.setGraphic(new ImageView(imageUpdate));
				
				// css properties and display 
				paneButtons.setPrefWidth(paneTag.getPrefWidth()*0.8);
				paneButtons.setPrefHeight(paneTag.getPrefHeight()*0.15);
				textName.setPrefWidth(paneTag.getPrefWidth()*0.8);
				textName.setPrefHeight(paneTag.getPrefHeight()*0.2);
				
				textNumber.setPrefWidth(paneTag.getPrefWidth()*0.8);
				textNumber.setPrefHeight(paneTag.getPrefHeight()*0.2);
				
				// Logo and background
				if(tag.getLogo_tag()!= null && !tag.getLogo_tag().isEmpty())
					showImage(labelLogo, tag.getLogo_tag());
				
				if(tag.getBackground_catalog()!= null && !tag.getBackground_catalog().isEmpty())
					showImage(labelBackground, tag.getBackground_catalog());
				
				// These property keys are the contract with the handlers above; a renamed key
				// makes that handler silently skip its work.
				buttonUpdate.getProperties().put("tag", tag);
				buttonUpdate.getProperties().put("name", textName);
				buttonUpdate.getProperties().put("number", textNumber);
				buttonUpdate.getProperties().put("enabledCheckBox", enabledCheckBox);
				buttonUpdate.getProperties().put("closedCheckBox", closedCheckBox);
				buttonDelete.getProperties().put("tag", tag);
				buttonEditBackground.getProperties().put("tag", tag);
				buttonEditBackground.getProperties().put("labelImage", labelBackground);
				buttonEditLogo.getProperties().put("tag", tag);
				buttonEditLogo.getProperties().put("labelImage", labelLogo);
				
				buttonUpdate.setOnAction(mEventHandlerUpdateScreen);
				buttonDelete.setOnAction(mEventHandlerDeleteScreen);
				buttonEditLogo.setOnAction(mEventHandlerEditLogo);
				buttonEditBackground.setOnAction(mEventHandlerEditBackground);
				
				enabledCheckBox.setOnAction(event -> {
					enabledCheckBox.setText(enabledCheckBox.isSelected() ? "Activé" : "Désactivé");
				});
				
				// Only the caption changes here; the stored closed flag is written when the save
				// button is pressed.
				closedCheckBox.setOnAction(event -> {
					closedCheckBox.setText(closedCheckBox.isSelected() ? "Ouvert" : "Fermé");
				});
				
				listPaneTags.add(paneTag);
			}
		
		// Builds the add card. Its TagInfo is created once per load and filled by the image
		// buttons and by Valider, so images picked before Valider end up in the new tag.
		GridPane paneTag = new GridPane();
		TagInfo mTagInfo = new TagInfo();
		// Temporary id used to name image files chosen before the tag is saved and has a real id.
		int idTemp = getID(tags);
		paneTag.setAlignment(Pos.CENTER);
		paneTag.setVgap(5);
		paneTag.setHgap(5);
		paneTag.getStyleClass().add("bg-e6eded");
		paneTag.setPrefWidth(AppVarUtils.getScreenDimension().getWidth()*0.33);
		paneTag.setPrefHeight(heightPane());
		TextField nameTag = new TextField();
		
		Button btnAdd = new Button("Ajouter");
		Button btnValid = new Button("Valider");
		
		nameTag.setAlignment(Pos.CENTER);
		nameTag.setPromptText("nom tag");
		nameTag.setPrefWidth(paneTag.getPrefWidth()*0.8);
		nameTag.setPrefHeight(paneTag.getPrefHeight()*0.2);
		
		TextField numberTag = new TextField();
		numberTag.getProperties().put("vkType", 1);
		numberTag.setAlignment(Pos.CENTER);
		numberTag.setPromptText("numero tag");
		numberTag.setPrefWidth(paneTag.getPrefWidth()*0.8);
		numberTag.setPrefHeight(paneTag.getPrefHeight()*0.2);
		
		btnValid.setPrefWidth(paneTag.getPrefWidth()*0.8);
		btnValid.setPrefHeight(paneTag.getPrefHeight()*0.15);
		btnAdd.setPrefWidth(paneTag.getPrefWidth()*0.8);
		btnAdd.setPrefHeight(paneTag.getPrefHeight()*0.3);
		btnAdd.getStyleClass().add("bg-70c0c1");
		btnValid.getStyleClass().add("bg-70c0c1");
		
		// Images
		
		GridPane paneImages = new GridPane();
		paneImages.setPrefHeight(paneTag.getPrefHeight()*0.45);
		paneImages.setPrefWidth(paneTag.getPrefWidth()*0.8);
		
		// Logo
		GridPane paneLogo = new GridPane();
		paneLogo.setPrefHeight(paneImages.getPrefHeight());
		paneLogo.setPrefWidth(paneImages.getPrefWidth()*0.5);
		Label labelLogo = new Label("Logo");
		labelLogo.setAlignment(Pos.CENTER);
		labelLogo.setPrefHeight(paneLogo.getPrefHeight());
		labelLogo.setPrefWidth(paneLogo.getPrefWidth()*0.7);
		GridPane paneEditLogo = new GridPane();
		paneEditLogo.setAlignment(Pos.TOP_CENTER);
		paneEditLogo.setPrefHeight(paneLogo.getPrefHeight());
		paneEditLogo.setPrefWidth(paneLogo.getPrefWidth()*0.3);
		Button buttonEditLogo = new Button();
		buttonEditLogo.getStyleClass().add("bg_transparent");
		buttonEditLogo.setGraphic(new ImageView(imageCamera));
		buttonEditLogo.setPrefHeight(paneEditLogo.getPrefHeight()*0.4);
		buttonEditLogo.setPrefWidth(paneEditLogo.getPrefWidth());
		paneEditLogo.add(buttonEditLogo, 0, 0);
		
		paneLogo.add(labelLogo, 0, 0);
		paneLogo.add(paneEditLogo, 1, 0);
		
		// Catalogue background
		GridPane paneBackground = new GridPane();
		paneBackground.setPrefHeight(paneImages.getPrefHeight());
		paneBackground.setPrefWidth(paneImages.getPrefWidth()*0.5);
		Label labelBackground = new Label("Catalog");
		labelBackground.setAlignment(Pos.CENTER);
		labelBackground.setPrefHeight(paneBackground.getPrefHeight());
		labelBackground.setPrefWidth(paneBackground.getPrefWidth()*0.7);
		GridPane paneEditBackground = new GridPane();
		paneEditBackground.setAlignment(Pos.TOP_CENTER);
		paneEditBackground.setPrefHeight(paneBackground.getPrefHeight());
		paneEditBackground.setPrefWidth(paneBackground.getPrefWidth()*0.3);
		Button buttonEditBackground = new Button();
		buttonEditBackground.getStyleClass().add("bg_transparent");
		buttonEditBackground.setGraphic(new ImageView(imageCamera));
		buttonEditBackground.setPrefHeight(paneEditBackground.getPrefHeight()*0.4);
		buttonEditBackground.setPrefWidth(paneEditBackground.getPrefWidth());
		paneEditBackground.add(buttonEditBackground, 0, 0);
		paneBackground.add(labelBackground, 0, 0);
		paneBackground.add(paneEditBackground, 1, 0);
		
		paneImages.add(paneLogo, 0, 0);
		paneImages.add(paneBackground, 1, 0);
		
		// Unlike existing cards, these buttons also carry idTemp, because mTagInfo has no id yet.
		buttonEditBackground.getProperties().put("tag", mTagInfo);
		buttonEditBackground.getProperties().put("labelImage", labelBackground);
		buttonEditBackground.getProperties().put("idTemp", idTemp);
		
		buttonEditLogo.getProperties().put("tag", mTagInfo);
		buttonEditLogo.getProperties().put("labelImage", labelLogo);
		buttonEditLogo.getProperties().put("idTemp", idTemp);
		
		
		buttonEditLogo.setOnAction(mEventHandlerEditLogo);
		buttonEditBackground.setOnAction(mEventHandlerEditBackground);

		// The card first shows only "Ajouter"; clicking it swaps in the number, name, images and
		// Valider controls. The controls are built ahead of time, so images chosen later still
		// land in the same mTagInfo.
		btnAdd.setOnAction(new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent e) {
				paneTag.getChildren().clear();
				paneTag.add(numberTag, 0,0);
				paneTag.add(nameTag, 0,1);
				paneTag.add(paneImages, 0,2);
				paneTag.add(btnValid, 0,3);
				
			}
		});
		
		// Valider saves through addTag, which reloads the screen, so a fresh add card replaces
		// this one.
		btnValid.setOnAction(new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent e) {
				mTagInfo.setName(nameTag.getText());
				// The same parse rule as on update applies: empty text is 0, and non-numeric text
				// throws NumberFormatException.
				mTagInfo.setNumber(Integer.parseInt(numberTag.getText().isEmpty() ? "0" : numberTag.getText()));
				addTag(mTagInfo);
			}
		});
		paneTag.add(btnAdd, 0,0);
		
		// Added after all existing cards, so it is always the last cell of the last page.
		listPaneTags.add(paneTag);

		showTags(listPaneTags);
	}
	
	// **************************     add & delete & update     ********************************

	private void addTag(TagInfo mTagInfo) {
		
		mTagsService.addTag(mTagInfo);
		// When this flag is set, the new tag is also pushed through ItemService after it is stored
		// locally.
		if(AppLocal.KITCHEN_COMPOSITE) {
			// synchroniser un tag entre client et borne
			mItemService.synchroniseTag(mTagInfo);
		}
		loadTags();
	}
	
	/**
	 * Asks for a YES/NO confirmation first; any other result, including closing the dialog, leaves
	 * the tag in place.
	 */
	private void deleteTag(TagInfo mTagInfo) {
		Alert alert = new Alert( Alert.AlertType.CONFIRMATION, "Vous voulez vraiment supprimer ce tag ?", ButtonType.YES, ButtonType.NO );
    	alert.showAndWait();
    	if( alert.getResult() == ButtonType.YES ) {
    		try {
    			mTagsService.deleteTag(mTagInfo);
    			// Reloads only after a successful delete; on failure the list stays as it was, and
    			// the error is logged and shown.
    			loadTags();
    			new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Tag supprimé", 1500, NPosition.BOTTOM_RIGHT);
			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
				new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
			}
    	}
	}
	
	/**
	 * Paginates the cards into pages of number_line x number_column cells, then shows the first
	 * page in pane_main with the navigation slots.
	 */
	private void showTags(List<GridPane> items) {
		// For example, 5 cards with 2x2 per page give ceil(5/4) = 2 pages; an empty list gives 0
		// pages, and nothing is shown.
		number_page_tag = (int) Math.ceil((double)items.size()/(double)(number_line*number_column));
		pane_tags = new GridPane[number_page_tag];
		for(int i = 0; i < number_page_tag; i++) {
			pane_tags[i] = new GridPane();
			pane_tags[i].setVgap(5);
			pane_tags[i].setHgap(5);
			pane_tags[i].setAlignment(Pos.CENTER);
			pane_tags[i].getStyleClass().add("bg-white");
		}
		
		int index_tag = 0;
		int column_tag = 0;
		int row_tag = 0;
		// Fills each page column by column, then row by row. With 5 cards, cards 0-3 take (0,0),
		// (1,0), (0,1) and (1,1) on page 0, and card 4 takes (0,0) on page 1.
		for(GridPane paneItem : items) {
			pane_tags[index_tag].add(paneItem, column_tag, row_tag);
			if(column_tag < (number_column-1))
				column_tag++;
			else
				if(row_tag < (number_line-1)) {
					row_tag++;
					column_tag = 0;
				}
				else {
					index_tag++;
					row_tag = 0;
					column_tag = 0;
				}
		}
		
		pane_main.getChildren().clear();
		list_tags.getChildren().clear();
		if(number_page_tag > 0) {
			page_tag = 0;
			list_tags.add(pane_tags[page_tag], 0, 0);
			// With one page, only the list is shown, without the navigation slots.
			if(number_page_tag <= 1) {
				// remove preview and next button
				pane_main.add(list_tags, 0, 0);
			}
			else {
				// Several pages start at page 0, so only the next button is placed, and the
				// previous slot is left empty but still takes its row.
				pane_preview_tag.getChildren().clear();
				pane_next_tag.getChildren().clear();
				pane_next_tag.add(btn_tag_next, 0, 0);
				// remove preview button
				pane_preview_tag.getChildren().clear();
				pane_main.add(pane_preview_tag, 0, 0);
				pane_main.add(list_tags, 0, 1);
				pane_main.add(pane_next_tag, 0, 2);
			}
		}
	}
	
	/**
	 * Goes back one page; on page 0 it does nothing. The previous button is removed on reaching
	 * page 0, and the next button is always restored.
	 */
	public void lastPaneBorne() {
		if(page_tag > 0) {
			page_tag--;
			list_tags.getChildren().clear();
			list_tags.add(pane_tags[page_tag], 0, 0);
			pane_next_tag.getChildren().clear();
			pane_next_tag.add(btn_tag_next, 0, 0);
			if(page_tag == 0) {
				// not preview
				pane_preview_tag.getChildren().clear();
			}
			else {
				pane_preview_tag.getChildren().clear();
				pane_preview_tag.add(btn_tag_previous, 0, 0);
			}
		}
	}
	
	/**
	 * Goes forward one page; on the last page it does nothing. The next button is removed on
	 * reaching the last page, and the previous button is always shown.
	 */
	public void nextPageBorne() {
		if(page_tag < (number_page_tag-1)) {
			page_tag ++;
			list_tags.getChildren().clear();
			list_tags.add(pane_tags[page_tag], 0, 0);
			pane_preview_tag.getChildren().clear();
			pane_preview_tag.add(btn_tag_previous, 0, 0);
			if(page_tag == (number_page_tag-1)) {
				// not next
				pane_next_tag.getChildren().clear();
			}
			else {
				pane_next_tag.getChildren().clear();
				pane_next_tag.add(btn_tag_next, 0, 0);
			}
		}
	}

	/**
	 * Public entry for refreshing from outside; it rebuilds every card from the service.
	 */
	public void reload() {
		loadTags();
	}
	
	/**
	 * Saves the tag, synchronises it when the kitchen flag is set, and shows a notice. Any
	 * exception is logged and shown, not rethrown, and the screen is not reloaded.
	 */
	private void updateTag(TagInfo mTagInfo) {
		try {
			mTagsService.updateTag(mTagInfo);
			if(AppLocal.KITCHEN_COMPOSITE) {
				// synchroniser un tag entre client et borne
				mItemService.synchroniseTag(mTagInfo);
			}
			new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Tag modifié", 1500, NPosition.BOTTOM_RIGHT);
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
			new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
		}
	}
	//**************     xtra     *************
	public void addResizedImageTag(java.io.File file)
			throws IOException {
		// Runs only for an existing file, once for each entry in ItemService.tagslistsizes.
		if (file != null && file.exists())
			for (String size : ItemService.tagslistsizes) {
				// Drops the first character and the last two of each size string; for example, a
				// 6-character entry keeps its characters 2 to 4.
				String taille = size.substring(1, size.length() - 2);
				imageUtils.resizeImage(file, taille);
			}
	}
	
	/**
	 * Lets the user pick an image, copies it into the tags image folder, records the file name on
	 * the tag and previews it. The tag changes only in memory, so the name reaches the service
	 * only when save or Valider later passes this same object.
	 */
	private void addImage(TagInfo tag, Label lableImage, String typeImage, int idTemp) {
		// Deferred to the JavaFX thread with runLater, so the button handler returns before the
		// dialog opens.
		Platform.runLater(() -> {
			// Uploader l'image
			FileChooser fc = new FileChooser();
		    FileChooser.ExtensionFilter extFilter =
		            new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png","*.gif","*.jpg","*.jpeg","*.bmp");
		    fc.getExtensionFilters().add(extFilter);
		    System.out.println("+++++++++= m_fCurrentDirectory : "+ m_fCurrentDirectory);
		    fc.setInitialDirectory(m_fCurrentDirectory);
		    File file = fc.showOpenDialog(null);
		    if(file != null) // si l'image est choisi alors
		    {
			    // Files larger than MAX_SIZE_FILE are rejected with a notice and not copied.
			    if(file.length() <= MAX_SIZE_FILE) {
			    	File dest;
			    	try {
			    		String name_image = typeImage != null && typeImage.equals("logo") ? "logo_" : "backgound_";
			    		System.out.println("tag.getId() : "+ tag.getId());
			    		// Names the file after the real id when there is one; otherwise the add
			    		// card's temporary id is used. For example, id 7 with "photo.jpg" gives
			    		// "logo_7.jpg".
			    		name_image += tag.getId() != null ? String.valueOf(tag.getId()) : String.valueOf(idTemp);
						String path = file.getAbsolutePath().toString();
						String name = file.getName();
						// Keeps the text after the last dot; a name without a dot gives
						// lastIndexOf = -1, so the whole name becomes the extension.
						String ext = name.substring(name.lastIndexOf(".") + 1);
						name_image += "."+ext;
						if(path != null) {
							System.out.println("+++++++++++ path : "+ path);
							System.out.println("++++++++ name_image : "+ name_image);
							// The copy always goes under the user's home folder in images/tags,
							// and forceMkdir creates the missing folders first.
							File directory = new File(new File(System.getProperty("user.home")), "images/tags");
							FileUtils.forceMkdir(directory);
							String url = directory.getPath();
							dest = new File(url+"/"+name_image);
							// Copying replaces any earlier image with the same name, so choosing
							// again for the same tag and extension overwrites the file.
							if(!dest.exists()) {
								dest.createNewFile();
							}
							FileUtils.copyFile(new File(path), dest);
							// Only a successful copy updates the remembered folder, so the next
							// chooser opens where this file came from.
							m_fCurrentDirectory = file.getParentFile();
							// Any typeImage other than "logo", null included, is treated as the
							// catalog background.
							if(typeImage!= null && typeImage.equals("logo"))
								tag.setLogo_tag(name_image);
							else
								tag.setBackground_catalog(name_image);
							// Resized copies are made after the preview, and an IOException from
							// either step is caught by the handler below.
							showImage(lableImage, name_image);
							addResizedImageTag(dest);
						}
					} catch (IOException e) {
						
					}
			    }
			    else
			    	new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);
			}
		});
	}

	/**
	 * Shows the image as the label's graphic, fitted to 80% of the label's preferred size without
	 * keeping the ratio. If the file is missing or fails to load, the label keeps its text.
	 */
	private void showImage(Label labelImage, String name_image) {
		File image = m_FilerUtils.getFileFullPath("images/tags/"+name_image);
		if(image.exists()) {
			Image image_tag = new Image(image.toURI().toString());
			if(image_tag != null) {
				if(image_tag.getException()== null) {
					ImageView imageView = new ImageView(image_tag);
					imageView.setFitHeight(labelImage.getPrefHeight()*0.8);
					imageView.setFitWidth(labelImage.getPrefWidth()*0.8);
					imageView.setPreserveRatio(false);
					imageView.setSmooth(false);
					labelImage.setText("");
					labelImage.setGraphic(imageView);
				}
			}
		}
	}

	/**
	 * Returns the last tag's id plus one, in list order, or 1 when the list is null or empty. For
	 * example, ids 3 and 7 give 8.
	 */
	private int getID(List<TagInfo> tags) {
		return tags != null && tags.size() > 0 ? tags.get(tags.size()-1).getId() + 1 : 1;
	}
	
	/**
	 * Sends the tag's new state to every borne from the service. Bornes are fetched on the calling
	 * thread, but toggleTag runs on a new background thread so the screen does not wait for them.
	 */
	private void broadcastTagStatusChange(final TagInfo tag) {
        List<BorneInfo> bis = mBorneService.getBornes();
        if(bis != null && !bis.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    // Each borne is tried in turn; one that fails is logged and reported by name,
                    // and the loop goes on to the next.
                    for(BorneInfo bi : bis) {
                        try {
                            System.out.println("+++++ broadcasting_change, borne: " + bi.getName_borne() + ", isEnabled: " + tag.isEnabled());
                            mBorneService.toggleTag(bi, tag);
                        } catch (Exception ex) {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue avec " + bi.getName_borne(), 1500, NPosition.BOTTOM_RIGHT);
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }
            }.start();
        }
    }
	
}
