/*
 * Wraps a single transparent, text-wrapping button in an HBox to represent one group entry in a
 * stock-management view, a category or a supplement used as option or ingredient. The constructor
 * picks the button text from the item according to group_type, and mouse presses and drags on the
 * button are re-fired on its parent.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.util.AppVarUtils;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

public class CatalogGrouItems extends HBox {

	private Object groupItems;
	private Button button = new Button();
	
	private double width;
	private String group_type;
	
	public CatalogGrouItems(Object groupItems, String group_type, double height){
		
		this.groupItems = groupItems;
		this.group_type = group_type;
		
		// Width is 18% of the screen width minus 50, e.g. 1920 gives 345.6 - 50 = 295.6.
		width = AppVarUtils.getScreenDimension().getWidth() * 0.18 - 50;
		
		this.setStyle("-fx-background-color: transparent;");
		button.setStyle("-fx-background-color: transparent;");
		button.getStyleClass().add("gestion_stock_group_items");
		button.setWrapText(true);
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
		button.setPrefWidth(width);
		button.setPrefHeight(height);
		
		// A null group_type throws NullPointerException here; an unknown type, or an item that is
		// not the expected class, leaves the button without text.
		switch (group_type) {
		case "categories":
			if(groupItems != null && groupItems instanceof CategoryInfo){
				String name = ((CategoryInfo) groupItems).getDisplayedName();
				button.setText(name);
			}
			break;
		case "options":
			if(groupItems != null && groupItems instanceof SupplementInfo){
				String name = ((SupplementInfo) groupItems).getName();
				button.setText(name);
			}
			break;
		case "ingredients":
			if(groupItems != null && groupItems instanceof SupplementInfo){
				String name = ((SupplementInfo) groupItems).getName();
				button.setText(name);
			}
			break;
		default:
			break;
		}
		
		this.getChildren().add(button);
		
	}
	
	

	public Object getGroupItems() {
		return groupItems;
	}

	/**
	 * Replacing the item, the type or the button after construction does not relabel the shown
	 * button or swap the child already added to the HBox.
	 */
	public void setGroupItems(Object groupItems) {
		this.groupItems = groupItems;
	}
	
	public void setmSupplementInfo(SupplementInfo mSupplementInfo) {
		this.groupItems = mSupplementInfo;
	}

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	
	
}
