/*
 * Renders one product as a clickable tile. init builds a GridPane holding the image, the displayed
 * name and the currency-formatted price, and sets it as the button's graphic. The group, product
 * and index fields are carried along for whatever code handles the button. select and deselect
 * swap the inline styles of the button and its two text labels between white text on a translucent
 * fill and black text on yellow. No style is set at construction, so the tile keeps the default
 * Button look until one of them is called.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;

public class ProductFamilleButton extends Button {

	private ProductInfoExt product;

	/**
	 * Unselected look: translucent white fill and border, both rounded by 16px. styleSelected
	 * keeps the same border and switches the fill to yellow.
	 */
	private String style = "-fx-border-color: #FFFFFF14; " + "-fx-border-radius: 16px; "
			+ "-fx-background-color: #FFFFFF10; " + " -fx-background-radius: 16px;";
	private String styleSelected = "-fx-border-color: #FFFFFF14; " + "-fx-border-radius: 16px; "
			+ "-fx-background-color: #F6C443; " + " -fx-background-radius: 16px;";
	private String styleName = "-fx-text-fill: white; -fx-font-size: 12px;";
	private String styleNameSelected = "-fx-text-fill: black; -fx-font-size: 12px;";
	/**
	 * Padding is repeated in the style string although init also sets 10px insets on the price
	 * label, so both looks keep the same spacing.
	 */
	private String stylePrice = "-fx-text-fill: white; -fx-font-size: 12px; -fx-padding: 10px 10px 10px 10px;";
    private String stylePriceSelected = "-fx-text-fill: black; -fx-font-size: 12px; -fx-padding: 10px 10px 10px 10px;";

	private Label labelName, labelImage, labelPrice;

	private double width;
	private double height;

	private GridPane mainPane;
	private Image imageItem;
	private boolean selected;

	private CarteOrderInfo groupProduct;
	private int index;

	public ProductFamilleButton() {
		init();
	}

	public ProductFamilleButton(CarteOrderInfo groupProduct, ProductInfoExt product, double width, double height,
			Image imageItem, int index) {

		this.groupProduct = groupProduct;
		this.width = width;
		this.height = height;
		this.product = product;
		this.imageItem = imageItem;
		this.index = index;
		init();
	}

	/**
	 * Every child is sized from the pref size set here, so width and height must be assigned
	 * before this runs. The columns split the width 25/50/25: for a width of 200, the image gets
	 * 50, the name 100 and the price 50, and the image is fitted to 45 wide.
	 */
	private void init() {
		setPrefHeight(height);
		setPrefWidth(width);

		mainPane = new GridPane();
		mainPane.setAlignment(Pos.CENTER);
		mainPane.setPrefHeight(height);
		mainPane.setPrefWidth(width);

		labelName = new Label();
		labelName.setAlignment(Pos.TOP_LEFT);
		labelName.setTextAlignment(TextAlignment.LEFT);
		labelName.setPrefHeight(mainPane.getPrefHeight());
		labelName.setPrefWidth(mainPane.getPrefWidth() * 0.5);
		labelName.setText(product.getDisplayedName());

		labelImage = new Label();
		labelImage.setPrefHeight(mainPane.getPrefHeight());
		labelImage.setPrefWidth(mainPane.getPrefWidth() * 0.25);
		// Without an image the first column stays an empty label of the same size, so the name and
		// price keep their positions.
		if (imageItem != null) {
			ImageView imageViewItem = new ImageView(imageItem);
			imageViewItem.setFitHeight(labelImage.getPrefHeight() * 0.9);
			imageViewItem.setFitWidth(labelImage.getPrefWidth() * 0.9);
			// The image is stretched to exactly 90% of its cell in both directions, ignoring its
			// own proportions.
			imageViewItem.setPreserveRatio(false);
			imageViewItem.setSmooth(false);
			labelImage.setGraphic(imageViewItem);
		}

		labelPrice = new Label();
		labelPrice.setPadding(new Insets(10, 10, 10, 10));
		labelPrice.setAlignment(Pos.BOTTOM_RIGHT);
		labelPrice.setPrefHeight(mainPane.getPrefHeight());
		labelPrice.setPrefWidth(mainPane.getPrefWidth() * 0.25);
		labelPrice.setText(Formats.CURRENCY.formatValue(product.getPriceSell()));

		mainPane.add(labelImage, 0, 0);
		mainPane.add(labelName, 1, 0);
		mainPane.add(labelPrice, 2, 0);

		setGraphic(mainPane);
	}

	/**
	 * The image label is restyled neither here nor in select; only the button and the name and
	 * price labels change.
	 */
	public void deselect() {
		selected = false;
		setStyle(style);
		labelName.setStyle(styleName);
		labelPrice.setStyle(stylePrice);
	}

	public void select() {
		selected = true;
		setStyle(styleSelected);
		labelName.setStyle(styleNameSelected);
		labelPrice.setStyle(stylePriceSelected);
	}

	public CarteOrderInfo getGroupProduct() {
		return groupProduct;
	}

	public void setGroupProduct(CarteOrderInfo groupProduct) {
		this.groupProduct = groupProduct;
	}

	public ProductInfoExt getProduct() {
		return product;
	}

	/**
	 * Only replaces the field; the name and price labels keep the text read in init.
	 */
	public void setProduct(ProductInfoExt product) {
		this.product = product;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
