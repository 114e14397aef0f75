/*
 * Lays out one selectable ticket line in a three-column grid of check box, name and price, with
 * widths of 6%, 79% and 15%. Whether the line counts as paid decides if the check box is shown and
 * the name gets a strike style.
 */
package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.TicketLineInfo;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

public class CheckBoxCell extends GridPane {

	private final TicketLineInfo line;
	private final int indexLine;
	private final Label labelName = new Label();
	private final Label labelPrice = new Label();
	private final CheckBox checkBox = new CheckBox();
	
	
	public CheckBoxCell(TicketLineInfo line, int indexLine, boolean checked, double discountOrder, int indexMultiply) {
		this.line = line;
		this.indexLine = indexLine;
		
		this.setAlignment(Pos.CENTER);
		
	    ColumnConstraints checkBoxCol = new ColumnConstraints();
	    checkBoxCol.setPercentWidth(6);
	    ColumnConstraints labelCol = new ColumnConstraints();
	    labelCol.setPercentWidth(79);
	    ColumnConstraints priceCol = new ColumnConstraints();
	    priceCol.setPercentWidth(15);
	    
	    getColumnConstraints().addAll(checkBoxCol, labelCol, priceCol);
	    
		checkBox.setSelected(checked);
		checkBox.setScaleX(1.6);
		checkBox.setScaleY(1.6);
		
		labelName.setText(line.printName());
		labelName.setWrapText(true);
		GridPane.setMargin(labelName, new Insets(0, 0, 0, 12));
		
		boolean paid;
		// Lines whose unit is "poids" use the line's own paid flag; others count as paid when
		// units_paid exceeds indexMultiply, so with 2 units paid the cells at indexMultiply 0 and
		// 1 are paid and 2 is not.
		if(line.getUnitProduct() != null && line.getUnitProduct().equals("poids")){
			paid = line.isPaid();
		}else {
			paid = line.getUnits_paid() > indexMultiply;
		}
		if(paid){
			labelName.getStyleClass().add("text-barre");
		}
		
		String price;
		if(line.getUnitProduct() != null && line.getUnitProduct().equals("poids")){
			// The order discount is a percentage: a 20.00 unit price with discountOrder 10 shows
			// 18.00; "poids" lines also multiply by the quantity.
			price = printPrice(line.getPriceByUnit() * line.getMultiply() * (1.0 - discountOrder / 100));
		}else{
			price = printPrice(line.getPriceByUnit() * (1.0 - discountOrder / 100));
		}
		labelPrice.setText(price);
		
		// Paid cells never add the check box, though isChecked and setChecked still work on it.
		if(!paid){
			add(checkBox, 0, 0);
			setHalignment(checkBox, HPos.CENTER);
		}
		add(labelName, 1, 0);
		add(labelPrice, 2, 0);
		
		setHalignment(labelPrice, HPos.RIGHT);
		
	}

	private String printPrice(double price) {
		// A zero price shows an empty label rather than a formatted zero.
		return price != 0.0 ? Formats.CURRENCY.formatValue(price) : "";
    }

	public CheckBox getCheckBox() {
		return checkBox;
	}
	
	public TicketLineInfo getLine() {
		return line;
	}
	
	public int getIndex() {
		return indexLine;
	}

	public boolean isChecked() {
		return checkBox.isSelected();
	}

	public void setChecked(boolean checked) {
		checkBox.setSelected(checked);
	}
}
