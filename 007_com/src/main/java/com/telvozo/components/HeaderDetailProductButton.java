/*
 * Creates a tab-style button for one section of the product detail screen; its text and accent
 * colour depend on the group type and the item passed in. init picks both in a switch, then builds
 * selected_style from the accent. After that, select, deselect and deselectSubOption only swap
 * between that style, the dark base style and a transparent one.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ProductInfoExt;

import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class HeaderDetailProductButton extends Button {

    private String group_type;
    /**
     * Its expected type depends on group_type: a ProductInfoExt, CarteOrderInfo or
     * GroupSubSupplementInfo, or unused for the fixed ingredients and options sections.
     */
    private Object groupItem;
    /**
     * Stored for callers; the class itself never reads it.
     */
    private int index;

    private String style = "-fx-background-color: #26292C; -fx-text-fill: white;  -fx-font-size: 12px; -fx-background-radius: 12px";
    private String style_index = "-fx-background-color: #FFFFFF16; -fx-text-fill: #EBEBF5;  -fx-font-size: 12px; -fx-border-radius: 38px; -fx-background-radius:38px";
    private String style_sub_options = "-fx-background-color: transparent; -fx-text-fill: white;  -fx-font-size: 12px; -fx-background-radius: 12px";
    private Label number_label;
    private String selected_style;
    private String bg_color;

    public HeaderDetailProductButton () {
        init();
    }

    public HeaderDetailProductButton(String group_type, Object groupItem, int index) {

        this.group_type = group_type;
        this.groupItem = groupItem;
        this.index = index;

        init();
    }

    private void init() {

        setStyle(style);

        System.out.println("group_type : " + group_type);

        // Each case sets the text and the accent. sub_product and group_products share one accent,
        // and every other type, unknown ones included, shares the other.
        switch (group_type){

            case "ingredients":
                setText("ingredients");
                bg_color = "#956FF8";
                break;
            case "options":
                setText("options");
                bg_color = "#956FF8";
                break;
            case "sub_product":
                // A null or differently typed item leaves the text unset, but the accent is still
                // assigned.
                if (groupItem != null) {
                    if (groupItem instanceof ProductInfoExt) {
                        String name = ((ProductInfoExt) groupItem).getDisplayedName();
                        setText(name);
                    }
                }
                bg_color = "#003653";
                break;
            case "group_products":
                if (groupItem != null) {
                    if (groupItem instanceof CarteOrderInfo) {
                        String name =  ((CarteOrderInfo)groupItem).getDisplayedName();
                        setText(name);
                    }
                }
                bg_color = "#003653";
                break;
            case "group_sub_options":
                if (groupItem != null) {
                    if (groupItem instanceof GroupSubSupplementInfo) {
                        String name = ((GroupSubSupplementInfo)groupItem).getName_group();
                        setText(name);
                    }
                }
                bg_color = "#956FF8";
                break;
            // Unknown types get no text, only the shared accent.
            default:
                bg_color = "#956FF8";
                break;
        }

        // Built once from the accent; changing group_type later through its setter does not
        // rebuild this style.
        selected_style = "-fx-background-color: " + bg_color + "; -fx-text-fill: white;  -fx-font-size: 12px; -fx-background-radius: 12px";

    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public Object getGroupItem() {
        return groupItem;
    }

    public void setGroupItem(Object groupItem) {
        this.groupItem = groupItem;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void deselect() {
        setStyle(style);
    }

    public void select() {
        setStyle(selected_style);
    }

    /**
     * Transparent background instead of the dark base one, so only the text stays visible.
     */
    public void deselectSubOption() {
        setStyle(style_sub_options);
    }

}
