package com.telvozo.controllers.borne;
import com.telvozo.components.LazyModal;
import com.telvozo.components.PaneOption;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.Pair;
import com.dorreria.avomark.AvomarkClient;
import com.dorreria.avomark.AvomarkService;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.TagsService;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.StageStyle;

public class CatalogueController extends AbstractController implements PropertyChangeListener
{
	@FXML GridPane main_pane;
	@FXML GridPane options_pane;
	@FXML GridPane pane_items_option;
	@FXML GridPane pane_tags;
	@FXML GridPane cashback_pane;
	@FXML StackPane gift_box;

	private JRootApp m_App;
	private Scene scene;
	private SummaryOrdercontroller mSummaryOrdercontroller;
	private TagInfo mTagInfo;
	private List<TagInfo> tags;
	private TagsService mTagsService;
	private boolean managerAuthenticated;
	private LazyModal managerSettingsLazyModal = null;
	private EventHiddenModal managerSettingsActionEvent = null;
	private LazyModal avomarkUserInfoModal = null;
	private AvomarkService mAvomarkService;
	private static String SIZE_134px = "_134px";
	private static String SIZE_96px = "_96px";
	private EventHiddenModal allergensNValuesEvent = null;
	private LazyModal allergensNValuesModal = null;
	private EventHiddenModal avomarkUserInfoEventHandler = null;
	private Function<Pair<PaneOption, GridPane>, Integer> showAllergens;
    private Function<Pair<MouseEvent, Double>, Boolean> detectAllergensBtnClick;
	
	
	/** 
	 * Load settings modal
	 */
	public void loadSettingsModal()
	{
		try
		{
			// A new handler is built on each call and replaces the previous one, so the handler
			// held by the modal always matches the current opening.
			managerSettingsActionEvent = new EventHiddenModal() 
			{
				@Override
				public void onHidden() 
				{
					main_pane.setEffect(null);
					managerAuthenticated = false;
					// The handler clears its own field after releasing the modal's events, so a
					// later call starts with a fresh handler.
					managerSettingsLazyModal.destroyEvents();
					managerSettingsActionEvent = null;
					// In maintenance mode, closing the settings brings the kiosk screen back.
					if (AppLocal.BORNE_IN_MAINTENANCE)
					{
						m_App.showBorne(true);
					}
				}

				@Override
				public void onHidden(AppLoaderBuilder mBuilder)
				{
					onHidden();
				}
			};
			
			// The modal is created once and reused; the size is fixed at creation, 90% by 80% of
			// the screen, e.g. 1728 by 864 on a 1920 by 1080 screen.
			if (managerSettingsLazyModal == null)
			{
				managerSettingsLazyModal = new LazyModal(
					StageStyle.UNDECORATED,
					scene,
					"/fx/templates/borne/ManagerSettingsTemplate.fxml",
					new Dimension(
						( int ) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
						( int ) (AppVarUtils.getScreenDimension().getHeight() * 0.8)
					)
				);
			}
			
			// Skips the blur when an effect is already set, so an existing effect is kept rather
			// than replaced.
			if (main_pane.getEffect() == null)
			{
				BoxBlur blur = new BoxBlur( 6, 6, 4 );
				 
			    ColorAdjust colorAdjust = new ColorAdjust();
			    colorAdjust.setBrightness( -0.7 );
			    colorAdjust.setInput( blur );
				main_pane.setEffect(colorAdjust);
			}

			managerSettingsLazyModal.setEventHiddenModal(managerSettingsActionEvent);
			managerSettingsLazyModal.load();
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}

	/**
	 * Load pop up avomark user info
	 */
	public void loadPopUpAvomarkUserInfo()
	{
		try
		{
			avomarkUserInfoEventHandler = new EventHiddenModal() 
			{
				@Override
				public void onHidden() 
				{
					avomarkUserInfoModal.destroyEvents();
					avomarkUserInfoEventHandler = null;
					main_pane.setEffect(null);
				}

				@Override
				public void onHidden(final AppLoaderBuilder mBuilder)
				{
					onHidden();
				}
			};
			
			if (avomarkUserInfoModal == null)
			{
				avomarkUserInfoModal = new LazyModal(
					StageStyle.UNDECORATED,
					scene,
					"/fx/templates/borne/avomark_user_info.fxml",
					new Dimension( 
						( int ) (AppVarUtils.getScreenDimension().getWidth() * 0.85),
						( int ) (AppVarUtils.getScreenDimension().getHeight() * 0.3)
					)
				);
			}
			
			// Unlike the settings modal, the dim effect is always replaced here, with a lighter
			// darkening of -0.5.
			BoxBlur blur = new BoxBlur( 6, 6, 4 );
			 
		    ColorAdjust colorAdjust = new ColorAdjust();
		    colorAdjust.setBrightness( -0.5 );
		    colorAdjust.setInput( blur );

			// The effect is set before load so the background is already dimmed when the pop up
			// appears.
			main_pane.setEffect(colorAdjust);
			avomarkUserInfoModal.setEventHiddenModal(avomarkUserInfoEventHandler);
			avomarkUserInfoModal.load();
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}

	/**
	 * Load catalog for selected tag
	 * 
	 * @param tag Tag
	 */
	public void loadCatalogForTag(TagInfo tag)
	{
		try
		{
			mTagInfo = tag;
			this.loadTags(mTagInfo);
			this.loadCatalog(mTagInfo);
			
			// Shows loyalty points when a loyalty customer is set, otherwise an empty value.
			if (AppLocal.currentCustomerLoyalty != null)
			{
				this.setCustomerPoints(AppLocal.currentCustomerLoyalty.printPoints(), true, true);
			}
			else
			{
				this.setCustomerPoints("", false, true);
			}
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}
	
	/**
	 * Load Tags
	 * 
	 * @param tagInfo TagInfo
	 */
	public void loadTags(TagInfo tagInfo)
	{
		pane_tags.getChildren().clear();
		
		if (mTagsService == null)
		{
			mTagsService = TagsService.getInstance();
		}
		
		tags = mTagsService.getActiveTags();
		showTags();
	}

	/**
	 * Show tags of buttons
	 */
	private void showTags()
	{
		if (tags != null)
		{
			int totalTags = tags.size();
			// At most 6 tags fit on one row, otherwise rows hold 9; e.g. 14 tags give ceil(14/9) =
			// 2 rows of 9 and 5.
			int nbTagPerRow = (totalTags <= 6)? 6 : 9;
			int nbRows = (int) Math.ceil(( double ) totalTags / nbTagPerRow);
			
			for(int i = 0; i < nbRows; i++)
			{
				HBox hb = new HBox();
				hb.setStyle("-fx-background-color: transparent;");
				hb.setAlignment(Pos.CENTER);
				hb.setSpacing(20);

				// Caps the last row at the tag count so a partial row never reads past the list;
				// with 14 tags and 9 per row, row 1 covers indexes 9 to 13.
				int end = Math.min((i + 1) * nbTagPerRow, totalTags);

				for (int j = i * nbTagPerRow; j < end; j++)
				{
					double tagBtnSize = 90.0;
					
					// Reads mTagInfo without a null check, so loadTags must run only after a
					// current tag has been set, as loadCatalogForTag does.
					if (Objects.equals(tags.get(j).getId(), mTagInfo.getId()))
					{
						// The selected tag is drawn larger; getTagButton compares against this
						// exact 140.0 to pick the 134px image variant.
						tagBtnSize = 140.0;
					}
					
					hb.getChildren().add(this.getTagButton(tags.get(j), tagBtnSize));
				}
				
				pane_tags.add(hb, 0, i);
			}
		}
	}
	
	/**
	 * Get tag button area
	 * 
	 * @param ti TagInfo
	 * @param tagBtnSize Tag button size
	 * 
	 * @return Button
	 */
	private Button getTagButton(TagInfo ti, double tagBtnSize)
	{
		Button buttonTag = new Button();
		buttonTag.setPrefHeight(tagBtnSize);
		buttonTag.setPrefWidth(tagBtnSize);
		buttonTag.setMaxSize(tagBtnSize, tagBtnSize);
		buttonTag.setMinSize(tagBtnSize, tagBtnSize);
		buttonTag.setStyle(
				"-fx-border-radius: 50%; -fx-background-radius: 50%; -fx-background-color: transparent; -fx-border-color: transparent; -fx-text-fill: black; -fx-font-size: 22pt;"
		);
		String pathTag = ti.getLogo_tag();
		
		if ((pathTag != null) && !pathTag.isEmpty())
		{
			// Strips only the last extension, e.g. "menu.v2.png" gives name "menu.v2" and ext
			// "png", so the file read is "images/tags/menu.v2_96px.png".
			String name = pathTag.replaceFirst("[.][^.]+$", "");
			String ext = pathTag.substring(pathTag.lastIndexOf(".") + 1);
			File image = null;
			
			if (tagBtnSize == 140.0)
			{
				image = m_FilerUtils.getFileFullPath("images/tags/" + name + CatalogueController.SIZE_134px + "." + ext);
			}
			else
			{
				image = m_FilerUtils.getFileFullPath("images/tags/" + name + CatalogueController.SIZE_96px + "." + ext);
			}
			
			// When the sized image is missing or fails to decode, the button keeps no graphic and
			// no text, unlike a tag with no logo, which shows its name.
			if (image.exists())
			{
				Image tagImage = new Image(image.toURI().toString());

				if (tagImage.getException() == null)
				{
					ImageView imageView = new ImageView(tagImage);
					imageView.setFitHeight( buttonTag.getPrefHeight() * 0.9 );
					imageView.setFitWidth( buttonTag.getPrefWidth() * 0.9 );
					imageView.setPreserveRatio(false);
					imageView.setSmooth(false);
	
					if (ti.isClosed())
					{
						// A closed tag still shows its image, wrapped in the closed overlay.
						buttonTag.setGraphic(Tagscontroller.getClosedTagStack(imageView, "10"));
					}
					else
					{
						buttonTag.setGraphic(imageView);
					}
				}
			}
		}
		else
		{
			buttonTag.setWrapText(true);
			buttonTag.setText(ti.toString());
		}
		
		// Closed tags get no "tag" property and no action, so tapping them does nothing.
		if (! ti.isClosed())
		{
			buttonTag.getProperties().put("tag", ti);
			buttonTag.setOnAction(mEventHandlerChooseTag);
		}

		return buttonTag;
	}
	
	/**
	 * Allows to set, if it's necessary, 
	 * the box containing the avomark cash back
	 */
	private void setGiftBox()
	{
		// Visibility and managed state are toggled together so a hidden box also takes no layout
		// space; the checks on isManaged make repeat calls leave the state unchanged.
		if (! gift_box.isManaged() && AppLocal.currentAvomarkClient != null)
		{
			gift_box.setVisible(true);
			gift_box.setManaged(true);
		}
		else if (gift_box.isManaged() && AppLocal.currentAvomarkClient == null)
		{
			gift_box.setVisible(false);
			gift_box.setManaged(false);
		}
	}
	
	/**
	 * Set cash back
	 */
	private void setCashBack()
	{
		try
		{
			// With the module on, the old cash back box is cleared on every call so boxes never
			// stack; the pane is only made visible further down, once a client is present.
			if (AppLocal.MODULE_AVOMARK)
			{
				cashback_pane.getChildren().clear();
			}
			else if (! AppLocal.MODULE_AVOMARK && cashback_pane.isManaged())
			{
				cashback_pane.setVisible(false);
				cashback_pane.setManaged(false);
			}
			
			// Without a current client the method stops here, leaving an empty pane when the
			// module is on.
			if (AppLocal.currentAvomarkClient == null)
			{
				return;
			}
			
			mAvomarkService = AvomarkService.getInstance();
			AvomarkClient mAvomarkClient = AppLocal.currentAvomarkClient;
			double money = 0.0;
			
			Map<String, Double> userBalance = mAvomarkService.getUsernameAndBalance(mAvomarkClient);
			// Only the value of the last entry visited is kept; with one entry, as username to
			// balance, that is the balance, and an empty map leaves 0.0.
			for (Map.Entry<String, Double> entry: userBalance.entrySet())
			{
				money = entry.getValue();
			}
			
			HBox hb = new HBox();
						
	        String style = "-fx-background-color: #F85331; -fx-background-radius: 20px; -fx-effect: dropshadow(three-pass-box, rgba(50,50,50,0.8), 10, 0, 0, 0);" +
	        		"-fx-border-radius: 20px; -fx-border-color: white; -fx-border-width: 3px; -fx-padding: 5px; -fx-alignment: center; ";
			
			hb.setStyle(style);
			hb.setAlignment(Pos.CENTER);
			hb.setPrefHeight(100);
			hb.setPrefWidth(290);
			hb.setSpacing(10);
			
			Image gift = new Image(
				getClass().getResource("/images/white-gift-box.png").toURI().toString(),
				60,
				60,
				false,
				false
			);
			ImageView view = new ImageView(gift);
			view.setImage(gift);
			view.setFitWidth(gift.getWidth());
			view.setPreserveRatio(true); //set true if you wish to preserve ratio of the image
			view.setSmooth(true);
			view.setCache(true);
				
			hb.getChildren().add(view);
			
			VBox vb = new VBox();
			vb.setStyle("-fx-background-transparent;");
			vb.setAlignment(Pos.CENTER);

			Label name = new Label("CASH BACK");
			name.setStyle("-fx-font-weight: bold; -fx-background-color: transparent; -fx-text-fill: white; -fx-font-size: 20pt;");
	        
	        Label value = new Label(Formats.CURRENCY.formatValue(money));
			value.setStyle("-fx-font-weight: bold; -fx-background-color: transparent; -fx-text-fill: white; -fx-font-size: 22pt;");
	        
	        vb.getChildren().addAll(name, value);
	        
	        hb.getChildren().add(vb);
	        
	        cashback_pane.setVisible(true);
	        cashback_pane.setManaged(true);
			cashback_pane.getChildren().add(hb);
		}
		catch (Exception ex) 
        {
			LogToFile.log("severe", ex.getMessage(), ex);
        }
	}
	
	/**
	 * Init allergens functions
	 */
	private void initAllergensFunctions()
	{
		// Always returns 0; the result carries no status, and errors are only logged.
		showAllergens = (pair) -> {
			PaneOption paneOption = pair.getFirst();
			// Expects the option pane to hold an "image" Label whose graphic is an ImageView; the
			// "allergens" property must be a String array, otherwise the cast throws and is
			// logged.
			ImageView view = (ImageView) ((Label)paneOption.getProperties().get("image")).getGraphic();
			GridPane intermediatePane = pair.getSecond();

            try 
    		{
    			String[] allergens = (String[]) paneOption.getProperties().get("allergens");
    			
    			allergensNValuesEvent = new EventHiddenModal() 
    			{
    				@Override
    				public void onHidden() 
    				{
    					allergensNValuesModal.destroyEvents();
    					// Unlike the other modals, this one is discarded on close, so each opening
    					// builds a new full screen modal.
    					allergensNValuesModal = null;
    					options_pane.setEffect(null);
    					if (intermediatePane != null)
    					{
    						intermediatePane.setEffect(null);	
    					}
    				}

    				@Override
    				public void onHidden(AppLoaderBuilder mBuilder)
    				{
    					onHidden();
    				}
    			};
    			
    			if (allergensNValuesModal == null)
    			{
    				allergensNValuesModal = new LazyModal(
    					StageStyle.UNDECORATED,
    					scene,
    					"/fx/templates/borne/Allergens.fxml",
    					new Dimension(
    						( int ) AppVarUtils.getScreenDimension().getWidth(),
    						( int ) AppVarUtils.getScreenDimension().getHeight()
    					)
    				);
    			}
    			
    			if (options_pane.getEffect() == null)
    			{
	    			BoxBlur blur = new BoxBlur( 6, 6, 4 );
	    			 
				    ColorAdjust colorAdjust = new ColorAdjust();
				    colorAdjust.setBrightness( -0.3 );
				    colorAdjust.setInput( blur );
				    
					options_pane.setEffect(colorAdjust);
    			}
    			
    			// The test reads pane_items_option's effect but blurs intermediatePane; both blurs
    			// use the same -0.3 darkening.
    			if (intermediatePane != null && pane_items_option.getEffect() == null)
    			{
	    			BoxBlur blur = new BoxBlur( 6, 6, 4 );
	    			 
				    ColorAdjust colorAdjust = new ColorAdjust();
				    colorAdjust.setBrightness( -0.3 );
				    colorAdjust.setInput( blur );
					intermediatePane.setEffect(colorAdjust);	
    			}
    			
    			allergensNValuesModal.setEventHiddenModal(allergensNValuesEvent);
    			allergensNValuesModal.load(paneOption.getProperties().get("name"), view, allergens);
    		}
    		catch (Exception ex) 
            {
    			LogToFile.log("severe", ex.getMessage(), ex);
            }
            
			return 0;
        };
        
        // True when the click lies in the top-right square of the pane, where the allergens button sits
        detectAllergensBtnClick = pair -> {
        	MouseEvent event = pair.getFirst();
        	Double width = pair.getSecond();
        	
            // The hot zone is a square of 18% of the width at the top-right corner; for a width of
            // 200 it spans x 164 to 200 and y 0 to 36, edges included.
            double imageSize = width * 0.18;
            double xStart = width - imageSize;
            double xEnd = width;
            double yEnd = imageSize;
            double yStart = 0;
            
            boolean inXBounds = event.getX() >= xStart && event.getX() <= xEnd;
            boolean inYBounds = event.getY() >= yStart && event.getY() <= yEnd;
            
            return (inXBounds && inYBounds);
        };
	}
	
	/**
	 * Show Payment page
	 */
	public void showPayment()
	{
		mSummaryOrdercontroller.showPayment();
	}
	
}
