/*
 * Builds one category tile for a JavaFX catalog: an HBox wrapping a GridPane that holds a single
 * transparent button sized from the screen width. With an image, the button's graphic is a
 * StackPane layering an empty centred GridPane under the image and an optional name label; without
 * one, the graphic is just the name label. The name label, its text, the empty pane and a
 * ring-shaped Circle are stored in the button's properties map under fixed keys, so code holding
 * only the button can reach them. Mouse presses and drags on the button are re-fired on its
 * parent.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

public class CatalogCatagory extends HBox {

	CategoryInfo category;
	int indexLine;
	Button button = new Button();
	double width;
	private FilerUtils m_FilerUtils = null;
	private String name;
	GridPane pane;
	/**
	 * Both colours are resolved once per tile from the AppLocal settings; the selected colour
	 * strokes the circle and the other fills button and label text.
	 */
	protected String color_selected_category_hex = ColorUtils.getColor(AppLocal.COLOR_SELECTED_CATEGORY);;
	private String text_color_categories_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_CATEGORIES);;
	/**
	 * Set only by addNameCategory, so it is still null until that method runs; both image and
	 * non-image paths call it before adding the label.
	 */
	private Label nameCategory;
	
	public CatalogCatagory(CategoryInfo category, int indexLine, boolean hide_name_category,double height_pane_category,double height_button_category, Image image_category){
		
		pane =  new GridPane();
		// Tile width is 21% of the screen width minus 50, e.g. a 1920-wide screen gives 403.2 - 50
		// = 353.2; the button, name pane and circle radius all derive from it.
		width = AppVarUtils.getScreenDimension().getWidth() * 0.21 - 50;
		pane.setPrefHeight(height_pane_category);
		pane.setPrefWidth(width);
		pane.setAlignment(Pos.CENTER);
		pane.getStyleClass().add("padding_left_20");
		this.m_FilerUtils = FilerUtils.getInstance();
		this.category = category;
		this.indexLine = indexLine;
		this.name = category.getName();
		// Re-firing the press and drag events on the parent (the inner GridPane) lets handlers
		// placed on that container see gestures that start on the button.
		button.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				button.getParent().fireEvent(event);
			}
		});
		button.setOnMouseDragged(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				button.getParent().fireEvent(event);
			}
		});
		button.setPrefHeight(height_button_category);
		button.setPrefWidth(width);
		button.setWrapText(true);
		
		if(image_category != null){
			GridPane paneName = new GridPane();
			paneName.setPrefHeight(height_button_category);
			paneName.setPrefWidth(width);
			paneName.setAlignment(Pos.CENTER);
			
			// The image gets 80% of the width when the name is hidden, null or at most 17
			// characters, otherwise 60% to leave room for a longer name.
			double widthImage = hide_name_category || category.getName() == null || category.getName().length() <= 17 ? paneName.getPrefWidth() * 0.8 : paneName.getPrefWidth() * 0.6;
			// Names longer than 17 characters reserve 40% of the height for the label, others 30%;
			// with a height of 100 and a 20-character name the image label gets 60 and the name
			// 40.
			double percentheightNameCategory = category.getName() != null && category.getName().length() > 17 ? 0.4 : 0.3;
			double heightImage = paneName.getPrefHeight()*(0.75);
			
			ImageView image_back = new ImageView();
			image_back.setImage(image_category);
			image_back.setFitWidth(widthImage);
			image_back.setPreserveRatio(true);
			image_back.setSmooth(true);
			image_back.setCache(true);
			
			Label labelImage = new Label();
			labelImage.setAlignment(Pos.CENTER);
			labelImage.setGraphic(image_back);
			// When the name is hidden the image label takes the full height and no second row is
			// added.
			if(!hide_name_category){
				labelImage.setPrefHeight(paneName.getPrefHeight()*(1-percentheightNameCategory));
			}else{
				labelImage.setPrefHeight(paneName.getPrefHeight());	
			}
			labelImage.setPrefWidth(paneName.getPrefWidth());

			paneName.add(labelImage, 0, 0);

			if(!hide_name_category){

				double heightName = paneName.getPrefHeight()*(percentheightNameCategory);
				double widthName = paneName.getPrefWidth();
				System.out.println("nameCategory : "+nameCategory);
				addNameCategory(widthName, heightName);
				System.out.println("nameCategory 1 : "+nameCategory);
				paneName.add(nameCategory, 0, 1);

			}

			StackPane stackPane = new StackPane();
			// Radius is 40% of the tile width, so 353.2 gives about 141.3; the circle is not
			// placed in any pane here and is reachable only through the "arc" property.
			Circle arc = new Circle(width*0.4);
			arc.setFill(Color.TRANSPARENT);
			arc.setStroke(Color.web(color_selected_category_hex));
			arc.setStrokeWidth(10);
			GridPane arcPane = new GridPane();
			stackPane.setPrefHeight(height_button_category);
			stackPane.setPrefWidth(width);
			arcPane.setPrefHeight(height_button_category);
			arcPane.setPrefWidth(width);
			arcPane.setAlignment(Pos.CENTER);
			stackPane.getChildren().add(arcPane);
			stackPane.getChildren().add(paneName);

			button.getProperties().put("arcPane", arcPane);
			button.getProperties().put("arc", arc);
			button.setGraphic(stackPane);
		
		} else {

			// Without an image the name label takes half the button's preferred height and the
			// full width.
			double heightName = button.getPrefHeight()*(0.5);
			double widthName = button.getPrefWidth();
			addNameCategory(widthName, heightName);
			button.setGraphic(nameCategory);
		}
		
		this.setStyle("-fx-background-color: transparent;");
		button.setStyle("-fx-background-color: transparent; -fx-text-fill: "+text_color_categories_hex+";");
		pane.add(button, 0, 0);
		this.getChildren().add(pane);
	}
	
	public Button getButton(){
		
		return this.button;
	}
	
	public CategoryInfo getCategory(){
		
		return this.category;
	}
	
	public int getIndexLine(){
		
		return indexLine;
	}
	
	public void setIndexLine(int indexLine){
		
		this.indexLine = indexLine;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	//-------------------------------------------Methode privee --------------------------------------------
	
	private void addNameCategory(double width, double height){
		
		// The displayed name is upper-cased for the label and also stored as "textCategory", so
		// readers of that property get the same upper-case text.
		String name_category = category.getDisplayedName().toUpperCase();
		nameCategory = new Label(name_category);
		System.out.println("nameCategory : 2 "+nameCategory);
		nameCategory.setPrefHeight(height);
		nameCategory.setPrefWidth(width);
		
		// Names of at most 15 characters use 12pt, longer ones 9pt so they wrap within the label.
		int size_name = category.getDisplayedName() == null || category.getDisplayedName().length() <= 15 ? 12 : 9;
		
		nameCategory.setStyle("-fx-font-size: "+size_name+"pt; -fx-padding: 0 0 0 0; -fx-text-fill: "+text_color_categories_hex+"; -fx-font-family : "+AppLocal.FONT_FAMILY_CATEGORIES+"; -fx-background-color: transparent;");
		
		nameCategory.setAlignment(Pos.CENTER);
		nameCategory.setWrapText(true);
		
		// Each call overwrites these two properties and the nameCategory field, so only the latest
		// label is reachable.
		button.getProperties().put("nameCategory", nameCategory);
		button.getProperties().put("textCategory", name_category);
	}
}
